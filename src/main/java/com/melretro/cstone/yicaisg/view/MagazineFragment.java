/*
 * Lists magazine articles in a pull-to-refresh view. init checks the network, then runs
 * MagazineTask with the login token. The task callback hides the progress bar, ends the refresh
 * with a last-update time and swaps the received list into the adapter. Pulling down calls init
 * again and counts the pull in refreshCount, which decides whether a success toast appears and is
 * reset in onPause. Tapping a row opens ArticleDetailsActivity with that article's fields, and
 * onDestroy cancels a task that is still running.
 */
package com.melretro.cstone.yicaisg.view;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.adapter.MagazineAdapter;
import com.melretro.cstone.yicaisg.app.BaseFragment;
import com.melretro.cstone.yicaisg.been.MagazineBean;
import com.melretro.cstone.yicaisg.task.MagazineTask;
import com.melretro.cstone.yicaisg.ui.ArticleDetailsActivity;
import com.melretro.cstone.yicaisg.ui.LoginPageActivity;
import com.melretro.cstone.yicaisg.ui.SearchActivity;
import com.melretro.cstone.yicaisg.utils.AppManager;
import com.melretro.cstone.yicaisg.utils.DateUtils;
import com.pulldown.PullDownElasticImp;
import com.pulldown.PullDownScrollView;

import java.util.ArrayList;

public class MagazineFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		PullDownScrollView.RefreshListener {
	private ImageView fh_search_img;

	private ListView magazine_list;
	private View v;
	private ProgressBar progressbar;

	private TextView fh_title_text;
	private MagazineAdapter adapter = null;
	private MagazineTask task;
	private PullDownScrollView m_refresh_pdsv;
	/**
	 * Number of pulls since the last onPause. Zero means the load came from view creation, so no
	 * success toast is shown.
	 */
	private int refreshCount = 0;

	private RelativeLayout fh_left_rl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.magazine, null);
		initView();
		init();
		return v;
	}

	private void initView() {
		fh_search_img = $(v, R.id.fh_search_img);
		magazine_list = $(v, R.id.magazine_list);
		progressbar = $(v, R.id.progressbar);
		fh_title_text = $(v, R.id.fh_title_text);
		m_refresh_pdsv = $(v, R.id.m_refresh_pdsv);
		fh_left_rl = $(v, R.id.fh_left_rl);
		fh_title_text.setText("杂志");
		fh_left_rl.setVisibility(View.GONE);
		m_refresh_pdsv.setRefreshListener(this);
		m_refresh_pdsv.setPullDownElastic(new PullDownElasticImp(context));
		// The adapter starts with an empty list, so the ListView has an adapter before any data
		// arrives. fillData later replaces the list and notifies the adapter.
		adapter = new MagazineAdapter(context, new ArrayList<MagazineBean>());
		magazine_list.setAdapter(adapter);

		fh_search_img.setOnClickListener(this);
		magazine_list.setOnItemClickListener(this);
	}

	protected void init() {

		if (!AppManager.isNetworkAvailable(getActivity())) {
			Toast.makeText(context, "当前没有可用网络...", Toast.LENGTH_SHORT).show();
			// Even without a request, the refresh is finished and the progress bar is hidden, so
			// neither waits on a callback that will not come.
			m_refresh_pdsv.finishRefresh("次更新时间   " + DateUtils.getNow("yyyy年MM月dd日  HH:mm"));
			progressbar.setVisibility(View.GONE);
			return;
		}
		task = new MagazineTask(context, this.detailInfo.getTokeyn(), "timestamp", "sign", "", "", "",
				new MagazineTask.CreateMediaListener() {

					@Override
					public void doSuccess(ArrayList<MagazineBean> list, int erroCode) {
						progressbar.setVisibility(View.GONE);
						if (refreshCount > 0) {
							Toast.makeText(context, "刷新成功...", Toast.LENGTH_SHORT).show();
						}
						m_refresh_pdsv.finishRefresh("次更新时间   " + DateUtils.getNow("yyyy年MM月dd日  HH:mm"));
						// A null list skips both the login redirect and the fill. With error code
						// 4008, the login page opens and the list is still filled.
						if (list != null) {
							if (4008 == erroCode) {
								startActivity(new Intent(context, LoginPageActivity.class));
							}
							fillData(list);

						}
					}
				});
		task.execute();

	}

	private void fillData(ArrayList<MagazineBean> list) {
		adapter.setList(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the adapter's list directly, since initView adds no header views to the
		// ListView.
		MagazineBean bean = adapter.getList().get(position);
		// intent is an inherited field reused on every click, and setClass retargets it each time
		// before the extras are put.
		intent.setClass(context, ArticleDetailsActivity.class);
		intent.putExtra("text", bean.getTitle());
		intent.putExtra("url", bean.getUrl());
		intent.putExtra("pic", bean.getPic());
		intent.putExtra("authorid", bean.getAuthorid());
		intent.putExtra("id", bean.getId());
		startActivity(intent);

	}

	@Override
	public void onPause() {
		super.onPause();
		refreshCount = 0;
	}

	@Override
	protected void weightClick(View v) {
		switch (v.getId()) {
		case R.id.fh_search_img:// 跳转到搜索页面
			intent.setClass(context, SearchActivity.class);
			intent.putExtra("type", "1");
			startActivity(intent);
			break;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only a task in the RUNNING state is cancelled, and cancel(true) also interrupts its
		// worker thread.
		if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
			task.cancel(true);
		}
	}

	@Override
	public void onRefresh(PullDownScrollView view) {
		// The pull is counted before init runs, so the callback for this load sees a non-zero
		// count and shows the success toast.
		refreshCount++;
		init();

	}

}
