/*
 * Form for adding a delivery address. The city is picked in CitiesActivity, which returns a
 * space-separated string under request code 1. Saving checks for a non-empty name, an 11-character
 * phone and a chosen city. It then builds a JSON string by hand and submits it with
 * CommitAddressTask, and the screen closes when the task reports success. initView binds the
 * fields, initEvent attaches the listeners, and widgetClick handles each click.
 */
package com.melretro.cstone.yicaisg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;
import com.melretro.cstone.yicaisg.task.CommitAddressTask;
import com.melretro.cstone.yicaisg.utils.StringUtils;

public class AddNewAddressActivity extends BaseFunctionActivity{
	
	private static final long serialVersionUID = 1L;

	//选择城市
	private RelativeLayout selectCity;
	
	//收件人基本信息
	private EditText name,address_Phone,address_Zipcode ;
	
	//详细地址
	private EditText addressDetail;
	
	//城市
	private TextView addressCity;
	
	//提交
	private RelativeLayout saveAddress;

	private CommitAddressTask commitAddressTask;

	private AddNewAddressActivity context;
	
	@Override
	protected void initView() {
		BaseSetContentView(R.layout.address_detail);
		setBaseTitle("添加新地址");
		
		// Hidden at once because this form loads nothing on open; progress is shown with the
		// dialog only while saving.
		progressbar.setVisibility(View.GONE);
		context = this;
		
		selectCity=$(R.id.selectCity);
		saveAddress=$(R.id.saveAddress);
		
		addressCity= $(R.id.addressCity);
		
		name= $(R.id.address_Name);
		address_Phone= $(R.id.address_Phone);
		address_Zipcode= $(R.id.address_Zipcode);
		
		addressDetail= $(R.id.addressDetail);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//将此activity加入到应用程序栈中的集合中
		appManager.addActivity(this);
	}
	
	@Override
	protected void initEvent() {
		back.setOnClickListener(this);
		selectCity.setOnClickListener(this);
		saveAddress.setOnClickListener(this);
	};
	
	@Override
	protected void widgetClick(View v){
		switch (v.getId()) {
		case R.id.selectCity:
			Intent intent=new Intent(context,CitiesActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.saveAddress:
			// Checks run in order and the first failure shows a toast and returns, so nothing is
			// sent until all three pass.
			if(StringUtils.isEmpty(name.getText().toString())){
				Toast.makeText(context, "请正确的输入收件人姓名...", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Only the character count of the phone field is checked, so any 11 characters pass.
			if(address_Phone.length()!=11){
				Toast.makeText(context, "不是标准的电话号码...", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if(addressCity.getText().toString().equals("")){
				Toast.makeText(context, "请选择城市信息...", Toast.LENGTH_SHORT).show();
				return;
			}
			
			String json=makeAddressJson();
			
			showProgressDialog();
			// The two empty strings fill the timestamp and sign slots; the dialog is dismissed and
			// the activity finished only in doSuccess.
			commitAddressTask = new CommitAddressTask(context, detailInfo.getTokeyn(), "",
					"", json, new CommitAddressTask.CreateMediaListener() {

						@Override
						public void doSuccess() {
							dissmissDialog();
							Toast.makeText(context, "添加成功...", Toast.LENGTH_SHORT).show();
							finish();
							
						}
					});
			commitAddressTask.execute();
			break;

		case R.id.back:
			finish();
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 if(requestCode == 1){
	            if(resultCode == RESULT_OK){
	                // The picked city text arrives under "citys" and is shown as is;
	                // makeAddressJson later splits it on spaces.
	                String result = data.getStringExtra("citys");
	                addressCity.setText(result);
	            }
	        }
	}
	
	private String makeAddressJson(){
		// Expects "province city" or "province city district"; "A B C" gives three parts and adds
		// a district key, while "A B" leaves that key out.
		String[] city=addressCity.getText().toString().split(" ");

		StringBuilder sb=new StringBuilder();
		
		sb.append("{");
		
			// id is always empty, which marks a new address, and is_default is always "1", so each
			// added address is sent as the default.
			sb.append("\"id\":\"").append("").append("\"").append(",");
			sb.append("\"receiver\":\"").append(name.getText().toString()).append("\"").append(",");
			sb.append("\"mobile\":\"").append(address_Phone.getText().toString()).append("\"").append(",");
			sb.append("\"province\":\"").append(city[0]).append("\"").append(",");
			sb.append("\"city\":\"").append(city[1]).append("\"").append(",");
			if(city.length>2){
				sb.append("\"district\":\"").append(city[2]).append("\"").append(",");				
			}
			sb.append("\"zipcode\":\"").append(address_Zipcode.getText().toString()).append("\"").append(",");
			sb.append("\"address\":\"").append(addressDetail.getText().toString()).append("\"").append(",");
			sb.append("\"is_default\":\"").append(1).append("\"");
		
		sb.append("}");
		
		return  sb.toString();
		
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
