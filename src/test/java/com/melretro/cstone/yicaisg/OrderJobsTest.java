/*
 * Runs the order screens against the stub server: five orders in server.state, one at each status
 * the list shows, are listed, filtered, opened, cancelled, deleted, received, paid, tracked,
 * returned and evaluated. Orders are built here as JSON records appended to the member's list, and
 * tests then watch the same objects as the server updates them. Reads are copied under the
 * server.state lock and asynchronous results are polled with waitUntil. Static helpers for list
 * rows, text, typing, dialogs and the next started activity are shared with OrderAddressJobsTest.
 * The last tests check rules: refusals, a reused row and the server's own status transitions.
 */
package com.melretro.cstone.yicaisg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melretro.cstone.yicaisg.ui.ApplyRefundActivity;
import com.melretro.cstone.yicaisg.ui.CheckLogisticsActivity;
import com.melretro.cstone.yicaisg.ui.ImmediateEvaluationActivity;
import com.melretro.cstone.yicaisg.ui.LoginPageActivity;
import com.melretro.cstone.yicaisg.ui.OrderDetailActivity;
import com.melretro.cstone.yicaisg.ui.OrderManagementActivity;
import com.melretro.cstone.yicaisg.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.ApiError;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8, orders (J38-J46), on orders put into server.state in the format the cart's submit leaves. */
public class OrderJobsTest extends AppTest {
    /**
     * The logged-in member whose id keys the orders list in server.state.
     */
    private JSONObject member;
    /** Made oldest first, so the list shows them in reverse: cancelled, received, shipped, paid, unpaid. */
    private JSONObject unpaid, paid, shipped, received, cancelled;

    @Before
    public void orders() throws Exception {
        // The statuses used are 496 for unpaid, 497 paid, 498 after ship(), 499 received and 664
        // cancelled. Creation order fixes list positions: row 0 is cancelled and row 4 is unpaid.
        member = logIn("13900000001");
        unpaid = order(496, 101, 1, 104, 1);
        paid = order(497, 106, 2);
        shipped = order(606, 103, 1);
        // Shipping through the server's order manager sets status 498 and fills the logistics
        // lines that tracking shows.
        server.orderManage.ship(shipped.getString("id"));
        received = order(499, 107, 1, 102, 2);
        cancelled = order(664, 108, 1);
    }

    /** An order in State's format; items are pid, count pairs at the seed's sale price. */
    private JSONObject order(int status, int... items) throws Exception {
        // The same counter gives the order id and its sn suffix, so both are unique.
        int id = server.state.nextId();
        JSONObject o = new JSONObject("{id:" + id + ", sn:'SN2016" + id + "', status:" + status + ", hidden:false,"
                + " addressid:7, address:{id:7, receiver:'张三', mobile:'13900000001', province:'广东省', city:'深圳市',"
                + " district:'南山区', zipcode:'518000', address:'科技园1号', is_default:1}, items:[], present_list:[],"
                + " card_list:[], credit:0, code:'', invoice:[], message:'', createtime:'2016-03-20 10:00:00', paytime:'"
                + (status == 496 || status == 664 ? "" : "2016-03-20 10:05:00") + "', delivertime:'', logistics:[],"
                + " returnreason:'', returnamount:0}");
        int total = 0, count = 0;
        // items is read in pid, count pairs, so an odd length throws
        // ArrayIndexOutOfBoundsException. A pid the seed lacks makes p null and the price lookup
        // throws.
        for (int i = 0; i < items.length; i += 2) {
            JSONObject p = server.state.products.get(String.valueOf(items[i]));
            // Index 1 of the product's price array is the price charged. For received, 107 x 1
            // plus 102 x 2 gives total_count 3, and the list shows 21560.
            int price = p.getJSONArray("price").getInt(1);
            // Each line gets its own did from the counter, and its specsn is built from the pid.
            o.getJSONArray("items").put(new JSONObject().put("did", server.state.nextId()).put("pid", items[i])
                    .put("specsn", items[i] + "-12").put("name", p.getString("name")).put("pic", p.getString("pic"))
                    .put("price", price).put("count", items[i + 1]));
            total += price * items[i + 1];
            count += items[i + 1];
        }
        o.put("total_amount", total).put("total_count", count);
        // The member's list is created on first use. Later orders append to it, oldest first.
        List<JSONObject> orders = server.state.orders.get(member.getString("id"));
        if (orders == null) {
            server.state.orders.put(member.getString("id"), orders = new ArrayList<JSONObject>());
        }
        orders.add(o);
        return o;
    }

