/*
 * Edits the invoice choice for an order: whether to issue one, personal or company type, the title
 * and the content, all kept in the shared detailInfo object. The screen is rebuilt from detailInfo
 * when it opens. The issue toggles write setSelectInvoice at once. Confirm stores a JSON string
 * and returns the type as the result. onDestroy writes type, content index and title back and
 * saves detailInfo through sp on every exit, including back.
 */
package com.melretro.cstone.yicaisg.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;

/**
 * 发票Activity
 * */
public class InvoiceInformationActivity extends BaseFunctionActivity {
	private Context context;
	private LinearLayout invoiceInformation_NotDevelopmentTicket_LL,// 不开发票
			invoiceInformation_DevelopmentTicket_LL,// 开发票
			invoiceInformation_layout7;// 发票内容选择
	private ImageView invoiceInformation_NotDevelopmentTicket_img,// 不开发票点击样式
			invoiceInformation_DevelopmentTicket_img,// 开发票点击样式
			incoiceInformation_confirm_img,// 确定
			persons_invoice_img,// 个人
			gongsi_invoice_img;// 公司
	private EditText invoiceInformation_title_edit;// 发票抬头
	private RelativeLayout invoiceInformation_showInvoice_RL;// 是否开发票
	private TextView invoiceInformation_content_text;// 发票内容
	// 是否开发票 0 不开发票 1 开发票
	private String give = "0";
	// type 0 个人发票 1公司发票
	private String type = "";
	private String title = "";
	private String content = "产品名";
	// 发票是否选择为开发票
	private boolean isUseInvoice = false;

	/**
	 * Index into invoiceContents for the checked row of the content dialog; it is restored in
	 * onCreate and saved in onDestroy.
	 */
	private int position = 0;

	private String[] invoiceContents = { "产品名", "礼品" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initInvoiceUiData uses the views assigned by initView, so it can only run once initView
		// has set them.
		initInvoiceUiData();
		position = detailInfo.getInvoicePosition();
	}

	@Override
	protected void initView() {
		context = this;
		BaseSetContentView(R.layout.invoice_information);
		setBaseTitle("发票信息");
		invoiceInformation_NotDevelopmentTicket_LL = $(R.id.invoiceInformation_NotDevelopmentTicket_LL);
		invoiceInformation_NotDevelopmentTicket_img = $(R.id.invoiceInformation_NotDevelopmentTicket_img);
		invoiceInformation_DevelopmentTicket_img = $(R.id.invoiceInformation_DevelopmentTicket_img);
		invoiceInformation_DevelopmentTicket_LL = $(R.id.invoiceInformation_DevelopmentTicket_LL);
		invoiceInformation_showInvoice_RL = $(R.id.nvoiceInformation_showInvoice_RL);
		invoiceInformation_content_text = $(R.id.invoiceInformation_content_text);
		incoiceInformation_confirm_img = $(R.id.incoiceInformation_confirm_img);
		invoiceInformation_title_edit = $(R.id.invoiceInformation_title_edit);
		invoiceInformation_layout7 = $(R.id.invoiceInformation_layout7);
		persons_invoice_img = $(R.id.persons_invoice_img);
		gongsi_invoice_img = $(R.id.gongsi_invoice_img);
	}

