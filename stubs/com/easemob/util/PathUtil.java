// Stand-in for the Easemob chat SDK (com.easemob.util.PathUtil): the folder for chat pictures,
// under the files dir of the context given to EMChat.init().
package com.easemob.util;

import com.easemob.chat.EMChat;

import java.io.File;

public class PathUtil {

    private static PathUtil instance = new PathUtil();

    public static PathUtil getInstance() {
        return instance;
    }

    public File getImagePath() {
        File dir = new File(EMChat.getInstance().getAppContext().getFilesDir(), "chat/image");
        dir.mkdirs();
        return dir;
    }
}
