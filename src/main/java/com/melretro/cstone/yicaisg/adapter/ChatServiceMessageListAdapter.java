/*
 * Renders a list of chat messages from the EaseMob SDK. Sent messages use the right-side layout
 * and others the left-side layout, with text shown in a TextView and images loaded through
 * HuanXinLoadImageUtils. A received image that is still downloading gets a download callback that
 * refreshes the list on the UI thread when it finishes, so getView runs again and loads it.
 * Tapping a row's image view opens ImageUiActivity with the whole message list and the tapped
 * position.
 */
package com.melretro.cstone.yicaisg.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseAdapter;
import com.melretro.cstone.yicaisg.ui.ChatServiceActivity;
import com.melretro.cstone.yicaisg.ui.ImageUiActivity;
import com.melretro.cstone.yicaisg.utils.HuanXinLoadImageUtils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;

import java.io.Serializable;
import java.util.List;

public class ChatServiceMessageListAdapter extends BaseAdapter {

    private List<EMMessage> list;
    private ChatServiceActivity activity;
    public static final String IMAGE_DIR = "chat/image/";
    private static final int LAYOUT_RIGHT = 0;
    private static final int LAYOUT_LEFT = 1;
    /**
     * Holds the image view of the row built most recently by getView; the click listener is
     * attached to it before getView returns.
     */
    private ImageView img;


    public ChatServiceMessageListAdapter(Context context, ChatServiceActivity activity, List<EMMessage> list) {
        super(context);
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Sent messages map to the right-side layout (0) and every other direction to the left-side
     * layout (1).
     */
    @Override
    public int getItemViewType(int position) {

        EMMessage message = list.get(position);
        if (message.direct == EMMessage.Direct.SEND) {
            return LAYOUT_RIGHT;
        } else {
            return LAYOUT_LEFT;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        int viewType = getItemViewType(position);
        final EMMessage message = list.get(position);
        TextMessageBody textBody = null;
        ImageMessageBody imageBody = null;

        if (message.getBody() instanceof TextMessageBody) {
            textBody = (TextMessageBody) message.getBody();
        } else if (message.getBody() instanceof ImageMessageBody) {
            imageBody = (ImageMessageBody) message.getBody();
        }

        // A new row is inflated on every call and convertView is not reused, so each row always
        // gets the layout for its direction.
        if (LAYOUT_LEFT == viewType) {
            convertView = inflater.inflate(R.layout.list_item_left_text, null);
            TextView text = $(convertView, R.id.text);
            img = $(convertView, R.id.img);
            if (textBody != null) {
                text.setText(textBody.getMessage());
                img.setVisibility(View.GONE);
            } else if (imageBody != null) {
                text.setVisibility(View.GONE);
                // Only received images are handled here; an image message with another direction
                // in the left layout is left with its text hidden and nothing loaded.
                if (message.direct == EMMessage.Direct.RECEIVE) {
                    // While the download is in progress nothing is shown yet; the success callback
                    // posts notifyDataSetChanged to the UI thread, since the SDK may call it from
                    // another thread.
                    if (message.status == EMMessage.Status.INPROGRESS) {
                        FileMessageBody fileBody = (FileMessageBody) message.getBody();
                        fileBody.setDownloadCallback(new EMCallBack() {
                            @Override
                            public void onSuccess() {

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 图片下载完成后刷新列表
                                        notifyDataSetChanged();
                                    }
                                });
                            }

                            @Override
                            public void onError(int code, String error) {

                            }

                            @Override
                            public void onProgress(int progress, String status) {

                            }

                        });
                    } else {
                        // Downloaded received images are loaded with the mode value 1, while sent
                        // images below use 2.
                        HuanXinLoadImageUtils.getInstances().setHuanXinImg(img, imageBody, message, 1);
                    }

                }
            }

        } else if (viewType == LAYOUT_RIGHT) {
            convertView = inflater.inflate(R.layout.list_item_right_text, null);
            TextView text = $(convertView, R.id.text);
            img = $(convertView, R.id.img);
            if (textBody != null) {
                text.setText(textBody.getMessage());
                img.setVisibility(View.GONE);
            } else if (imageBody != null) {
                text.setVisibility(View.GONE);
                HuanXinLoadImageUtils.getInstances().setHuanXinImg(img, imageBody, message, 2);
            }
        }
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImageUiActivity.class);
                // The list is cast to Serializable for the intent extra, so a List implementation
                // that is not Serializable throws ClassCastException on click.
                intent.putExtra("list", (Serializable) list);
                intent.putExtra("position", position);
                activity.startActivity(intent);

            }
        });
        return convertView;
    }

    public List<EMMessage> getList() {
        return list;
    }

    /**
     * Replaces the message list without calling notifyDataSetChanged; the caller must do that for
     * the rows to redraw.
     */
    public void setList(List<EMMessage> list) {
        this.list = list;
    }
}
