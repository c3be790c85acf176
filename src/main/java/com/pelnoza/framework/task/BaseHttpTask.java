/*
 * Runs an HTTP request on a background thread and turns its JSON reply into one of two callbacks.
 * doInBackground puts the application's session cookie into the shared HttpOption.cookieStore and
 * then calls the subclass's getResult for the raw response. On the UI thread, onPostExecute closes
 * any progress dialog and reads the erroCode/data/erroMsg envelope. It then calls doSuccess with a
 * JSONArray or doFaild with a code and message. doFaild logs the user out on the session error
 * code and otherwise shows a toast, while success builds a reply string in the same envelope
 * shape.
 */
package com.pelnoza.framework.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.pelnoza.framework.BaseApplication;
import com.pelnoza.framework.constants.Constants;
import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.util.ComUtil;
import com.melretro.cstone.yicaisg.R;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseHttpTask extends AsyncTask<Void, Void, String> {

    /**
     * Gates both showing and dismissing the progress dialog; it turns false when creating the
     * dialog throws, so dismissal is then skipped.
     */
    private Boolean showDialog = true;
    private ProgressDialog waitingDialog;
    protected Context context;

    public BaseHttpTask(Context context) {
        this.context = context;
    }


    public Boolean getShowDialog() {
        return showDialog;
    }

    public void setShowDialog(Boolean showDialog) {
        this.showDialog = showDialog;
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... params) {
        String result;
        // A task cancelled before this point returns null; AsyncTask then calls onCancelled rather
        // than onPostExecute.
        if (isCancelled()) {
            result = null;
        } else {
            CookieStore cookieStore = new BasicCookieStore();
            BasicClientCookie session = BaseApplication.getInstance().getSession();
            cookieStore.addCookie(session);
            // The store is a static field, so each run replaces it with a fresh one holding only
            // the current session cookie, and this happens before getResult is called.
            HttpOption.cookieStore = cookieStore;
            Log.i("cookie", cookieStore.toString());
            result = getResult();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        dissmissDialog();
        // A null response, such as ImageUploadTask gives after an exception, is reported with the
        // server error code.
        if (response == null) {
            doFaild(Constants.ERROR_SERVER.CODE, "服务器连接错误");
        } else {
            try {
                JSONObject result = new JSONObject(response);
                Log.i("jsoninfo", result.toString());
                // Success needs erroCode 0 and a data key; erroCode 0 without data goes to
                // doFaild.
                if (result.getInt("erroCode") == 0 && result.has("data")) {
                    // A JSON null for data becomes an empty array rather than a failure.
                    if (result.isNull("data")) {
                        doSuccess(new JSONArray());
                    } else
                        try {
                            // When data is an object rather than an array, getJSONArray throws and
                            // the object is wrapped: {"erroCode":0,"data":{"id":5}} reaches
                            // doSuccess as [{"id":5}].
                            doSuccess(result.getJSONArray("data"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            JSONArray array = new JSONArray();
                            array.put(result.getJSONObject("data"));
                            doSuccess(array);
                        }
                } else {
                    doFaild(result.getInt("erroCode"), result.getString("erroMsg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    protected abstract void doSuccess(JSONArray array) throws JSONException;

    protected abstract String getResult();

    protected void doFaild(int code, String errMsg) {
        Log.e("json", errMsg);
        Log.d("BaseHttpTask", "doFaild" + code + " / " + Constants.ERROR_SERVER_SESSION.CODE);
        // The session error code triggers logout instead of a message. Any other code shows errMsg
        // if ComUtil reports a network connection, or a fixed network-settings message if not, and
        // nothing when context is null.
        switch (code) {
            case Constants.ERROR_SERVER_SESSION.CODE:
                doLogin();
                break;
            default:
                if (context != null && ComUtil.netWorkStatus(context)) {
                    try {
                        showToast(errMsg);
                    } catch (Exception e) {
                        Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else if (context != null)
                    Toast.makeText(context, "请检查网络设置", Toast.LENGTH_SHORT).show();
        }
    }


    public void doLogin() {
        if (context != null) {
            Log.d("BaseHttpTask", "inhere1");
            BaseApplication.getInstance().logout();
            Log.d("BaseHttpTask", "inhere2");
        }
    }

    /**
     * Builds the envelope onPostExecute accepts: success([1,2]) gives {"erroCode":0,"data":[1,2]},
     * which reaches doSuccess unchanged.
     */
    public String success(JSONArray array) {
        JSONObject json = new JSONObject();
        try {
            json.put("erroCode", 0);
            json.put("data", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private void showToast(String title) {
        ((Activity) context).getLayoutInflater();
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setText(title);
        toast.show();
    }


    public void showProgressDialog(String text) {
        try {
            if (showDialog) {
                waitingDialog = new ProgressDialog(context);
                waitingDialog.setIcon(R.drawable.ico);
                waitingDialog.setMessage(text);
                waitingDialog.show();
            }
        } catch (Exception e) {
            showDialog = false;
            e.printStackTrace();
        }

    }

    public void dissmissDialog() {
        if (showDialog)
            if (waitingDialog != null)
                waitingDialog.dismiss();
    }

}
