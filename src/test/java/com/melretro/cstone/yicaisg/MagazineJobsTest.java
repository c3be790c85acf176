/*
 * Robolectric tests for the magazine tab, article detail page, author article list, comment screen
 * and the product and article collection lists. Each test builds real activities, acts on their
 * views, and checks three things: the next started intent, the latest toast, and the data held by
 * the inherited stub server. Slow results are awaited by passing the Callable factories at the
 * bottom to waitUntil. The drag and swipeAndCancel helpers fake touch gestures. The fetch and
 * links helpers read an article page the way a browser would. Share calls are checked through the
 * static last-value fields that OnekeyShare exposes.
 */
package com.melretro.cstone.yicaisg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melretro.cstone.yicaisg.adapter.MagazineUsersListAdapter;
import com.melretro.cstone.yicaisg.been.AuthorArticleListBean;
import com.melretro.cstone.yicaisg.ui.ArticleDetailsActivity;
import com.melretro.cstone.yicaisg.ui.AuthorArticleListActivity;
import com.melretro.cstone.yicaisg.ui.BottomActivity;
import com.melretro.cstone.yicaisg.ui.LeaveMessageActivity;
import com.melretro.cstone.yicaisg.ui.LoginPageActivity;
import com.melretro.cstone.yicaisg.ui.MyCollectionActivity;
import com.melretro.cstone.yicaisg.ui.ProductDetailsActivity;
import com.pelnoza.framework.image.ImageManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.sharesdk.onekeyshare.OnekeyShare;
import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: the magazine, article detail, author list, comments and collections (J52, J61-J65, J8). */
public class MagazineJobsTest extends AppTest {

    // J61: the first tab lists the articles; a pull reloads it, and a new article at the top gets its own picture
    @Test
    public void magazineTabListsArticlesAndPullRefreshes() throws Exception {
        final BottomActivity home = Robolectric.buildActivity(BottomActivity.class).setup().get();
        final ListView list = (ListView) home.findViewById(R.id.magazine_list);
        // The condition needs both the adapter count and at least one laid-out child, so the
        // rowText calls below can use getChildAt safely.
        waitUntil("three articles", count(list, 3));
        assertEquals("一克拉钻戒怎么挑", rowText(list, 0, R.id.magazine_list_text));
        assertEquals("读懂鸽血红", rowText(list, 2, R.id.magazine_list_text));

        // System.nanoTime gives the picture URL a new value on every run, so the image cache
        // cannot already hold it from an earlier run.
        JSONObject fresh = new JSONObject("{\"id\": 204, \"authorid\": \"12\", \"title\": \"彩宝新品\", \"pubtime\": \"2016-03-28\","
                + " \"productid\": 105, \"appraise\": 0, \"content\": \"新品\", \"pic\": \"http://pic.gemshop.example/m/204-"
                + System.nanoTime() + ".png\"}");
        // Inserting at index 0 of the server's list puts the new article first, so after the
        // refresh it must take row 0, which is a reused row.
        server.magazine.articles.add(0, fresh);
        View pull = home.findViewById(R.id.m_refresh_pdsv);
        // This is a downward pull from y=20 to y=300 on the refresh view; drag sends moves at
        // y=76, 132, 188, 244 and 300.
        drag(pull, 100, 20, 100, 300);
        waitUntil("four articles", count(list, 4));
        assertEquals("刷新成功...", ShadowToast.getTextOfLatestToast());
        assertEquals("彩宝新品", rowText(list, 0, R.id.magazine_list_text));
        final ImageView pic = (ImageView) list.getChildAt(0).findViewById(R.id.magazine_list_bg);
        final String picUrl = fresh.getString("pic");
        waitUntil("the new article's picture in the recycled row", new Callable<Boolean>() {
            public Boolean call() {
                // This compares bitmap identity with the cache entry for the new URL, so a row
                // still showing the picture of the article it held before the refresh fails the
                // check.
                return pic.getDrawable() instanceof BitmapDrawable && ImageManager.getInstance().getCacheBitmap(picUrl) != null
                        && ((BitmapDrawable) pic.getDrawable()).getBitmap() == ImageManager.getInstance().getCacheBitmap(picUrl);
            }
        });

        // After the refresh, position 1 holds article 203 because the new article 204 took
        // position 0; the extras below are checked against that.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ArticleDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("203", open.getStringExtra("id"));
        assertEquals("一克拉钻戒怎么挑", open.getStringExtra("text"));
        assertEquals("http://acms.example/view/view.article.php?id=203&from=app", open.getStringExtra("url"));
    }

