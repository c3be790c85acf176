/*
 * Shows the shipping trace for one order, whose number comes in as the "sn" intent extra. onCreate
 * starts LogisticsTask with the user's token and that number. The task's doSuccess posts the
 * returned list to the handler as message 0. The handler stores the list in the list field and
 * refreshes the adapter.
 */
package com.melretro.cstone.yicaisg.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.adapter.LogisticsAdapter;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;
import com.melretro.cstone.yicaisg.been.LogisticsBean;
import com.melretro.cstone.yicaisg.task.LogisticsTask;

import java.util.ArrayList;

/**
 * 查看物流
 */
public class CheckLogisticsActivity extends BaseFunctionActivity {
    private Context context;
    private ListView checkLogistics_list;
    private LogisticsAdapter adapter;
    private ArrayList<LogisticsBean> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNetData();
    }
    @Override
    protected void initView() {
        context = this;
        BaseSetContentView(R.layout.check_logistics);
        setBaseTitle("查看物流");
        checkLogistics_list = $(R.id.checkLogistics_list);
        // The adapter is created while list is still null; the real data arrives later through
        // fillListData.
        adapter = new LogisticsAdapter(context, list);
        checkLogistics_list.setAdapter(adapter);
    }
    private void fillListData(){
        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }
    private void initNetData() {
        // Logs the order number that is also passed to the task.
        logE(getIntent().getStringExtra("sn"));
        new LogisticsTask(context, detailInfo.getTokeyn(), "", "", getIntent().getStringExtra("sn"),
                new LogisticsTask.CreateMediaListener() {
                    @Override
                    public void doSuccess(ArrayList<LogisticsBean> list) {
                        // The result goes through the handler so the adapter is updated on the
                        // thread that created the handler, not inside the task callback.
                        handler.sendMessage(Message.obtain(handler, 0,list));
                    }
                }).execute();
    }
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case 0:
                    // The handler stores the list in the field before fillListData, since
                    // fillListData reads the field rather than taking an argument.
                    list=(ArrayList<LogisticsBean>) msg.obj;
                    fillListData();
                    break;
            }
        };
    };
    @Override
    protected void initEvent() {
        back.setOnClickListener(this);
    }
    @Override
    protected void widgetClick(View v) {
        switch(v.getId()){
            case R.id.back://返回
                this.finish();
                break;
        }
    }

}
