/*
 * Customer-service chat screen built on the EaseMob chat SDK. onCreate registers a receiver for
 * the SDK's new-message broadcast and posts message 1 to the handler. Message 1 reloads all
 * messages of the conversation into the adapter and then posts message 0, which scrolls to the
 * last row. Sending text or a photo, each successful send and each received message all end in
 * that same reload. Without a "tag" extra, a product header is filled from the intent and its link
 * button copies a shortened product URL into the input box.
 */
package com.melretro.cstone.yicaisg.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnoza.framework.image.ImageAsyncTask;
import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.adapter.ChatServiceMessageListAdapter;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;
import com.melretro.cstone.yicaisg.been.ProductDetailsBean;
import com.melretro.cstone.yicaisg.utils.StringUtils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 客服
 */
public class ChatServiceActivity extends BaseFunctionActivity implements View.OnTouchListener, AdapterView.OnItemClickListener{
	private Button btnSend;
	private ChatServiceMessageListAdapter adapter;
	private ListView listview;
	private EditText etContext;
	private ImageView ivSend,productImg;
	private EMConversation conversation;
	/**
	 * Matched in onActivityResult to pick up the photo path returned by MyTakePhotoActivity.
	 */
	private final int REQUEST_CODE_FOR_TAKE_PHOTO = 0x13;
	private LinearLayout llTitle;
	private TextView name,kh,stockCount,price,originalPrice;
	private ImageView sendLink;

	/**
	 * Local codes passed to wantSendMessage to choose the message body type; they only need to
	 * differ from each other.
	 */
	private final int MESSAGE_TYPE_TEXT = 0x1F;
	private final int MESSAGE_TYPE_IMAGE = 0x20;
	private List<EMMessage> list;
	private NewMessageBroadcastReceiver msgReceiver;

