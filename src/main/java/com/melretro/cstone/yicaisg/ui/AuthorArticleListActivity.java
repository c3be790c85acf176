/*
 * Shows one author's article list. On creation it requests up to limit articles for the author id
 * passed in the intent, and the callback fills the adapter and builds a list header from the first
 * returned element (name, avatar, description and background image). A second title bar,
 * magazine_head, fades in once the list scrolls past its first position and fades out on return;
 * both the scroll listener and the touch listener drive it. Tapping an article row opens
 * ArticleDetailsActivity, while collect, share and follow are public methods that each send their
 * own task. A response code of 4008 opens the login page.
 */
package com.melretro.cstone.yicaisg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnoza.framework.image.ImageAsyncTask;
import com.pelnoza.framework.util.log;
import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.adapter.MagazineUsersListAdapter;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;
import com.melretro.cstone.yicaisg.been.AuthorArticleListBean;
import com.melretro.cstone.yicaisg.task.AuthorArticleListTask;
import com.melretro.cstone.yicaisg.task.AuthorFavoriteTask;
import com.melretro.cstone.yicaisg.task.CollectionArticles;
import com.melretro.cstone.yicaisg.utils.SharSDKForSharUtils;
import com.melretro.cstone.yicaisg.weight.RoundImageView;

import java.util.ArrayList;

/**
 * 作者的文章列表
 */