    // ---- helpers shared with OrderAddressJobsTest ----

    static void waitRows(Activity a, int listId, final int n) {
        final ListView list = (ListView) a.findViewById(listId);
        waitUntil(n + " rows", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == n && (n == 0 || list.getChildCount() > 0);
            }
        });
    }

    /** The row at the position, scrolled into view. */
    static View row(Activity a, int listId, int position) {
        ListView list = (ListView) a.findViewById(listId);
        // Settling first lets a pending data change lay out. An off-screen position is selected to
        // scroll it in, then settled again.
        settle();
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            settle();
        }
        // Children are indexed from the first visible row. With rows 2 to 6 visible, position 4 is
        // child 2.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static void clickRow(Activity a, int listId, int position) {
        ((ListView) a.findViewById(listId)).performItemClick(row(a, listId, position), position, position);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        // Searching from the decor view finds views anywhere in the window, not just in the
        // content view.
        return text(a.getWindow().getDecorView(), id);
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Clicks a button of the newest alert dialog, then settles so work started by the click runs
     * before the caller checks.
     */
    static void dialogButton(int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(which).performClick();
        settle();
    }

    /**
     * Consumes the next started intent, checks its target class and builds that activity from it,
     * so the screen sees the extras the app sent.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    /** A copy of the record as the server holds it now. */
    private JSONObject get(JSONObject o) {
        // Snapshot of a record under the lock, since server threads write the same objects. The
        // checked exception is wrapped for use inside a Callable.
        synchronized (server.state) {
            try {
                return new JSONObject(o.toString());
            } catch (org.json.JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private void waitStatus(final JSONObject o, final int s) {
        // Polls the server's copy of the record until its status reaches s.
        waitUntil("status " + s, new Callable<Boolean>() {
            public Boolean call() {
                return get(o).optInt("status") == s;
            }
        });
    }

    private OrderManagementActivity openList() {
        OrderManagementActivity a = Robolectric.buildActivity(OrderManagementActivity.class).setup().get();
        // All five orders are listed on the default tab before any test acts.
        waitRows(a, R.id.orderList, 5);
        return a;
    }

    private void tab(OrderManagementActivity a, String label, int rows) {
        ViewGroup tabs = (ViewGroup) a.findViewById(R.id.titleType_LL);
        // Tabs are found by their label, so no tab ids are needed. The wait then confirms the
        // filtered count.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (label.equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
                tabs.getChildAt(i).performClick();
            }
        }
        waitRows(a, R.id.orderList, rows);
    }

    private OrderDetailActivity openDetail(OrderManagementActivity a, int position) {
        clickRow(a, R.id.orderList, position);
        final OrderDetailActivity d = next(a, OrderDetailActivity.class);
        // The detail screen loads asynchronously, and its outer layout becomes visible once the
        // data arrives.
        waitUntil("detail", new Callable<Boolean>() {
            public Boolean call() {
                return d.findViewById(R.id.orderDetail_outRL).getVisibility() == View.VISIBLE;
            }
        });
        return d;
    }

    private View button(Activity a, int position, int id) {
        return row(a, R.id.orderList, position).findViewById(id);
    }

    // ---- jobs ----

    @Test
    public void j38ListsOrdersNewestFirstAndByStatus() {
        OrderManagementActivity a = openList();
        // Row 0 is the newest order, the cancelled one.
        assertEquals("订单编号:" + cancelled.optString("sn"), text(row(a, R.id.orderList, 0), R.id.orderAdapter_number_text));
        assertEquals("已取消", text(row(a, R.id.orderList, 0), R.id.orderAdapter_status_text));
        tab(a, "已签收", 1);
        View r = row(a, R.id.orderList, 0);
        assertEquals("已签收", text(r, R.id.orderAdapter_status_text));
        assertEquals("共3件商品", text(r, R.id.orderAdapter_num_text));
        assertEquals("21560元", text(r, R.id.orderAdapter_money_text));
        assertEquals(2, ((ViewGroup) r.findViewById(R.id.oaa_product_detail_ll)).getChildCount());
        tab(a, "待签收", 1);
        assertEquals("订单编号:" + shipped.optString("sn"), text(row(a, R.id.orderList, 0), R.id.orderAdapter_number_text));
    }

    @Test
    public void j39DetailShowsTheOrderWithItsWholeTotal() {
        // Position 4 is the oldest order, unpaid: it has no paytime, and its lines are 101 x 1 and
        // 104 x 1, so the count is 2 and the total 6960.
        OrderDetailActivity d = openDetail(openList(), 4);
        assertEquals("待付款", text(d, R.id.orderDetail_status_text));
        assertEquals("张三", text(d, R.id.orderDetail_name_text));
        assertEquals("广东省 深圳市 南山区科技园1号", text(d, R.id.addressDetail));
        assertEquals(unpaid.optString("sn"), text(d, R.id.orderDetail_sn_text));
        assertEquals("", text(d, R.id.orderDetail_payTime_text));
        assertEquals("缅甸鸽血红宝石戒指", text(d, R.id.orderDetail_goodName_text));
        assertEquals("2", text(d, R.id.orderDetail_allCount_text));
        assertEquals("¥ 6960", text(d, R.id.orderDetail_allPrice_texts));
    }

    @Test
    public void j40CancelsAnUnpaidOrder() {
        final OrderManagementActivity a = openList();
        // On an unpaid row the first button asks to cancel. The positive answer sends status 664,
        // and the same row then shows the cancelled label.
        button(a, 4, R.id.orderAdapter_bottomImg1).performClick();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        waitStatus(unpaid, 664);
        waitUntil("row shows cancelled", new Callable<Boolean>() {
            public Boolean call() {
                return "已取消".equals(text(row(a, R.id.orderList, 4), R.id.orderAdapter_status_text));
            }
        });
    }

    @Test
    public void j41DeletesACancelledOrder() {
        OrderManagementActivity a = openList();
        // On a cancelled row the second button deletes without a dialog. The server only marks the
        // order hidden, and reloading other tabs keeps it out, so received becomes row 0.
        button(a, 0, R.id.orderAdapter_bottomImg2).performClick();
        waitRows(a, R.id.orderList, 4);
        assertTrue(get(cancelled).optBoolean("hidden"));
        tab(a, "待付款", 1);
        tab(a, "全部", 4);
        assertEquals("订单编号:" + received.optString("sn"), text(row(a, R.id.orderList, 0), R.id.orderAdapter_number_text));
    }

    @Test
    public void j42ConfirmsReceiptOfAShippedOrder() {
        OrderManagementActivity a = openList();
        tab(a, "待签收", 1);
        // Confirming receipt moves the shipped order to 499 and off the filtered tab. The newest
        // logistics line names the receiver from the order's address.
        button(a, 0, R.id.orderAdapter_bottomImg1).performClick();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        waitRows(a, R.id.orderList, 0);
        assertEquals(499, get(shipped).optInt("status"));
        assertTrue(get(shipped).optJSONArray("logistics").optJSONArray(0).optString(1).contains("已签收，签收人：张三"));
    }

    @Test
    public void j43PaysAnUnpaidOrderAgainForItsWholeTotal() {
        OrderManagementActivity a = openList();
        // Pay again opens the payment screen with the whole order total, 6960, both from the list
        // and from the detail screen. The detail also sends the first item's name, the sn and the
        // order id as did.
        button(a, 4, R.id.orderAdapter_bottomImg2).performClick();
        Intent fromList = shadowOf(a).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), fromList.getComponent().getClassName());
        assertEquals("6960", fromList.getStringExtra("price"));
        OrderDetailActivity d = openDetail(a, 4);
        d.findViewById(R.id.orderDetail_right_img).performClick();
        Intent i = shadowOf(d).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("6960", i.getStringExtra("price"));
        assertEquals("缅甸鸽血红宝石戒指", i.getStringExtra("name"));
        assertEquals(unpaid.optString("sn"), i.getStringExtra("sn"));
        assertEquals(unpaid.optInt("id"), i.getIntExtra("did", -1));
    }

    @Test
    public void j44TracksAShippedOrderEveryLineInPlace() {
        OrderManagementActivity a = openList();
        tab(a, "待签收", 1);
        button(a, 0, R.id.orderAdapter_bottomImg2).performClick();
        CheckLogisticsActivity c = next(a, CheckLogisticsActivity.class);
        // Seven lines, newest first. The oldest line's time equals the order's delivertime set by
        // ship().
        waitRows(c, R.id.checkLogistics_list, 7);
        View top = row(c, R.id.checkLogistics_list, 0);
        assertEquals("[深圳市] 正在派送途中，派件员：王师傅，电话：13800000000", text(top, R.id.checkLogisticsAdapter_text1));
        assertEquals(get(shipped).optJSONArray("logistics").optJSONArray(0).optString(0), text(top, R.id.checkLogisticsAdapter_text2));
        assertEquals("[深圳市] 顺丰速运 已收取快件", text(row(c, R.id.checkLogistics_list, 6), R.id.checkLogisticsAdapter_text1));
        assertEquals(get(shipped).optString("delivertime"), text(row(c, R.id.checkLogistics_list, 6), R.id.checkLogisticsAdapter_text2));
    }

    // no network: confirming receipt, then tracking, get null replies (the tasks run in turn, so the tracking
    // error comes after the receipt's reply); the shipped order stays listed and shipped
    @Test
    public void j42j44WithoutNetworkLeaveTheShippedOrder() throws Exception {
        OrderManagementActivity a = openList();
        tab(a, "待签收", 1);
        cutNetwork();
        button(a, 0, R.id.orderAdapter_bottomImg1).performClick();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        // The toast count is taken after the receipt attempt, so only the tracking error raises
        // it.
        final int before = ShadowToast.shownToastCount();
        button(a, 0, R.id.orderAdapter_bottomImg2).performClick();
        CheckLogisticsActivity c = next(a, CheckLogisticsActivity.class);
        waitUntil("the error shown", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() > before;
            }
        });
        settle();
        assertEquals(0, ((ListView) c.findViewById(R.id.checkLogistics_list)).getAdapter().getCount());
        // The shipped order stays listed and at 498, since the failed receipt changed nothing.
        assertEquals(1, ((ListView) a.findViewById(R.id.orderList)).getAdapter().getCount());
        assertEquals(498, get(shipped).optInt("status"));
    }

    @Test
    public void j45AsksForAReturnOfAReceivedOrder() {
        OrderManagementActivity a = openList();
        // Position 1 is received. Its first button opens the return request with the order id and
        // its total, 21560 as an int.
        button(a, 1, R.id.orderAdapter_bottomImg1).performClick();
        Intent fromList = shadowOf(a).getNextStartedActivity();
        assertEquals(received.optInt("id"), fromList.getIntExtra("id", -1));
        assertEquals(21560, fromList.getIntExtra("price", -1));
        OrderDetailActivity d = openDetail(a, 1);
        d.findViewById(R.id.orderDetail_left_img).performClick();
        ApplyRefundActivity r = next(d, ApplyRefundActivity.class);
        type(r, R.id.reason, "尺寸不合适");
        type(r, R.id.return_price, "21560");
        r.findViewById(R.id.commint).performClick();
        // A return request moves the order to 837 and stores the reason and amount. The app then
        // goes back to the order list.
        waitStatus(received, 837);
        assertEquals("尺寸不合适", get(received).optString("returnreason"));
        assertEquals(21560, get(received).optInt("returnamount"));
        settle();
        assertEquals("已提交退货申请...", ShadowToast.getTextOfLatestToast());
        assertEquals(OrderManagementActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void j46EvaluatesAProductOfAReceivedOrder() {
        OrderManagementActivity a = openList();
        // The second button on a received row opens the evaluation for the first item, pid 107,
        // and the comment is stored under that product with the member's mobile as the username.
        button(a, 1, R.id.orderAdapter_bottomImg2).performClick();
        final ImmediateEvaluationActivity e = next(a, ImmediateEvaluationActivity.class);
        assertEquals("一克拉求婚钻戒", text(e, R.id.name));
        type(e, R.id.comment, "火彩很好，尺寸合适");
        e.findViewById(R.id.commit).performClick();
        waitUntil("back to the orders", new Callable<Boolean>() {
            public Boolean call() {
                return e.isFinishing();
            }
        });
        assertEquals("感谢您的评价..", ShadowToast.getTextOfLatestToast());
        synchronized (server.state) {
            JSONObject c = server.state.productComments.get("107").get(0);
            assertEquals("火彩很好，尺寸合适", c.optString("content"));
            assertEquals("13900000001", c.optString("username"));
        }
    }

    // ---- rules and error paths ----

    @Test
    public void aRecycledRowDoesNotCancelAnotherOrder() {
        OrderManagementActivity a = openList();
        // Switching from the unpaid tab to the paid tab shows one row in the same list position.
        // Its buttons must act on paid, not on unpaid.
        tab(a, "待付款", 1);
        tab(a, "已付款", 1);
        // Clearing the latest dialog means the null check sees only what this click opens.
        ShadowAlertDialog.reset();
        button(a, 0, R.id.orderAdapter_bottomImg1).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        button(a, 0, R.id.orderAdapter_bottomImg2).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ApplyRefundActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(paid.optInt("id"), i.getIntExtra("id", -1));
        assertEquals(496, get(unpaid).optInt("status"));
    }

    @Test
    public void refundRequestsOverTheTotalOrWithoutReasonAreRefused() {
        // Extras stand in for what the list sends: the order id and its total as the refund
        // ceiling.
        Intent i = new Intent().putExtra("id", paid.optInt("id")).putExtra("price", paid.optInt("total_amount"));
        ApplyRefundActivity r = Robolectric.buildActivity(ApplyRefundActivity.class, i).setup().get();
        // Checks run in order: reason, then an empty amount, then an amount over the total (total
        // + 1 is refused). The order stays at 497.
        type(r, R.id.return_price, "100");
        r.findViewById(R.id.commint).performClick();
        assertEquals("请填写退款原因 !", ShadowToast.getTextOfLatestToast());
        type(r, R.id.reason, "不想要了");
        type(r, R.id.return_price, "");
        r.findViewById(R.id.commint).performClick();
        assertEquals("请填写退款金额 !", ShadowToast.getTextOfLatestToast());
        type(r, R.id.return_price, String.valueOf(paid.optInt("total_amount") + 1));
        r.findViewById(R.id.commint).performClick();
        assertEquals("退款金额超额 !", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(497, get(paid).optInt("status"));
    }

    @Test
    public void emptyEvaluationIsRefused() {
        Intent i = new Intent().putExtra("pid", 107).putExtra("did", 1).putExtra("name", "x").putExtra("price", 1);
        ImmediateEvaluationActivity e = Robolectric.buildActivity(ImmediateEvaluationActivity.class, i).setup().get();
        // A comment of only spaces counts as empty, and no comment list is created for the
        // product.
        type(e, R.id.comment, "  ");
        e.findViewById(R.id.commit).performClick();
        settle();
        assertEquals("请不要填写空的评价...", ShadowToast.getTextOfLatestToast());
        assertNull(server.state.productComments.get("107"));
    }

    @Test
    public void anExpiredSessionOpensTheLoginPage() {
        // With no valid tokens the list request fails as an expired session. The array keeps the
        // intent across polls because the Callable can only capture final locals.
        server.state.tokens.clear();
        final OrderManagementActivity a = Robolectric.buildActivity(OrderManagementActivity.class).setup().get();
        final Intent[] started = new Intent[1];
        waitUntil("login page", new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(a).getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertEquals(LoginPageActivity.class.getName(), started[0].getComponent().getClassName());
    }

    @Test
    public void theServerKeepsToTheOrderStates() throws Exception {
        OrderManagementActivity a = openList();
        // The status is changed on the server behind the screen, under the lock, so the list still
        // offers cancel.
        synchronized (server.state) {
            unpaid.put("status", 664);
        }
        button(a, 4, R.id.orderAdapter_bottomImg1).performClick();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        settle();
        // Cancelling an order that is already cancelled leaves it at 664 and does not hide it.
        assertEquals(664, get(unpaid).optInt("status"));
        assertFalse(get(unpaid).optBoolean("hidden"));
        try {
            // Shipping is allowed only from the right status: a received order gives ApiError code
            // 4009.
            server.orderManage.ship(received.getString("id"));
            fail("a received order cannot be shipped");
        } catch (ApiError e) {
            assertEquals(4009, e.code);
        }
        // ship() runs on this thread, so paid can be read directly: status 498 and seven logistics
        // lines.
        server.orderManage.ship(paid.getString("id"));
        assertEquals(498, paid.optInt("status"));
        assertEquals(7, paid.optJSONArray("logistics").length());
    }
}
