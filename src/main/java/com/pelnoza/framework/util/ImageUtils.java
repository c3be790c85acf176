/*
 * Bitmap helpers for photos: read a file's EXIF rotation, scale down, rotate by that angle, and
 * save as JPEG in a folder. The methods share no state and can be chained in that order.
 */
package com.pelnoza.framework.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * 读取图片的旋转角度 (EXIF orientation): 0, 90, 180 or 270.
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three rotate tags give an angle. Normal, missing, mirrored and transposed
            // orientations all leave 0, as does an unreadable file.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 按比例缩小, so the longer side is at most maxSide; a smaller bitmap is returned as it is.
     */
    public static Bitmap resize(Bitmap bitmap, float maxSide) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Example: 4000x3000 with maxSide 1000 gives scale 0.25 and a 1000x750 result; at 800x600
        // the scale is 1.25 and the same bitmap is returned.
        float scale = maxSide / Math.max(width, height);
        if (scale >= 1) {
            return bitmap;
        }
        // Math.max keeps each side at least 1 px: 2000x4 at maxSide 200 rounds the height 0.4 to
        // 0, which is lifted to 1.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
    }

    /**
     * 旋转图片
     */
    public static Bitmap rotaingImageView(int degree, Bitmap bitmap) {
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Rotating by 90 or 270 swaps width and height in the new bitmap; angle 0 skips this and
        // returns the same object.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                true);
    }

    /**
     * 保存为 dirPath + name + ".jpg" and returns that path.
     */
    public static String saveMyBitmap(String name, Bitmap bitmap, String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, name + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality is 90 of 100. The path is returned even when opening or writing fails, which
            // only prints the exception.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file.getAbsolutePath();
    }
}
