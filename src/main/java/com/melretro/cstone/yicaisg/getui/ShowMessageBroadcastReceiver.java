/*
 * Receiver named by the action string GetuiReceiver broadcasts for each payload; it can be built
 * with or without an ImageView, which it keeps in img.
 */
package com.melretro.cstone.yicaisg.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

public class ShowMessageBroadcastReceiver extends BroadcastReceiver {
    private ImageView img;

    public ShowMessageBroadcastReceiver() {
        super();

    }

    public ShowMessageBroadcastReceiver(ImageView imageView) {
        super();
        img = imageView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