public class AuthorArticleListActivity extends BaseFunctionActivity implements
        AdapterView.OnItemClickListener, View.OnTouchListener, AbsListView.OnScrollListener {
    private AuthorArticleListActivity context;
    private AuthorArticleListTask authorArticleListTask;
    /**
     * Paging values sent as strings with the request; start is never changed here, so only the
     * first page of up to limit entries is requested.
     */
    private String start = "0";
    private String limit = "100";
    private ListView magazineUsers_list;
    private MagazineUsersListAdapter adapter;
    private View headView;
    private RelativeLayout magazine_head;
    private TextView magazine_title;
    private LinearLayout magazine_back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sends the article request once per creation; the list is filled only from its callback.
        initNetData();
    }

    @Override
    protected void initView() {
        context = this;
        setContentView(R.layout.magazine_users);
        setBaseRightView(R.drawable.search);
        // The activity's standard head bar is hidden, and magazine_head plus the list header serve
        // as the title area instead.
        baseActivityHead.setVisibility(View.GONE);

        magazineUsers_list = $(R.id.magazineUsers_list);
        magazine_head = $(R.id.magazine_head);
        magazine_title = $(R.id.magazine_title);
        magazine_back = $(R.id.magazine_back);

        // Starts with an empty list so the ListView has an adapter before the network result
        // arrives; setData later swaps the real list in.
        adapter = new MagazineUsersListAdapter(context, new ArrayList<AuthorArticleListBean>());
        magazineUsers_list.setAdapter(adapter);
        // The scroll and touch listeners both call changeListHeadOfBaseHead, so the title bar
        // updates during drags as well as flings.
        magazineUsers_list.setOnScrollListener(this);
        magazineUsers_list.setOnTouchListener(this);

        magazine_back.setOnClickListener(this);
    }

    @Override
    protected void initEvent() {
        function.setOnClickListener(this);
        back.setOnClickListener(this);

        magazineUsers_list.setOnItemClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.function:
                Intent intent = new Intent(context, SearchActivity.class);
                intent.putExtra("type","1");
                startActivity(intent);
                break;

            case R.id.magazine_back:
                finish();
                break;
        }
    }

    /**
     *  获取数据
     */
    private void initNetData() {
        String authorid = getIntent().getStringExtra("authorid");
        authorArticleListTask = new AuthorArticleListTask(context, detailInfo.getTokeyn(),
                "", "", authorid, start, limit, new AuthorArticleListTask.CreateMediaListener() {
            @Override
            public void doSuccess(ArrayList<AuthorArticleListBean> authorArticleListBeen, int erroCode) {
                // Only code 0 fills the list, and 4008 opens the login page; any other code is
                // ignored and the progress bar stays visible, since only setData hides it.
                if (erroCode == 0) {
                    setData(authorArticleListBeen);
                } else if (erroCode == 4008) {
                    startActivity(new Intent(context, LoginPageActivity.class));
                }
            }
        });
        authorArticleListTask.execute();
    }

    /**
     * Expects a non-empty list: element 0 supplies the title and the header, and list.get(0)
     * throws on an empty ArrayList.
     */
    private void setData(ArrayList<AuthorArticleListBean> list) {
        magazine_title.setText(list.get(0).getName());
        progressbar.setVisibility(View.GONE);

        addListViewHeadView(list);
        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * ListView 添加头布局
     * @param list
     */
    private void addListViewHeadView(ArrayList<AuthorArticleListBean> list) {
        baseActivityHead.setVisibility(View.GONE);
        headView = LayoutInflater.from(context).inflate(R.layout.article_detail_list_head, null);

        // Head -> Img
        RoundImageView list_head_headImg = (RoundImageView) headView.findViewById(R.id.list_head_headImg);
        new ImageAsyncTask(context, list_head_headImg, list.get(0).getAvatar()).execute();

        // Head -> Author name
        TextView list_head_author_name = (TextView) headView.findViewById(R.id.list_head_author_name);
        list_head_author_name.setText(list.get(0).getName());

        // Head -> desc
        TextView list_head_desc = (TextView) headView.findViewById(R.id.list_head_xxx);
        list_head_desc.setText(list.get(0).getDesc());

        // Head -> Article Num
        TextView magazineUsers_ArticleNum_text = (TextView) headView.findViewById(R.id.magazineUsers_ArticleNum_text);
        // Shows the element count minus the first element, which supplies the header data; for
        // example, 6 returned elements show "(5)".
        magazineUsers_ArticleNum_text.setText("(" + (list.size() - 1) + ")");

        // Head -> Background
        ImageView bg_img = (ImageView) headView.findViewById(R.id.bg_img);
        new ImageAsyncTask(context, bg_img, list.get(0).getBackimg()).execute();

        // Once added, the header takes ListView position 0, which both onItemClick and
        // changeListHeadOfBaseHead depend on.
        magazineUsers_list.addHeaderView(headView);

        //返回键
        RelativeLayout list_head_back = (RelativeLayout) headView.findViewById(R.id.list_head_back);
        list_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 收藏文章
     */
    public void addCollectionArticles(String id) {
        // The dialog is dismissed in the callback whatever the code is; only code 0 shows the
        // success toast.
        showProgressDialog("收藏中...");
        new CollectionArticles(context, detailInfo.getTokeyn(), "",
                "", id, new CollectionArticles.CreateMediaListener() {
            @Override
            public void doSuccess(int erroCode) {
                context.dissmissDialog();
                if (erroCode == 0) {
                    Toast.makeText(context, "收藏成功..", Toast.LENGTH_SHORT).show();
                } else if (erroCode == 4008) {
                    startActivity(new Intent(context, LoginPageActivity.class));
                }
            }
        }).execute();
    }

    /**
     * 分享
     *
     * @param name
     * @param url
     * @param img
     */
    public void share(String name, String url, String img) {
        // Only the part before the first '&' is shared; for example, "a?x=1&y=2" gives "a?x=1",
        // and a url without '&' is passed whole. name is passed twice, once for each of the first
        // two text arguments.
        String[] urlArr = url.split("&");

        SharSDKForSharUtils.shar(context, name, name, urlArr[0], img);
    }

    /**
     * 关注作者
     */
    public void AuthorFavorite(String id) {
        // The callback body is empty, so the follow result and any error code are ignored.
        new AuthorFavoriteTask(context, detailInfo.getTokeyn(), "", "",
                id, new AuthorFavoriteTask.CreateMediaListener() {
            @Override
            public void doSuccess(int erroCode) {
            }
        }).execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArrayList<AuthorArticleListBean> list = adapter.getList();
        logE(position);
        // Position 0 is the header view. Other positions index the adapter's list directly, so
        // position 3 reads list element 3 and sends its id, title, pic and url to
        // ArticleDetailsActivity.
        if (position != 0) {
            String url = list.get(position).getUrl();
            String authorid = list.get(position).getId();

            log.d("tag", "id : " + authorid + " / url : " + url);

            startActivity(new Intent(context, ArticleDetailsActivity.class)
                    .putExtra("id", authorid)
                    .putExtra("text", list.get(position).getTitle())
                    .putExtra("pic", list.get(position).getPic())
                    .putExtra("url", url));
        }
    }

    /**
     * ListView 的触摸监听
     *
     * @param v
     * @param event
     * @return
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        changeListHeadOfBaseHead();
        // Returns false so the ListView still receives the touch and scrolls normally.
        return false;
    }

    /**
     * 改变 Base Head
     */
    private void changeListHeadOfBaseHead() {
        // getFirstVisiblePosition counts the header, so it returns 0 while any part of the header
        // is on screen. The visibility checks keep the fade from restarting on every scroll event.
        int listPosition = magazineUsers_list.getFirstVisiblePosition();
        if (listPosition != 0) {
            if (View.GONE == magazine_head.getVisibility()) {
                AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
                magazine_head.setAnimation(animation);
                magazine_head.setVisibility(View.VISIBLE);
            }
        } else {
            if (magazine_head.getVisibility() == View.VISIBLE) {
                AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
                magazine_head.setAnimation(animation);
                magazine_head.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // unused
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        changeListHeadOfBaseHead();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
