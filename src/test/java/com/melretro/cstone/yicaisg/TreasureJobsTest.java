/*
 * Drives the treasure and wish screens under Robolectric against the server state held in the
 * inherited server field, checking both what each screen shows and what it writes back. Each test
 * first logs a member in, then seeds that member's treasures or wishes with the treasure and wish
 * helpers, which put JSON objects straight into the server's per-member lists. It then builds the
 * screens it needs, works them through clicks, dialogs and drags, and reads the server lists and
 * the screens again. Screens started by a click are not launched for real: the test takes the
 * started Intent, builds the next screen from it, and hands that screen's result back by hand with
 * receiveResult. Network replies are asynchronous, so every check that depends on one waits on a
 * condition with waitUntil before asserting.
 */
package com.melretro.cstone.yicaisg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melretro.cstone.yicaisg.adapter.TreasureAdapter;
import com.melretro.cstone.yicaisg.been.TreasureHome;
import com.melretro.cstone.yicaisg.pojo.Data;
import com.melretro.cstone.yicaisg.treasure.TreasureEditActivity;
import com.melretro.cstone.yicaisg.treasure.TreasureEditCertActivity;
import com.melretro.cstone.yicaisg.treasure.TreasureEditNameActivity;
import com.melretro.cstone.yicaisg.treasure.TreasureEditPicActivity;
import com.melretro.cstone.yicaisg.treasure.TreasureListActivity;
import com.melretro.cstone.yicaisg.treasure.TreasureTypeActivity;
import com.melretro.cstone.yicaisg.treasure.TreasureWishListActivity;
import com.melretro.cstone.yicaisg.ui.AddWishActivity;
import com.melretro.cstone.yicaisg.ui.BottomActivity;
import com.melretro.cstone.yicaisg.ui.GameHelpActivity;
import com.melretro.cstone.yicaisg.ui.TreasureDetailActivity;
import com.melretro.cstone.yicaisg.view.SeekingTreasureActivity;
import com.melretro.cstone.yicaisg.weight.MyDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import cn.sharesdk.onekeyshare.OnekeyShare;
import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Takes logIn, settle, waitUntil, cutNetwork and server from AppTest; the tests here only use
 * them, they never set them up.
 */
public class TreasureJobsTest extends AppTest {
    /** The detail openDetail last opened, to stop and restart it. */
    private ActivityController<TreasureDetailActivity> detailShown;

    // J53: head figures from the member's treasures and wishes, one tile per category, pull to refresh
    @Test
    public void treasureHomeShowsFiguresAndCategoriesAndRefreshes() throws Exception {
        // The login number is the text the head's first figure is expected to show further down.
        JSONObject m = logIn("13800000001");
        // This treasure is in category 1 with price 1200, so before the refresh the count figure
        // is "1" and the price figure is "1200".
        treasure(m, "红宝石戒指", "1200", 1, "http://images.example/a");
        wish(m, "蓝宝石", 3000, "2016/3/5");
        final BottomActivity bottom = Robolectric.buildActivity(BottomActivity.class).setup().get();
        bottom.findViewById(R.id.treasureRB).performClick();
        // Lets the tab switch and its first load run, so the views below exist and have started
        // loading.
        settle();
        final TextView count = (TextView) bottom.findViewById(R.id.text_5);
        // The figures come from a server reply, so the assertions below would race the load if the
        // test did not wait for the count first.
        waitUntil("home figures", new Callable<Boolean>() {
            public Boolean call() {
                return "1".equals(count.getText().toString());
            }
        });
        assertEquals("13800000001", text(bottom, R.id.text_1));
        assertEquals("1", text(bottom, R.id.text_3));
        // The price figure sums the member's treasure prices: 1200 with one treasure, and 1200 +
        // 800 = 2000 once the second one is added below.
        assertEquals("1200", text(bottom, R.id.text_7));
        assertEquals("1", text(bottom, R.id.text_9));
        RecyclerView rv = (RecyclerView) bottom.findViewById(R.id.t_recycler_view);
        // Three tiles, of which position 2 is the category with id "2" that the click at the end
        // opens.
        assertEquals(3, rv.getAdapter().getItemCount());

        // Added on the server only; the screen learns of it through the pull-to-refresh below, not
        // through any reload of its own.
        treasure(m, "钻戒", "800", 2);
        // A 400-pixel downward drag on the refresh layout triggers pull-to-refresh.
        drag(bottom.findViewById(R.id.t_refresh), 0, 400);
        waitUntil("refreshed figures", new Callable<Boolean>() {
            public Boolean call() {
                return "2".equals(count.getText().toString());
            }
        });
        assertEquals("2000", text(bottom, R.id.text_7));
        assertEquals("刷新成功...", ShadowToast.getTextOfLatestToast());

        // a refresh the server refuses, or that gets no answer, ends and says so
        View header = ((ViewGroup) bottom.findViewById(R.id.t_refresh)).getChildAt(0);
        // With the member's tokens cleared the server refuses the request, which exercises the
        // error-envelope path rather than a network failure.
        server.state.tokens.clear();
        drag(bottom.findViewById(R.id.t_refresh), 0, 400);
        waitUntil("refusal shown", toast("数据加载失败!"));
        assertEquals(View.GONE, header.getVisibility());
        // Clears the earlier toast so the next wait cannot be satisfied by the refusal toast,
        // which has the same text.
        ShadowToast.reset();
        cutNetwork();
        drag(bottom.findViewById(R.id.t_refresh), 0, 400);
        waitUntil("failure shown", toast("数据加载失败!"));
        assertEquals(View.GONE, header.getVisibility());
        // Neither failure may wipe the figures: the count stays at the "2" from the last good
        // refresh.
        assertEquals("2", count.getText().toString());

        // Brings the RecyclerView's layout up to date so findViewHolderForAdapterPosition returns
        // a holder instead of null.
        settle();
        ((TreasureAdapter.ViewHolder) rv.findViewHolderForAdapterPosition(2)).gv_iv_bg.performClick();
        Intent next = shadowOf(bottom).getNextStartedActivity();
        assertEquals(TreasureListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("id"));
        assertEquals("钻石", next.getStringExtra("title"));
    }

