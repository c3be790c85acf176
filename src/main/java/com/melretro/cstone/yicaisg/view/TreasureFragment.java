/*
 * Shows the treasure home screen: a header with the user's avatar, name and four figures, a
 * two-column staggered grid of treasure tiles, and title-bar links to the wish list and search.
 * onCreateView wires the views, sends a logged-out user to the login screen, starts the avatar
 * fetch and calls init. init posts the token and a timestamp and fills the header and grid from
 * the parsed answer. The same init reruns on pull-down refresh, and on resume when the shared data
 * flag asks for it; grid clicks read ids and names from the last kept answer.
 */
package com.melretro.cstone.yicaisg.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnoza.framework.image.ImageAsyncTask;
import com.pelnoza.framework.util.log;
import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.adapter.TreasureAdapter;
import com.melretro.cstone.yicaisg.app.BaseFragment;
import com.melretro.cstone.yicaisg.been.AccessToPersonalInformationBean;
import com.melretro.cstone.yicaisg.been.TreasureHome;
import com.melretro.cstone.yicaisg.been.TreasureList;
import com.melretro.cstone.yicaisg.task.PersonalTask;
import com.melretro.cstone.yicaisg.treasure.MyApplication;
import com.melretro.cstone.yicaisg.treasure.ParserJsonUtils;
import com.melretro.cstone.yicaisg.treasure.TreasureListActivity;
import com.melretro.cstone.yicaisg.treasure.TreasureWishListActivity;
import com.melretro.cstone.yicaisg.treasure.TreasureEditActivity;
import com.melretro.cstone.yicaisg.ui.LoginPageActivity;
import com.melretro.cstone.yicaisg.ui.SearchActivity;
import com.melretro.cstone.yicaisg.utils.AppManager;
import com.melretro.cstone.yicaisg.utils.DateUtils;
import com.melretro.cstone.yicaisg.weight.ExStaggeredGridLayoutManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pulldown.PullDownElasticImp;
import com.pulldown.PullDownScrollView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @descript 宝库
 */
public class TreasureFragment extends BaseFragment implements TreasureAdapter.OnRecyclerItemClickListener, View.OnTouchListener, PullDownScrollView.RefreshListener {

    /**
     * Root inflated in onCreateView; view injection and every $(view, id) lookup search inside it,
     * so it must be set before either runs.
     */
    private View view;

    @ViewInject(R.id.image2)
    private ImageView ivHead;

    @ViewInject(R.id.text_1)
    private TextView tvName;

    @ViewInject(R.id.text_3)
    private TextView tvWish;

    @ViewInject(R.id.text_5)
    private TextView tvTreasure;

    @ViewInject(R.id.text_7)
    private TextView tvAllCount;

    @ViewInject(R.id.text_9)
    private TextView tvOrder;

    private RequestParams params;

    /**
     * Last answer that parsed with a non-null header part; onItemClick indexes its tile list, and
     * it stays unchanged when a request fails or parses to nothing.
     */
    private TreasureList list;

    private TreasureAdapter adapter;

    private RecyclerView t_recycler_view;

    private PullDownScrollView t_refresh;

    private RelativeLayout fh_left_rl;

    private ImageView fh_search_img;

    private TextView fh_title_text;

    private ExStaggeredGridLayoutManager manager;