	// 聊天对象ID
	private String toChatUserName = "admin";
	/**
	 * Stays empty unless initProductData runs; it is set only from the first product bean.
	 */
	private String url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initData();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in initData; unregisterReceiver throws
		// IllegalArgumentException if the receiver was never registered.
		unregisterReceiver(msgReceiver);
		super.onDestroy();
	}

	@Override
	protected void initView() {
		BaseSetContentView(R.layout.service);
		setBaseTitle("客服");

		// Whether the "tag" extra is present decides the layout: with it the product header is
		// hidden, and without it the header views are bound and filled.
		String tag = getIntent().getStringExtra("tag");//获取客服的Intent有没有带一个tag标签，用来判断从哪个页面跳转过来
		if(tag!=null){
			//如果带tag标签，则隐藏商品信息栏
			llTitle = $(R.id.ll_chat_title);
			llTitle.setVisibility(View.GONE);
		}else{
			productImg = $(R.id.productImg);
			name = $(R.id.name);
			kh = $(R.id.kh);
			stockCount = $(R.id.stockCount);
			price = $(R.id.now_price);
			originalPrice = $(R.id.originalPrice);
			sendLink = $(R.id.sendLink);
			// Needs the header views bound just above, and expects the "ProductDetailsList" extra
			// to hold at least one bean.
			initProductData();
		}

		listview = $(R.id.lv_chat);
		etContext = $(R.id.et_context);
		ivSend = $(R.id.iv_send);
		btnSend = $(R.id.btn_send);

		// The adapter starts empty; it gets the conversation's messages when the handler processes
		// message 1.
		adapter = new ChatServiceMessageListAdapter(this, this, new ArrayList<EMMessage>());
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
	}

	@Override
	protected void initEvent() {
		back.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		ivSend.setOnClickListener(this);
		// sendLink is bound only when the product header is shown, so the null check covers the
		// case where a tag was given.
		if(sendLink!=null){
			sendLink.setOnClickListener(this);
		}

	}

	@Override
	protected void widgetClick(View v) {
		switch(v.getId()){
			case R.id.back:
				this.finish();
				break;

			case R.id.sendLink:
				// Only the part before the first '&' is kept, and the six characters of "detail"
				// at their first occurrence are cut out. For example "a/bdetailc&d" becomes
				// "a/bc", which is put into the input box rather than sent.
				String[] urlArr = url.split("&");
				int detailIndex = urlArr[0].indexOf("detail");
				String urlHead = urlArr[0].substring(0, detailIndex);
				String urlTail = urlArr[0].substring(detailIndex+6,urlArr[0].length());
				String linkUrl = urlHead+urlTail;
				etContext.setText(linkUrl);
				break;

			case R.id.iv_send:
				Intent intent = new Intent(this,MyTakePhotoActivity.class);
				startActivityForResult(intent, REQUEST_CODE_FOR_TAKE_PHOTO);
				break;
			case R.id.btn_send:
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden before the text is read; an empty input sends nothing and
				// keeps the box as it is.
				imm.hideSoftInputFromWindow(etContext.getWindowToken(), 0);

				String messageStr = etContext.getText().toString();
				if(!StringUtils.isEmpty(messageStr)){
					wantSendMessage(messageStr,MESSAGE_TYPE_TEXT);
					etContext.setText("");
				}
				break;
		}
	}

	//填充商品详细数据
	private void initProductData() {
		Intent intent = getIntent();
		ArrayList<ProductDetailsBean> productDetailsList = (ArrayList<ProductDetailsBean>)intent.getSerializableExtra("ProductDetailsList");
		ProductDetailsBean bean = productDetailsList.get(0);
		url = bean.getUrl();
		new ImageAsyncTask(this,productImg,intent.getStringExtra("pic")).execute();
		name.setText(bean.getName());
		kh.setText(bean.getKh());
		stockCount.setText(bean.getAppraise_count()+"");
		price.setText("￥"+bean.getReal_price());
		originalPrice.setText("￥"+bean.getDisplay_price());
		// setFlags replaces the paint's existing flags with the strike-through flag alone.
		originalPrice.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG ); //中划线
	}

	private void initData() {

		// Fetched once for the initial chat partner; the handler reloads the list from this
		// conversation.
		conversation = EMChatManager.getInstance().getConversation(toChatUserName);

		msgReceiver = new NewMessageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		// Priority 3 orders this receiver within the ordered broadcast, and because onReceive
		// aborts the broadcast, lower-priority receivers do not get it.
		intentFilter.setPriority(3);
		registerReceiver(msgReceiver, intentFilter);

		EMChat.getInstance().setAppInited();

		// Loads the existing history as soon as the screen is created.
		handler.sendMessage(Message.obtain(handler, 1));
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					// Message 0 is posted from case 1 after the adapter is refreshed, so the
					// scroll uses the new count.
					listview.setSelection(adapter.getCount() - 1);
					break;
				case 1:
					// If the SDK returned no conversation, nothing is loaded and no scroll is
					// posted.
					if(conversation != null){
						//获取此会话的所有消息
						list = conversation.getAllMessages();
						adapter.setList(list);
						adapter.notifyDataSetChanged();
						handler.sendMessage(Message.obtain(handler, 0));
					}
					break;
			}
		}
	};

	private void wantSendMessage(String message,int value) {
		// Looked up again by the current toChatUserName; this local variable shadows the field set
		// in initData.
		EMConversation conversation = EMChatManager
				.getInstance().getConversation(toChatUserName);
		EMMessage eMessage = null;
		// value decides how message is read: as the text itself, or as the path of an image file.
		if(MESSAGE_TYPE_TEXT == value){
			eMessage = EMMessage.createSendMessage(EMMessage.Type.TXT);
			//设置消息body
			TextMessageBody txtBody = new TextMessageBody(message);
			eMessage.addBody(txtBody);
		}else if(MESSAGE_TYPE_IMAGE == value){
			eMessage = EMMessage.createSendMessage(EMMessage.Type.IMAGE);

			ImageMessageBody imgBody = new ImageMessageBody(new File(message));
			eMessage.addBody(imgBody);
		}
		eMessage.setReceipt(toChatUserName);
		//把消息加入到此会话对象中
		conversation.addMessage(eMessage);
		// 更新当前登录用户的昵称
		boolean flag = EMChatManager.getInstance().updateCurrentUserNick(eMessage.getUserName());
		if(flag){
			Log.i("tag","苹果客服端昵称更新成功!");
		}else{
			Log.i("tag","苹果客服端昵称更新失败!");
		}

		// The send runs asynchronously; success triggers a reload, while progress and errors are
		// only logged.
		EMChatManager.getInstance().sendMessage(eMessage, new EMCallBack() {
			@Override
			public void onSuccess() {
				Log.e("huanxin", "onSuccess");
				handler.sendMessage(Message.obtain(handler, 1));
			}

			@Override
			public void onProgress(int progress, String status) {
				Log.e("huanxin", "onProgress : " + progress + " / " + status);
			}

			@Override
			public void onError(int error, String msg) {
				Log.e("huanxin", "onError : " + error + " / " + msg);
			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch reloads the list; returning false leaves the touch unconsumed, so normal
		// handling continues.
		handler.sendMessage(Message.obtain(handler, 1));
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The "path" extra is read only for this request code with RESULT_OK; a cancelled photo
		// sends nothing.
		if(requestCode == REQUEST_CODE_FOR_TAKE_PHOTO){
			if(resultCode == RESULT_OK){
				String path = data.getStringExtra("path");
				wantSendMessage(path,MESSAGE_TYPE_IMAGE);
			}
		}
	}

	/**
	 * 新消息广播接收者
	 *
	 * 动态注册广播，必须设置想要自定义广播要指定的action。
	 */
	private class NewMessageBroadcastReceiver extends BroadcastReceiver{
		/**
		 * 收到广播
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			// Stops the ordered broadcast here, so lower-priority receivers never see this
			// message.
			abortBroadcast();
			// 消息id
			String msgId = intent.getStringExtra("msgid");
			// 消息发送方
			String username = intent.getStringExtra("from");
			// Every incoming message changes the target of later sends to its sender.
			toChatUserName = username;
			// 根据消息id获取消息
			EMMessage message = EMChatManager.getInstance().getMessage(msgId);
			// 如果是群聊消息，则群聊消息的发送方为群聊的id
			if (message.getChatType() == EMMessage.ChatType.GroupChat) {
				// For a group message, the group id from getTo is used instead of the sender.
				username = message.getTo();
			}

			if (username.equals(username)) {
				// The message is added to the conversation fetched in initData, then message 1
				// rebuilds the list from it.
				conversation.addMessage(message);
				Log.i("tag","接收的消息 : " + message.toString());
				handler.sendMessage(Message.obtain(handler, 1));
			}

		}
	}
}
