// Stand-in for the Easemob chat SDK (com.easemob.chat.EMGroupManager): the stand-in has no groups.
package com.easemob.chat;

public class EMGroupManager {

    private static EMGroupManager instance = new EMGroupManager();

    public static EMGroupManager getInstance() {
        return instance;
    }

    public void loadAllGroups() {
        // no group chats in the stand-in: nothing to load
    }
}
