// Stand-in for the Easemob chat SDK (com.easemob.chat.TextMessageBody): a text message.
package com.easemob.chat;

public class TextMessageBody extends MessageBody {

    private static final long serialVersionUID = 1L;

    private String message;

    public TextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "txt:\"" + message + "\"";
    }
}