    // J54: the treasures of one category; a tile opens the detail, the add tile the form with the category
    @Test
    public void categoryListShowsItsTreasures() {
        // Three treasures, two in category 1, so the category-1 list holds those two plus the add
        // tile at position 0, which gives a count of 3.
        JSONObject m = logIn("13800000002");
        // Two pictures, so this tile's second text is expected to read "2".
        treasure(m, "红宝石戒指", "1200", 1, "http://images.example/a", "http://images.example/b");
        treasure(m, "钻戒", "800", 2);
        treasure(m, "碧玺", "300", 1);
        // Opened the way the home tile opens it: the category id and title come only as extras.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), TreasureListActivity.class)
                .putExtra("id", "1").putExtra("title", "彩色宝石");
        TreasureListActivity list = Robolectric.buildActivity(TreasureListActivity.class, in).setup().get();
        final RecyclerView rv = (RecyclerView) list.findViewById(R.id.tla_recycler_view);
        waitUntil("category list", new Callable<Boolean>() {
            public Boolean call() {
                return rv.getAdapter().getItemCount() == 3;
            }
        });
        // The header title is taken from the "title" extra.
        assertEquals("彩色宝石", text(list, R.id.fh_title_text));
        settle();
        // Position 1 is the first treasure; position 0 is the add tile clicked further down.
        TreasureAdapter.ViewHolder first = (TreasureAdapter.ViewHolder) rv.findViewHolderForAdapterPosition(1);
        assertEquals("红宝石戒指", first.gv_tv_name.getText().toString());
        assertEquals("2", first.gv_tv_pinlun.getText().toString());

        first.gv_iv_bg.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(TreasureDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail receives the tile's bean as a Serializable extra, not just an id.
        assertEquals("红宝石戒指", ((TreasureHome) detail.getSerializableExtra("bean")).getName());
        ((TreasureAdapter.ViewHolder) rv.findViewHolderForAdapterPosition(0)).t_add_treasure.performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(TreasureEditActivity.class.getName(), add.getComponent().getClassName());
        // The add tile passes the list's category on as "cid" and "type", so the form starts with
        // the category already chosen.
        assertEquals("1", add.getStringExtra("cid"));
        assertEquals("彩色宝石", add.getStringExtra("type"));
    }

    // J55: detail with the picture pager, certificates, share and the edit entry
    @Test
    public void detailShowsPicturesCertificatesSharesAndEdits() {
        JSONObject m = logIn("13800000003");
        JSONObject t = treasure(m, "红宝石戒指", "1200", 1, "http://images.example/a", "http://images.example/b");
        // The certificate list is put on the server object after the treasure is built; the detail
        // reads it from the server.
        put(t, "certlist", new JSONArray().put("http://cdn.example/c"));
        TreasureDetailActivity detail = openDetail(t);
        assertEquals("红宝石戒指", text(detail, R.id.td_name_text));
        // The stored price "1200" is shown with two decimals.
        assertEquals("1200.00", text(detail, R.id.td_price_text));
        // The date is the fixed "2016-3-5" that the treasure helper writes into every treasure.
        assertEquals("2016-3-5", text(detail, R.id.td_date_text));
        assertEquals("彩色宝石", text(detail, R.id.td_type_text));
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) detail.findViewById(R.id.treasuredetail_vp);
        assertEquals(2, pager.getAdapter().getCount());
        // A layout pass is needed before the pager has a measured size.
        settle();
        assertTrue(pager.getWidth() > 0);
        // The pager is laid out square, as wide as it is high.
        assertEquals(pager.getWidth(), pager.getHeight());
        // One child per picture, so two here; presumably the pager's page indicator.
        assertEquals(2, ((android.view.ViewGroup) detail.findViewById(R.id.layout)).getChildCount());
        // One row for the single certificate put on the treasure above.
        assertEquals(1, ((ListView) detail.findViewById(R.id.td_zhengshu_lv)).getAdapter().getCount());

        detail.findViewById(R.id.td_share_img).performClick();
        // The share helper keeps the last title and image it was given in static fields; the image
        // is the treasure's first picture.
        assertEquals("红宝石戒指", OnekeyShare.lastTitle);
        assertEquals("http://images.example/a", OnekeyShare.lastImageUrl);
        Intent edit = editIntent(detail);
        // The edit form is started with the treasure's numeric id as an int extra.
        assertEquals(t.optInt("id"), edit.getIntExtra("id", 0));
    }