    // J62 (+ J8): the page loads, its links open the author and the product and appraise; collect; share
    @Test
    public void articleDetailShowsItsPageFollowsItsLinksCollectsAndShares() throws Exception {
        logIn("13800000062");
        Intent in = new Intent().putExtra("text", "蓝宝石的产地与颜色").putExtra("pic", "http://pic.gemshop.example/m/202.png")
                .putExtra("url", "http://acms.example/view/view.article.php?id=202&from=app").putExtra("authorid", "11").putExtra("id", "202");
        ArticleDetailsActivity act = Robolectric.buildActivity(ArticleDetailsActivity.class, in).setup().get();
        WebView web = (WebView) act.findViewById(R.id.articleDetails_WebView);
        // This only checks that the activity loaded its url extra unchanged; the content is then
        // read separately with fetch.
        assertEquals(in.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        String html = fetch(shadowOf(web).getLastLoadedUrl());
        assertTrue(html.contains("<h1>蓝宝石的产地与颜色</h1>") && html.contains("赞 7"));
        // Link order follows the page: author, related product, appraise. The indices 0, 1 and 2
        // below depend on this order.
        List<String> links = links(html);
        assertEquals(Arrays.asList("local://get.articlelist.byauthor?authorid=11", "local://get.relatedproduct?id=104&from=article",
                "local://submit.appraise?id=202&from=article"), links);

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, links.get(0));
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(AuthorArticleListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", next.getStringExtra("authorid"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, links.get(1));
        next = shadowOf(act).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("104", next.getStringExtra("id"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, links.get(2));
        // The appraise link raises article 202's count from 7 to 8 on the server, and the fetched
        // page then shows the new count.
        waitUntil("appraise counted", appraise("202", 8));
        assertTrue(fetch(in.getStringExtra("url")).contains("赞 8"));

        act.findViewById(R.id.collectionArticles).performClick();
        waitUntil("collected", toast("收藏成功.."));
        // collected joins every member's list, so this also checks that no other member received a
        // collection.
        assertEquals(Arrays.asList("202"), collected(server.state.articleCollections));

        act.findViewById(R.id.share).performClick();
        assertEquals("蓝宝石的产地与颜色", OnekeyShare.lastTitle);
        // The shared URL is the article URL without the from=app parameter that the loaded URL
        // carries.
        assertEquals("http://acms.example/view/view.article.php?id=202", OnekeyShare.lastUrl);
        assertEquals("http://pic.gemshop.example/m/202.png", OnekeyShare.lastImageUrl);
    }

    // J63: the author header and one row per article; appraise, collect, comment and share per row; a row opens its article
    @Test
    public void authorListShowsTheAuthorAndActsOnEachArticle() throws Exception {
        logIn("13800000063");
        AuthorArticleListActivity act = Robolectric.buildActivity(AuthorArticleListActivity.class,
                new Intent().putExtra("authorid", "11")).setup().get();
        final ListView list = (ListView) act.findViewById(R.id.magazineUsers_list);
        // The count of 3 is the header plus two articles. The header view is child 0, which is why
        // the article rows start at child 1.
        waitUntil("header and two articles", count(list, 3));
        settle();
        assertEquals("宝石小记", rowText(list, 0, R.id.list_head_author_name));
        assertEquals("(2)", rowText(list, 0, R.id.magazineUsers_ArticleNum_text));
        assertEquals("蓝宝石的产地与颜色", rowText(list, 1, R.id.magazineUsersAdatper_title_text));
        assertEquals("宝石小记", rowText(list, 1, R.id.magazineUsersAdatper_name_text));

        // The view id names a check box, but clicking it here must raise the appraise count of
        // article 202 from 7 to 8.
        list.getChildAt(1).findViewById(R.id.magazineUsersAdatper_WhetherCollection_check).performClick();
        waitUntil("appraise counted", appraise("202", 8));
        assertEquals("8", rowText(list, 1, R.id.magazineUsersAdatper_num_text));
        list.getChildAt(1).findViewById(R.id.collectionArticles).performClick();
        waitUntil("collected", toast("收藏成功.."));
        list.getChildAt(1).findViewById(R.id.share).performClick();
        // In this list the shared title is the author name, not the article title as on the detail
        // page.
        assertEquals("宝石小记", OnekeyShare.lastTitle);
        assertEquals("http://acms.example/view/view.article.php?id=202", OnekeyShare.lastUrl);
        list.getChildAt(1).findViewById(R.id.leaveMessage).performClick();
        assertEquals("202", shadowOf(act).getNextStartedActivity().getStringExtra("id"));

        // Position 2 is the second article, because the header takes position 0; that is article
        // 201.
        list.performItemClick(null, 2, 2);
        Intent open = shadowOf(act).getNextStartedActivity();
        assertEquals(ArticleDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://acms.example/view/view.article.php?id=201&from=app", open.getStringExtra("url"));
        ArticleDetailsActivity detail = Robolectric.buildActivity(ArticleDetailsActivity.class, open).setup().get();
        detail.findViewById(R.id.collectionArticles).performClick();
        waitUntil("collected from the detail", toast("收藏成功.."));
        // Article 202 was collected from the list row and article 201 from the detail screen, both
        // by the same logged-in member.
        assertEquals(Arrays.asList("202", "201"), collected(server.state.articleCollections));
        detail.findViewById(R.id.share).performClick();
        assertEquals("读懂鸽血红", OnekeyShare.lastTitle);

        // a longer list handed over later, as a next page would be: its new row is bound and takes a favourite
        JSONObject more = new JSONObject("{\"id\": 205, \"authorid\": \"11\", \"title\": \"祖母绿的净度\", \"pic\":"
                + " \"http://pic.gemshop.example/m/205.png\", \"pubtime\": \"2016-02-20\", \"appraise\": 3}");
        server.magazine.articles.add(more);
        // The list has a header view, so its adapter is a HeaderViewListAdapter; the custom
        // adapter is reached through getWrappedAdapter.
        MagazineUsersListAdapter adapter = (MagazineUsersListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The copy keeps the current beans, so the list handed to setList is the old list plus one
        // new bean.
        ArrayList<AuthorArticleListBean> longer = new ArrayList<AuthorArticleListBean>(adapter.getList());
        AuthorArticleListBean bean = new AuthorArticleListBean();
        bean.setId(more.optString("id"));
        bean.setTitle(more.getString("title"));
        bean.setPic(more.getString("pic"));
        bean.setPubtime(more.getString("pubtime"));
        bean.setAppraise(more.getInt("appraise"));
        longer.add(bean);
        adapter.setList(longer);
        adapter.notifyDataSetChanged();
        // Position 2 in the wrapped adapter, which has no header, is the third bean, the newly
        // added article 205. Passing null forces a fresh row view.
        View third = adapter.getView(2, null, list);
        assertEquals("祖母绿的净度", ((TextView) third.findViewById(R.id.magazineUsersAdatper_title_text)).getText().toString());
        third.findViewById(R.id.magazineUsersAdatper_WhetherCollection_check).performClick();
        // The server's count for article 205 starts at 3, so a single click on the new row must
        // make it 4.
        waitUntil("appraise counted", appraise("205", 4));
        // no network: the list's reply is null; the error is shown and the list stays empty
        cutNetwork();
        // The toast count is taken before the offline activity is built, so errorToast only
        // accepts a toast shown after this point.
        int before = ShadowToast.shownToastCount();
        AuthorArticleListActivity offline = Robolectric.buildActivity(AuthorArticleListActivity.class,
                new Intent().putExtra("authorid", "11")).setup().get();
        waitUntil("the error shown", errorToast(before));
        settle();
        // No rows are laid out, because the null reply left the adapter without data.
        assertEquals(0, ((ListView) offline.findViewById(R.id.magazineUsers_list)).getChildCount());
    }

    // J52: an empty comment is refused on the device; a real one is kept and shown on the article's page
    @Test
    public void leaveCommentRefusesEmptyAndSendsTheText() throws Exception {
        logIn("13800000052");
        final Activity act = Robolectric.buildActivity(LeaveMessageActivity.class, new Intent().putExtra("id", "201")).setup().get();
        EditText edit = (EditText) act.findViewById(R.id.leaveMessage_LeaveMessageP_edit);
        // Text made only of spaces must count as empty; the check below shows that nothing reached
        // the server.
        edit.setText("   ");
        act.findViewById(R.id.function).performClick();
        assertEquals("请不要发布空的留言..", ShadowToast.getTextOfLatestToast());
        settle();
        // get returns null because no comment list exists yet for article 201.
        assertEquals(null, server.magazine.comments.get("201"));

        edit.setText("颜色很正，想买");
        act.findViewById(R.id.function).performClick();
        // Finishing the activity is the sign that the send succeeded, since the screen closes only
        // after the reply.
        waitUntil("sent and closed", new Callable<Boolean>() {
            public Boolean call() {
                return act.isFinishing();
            }
        });
        assertEquals("颜色很正，想买", server.magazine.comments.get("201").get(0).getString("content"));
        assertEquals("13800000052", server.magazine.comments.get("201").get(0).getString("name"));
        // The article page is expected to show the comment as the member's phone number followed
        // by the text.
        assertTrue(fetch("http://acms.example/view/view.article.php?id=201&from=app").contains("13800000052: 颜色很正，想买"));

        // no network: the comment's reply is null; the error is shown and the screen keeps the text
        cutNetwork();
        Activity offline = Robolectric.buildActivity(LeaveMessageActivity.class, new Intent().putExtra("id", "201")).setup().get();
        ((EditText) offline.findViewById(R.id.leaveMessage_LeaveMessageP_edit)).setText("再看看");
        int before = ShadowToast.shownToastCount();
        offline.findViewById(R.id.function).performClick();
        waitUntil("the error shown", errorToast(before));
        settle();
        // The failed send must leave the screen open, and the server still holds only the first
        // comment.
        assertFalse(offline.isFinishing());
        assertEquals(1, server.magazine.comments.get("201").size());
    }

    // J64: collected products listed with their price; a row opens the product; a swipe cancels one, and two
    // swiped in quick succession cancel those two
    @Test
    public void productCollectionsListOpenAndCancelBySwipe() throws Exception {
        JSONObject m = logIn("13800000064");
        // Seven product ids are stored for this member before the screen opens, so the first load
        // returns them in this order.
        State.of(server.state.productCollections, m).addAll(Arrays.asList("101", "104", "105", "106", "107", "108", "109"));
        MyCollectionActivity act = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        final ListView list = (ListView) act.findViewById(R.id.myColectionProduct_list);
        waitUntil("seven products", count(list, 7));
        settle();
        assertEquals("缅甸鸽血红宝石戒指", rowText(list, 0, R.id.item_collection_title));
        assertEquals("￥3980", rowText(list, 1, R.id.item_collection_price));

        // The view, position and id are all 0, which is the first collected product, 101.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = shadowOf(act).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("101", open.getStringExtra("id"));

        swipeAndCancel(list, 0);
        waitUntil("six left", count(list, 6));
        assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
        // Cancelling row 0 removed 101 on the server and kept the order of the rest.
        assertEquals(Arrays.asList("104", "105", "106", "107", "108", "109"), State.of(server.state.productCollections, m));
        assertEquals("斯里兰卡蓝宝石戒指", rowText(list, 0, R.id.item_collection_title));

        // Both swipes run while this thread holds the server.state monitor, so any server code
        // that locks that object waits until both cancels have been sent.
        synchronized (server.state) { // two rows cancelled before the first answer
            swipeAndCancel(list, 0);
            // Row 1 still shows 105, because the list has not yet been refreshed after the first
            // cancel; this pair therefore cancels 104 and 105.
            swipeAndCancel(list, 1);
        }
        waitUntil("four left", count(list, 4));
        assertEquals(Arrays.asList("106", "107", "108", "109"), State.of(server.state.productCollections, m));
        // The expected title is read from the server's product record for 106, not written as a
        // literal.
        assertEquals(server.state.products.get("106").optString("name"), rowText(list, 0, R.id.item_collection_title));
    }

    // J65 (+ J8): the articles tab lists collected articles; comment, share, open; two rows swiped in quick
    // succession are both cancelled
    @Test
    public void articleCollectionsListCommentShareOpenAndCancelBySwipe() throws Exception {
        JSONObject m = logIn("13800000065");
        // These three article ids are stored in this order, so row 1 is article 203 and row 2 is
        // article 202.
        State.of(server.state.articleCollections, m).addAll(Arrays.asList("201", "203", "202"));
        MyCollectionActivity act = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        // This click switches the collection screen to its article tab; that list is only looked
        // up after the switch.
        act.findViewById(R.id.orderManagment_MagazineCollection_Rl).performClick();
        settle();
        final ListView list = (ListView) act.findViewById(R.id.myColectionMagazine_list);
        waitUntil("three articles", count(list, 3));
        settle();
        assertEquals("宝石小记", rowText(list, 0, R.id.article_name_text));
        assertEquals("一克拉钻戒怎么挑", rowText(list, 1, R.id.article_title_text));
        assertEquals("12", rowText(list, 1, R.id.article_love_count_text));

        list.getChildAt(0).findViewById(R.id.article_leave_message_img).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(LeaveMessageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("201", next.getStringExtra("id"));
        list.getChildAt(1).findViewById(R.id.article_share_img).performClick();
        assertEquals("一克拉钻戒怎么挑", OnekeyShare.lastTitle);
        assertEquals("http://acms.example/view/view.article.php?id=203", OnekeyShare.lastUrl);
        list.performItemClick(list.getChildAt(1), 1, 1);
        next = shadowOf(act).getNextStartedActivity();
        assertEquals(ArticleDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("203", next.getStringExtra("id"));

        // Rows 0 and 1 are articles 201 and 203, so only article 202 should remain on the server
        // and in the list.
        synchronized (server.state) { // two rows cancelled before the first answer
            swipeAndCancel(list, 0);
            swipeAndCancel(list, 1);
        }
        waitUntil("one left", count(list, 1));
        assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("202"), State.of(server.state.articleCollections, m));
        assertEquals("蓝宝石的产地与颜色", rowText(list, 0, R.id.article_title_text));
    }

    // 4008: member calls without a login open the login page
    @Test
    public void memberCallsWithoutLoginOpenLogin() {
        // There is no logIn call in this test, so every member action below must lead to the login
        // page instead of storing data.
        Intent in = new Intent().putExtra("url", "http://acms.example/view/view.article.php?id=201&from=app").putExtra("id", "201");
        ArticleDetailsActivity detail = Robolectric.buildActivity(ArticleDetailsActivity.class, in).setup().get();
        detail.findViewById(R.id.collectionArticles).performClick();
        waitUntil("login opened", opened(detail, LoginPageActivity.class));

        LeaveMessageActivity leave = Robolectric.buildActivity(LeaveMessageActivity.class, in).setup().get();
        ((EditText) leave.findViewById(R.id.leaveMessage_LeaveMessageP_edit)).setText("好文");
        leave.findViewById(R.id.function).performClick();
        waitUntil("login opened", opened(leave, LoginPageActivity.class));

        MyCollectionActivity mine = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        // The collection screen asks for member data as soon as it is built, so no click is needed
        // to reach the login page.
        waitUntil("login opened", opened(mine, LoginPageActivity.class));
        // Both stores must be empty, which shows that neither the collect nor the comment got
        // through.
        assertTrue(server.state.articleCollections.isEmpty() && server.magazine.comments.isEmpty());
    }

    // error envelopes are shown (BaseHttpTask's toast: its text is the erroMsg only on a device, where a viewless
    // Toast throws and makeText takes over; Robolectric shows the viewless one), and the screen keeps its rows
    @Test
    public void refusedCollectAndCancelAreShown() {
        JSONObject m = logIn("13800000066");
        // Article 201 is already collected before the click, so the collect request below is
        // refused and the stored list stays the same.
        State.of(server.state.articleCollections, m).add("201");
        Intent in = new Intent().putExtra("url", "http://acms.example/view/view.article.php?id=201&from=app").putExtra("id", "201");
        ArticleDetailsActivity detail = Robolectric.buildActivity(ArticleDetailsActivity.class, in).setup().get();
        int before = ShadowToast.shownToastCount();
        detail.findViewById(R.id.collectionArticles).performClick();
        waitUntil("refusal shown", errorToast(before));
        assertEquals(Arrays.asList("201"), State.of(server.state.articleCollections, m));

        State.of(server.state.productCollections, m).add("102");
        MyCollectionActivity act = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        ListView list = (ListView) act.findViewById(R.id.myColectionProduct_list);
        waitUntil("one product", count(list, 1));
        settle();
        // The collection is cleared on the server after the list has loaded, so the cancel for 102
        // is refused while the row is still shown.
        State.of(server.state.productCollections, m).clear();
        before = ShadowToast.shownToastCount();
        swipeAndCancel(list, 0);
        waitUntil("refusal shown", errorToast(before));
        // The adapter count is checked directly, because the refused cancel must not remove the
        // row on the device.
        assertEquals(1, list.getAdapter().getCount());
    }

    /**
     * This returns a condition for waitUntil that is true once the adapter holds exactly n items
     * and at least one row view exists.
     */
    private static Callable<Boolean> count(final ListView list, final int n) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == n && list.getChildCount() > 0;
            }
        };
    }

    private static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // The text is compared against the latest toast only, so an older toast with the
                // same text is not enough once a newer one has been shown.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    /**
     * A centred toast shown after the baseline count is taken as the error message; the centre
     * gravity separates it from the ordinary toasts.
     */
    private static Callable<Boolean> errorToast(final int shownBefore) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() > shownBefore && ShadowToast.getLatestToast().getGravity() == Gravity.CENTER;
            }
        };
    }

    private static Callable<Boolean> opened(final Activity from, final Class<?> screen) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // peek does not remove the intent from the queue, so polling this condition many
                // times does not consume it.
                Intent next = shadowOf(from).peekNextStartedActivity();
                return next != null && screen.getName().equals(next.getComponent().getClassName());
            }
        };
    }

    /**
     * The condition is true when the server's article with this id has an appraise value of n. The
     * loop stops at the first matching id, and an unknown id gives false.
     */
    private Callable<Boolean> appraise(final String id, final int n) {
        return new Callable<Boolean>() {
            public Boolean call() {
                for (JSONObject a : server.magazine.articles) {
                    if (a.optString("id").equals(id)) {
                        return a.optInt("appraise") == n;
                    }
                }
                return false;
            }
        };
    }

    /**
     * The id lists of all members are joined in the map's value order into one list.
     */
    private static List<String> collected(java.util.Map<String, List<String>> perMember) {
        List<String> all = new ArrayList<String>();
        for (List<String> l : perMember.values()) {
            all.addAll(l);
        }
        return all;
    }

    /**
     * The child index is a laid-out row view, not an adapter position, so it is only valid for
     * rows on screen.
     */
    private static String rowText(ListView list, int child, int id) {
        return ((TextView) list.getChildAt(child).findViewById(id)).getText().toString();
    }

    /** A finger drawn over the view from one point to another. */
    private static void drag(View v, float x0, float y0, float x1, float y1) {
        // All events share one down time t; the five moves come 20 ms apart and the up comes at
        // t+120.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 5; i++) {
            // Move i sits i/5 of the way along the line; for x from 100 to 100 and y from 20 to
            // 300 the y values are 76, 132, 188, 244 and 300.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y1, 0));
        settle();
    }

    /** Swipes the row right to left and taps the delete button that shows. */
    private static void swipeAndCancel(ListView list, int child) {
        // The row's vertical middle is used, so the swipe stays inside that row as it moves 200 px
        // leftward from 20 px inside the right edge.
        View row = list.getChildAt(child);
        float y = row.getTop() + row.getHeight() / 2f;
        drag(list, list.getWidth() - 20, y, list.getWidth() - 220, y);
        // The row is looked up again after the drag, and its second child is taken as the button
        // area; that area must be visible before its first button is tapped.
        ViewGroup menu = (ViewGroup) ((ViewGroup) list.getChildAt(child)).getChildAt(1);
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.getChildAt(0).performClick();
    }

    /** The page as a browser gets it, through the proxy setting. */
    private static String fetch(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // The loop ends when read returns -1 at the end of the stream; the bytes are decoded only
        // at the end, as UTF-8.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    private static List<String> links(String html) {
        List<String> l = new ArrayList<String>();
        Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        while (m.find()) {
            l.add(m.group(1).replace("&amp;", "&"));
        }
        return l;
    }
}
