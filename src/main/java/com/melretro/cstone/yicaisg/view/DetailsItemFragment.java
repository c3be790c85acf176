/*
 * Shows the detail list for one product. onCreateView inflates the layout, reads the product id
 * from the fragment arguments, looks up the list view and then starts ProductDetailsTask for that
 * id. When the task reports error code 0 with a list, that list goes to DeatailItemAdapter; code
 * 4008 opens the login page instead.
 */
package com.melretro.cstone.yicaisg.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.adapter.DeatailItemAdapter;
import com.melretro.cstone.yicaisg.app.BaseFragment;
import com.melretro.cstone.yicaisg.been.ProductDetailsBean;
import com.melretro.cstone.yicaisg.task.ProductDetailsTask;
import com.melretro.cstone.yicaisg.ui.LoginPageActivity;

import java.util.ArrayList;

@SuppressLint({"NewApi", "ValidFragment"})
public class DetailsItemFragment extends BaseFragment {

    private View v;
    private ListView detaiView;
    private String id = "";
    private Bundle bundle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null root, the layout_ attributes on the layout's root element are ignored,
        // because there is no parent to build layout params from.
        v = inflater.inflate(R.layout.details_item1, null);
        try {
            if (bundle == null) {
                bundle = getArguments();
            }
            // With no arguments bundle this call throws. The catch swallows the exception and id
            // keeps its empty-string default, which init then sends to the task.
            id = bundle.getString("productId");
            Log.d("fId", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
        // initView must run before init, because the task callback writes into detaiView.
        init();
        initEvent();
        return v;
    }

    private void init() {
        new ProductDetailsTask(context, "", "", "", id,
                new ProductDetailsTask.CreateMediaListener() {

                    @Override
                    public void doSuccess(ArrayList<ProductDetailsBean> list,
                                          int erroCode) {
                        // Any other error code, or code 0 with a null list, leaves the list
                        // without an adapter.
                        if (erroCode == 0 && list != null) {
                            detaiView.setAdapter(new DeatailItemAdapter(list,
                                    inflater));
                        } else if (4008 == erroCode) {
                            // session expired, ask the user to log in again
                            startActivity(new Intent(context,
                                    LoginPageActivity.class));
                        }
                    }
                }).execute();

    }

    private void initView() {
        detaiView = $(v, R.id.detail_list);
    }

    private void initEvent() {
    }

    @Override
    protected void weightClick(View v) {
    }
}