    // J56: a new treasure from the home's add tile: name, price, date, category, two photos, a
    // certificate and a description, saved to the server; the home is told to reload
    @Test
    public void addTreasureWithPicturesAndCertificate() throws Exception {
        JSONObject m = logIn("13800000004");
        // No extras at all, which puts the form in add mode: the add title, and the delete control
        // invisible.
        TreasureEditActivity edit = Robolectric.buildActivity(TreasureEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TreasureEditActivity.class)).setup().get();
        assertEquals("添加宝物", text(edit, R.id.treasureedit_tv_title));
        assertEquals(View.INVISIBLE, edit.findViewById(R.id.treasureedit_tv_delete).getVisibility());
        // The name dialog is confirmed with BUTTON_NEGATIVE and the price dialog with
        // BUTTON_POSITIVE, matching which button each dialog uses for saving.
        dialogInput(edit, R.id.treasureedit_ll_name, R.id.et_introduce, "红宝石戒指", DialogInterface.BUTTON_NEGATIVE);
        dialogInput(edit, R.id.treasureeidt_ll_price, R.id.et_price, "1280", DialogInterface.BUTTON_POSITIVE);
        // The month passed to a DatePickerDialog is zero-based, so 2015, 4, 20 is shown and saved
        // as "2015-5-20".
        pickDate(edit, R.id.treasureeidt_ll_time, 2015, 4, 20);
        assertEquals("2015-5-20", text(edit, R.id.treasureedit_tv_time));

        edit.findViewById(R.id.treasureeidt_ll_type).performClick();
        Intent typeIntent = shadowOf(edit).getNextStartedActivity();
        // The category picker is built from the Intent the form started, so it sees the same
        // extras a real launch would.
        final TreasureTypeActivity type = Robolectric.buildActivity(TreasureTypeActivity.class, typeIntent).setup().get();
        final GridView types = (GridView) type.findViewById(R.id.gv_type);
        // Two categories come from the server; position 1 is the one with cid 2, named 钻石.
        waitUntil("categories", new Callable<Boolean>() {
            public Boolean call() {
                return types.getAdapter().getCount() == 2;
            }
        });
        types.performItemClick(null, 1, 1);
        // Returns the picker's result to the form as if the picker had finished.
        shadowOf(edit).receiveResult(typeIntent, Activity.RESULT_OK, shadowOf(type).getResultIntent());
        assertEquals("钻石", text(edit, R.id.treasureedit_tv_type));

        edit.findViewById(R.id.treasureeidt_ll_pic).performClick();
        Intent picIntent = shadowOf(edit).getNextStartedActivity();
        TreasureEditPicActivity pic = Robolectric.buildActivity(TreasureEditPicActivity.class, picIntent).setup().get();
        // Each addPhoto waits for the grid count to reach its expected value, so the second call
        // sees the first photo already in the grid.
        addPhoto(pic, 1);
        addPhoto(pic, 2);
        leaveEditAndTap(pic, R.id.treasurephoto_tv_edit, 2);
        pic.findViewById(R.id.treasurephoto_rl_back).performClick();
        // The back button sets the result that carries the picture list back to the form.
        shadowOf(edit).receiveResult(picIntent, shadowOf(pic).getResultCode(), shadowOf(pic).getResultIntent());

        edit.findViewById(R.id.treasureeidt_ll_cert).performClick();
        Intent certIntent = shadowOf(edit).getNextStartedActivity();
        TreasureEditCertActivity cert = Robolectric.buildActivity(TreasureEditCertActivity.class, certIntent).setup().get();
        addPhoto(cert, 1);
        leaveEditAndTap(cert, R.id.treasurecert_tv_edit, 1);
        cert.findViewById(R.id.treasurephoto_iv_back).performClick();
        shadowOf(edit).receiveResult(certIntent, shadowOf(cert).getResultCode(), shadowOf(cert).getResultIntent());

