/*
 * Drives the personal-center page: it builds the menu views, fetches the user's profile with
 * PersonalTask and keeps an unread-message badge in step with app-wide flags. The profile request
 * runs when the view is created and again after any activity result. Its callback keeps the bean
 * in mBean and fills the name, avatar, credit and level views. Taps on the menu rows are
 * dispatched by view id in weightClick, mostly to plain startActivity calls. A broadcast receiver,
 * registered in onCreateView and removed in onDestroyView, works with onResume to show the badge
 * whenever the system or seller message flag is set.
 */
package com.melretro.cstone.yicaisg.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnoza.framework.image.ImageAsyncTask;
import com.pelnoza.framework.util.log;
import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseFragment;
import com.melretro.cstone.yicaisg.been.AccessToPersonalInformationBean;
import com.melretro.cstone.yicaisg.pojo.Data;
import com.melretro.cstone.yicaisg.task.PersonalTask;
import com.melretro.cstone.yicaisg.ui.ChatServiceActivity;
import com.melretro.cstone.yicaisg.ui.CouponsActivity;
import com.melretro.cstone.yicaisg.ui.MessageActivity;
import com.melretro.cstone.yicaisg.ui.MineCodeActivity;
import com.melretro.cstone.yicaisg.ui.MinePointActivity;
import com.melretro.cstone.yicaisg.ui.MyCollectionActivity;
import com.melretro.cstone.yicaisg.ui.OptionsActivity;
import com.melretro.cstone.yicaisg.ui.OrderManagementActivity;
import com.melretro.cstone.yicaisg.ui.PersonalDataActivity;
import com.melretro.cstone.yicaisg.ui.ShoppingCatActivity;
import com.melretro.cstone.yicaisg.utils.DateUtils;
import com.melretro.cstone.yicaisg.utils.StringUtils;

