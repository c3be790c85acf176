/*
 * Lets the user create a wish, or edit one passed in as the "wishBean" extra, by setting a name,
 * target date, price and image, then submits it as a hand-built JSON string through AddWishTask.
 * Each field is edited in its own dialog that writes straight back into a label, and submit reads
 * those labels, so the labels hold what gets sent. Picking a photo starts MyTakePhotoActivity, and
 * the returned path is uploaded under a fresh key. Upload progress travels through the handler,
 * which sets imageUrl and shows the image once progress reaches 100. The id field stays 0 for a
 * new wish and holds the bean's id when editing.
 */
package com.melretro.cstone.yicaisg.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnoza.framework.image.ImageAsyncTask;
import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;
import com.melretro.cstone.yicaisg.been.GetAWishListBean;
import com.melretro.cstone.yicaisg.task.AddWishTask;
import com.melretro.cstone.yicaisg.utils.DateUtils;
import com.melretro.cstone.yicaisg.utils.QiniuUploadUtils;
import com.melretro.cstone.yicaisg.utils.StringUtils;

public class AddWishActivity extends BaseFunctionActivity{
	private AddWishActivity context;
	private RelativeLayout wish_name_rl,wish_time_rl,
			wish_price_rl,wish_image_rl,wish_upload_img
			,wish_commint;
	private TextView wish_name,wish_time,wish_price;
	private AlertDialog.Builder dialog;
	private EditText editName,editPrice;
	/**
	 * Filled by the date picker, but submit sends the label text, not these fields.
	 */
	private int yearTime,monthTime,dayTime;
	private ImageView wish_image;
	/**
	 * Stays empty until an edit bean supplies a URL or an upload reaches 100 percent; submit sends
	 * whatever it holds as "pic".
	 */
	private String imageUrl ="";
	private static final int REQUEST_CODE = 1;
	/**
	 * Set for each picked photo in onActivityResult before the upload starts, so the handler can
	 * build the image URL from the same key once progress hits 100.
	 */
	private String key ="";
	private RelativeLayout wish_out_RL;
	private ProgressBar progressBar;
	/**
	 * 0 marks a new wish, and makeItem turns it into an empty id; a nonzero id from the edit bean
	 * is sent as its text.
	 */
	private int id = 0 ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the extra is missing, the add-mode title and the empty labels from initView stay as
		// they are.
		GetAWishListBean bean = (GetAWishListBean) getIntent().getSerializableExtra("wishBean");
		if (bean != null){
			setBaseTitle("编辑愿望");
			initWishData(bean);
		}
	}

	@Override
	protected void initView() {
		context = this;
		BaseSetContentView(R.layout.add_wish);
		setBaseTitle("添加愿望");
		wish_name_rl = $(R.id.wish_name_rl);
		wish_time_rl = $(R.id.wish_time_rl);
		wish_price_rl = $(R.id.wish_price_rl);
		wish_image_rl = $(R.id.wish_image_rl);
		wish_upload_img = $(R.id.wish_upload_img);
		wish_commint = $(R.id.wish_commint);
		wish_name = $(R.id.wish_name);
		wish_time = $(R.id.wish_time);
		wish_price = $(R.id.wish_price);
		wish_image = $(R.id.wish_image);
		wish_out_RL = $(R.id.wish_out_RL);
	}

	@Override
	protected void initEvent() {
		back.setOnClickListener(this);
		wish_name_rl.setOnClickListener(this);
		wish_time_rl.setOnClickListener(this);
		wish_price_rl.setOnClickListener(this);
		wish_upload_img.setOnClickListener(this);
		wish_commint.setOnClickListener(this);
	}

	/**
	 * 初始化愿望信息，编辑时调用
	 * @param bean
	 */
	private void initWishData(GetAWishListBean bean) {
		id = bean.getId();
		wish_name.setText(bean.getName());
		wish_time.setText(bean.getWishtime());
		// The price gets no 元 suffix here, and submit only strips 元, so an unedited price is sent
		// as the bean's value text.
		wish_price.setText(bean.getPrice()+"");
		wish_image_rl.setVisibility(View.VISIBLE);
		// Showing the image row and loading the stored URL matches what the handler does after a
		// fresh upload, and imageUrl keeps the old picture unless a new one is uploaded.
		new ImageAsyncTask(context,wish_image,bean.getUrl()).execute();
		imageUrl = bean.getUrl();
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()){
			case R.id.wish_name_rl:
				setWishName();
				break;
			case R.id.wish_time_rl:
				setWishTime();
				break;
			case R.id.wish_price_rl:
				setWishPrice();
				break;
			case R.id.wish_upload_img:
				Intent intent = new Intent(context,MyTakePhotoActivity.class);
				startActivityForResult(intent,REQUEST_CODE);
				break;
			case R.id.wish_commint://提交愿望
				String name = wish_name.getText().toString();
				// Strips the 元 that the price dialog appends, so a label of "50元" is sent as "50".
				String price = wish_price.getText().toString().replace("元","");
				// The values come from the labels, so any field never set is sent as the label's
				// current text.
				String item = makeItem(id,name,price,imageUrl,wish_time.getText().toString());
				logE(item);
				new AddWishTask(context,detailInfo.getTokeyn(),DateUtils.getTimeString(),"",item,
						new AddWishTask.CreateMediaListener() {
					@Override
					public void doSuccess(int erroCode) {
						// Any other code leaves the screen open with the entered values, so the
						// user can submit again.
						if (erroCode == 0){
							showToast(context,"愿望添加成功...");
							finish();
						}
					}
				}).execute();
				break;
			case R.id.back:
				finish();
				break;
		}
	}

	/**
	 * 设置愿望名字
	 */
	private void setWishName() {
		String name = wish_name.getText().toString();
		dialog = new AlertDialog.Builder(context);
		dialog.setTitle("愿望名称");
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_wish_name, null);
		editName = (EditText) dialogView.findViewById(R.id.et_name);
		// Pre-filling and selecting the current name lets typing replace it at once.
		editName.setText(name);
		editName.setSelectAllOnFocus(true);
		dialog.setView(dialogView);
		dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		// Only this 确定 listener writes back; the 取消 listener is empty, so cancelling keeps the old
		// name.
		dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String newName = editName.getText().toString();
				wish_name.setText(newName);
			}
		});
		dialog.create().show();
	}

	/**
	 * 设置期望时间
	 */
	private void setWishTime() {
		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					yearTime = year;
					// DatePicker months are zero-based, so picking the third month gives
					// monthOfYear 2 and a label of year/3/day.
					monthTime = monthOfYear + 1;
					dayTime = dayOfMonth;
					String date = yearTime + "/" + monthTime + "/" + dayTime;
					wish_time.setText(date);
				}
			}, 2016, 0, 1).show();
	}

	/**
	 * 设置预计花费金额
	 */
	private void setWishPrice() {
		String price = wish_price.getText().toString();
		dialog = new AlertDialog.Builder(context);
		dialog.setTitle("预计花费金额");
		// Reuses the name dialog layout and its et_name field for price entry.
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_wish_name,null);
		editPrice = (EditText) dialogView.findViewById(R.id.et_name);
		// The keyboard offers digits only.
		editPrice.setInputType(InputType.TYPE_CLASS_NUMBER);
		editPrice.setText(price);
		editPrice.setSelectAllOnFocus(true);
		dialog.setView(dialogView);
		dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The label shows the amount with 元 appended, e.g. 50 becomes "50元". Submit sends
				// the label text without 元 as the price.
				wish_price.setText(editPrice.getText().toString()+"元");
			}
		});

		dialog.create().show();
	}

	/**
	 * 上传照片
	 * @param key
	 * @param path
	 */
	private void uploadImg(String key ,String path) {
		// The bar is shown before the upload begins, so the first progress message has a view to
		// update.
		createTimeProgress();
		QiniuUploadUtils.uploadPic(key,path,new QiniuUploadUtils.OnUploadImageToQiniuListener() {
			@Override
			public void onUpload(String key, double percent) {//获取到上传图片的进度
				// Posting the fraction as a Double message hands each update to the handler, so
				// view changes run on the handler's thread and not the upload callback's.
				handler.sendMessage(Message.obtain(handler,0,percent));
			}
		});
	}

	/**
	 * 生成条目数据
	 * @param id
	 * @return
	 */
	private String makeItem(int id,String name,String price,String imgUrl,String time){
		StringBuilder sb = new StringBuilder();
			sb.append("{");
			// An id of 0 is written as "id":"", so a new wish is sent with an empty id; when
			// editing the id is quoted, e.g. id 12 gives "id":"12".
			if (id == 0){
				sb.append("\"").append("id").append("\":")
						.append("\"\"").append(",");
			}else {
				sb.append("\"").append("id").append("\":")
						.append("\"").append(id).append("\"").append(",");
			}
			// Every value is escaped and quoted, so the price also travels as a string, e.g.
			// "price":"50".
			sb.append("\"").append("name").append("\":")
					.append("\"").append(escapeJson(name)).append("\"").append(",");
			sb.append("\"").append("price").append("\":")
					.append("\"").append(escapeJson(price)).append("\"").append(",");
			sb.append("\"").append("pic").append("\":")
					.append("\"").append(escapeJson(imgUrl)).append("\"").append(",");
			sb.append("\"").append("wishtime").append("\":")
					.append("\"").append(escapeJson(time)).append("\"");
			sb.append("}");
			return sb.toString();
	}

	/**
	 * 转义 JSON 字符串中的反斜杠和双引号
	 */
	private String escapeJson(String value){
		if (value == null){
			return null;
		}
		// Backslashes are doubled before quotes are escaped; the reverse order would double the
		// backslash just added for each quote. Null returns null, which StringBuilder appends as
		// the text null.
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request or a cancelled result leaves the previous image and URL in place.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK){
			String path = data.getStringExtra("path");
			// A new key for each pick gives each upload its own name, and the field keeps that key
			// for the handler.
			key = StringUtils.createKey();
			uploadImg(key ,path);
		}
	}

	private void createTimeProgress() {
		// The first upload builds the bar once and adds it to wish_out_RL. Later uploads reuse it,
		// resetting it to 0 and making it visible again after the handler has hidden it.
		if (progressBar == null){
			progressBar = new ProgressBar(context, null,
					android.R.attr.progressBarStyleHorizontal);
			// The bar spans the full screen width from data's getScreenWeight, and its top padding
			// of half the screen height places it mid-screen.
			progressBar.setLayoutParams(new ViewGroup.LayoutParams(data.getScreenWeight(),
					ViewGroup.LayoutParams.WRAP_CONTENT));
			progressBar.setPadding(35, data.getScreenHeight() / 2, 35, 0);
			wish_out_RL.addView(progressBar);
		}else {
			progressBar.setProgress(0);
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Created with the activity, so it is bound to the thread that constructed it and receives the
	 * progress messages posted from uploadImg.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case 0:
					// The fraction is scaled to the bar's 0–100 range and truncated, e.g. 0.456
					// becomes 45.
					double percent = (double) msg.obj;
					double progress = percent * 100;
					int time = (int) progress;
					progressBar.setProgress(time);
					// Only an exact 100 counts as done; the image URL is then built from key and
					// loaded into the image row, which is now visible.
					if (time == 100){//上传成功
						progressBar.setVisibility(View.GONE);
						imageUrl = "http://images.example/"+key;
						showToast(context,"图片上传成功...");
						wish_image_rl.setVisibility(View.VISIBLE);
						logE(imageUrl);
						new ImageAsyncTask(context,wish_image,imageUrl).execute();
					}
					break;
			}
		}
	} ;
}
