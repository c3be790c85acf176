// Stand-in for the Easemob chat SDK (com.easemob.chat.EMChatManager): a local, in-memory chat with
// no server. Login/logout always succeed, conversations live in memory per user, a sent message is
// marked SUCCESS at once, and downloadFile copies a local file (the "remote" url of an image sent
// through this stand-in is its local path, or a file: url).
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class EMChatManager {

    private static final String NEW_MESSAGE_ACTION = "com.easemob.chat.NEW_MESSAGE";

    private static EMChatManager instance = new EMChatManager();

    private String currentUser;
    private Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
    private Map<String, EMMessage> messages = new HashMap<String, EMMessage>();

    public static EMChatManager getInstance() {
        return instance;
    }

    public synchronized void login(String user, String pwd, EMCallBack callback) {
        currentUser = user;
        callback.onSuccess();
    }

    public synchronized void logout(EMCallBack callback) {
        // the conversations belong to the account that logs out
        currentUser = null;
        conversations.clear();
        messages.clear();
        callback.onSuccess();
    }

    public void loadAllConversations() {
        // conversations are kept in memory only: nothing to load
    }

    public synchronized EMConversation getConversation(String user) {
        EMConversation conversation = conversations.get(user);
        if (conversation == null) {
            conversation = new EMConversation(user);
            conversations.put(user, conversation);
        }
        return conversation;
    }

    public String getNewMessageBroadcastAction() {
        return NEW_MESSAGE_ACTION;
    }

    public boolean updateCurrentUserNick(String nick) {
        return true;
    }

    public void sendMessage(EMMessage message, EMCallBack callback) {
        message.status = EMMessage.Status.SUCCESS;
        register(message);
        callback.onSuccess();
    }

    public synchronized EMMessage getMessage(String msgId) {
        return messages.get(msgId);
    }

    public void downloadFile(String remoteUrl, String localPath, Map<String, String> headers, EMCallBack callback) {
        String src = remoteUrl.startsWith("file:") ? remoteUrl.substring("file:".length()) : remoteUrl;
        File from = new File(src);
        File to = new File(localPath);
        try {
            // the image may already be at the local path
            if (!from.getCanonicalPath().equals(to.getCanonicalPath())) {
                copy(from, to);
            }
        } catch (IOException e) {
            callback.onError(-1, e.toString());
            return;
        }
        callback.onSuccess();
    }

    synchronized String getCurrentUser() {
        return currentUser;
    }

    synchronized void register(EMMessage message) {
        messages.put(message.getMsgId(), message);
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            if (to.getParentFile() != null) {
                to.getParentFile().mkdirs();
            }
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