    /**
     * Counts pull-down refreshes since the last onPause; the success toast appears only while it
     * is above zero, so the first load after opening or resuming shows none.
     */
    private int refreshCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.treasure, null);
        // Fills the @ViewInject fields from the inflated root, so it must follow the inflate and
        // precede any use of those fields.
        ViewUtils.inject(this, view);

        // Setup is not stopped here, so the rest of the fragment is still built and its requests
        // go out with whatever token detailInfo holds.
        if(!detailInfo.isLogin()){
            startActivity(new Intent(context, LoginPageActivity.class));
        }
        // Runs before init so the adapter exists by the time fillData is called from the request
        // callback.
        initTreasureAdapter();
        fh_left_rl = $(view, R.id.fh_left_rl);
        fh_search_img = $(view, R.id.fh_search_img);
        fh_title_text = $(view, R.id.fh_title_text);
        // Must be found before init, because every path through init calls finishRefresh on it.
        t_refresh = $(view, R.id.t_refresh);
        fh_title_text.setText("宝库");
        t_refresh.setRefreshListener(this);
        t_refresh.setPullDownElastic(new PullDownElasticImp(context));
        fh_left_rl.setOnClickListener(this);
        fh_search_img.setOnClickListener(this);

        getHead();

        init();
        return view;
    }

    /**
     * Fetches the user's profile and, when it carries an avatar, loads that image into ivHead. The
     * network is checked again in the callback because its state can change while the profile
     * request runs. Without a network, ivHead keeps what it already shows.
     */
    public void getHead(){
        if(AppManager.isNetworkAvailable(getActivity())){
            new PersonalTask(context, detailInfo.getTokeyn(), DateUtils.getTimeString(), "", new PersonalTask.CreateMediaListener() {
                @Override
                public void doSuccess(AccessToPersonalInformationBean bean) {
                    if(bean != null && bean.getAvatar() != null){
                        if(AppManager.isNetworkAvailable(getActivity())){
                            new ImageAsyncTask(context, ivHead, bean.getAvatar()).execute();
                        }
                    }
                }
            }).execute();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the shared flag first means one request for a refresh gives one reload; later
        // resumes skip it until the flag is set again.
        if (data.isRefresh()) {
            data.setRefresh(false);
            init();
        }
    }

    /**
     * Builds fresh params on each call, so every request carries a new timestamp. Each path,
     * whether failure, success or offline, ends with finishRefresh, so a pull-down indicator is
     * always closed.
     */
    public void init() {
        params = new RequestParams();
        log.d("tag", "*------------");
        params.addBodyParameter("token", detailInfo.getTokeyn());
        params.addBodyParameter("timestamp", DateUtils.getTimeString());
        params.addBodyParameter("sign", "1");
        if(AppManager.isNetworkAvailable(getActivity())){
            showProgressDialog("请稍候...");
            MyApplication.getMyApp().getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://api.example/api/treature.get.homepage.php", params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    dissmissDialog();
                    t_refresh.finishRefresh("次更新时间   " + DateUtils.getNow("yyyy年MM月dd日  HH:mm"));
                    Toast.makeText(context, "数据加载失败!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(ResponseInfo<String> response) {
                    dissmissDialog();
                    String json = response.result;
                    // The shown tiles keep their data until an answer brings new data.
                    TreasureList home = ParserJsonUtils.getHomeList(json);
                    if (home != null && home.getTh() != null) {
                        list = home;
                        String amount = list.getTh().getTotal_amount();

                        // Rounds the total to a whole number with DecimalFormat("#"), whose
                        // default rounding is half-even: "1234.56" gives "1235" and "12.5" gives
                        // "12". A null or non-numeric total makes parseDouble throw, and the raw
                        // string is shown instead.
                        try {
                            Double amountValue = Double.parseDouble(amount);
                            DecimalFormat df   =new   DecimalFormat("#");
                            amount =  df.format(amountValue) + "";
                        } catch (Exception e) {
                            amount = list.getTh().getTotal_amount();
                        }

                        if (refreshCount > 0) {
                            Toast.makeText(context, "刷新成功...", Toast.LENGTH_SHORT).show();
                        }
                        t_refresh.finishRefresh("次更新时间   " + DateUtils.getNow("yyyy年MM月dd日  HH:mm"));
                        tvName.setText(detailInfo.getUserName());
                        tvWish.setText(list.getTh().getTotal_wish());
                        tvTreasure.setText(list.getTh().getTotal_count());
                        tvAllCount.setText(amount);
                        tvOrder.setText(list.getTh().getOrder());
                        fillData(list.getTl());
                    } else {
                        // Nothing parsed from the answer: shown as a failed request.
                        onFailure(null, json);
                    }
                }
            });
        }else{
            Toast.makeText(context, "当前没有可用网络...", Toast.LENGTH_SHORT).show();
            if(t_refresh != null){
                t_refresh.finishRefresh("次更新时间   " + DateUtils.getNow("yyyy年MM月dd日  HH:mm"));
            }
        }
    }


    /**
     * Sets up a two-column vertical staggered grid and attaches an adapter holding an empty list,
     * so the grid has an adapter before any data arrives; fillData later swaps the list in.
     */
    private void initTreasureAdapter() {
        t_recycler_view = $(view, R.id.t_recycler_view);
        t_recycler_view.setHasFixedSize(true);
        //设置RecyclerView管理器
        manager = new ExStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        t_recycler_view.setLayoutManager(manager);

        adapter = new TreasureAdapter(getActivity(), new ArrayList<TreasureHome>(), this);
        t_recycler_view.setAdapter(adapter);
    }

    /**
     * RecyclerView中的数据源
     */
    private void fillData(List<TreasureHome> list) {
        // No per-item change is reported, so every tile rebinds.
        adapter.setList(list);
        adapter.notifyDataSetChanged();//通知adapter刷新
    }

    /**
     * Opens the screen that matches the clicked title-bar view and ignores other ids.
     */
    @Override
    protected void weightClick(View v) {
        switch (v.getId()) {
            case R.id.fh_left_rl://心愿单
                Intent intent = new Intent(getActivity(), TreasureWishListActivity.class);
                startActivity(intent);
                break;

            case R.id.fh_search_img://搜索
                Intent searchIntent = new Intent(getActivity(), SearchActivity.class).putExtra("type", "3");
                startActivity(searchIntent);
                break;
        }
    }


    /**
     * Position 0 opens the edit screen; any other position maps to index position - 1 in the kept
     * tile list. For example, position 3 opens the list screen for index 2, passing its id and
     * name. This relies on an answer having been kept.
     */
    @Override
    public void onItemClick(View view, int position) {
        log.d("tag", position + " : position");
        if (position == 0) {
            Intent intent = new Intent(getActivity(), TreasureEditActivity.class);
            startActivity(intent);
        } else {
            int nowPosition = position - 1;
            Intent intent = new Intent(getActivity(), TreasureListActivity.class);
            intent.putExtra("id", list.getTl().get(nowPosition).getId());
            intent.putExtra("title", list.getTl().get(nowPosition).getName());
            startActivity(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resetting here keeps the next resume's load silent; only pull-downs made after this
        // raise the count again.
        refreshCount = 0;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true marks every touch event handed to this listener as consumed.
        return true;
    }


    /**
     * The count is raised before init so that its success path shows the refresh toast.
     */
    @Override
    public void onRefresh(PullDownScrollView view) {
        refreshCount++;
        init();
    }
}
