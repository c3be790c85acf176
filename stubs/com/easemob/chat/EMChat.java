// Stand-in for the Easemob chat SDK (com.easemob.chat.EMChat): keeps the application context
// given to init(); there is no chat server behind it.
package com.easemob.chat;

import android.content.Context;

public class EMChat {

    private static EMChat instance = new EMChat();

    private Context appContext;
    private boolean appInited;

    public static EMChat getInstance() {
        return instance;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public void setAppInited() {
        appInited = true;
    }

    // used by the stand-in's PathUtil
    public Context getAppContext() {
        return appContext;
    }
}
