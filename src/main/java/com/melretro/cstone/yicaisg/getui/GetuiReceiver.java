/*
 * Handles push broadcasts from the Getui SDK. For the payload action it sends feedback through
 * PushManager, broadcasts an intent whose action is the ShowMessageBroadcastReceiver class name,
 * and parses the payload into a GetMessageBean. Category 0 messages are appended to the stored
 * user's system list and 1 to the promotion list; each also sets a new-message flag on DetailInfo
 * and on Data's app object before SharedPreUtil saves the user back.
 */
package com.melretro.cstone.yicaisg.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.pelnoza.framework.util.log;
import com.melretro.cstone.yicaisg.been.GetMessageBean;
import com.melretro.cstone.yicaisg.factory.GeTuiMessageFactory;
import com.melretro.cstone.yicaisg.pojo.Data;
import com.melretro.cstone.yicaisg.pojo.DetailInfo;
import com.melretro.cstone.yicaisg.utils.SharedPreUtil;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GetuiReceiver extends BroadcastReceiver {

    public static  StringBuilder payloadData = new StringBuilder();
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");
                // Feedback is sent before the payload is checked, so it goes out even when payload
                // is null; its boolean result is only printed.
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));

                if (payload != null) {
                        //有消息过来
                        Intent broadcast = new Intent();
                        // The broadcast is sent before parsing, so listeners are notified even
                        // when the payload later fails to parse.
                        broadcast.setAction("com.melretro.cstone.yicaisg.getui.ShowMessageBroadcastReceiver");
                        context.sendBroadcast(broadcast);
                        // new String(byte[]) decodes using the platform default charset.
                        String getuiData = new String(payload);
                        log.d("getui", getuiData);
                        SharedPreUtil sp = SharedPreUtil.getInstance();
                        // The user is read once, changed in memory and written back whole with
                        // putUser, so the flag and the longer list are saved together.
                        DetailInfo detailInfo = sp.getUser();
                        try {
                            GetMessageBean bean = GeTuiMessageFactory.creatFromJsonArr(getuiData);
                            int type = bean.getCategory();
                            log.d("tag", "type : " + type);
                            if(type == 0) {
                                Data.getApp().setShowSystemMessage(true);
                                detailInfo.setGeTuiNewSystemMessage(true);
                                List<GetMessageBean> list = detailInfo.getGeTuiSystemMsgList();
                                // With no saved list yet, the first message of a kind starts a new
                                // list of size one.
                                if(list == null) {
                                    list = new ArrayList<GetMessageBean>();
                                }
                                list.add(bean);
                                detailInfo.setGeTuiSystemMsgList(list);
                                log.d("tag", "list : " + list.size());
                                sp.putUser(detailInfo);
                            } else if(type == 1) {
                                // Categories other than 0 and 1 are parsed but neither stored nor
                                // flagged.
                                Data.getApp().setShowSellesMessage(true);
                                detailInfo.setGeTuiNewPromotionMessage(true);
                                List<GetMessageBean> list = detailInfo.getGeTuiPromotionMsgList();
                                if(list == null) {
                                    list = new ArrayList<GetMessageBean>();
                                }
                                list.add(bean);
                                log.d("tag", "list : " + list.size());
                                detailInfo.setGeTuiPromotionMsgList(list);
                                sp.putUser(detailInfo);
                            }


                        } catch (JSONException e) {
                            // A payload that fails to parse is logged and dropped; nothing is
                            // saved for it.
                            e.printStackTrace();
                        }

                }

                break;

            case 10002:
                // 获取ClientID(CID)
                bundle.getString("clientid");
                break;
            default:
                break;
        }
    }
}
