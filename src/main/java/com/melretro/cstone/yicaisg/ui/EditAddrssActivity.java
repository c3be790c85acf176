/*
 * Edits one shipping address and posts it as JSON. The fields start from the launching Intent's
 * extras, and a city picker fills the region text through onActivityResult. The save button checks
 * the input before makeAddressJson builds the body that CommitAddressTask sends, and success
 * closes the screen.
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
import com.melretro.cstone.yicaisg.task.CommitAddressTask.CreateMediaListener;
import com.melretro.cstone.yicaisg.utils.StringUtils;

public class EditAddrssActivity extends BaseFunctionActivity
{
	private EditAddrssActivity context;

	private EditText address_Name;
	private EditText address_Phone;
	private EditText address_Zipcode;
	private TextView addressCity;
	private EditText addressDetail;
	private RelativeLayout saveAddress;
	/**
	 * Kept from initAddressData so that makeAddressJson can read the "id" extra later.
	 */
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// initAddressData writes into views that only initView assigns, so initView must have run
		// before this call.
		initAddressData();
	}

	@Override
	protected void initView()
	{
		context = this;
		BaseSetContentView(R.layout.address_detail);
		setBaseTitle("编辑地址");
		address_Name = $(R.id.address_Name);
		address_Phone = $(R.id.address_Phone);
		address_Zipcode = $(R.id.address_Zipcode);
		addressCity = $(R.id.addressCity);
		addressDetail = $(R.id.addressDetail);
		saveAddress = $(R.id.saveAddress);
	}

	/** 初始化地址数据 */
	private void initAddressData()
	{
		intent = getIntent();
		address_Name.setText(intent.getStringExtra("receiver"));
		address_Phone.setText(intent.getStringExtra("mobile"));
		address_Zipcode.setText(intent.getStringExtra("zCode"));
		addressCity.setText(intent.getStringExtra("city"));
		addressDetail.setText(intent.getStringExtra("address"));
	}

	@Override
	protected void initEvent()
	{
		back.setOnClickListener(this);
		addressCity.setOnClickListener(this);
		saveAddress.setOnClickListener(this);

	}

	@Override
	protected void widgetClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back:
			finish();
			break;
		case R.id.addressCity:
			Intent intent = new Intent(context, CitiesActivity.class);
			// Request code 2 is the one onActivityResult checks before it accepts the picked
			// region.
			startActivityForResult(intent, 2);
			break;
		case R.id.saveAddress:
			// Checks run in order and stop at the first failure: a non-empty name, then a phone
			// field of exactly 11 characters, then a non-empty city. The zipcode and the detail
			// address are not checked.
			if (StringUtils.isEmpty(address_Name.getText().toString()))
			{
				Toast.makeText(context, "请正确的输入收件人姓名...", Toast.LENGTH_SHORT).show();
			} else
			{
				if (address_Phone.length() != 11)
				{
					Toast.makeText(context, "不是标准的电话号码...", Toast.LENGTH_SHORT)
							.show();
				} else
				{
					if (addressCity.getText().toString().equals(""))
					{
						Toast.makeText(context, "请选择城市信息...",
								Toast.LENGTH_SHORT).show();
					} else
					{
						commitAddress(makeAddressJson());
					}
				}
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == 2 && data != null)
		{
			// When data is null, the current city text stays as it is.
			String result = data.getStringExtra("citys");
			addressCity.setText(result);
		}
	}

	/** 提交地址信息 */
	private void commitAddress(String address)
	{
		// The dialog is dismissed only in doSuccess, which also closes the screen.
		showProgressDialog("请稍候...");
		new CommitAddressTask(context,detailInfo.getTokeyn(), "", "",
				address, new CreateMediaListener()
				{
					@Override
					public void doSuccess()
					{
						context.dissmissDialog();
						Toast.makeText(context, "操作成功..", Toast.LENGTH_SHORT)
								.show();
						finish();
					}
				}).execute();
	}

	/** 转义json字符串中的反斜杠和引号 */
	private static String escapeJson(String value)
	{
		// Backslashes are doubled before quotes are escaped. In the other order, the backslash
		// added before each quote would be doubled as well. For example, a"b becomes a\"b.
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/** 得到地址的json格式 */
	private String makeAddressJson()
	{
		// The region text is split on single spaces into province, city and an optional district,
		// so "A B C" fills all three. addr[1] is read unconditionally, so the text must hold at
		// least two words.
		String[] addr = addressCity.getText().toString().split(" ");
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		// The id comes from the Intent as an int and is written as a quoted string, giving "-1"
		// when the extra is absent. Every value in this object is quoted.
		sb.append("\"id\":\"")
				.append(intent.getIntExtra("id", -1))
				.append("\"").append(",");
		sb.append("\"receiver\":\"")
				.append(escapeJson(address_Name.getText().toString())).append("\"")
				.append(",");
		sb.append("\"mobile\":\"")
				.append(escapeJson(address_Phone.getText().toString())).append("\"")
				.append(",");
		sb.append("\"province\":\"").append(escapeJson(addr[0])).append("\"").append(",");
		sb.append("\"city\":\"").append(escapeJson(addr[1])).append("\"").append(",");
		if (addr.length > 2)
		{
			sb.append("\"district\":\"").append(escapeJson(addr[2])).append("\"")
					.append(",");
		}
		sb.append("\"zipcode\":\"")
				.append(escapeJson(address_Zipcode.getText().toString())).append("\"")
				.append(",");
		sb.append("\"address\":\"")
				.append(escapeJson(addressDetail.getText().toString())).append("\"")
				.append(",");
		// is_default is always "1" and has no trailing comma, which closes the field list that
		// each earlier field ended with a comma.
		sb.append("\"is_default\":\"").append(1).append("\"");
		sb.append("}");
		return sb.toString();
	}
}
