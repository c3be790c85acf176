/*
 * Tests the store side of the app under Robolectric. That covers the store home, the category
 * tree, product lists with sorting, filtering and paging, the search screens, product detail, the
 * cart and buy-now popups, collecting, sharing, and asking for service. Screens load from the stub
 * `server`. Tests change its seed data or replace routes with `server.route`, then poll with
 * `waitUntil`-based helpers until the background loads show up. `pull` fakes finger drags for
 * pull-to-refresh and paging, and `started`/`assertList` check the intents a tap starts. `get`
 * fetches pages through the server acting as a proxy.
 */
package com.melretro.cstone.yicaisg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melretro.cstone.yicaisg.adapter.MagazineAdapter;
import com.melretro.cstone.yicaisg.been.ProductDetailsBean;
import com.melretro.cstone.yicaisg.ui.BottomActivity;
import com.melretro.cstone.yicaisg.ui.ChatServiceActivity;
import com.melretro.cstone.yicaisg.ui.ClassesActivity;
import com.melretro.cstone.yicaisg.ui.ConfirmOrderActivity;
import com.melretro.cstone.yicaisg.ui.LoginPageActivity;
import com.melretro.cstone.yicaisg.ui.NewProductActivity;
import com.melretro.cstone.yicaisg.ui.ProductDetailsActivity;
import com.melretro.cstone.yicaisg.ui.SearchActivity;
import com.stone.verticalslide.CustWebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import cn.sharesdk.onekeyshare.OnekeyShare;
import stubserver.ApiError;
import stubserver.Request;
import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: store home, categories, product list, search, product detail, cart, buy now, collect, share, service. */
public class ShopJobsTest extends AppTest {