	@Override
	protected void initEvent() {
		invoiceInformation_NotDevelopmentTicket_LL.setOnClickListener(this);
		invoiceInformation_DevelopmentTicket_LL.setOnClickListener(this);
		incoiceInformation_confirm_img.setOnClickListener(this);
		invoiceInformation_layout7.setOnClickListener(this);
		persons_invoice_img.setOnClickListener(this);
		gongsi_invoice_img.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.invoiceInformation_NotDevelopmentTicket_LL:
			// Clearing type means a later switch back to issuing starts again from a personal
			// invoice.
			give = "0";
			type = "";
			// detailInfo is updated straight away, so the choice sticks even if the screen is left
			// without confirming.
			detailInfo.setSelectInvoice(false);
			invoiceInformation_NotDevelopmentTicket_img
					.setBackgroundResource(R.drawable.payment_order_listitem_selected);
			invoiceInformation_DevelopmentTicket_img
					.setBackgroundResource(R.drawable.payment_order_listitem_unselected);
			invoiceInformation_showInvoice_RL.setVisibility(View.GONE);
			break;
		case R.id.invoiceInformation_DevelopmentTicket_LL:
			// Choosing to issue defaults to a personal invoice ("0") unless a type was already
			// picked on this screen or restored from the saved choice.
			give = "1";
			if ("".equals(type))
				type = "0";
			detailInfo.setSelectInvoice(true);
			invoiceInformation_DevelopmentTicket_img
					.setBackgroundResource(R.drawable.payment_order_listitem_selected);
			invoiceInformation_NotDevelopmentTicket_img
					.setBackgroundResource(R.drawable.payment_order_listitem_unselected);
			invoiceInformation_showInvoice_RL.setVisibility(View.VISIBLE);
			break;

		case R.id.persons_invoice_img:// 个人发票
			type = "0";
			persons_invoice_img
					.setBackgroundResource(R.drawable.persons_invoice_select);
			gongsi_invoice_img
					.setBackgroundResource(R.drawable.gongsi_invoice_unselect);
			break;
		case R.id.gongsi_invoice_img:// 公司发票
			type = "1";
			persons_invoice_img
					.setBackgroundResource(R.drawable.persons_invoice_unselect);
			gongsi_invoice_img
					.setBackgroundResource(R.drawable.gongsi_invoice_select);
			break;

		case R.id.invoiceInformation_layout7:
			// The dialog checks the row at position. Choosing a row updates the label, the content
			// value sent in the JSON, and position together, so all three stay in step.
			new AlertDialog.Builder(context)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setSingleChoiceItems(invoiceContents, position,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									invoiceInformation_content_text
											.setText(invoiceContents[which]
													.toString());
									content = invoiceContents[which]
											.toString();
									position = which;
									dialog.dismiss();
								}
							}).show();
			break;
		case R.id.incoiceInformation_confirm_img:
			// title is read only here, so it enters the JSON only on confirm; onDestroy saves the
			// field's text separately.
			title = invoiceInformation_title_edit.getText().toString();
			String json = toJson();
			detailInfo.setInvoice(json);
			Intent intent = new Intent();
			intent.putExtra("invoiceType", type);
			setResult(RESULT_OK, intent);
			// The caller gets only the type back; the full choice travels through detailInfo.
			appManager.finishActivity();
			break;
		}
	}
	/**
	 * 初始化发票信息
	 * */
	private void initInvoiceUiData() {
		// 发票抬头
		invoiceInformation_title_edit.setText(detailInfo.getInvoiceStr());
		// The saved title is restored in both branches. Type and content are restored only when an
		// invoice was chosen, so otherwise type stays empty and content keeps its default.
		isUseInvoice = detailInfo.isSelectInvoice();
		if (!isUseInvoice) {
			invoiceInformation_NotDevelopmentTicket_img
					.setBackgroundResource(R.drawable.payment_order_listitem_selected);
			invoiceInformation_DevelopmentTicket_img
					.setBackgroundResource(R.drawable.payment_order_listitem_unselected);
			invoiceInformation_showInvoice_RL.setVisibility(View.GONE);
		} else {
			// The saved choice is also what confirm and onDestroy write back until it is changed.
			give = "1";
			// The saved type is reused as-is. Only "0" and "1" change the type images below; any
			// other value leaves them as the layout draws them.
			type = detailInfo.getInvoiceType();
			// getInvoicePosition must be 0 or 1 here, or the array lookup throws.
			content = invoiceContents[detailInfo.getInvoicePosition()];
			// 内容
			invoiceInformation_content_text.setText(invoiceContents[detailInfo
					.getInvoicePosition()]);
			// 发票类型
			if ("0".equals(detailInfo.getInvoiceType())) {
				persons_invoice_img
						.setBackgroundResource(R.drawable.persons_invoice_select);
				gongsi_invoice_img
						.setBackgroundResource(R.drawable.gongsi_invoice_unselect);
			} else if ("1".equals(detailInfo.getInvoiceType())) {
				persons_invoice_img
						.setBackgroundResource(R.drawable.persons_invoice_unselect);
				gongsi_invoice_img
						.setBackgroundResource(R.drawable.gongsi_invoice_select);
			}
			invoiceInformation_DevelopmentTicket_img
					.setBackgroundResource(R.drawable.payment_order_listitem_selected);
			invoiceInformation_NotDevelopmentTicket_img
					.setBackgroundResource(R.drawable.payment_order_listitem_unselected);
			invoiceInformation_showInvoice_RL.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 准备发送发票信息
	 * */
	private String toJson() {
		// Builds a one-element JSON array by hand, for example
		// [{"give":"1","type":"0","title":"a\"b","content":"产品名"}] for the title a"b. Only the
		// title, the one free-text field, goes through escapeJson; the other values are appended
		// unchanged.
		StringBuilder builder = new StringBuilder();
		builder.append("[{");
		// 是否开发票 0不开发票 1开发票
		builder.append("\"give\":\"").append(give).append("\"");
		// 类型 0 个人发票 1公司发票
		builder.append(",").append("\"type\":\"").append(type).append("\"");
		// 标题
		builder.append(",").append("\"title\":\"").append(escapeJson(title)).append("\"");
		// 发票内容
		builder.append(",").append("\"content\":\"").append(content)
				.append("\"");
		builder.append("}]");
		return builder.toString();
	}

	/**
	 * 转义用户输入中的反斜杠和引号
	 * */
	private static String escapeJson(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes must be doubled first. Escaping quotes first would turn a"b into a\"b and
		// then into a\\"b, which ends the string early. In this order, a\b"c becomes a\\b\"c.
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs on every exit, so the type, dialog position and title text so far are saved even
		// without confirming. The content string itself is not saved, only its index.
		detailInfo.setInvoiceType(type);
		detailInfo.setInvoicePosition(position);
		detailInfo.setInvoiceStr(invoiceInformation_title_edit.getText()
				.toString());
		sp.putUser(detailInfo);
	}

}
