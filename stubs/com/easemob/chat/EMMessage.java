// Stand-in for the Easemob chat SDK (com.easemob.chat.EMMessage): one chat message. Serializable,
// because the app passes a List<EMMessage> as an Intent extra.
package com.easemob.chat;

import java.io.Serializable;
import java.util.UUID;

public class EMMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum Type {
        TXT, IMAGE
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    public enum ChatType {
        Chat, GroupChat
    }

    public Direct direct;
    public Status status;

    private Type type;
    /**
     * Fixed at Chat in this stub, which has no setter; the SDK's setChatType can make a message a
     * GroupChat one.
     */
    private ChatType chatType = ChatType.Chat;
    private MessageBody body;
    private String msgId;
    private String from;
    private String to;

    private EMMessage(Type type) {
        this.type = type;
        this.msgId = UUID.randomUUID().toString();
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type);
        message.direct = Direct.SEND;
        message.status = Status.CREATE;
        message.from = EMChatManager.getInstance().getCurrentUser();
        return message;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    public String getTo() {
        return to;
    }

    // the sender
    public String getUserName() {
        return from;
    }

    public String getMsgId() {
        return msgId;
    }

    public ChatType getChatType() {
        return chatType;
    }

    @Override
    public String toString() {
        return "msg{id:" + msgId + ", type:" + type + ", from:" + from + ", to:" + to + ", body:" + body + "}";
    }
}
