/*
 * Edits an existing treasure record or creates a new one: init fills the form from a serialized
 * bean (edit mode) or from an optional category passed in (add mode). Name and price come from
 * inline dialogs and the date from a date picker. Description, type, photos and certificates come
 * from child activities, whose results onActivityResult writes back by request code. On save,
 * click checks name, type and photos, initUrl joins the photo and certificate URLs, and
 * editTreasure builds a JSON string and submits it with CommintTreasureTask, while delete goes
 * through DeleteTreasureTask. The fields bundle, td, listPic, listCert and cid carry state between
 * these steps.
 */
package com.melretro.cstone.yicaisg.treasure;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.been.TreasureCert;
import com.melretro.cstone.yicaisg.been.TreasureDetail;
import com.melretro.cstone.yicaisg.been.TreasureDetailBean;
import com.melretro.cstone.yicaisg.been.TreasurePic;
import com.melretro.cstone.yicaisg.task.CommintTreasureTask;
import com.melretro.cstone.yicaisg.task.DeleteTreasureTask;
import com.melretro.cstone.yicaisg.utils.DateUtils;
import com.melretro.cstone.yicaisg.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TreasureEditActivity extends BaseActivity {

	@ViewInject(R.id.editorTreasures_name_text)//显示实物信息
	private TextView tvName;
	@ViewInject(R.id.treasure_edit_price)
	private TextView tvPrice;
	@ViewInject(R.id.treasureedit_tv_time)
	private TextView tvTime;
	@ViewInject(R.id.treasureedit_tv_pic)
	private TextView tvPic;
	@ViewInject(R.id.treasureedit_tv_cert)
	private TextView tvCert;
	@ViewInject(R.id.treasureedit_tv_introduce_key_value)
	private TextView tvIntroduce;
	@ViewInject(R.id.treasureedit_tv_title)
	private TextView tvTitle;
	@ViewInject(R.id.treasureedit_tv_type)
	private TextView tvType;
	@ViewInject(R.id.treasureedit_tv_delete)//删除按钮
	private TextView tvDelete;

	private Intent intent;
	private EditText etIntroduce;
	private EditText etPrice;// 带文字输入框
	private AlertDialog.Builder dialog = null;
	private Bundle bundle;
	private int yearTime;
	private int monthTime;
	private int dayTime;
	/**
	 * Photo list returned by the photo editor (request code 2); it stays null until then, and
	 * while it is null initUrl falls back to td's photo list.
	 */
	private List<TreasurePic> listPic = null;
	/**
	 * Certificate list returned by the certificate editor (request code 3), with the same null
	 * fallback to td's certificate list.
	 */
	private List<TreasureCert> listCert = null;
	/**
	 * Snapshot of the record built from the incoming bean in edit mode; it stays null in add mode.
	 */
	private TreasureDetail td;
	private String urlCert = "";
	/**
	 * Record id kept as text, set only in edit mode and sent as the JSON id; add mode sends an
	 * empty id instead.
	 */
	private String id = null;
	/**
	 * Quoted, comma-joined URL lists that initUrl rebuilds on each save and that are spliced
	 * inside the JSON arrays.
	 */
	private String url = "";
	private String cid = "";

	@Override
	protected void initView() {
		setContentView(R.layout.editor_treasures);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// init reads the injected views, so injection has to happen before it.
		ViewUtils.inject(this);
		init();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	public void init() {
		// 获取Intent
		bundle = getIntent().getExtras();

		// 判断是编辑还是添加
		if (bundle != null && bundle.getSerializable("bean") != null) {
			// 显示实物信息
			TreasureDetailBean bean = (TreasureDetailBean) bundle.getSerializable("bean");
			// Each bean URL string is wrapped in a TreasurePic or TreasureCert, so td holds the
			// same list types that the image editors return.
			td = new TreasureDetail();
			td.setPrice(bean.getPrice());
			td.setBoughttime(bean.getDate());
			td.setDescript(bean.getDesc());
			td.setListP(new ArrayList<TreasurePic>());
			for (String picUrl : bean.getPiclist()) {
				TreasurePic tp = new TreasurePic();
				tp.setImage_url(picUrl);
				td.getListP().add(tp);
			}
			td.setListC(new ArrayList<TreasureCert>());
			for (String certUrl : bean.getCertlist()) {
				TreasureCert tc = new TreasureCert();
				tc.setImage_url(certUrl);
				td.getListC().add(tc);
			}
			tvName.setText(bean.getName());
			tvPrice.setText(td.getPrice());
			tvTime.setText(td.getBoughttime());
			tvIntroduce.setText(td.getDescript());
			tvPic.setText(td.getListP().size() + "");
			if (td.getListC() != null) {
				tvCert.setText(td.getListC().size() + "");
			}
			tvType.setText(bean.getCname());
			cid = bean.getCid() + "";
			// The id arrives as an int extra separate from the bean and is kept as text for the
			// JSON body.
			id = bundle.getInt("id") + "";
			showLog(id);

		} else {
			// 设置标题名
			tvTitle.setText("添加宝物");
			// 删除按钮设置不可见
			tvDelete.setVisibility(View.INVISIBLE);
			// 从分类列表添加时带入分类
			if (bundle != null) {
				// When opened from a category list, the category id and name come as string
				// extras; without a bundle the type stays empty, and save rejects an empty type.
				cid = bundle.getString("cid");
				tvType.setText(bundle.getString("type"));
			}
		}

	}

	// 实物编辑通用事件
	@OnClick({ R.id.treasureedit_ll_name, R.id.treasureeidt_ll_price,
			R.id.treasureeidt_ll_time, R.id.treasureeidt_ll_type,
			R.id.treasureeidt_ll_pic, R.id.treasureeidt_ll_cert,
			R.id.treasureeidt_ll_introduce, R.id.treasureedit_rl_back,
			R.id.treasureedit_iv_save, R.id.treasureedit_tv_delete })
	public void click(View v) {
		switch (v.getId()) {
		case R.id.treasureedit_ll_name:// 点击编辑实物名称
			dialog = new AlertDialog.Builder(this);

			dialog.setTitle("请输入宝物名称");
			View introduceView = LayoutInflater.from(this).inflate(
					R.layout.dialog_edit_introduce, null);
			etIntroduce = (EditText) introduceView
					.findViewById(R.id.et_introduce);
			dialog.setView(introduceView);
			dialog.setPositiveButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			// The listener that copies the trimmed input into the name view is on the button
			// labeled 确定; the other button only closes the dialog.
			dialog.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							tvName.setText(etIntroduce.getText().toString()
									.trim());
						}
					});
			dialog.create().show();
			break;
		case R.id.treasureeidt_ll_price:// 点击编辑实物价格
			dialog = new AlertDialog.Builder(this);
			dialog.setTitle("请输入购买价格");
			View priceView = LayoutInflater.from(this).inflate(
					R.layout.dialog_edit_treasure, null);
			etPrice = (EditText) priceView.findViewById(R.id.et_price);
			dialog.setView(priceView);
			dialog.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							tvPrice.setText(etPrice.getText().toString().trim());
						}
					});
			dialog.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			dialog.create().show();
			break;
		case R.id.treasureeidt_ll_time:// 点击编辑实物时间
			DatePickerDialog datePickerDialog = new DatePickerDialog(
					TreasureEditActivity.this,
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							yearTime = year;
							// Android passes a zero-based month, so one is added. The text is
							// year-month-day without zero padding, so month index 2 and day 5 end
							// in -3-5.
							monthTime = monthOfYear + 1;
							dayTime = dayOfMonth;
							String date = yearTime + "-" + monthTime + "-"
									+ dayTime;
							tvTime.setText(date);
						}
					}, 2016, 0, 1);
			datePickerDialog.show();
			break;
		case R.id.treasureeidt_ll_introduce:// 点击编辑实物介绍
			intent = new Intent(TreasureEditActivity.this,
					TreasureEditNameActivity.class);
			intent.putExtra("content", tvIntroduce.getText().toString());
			// Request codes 1 to 4 (description, photos, certificates, type) are matched again in
			// onActivityResult.
			startActivityForResult(intent, 1);// 第二个参数请求码
			break;
		case R.id.treasureeidt_ll_type:// 点击编辑实物类型
			intent = new Intent(TreasureEditActivity.this,
					TreasureTypeActivity.class);
			startActivityForResult(intent, 4);
			break;
		case R.id.treasureeidt_ll_pic:// 点击编辑实物照片
			intent = new Intent(TreasureEditActivity.this,
					TreasureEditPicActivity.class);
			// Only edit mode passes existing images, and it sends td's lists as loaded from the
			// bean, not a list the editor has already returned.
			if (bundle != null && bundle.containsKey("bean")) {
				Bundle bundlePic = new Bundle();
				bundlePic.putSerializable("imgList", (Serializable) td
						.getListP());
				intent.putExtras(bundlePic);
			}
			startActivityForResult(intent, 2);// 第二个参数请求码
			break;
		case R.id.treasureeidt_ll_cert:// 点击编辑实物证书
			intent = new Intent(TreasureEditActivity.this,
					TreasureEditCertActivity.class);
			if (bundle != null && bundle.containsKey("bean")) {
				Bundle bundleCert = new Bundle();
				bundleCert.putSerializable("imgList", (Serializable) td
						.getListC());
				intent.putExtras(bundleCert);
			}
			startActivityForResult(intent, 3);// 第二个参数请求码
			break;
		case R.id.treasureedit_rl_back:// 编辑实物界面返回键点击事件
			finish();
			break;
		case R.id.treasureedit_tv_delete:// 编辑实物界面删除键点击事件
			if (bundle.toString() != null && bundle.containsKey("id")) {
				deleteTreasure();
			}
			break;
		case R.id.treasureedit_iv_save:// 编辑实物界面保存键点击事件
			Log.d("tag", "name :" + tvName.getText().toString());

			// Checks run in the order name, type, photos; the first failure shows a toast and
			// returns before anything is sent.
			if (StringUtils.isEmpty(tvName.getText().toString())) {
				showToast("宝物名称不能为空...");
				return;
			}
			Log.d("tag", "type :" + tvType.getText().toString());
			if (StringUtils.isEmpty(tvType.getText().toString())) {
				showToast("宝物类型不能为空...");
				return;
			}
			// initUrl has to run here so that url reflects the latest photo list; an empty list
			// gives an empty url and blocks the save.
			initUrl();
			Log.d("tag", "url :" + url);
			if (StringUtils.isEmpty(url)) {
				showToast("宝物照片不能为空...");
				return;
			}
			editTreasure();
			break;
		}

	}

	// 初始化url集合字符串
	public void initUrl() {
		// 每次重新拼接，避免重复保存时累加
		url = "";
		urlCert = "";
		// A returned list takes precedence over td. Two photos a and b give "a","b", one photo
		// gives "a" with no comma, and none gives an empty string.
		if (listPic == null) {
			if (td != null && td.getListP() != null) {
				for (int i = 0; i < td.getListP().size(); i++) {
					if (i == td.getListP().size() - 1) {
						url = url + "\"" + td.getListP().get(i).getImage_url()
								+ "\"";
					} else {
						url = url + "\"" + td.getListP().get(i).getImage_url()
								+ "\"" + ",";
					}
				}
			}

		} else {
			for (int i = 0; i < listPic.size(); i++) {
				if (i == listPic.size() - 1) {
					url = url + "\"" + listPic.get(i).getImage_url() + "\"";
				} else {
					url = url + "\"" + listPic.get(i).getImage_url() + "\""
							+ ",";
				}
			}
		}

		// Certificates follow the same rule with the branches in reverse order; with no
		// certificates urlCert stays empty and the save still goes ahead.
		if (listCert != null) {
			for (int i = 0; i < listCert.size(); i++) {
				if (i == listCert.size() - 1) {
					urlCert = urlCert + "\"" + listCert.get(i).getImage_url()
							+ "\"";
				} else {
					urlCert = urlCert + "\"" + listCert.get(i).getImage_url()
							+ "\"" + ",";
				}
			}
			showLog(urlCert + "6666666666666666666");

		} else {
			if (td != null && td.getListC() != null) {
				for (int i = 0; i < td.getListC().size(); i++) {
					if (i == td.getListC().size() - 1) {
						urlCert = urlCert + "\""
								+ td.getListC().get(i).getImage_url() + "\"";
					} else {
						urlCert = urlCert + "\""
								+ td.getListC().get(i).getImage_url() + "\""
								+ ",";
					}
				}

			}
		}
	}

	// 调用编辑宝物接口
	public void editTreasure() {
		// An id extra makes this an update with that id; otherwise the same body is sent with an
		// empty id, which creates a new record.
		String item;
		// 编辑宝物
		if (bundle != null && bundle.containsKey("id")) {
			// Text fields go through JSONObject.quote, which adds surrounding quotes and escapes
			// special characters, while id and cid are wrapped in plain quotes and the URL lists
			// are inserted as already-quoted items.
			item = "{\"id\":\"" + id + "\",\"name\":" + JSONObject.quote(tvName.getText().toString())
							+ ",\"price\":" + JSONObject.quote(tvPrice.getText().toString())
							+ ",\"descript\":" + JSONObject.quote(tvIntroduce.getText().toString())
							+ ",\"piclist\":[" + url + "],\"certlist\":["
							+ urlCert + "],\"cid\":\"" + cid
							+ "\",\"cname\":" + JSONObject.quote(tvType.getText().toString())
							+ ",\"boughttime\":" + JSONObject.quote(tvTime.getText().toString()) + "}";
			// 添加宝物
		} else {
			item = "{\"id\":\"" + "" + "\",\"name\":" + JSONObject.quote(tvName.getText().toString())
							+ ",\"price\":" + JSONObject.quote(tvPrice.getText().toString())
							+ ",\"descript\":" + JSONObject.quote(tvIntroduce.getText().toString())
							+ ",\"piclist\":[" + url + "],\"certlist\":["
							+ urlCert + "],\"cid\":\"" + cid + "\",\"cname\":"
							+ JSONObject.quote(tvType.getText().toString())
							+ ",\"boughttime\":" + JSONObject.quote(tvTime.getText().toString()) + "}";
		}

		// Only result code 0 counts as success; it sets the refresh flag but, unlike delete, keeps
		// this screen open.
		new CommintTreasureTask(this, detailInfo.getTokeyn(), DateUtils.getTimeString(), "", item,
				new CommintTreasureTask.CreateMediaListener() {
					@Override
					public void doSuccess(int code) {
						showLog(code + "");
						if (code == 0) {
							showToast("保存成功!");
							// 宝库首页返回时刷新
							data.setRefresh(true);
						}
					}
				}).execute();
	}

	public void deleteTreasure() {
		// The id is read straight from the int extra; the click handler calls this only when the
		// bundle contains an id.
		new DeleteTreasureTask(this, detailInfo.getTokeyn(), DateUtils.getTimeString(), "", bundle.getInt("id"),
				new DeleteTreasureTask.CreateMediaListener() {
					@Override
					public void doSuccess(int erroCode) {
						// 正确删除数据
						if (erroCode == 0) {
							showToast("删除成功!");
							data.setRefresh(true);
							// RESULT_OK tells the calling screen that the record is gone before
							// this screen closes.
							setResult(RESULT_OK);
							finish();
						}
					}
				}).execute();

	}

	// 编辑实物时修改数据回显到主界面
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each result updates only the form state for its own request code; a cancelled result
		// leaves the previous values in place.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			tvIntroduce.setText(data.getStringExtra("context"));
		}
		if (requestCode == 2 && resultCode == RESULT_OK && data.toString() != null) {
			// The stored list takes the place of td's list only when initUrl next builds the URL
			// strings; the count views are not updated here.
			listPic = (List<TreasurePic>) data.getExtras().getSerializable(
					"imgEdit");
			showLog(listPic.toString());
		}
		if (requestCode == 3 && resultCode == RESULT_OK && data.toString() != null) {
			listCert = (List<TreasureCert>) data.getExtras().getSerializable(
					"imgCert");
			showLog(listCert.toString());
		}
		if (requestCode == 4 && resultCode == RESULT_OK && data.toString() != null) {
			tvType.setText(data.getStringExtra("type"));
			// The type screen returns both the display name and the category id, which keeps
			// tvType and cid in step.
			cid = data.getStringExtra("cid");
		}
	}
}
