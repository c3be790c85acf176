/*
 * Tests the app's shell under Robolectric. They cover the splash screen handing over to
 * `BottomActivity`, the five bottom tabs and the login gate on two of them, and that a recreated
 * shell shows only one fragment. They also cover the store's side drawer, leaving the app by
 * pressing back twice, and the settings screen's cache size and entries. Each test builds the
 * screens it needs and checks the next intent a screen starts. `settle` and `logIn` are inherited
 * from `AppTest`.
 */
package com.melretro.cstone.yicaisg;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.melretro.cstone.yicaisg.ui.AboutActivity;
import com.melretro.cstone.yicaisg.ui.BottomActivity;
import com.melretro.cstone.yicaisg.ui.ChangePasswordActivity;
import com.melretro.cstone.yicaisg.ui.ClassesActivity;
import com.melretro.cstone.yicaisg.ui.LoadActivity;
import com.melretro.cstone.yicaisg.ui.LoginPageActivity;
import com.melretro.cstone.yicaisg.ui.MyCollectionActivity;
import com.melretro.cstone.yicaisg.ui.OptionsActivity;
import com.melretro.cstone.yicaisg.ui.OrderManagementActivity;
import com.melretro.cstone.yicaisg.ui.ShoppingAddressActivity;
import com.melretro.cstone.yicaisg.ui.ShoppingCatActivity;
import com.melretro.cstone.yicaisg.ui.VipActivity;
import com.melretro.cstone.yicaisg.view.EersonalCenterFragment;
import com.melretro.cstone.yicaisg.view.GameFragment;
import com.melretro.cstone.yicaisg.view.MagazineFragment;
import com.melretro.cstone.yicaisg.view.StoreFragment;
import com.melretro.cstone.yicaisg.view.TreasureFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1-J4 and J7: app start, the five tabs, the store drawer, leaving by double back, settings. */
public class ShellTest extends AppTest {

