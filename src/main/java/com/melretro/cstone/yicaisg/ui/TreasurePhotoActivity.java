/*
 * Lets the user build a list of treasure photos. The list starts from the "list" extra, or empty,
 * and is shown in a grid. The add area opens MyTakePhotoActivity while its label reads 添加照片; when
 * the label reads 保存, it returns the adapter's list to the caller with RESULT_OK. A returned photo
 * path is uploaded under a fresh key. Upload progress reaches mHandler, which drives a horizontal
 * progress bar, blocks clicks through isClickOk, and at 100% adds a TreasurePic built from the
 * key. The right title button switches delete mode on and off, saving and then restoring the
 * add/save label.
 */
package com.melretro.cstone.yicaisg.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.adapter.TreasurePhotoAdapter;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;
import com.melretro.cstone.yicaisg.been.TreasurePic;
import com.melretro.cstone.yicaisg.utils.QiniuUploadUtils;
import com.melretro.cstone.yicaisg.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TreasurePhotoActivity extends BaseFunctionActivity implements AdapterView.OnItemClickListener {

	private TreasurePhotoActivity activity;
	private RelativeLayout tp_addimg_rl;
	private TreasurePhotoAdapter adapter;
	private GridView treasurephoto_gv;
	private TextView tp_addOfsave_text;
	/**
	 * Request code used to match the MyTakePhotoActivity result.
	 */
	private final int TREASUR_PHOTO = 57;
	private RelativeLayout tp_out_RL;
	private ProgressBar progressBar;
	/**
	 * Goes false on the first progress message and back to true only at 100%; while false,
	 * widgetClick ignores every click, back included.
	 */
	private boolean isClickOk = true;
	private List<TreasurePic> list;
	private String imgUrl= "";
	/**
	 * New for each upload; the handler builds the image URL from whatever key is current when 100%
	 * arrives.
	 */
	private String key= "";
	private String suffix;
	/**
	 * Add/save label saved when delete mode is entered, restored when it is left.
	 */
	private String saveStr= "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if(intent.getSerializableExtra("list") != null){
			list = (List<TreasurePic>) intent.getSerializableExtra("list");
		}else{
			list = new ArrayList<TreasurePic>();
		}
		setAdapter();
	}

	@Override
	protected void initView() {
		activity = this;
		BaseSetContentView(R.layout.treasure_photo);
		progressbar.setVisibility(View.GONE);
		setBaseTitle("添加照片");
		setBaseRightView("编辑");
		tp_addimg_rl = $(R.id.tp_addimg_rl);
		treasurephoto_gv = $(R.id.treasurephoto_gv);
		tp_out_RL = $(R.id.tp_out_RL);
		tp_addOfsave_text = $(R.id.tp_addOfsave_text);
		
	}

	
	
	
	public void setAdapter(){
		if(list != null){
			adapter = new TreasurePhotoAdapter(activity, list);
			// A non-empty starting list sets the label to 保存, so the add area returns the list;
			// otherwise the label stays as the layout sets it.
			if(list.size()>0){
				tp_addOfsave_text.setText("保存");
			}
		}else {
			adapter = new TreasurePhotoAdapter(activity, new ArrayList<TreasurePic>());
		}
		treasurephoto_gv.setAdapter(adapter);
		
	}
	
	private void fillData(List<TreasurePic> list){
		adapter.setList(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void initEvent() {
		back.setOnClickListener(this);
		tp_addimg_rl.setOnClickListener(this);
		function.setOnClickListener(this);
		treasurephoto_gv.setOnItemClickListener(this);
	}

	@Override
	protected void widgetClick(View v) {
		if(isClickOk){
			switch (v.getId()) {
			case R.id.back:
				activity.finish();
				break;
			case R.id.function:
				// The label is saved only on entering edit mode, so pressing 完成 brings back the
				// label from before editing.
				if(functionView.getText().equals("编辑")){
					saveStr = tp_addOfsave_text.getText().toString();
				}
				if(functionView.getText().equals("编辑")){
					functionView.setText("完成");
					adapter.setShowDelete(true);
					tp_addOfsave_text.setText("添加照片");
				}else{
					functionView.setText("编辑");
					adapter.setShowDelete(false);
					tp_addOfsave_text.setText(saveStr);
				}
				adapter.notifyDataSetChanged();
				break;
			case R.id.tp_addimg_rl:
				// The action depends only on the current label text: 添加照片 takes a photo, any other
				// text returns the list.
				if("添加照片".equals(tp_addOfsave_text.getText().toString())){
					Intent intent= new Intent(activity,MyTakePhotoActivity.class);
					startActivityForResult(intent, TREASUR_PHOTO);
				}else{
					Intent intent= new Intent();
					// The cast is needed because putExtra takes a Serializable, not a List.
					intent.putExtra("list", (Serializable)adapter.getList());
					setResult(Activity.RESULT_OK,intent);
					finish();
				}
				
				break;
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);
		 
		 
		 if(resultCode == Activity.RESULT_OK){
			 // Only an OK result from the photo screen is handled, and it must carry the file path
			 // under "path".
			 if(requestCode == TREASUR_PHOTO){
				 //创建进度条
				 createTimeProgress();
				 //上传图片到服务器
				 uploadImg(data.getStringExtra("path"));
			 }
		 }
		
	}
	/**
	 * 上传照片到七牛
	 */
	private void uploadImg(String path) {
		key= StringUtils.createKey();
		// Takes the text after the last dot, e.g. "dir/a.b.jpg" gives "jpg"; a path with no dot
		// gives the whole path.
		String [] arr = path.split("\\.");
		suffix = arr[arr.length-1];
		logE("suffix : " + suffix);
		logE(path + " / " + key);
		QiniuUploadUtils.uploadPic(key, path, new QiniuUploadUtils.OnUploadImageToQiniuListener() {
			
			@Override
			public void onUpload(String key, double percent) {
				// The upload callback passes the fraction done as a Double under what 0; the
				// Handler brings it back to the main thread before any view is touched.
				mHandler.sendMessage(Message.obtain(mHandler, 0,percent));
			
			}
		});
	}
	
	/**
	 * 七牛上传进度
	 */
		private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					isClickOk = false;
					
					
					// The fraction is scaled and then truncated, e.g. 0.999 gives 99, so only a
					// full 1.0 reaches 100 and finishes the upload.
					double tempTime = (Double)msg.obj*100;
					int time = (int)tempTime;
					
					progressBar.setProgress(time);
					if(time == 100){
						progressBar.setVisibility(View.GONE);
						
						// The stored URL is a fixed prefix plus the upload key.
						imgUrl = "http://images.example/" + key;
						showToast(activity, "图片上传成功...");
						logE(imgUrl);
						TreasurePic tp = new TreasurePic();
						tp.setImage_url(imgUrl);
						list.add(tp);
						fillData(list);
						
						// After a successful upload the add area returns the list, and the title
						// button goes back to 编辑.
						tp_addOfsave_text.setText("保存");
						functionView.setText("编辑");
						isClickOk = true;
						
					}
					break;
				}
			}
		};
		/**
		 * 创建进度条
		 */
		private void createTimeProgress(){
			
				if(progressBar== null){
					// Built only once, at full screen width; a top padding of half the screen
					// height moves the bar to the middle. Later uploads reuse it, set to 0 and
					// shown again.
					progressBar = new ProgressBar(
							activity, null,
							android.R.attr.progressBarStyleHorizontal);
					
					progressBar.setLayoutParams(new ViewGroup.LayoutParams(
							data.getScreenWeight(), ViewGroup.LayoutParams.WRAP_CONTENT));
					progressBar.setPadding(35, data.getScreenHeight()/2, 35, 0);
					tp_out_RL.addView(progressBar);
				}else{
					progressBar.setProgress(0);
					progressBar.setVisibility(View.VISIBLE);
				}
			}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			 // Tapping a grid item only attaches the listener to that row's delete icon; the photo
			 // is removed after a tap on the icon and the 确认 button.
			 ImageView delete = (ImageView) view.findViewById(R.id.treasurephoto_delete);
			 delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		            builder.setMessage("是否删除照片?");
					builder.setPositiveButton("确认",
			                new android.content.DialogInterface.OnClickListener() {
								@Override
				                public void onClick(DialogInterface dialog, int which) {
				                	List<TreasurePic> list = adapter.getList();
				                	// Removes the photo at the tapped position from the adapter's
				                	// list, then redraws the grid.
				                	list.remove(position);
									adapter.setList(list);
									adapter.notifyDataSetChanged();
				                	dialog.dismiss();
				                }
			               });
					builder.setNegativeButton("取消",
			                new android.content.DialogInterface.OnClickListener() {
				                public void onClick(DialogInterface dialog, int which) {
				                	dialog.dismiss();
				        	}
					});
					builder.create().show();
				}
			});
			
		}
		

}
