// Stand-in for the Easemob chat SDK (com.easemob.chat.FileMessageBody): a body that carries a file.
package com.easemob.chat;

import com.easemob.EMCallBack;

public abstract class FileMessageBody extends MessageBody {

    private static final long serialVersionUID = 1L;

    protected String localUrl;
    protected String remoteUrl;
    protected String secret = "";
    // not serialized: a callback belongs to the running screen
    protected transient EMCallBack downloadCallback;

    public void setDownloadCallback(EMCallBack callback) {
        this.downloadCallback = callback;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getSecret() {
        return secret;
    }
}