    /** Starts the app from its launcher screen and prints the screen it reaches. */
    @Test
    public void startPlaysSplashThenOpensTheMainShell() {
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        VideoView video = (VideoView) load.findViewById(R.id.videoView);
        // The splash video is expected to be a raw resource from the app's own package.
        assertEquals("android.resource://com.melretro.cstone.yicaisg/2131034112", shadowOf(video).getVideoURIString());
        // The test calls the completion listener directly with no player, as if the video had
        // ended. The listener must not need the player.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        Intent next = shadowOf(load).getNextStartedActivity();
        assertEquals(BottomActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself after starting the shell, so pressing back does not return to
        // it.
        assertTrue(load.isFinishing());

        BottomActivity main = Robolectric.buildActivity(BottomActivity.class, next).setup().get();
        settle();
        // With no tab chosen, `content_frame` holds the magazine fragment.
        Fragment shown = main.getFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(shown instanceof MagazineFragment);
        System.out.println("reached: " + main.getClass().getSimpleName() + " / " + shown.getClass().getSimpleName());
    }

    @Test
    public void oneTapOnTheSplashOpensTheShellOnce() {
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        VideoView video = (VideoView) load.findViewById(R.id.videoView);
        long t = SystemClock.uptimeMillis();
        // A full tap is sent: touch down, then up 50 ms later.
        video.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(BottomActivity.class.getName(), shadowOf(load).getNextStartedActivity().getComponent().getClassName());
        // The second read is null, so the tap started the shell exactly once and not once per
        // event.
        assertNull(shadowOf(load).getNextStartedActivity());
        assertTrue(load.isFinishing());
    }

    @Test
    public void tabsSwitchFragmentsAndAskForLoginFirst() {
        BottomActivity main = Robolectric.buildActivity(BottomActivity.class).setup().get();
        // With no one logged in, the treasure and personal tabs open the login screen instead of
        // switching.
        main.findViewById(R.id.treasureRB).performClick();
        assertEquals(LoginPageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.myRB).performClick();
        assertEquals(LoginPageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        logIn("13900000001");
        main.findViewById(R.id.myRB).performClick(); // back from logging in, the same tab opens
        settle();
        // Fragments are found by a tag that is their class's simple name.
        Fragment me = main.getFragmentManager().findFragmentByTag(EersonalCenterFragment.class.getSimpleName());
        assertTrue(me != null && me.isVisible());
        main = Robolectric.buildActivity(BottomActivity.class).setup().get();
        int[] tabs = {R.id.storeRB, R.id.treasureRB, R.id.gameRB, R.id.myRB, R.id.magazineRB};
        Class[] shown = {StoreFragment.class, TreasureFragment.class, GameFragment.class,
                EersonalCenterFragment.class, MagazineFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            settle();
            Fragment f = main.getFragmentManager().findFragmentByTag(shown[i].getSimpleName());
            assertTrue(shown[i].getSimpleName(), f != null && f.isVisible());
        }
        assertTrue(shadowOf(main).getNextStartedActivity() == null);
    }

    @Test
    public void recreatedShellShowsOneTabAtATime() {
        ActivityController<BottomActivity> shell = Robolectric.buildActivity(BottomActivity.class).setup();
        // `recreate` destroys and rebuilds the activity, as a configuration change would.
        // Fragments restored by the system must not show alongside newly added ones.
        shell.recreate();
        settle();
        shell.get().findViewById(R.id.storeRB).performClick();
        settle();
        // `shown` returns null when zero or several fragments are visible, so this also fails if
        // the rebuilt shell shows two tabs at once.
        assertEquals(StoreFragment.class, shown(shell.get()));
        shell.recreate();
        settle();
        assertEquals(StoreFragment.class, shown(shell.get()));
        shell.get().findViewById(R.id.magazineRB).performClick();
        settle();
        assertEquals(MagazineFragment.class, shown(shell.get()));
    }

    /** The class of the one fragment the shell shows (null if it shows none or several). */
    private static Class shown(BottomActivity shell) {
        // Every fragment the manager holds is checked, including restored ones, and only those
        // visible on screen are kept.
        List<Fragment> shown = new ArrayList<Fragment>();
        for (Fragment f : shell.getFragmentManager().getFragments()) {
            if (f.isVisible()) {
                shown.add(f);
            }
        }
        return shown.size() == 1 ? shown.get(0).getClass() : null;
    }

    @Test
    public void storeMenuOpensTheDrawerWhoseEntriesStartTheirScreens() {
        BottomActivity main = Robolectric.buildActivity(BottomActivity.class).setup().get();
        main.findViewById(R.id.storeRB).performClick();
        settle();
        // `index_menu_RL` opens the left drawer, which slides in over time and is not open at
        // once.
        main.findViewById(R.id.index_menu_RL).performClick();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // The bitmap takes the drawer's size, so the drawer must already be laid out with a
        // non-zero size.
        Canvas frame = new Canvas(Bitmap.createBitmap(drawer.getWidth(), drawer.getHeight(), Bitmap.Config.ARGB_8888));
        // The loop advances the main looper 50 ms at a time, drawing the window each step so the
        // drawer's slide moves forward. It stops at 40 steps, which is 2 seconds, or sooner once
        // the drawer is open.
        for (int i = 0; i < 40 && !drawer.isDrawerOpen(Gravity.LEFT); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            main.getWindow().getDecorView().draw(frame);
        }
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));

        ListView menu = (ListView) main.findViewById(R.id.bottom_left_menu);
        Class[] screens = {ClassesActivity.class, ShoppingCatActivity.class, OrderManagementActivity.class,
                MyCollectionActivity.class, ShoppingAddressActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Menu entries 0 to 4 start the five screens in order. The click passes no view.
            menu.performItemClick(null, i, i);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void backTwiceLeavesTheApp() {
        BottomActivity main = Robolectric.buildActivity(BottomActivity.class).setup().get();
        // The first back press only shows the toast, and the activity keeps running.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The second press comes with no time passing in between. It finishes the shell and kills
        // the app's own process.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void settingsShowAndClearTheCacheAndOpenTheirEntries() throws Exception {
        logIn("13900000002");
        // 2048 bytes are written to the cache directory, so the settings screen has something to
        // measure.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.bin");
        FileOutputStream out = new FileOutputStream(cached);
        out.write(new byte[2048]);
        out.close();

        OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        TextView size = (TextView) options.findViewById(R.id.options_CleanUpLocalCache_text);
        // The size is shown in kilobytes with two decimals: 2048 / 1024 gives "2.00KB". After
        // clearing, an empty cache shows "0k".
        assertEquals("2.00KB", size.getText().toString());
        options.findViewById(R.id.options_CleanUpLocalCache_RL).performClick();
        assertFalse(cached.exists());
        assertEquals("0k", size.getText().toString());

        // Each row is paired with the screen at the same index.
        int[] rows = {R.id.options_vip_konw, R.id.options_about, R.id.options_ChangePassword_RL};
        Class[] screens = {VipActivity.class, AboutActivity.class, ChangePasswordActivity.class};
        for (int i = 0; i < rows.length; i++) {
            options.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(options).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
