/*
 * Base for platform fragments that fills, in onCreate, the host activity, the stored user, the
 * application Data object, a blank Intent and a LayoutInflater for subclasses. Clicks are
 * forwarded to weightClick, and a progress dialog can be shown and dismissed. On detach it clears
 * the framework's private child fragment manager field by reflection.
 */
package com.melretro.cstone.yicaisg.app;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.pojo.Data;
import com.melretro.cstone.yicaisg.pojo.DetailInfo;
import com.melretro.cstone.yicaisg.utils.SharedPreUtil;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    private ProgressDialog waitingDialog;
    protected SharedPreUtil sp = null;
    protected DetailInfo detailInfo = null;
    protected Data data = null;
    protected Activity context = null;
    protected Intent intent = null;
    protected LayoutInflater inflater = null;

    protected abstract void weightClick(View v);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // initSharedPreference is not called here, so an activity such as BaseActivity must
        // already have run it.
        sp = SharedPreUtil.getInstance();
        detailInfo = sp.getUser();
        intent = new Intent();
        inflater = LayoutInflater.from(context);
        // This is the same cast as in BaseActivity, so the application must be a Data.
        data = (Data) getActivity().getApplication();
    }

    protected <T extends View> T $(View v, int id) {
        return (T) v.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        weightClick(v);

    }

    /**
     * 显示进度条对话框
     */
    protected void showProgressDialog(String msg) {
        // Replaces any earlier dialog reference without dismissing the earlier dialog.
        waitingDialog = new ProgressDialog(getActivity());
        waitingDialog.setIcon(R.drawable.ico);
        waitingDialog.setMessage(msg);
        waitingDialog.show();
    }

    /**
     * 关闭进度条对话框
     */
    protected void dissmissDialog() {
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Reads a private field of android.app.Fragment; a missing field or denied access is
            // rethrown as RuntimeException from onDetach.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