    @Test
    public void storeHomeShowsItsBlocksOpensListsAndRefreshes() {
        ActivityController<BottomActivity> shell = Robolectric.buildActivity(BottomActivity.class).setup();
        BottomActivity home = shell.get();
        // While this thread holds the `server.state` lock, the store's data has not arrived yet,
        // so the best-picks button has nothing to open.
        synchronized (server.state) { // the store's data is not in yet: 臻品 opens nothing
            home.findViewById(R.id.storeRB).performClick();
            settle();
            home.findViewById(R.id.best).performClick();
            assertNull(shadowOf(home).getNextStartedActivity());
        }
        // These wait for the loaded store: 5 title tabs and 2 event blocks.
        ViewGroup titles = waitChildren(home, R.id.store_title_LL, 5);
        ViewGroup events = waitChildren(home, R.id.discount, 2);
        assertEquals("全部", ((TextView) titles.getChildAt(0)).getText().toString());
        assertEquals(4, ((ViewPager) home.findViewById(R.id.index_viewPage)).getAdapter().getCount());
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.layout)).getChildCount());
        assertEquals("红宝石专场", ((TextView) ((ViewGroup) events.getChildAt(0)).getChildAt(0)).getText().toString());

        // `assertList` checks the list screen's title, type, value and condition. Title tab 2
        // opens its category with type 0, value "2" and condition 1.
        titles.getChildAt(2).performClick();
        assertList(started(home), "钻石", 0, "2", 1);
        events.getChildAt(1).performClick();
        assertList(started(home), "对戒特惠", 0, "2102", 1);
        home.findViewById(R.id.best).performClick();
        assertList(started(home), "臻品", 3, "6000", 1);
        currentPage((ViewPager) home.findViewById(R.id.index_viewPage)).performClick();
        assertList(started(home), "蓝宝石戒指", 0, "1201", 1);
        home.findViewById(R.id.index_search_img).performClick();
        // The search icon opens the search screen with type "2", the type the product searches
        // below use.
        assertEquals("2", started(home).getStringExtra("type"));
        home.findViewById(R.id.index_classification_LinearLayout).performClick();
        assertEquals(ClassesActivity.class.getName(), started(home).getComponent().getClassName());

        // Pulling the store down by 300 pixels reloads it. There are still 5 titles afterwards, so
        // the reload replaces the tabs rather than adding to them.
        pull(home.findViewById(R.id.refresh_root), 300);
        waitToast("刷新成功...");
        assertEquals(5, titles.getChildCount());

        // the banner carousel stops when the app is left: nothing stays posted to the main thread
        shell.pause().stop().destroy();
        // Four seconds are run on the main looper after the shell is destroyed. A next scheduled
        // time of zero then means no task is left pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    // a banner whose link has no condition type opens its list with condition 0; a reload without banners shows none
    @Test
    public void bannerWithoutConditionTypeOpensItsListAndAStoreWithoutBannersLoads() throws Exception {
        // The seed is changed before the shell starts, so the first load already lacks the first
        // banner's `condition_type`.
        JSONObject store = server.state.seed.getJSONObject("shop").getJSONObject("home");
        store.getJSONArray("banner").getJSONObject(0).getJSONObject("link").remove("condition_type");
        BottomActivity home = Robolectric.buildActivity(BottomActivity.class).setup().get();
        home.findViewById(R.id.storeRB).performClick();
        waitChildren(home, R.id.store_title_LL, 5);
        ViewPager pager = (ViewPager) home.findViewById(R.id.index_viewPage);
        currentPage(pager).performClick();
        // A banner link without `condition_type` opens its list with condition 0 instead of 1.
        assertList(started(home), "蓝宝石戒指", 0, "1201", 0);

        // An empty banner array is served on the next refresh. The pager and `layout` empty, while
        // the two event blocks stay.
        store.put("banner", new JSONArray());
        pull(home.findViewById(R.id.refresh_root), 300);
        waitToast("刷新成功...");
        assertEquals(0, pager.getAdapter().getCount());
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.layout)).getChildCount());
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.discount)).getChildCount());
    }

    @Test
    public void categoryTreeShowsSubcategoriesOfTheChosenTopCategory() {
        ClassesActivity a = Robolectric.buildActivity(ClassesActivity.class).setup().get();
        final ListView top = (ListView) a.findViewById(R.id.classify_Category_list);
        final GridView grid = (GridView) a.findViewById(R.id.classfy_data_grid);
        // The wait requires both top categories and the first category's subcategories in the
        // grid.
        waitUntil("two top categories", new Callable<Boolean>() {
            public Boolean call() {
                return top.getChildCount() == 2 && cellNamed(grid, "蓝宝石耳饰") != null;
            }
        });
        // The second header in the grid is read, which is the second subcategory group of the
        // first top category.
        assertEquals("蓝宝石", text(grid, R.id.classify_title, 1));

        // Choosing the second top category should swap the grid's contents.
        top.performItemClick(top.getChildAt(1), 1, 1);
        waitUntil("diamond subcategories", new Callable<Boolean>() {
            public Boolean call() {
                return cellNamed(grid, "钻石吊坠") != null;
            }
        });
        // None of the first category's cells remain once the second category's cells are in.
        assertNull(cellNamed(grid, "红宝石戒指"));
        assertEquals("钻石项链", text(grid, R.id.classify_title, 1));
        View cell = cellNamed(grid, "钻石吊坠");
        // A grid position counts from the first visible cell, so the cell's index among the
        // children is added to it.
        int position = grid.getFirstVisiblePosition() + grid.indexOfChild(cell);
        grid.performItemClick(cell, position, position);
        assertList(started(a), "钻石吊坠", 0, "2201", 1);
    }

    @Test
    public void aTopCategoryFurtherDownTheScrolledListIsChosenAndMarked() throws Exception {
        // Categories 3 to 20 are added after the seeded two, giving 20. Category i has one leaf
        // named "品类i" with value i01.
        final JSONArray categories = server.state.seedArray("shop", "categories");
        for (int i = 3; i <= 20; i++) {
            categories.put(new JSONObject("{name:'类目" + i + "', value:'" + i + "', pic:'http://pic.gemshop.example/c/" + i + ".png', sonlist:[{name:'子类"
                    + i + "', sonlist:[{name:'品类" + i + "', value:'" + i + "01', pic:'http://pic.gemshop.example/c/" + i + "01.png', condition_type:'1'}]}]}"));
        }
        // The category route is replaced so the screen receives this longer array.
        server.route("shop.get.productcategory.php", new StubServer.Endpoint() {
            public Object handle(Request req) {
                return categories;
            }
        });
        ClassesActivity a = Robolectric.buildActivity(ClassesActivity.class).setup().get();
        final ListView top = (ListView) a.findViewById(R.id.classify_Category_list);
        final GridView grid = (GridView) a.findViewById(R.id.classfy_data_grid);
        waitRows(top, 20);
        // Selecting the last row scrolls the list, and the assertion makes sure the rows on screen
        // no longer start at position 0.
        top.setSelection(19);
        settle();
        assertTrue(top.getFirstVisiblePosition() > 0);
        int position = top.getLastVisiblePosition();
        View row = top.getChildAt(position - top.getFirstVisiblePosition());
        top.performItemClick(row, position, position);
        // Position p holds category p + 1, because the two seeded categories fill positions 0 and
        // 1. For example, position 19 shows the leaf "品类20".
        final String leaf = "品类" + (position + 1);
        waitUntil(leaf, new Callable<Boolean>() {
            public Boolean call() {
                return cellNamed(grid, leaf) != null;
            }
        });
        // Only the chosen row has a white background; every other row shown is #f2f2f2.
        for (int i = 0; i < top.getChildCount(); i++) {
            int colour = ((ColorDrawable) top.getChildAt(i).getBackground()).getColor();
            assertEquals(top.getChildAt(i) == row ? Color.WHITE : Color.parseColor("#f2f2f2"), colour);
        }
    }

    @Test
    public void productListSortsFiltersPagesAndOpensAProduct() {
        // "all" with type 2 and condition 1 opens the full product list.
        Intent all = new Intent(RuntimeEnvironment.getApplication(), NewProductActivity.class)
                .putExtra("condition", 1).putExtra("title", "全部").putExtra("value", "all").putExtra("type", 2);
        NewProductActivity a = Robolectric.buildActivity(NewProductActivity.class, all).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.newProduct_list);
        waitRows(list, 10);
        assertEquals("全部", ((TextView) a.findViewById(R.id.title)).getText().toString());
        ViewGroup buttons = waitChildren(a, R.id.newProductRL, 3);

        // Dragging up by 300 pixels at the list's bottom loads the next page, which takes 10 rows
        // to 12.
        pull(list, -300);
        waitRows(list, 12);
        assertEquals("钻石心形吊坠", rowText(list, 11));

        // The first sort button flips the order on each tap, so two taps give two different first
        // rows.
        buttons.getChildAt(0).performClick();
        waitFirstRow(list, "蓝宝石耳钉");
        buttons.getChildAt(0).performClick();
        waitFirstRow(list, "一克拉求婚钻戒");

        // The third button opens a popup of 5 shapes. Choosing index 2 filters the list to 2
        // products.
        buttons.getChildAt(2).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView shapes = (ListView) popup.getContentView().findViewById(R.id.newProdict_popW_list);
        assertEquals(5, shapes.getAdapter().getCount());
        shapes.performItemClick(shapes.getAdapter().getView(2, null, shapes), 2, 2);
        waitRows(list, 2);
        assertEquals("红宝石心形戒指", rowText(list, 0));

        // The click passes no view. Its position is in the wrapped list's terms, which include
        // header rows, and the row it hits is product "112".
        list.getRefreshableView().performItemClick(null, 2, 2);
        Intent detail = started(a);
        assertEquals(ProductDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("112", detail.getStringExtra("id"));
    }

    @Test
    public void aPageTheServerFailsCanBePulledForAgain() {
        Intent all = new Intent(RuntimeEnvironment.getApplication(), NewProductActivity.class)
                .putExtra("condition", 1).putExtra("title", "全部").putExtra("value", "all").putExtra("type", 2);
        NewProductActivity a = Robolectric.buildActivity(NewProductActivity.class, all).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.newProduct_list);
        waitRows(list, 10);
        // A search list for "天然" is opened as a second paged list to fail against.
        SearchActivity s = search("2");
        ((EditText) s.findViewById(R.id.search_edit)).setText("天然");
        s.findViewById(R.id.search_text).performClick();
        PullToRefreshListView results = (PullToRefreshListView) s.findViewById(R.id.listView2);
        waitRows(results, 10);
        final List<String> asked = new ArrayList<String>();
        // From here on, every product-list request records its `start` parameter and fails with
        // error 5000.
        server.route("shop.get.productlist.php", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                synchronized (asked) {
                    asked.add(req.p("start"));
                }
                throw new ApiError(5000, "系统繁忙");
            }
        });
        // each failed pull up and down, then the same again: the list answers and asks for the same page
        PullToRefreshListView[] pulled = { list, list, list, list, results, results };
        int[] dys = { -300, -300, 300, 300, -300, -300 };
        for (int i = 0; i < dys.length; i++) {
            // The toast count is read before each pull, and the loop waits for a new toast. That
            // way each failed request is finished before the next pull.
            final int before = ShadowToast.shownToastCount();
            pull(pulled[i], dys[i]);
            waitUntil("the failure shown", new Callable<Boolean>() {
                public Boolean call() {
                    return ShadowToast.shownToastCount() > before;
                }
            });
        }
        synchronized (asked) {
            // Dragging up asks for start 10, since 10 rows are loaded, and asks for 10 again after
            // the failure, so the page is not skipped. Dragging down asks for start 0.
            assertEquals("[10, 10, 0, 0, 10, 10]", asked.toString());
        }
        // After all the failures, both lists still hold their first 10 rows.
        waitRows(list, 10);
        waitRows(results, 10);
    }

    @Test
    public void searchOfProductsWithHotKeywordOpensAProduct() {
        SearchActivity a = search("2");
        GridView hot = (GridView) a.findViewById(R.id.search_gridview);
        // The hot-keyword grid shows 5 words, and tapping index 3 fills the search box with that
        // word.
        waitRows(hot, 5);
        hot.performItemClick(hot.getAdapter().getView(3, null, hot), 3, 3);
        assertEquals("吊坠", ((EditText) a.findViewById(R.id.search_edit)).getText().toString());
        a.findViewById(R.id.search_text).performClick();
        PullToRefreshListView results = (PullToRefreshListView) a.findViewById(R.id.listView2);
        waitRows(results, 2);
        // Results replace the hot-search area once they arrive.
        assertEquals(View.GONE, a.findViewById(R.id.hotSearch).getVisibility());
        assertEquals(View.VISIBLE, results.getVisibility());
        results.getRefreshableView().performItemClick(null, 2, 2);
        assertEquals("112", started(a).getStringExtra("id"));
    }

    @Test
    public void productSearchPagesInOrderAndTellsWhenNothingIsFound() {
        SearchActivity a = search("2");
        EditText edit = (EditText) a.findViewById(R.id.search_edit);
        // Searching with an empty box keeps the hot-search area showing.
        a.findViewById(R.id.search_text).performClick();
        settle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.hotSearch).getVisibility());

        edit.setText("天然");
        a.findViewById(R.id.search_text).performClick();
        PullToRefreshListView results = (PullToRefreshListView) a.findViewById(R.id.listView2);
        waitRows(results, 10);
        // The second page of results for "天然" brings the list to 12 rows.
        pull(results, -300);
        waitRows(results, 12);
        assertEquals("缅甸鸽血红宝石戒指", rowText(results, 0));
        assertEquals("钻石结婚对戒", rowText(results, 10));

        edit.setText("翡翠");
        a.findViewById(R.id.search_text).performClick();
        // A search with no results shows a toast quoting the keyword.
        waitToast("没有搜索到\"翡翠\"");
    }

    @Test
    public void articleAndTreasureSearchesPageInOrderWithTheKeyword() throws Exception {
        JSONObject m = logIn("13800000009");
        // Eleven articles with ids 301 to 311 all match the keyword. That fills one page of 10 and
        // leaves 1 for the next page.
        for (int i = 1; i <= 11; i++) {
            server.magazine.articles.add(new JSONObject("{\"id\":" + (300 + i) + ",\"authorid\":\"11\",\"title\":\"鉴定课" + i
                    + "\",\"pic\":\"http://pic.gemshop.example/m/" + (300 + i) + ".png\",\"content\":\"\"}"));
        }
        // One treasure is added under the logged-in member, and it matches the treasure search.
        State.of(server.treasure.treasures, m).add(new JSONObject(
                "{\"id\":900,\"cid\":1,\"title\":\"翡翠手镯\",\"descript\":\"\",\"piclist\":[\"http://cdn.example/k900\"]}"));

        SearchActivity articles = search("1");
        ((EditText) articles.findViewById(R.id.search_edit)).setText("鉴定");
        articles.findViewById(R.id.search_text).performClick();
        PullToRefreshListView list = (PullToRefreshListView) articles.findViewById(R.id.listView1);
        waitRows(list, 10);
        pull(list, -300);
        waitRows(list, 11);
        // The list's adapter wraps the magazine adapter with its headers, so it is unwrapped to
        // read the loaded articles in order.
        MagazineAdapter shown = (MagazineAdapter) ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
        assertEquals("鉴定课1 鉴定课11", shown.getList().get(0).getTitle() + " " + shown.getList().get(10).getTitle());

        SearchActivity treasures = search("3");
        ((EditText) treasures.findViewById(R.id.search_edit)).setText("翡翠");
        treasures.findViewById(R.id.search_text).performClick();
        final GridView grid = (GridView) treasures.findViewById(R.id.s_treasure_grid);
        waitUntil("treasure tiles", new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter() != null && grid.getAdapter().getCount() == 1;
            }
        });
        assertEquals(View.VISIBLE, grid.getVisibility());
    }

    @Test
    public void productDetailShowsPicturesSpecsDetailsPropertiesAndComments() throws Exception {
        // A comment is stored for product 101, and it is expected as the second of the two
        // comments the tab lists.
        server.state.productComments.put("101", new ArrayList<JSONObject>());
        server.state.productComments.get("101").add(new JSONObject(
                "{\"username\":\"小红\",\"useravatar\":\"http://pic.gemshop.example/u/2.png\",\"createtime\":\"1460000000\",\"content\":\"很喜欢\"}"));
        ProductDetailsActivity a = detail("101");
        assertEquals("2980", text(a, R.id.productDetail_price_text));
        assertEquals("￥3280", text(a, R.id.productDetial_originalPrice));
        assertEquals("GS-101", text(a, R.id.productDetail_kh_text));
        assertEquals("5", text(a, R.id.productDetail_num_text));
        assertEquals(2, ((ViewPager) a.findViewById(R.id.productDetial_viewpage)).getAdapter().getCount());
        // The picture-and-text tab loads the product's detail page in its web view. Fetching that
        // page through the server shows it names the product.
        String url = "http://content.jewelshop.example/view/productdetail.php?id=101&from=app";
        assertEquals(url, shadowOf((CustWebView) a.findViewById(R.id.graphicDetails_webview)).getLastLoadedUrl());
        assertTrue(get(url).contains("缅甸鸽血红宝石戒指"));

        // Choosing spec 1 in the dialog shows "14号" and a stock of 0 for it.
        a.findViewById(R.id.productDetail_spec_text).performClick();
        AlertDialog specs = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(specs).clickOnItem(1);
        assertEquals("14号", text(a, R.id.productDetail_spec_text));
        assertEquals("0", text(a, R.id.productDetail_num_text));

        a.findViewById(R.id.productDetail_ProductDetails_RB).performClick();
        assertEquals("红宝石", text(a, R.id.goodType));
        assertEquals("天然", text(a, R.id.goodNatural));
        assertEquals("7x5mm", text(a, R.id.goodDimen));

        a.findViewById(R.id.productDetail_UserLeaver_RB).performClick();
        ListView comments = (ListView) a.findViewById(R.id.pdotf_user_comment_list);
        assertEquals(2, comments.getAdapter().getCount());
        View second = comments.getAdapter().getView(1, null, comments);
        assertEquals("小红", ((TextView) second.findViewById(R.id.iuc_username_text)).getText().toString());
        assertEquals("很喜欢", ((TextView) second.findViewById(R.id.iuc_content_text)).getText().toString());
    }

    // taps before the product's data is in: no spec list, empty properties and comments tabs, until it is in
    @Test
    public void specAndTabsTappedBeforeTheDataIsInWaitForIt() {
        // The screen is built, and all three controls are tapped, while the `server.state` lock is
        // held, before the product has loaded.
        final ProductDetailsActivity a;
        synchronized (server.state) {
            a = Robolectric.buildActivity(ProductDetailsActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtra("id", "101")).setup().get();
            a.findViewById(R.id.productDetail_spec_text).performClick();
            a.findViewById(R.id.productDetail_ProductDetails_RB).performClick();
            a.findViewById(R.id.productDetail_UserLeaver_RB).performClick();
        }
        // No spec dialog opened for the early tap.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        waitUntil("the product", new Callable<Boolean>() {
            public Boolean call() {
                return "缅甸鸽血红宝石戒指".equals(text(a, R.id.productDetial_name_text));
            }
        });
        // Once the product is in, the properties tab fills on a new tap.
        a.findViewById(R.id.productDetail_ProductDetails_RB).performClick();
        assertEquals("红宝石", text(a, R.id.goodType));
    }

    @Test
    public void chosenSpecAndQuantityGoIntoTheCart() {
        final JSONObject m = logIn("13800000001");
        ProductDetailsActivity a = detail("102");
        // For product 102, spec 1 is "102-14", which has 2 in stock.
        View popup = buyPopup(a, R.id.productDetails_addShoppCat_LL);
        chooseSpec(popup, 1);
        assertEquals("库存:2", ((TextView) popup.findViewById(R.id.buyPopW_num_text)).getText().toString());
        // One tap on plus takes the count from 1 to 2. A second tap is refused with a stock toast,
        // and the count stays at 2.
        popup.findViewById(R.id.buyPopW_add_RL).performClick();
        assertEquals("2", ((TextView) popup.findViewById(R.id.buyPopW_num_edit)).getText().toString());
        popup.findViewById(R.id.buyPopW_add_RL).performClick(); // 102-14 has 2 in stock
        assertEquals("2", ((TextView) popup.findViewById(R.id.buyPopW_num_edit)).getText().toString());
        assertEquals("库存不足..", ShadowToast.getTextOfLatestToast());
        popup.findViewById(R.id.buyPupupWindown_confirm_img).performClick();
        waitToast("加入成功..");
        List<JSONObject> cart = server.state.carts.get(m.optString("id"));
        assertEquals(1, cart.size());
        // The cart row records product id, spec number and count as "102 102-14 2".
        assertEquals("102 102-14 2", cart.get(0).optInt("pid") + " " + cart.get(0).optString("specsn") + " " + cart.get(0).optInt("count"));

        // The popup is closed after a spec is chosen, and nothing is added.
        popup = buyPopup(a, R.id.productDetails_addShoppCat_LL);
        chooseSpec(popup, 1);
        popup.findViewById(R.id.buyPupupWindown_close_img).performClick(); // closed without adding
        // Reopening the popup and confirming without choosing adds the first spec, "102-12", with
        // count 1.
        popup = buyPopup(a, R.id.productDetails_addShoppCat_LL);
        popup.findViewById(R.id.buyPupupWindown_confirm_img).performClick(); // no spec chosen: the first
        // The wait polls the server's cart under its lock, since the server's thread adds the row.
        waitUntil("second row", new Callable<Boolean>() {
            public Boolean call() {
                synchronized (server.state) {
                    return server.state.carts.get(m.optString("id")).size() == 2;
                }
            }
        });
        assertEquals("102 102-12 1", cart.get(1).optInt("pid") + " " + cart.get(1).optString("specsn") + " " + cart.get(1).optInt("count"));
    }

    @Test
    public void buyNowHandsTheChosenSpecToTheOrder() {
        logIn("13800000002");
        ProductDetailsActivity a = detail("102");
        View popup = buyPopup(a, R.id.productDetails_ConfirmPurchase_LL);
        chooseSpec(popup, 1);
        popup.findViewById(R.id.buyPupupWindown_confirm_img).performClick();
        Intent order = started(a);
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        // Buy now starts the order screen with `classType` 1, and passes the product id, the
        // chosen spec, the count as a string and the product bean.
        assertEquals(1, order.getIntExtra("classType", 0));
        assertEquals("102", order.getStringExtra("id"));
        assertEquals("102-14", order.getStringExtra("specsn"));
        assertEquals("1", order.getStringExtra("count"));
        ArrayList<?> list = (ArrayList<?>) order.getSerializableExtra("ProductDetailsList");
        assertEquals("红宝石心形戒指", ((ProductDetailsBean) list.get(0)).getName());
    }

    @Test
    public void collectingAProductKeepsItOnceForTheMember() {
        JSONObject m = logIn("13800000003");
        ProductDetailsActivity a = detail("103");
        // `more` opens the popup again for each tap, so the second tap goes through the same path
        // as the first.
        more(a).findViewById(R.id.morePopupWindow_collection_LL).performClick();
        waitToast("收藏成功..");
        more(a).findViewById(R.id.morePopupWindow_collection_LL).performClick();
        // Two toasts mean both answers came back. The server still keeps product 103 once for the
        // member.
        waitUntil("second answer", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() == 2;
            }
        });
        assertEquals("[103]", server.state.productCollections.get(m.optString("id")).toString());
    }

    @Test
    public void sharingAProductHandsItsPageToTheSharePanel() throws Exception {
        ProductDetailsActivity a = detail("101");
        more(a).findViewById(R.id.morePopupWindow_shoppingCat_share).performClick();
        // The share panel's static last-call fields show the title, text, page URL and image URL
        // handed over. Fetching the page through the server shows the price.
        assertEquals("缅甸鸽血红宝石戒指", OnekeyShare.lastTitle);
        assertEquals("缅甸鸽血红宝石戒指，精选天然宝石，附鉴定证书。", OnekeyShare.lastText);
        assertEquals("http://content.jewelshop.example/view/product.php?id=101", OnekeyShare.lastUrl);
        assertEquals("http://pic.gemshop.example/p/101-1.png", OnekeyShare.lastImageUrl);
        assertTrue(get(OnekeyShare.lastUrl).contains("￥2980"));
    }

    @Test
    public void askingServiceOpensTheChatWithTheProduct() {
        ProductDetailsActivity a = detail("104");
        more(a).findViewById(R.id.morePopupWindow_service_LL).performClick();
        Intent chat = started(a);
        assertEquals(ChatServiceActivity.class.getName(), chat.getComponent().getClassName());
        // Asking for service starts the chat with the first picture and a list holding this
        // product's bean.
        assertEquals("http://pic.gemshop.example/p/104-1.png", chat.getStringExtra("pic"));
        ArrayList<?> list = (ArrayList<?>) chat.getSerializableExtra("ProductDetailsList");
        assertEquals("斯里兰卡蓝宝石戒指", ((ProductDetailsBean) list.get(0)).getName());
    }

    @Test
    public void memberOnlyActionsAskForLoginAndShortStockStopsBuyNow() {
        ProductDetailsActivity a = detail("101");
        // With no one logged in, both collecting and adding to the cart are tried. The test
        // expects the login screen, empty cart and collection stores, and two error toasts.
        more(a).findViewById(R.id.morePopupWindow_collection_LL).performClick();
        View popup = buyPopup(a, R.id.productDetails_addShoppCat_LL);
        popup.findViewById(R.id.buyPupupWindown_confirm_img).performClick();
        // The login screen is started from a background answer, so the test waits for it.
        assertEquals(LoginPageActivity.class.getName(), waitStarted(a).getComponent().getClassName());
        assertTrue(server.state.carts.isEmpty() && server.state.productCollections.isEmpty());
        waitUntil("both error answers", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() == 2;
            }
        });
        assertTrue(!ShadowToast.showedToast("收藏成功..") && !ShadowToast.showedToast("加入成功.."));

        // Buy now with spec 1 of product 101 is refused with a stock toast, and no screen is
        // started.
        popup = buyPopup(a, R.id.productDetails_ConfirmPurchase_LL);
        chooseSpec(popup, 1);
        popup.findViewById(R.id.buyPupupWindown_confirm_img).performClick();
        assertEquals("库存不足..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void unknownProductIsReportedAndItsPageStaysHidden() {
        // The names of the timer threads already running are recorded before the screen opens.
        final List<Thread> before = timerThreads();
        ActivityController<ProductDetailsActivity> screen = Robolectric.buildActivity(ProductDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtra("id", "999")).setup();
        ProductDetailsActivity a = screen.get();
        waitUntil("the error answer", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() == 1;
            }
        });
        // For an unknown id, the load layout is hidden and the only toast shown is the error.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.productDetails_loadRL).getVisibility());

        // leaving the screen ends its wait for the product's data
        screen.pause().stop().destroy();
        // The wait ends when every timer thread running is one that was already there before the
        // screen opened.
        waitUntil("the screen's timer ended", new Callable<Boolean>() {
            public Boolean call() {
                return before.containsAll(timerThreads());
            }
        });
    }

    // ---- the screens as a user reaches them

    private SearchActivity search(String type) {
        // The `type` extra picks the search: "1" articles, "2" products and "3" treasures, as the
        // tests here use them.
        return Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("type", type)).setup().get();
    }

    /** The detail screen as a product list opens it, once its data is shown. */
    private ProductDetailsActivity detail(String id) {
        // The `pic` extra is passed as a product list would pass it, and the wait lasts until the
        // screen shows the name the server holds for the id.
        final ProductDetailsActivity a = Robolectric.buildActivity(ProductDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtra("id", id)
                        .putExtra("pic", "http://pic.gemshop.example/p/" + id + ".png")).setup().get();
        final String name = server.state.products.get(id).optString("name");
        waitUntil("product " + id, new Callable<Boolean>() {
            public Boolean call() {
                return name.equals(text(a, R.id.productDetial_name_text));
            }
        });
        return a;
    }

    private static View buyPopup(Activity a, int button) {
        // The tap opens a popup, and the latest popup window's content is its layout.
        a.findViewById(button).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void chooseSpec(View popup, int i) {
        GridView specs = (GridView) popup.findViewById(R.id.buyPopW_gridview);
        specs.performItemClick(specs.getAdapter().getView(i, null, specs), i, i);
    }

    private static View more(Activity a) {
        // The function button opens the "more" popup, which holds collect, share and service.
        a.findViewById(R.id.function).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** A finger drag by dy pixels (down when positive) over the view; a list is first scrolled to the end it is pulled from. */
    private static void pull(View v, int dy) {
        if (v instanceof PullToRefreshListView) {
            ListView l = ((PullToRefreshListView) v).getRefreshableView();
            // A drag up (negative `dy`) pulls from the bottom, so the list scrolls down. A drag
            // down scrolls up. Each step scrolls one list height, for at most 20 steps.
            int towards = dy < 0 ? 1 : -1;
            for (int i = 0; i < 20 && l.canScrollVertically(towards); i++) {
                l.scrollListBy(towards * l.getHeight());
            }
        }
        long t = SystemClock.uptimeMillis();
        // A drag down starts at y 10. A drag up starts lower so that it ends at 10: `dy` -300
        // starts at 310.
        float y = dy > 0 ? 10 : 10 - dy;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        // There are four moves, 20 ms apart, each a quarter of `dy` further, and then the finger
        // lifts at 100 ms.
        for (int i = 1; i <= 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 50, y + dy * i / 4, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, y + dy, 0));
    }

    /** The banner page the pager shows now. */
    private static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page whose left edge matches the pager's scroll offset is the one in view.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    private static void assertList(Intent i, String title, int type, String value, int condition) {
        assertEquals(NewProductActivity.class.getName(), i.getComponent().getClassName());
        // All four values are joined into one string, so a failure shows every one of them.
        assertEquals(title + " " + type + " " + value + " " + condition, i.getStringExtra("title") + " "
                + i.getIntExtra("type", -1) + " " + i.getStringExtra("value") + " " + i.getIntExtra("condition", -1));
    }

    // ---- what the user sees

    private static Intent started(Activity a) {
        // `getNextStartedActivity` consumes the intent, so each call checks a new start.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertTrue("an activity was started", i != null);
        return i;
    }

    private static Intent waitStarted(final Activity a) {
        waitUntil("an activity started", new Callable<Boolean>() {
            public Boolean call() {
                // `peekNextStartedActivity` leaves the intent in place, so the line after can
                // still take it.
                return shadowOf(a).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(a).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of view id in the grid's n-th shown view that has one. */
    private static String text(ViewGroup g, int id, int n) {
        for (int i = 0; i < g.getChildCount(); i++) {
            TextView t = (TextView) g.getChildAt(i).findViewById(id);
            // `n` counts down only on children that contain the view. If fewer than n + 1 do, the
            // result is null.
            if (t != null && n-- == 0) {
                return t.getText().toString();
            }
        }
        return null;
    }

    private static View cellNamed(ViewGroup g, String name) {
        for (int i = 0; i < g.getChildCount(); i++) {
            // Grid cells are matched by the text in their `text1` view.
            TextView t = (TextView) g.getChildAt(i).findViewById(R.id.text1);
            if (t != null && name.equals(t.getText().toString())) {
                return g.getChildAt(i);
            }
        }
        return null;
    }

    private static String rowText(PullToRefreshListView list, int row) {
        ListView l = list.getRefreshableView();
        // The row is built from the adapter rather than read off the screen, so rows that are
        // scrolled away can be read too. Header rows are skipped by the offset.
        View v = l.getAdapter().getView(row + l.getHeaderViewsCount(), null, l);
        return ((TextView) v.findViewById(R.id.newPtoduct_introduce_text)).getText().toString();
    }

    private static List<Thread> timerThreads() {
        List<Thread> l = new ArrayList<Thread>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // `java.util.Timer` names its threads by default with the prefix "Timer-".
            if (t.getName().startsWith("Timer-")) {
                l.add(t);
            }
        }
        return l;
    }

    private static ViewGroup waitChildren(final Activity a, final int id, final int n) {
        waitUntil(n + " views in " + id, new Callable<Boolean>() {
            public Boolean call() {
                // The view is checked for null first, because the screen may add it only after its
                // data arrives.
                return a.findViewById(id) != null && ((ViewGroup) a.findViewById(id)).getChildCount() == n;
            }
        });
        return (ViewGroup) a.findViewById(id);
    }

    private static void waitRows(final View list, final int n) {
        final AdapterView<?> l = list instanceof PullToRefreshListView ? ((PullToRefreshListView) list).getRefreshableView() : (AdapterView<?>) list;
        // A `ListView` adapter's count includes header and footer rows, so they are added to the
        // expected row count.
        final int extra = l instanceof ListView ? ((ListView) l).getHeaderViewsCount() + ((ListView) l).getFooterViewsCount() : 0;
        waitUntil(n + " rows", new Callable<Boolean>() {
            public Boolean call() {
                return l.getAdapter() != null && l.getAdapter().getCount() == n + extra;
            }
        });
    }

    private static void waitFirstRow(final PullToRefreshListView list, final String name) {
        waitUntil("first row " + name, new Callable<Boolean>() {
            public Boolean call() {
                return name.equals(rowText(list, 0));
            }
        });
    }

    private static void waitToast(final String text) {
        waitUntil("toast " + text, new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** A page as a browser through the device's proxy gets it. */
    private String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(
                new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.port())));
        InputStream in = c.getInputStream();
        // The `\A` delimiter makes the scanner return the whole body as one token. An empty body
        // gives "".
        Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
        String page = s.hasNext() ? s.next() : "";
        in.close();
        return page;
    }
}
