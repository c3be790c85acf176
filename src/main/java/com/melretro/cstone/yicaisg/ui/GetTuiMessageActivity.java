/*
 * Lists stored push messages and routes a tapped message by its type. The Intent's "type" picks
 * the system list (0) or the promotion list (1) from detailInfo, and its "title" becomes the
 * screen title. On a tap, plain text does nothing and H5 messages open their link in a web screen.
 * Local messages have their link parsed to open an article, order, product list or product screen.
 */
package com.melretro.cstone.yicaisg.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.pelnoza.framework.util.log;
import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.adapter.GeTuiMessageListAdapter;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;
import com.melretro.cstone.yicaisg.been.GetMessageBean;

import java.util.ArrayList;
import java.util.List;

public class GetTuiMessageActivity extends BaseFunctionActivity implements OnItemClickListener
{
	private ListView gtm_list;
	private Context context;
	private GeTuiMessageListAdapter adapter;
	
	private static final int TYPE_TEXT = 0;
	private static final int TYPE_H5 = 1;
	private static final int TYPE_LOCAL = 2;
	private static final String LOCAL_ARTICLE = "article";
	private static final String LOCAL_ORDER = "order";
	private static final String LOCAL_PRODUCT = "product";
	private static final String LOCAL_PRODUCT_LIST = "productlist";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		progressbar.setVisibility(View.GONE);
		// fillData needs the adapter that initView creates, so initView must have run before this.
		// Any type other than 0 or 1, including a missing extra, leaves the list empty.
		int type = getIntent().getIntExtra("type", -1);
		if(type==0){
			fillData(detailInfo.getGeTuiSystemMsgList());
		} else if (type == 1) {
			fillData(detailInfo.getGeTuiPromotionMsgList());
		}
	}

	@Override
	protected void initView()
	{
		context = this;
		String title = getIntent().getStringExtra("title");
		BaseSetContentView(R.layout.get_tui_message);
		setBaseTitle(title);
		gtm_list = $(R.id.gtm_list);
		adapter = new GeTuiMessageListAdapter(context, new ArrayList<GetMessageBean>());
		gtm_list.setAdapter(adapter);
		
	}
	
	@Override
	protected void initEvent()
	{
		back.setOnClickListener(this);
		gtm_list.setOnItemClickListener(this);
	}

	@Override
	protected void widgetClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back:
			finish();
			break;
		}
	}
	
	/**填充数据*/
	private void fillData(List<GetMessageBean> list) {
		adapter.setList(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		List<GetMessageBean> list = adapter.getList();
		GetMessageBean bean = list.get(position);
		int type = bean.getType();
		String url = bean.getLink();
		log.e("mesg", "type : "+type);
		switch (type) {
		case TYPE_TEXT:
			break;
		case TYPE_H5:
			Intent intent = new Intent(context,GeTuiMessageByH5Activity.class);
			intent.putExtra("title", getIntent().getStringExtra("title"));
			intent.putExtra("url", url);
			startActivity(intent);
			break;
		case TYPE_LOCAL:
			// The checks run in order, and "productlist" is tested before "product" because it
			// contains that word. A link that contains several keywords takes the first matching
			// branch.
			if(url.contains(LOCAL_ARTICLE)){
				Intent articleIntent = new Intent(context,ArticleDetailsActivity.class);
				// Splitting on "=" expects at least three parts. For a=b=c, the url extra is b=c
				// and the id is c, since substring(0, length) keeps parts[1] whole.
				String[] parts = url.split("\\=");
				int index = parts[1].length();
				String tempUrl = parts[1].substring(0, index);
				String articleId = parts[2];
				articleIntent.putExtra("url",tempUrl+"="+articleId);
				articleIntent.putExtra("id", articleId);
				startActivity(articleIntent);
			} else if(url.contains(LOCAL_ORDER)){
				Intent orderIntent = new Intent(context,OrderDetailActivity.class);
				String[] parts = url.split("\\=");
				int index = parts[1].length();
				String tempId = parts[1].substring(0, index);
				// The text after the first "=" must be a plain integer. order?id=42 gives the int
				// extra 42, while any trailing text such as &x makes parseInt throw.
				int orderId = Integer.parseInt(tempId);
				orderIntent.putExtra("id", orderId);
				startActivity(orderIntent);
			}else if(url.contains(LOCAL_PRODUCT_LIST)){
				Intent listIntent = new Intent(context,NewProductActivity.class);
				String[] parts = url.split("\\=");
				// For productlist?type=3&value=abc the parts are productlist?type, 3&value and
				// abc, so type is 3 and value is abc, and intentType 1 is sent with them. If there
				// is no &, indexOf returns -1 and substring throws.
				int index = parts[1].indexOf("&");
				String tempType = parts[1].substring(0, index);
				int productType = Integer.parseInt(tempType);
				int valueEnd = parts[2].length();
				String value = parts[2].substring(0, valueEnd);
				listIntent.putExtra("type", productType);
				listIntent.putExtra("value", value);
				listIntent.putExtra("intentType", 1);
				startActivity(listIntent);
			} else if (url.contains(LOCAL_PRODUCT)) {
				Intent productIntent = new Intent(context,ProductDetailsActivity.class);
				// Takes the text after "id=" up to the next "&" or the end; "product?id=88&from=push"
				// and "product?id=88" give "88", passed as a String extra, unlike the int order id.
				String[] parts = url.split("id=");
				int index = parts[1].indexOf("&");
				String tempId = index < 0 ? parts[1] : parts[1].substring(0, index);
				productIntent.putExtra("id", tempId);
				startActivity(productIntent);
			}
			break;
		}

	}
}
