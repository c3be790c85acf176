/*
 * Shows the picture of a chat image message in an ImageView. For side 1 it uses the thumbnail URL,
 * otherwise the local path. A bitmap already in ImageCache under that string is set at once; on a
 * miss a HuanXinLoadImgTask gets the view, that string, the message and the local path.
 */
package com.melretro.cstone.yicaisg.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.melretro.cstone.yicaisg.task.HuanXinLoadImgTask;

/**
 * 环信图片消息加载: from the memory cache, else HuanXinLoadImgTask decodes the file.
 */
public class HuanXinLoadImageUtils {

    private static HuanXinLoadImageUtils instance;

    public static synchronized HuanXinLoadImageUtils getInstances() {
        if (instance == null) {
            instance = new HuanXinLoadImageUtils();
        }
        return instance;
    }

    /**
     * side 1 = received (shows the thumbnail), 2 = sent (shows the local picture)
     */
    public void setHuanXinImg(ImageView img, ImageMessageBody body, EMMessage message, int side) {
        // Any side other than 1 takes the local path, not only 2; the chosen string is both the
        // lookup key and the path handed to the task.
        String thumbnailPath = side == 1 ? body.getThumbnailUrl() : body.getLocalUrl();
        Bitmap bitmap = ImageCache.getInstance().get(thumbnailPath);
        if (bitmap != null) {
            img.setImageBitmap(bitmap);
        } else {
            new HuanXinLoadImgTask().execute(img, thumbnailPath, message, body.getLocalUrl());
        }
    }
}
