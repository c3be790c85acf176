/*
 * Uploads one image and then attaches its stored address to a task. getResult takes the file under
 * key "uploadheadimage", reads its rotation with ImageUtils, then decodes, resizes and rotates it.
 * It saves the result under the app's tmp folder on external storage and swaps it into the same
 * map. The map is posted as multipart field "fileData", and the first string of the reply's data
 * array is sent with taskId to addAdvancedTaskImage; that second reply goes to BaseHttpTask for
 * parsing.
 */
package com.pelnoza.framework.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.pelnoza.framework.constants.Constants;
import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.util.ImageUtils;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageUploadTask extends BaseHttpTask {


    private HashMap<String, File> img;
    private ImageUploadListener listener;
    private int taskId;
    private String url = "http://203.0.113.10/updateFile/update.action";
    private Context context;
    private ImageUploadListener imageUploadListener;


    public ImageUploadTask(HashMap<String, File> img, ImageUploadListener listener, Context context, int taskId) {
        super(context);
        this.img = img;
        this.listener = listener;
        this.context = context;
        this.taskId = taskId;
        imageUploadListener = listener;

    }

    @Override
    protected void doSuccess(JSONArray array) throws JSONException {

    }

    @Override
    protected String getResult() {

        String result = null;
        HashMap<String, String> params = new HashMap<String, String>();
        File uploadfile = img.get("uploadheadimage");
        int degree = ImageUtils.readPictureDegree(uploadfile.getAbsolutePath());
        Bitmap bitmap = BitmapFactory.decodeFile(uploadfile.getAbsolutePath());
        Bitmap resizeBitmap = ImageUtils.resize(bitmap, 500.0F);
        Bitmap rotatedBitmap = ImageUtils.rotaingImageView(degree, resizeBitmap);
        final String path = Environment.getExternalStorageDirectory() + "/" + Constants.APPLICATION + "/tmp/";
        // Prefixing the current milliseconds keeps successive saves from sharing a file name.
        String compressPath = ImageUtils.saveMyBitmap(System.currentTimeMillis() + "tmp", rotatedBitmap, path);
        Log.d("degree", "degree=" + degree);
        File compressFile = new File(compressPath);
        // The caller's map is changed: after this call its entry points at the processed copy, not
        // the original file.
        img.put("uploadheadimage", compressFile);
        try {
            result = HttpOption.baseUploadFileFunction(this.url, params, img, "fileData");
            Log.i("imageUpload2", result);
            JSONObject json = new JSONObject(result);
            // Reads the stored address as the first string of the reply's data array; a missing or
            // empty array throws into the catch below.
            String url = json.getJSONArray("data").getString(0);
            Log.i("imageUpload", url);

            String addUrl = Constants.APP_API_HOST + "task/addAdvancedTaskImage.action";
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("taskId", taskId + "");
            map.put("imageUrl", url + "");
            result = HttpOption.getResponseForPost(addUrl, map);
        } catch (Exception e) {
            e.printStackTrace();
            // any failure above answers null, which BaseHttpTask reports as a failed request
            result = null;
        }
        return result;
    }

    public interface ImageUploadListener {

    }
}
