// Stand-in for the Easemob chat SDK (com.easemob.chat.ImageMessageBody): a picture message. With no
// server, the local path of the picture is also its "remote" url and its thumbnail.
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends FileMessageBody {

    private static final long serialVersionUID = 1L;

    private String thumbnailUrl;

    public ImageMessageBody(File imageFile) {
        this.localUrl = imageFile.getAbsolutePath();
        this.remoteUrl = localUrl;
        this.thumbnailUrl = localUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    public String toString() {
        return "image:" + localUrl;
    }
}
