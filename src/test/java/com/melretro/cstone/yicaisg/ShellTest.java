package com.melretro.cstone.yicaisg;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.VideoView;

import com.melretro.cstone.yicaisg.ui.BottomActivity;
import com.melretro.cstone.yicaisg.ui.LoadActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ShellTest extends AppTest {

    @Test
    public void startPlaysSplashThenOpensTheMainShell() {
        ActivityController<LoadActivity> c = Robolectric.buildActivity(LoadActivity.class).setup();
        LoadActivity load = c.get();
        VideoView video = (VideoView) load.findViewById(R.id.videoView);
        assertEquals("android.resource://com.melretro.cstone.yicaisg/2131034112", shadowOf(video).getVideoURIString());
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        Intent next = shadowOf(load).getNextStartedActivity();
        assertEquals(BottomActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(BottomActivity.class, next).setup();
        settle();
    }
}
