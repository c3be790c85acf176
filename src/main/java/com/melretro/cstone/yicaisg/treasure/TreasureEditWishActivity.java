/*
 * Creates or edits a wish through a four-row list of name, expected date, estimated cost and hint
 * photo. Row text lives in the values array: it is filled from the intent extras when editing, and
 * each dialog writes one slot and then calls init to rebuild the list from it. A picked photo is
 * uploaded and its address is kept in pic. Publishing packs id, name, price, pic and date into a
 * JSON string for AddWishTask, while delete posts the id to the server and closes the screen when
 * the reply reports success.
 */
package com.melretro.cstone.yicaisg.treasure;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.been.TreasureImg;
import com.melretro.cstone.yicaisg.task.AddWishTask;
import com.melretro.cstone.yicaisg.ui.MyTakePhotoActivity;
import com.melretro.cstone.yicaisg.utils.QiniuUploadUtils;
import com.melretro.cstone.yicaisg.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TreasureEditWishActivity extends BaseActivity{
	@ViewInject(R.id.treasure_lv_editwish)
	private ListView lvAddTreasure;
	@ViewInject(R.id.treasure_tv_addwish_title)
	private TextView tvTitle;
	@ViewInject(R.id.treasure_tv_edit)
	private TextView tvDelete;
	private TreasureEditWishActivity context;
	private List<Map<String, Object>> list;
	private List<TreasureImg> listUrl;
	/**
	 * Row labels in display order; index i here pairs with values[i], so positions 0 to 3 in the
	 * click handler mean name, date, price and photo.
	 */
	private String[] info = new String[]{"愿望名称","期望实现时间","预计花费金额","提示照片(1)张"};
	/**
	 * Shown text of each row; slots stay null until set from extras or a dialog, and a null
	 * values[0] blocks publishing.
	 */
	private String[] values = new String[4];
	private AlertDialog.Builder dialog;
	private EditText editPrice,editName;
	private int currentProgress = 0;
	private HttpHandler<String> handler;
	private String path = "http://203.0.113.10/updateFile/update.action";
	private String url = null;
	/**
	 * Photo address sent with the wish; it starts from the pic extra when editing and is replaced
	 * only once an upload reports completion.
	 */
	private String pic = null;
	private RequestParams params;
	private static final int REQUEST_CODE = 1;
	private Bundle bundle;
	/**
	 * Server id of the wish being edited; it stays null for a new wish, which makeItem then sends
	 * as an empty string.
	 */
	private String id = null;
	private int yearTime,monthTime,dayTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		getData();
		init();
		clickItem();
	}
	public void getData(){
		bundle = this.getIntent().getExtras();
		// A non-empty extras bundle means an existing wish is being edited; otherwise the delete
		// control is hidden.
		if (bundle!=null&&bundle.size()!=0) {
			values[0] = bundle.getString("name");
			values[1] = bundle.getString("time");
			values[2] = bundle.getString("price");
			pic = bundle.getString("pic");
			// The photo row shows no text even when a pic address came with the extras.
			values[3] = "";
			this.tvTitle.setText(bundle.getString("name"));
			this.id = bundle.getString("id");
		}else {
			tvDelete.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Rebuilds the row maps and sets a fresh SimpleAdapter on every call, so each dialog ends by
	 * calling it to show the updated values; a null value shows as an empty cell.
	 */
	public void init(){
		list = new ArrayList<Map<String,Object>>();
		for (int i = 0; i < info.length; i++) {
			Map<String,Object> map = new HashMap<String, Object>();
			map.put("key", info[i]);
			map.put("value", values[i]);
			list.add(map);
		}
		SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.listview_addwish_item, new String[]{"key","value"}, new int[]{R.id.addwish_tv_key,R.id.addwish_tv_value});
		lvAddTreasure.setAdapter(adapter);
	}
	public void clickItem(){
		lvAddTreasure.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position,
					long rowId) {
				if(position==0){//愿望名称
					setListName(position);
				}else{
					if(position==1){//期望实现时间
						// The picker always opens on 1 January 2016 (month index 0), not on the
						// date already stored for the row.
						DatePickerDialog  datePickerDialog =  new DatePickerDialog(TreasureEditWishActivity.this, 
								new DatePickerDialog.OnDateSetListener() {
									@Override
									public void onDateSet(DatePicker view, int year, int monthOfYear,
											int dayOfMonth) {
										yearTime = year;
									    // DatePicker months are zero-based: picking 5 March 2016
									    // gives monthOfYear 2, and the stored text becomes
									    // 2016/3/5.
									    monthTime = monthOfYear+1;
									    dayTime = dayOfMonth;
									    String date = yearTime+"/"+monthTime+"/"+dayTime;
									    values[position] = date;
									    init();
									}
								}, 
								2016, 0, 1);
						datePickerDialog.show();
					}else if(position==2){//预计花费金额
						dialog = new AlertDialog.Builder(TreasureEditWishActivity.this);
						dialog.setTitle("预计花费金额");
						LayoutInflater inflater = LayoutInflater.from(TreasureEditWishActivity.this);
						View priceView = inflater.inflate(R.layout.dialog_wish_name, null);
						editPrice = (EditText) priceView.findViewById(R.id.et_name);
						dialog.setView(priceView);
						dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Appends the 元 unit to whatever was typed, so 300 becomes 300元;
								// editWish strips it again before sending.
								values[position] = editPrice.getText().toString()+"元";
								init();
							}
						});
						dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								init();
							}
						});
						dialog.create().show();
					}else if(position ==3){//提示照片上传
						// The photo screen's result comes back through onActivityResult under
						// REQUEST_CODE.
						Intent intent = new Intent(context,MyTakePhotoActivity.class);
						startActivityForResult(intent , REQUEST_CODE);
					}
				}
			}
			
		});
	}
	@OnClick(value={R.id.treasure_iv_addwish_bottome,R.id.treasure_rl_back,R.id.treasure_tv_edit})
	public void click(View v){
		switch (v.getId()) {
		case R.id.treasure_iv_addwish_bottome://发布
			// Only a null name is rejected; an empty string confirmed in the name dialog still
			// publishes.
			if (values[0]!=null) {
				editWish();
			}else {
				this.showToast("愿望名称不能为空...");
			}
			break;
		case R.id.treasure_tv_edit://删除
			// Delete needs a non-null id in the extras; with no id the click does nothing.
			if (bundle.containsKey("id")) {
				if (bundle.getString("id")!=null) {
					deleteWish();
				}
			}
			break;
		case R.id.treasure_rl_back:
			finish();
			break;
		default:
			break;
		}
	}
	public void deleteWish(){
		params = new RequestParams();
		params.addBodyParameter("token", detailInfo.getTokeyn());
		params.addBodyParameter("timestamp", "1");
		params.addBodyParameter("sign", "1");
		params.addBodyParameter("id",bundle.getString("id"));
		MyApplication.getMyApp().getHttpUtils().send(HttpRequest.HttpMethod.POST, 
				"http://api.example/api/treature.delete.wish.php", 
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						showToast("数据加载失败!");
					}

					@SuppressWarnings("deprecation")
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						// Success is judged by the raw reply containing the text true anywhere,
						// not by parsing it as JSON.
						if (response.result.contains("true")) {
							showToast("删除成功!");
							finish();
						}else {
							showToast("删除失败!");
						}
					}
			
		});
	}
	public void editWish(){
		// The 元 suffix added by the price dialog is removed so the bare number is sent, e.g. 300元
		// becomes 300; a price that was never set stays null.
		String item = makeItem(id, values[0], values[2] == null ? null : values[2].replace("元", ""), pic, values[1]);
		showProgressDialog();
		new AddWishTask(context, detailInfo.getTokeyn(), "", "", item, new AddWishTask.CreateMediaListener() {
			
			@Override
			public void doSuccess(int erroCode) {
				context.dissmissDialog();
				// The progress dialog closes for every code, but only code 0 reports success and
				// closes the screen; any other code leaves the form open.
				if (erroCode==0) {
					showToast("愿望添加成功...");
					context.finish();
				}
			}
		}).execute();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only a successful photo pick is handled; the returned file path is uploaded under a
		// freshly created key.
		if (requestCode==REQUEST_CODE&&resultCode==RESULT_OK) {
			String path = data.getStringExtra("path");
			logD(path);
			uploadImg(StringUtils.createKey(), path);
			showToast("图片上传成功!");
		}
	}
	private void uploadImg(String key, String path){
		QiniuUploadUtils.uploadPic(key, path, new QiniuUploadUtils.OnUploadImageToQiniuListener() {
			
			@Override
			public void onUpload(String url, double scale) {
				// The listener can report several times during one upload; pic changes only when
				// scale is exactly 1.0, so publishing before that sends the previous address.
				if (scale == 1.0) {
					pic = "http://images.example/" + url;
				}
			}
		});
	}
	/**
	 * Builds the JSON by hand, with JSONObject.quote adding quotes and escaping to each value;
	 * quote turns null into an empty string, so a new wish sends id as "". The keys go out in the
	 * order id, name, price, pic, wishtime.
	 */
	private String makeItem(String id, String name, String price, String imgUrl, String time){
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		sb.append("\"").append("id").append("\":").append(JSONObject.quote(id)).append(",");
		sb.append("\"").append("name").append("\":").append(JSONObject.quote(name)).append(",");
		sb.append("\"").append("price").append("\":").append(JSONObject.quote(price)).append(",");
		sb.append("\"").append("pic").append("\":").append(JSONObject.quote(imgUrl)).append(",");
		sb.append("\"").append("wishtime").append("\":").append(JSONObject.quote(time));
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Text dialog for the name row; the button labelled 确定 is attached as the negative button and
	 * is the one that stores the typed text, while 取消 only rebuilds the list.
	 */
	private void setListName(final int position){
		dialog = new AlertDialog.Builder(context);
		dialog.setTitle("愿望名称");
		LayoutInflater inflater = LayoutInflater.from(context);
		View nameView = inflater.inflate(R.layout.dialog_wish_name, null);
		editName = (EditText) nameView.findViewById(R.id.et_name);
		dialog.setView(nameView);
		dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				init();
			}
		});
		dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				values[position] = editName.getText().toString();
				init();
			}
		});
		dialog.create().show();
	}
	@Override
	protected void initView() {
		setContentView(R.layout.treasure_editwish_activity);
		// clickItem, setListName and editWish all use context, so it has to be assigned before any
		// of them runs.
		context = this;
	}

}