        // A new treasure starts with an empty description, so the editor is expected to open
        // blank.
        describe(edit, "", "鸽血红");
        edit.findViewById(R.id.treasureedit_iv_save).performClick();
        // State.of gives the member's live server list, so its size changes once the save request
        // is served.
        final List<JSONObject> saved = State.of(server.treasure.treasures, m);
        waitUntil("treasure saved", new Callable<Boolean>() {
            public Boolean call() {
                return saved.size() == 1;
            }
        });
        JSONObject t = saved.get(0);
        assertEquals("红宝石戒指", t.optString("title"));
        assertEquals("1280", t.optString("price"));
        assertEquals("2015-5-20", t.optString("boughttime"));
        assertEquals("鸽血红", t.optString("descript"));
        // The category picked above, id 2 and name 钻石, is what gets saved.
        assertEquals(2, t.optInt("cid"));
        assertEquals("钻石", t.optString("cname"));
        assertEquals(2, t.optJSONArray("piclist").length());
        assertEquals(1, t.optJSONArray("certlist").length());
        // Stripping the CDN prefix from a saved URL gives the key under which the server recorded
        // the upload; checking one picture and the certificate shows the URLs point to real
        // uploads.
        for (String url : new String[] {t.optJSONArray("piclist").optString(1), t.optJSONArray("certlist").optString(0)}) {
            assertTrue(url, server.state.uploads.containsKey(url.substring("http://cdn.example/".length())));
        }
        waitUntil("saved toast", toast("保存成功!"));
        // The save sets the application's refresh flag, which the home reads to reload when it
        // comes back to the front.
        assertTrue(((Data) edit.getApplication()).isRefresh());
    }

    // J56: edit from the detail's 编辑: the form shows the treasure; the change and the kept pictures are saved
    @Test
    public void editTreasureFromDetail() {
        JSONObject m = logIn("13800000005");
        // The test keeps the seeded object: the server updates it in place, and the waits below
        // read the new values straight from it.
        final JSONObject t = treasure(m, "红宝石戒指", "1200", 1, "http://cdn.example/a", "http://cdn.example/b");
        put(t, "certlist", new JSONArray().put("http://cdn.example/c"));
        // The form is built from the Intent the detail's 编辑 button started, which carries only the
        // id; the fields below are filled by loading the treasure.
        TreasureEditActivity edit = Robolectric.buildActivity(TreasureEditActivity.class, editIntent(openDetail(t))).setup().get();
        assertEquals("红宝石戒指", text(edit, R.id.editorTreasures_name_text));
        assertEquals("1200", text(edit, R.id.treasure_edit_price));
        assertEquals("彩色宝石", text(edit, R.id.treasureedit_tv_type));
        // The picture and certificate rows show counts, 2 and 1, not the URLs.
        assertEquals("2", text(edit, R.id.treasureedit_tv_pic));
        assertEquals("1", text(edit, R.id.treasureedit_tv_cert));
        dialogInput(edit, R.id.treasureeidt_ll_price, R.id.et_price, "1500", DialogInterface.BUTTON_POSITIVE);
        // The editor is expected to show the old description "天然" + title, the text the treasure
        // helper gave it.
        describe(edit, "天然红宝石戒指", "天然红宝石戒指, 附\"GRS\"证书");
        edit.findViewById(R.id.treasureedit_iv_save).performClick();
        waitUntil("treasure updated", new Callable<Boolean>() {
            public Boolean call() {
                return "1500".equals(t.optString("price"));
            }
        });
        // An edit updates the treasure in place; it must not create a second one.
        assertEquals(1, State.of(server.treasure.treasures, m).size());
        assertEquals("天然红宝石戒指, 附\"GRS\"证书", t.optString("descript"));
        assertEquals(2, t.optJSONArray("piclist").length());
        // The second picture keeps its existing URL: pictures already on the server are sent back
        // as they were, not uploaded again.
        assertEquals("http://cdn.example/b", t.optJSONArray("piclist").optString(1));
        assertEquals(1, t.optJSONArray("certlist").length());
        assertEquals(1, t.optInt("cid"));

        // a price cleared in its dialog is saved empty
        dialogInput(edit, R.id.treasureeidt_ll_price, R.id.et_price, "", DialogInterface.BUTTON_POSITIVE);
        edit.findViewById(R.id.treasureedit_iv_save).performClick();
        waitUntil("price cleared", new Callable<Boolean>() {
            public Boolean call() {
                return "".equals(t.optString("price"));
            }
        });
    }

    // J57: delete from the edit form; the home, back in front, reloads its figures
    @Test
    public void deleteTreasureAndHomeReloads() {
        JSONObject m = logIn("13800000006");
        JSONObject t = treasure(m, "红宝石戒指", "1200", 1, "http://cdn.example/a");
        // The controller is kept so the home can be paused, stopped and later restarted, as if
        // another screen had covered it.
        ActivityController<BottomActivity> home = Robolectric.buildActivity(BottomActivity.class).setup();
        home.get().findViewById(R.id.treasureRB).performClick();
        settle();
        final TextView count = (TextView) home.get().findViewById(R.id.text_5);
        waitUntil("home", new Callable<Boolean>() {
            public Boolean call() {
                return "1".equals(count.getText().toString());
            }
        });
        // The home must be stopped before the delete, so its reload is the one done on restart,
        // not one done while it is still in front.
        home.pause().stop();

        TreasureDetailActivity detail = openDetail(t);
        Intent request = editIntent(detail);
        // Stops the detail as it would be while the form covers it.
        detailShown.pause().stop();
        final TreasureEditActivity edit = Robolectric.buildActivity(TreasureEditActivity.class, request).setup().get();
        edit.findViewById(R.id.treasureedit_tv_delete).performClick();
        // The delete ends with the form finishing itself, which is what the wait watches for.
        waitUntil("deleted", new Callable<Boolean>() {
            public Boolean call() {
                return edit.isFinishing();
            }
        });
        assertEquals(0, State.of(server.treasure.treasures, m).size());
        assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
        // Restarted before it gets the form's result, as a covered screen is when the form on top
        // of it closes.
        detailShown.restart().start(); // the detail is left, not shown again
        shadowOf(detail).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // The form's result after a delete makes the detail finish as well, since its treasure is
        // gone.
        assertTrue(detail.isFinishing());

        // On its way back to the front the home sees the refresh flag and reloads, so the count
        // goes from 1 to 0.
        home.restart().start().resume();
        waitUntil("home reloaded", new Callable<Boolean>() {
            public Boolean call() {
                return "0".equals(count.getText().toString());
            }
        });
        // The home must not fall back to loading the deleted treasure, which would bring up the
        // not-found message.
        assertFalse(ShadowToast.showedToast("宝物不存在"));
    }

    // J58: the wish list in the member's order; sort and save the order; delete by swipe
    @Test
    public void wishListSortsAndDeletesBySwipe() {
        JSONObject m = logIn("13800000007");
        // Created in the order a, b, c, which is the order the list shows them in.
        final int a = wish(m, "红宝石", 3000, "2016/3/5").optInt("id");
        final int b = wish(m, "蓝宝石", 2000, "2016/4/5").optInt("id");
        final int c = wish(m, "祖母绿", 1000, "2016/5/5").optInt("id");
        final TreasureWishListActivity list = Robolectric.buildActivity(TreasureWishListActivity.class).setup().get();
        final ListView lv = (ListView) list.findViewById(R.id.wishlist_lv);
        waitUntil("wishes", new Callable<Boolean>() {
            public Boolean call() {
                return lv.getAdapter().getCount() == 3;
            }
        });
        settle();
        assertEquals("祖母绿", ((TextView) lv.getChildAt(2).findViewById(R.id.editwish_tv)).getText().toString());

        // The function button toggles sort mode; its label changes to "完成" while sorting.
        list.findViewById(R.id.function).performClick();
        assertEquals("完成", text(list, R.id.functionView));
        settle();
        // Moves the third row, wish c, up by one, giving the order a, c, b.
        lv.getChildAt(2).findViewById(R.id.lei_sort_up_img).performClick();
        settle();
        // A second press leaves sort mode and sends the new order to the server.
        list.findViewById(R.id.function).performClick();
        final List<JSONObject> wishes = State.of(server.treasure.wishes, m);
        // The server reorders the member's list itself, so the saved order is read straight from
        // it.
        waitUntil("order saved", new Callable<Boolean>() {
            public Boolean call() {
                return wishes.get(1).optInt("id") == c;
            }
        });
        assertEquals(a, wishes.get(0).optInt("id"));
        assertEquals(b, wishes.get(2).optInt("id"));

        settle();
        // A 150-pixel drag to the left on the list reveals the swipe menu of the first row.
        drag(lv, -150, 0);
        ((ViewGroup) ((ViewGroup) lv.getChildAt(0)).getChildAt(1)).getChildAt(0).performClick();
        waitUntil("deleted wish", new Callable<Boolean>() {
            public Boolean call() {
                return lv.getAdapter().getCount() == 2;
            }
        });
        assertEquals(2, wishes.size());
        // With a deleted, c comes first, as the order saved above had it.
        assertEquals(c, wishes.get(0).optInt("id"));
        assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
    }

    // J59: a new wish from the list's add button: name, date, price, photo; the date and the number are sent
    @Test
    public void addWishWithDatePriceAndPhoto() throws Exception {
        JSONObject m = logIn("13800000008");
        TreasureWishListActivity list = Robolectric.buildActivity(TreasureWishListActivity.class).setup().get();
        list.findViewById(R.id.wishlist_add_wish).performClick();
        final AddWishActivity add = Robolectric.buildActivity(AddWishActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        dialogInput(add, R.id.wish_name_rl, R.id.et_name, "帕帕拉恰", DialogInterface.BUTTON_NEGATIVE);
        // Month 5 is zero-based, so the date is sent as "2016/6/1", with slashes rather than
        // dashes.
        pickDate(add, R.id.wish_time_rl, 2016, 5, 1);
        dialogInput(add, R.id.wish_price_rl, R.id.et_name, "50", DialogInterface.BUTTON_NEGATIVE);
        // The price is shown with 元 appended, but below it is sent as the number 50, not as the
        // text.
        assertEquals("50元", text(add, R.id.wish_price));
        add.findViewById(R.id.wish_upload_img).performClick();
        // The upload button starts a picture screen; its result carries the file path in the
        // "path" extra.
        Intent take = shadowOf(add).getNextStartedActivity();
        shadowOf(add).receiveResult(take, Activity.RESULT_OK, new Intent().putExtra("path", png(1).getPath()));
        // The photo area becomes visible only after the upload has finished, so the wait also
        // covers the upload.
        waitUntil("photo uploaded", new Callable<Boolean>() {
            public Boolean call() {
                return add.findViewById(R.id.wish_image_rl).getVisibility() == View.VISIBLE;
            }
        });
        add.findViewById(R.id.wish_commint).performClick();
        waitUntil("wish saved", new Callable<Boolean>() {
            public Boolean call() {
                return add.isFinishing();
            }
        });
        JSONObject w = State.of(server.treasure.wishes, m).get(0);
        assertEquals("帕帕拉恰", w.optString("name"));
        assertEquals(50, w.opt("price"));
        assertEquals("2016/6/1", w.optString("wishtime"));
        // The wish URL, with the image host prefix stripped, must name an upload the server
        // recorded.
        assertTrue(server.state.uploads.containsKey(w.optString("url").substring("http://images.example/".length())));
    }

    // J59: a wish opened from the list is edited in place
    @Test
    public void editWishFromList() {
        JSONObject m = logIn("13800000009");
        final JSONObject w = wish(m, "红宝石", 3000, "2016/3/5");
        final TreasureWishListActivity list = Robolectric.buildActivity(TreasureWishListActivity.class).setup().get();
        final ListView lv = (ListView) list.findViewById(R.id.wishlist_lv);
        waitUntil("wishes", new Callable<Boolean>() {
            public Boolean call() {
                return lv.getAdapter().getCount() == 1;
            }
        });
        // Tapping a row opens the form with the existing wish, which puts it in edit mode with the
        // edit title.
        lv.performItemClick(null, 0, 0);
        final AddWishActivity edit = Robolectric.buildActivity(AddWishActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("编辑愿望", text(edit, R.id.title));
        // In edit mode the price is shown without the 元 suffix that the add flow shows.
        assertEquals("3000", text(edit, R.id.wish_price));
        dialogInput(edit, R.id.wish_price_rl, R.id.et_name, "3500", DialogInterface.BUTTON_NEGATIVE);
        edit.findViewById(R.id.wish_commint).performClick();
        waitUntil("wish updated", new Callable<Boolean>() {
            public Boolean call() {
                return edit.isFinishing();
            }
        });
        assertEquals(1, State.of(server.treasure.wishes, m).size());
        // Updated in place on the same server object; a date left untouched is sent back
        // unchanged.
        assertEquals(3500, w.opt("price"));
        assertEquals("2016/3/5", w.optString("wishtime"));
    }

    // J60: the game tab asks the server, then opens the game; the help page opens from the same tab
    @Test
    public void gameEntryOpensGameAndHelp() throws Exception {
        logIn("13800000010");
        BottomActivity bottom = Robolectric.buildActivity(BottomActivity.class).setup().get();
        bottom.findViewById(R.id.gameRB).performClick();
        settle();
        // The game button asks the server first, so the game screen starts only after a reply;
        // nextStarted waits for that reply.
        bottom.findViewById(R.id.game_go_img).performClick();
        Intent game = nextStarted(bottom);
        assertEquals(SeekingTreasureActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("寻宝", text(Robolectric.buildActivity(SeekingTreasureActivity.class, game).setup().get(), R.id.title));
        bottom.findViewById(R.id.index_search_img).performClick();
        Intent help = shadowOf(bottom).getNextStartedActivity();
        assertEquals("游戏说明", text(Robolectric.buildActivity(GameHelpActivity.class, help).setup().get(), R.id.title));

        // With the game reported closed, the button gives a toast and starts nothing.
        server.treasure.gameOpen = false;
        bottom.findViewById(R.id.game_go_img).performClick();
        waitUntil("closed game", toast("暂不开放..."));
        // Nothing may be started at all, not merely a different screen.
        assertEquals(null, shadowOf(bottom).getNextStartedActivity());

        // no network: the open check's reply is null; the error is shown and the game does not open
        cutNetwork();
        bottom.findViewById(R.id.game_go_img).performClick();
        waitUntil("the error shown", serverError("服务器连接错误"));
        // Lets any late callback run, so that a screen started by it would show up in the check
        // below.
        settle();
        assertEquals(null, shadowOf(bottom).getNextStartedActivity());
    }

    // the form refuses a treasure with no picture; server errors (a treasure gone meanwhile) are shown
    @Test
    public void treasureRefusalsAndServerErrorsAreShown() {
        JSONObject m = logIn("13800000011");
        // The Intent the category list's add tile sends, with a category but no picture.
        Intent fromList = new Intent(RuntimeEnvironment.getApplication(), TreasureEditActivity.class)
                .putExtra("cid", "1").putExtra("type", "彩色宝石");
        TreasureEditActivity add = Robolectric.buildActivity(TreasureEditActivity.class, fromList).setup().get();
        assertEquals("彩色宝石", text(add, R.id.treasureedit_tv_type));
        dialogInput(add, R.id.treasureedit_ll_name, R.id.et_introduce, "碧玺", DialogInterface.BUTTON_NEGATIVE);
        add.findViewById(R.id.treasureedit_iv_save).performClick();
        // The picture check runs before any request, so the toast is already there without a wait.
        assertEquals("宝物照片不能为空...", ShadowToast.getTextOfLatestToast());

        JSONObject t = treasure(m, "红宝石戒指", "1200", 1, "http://cdn.example/a");
        TreasureEditActivity edit = Robolectric.buildActivity(TreasureEditActivity.class, editIntent(openDetail(t))).setup().get();
        // Empties the member's server list after the form has loaded the treasure, so the save
        // hits a treasure that is gone.
        State.of(server.treasure.treasures, m).clear();
        edit.findViewById(R.id.treasureedit_iv_save).performClick();
        waitUntil("error shown", serverError("宝物不存在"));
        // A failed save must not set the refresh flag, or the home would reload for nothing.
        assertTrue(!((Data) edit.getApplication()).isRefresh());
        // The failed save must not put the treasure back on the server.
        assertEquals(0, State.of(server.treasure.treasures, m).size());

        // serverError matches any logged message, so old entries are cleared first; otherwise the
        // save's error above would satisfy the next wait.
        ShadowLog.clear();
        // A detail opened for the missing treasure must show the same server error from its own
        // load.
        Robolectric.buildActivity(TreasureDetailActivity.class, new Intent().putExtra("bean", home(t))).setup();
        waitUntil("missing treasure", serverError("宝物不存在"));
    }

    // a wish with no name is refused by the server and the form stays; deleting a wish gone meanwhile fails
    @Test
    public void wishRefusalsAreShown() {
        JSONObject m = logIn("13800000012");
        // Add mode with only a price set; the name check is left to the server.
        AddWishActivity add = Robolectric.buildActivity(AddWishActivity.class).setup().get();
        dialogInput(add, R.id.wish_price_rl, R.id.et_name, "50", DialogInterface.BUTTON_NEGATIVE);
        add.findViewById(R.id.wish_commint).performClick();
        waitUntil("refusal", serverError("愿望名称不能为空"));
        // A refused wish keeps the form open so the user can fix it.
        assertTrue(!add.isFinishing());
        assertEquals(0, State.of(server.treasure.wishes, m).size());

        wish(m, "红宝石", 3000, "2016/3/5");
        TreasureWishListActivity list = Robolectric.buildActivity(TreasureWishListActivity.class).setup().get();
        final ListView lv = (ListView) list.findViewById(R.id.wishlist_lv);
        waitUntil("wishes", new Callable<Boolean>() {
            public Boolean call() {
                return lv.getAdapter().getCount() == 1;
            }
        });
        settle();
        // Removed after the list has loaded, so the row is still shown but the delete request
        // finds nothing to delete.
        State.of(server.treasure.wishes, m).clear();
        drag(lv, -150, 0);
        ((ViewGroup) ((ViewGroup) lv.getChildAt(0)).getChildAt(1)).getChildAt(0).performClick();
        waitUntil("failed delete", toast("删除失败!"));
    }

    // ---- helpers: server state, screens, gestures

    private JSONObject treasure(JSONObject m, String title, String price, int cid, String... pics) {
        // Turns the picture URLs, in order, into the JSON array the server returns as "piclist".
        JSONArray list = new JSONArray();
        for (String p : pics) {
            list.put(p);
        }
        JSONObject t = new JSONObject();
        // Ids come from the server's shared counter, so they do not clash with ids the server
        // assigns to new records.
        put(t, "id", server.state.nextId());
        put(t, "title", title);
        put(t, "price", price);
        // Every seeded treasure has this same bought date; the detail test expects it back as
        // "2016-3-5".
        put(t, "boughttime", "2016-3-5");
        // The description is "天然" + title, which the edit test expects to see in the description
        // editor.
        put(t, "descript", "天然" + title);
        put(t, "piclist", list);
        put(t, "certlist", new JSONArray());
        put(t, "cid", cid);
        // Only categories 1 and 2 are named: cid 1 is 彩色宝石 and any other cid is 钻石.
        put(t, "cname", cid == 1 ? "彩色宝石" : "钻石");
        // Added to the member's live list and returned as the same object, so later server changes
        // show up on it.
        State.of(server.treasure.treasures, m).add(t);
        return t;
    }

    /**
     * Seeds one wish with a numeric price, so price checks compare Integers such as 3000, not
     * strings.
     */
    private JSONObject wish(JSONObject m, String name, int price, String time) {
        JSONObject w = new JSONObject();
        put(w, "id", server.state.nextId());
        put(w, "name", name);
        put(w, "price", price);
        put(w, "wishtime", time);
        // Every seeded wish gets this same image URL.
        put(w, "url", "http://images.example/w");
        // Appended, so wishes are listed in the order they were created.
        State.of(server.treasure.wishes, m).add(w);
        return w;
    }

    /** The list tile's bean, as TreasureListActivity hands it to the detail. */
    private static TreasureHome home(JSONObject t) {
        TreasureHome bean = new TreasureHome();
        // The bean carries the id as text, the title as the name and only the first picture, the
        // same fields a list tile passes.
        bean.setId(String.valueOf(t.optInt("id")));
        bean.setName(t.optString("title"));
        bean.setPic(t.optJSONArray("piclist").optString(0));
        return bean;
    }

    private TreasureDetailActivity openDetail(JSONObject t) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), TreasureDetailActivity.class).putExtra("bean", home(t));
        // The controller is kept in detailShown so a test can stop and restart this detail later.
        detailShown = Robolectric.buildActivity(TreasureDetailActivity.class, in).setup();
        final TreasureDetailActivity detail = detailShown.get();
        // A name still empty means the detail has not loaded from the server yet.
        waitUntil("detail", new Callable<Boolean>() {
            public Boolean call() {
                return text(detail, R.id.td_name_text).length() > 0;
            }
        });
        return detail;
    }

    private static Intent editIntent(TreasureDetailActivity detail) {
        // The function button on the detail is the edit entry; the started Intent is returned
        // without building the form.
        detail.findViewById(R.id.function).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(TreasureEditActivity.class.getName(), edit.getComponent().getClassName());
        return edit;
    }

    private static void dialogInput(Activity a, int row, int field, String value, int button) {
        a.findViewById(row).performClick();
        // The row's click opens an AlertDialog, which is taken as the latest one Robolectric has
        // recorded.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(field)).setText(value);
        d.getButton(button).performClick();
        // Runs the work the button posted to the main looper, so the screen shows the new value
        // when the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickDate(Activity a, int row, int year, int month, int day) {
        a.findViewById(row).performClick();
        // The row's click is assumed to open a DatePickerDialog; the cast fails if it opens
        // something else.
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // As in dialogInput, the posted date callback runs before the caller reads the shown date.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Edit mode on and off again, then a tap on the first picture: it stays. */
    private static void leaveEditAndTap(Activity a, int edit, int expected) {
        // The first click turns edit mode on and the second turns it off again.
        a.findViewById(edit).performClick();
        a.findViewById(edit).performClick();
        GridView grid = (GridView) a.findViewById(R.id.treasurephoto_gv);
        // Position 0 is the first picture; a tap there must not remove it, so the count is checked
        // against the caller's expected number.
        grid.performItemClick(null, 0, 0);
        assertEquals(expected, grid.getAdapter().getCount());
    }

    /** The description editor, as the form opens it: it shows the current text, the new one comes back. */
    private static void describe(TreasureEditActivity edit, String shown, String typed) {
        edit.findViewById(R.id.treasureeidt_ll_introduce).performClick();
        Intent in = shadowOf(edit).getNextStartedActivity();
        TreasureEditNameActivity name = Robolectric.buildActivity(TreasureEditNameActivity.class, in).setup().get();
        EditText et = (EditText) name.findViewById(R.id.treasurename_et);
        assertEquals(shown, et.getText().toString());
        et.setText(typed);
        name.findViewById(R.id.treasurename_tv_edit).performClick();
        // The editor and the form are built separately, so the editor's result and result code are
        // handed to the form by hand.
        shadowOf(edit).receiveResult(in, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
    }

    /** The photo dialog's gallery entry; the picker writes EXTRA_OUTPUT (the camera branch cannot run here: SDK 35 turns its
     * file uri into a MediaStore one, and Robolectric has no MediaStore); the upload ends in the grid. */
    private static void addPhoto(Activity a, final int expected) throws Exception {
        a.findViewById(R.id.treasure_iv_addphoto).performClick();
        // tvLocal is a static field of the dialog class, so the button of the last dialog shown
        // can be clicked without going through the dialog.
        MyDialog.tvLocal.performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        // The screen chose the output file itself; writing the PNG at that path stands for the
        // picker saving the picked image there.
        File out = new File(((android.net.Uri) pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        copy(png(expected), out);
        // An empty result Intent is enough: the screen reads the file from the path it chose, not
        // from the result.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent());
        final GridView grid = (GridView) a.findViewById(R.id.treasurephoto_gv);
        waitUntil("photo " + expected, new Callable<Boolean>() {
            public Boolean call() {
                // The grid fills only after the upload returns, so the count is the sign that the
                // upload has finished.
                return grid.getAdapter().getCount() == expected;
            }
        });
    }

    private static File png(int n) throws Exception {
        // A new temporary file per call, so photos never share a file.
        File f = File.createTempFile("photo" + n, ".png");
        android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        // Each n gives a different opaque colour: n = 1 gives 0xff402010 and n = 2 gives
        // 0xff804020, so the uploads differ in content.
        bm.eraseColor(0xff000000 | n * 0x402010);
        FileOutputStream os = new FileOutputStream(f);
        // Quality 100 is ignored for lossless PNG; the image is 8 by 8 pixels.
        bm.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, os);
        os.close();
        return f;
    }

    private static void copy(File from, File to) throws Exception {
        // The directory of the chosen output path may not exist yet, so it is created first.
        to.getParentFile().mkdirs();
        // REPLACE_EXISTING lets the copy succeed even if the screen has already created the output
        // file.
        java.nio.file.Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }

    private static Intent nextStarted(final Activity a) {
        // A one-element array carries the Intent out of the anonymous Callable, which can only
        // capture final locals.
        final Intent[] next = new Intent[1];
        waitUntil("next screen", new Callable<Boolean>() {
            public Boolean call() {
                // getNextStartedActivity takes the Intent off the queue, so the one found on the
                // successful call is kept here to be returned.
                next[0] = shadowOf(a).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    private static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Only the most recent toast is compared, so a later toast hides an earlier match.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    /**
     * An error envelope's message, as BaseHttpTask.doFaild shows it: its first Toast carries no text
     * (a device throws there and falls back to Toast.makeText(msg); Robolectric does not), so the
     * message is read where doFaild logs it.
     */
    private static Callable<Boolean> serverError(final String msg) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Any log entry under the "json" tag with this exact message counts, old ones
                // included, which is why callers clear ShadowLog when an earlier error could
                // match.
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("json")) {
                    if (msg.equals(item.msg)) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    private static String text(Activity a, int id) {
        // The view must be a TextView; the text is copied out as a String for comparison.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void drag(View v, float dx, float dy) {
        // All four events share one down time, as one gesture requires.
        long t = SystemClock.uptimeMillis();
        // The gesture starts at (200, 20); drag(v, 0, 400) moves through (200, 220) to (200, 420),
        // and drag(lv, -150, 0) through (125, 20) to (50, 20).
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 20, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200 + dx / 2, 20 + dy / 2, 0));
        // The move is split into two steps, halfway and then the full distance, 10 ms apart.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200 + dx, 20 + dy, 0));
        // The gesture ends where the last move left it, 30 ms after the down.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 200 + dx, 20 + dy, 0));
    }

    private static void put(JSONObject o, String k, Object v) {
        try {
            o.put(k, v);
        } catch (org.json.JSONException e) {
            // Turns JSONObject.put's checked JSONException into an unchecked one, so helpers and
            // tests need no try blocks.
            throw new RuntimeException(e);
        }
    }
}
