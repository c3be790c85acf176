/*
 * Computes the photo folder once when the class is first used, creating it and any missing parents
 * with mkdirs.
 */
package com.melretro.cstone.yicaisg.treasure;

import android.os.Environment;

import com.pelnoza.framework.constants.Constants;

import java.io.File;

public class ReadWriteUtils {
	// 拍照/选图的保存目录 <external storage>/ycsg/photo, made if missing
	public static File parentFile = makeParentFile();

	private static File makeParentFile() {
		File dir = new File(Environment.getExternalStorageDirectory(), Constants.APPLICATION + "/photo");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
