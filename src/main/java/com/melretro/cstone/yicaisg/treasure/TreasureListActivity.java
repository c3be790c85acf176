/*
 * Shows the treasures of one category in a two-column staggered grid, and loads them again on
 * restart and on each pull-down refresh. init reads the category id and title from the launching
 * intent and starts GetTreasureListTask. The task's callback closes the progress dialog and ends
 * the refresh, then hands any non-null result to the adapter. Tapping the first cell opens the
 * editor for this category, and any other cell opens the detail screen for the matching entry.
 */
package com.melretro.cstone.yicaisg.treasure;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.adapter.TreasureAdapter;
import com.melretro.cstone.yicaisg.been.TreasureHome;
import com.melretro.cstone.yicaisg.task.GetTreasureListTask;
import com.melretro.cstone.yicaisg.ui.SearchActivity;
import com.melretro.cstone.yicaisg.ui.TreasureDetailActivity;
import com.melretro.cstone.yicaisg.utils.DateUtils;
import com.melretro.cstone.yicaisg.weight.ExStaggeredGridLayoutManager;
import com.lidroid.xutils.ViewUtils;
import com.pulldown.PullDownElasticImp;
import com.pulldown.PullDownScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝藏列表
 */
public class TreasureListActivity extends BaseActivity implements TreasureAdapter.OnRecyclerItemClickListener,PullDownScrollView.RefreshListener{

    private RecyclerView tla_recycler_view;
    private ExStaggeredGridLayoutManager manager;
    private TreasureAdapter adapter;
    private Intent intent;
    private TreasureListActivity context;
    private TextView t_title_text;
    private ImageView t_left_img,t_search_img;
    private RelativeLayout t_left_rl;
    private PullDownScrollView tla_refresh;

    private String id = null;
    private String type = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initTreasureAdapter();
        init();
    }

    @Override
    protected void initView() {
        this.context = this;
        setContentView(R.layout.treasure_list_activity);
        t_title_text = $(R.id.fh_title_text);
        t_left_img = $(R.id.fh_left_img);
        t_left_rl = $(R.id.fh_left_rl);
        t_search_img = $(R.id.fh_search_img);
        tla_refresh = $(R.id.tla_refresh);
        t_left_img.setImageResource(R.drawable.back);
    }

    @Override
    protected void initEvent() {
        tla_refresh.setRefreshListener(this);
        tla_refresh.setPullDownElastic(new PullDownElasticImp(context));
        t_left_rl.setOnClickListener(this);
        t_search_img.setOnClickListener(this);
    }

    public void init(){
        intent = getIntent();
        if(intent!=null){
            id = intent.getStringExtra("id");
            // The title extra serves both as the heading and as the type value sent to the task.
            t_title_text.setText(intent.getStringExtra("title"));
            type = intent.getStringExtra("title");
        }
        showProgressDialog();
        // Each call starts a new request stamped with the current time string; a null result
        // leaves the grid as it was.
        new GetTreasureListTask(context, detailInfo.getTokeyn(), DateUtils.getTimeString(), "", type, id, new GetTreasureListTask.CreateMediaListener() {
            @Override
            public void doSuccess(List<TreasureHome> list) {
                context.dissmissDialog();
                tla_refresh.finishRefresh("本次更新时间   " + DateUtils.getNow("yyyy年MM月dd日  HH:mm"));
                // refreshCount is never reset, so after one pull-down every later load, including
                // the one from onRestart, also shows this toast.
                if(refreshCount>0) showToast("刷新成功...");
                if(list!=null){
                    fillData(list);
                }
            }
        }).execute();
    }

    private void initTreasureAdapter() {
        tla_recycler_view = $(R.id.tla_recycler_view);
        tla_recycler_view.setHasFixedSize(true);
        // 设置布局管理器,第一个参数为SPAN_COUNT,就是一行中会有多少个item,第二个参数是滑动的方向
        manager = new ExStaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        tla_recycler_view.setLayoutManager(manager);
        // 设置适配器
        adapter = new TreasureAdapter(this, new ArrayList<TreasureHome>(),this);
        tla_recycler_view.setAdapter(adapter);
    }

    private void fillData(List<TreasureHome> list) {
        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.fh_left_rl:
                finish();
                break;
            case R.id.fh_search_img:
                intent = new Intent(context,SearchActivity.class);
                intent.putExtra("type", "3");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Position 0 has no entry in adapter.getList() and opens the editor with this category's
        // id and type; other positions read index position-1, so tapping position 3 shows entry 2.
        if (position==0) {
            Intent intent = new Intent(context,TreasureEditActivity.class);
            intent.putExtra("cid", id);
            intent.putExtra("type", type);
            startActivity(intent);
        }else{
            int nowPosition = position-1;
            List<TreasureHome> list = adapter.getList();
            Intent intent = new Intent(context,TreasureDetailActivity.class);
            intent.putExtra("bean", list.get(nowPosition));
            startActivity(intent);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The list is fetched again each time the user comes back to this screen.
        init();
    }
    private int refreshCount = 0;
    @Override
    public void onRefresh(PullDownScrollView view) {
        // The counter is raised before init so that the callback shows the success toast for this
        // load.
        refreshCount++;
        init();
    }

}