public class EersonalCenterFragment extends BaseFragment implements
        View.OnClickListener {

    private RelativeLayout eersonalCenter_toShoppingCat_RL,
            eersonalCenter_toCoupons_RL, personalPage_orderManage_RL,
            eersonal_options_RL,eersonal_myCollection_RL;
    /**
     * 消息图片
     **/
    private ImageView eersonalCenter_message_img, newMessage;
    private TextView userName, credit;

    private ImageView headImg;
    private RelativeLayout eersonalCenter_minecode_RL,
            eersonalCenter_minepoint_RL;
    private TextView VipLeaveText;

    private View v;
    /**
     * Request code for the profile screen. onActivityResult does not compare it, so a result from
     * any request triggers a reload.
     */
    private final int REQUEST_PERSONAL_DATA = 1009;
    /**
     * Starts as an empty bean, so tapping the avatar before the first request returns still passes
     * a non-null extra to PersonalDataActivity.
     */
    private AccessToPersonalInformationBean mBean = new AccessToPersonalInformationBean();
    /**
     * Intent action the badge receiver listens for. The receiver only rereads the Data flags and
     * does not inspect the intent itself.
     */
    private static final String FILTER = "com.melretro.cstone.yicaisg.getui.ShowMessageBroadcastReceiver";

    public static final String TELL = "400-000-0000";
    private RelativeLayout customerService, personalChatService;
    private BroadcastReceiver broadCastReceiver;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getPersonalData and registReceiver both lead to view updates, so they must follow
        // initView.
        v = inflater.inflate(R.layout.eersonal_center, null);
        initView();
        getPersonalData();
        registReceiver();
        return v;
    }




    private void initView() {
        eersonalCenter_toShoppingCat_RL = $(v,
                R.id.eersonalCenter_toShoppingCat_RL);
        eersonalCenter_toCoupons_RL = $(v, R.id.eersonalCenter_toCoupons_RL);
        personalPage_orderManage_RL = $(v, R.id.personalPage_orderManage_RL);
        eersonalCenter_message_img = $(v, R.id.eersonalCenter_message_img);
        eersonalCenter_minecode_RL = $(v, R.id.eersonalCenter_minecode_RL);
        eersonalCenter_minepoint_RL = $(v, R.id.eersonalCenter_minepoint_RL);
        eersonal_myCollection_RL = $(v, R.id.eersonal_myCollection_RL);
        eersonal_options_RL = $(v, R.id.eersonal_options_RL);
        customerService = $(v, R.id.customerService);
        personalChatService= $(v, R.id.chatService);
        VipLeaveText = $(v, R.id.VipLeaveText);
        newMessage = $(v, R.id.newMessage);
        userName = $(v, R.id.userName);
        headImg = $(v, R.id.headImg);
        credit = $(v, R.id.credit);

        // Each row uses this fragment as its click listener, and every id registered here has a
        // matching case in weightClick.
        headImg.setOnClickListener(this);
        customerService.setOnClickListener(this);
        personalChatService.setOnClickListener(this);
        eersonal_options_RL.setOnClickListener(this);
        eersonal_myCollection_RL.setOnClickListener(this);
        eersonalCenter_message_img.setOnClickListener(this);
        eersonalCenter_minepoint_RL.setOnClickListener(this);
        eersonalCenter_minecode_RL.setOnClickListener(this);
        eersonalCenter_toCoupons_RL.setOnClickListener(this);
        personalPage_orderManage_RL.setOnClickListener(this);
        eersonalCenter_toShoppingCat_RL.setOnClickListener(this);

    }

    @Override
    protected void weightClick(View v) {
        switch (v.getId()) {
            case R.id.headImg:// 头像
                Intent intentPerson = new Intent(context,
                        PersonalDataActivity.class);
                // The bean travels as an Intent extra, so its type has to be one that putExtra
                // accepts, such as Serializable or Parcelable.
                intentPerson.putExtra("bean", mBean);
                // onActivityResult reloads the profile for any result.
                startActivityForResult(intentPerson, REQUEST_PERSONAL_DATA);
                break;
            case R.id.eersonalCenter_message_img:// 消息
                startActivity(new Intent(context, MessageActivity.class));
                break;
            case R.id.eersonalCenter_toShoppingCat_RL:// 购物车
                startActivity(new Intent(context, ShoppingCatActivity.class));
                break;
            case R.id.personalPage_orderManage_RL:// 订单管理
                startActivity(new Intent(context,
                        OrderManagementActivity.class));
                break;
            case R.id.eersonal_myCollection_RL:// 我的收藏
                startActivity(new Intent(context, MyCollectionActivity.class));
                break;
            case R.id.eersonalCenter_toCoupons_RL:// 优惠券
                startActivity(new Intent(context, CouponsActivity.class));
                break;
            case R.id.eersonalCenter_minecode_RL:// 我的二维码
                startActivity(new Intent(getActivity(), MineCodeActivity.class));
                break;
            case R.id.eersonalCenter_minepoint_RL:// 我的积分
                startActivity(new Intent(getActivity(), MinePointActivity.class));
                break;
            case R.id.eersonal_options_RL:// 设置
                startActivity(new Intent(context, OptionsActivity.class));
                break;
            case R.id.chatService:// 客服聊天
                startActivity(new Intent(getActivity(), ChatServiceActivity.class)
                .putExtra("tag", "tag"));
                break;
            case R.id.customerService:// 客服电话
                // ACTION_CALL dials at once instead of opening the dialer, and Android allows it
                // only when the app holds the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel://" + TELL));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /*****************************************************************************************************************************************************************************
     * 网络请求
     *****************************************************************************************************************************************************************************/
    /**
     * 获取个人信息
     */
    private void getPersonalData() {
        // Sends the stored login token and the current time string. The callback replaces mBean
        // before filling the views, so a later avatar tap passes the latest profile.
        new PersonalTask(context, detailInfo.getTokeyn(), DateUtils.getTimeString(), "",
                new PersonalTask.CreateMediaListener() {

                    @Override
                    public void doSuccess(AccessToPersonalInformationBean bean) {
                        mBean = bean;
                        initPersonalData(bean);
                    }
                }).execute();
    }

    /**
     * 填充个人信息
     *
     * @param bean
     */
    private void initPersonalData(AccessToPersonalInformationBean bean) {



        // Only the email is copied from the response into detailInfo before the user is saved
        // through sp. The name and phone shown below come from the already stored detailInfo, not
        // from this bean.
        detailInfo.setEmail(bean.getEmail());
        sp.putUser(detailInfo);
        try {
            // Errors from image loading are printed and dropped, so the text fields below are
            // still filled.
            new ImageAsyncTask(context, headImg, bean.getAvatar()).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The user name is preferred; when it is empty, the phone number is shown in its place.
        if (!StringUtils.isEmpty(detailInfo.getUserName())) {
            userName.setText(detailInfo.getUserName());
        } else {
            userName.setText(detailInfo.getPhone() + "");
        }
        // Appending an empty string turns the credit value into text, so setText is never handed a
        // number that it would read as a resource id.
        credit.setText(bean.getCredit() + "");

        VipLeaveText.setText(bean.getLevel());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the profile for every request code and every result code, including a cancelled
        // result.
        getPersonalData();
    }

    @Override
    public void onResume() {
        super.onResume();
        log.d("push", "on resume");
        // The badge is hidden only when both the system flag and the seller flag are off; either
        // one being set shows it.
        if (!Data.getApp().isShowSystem() && !Data.getApp().isShowSelles()) {
            newMessage.setVisibility(View.GONE);
        } else {
            newMessage.setVisibility(View.VISIBLE);
        }
    }

    /*
     * 注册广播
     */
    private void registReceiver() {
        broadCastReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter(FILTER);
        // Registered on the context rather than the fragment, so the badge can update while the
        // page is already visible; onDestroyView unregisters it with the view it updates.
        context.registerReceiver(broadCastReceiver, filter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so each created view registers one receiver
        // and that receiver does not outlive the badge view it writes to.
        context.unregisterReceiver(broadCastReceiver);
    }

    /*
     * 广播接受者
     */
    class MyBroadcastReceiver extends BroadcastReceiver {

        /**
         * A receiver registered on a context runs on the main thread, so it can change the badge
         * view directly. It applies the same visibility rule as onResume.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isShowSys = Data.getApp().isShowSystem();
            boolean isShowSell = Data.getApp().isShowSelles();

            log.d("tag", isShowSys + " / " + isShowSell);

            if (!isShowSys && !isShowSell) {
                newMessage.setVisibility(View.GONE);
            } else {

                newMessage.setVisibility(View.VISIBLE);
            }

        }

    }
}
