/*
 * Shows whether a phone number or an email is bound, chosen by the intent's bindType (2 for phone,
 * 1 for email). Tapping the change row opens ChangePhoneActivity, passing the current action text
 * as its title along with the same type.
 */
package com.melretro.cstone.yicaisg.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;

/**
 * 绑定界面
 */
public class BindingActivity extends BaseFunctionActivity {
    private int bindType = 0; // 1 邮箱    2 手机
    private LinearLayout PhoneBinding_changPhone_LL;
    private TextView bindData,bindType_text,hintType;
    private Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        progressbar.setVisibility(View.GONE);
        context = this;
        // A missing extra gives -1; any value other than 1 or 2 leaves the title and texts as the
        // layout sets them.
        bindType = getIntent().getIntExtra("bindType",-1);
        BaseSetContentView(R.layout.phone_binding);
        PhoneBinding_changPhone_LL = $(R.id.PhoneBinding_changPhone_LL);
        bindData = $(R.id.bindData);
        bindType_text= $(R.id.bindType_text);
        hintType = $(R.id.hintType);

        if(2 == bindType){
            setBaseTitle("手机绑定");
            bindData.setText(detailInfo.getPhone());

        }else if(1 == bindType){
            setBaseTitle("邮箱绑定");
            // Only a null email counts as not bound; any non-null value takes the bound branch and
            // is shown as the address.
            if (detailInfo.getEmail() == null) {
                bindType_text.setText("尚未绑定邮箱");
                hintType.setText("绑定邮箱");
            }else {
                bindType_text.setText("已绑定邮箱");
                bindData.setText(detailInfo.getEmail());
                hintType.setText("更换绑定邮箱");
            }
        }
    }

    @Override
    protected void initEvent() {
       back.setOnClickListener(this);
        PhoneBinding_changPhone_LL.setOnClickListener(this);

    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
            break;
            case R.id.PhoneBinding_changPhone_LL:
                // The hint text becomes the next screen's title: 绑定邮箱 or 更换绑定邮箱 for email, and
                // whatever the layout holds for phone.
                String title = hintType.getText().toString();
                Intent intent = new Intent(context,ChangePhoneActivity.class);
                intent.putExtra("title",title);
                intent.putExtra("type",bindType);
                startActivity(intent);
            break;
        }
    }
}
