package com.pelnoza.framework.image;

import java.io.File;

public final class FileManager {

	/**
	 * Creates the folder and any missing parents.
	 */
	public static void makeDirs(String dirPath) {
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}
}
