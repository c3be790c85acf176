/*
 * Lets a logged-in user change their password. initView binds the form, and initEvent routes the
 * save and back buttons to the shared click handler. widgetClick checks the three fields in a
 * fixed order, hashes the old and new passwords with StringUtils.md5By32 and sends only those
 * hashes, with the user's token, through ChangePasswordTask. On a zero result code the stored user
 * is marked as not logged in and the login page is opened.
 */
package com.melretro.cstone.yicaisg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;
import com.melretro.cstone.yicaisg.task.ChangePasswordTask;
import com.melretro.cstone.yicaisg.utils.StringUtils;

public class  ChangePasswordActivity extends BaseFunctionActivity {
    /**
     * Holds this activity so the anonymous task listener can show toasts, close the dialog and
     * start activities from inside its callback.
     */
    private ChangePasswordActivity context;
    private LinearLayout changePassword_save_LL;
    private EditText oldPwd;
    private EditText newPwd;
    private EditText confirmPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    @Override
    protected void initView() {
        BaseSetContentView(R.layout.change_password);
        setBaseTitle("修改密码");
        progressbar.setVisibility(View.GONE);
        changePassword_save_LL = $(R.id.changePassword_save_LL);
        oldPwd = $(R.id.oldPwd);
        newPwd = $(R.id.newPwd);
        confirmPwd = $(R.id.confirmPwd);
    }

    @Override
    protected void initEvent() {
        changePassword_save_LL.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        switch(v.getId()){
            case R.id.back://返回
                this.finish();
                break;
            case R.id.changePassword_save_LL:
                String oldPwdStr = oldPwd.getText().toString();
                String newPwdStr = newPwd.getText().toString();
                String confirmPwdStr = confirmPwd.getText().toString();
                // Both hashes are computed before any check runs, so they are built even for input
                // that is then rejected; only these hashes are passed to the task.
                String md5oldPwdStr = StringUtils.md5By32(oldPwdStr);
                String md5newPwdStr = StringUtils.md5By32(newPwdStr);
                // The checks run in order: the new password must be legal, then equal its
                // confirmation, then differ from the old one. The first failure shows its own
                // toast and stops, so new "abc1234" with confirmation "abc1235" reports a mismatch
                // and is never compared with the old password.
                if (StringUtils.isLegal(newPwdStr)) {
                    if (newPwdStr.equals(confirmPwdStr)) {
                        // Compares the raw strings, not the hashes.
                        if (!oldPwdStr.equals(newPwdStr)) {
                            // The dialog opened here is dismissed in doSuccess whatever the
                            // returned code is.
                            showProgressDialog();
                            new ChangePasswordTask(context, detailInfo.getTokeyn(),
                                    "", "", md5oldPwdStr, md5newPwdStr, new ChangePasswordTask.CreateMediaListener() {
                                @Override
                                public void doSuccess(int erroCode) {
                                    context.dissmissDialog();
                                    // Only code 0 counts as success; any other code just closes
                                    // the dialog and shows no message.
                                    if(erroCode == 0){
                                        Toast.makeText(context, "修改成功..", Toast.LENGTH_SHORT).show();
                                        //  更新Sp中的数据
                                        detailInfo.setLogin(false);
                                        sp.putUser(detailInfo);
                                        // This activity is not finished here, so it stays on the
                                        // back stack under the login page.
                                        startActivity(new Intent(context,LoginPageActivity.class));
                                    }
                                }
                            }).execute();
                        } else {
                            Toast.makeText(context, "新密码不能和原始密码相同..", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "您的两次输入不一致,请重新输入..", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(context, "您的密码类型不合法,请重新输入开头带有字母且长度超过6位的密码..",
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
