package com.melretro.cstone.yicaisg.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;
import com.melretro.cstone.yicaisg.task.AuthorFavoriteTask;
import com.melretro.cstone.yicaisg.task.CollectionArticles;
import com.melretro.cstone.yicaisg.utils.SharSDKForSharUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 文章详情
 */
@SuppressLint({ "SetJavaScriptEnabled", "UseSparseArrays" })
public class ArticleDetailsActivity extends BaseFunctionActivity {

	private ArticleDetailsActivity context;
	private ImageView collectionArticles,leaveMessage,share;
	private WebView articleDetails_WebView;
	// These are the three link prefixes the page uses to request native actions;
	// shouldOverrideUrlLoading compares the part before ? with each.
	private final String H5_URL_ARTICL_LIST = "local://get.articlelist.byauthor";
	private final String H5_URL_PRODUCT_DETAIL = "local://get.relatedproduct";
	private final String H5_URL_CLICK_LIKE = "local://submit.appraise";
	private String authorid = "";
	private CollectionArticles collectionArticlesTask;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Logs an analytics event each time the screen is created.
		MobclickAgent.onEvent(context, "view_article");
	}

	@Override
	protected void onResume() {
		super.onResume();
		initWebView();
	}

	@Override
	protected void initView() {
		context = this;
		BaseSetContentView(R.layout.article_details);
		setBaseTitle("文章详情");
		articleDetails_WebView = $(R.id.articleDetails_WebView);
		collectionArticles =$(R.id.collectionArticles);
		leaveMessage =$(R.id.leaveMessage);
		share =$(R.id.share);
	}

	@Override
	protected void initEvent() {
		back.setOnClickListener(this);
		collectionArticles.setOnClickListener(this);
		leaveMessage.setOnClickListener(this);
		share.setOnClickListener(this);
	}

	private void initWebView() {
		Intent intent = getIntent();
		// Re-read on every load, so an authorid set by a link tap is reset to the intent value on
		// the next resume.
		authorid = intent.getStringExtra("authorid");
		String url = intent.getStringExtra("url");
		logE(url);
		articleDetails_WebView.loadUrl(url);
		articleDetails_WebView.getSettings().setJavaScriptEnabled(true);
		articleDetails_WebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,String url) {
				context.progressbar.setVisibility(View.GONE);
				String[] urls = url.split("\\?");
				logE(urls[0]);
				if (urls[0].equals(H5_URL_ARTICL_LIST)){
					logE(url);
					// Takes the text after the first =, so ...byauthor?authorid=7 yields 7.
					String[] tempStr = url.split("\\=");
					authorid = tempStr[1];
					startActivity(new Intent(context,AuthorArticleListActivity.class)
							.putExtra("authorid",authorid));
				}else if (urls[0].equals(H5_URL_PRODUCT_DETAIL)){
					// Only the first query parameter's value is used, so id=42&x=1 yields 42.
					String[] tempUrls = urls[1].split("\\&");
					String[] ids = tempUrls[0].split("\\=");
					String id = ids[1];
					startActivity(new Intent(ArticleDetailsActivity.this,ProductDetailsActivity.class).putExtra("id", id));
				}else if(urls[0].equals(H5_URL_CLICK_LIKE)){
					String[] tempUrls = urls[1].split("\\&");
					String[] ids = tempUrls[0].split("\\=");
					String id = ids[1];
					AuthorFavorite(id);
				}
				// Returning true for every link means the WebView never navigates by itself, and
				// links matching none of the three prefixes do nothing.
				return true;
			}
		});
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
			case R.id.collectionArticles:
				String articleId = getIntent().getStringExtra("id");
				addCollectionArticles(articleId);
				break;
			case R.id.leaveMessage:
				String id = getIntent().getStringExtra("id");
				startActivity(new Intent(context, LeaveMessageActivity.class).putExtra("id",id));
				break;
			case R.id.share:
				Intent intent = getIntent();
				String text = intent.getStringExtra("text");
				String pic = intent.getStringExtra("pic");
				// Cuts the URL at the first &, so a URL ending a=1&b=2 is shared ending a=1; the
				// text extra fills both the title and the body.
				String url = intent.getStringExtra("url").split("&")[0];
				SharSDKForSharUtils.shar(context, text, text, url, pic);
				break;
			case R.id.back://返回
				appManager.finishActivity();
				break;
		}
	}

	/**
	 * 收藏文章
	 */
	public void addCollectionArticles(String id) {
		showProgressDialog("收藏中...");
		collectionArticlesTask = new CollectionArticles(context,
				detailInfo.getTokeyn(), "", "",id, new CollectionArticles.CreateMediaListener() {
			@Override
			public void doSuccess(int erroCode) {
				context.dissmissDialog();
				if (erroCode == 0) {
					Toast.makeText(context, "收藏成功..",
							Toast.LENGTH_SHORT).show();
				} else if (erroCode == 4008) {
					startActivity(new Intent(context,LoginPageActivity.class));
				}
			}
		});
		collectionArticlesTask.execute();
	}

	/**
	 * 提交点赞，成功后刷新页面
	 */
	public void AuthorFavorite(String id) {

		new AuthorFavoriteTask(context, detailInfo.getTokeyn(), "",
				"",id, new AuthorFavoriteTask.CreateMediaListener() {
			@Override
			public void doSuccess(int erroCode)  {
				if (erroCode == 0) {
					// Success calls initWebView, which reloads the page from the url extra.
					initWebView();
				}else if(4008 == erroCode){
					startActivity(new Intent(context,LoginPageActivity.class));
				}
			}
		}).execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
