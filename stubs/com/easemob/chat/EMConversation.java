// Stand-in for the Easemob chat SDK (com.easemob.chat.EMConversation): the in-memory message list
// of the chat with one user.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    private String userName;
    private ArrayList<EMMessage> messages = new ArrayList<EMMessage>();

    EMConversation(String userName) {
        this.userName = userName;
    }

    // the live list (an ArrayList, so it can travel as a Serializable extra)
    public List<EMMessage> getAllMessages() {
        return messages;
    }

    public void addMessage(EMMessage message) {
        messages.add(message);
        EMChatManager.getInstance().register(message);
    }
}
