/*
 * Drives the shop's cart, order-confirm, coupon, invoice and payment screens against the stub
 * server. Each test seeds the server's state (cart rows, a default address, credit), builds
 * screens with Robolectric, taps their views and waits with AppTest's waitUntil or settle, because
 * replies arrive on background tasks. The intent one screen starts is fed into the next: the cart
 * into confirm, confirm into payment, and coupon or invoice results back into confirm through
 * receiveResult. Assertions check both the views and the server's records, which are the live
 * JSONObjects the stub reads and changes.
 */
package com.melretro.cstone.yicaisg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melretro.cstone.yicaisg.been.ProductDetailsBean;
import com.melretro.cstone.yicaisg.factory.ProductDetailsFactory;
import com.melretro.cstone.yicaisg.pojo.DetailInfo;
import com.melretro.cstone.yicaisg.ui.AddNewAddressActivity;
import com.melretro.cstone.yicaisg.ui.ConfirmOrderActivity;
import com.melretro.cstone.yicaisg.ui.CouponsActivity;
import com.melretro.cstone.yicaisg.ui.InvoiceInformationActivity;
import com.melretro.cstone.yicaisg.ui.LoginPageActivity;
import com.melretro.cstone.yicaisg.ui.OrderManagementActivity;
import com.melretro.cstone.yicaisg.ui.ProductDetailsActivity;
import com.melretro.cstone.yicaisg.ui.ShoppingCatActivity;
import com.melretro.cstone.yicaisg.utils.SharedPreUtil;
import com.melretro.cstone.yicaisg.wxapi.WXEntryActivity;
import com.pelnoza.framework.net.HttpOption;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.ApiError;
import stubserver.Request;
import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: cart, checkout, confirm order, coupons, invoice and payment (J30-J37, J27's confirm side). */
public class CartJobsTest extends AppTest {
    /**
     * The server's own record for this test's member, so putting credit on it changes what the
     * stub replies, and credit the stub spends shows up here.
     */
    private JSONObject member;

    /**
     * JUnit runs the superclass's startServer before this, so server exists when logIn creates the
     * member and its token.
     */
    @Before
    public void member() {
        member = logIn("13800000007");
    }

    // J30
    @Test
    public void cartListsTheRowsAndTotalsTheSelectedOnes() throws Exception {
        // Row 0 is 101-12 at 2980 and row 1 is 102-12 at 2380, going by the totals asserted below.
        row(101, "101-12", 1);
        row(102, "102-12", 2);
        ShoppingCatActivity cart = openCart(2);
        assertEquals("缅甸鸽血红宝石戒指", text(row(cart, 0), R.id.shoppingCat_content_text));
        assertEquals("￥2380.0", text(row(cart, 1), R.id.shoppingCat_price_text));
        assertEquals("2", text(row(cart, 1), R.id.shoppingCat_num_text));
        // Only row 1 selected gives 2380 × 2 = 4760.
        row(cart, 1).findViewById(R.id.shopCatAdapter2_select_image).performClick();
        assertEquals("4760", text(cart, R.id.shopCat_allPrice_text));
        // Select-all adds row 0's 2980 × 1 for 7740; the second tap clears every choice, leaving
        // 0.
        cart.findViewById(R.id.selectAll).performClick();
        assertEquals("7740", text(cart, R.id.shopCat_allPrice_text));
        cart.findViewById(R.id.selectAll).performClick();
        assertEquals("0", text(cart, R.id.shopCat_allPrice_text));
    }

    @Test
    public void aZeroCountRowIsNotChosenAndInStockRowsScrolledIntoOtherViewsCanBe() throws Exception {
        // Row 0 has no stock, so its select control is hidden; row 1 has stock but count 0, so
        // tapping it adds nothing and the total stays 0.
        row(101, "101-14", 1); // no stock
        row(102, "102-12", 0);
        int[] pids = { 103, 104, 105, 106, 108, 109 };
        for (int pid : pids) {
            row(pid, pid + "-12", 1);
        }
        // Eight rows are more than the list lays out at once, so scrolling forces row views to be
        // reused.
        ShoppingCatActivity cart = openCart(8);
        assertEquals(View.INVISIBLE, row(cart, 0).findViewById(R.id.shopCatAdapter2_select_image).getVisibility());
        row(cart, 1).findViewById(R.id.shopCatAdapter2_select_image).performClick();
        assertEquals("0", text(cart, R.id.shopCat_allPrice_text));
        ListView list = (ListView) cart.findViewById(R.id.shoppingCat_list);
        // After scrolling to the last row, each visible child must show its select control and
        // count, so row 0's hidden state must not carry into a reused view.
        list.setSelection(7);
        settle();
        assertTrue(list.getFirstVisiblePosition() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(View.VISIBLE, list.getChildAt(i).findViewById(R.id.shopCatAdapter2_select_image).getVisibility());
            assertEquals(View.VISIBLE, list.getChildAt(i).findViewById(R.id.shoppingCat_numInX_text).getVisibility());
        }
    }

    // J31
    @Test
    public void quantityAndSpecEditsAreSentAndSeenAfterReopening() throws Exception {
        // Both are the server's live cart records, so the waits below see the stub's changes
        // without any request from the test.
        final JSONObject a = row(101, "101-12", 1), b = row(102, "102-12", 1);
        final ShoppingCatActivity cart = openCart(2);
        // Edit mode; the rows' + and − controls change the count in place.
        edit(cart);
        View r0 = row(cart, 0); // + and - answer without a tap on the row
        // Starting from 1: +1, +1, −1 gives 2.
        r0.findViewById(R.id.buyPopW_add_RL).performClick();
        r0.findViewById(R.id.buyPopW_add_RL).performClick();
        r0.findViewById(R.id.buyPopW_subtract_RL).performClick();
        assertEquals("2", text(r0, R.id.shopCat_count_text));
        // Selecting rebinds every row, so the re-read count proves the edit is kept in the row
        // data and not only in the view.
        r0.findViewById(R.id.shopCatAdapter2_select_image).performClick(); // rebinds every row
        settle();
        assertEquals("2", text(row(cart, 0), R.id.shopCat_count_text));
        // A row tap still opens product details while in edit mode.
        clickRow(cart, R.id.shoppingCat_list, 0);
        assertEquals(ProductDetailsActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
        // Dialog item 1 of 102's specs is 102-14.
        row(cart, 1).findViewById(R.id.shopCat_size_LL).performClick();
        choose(1);
        assertEquals("102-14", text(row(cart, 1), R.id.shopCat_size_text));
        // Leaving edit mode sends both edits; the first wait reads the server records until both
        // arrive.
        edit(cart);
        waitUntil("both edits on the server", new Callable<Boolean>() {
            public Boolean call() {
                return a.optInt("count") == 2 && "102-14".equals(b.optString("specsn"));
            }
        });
        // Each edit changes only its own field: a keeps its spec and b its count.
        assertEquals("101-12", a.getString("specsn"));
        assertEquals(1, b.getInt("count"));
        // After sending, the list reloads; in normal mode row 0's count text shows the new value.
        waitUntil("the reloaded list", new Callable<Boolean>() {
            public Boolean call() {
                return "2".equals(text(row(cart, 0), R.id.shoppingCat_num_text));
            }
        });

        // A fresh screen loads from the server; its edit-mode spec text carries two leading
        // spaces, unlike the text set right after a choice.
        ShoppingCatActivity again = openCart(2);
        assertEquals("2", text(row(again, 0), R.id.shoppingCat_num_text));
        edit(again);
        assertEquals("  102-14", text(row(again, 1), R.id.shopCat_size_text));
    }

    @Test
    public void specWithTooLittleStockIsRefusedAndTheRowKept() throws Exception {
        // Asks 3 pieces of a spec that has 2 in stock.
        JSONObject a = row(102, "102-12", 3);
        ShoppingCatActivity cart = openCart(1);
        edit(cart);
        row(cart, 0).findViewById(R.id.shopCat_size_LL).performClick();
        choose(1); // 102-14 has 2 in stock
        // The count is taken before leaving edit mode, so errorToast matches only a toast shown by
        // this send.
        int before = ShadowToast.shownToastCount();
        edit(cart);
        waitUntil("refusal shown", errorToast(before));
        // The refused edit leaves both fields of the server record unchanged.
        assertEquals("102-12", a.getString("specsn"));
        assertEquals(3, a.getInt("count"));
    }

    // J32
    @Test
    public void deleteRemovesTheSelectedRowsAndTheReloadedRowsStartUnselected() throws Exception {
        row(101, "101-12", 1);
        JSONObject b = row(102, "102-12", 1);
        row(103, "103-12", 1);
        ShoppingCatActivity cart = openCart(3);
        // In edit mode the settlement button reads as delete.
        edit(cart);
        assertEquals("删除", text(cart, R.id.settlement));
        row(cart, 0).findViewById(R.id.shopCatAdapter2_select_image).performClick();
        row(cart, 2).findViewById(R.id.shopCatAdapter2_select_image).performClick();
        // Deletes rows 0 and 2 (products 101 and 103).
        cart.findViewById(R.id.Settlement).performClick();
        waitUntil("deleted", toast("删除成功.."));
        waitRows(cart, R.id.shoppingCat_list, 1);
        // Only b remains on the server; its spec is trimmed because edit-mode spec text is padded.
        assertEquals(Arrays.asList(b), State.of(server.state.carts, member));
        assertEquals("102-12", text(row(cart, 0), R.id.shopCat_size_text).trim());

        int before = ShadowToast.shownToastCount();
        // The reloaded list has nothing selected, so delete is refused and the server list stays
        // as it was.
        cart.findViewById(R.id.Settlement).performClick(); // nothing chosen on the new list
        waitUntil("refusal shown", errorToast(before));
        assertEquals(Arrays.asList(b), State.of(server.state.carts, member));
    }

    // J33
    @Test
    public void checkoutHandsEverySelectedRowWithItsCount() throws Exception {
        int[] pids = { 101, 102, 103, 104, 105, 106, 108, 109 };
        for (int i = 0; i < pids.length; i++) {
            // Counts 1 + i % 3 give 1, 2, 3, 1, 2, 3, 1, 2; pids ascend, so binarySearch below
            // recovers each index.
            row(pids[i], pids[i] + "-12", 1 + i % 3);
        }
        ShoppingCatActivity cart = openCart(8);
        // Not all eight rows are laid out, so select-all must also take rows that never got a
        // view.
        assertTrue(((ListView) cart.findViewById(R.id.shoppingCat_list)).getLastVisiblePosition() < 7);
        cart.findViewById(R.id.selectAll).performClick();
        cart.findViewById(R.id.Settlement).performClick();
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        // The cart sends classType 2; the buyNow helper sends 1.
        assertEquals(2, next.getIntExtra("classType", 0));
        List<Map<String, String>> goods = (List<Map<String, String>>) next.getSerializableExtra("goodList");
        assertEquals(8, goods.size());
        for (Map<String, String> g : goods) {
            // Each map must carry its own row's count, e.g. pid 104 is index 3, so count 1 + 3 % 3
            // = 1.
            int i = Arrays.binarySearch(pids, Integer.parseInt(g.get("pid")));
            assertEquals(g.get("pid") + "-12", g.get("specsn"));
            assertEquals(String.valueOf(1 + i % 3), g.get("count"));
        }
    }

    // J34, J35 (choosing a coupon), J36 (the invoice reaches the order)
    @Test
    public void confirmOrderWithGiftCouponPointsAndInvoiceSubmitsAnUnpaidOrder() throws Exception {
        // A default address (is_default 1) for the screen to load.
        address();
        member.put("credit", 300);
        row(101, "101-12", 2);
        row(102, "102-14", 1);
        // 2 × 2980 + 1 × 2380 = 8340.
        ConfirmOrderActivity confirm = confirmFromCart(2);
        waitUntil("default address", text(confirm, R.id.addressInName, "张三"));
        assertEquals("广东省南山区科技园1号", text(confirm, R.id.addressDetail));
        assertEquals("1", text(confirm, R.id.giftCount));
        assertEquals("1张优惠券可用", text(confirm, R.id.confirmOrder_CouponsNum_text));
        assertEquals("8340", text(confirm, R.id.orderPrice));

        // Coupons opens for a result; the test builds that screen from the same intent and hands
        // its result back with receiveResult, as the framework would.
        confirm.findViewById(R.id.coupon).performClick();
        Intent toCoupons = forResult(confirm);
        CouponsActivity coupons = Robolectric.buildActivity(CouponsActivity.class, toCoupons).setup().get();
        waitUntil("coupons listed", text(coupons, R.id.coupons_coupons_texts, "共2张优惠券"));
        clickRow(coupons, R.id.coupons_list, 0);
        shadowOf(confirm).receiveResult(toCoupons, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // The chosen coupon takes 200 off: 8340 → 8140.
        waitUntil("coupon taken off", text(confirm, R.id.orderPrice, "8140"));

        // Using the 300 points: 8140 → 7840.
        confirm.findViewById(R.id.confirmOrder_point_img).performClick();
        waitUntil("points taken off", text(confirm, R.id.orderPrice, "7840"));
        assertEquals("300", text(confirm, R.id.confirmOrder_available_credit_text));

        confirm.findViewById(R.id.invoiceInformation).performClick();
        Intent toInvoice = forResult(confirm);
        InvoiceInformationActivity invoice = Robolectric.buildActivity(InvoiceInformationActivity.class, toInvoice).setup().get();
        // Chooses an invoice of the company kind, types its title, picks content item 1 from a
        // dialog and confirms.
        invoice.findViewById(R.id.invoiceInformation_DevelopmentTicket_LL).performClick();
        invoice.findViewById(R.id.gongsi_invoice_img).performClick();
        ((EditText) invoice.findViewById(R.id.invoiceInformation_title_edit)).setText("宝石贸易公司");
        invoice.findViewById(R.id.invoiceInformation_layout7).performClick();
        choose(1);
        invoice.findViewById(R.id.incoiceInformation_confirm_img).performClick();
        shadowOf(confirm).receiveResult(toInvoice, shadowOf(invoice).getResultCode(), shadowOf(invoice).getResultIntent());
        assertEquals("公司发票", text(confirm, R.id.confirmOrder_invoiceData_text));

        ((EditText) confirm.findViewById(R.id.confirmOrder_LeaveMessage_edit)).setText("请周五送达");
        // Submit starts payment with the new order's id, sn, total and the product names joined
        // with no separator.
        confirm.findViewById(R.id.confirmOrder_confirm_LL).performClick();
        Intent pay = started(confirm, WXEntryActivity.class);
        JSONObject o = State.of(server.state.orders, member).get(0);
        assertEquals(o.getInt("id"), pay.getIntExtra("did", 0));
        assertEquals(o.getString("sn"), pay.getStringExtra("sn"));
        assertEquals("7840", pay.getStringExtra("price"));
        assertEquals("缅甸鸽血红宝石戒指红宝石心形戒指", pay.getStringExtra("name"));
        // A fresh order's status is 496; 3 pieces is 2 + 1.
        assertEquals(496, o.getInt("status"));
        assertEquals(7840, o.getInt("total_amount"));
        assertEquals(3, o.getInt("total_count"));
        assertEquals("102-14", o.getJSONArray("items").getJSONObject(1).getString("specsn"));
        assertEquals(106, o.getJSONArray("present_list").getJSONObject(0).getInt("pid"));
        assertEquals("MJ200", o.getJSONArray("card_list").getJSONObject(0).getString("sn"));
        assertEquals(300, o.getInt("credit"));
        JSONObject inv = o.getJSONArray("invoice").getJSONObject(0);
        // The four invoice fields are joined with slashes so one assert checks them all.
        assertEquals("1/1/宝石贸易公司/礼品", inv.getString("give") + "/" + inv.getString("type") + "/" + inv.getString("title") + "/" + inv.getString("content"));
        assertEquals("请周五送达", o.getString("message"));
        // 102-14 had 2 in stock and this order took 1, leaving 1.
        assertEquals(3, stock("101", 0));
        assertEquals(1, stock("102", 1));
        // The cart is emptied, the credit spent to 0 and the coupon set to status "1", the value
        // the coupon test uses to make one unusable.
        assertTrue(State.of(server.state.carts, member).isEmpty());
        assertEquals(0, member.getInt("credit"));
        assertEquals("1", State.of(server.state.coupons, member).get(0).getString("status"));
    }

    @Test
    public void submitWithoutAnAddressAsksForOneAndIsRefused() throws Exception {
        row(103, "103-12", 1);
        ConfirmOrderActivity confirm = confirmFromCart(1);
        // With no address on the server the name stays empty.
        assertEquals("", text(confirm, R.id.addressInName));
        int before = ShadowToast.shownToastCount();
        confirm.findViewById(R.id.confirmOrder_confirm_LL).performClick();
        // The refusal toast appears on the click itself, before any request.
        assertEquals("请选择一个默认的地址..", ShadowToast.getTextOfLatestToast());
        // Either no dialog was ever shown or none is showing, so no submit wait opened.
        Dialog submitting = ShadowDialog.getLatestDialog();
        assertTrue("nothing submitted", submitting == null || !submitting.isShowing());
        started(confirm, AddNewAddressActivity.class);
        settle();
        // Exactly one toast after settling: no request error followed the address refusal.
        assertEquals(before + 1, ShadowToast.shownToastCount());
        assertTrue(State.of(server.state.orders, member).isEmpty());
        assertEquals(1, State.of(server.state.carts, member).size());
    }

    @Test
    public void anOutOfStockRowIsRefusedOnSubmit() throws Exception {
        address();
        // 101-14 has no stock, yet select-all still takes it into the order.
        row(101, "101-14", 1); // no stock; select-all still takes it
        row(103, "103-12", 1);
        ConfirmOrderActivity confirm = confirmFromCart(2);
        waitUntil("default address", text(confirm, R.id.addressInName, "张三"));
        int before = ShadowToast.shownToastCount();
        confirm.findViewById(R.id.confirmOrder_confirm_LL).performClick();
        waitUntil("refusal shown", errorToast(before));
        assertTrue(State.of(server.state.orders, member).isEmpty());
        // 103's stock stays 5, so the refused submit deducted nothing.
        assertEquals(5, stock("103", 0));
    }

    // J27, the confirm side: the chosen spec is ordered
    @Test
    public void buyNowOrdersTheChosenSpec() throws Exception {
        address();
        member.put("credit", 300);
        // Built from the buy-now extras directly, with no cart.
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, buyNow("102-14", "2")).setup().get();
        waitUntil("order info", shown(confirm));
        waitUntil("default address", text(confirm, R.id.addressInName, "张三"));
        assertEquals("102-14", text(confirm.findViewById(R.id.goodDetailLayout), R.id.confimOrder_stock_text));
        // 2 × 2380 = 4760; points take it to 4460 and a second tap restores 4760.
        assertEquals("4760", text(confirm, R.id.orderPrice));
        confirm.findViewById(R.id.confirmOrder_point_img).performClick();
        waitUntil("points taken off", text(confirm, R.id.orderPrice, "4460"));
        confirm.findViewById(R.id.confirmOrder_point_img).performClick(); // and off again
        assertEquals("4760", text(confirm, R.id.orderPrice));
        // Points were turned off before submit, so the order carries credit 0 and the member keeps
        // 300.
        confirm.findViewById(R.id.confirmOrder_confirm_LL).performClick();
        Intent pay = started(confirm, WXEntryActivity.class);
        assertEquals("红宝石心形戒指", pay.getStringExtra("name"));
        assertEquals("4760", pay.getStringExtra("price"));
        JSONObject o = State.of(server.state.orders, member).get(0);
        JSONObject item = o.getJSONArray("items").getJSONObject(0);
        assertEquals("102-14", item.getString("specsn"));
        assertEquals(2, item.getInt("count"));
        // 102-14's 2 in stock minus the 2 ordered is 0.
        assertEquals(0, stock("102", 1));
        assertEquals(0, o.getInt("credit"));
        assertEquals(300, member.getInt("credit"));
    }

    // a reply that is no JSON (the service's maintenance page) closes the wait and orders nothing; with no
    // network the error is shown
    @Test
    public void submitWithAnUnreadableReplyOrNoNetworkClosesTheWait() throws Exception {
        address();
        // Replaces the submit endpoint so it answers an HTML page instead of JSON.
        server.route("shop.submit.order.aspx", new StubServer.Endpoint() {
            public Object handle(Request req) {
                return StubServer.Raw.html("系统维护", "系统维护中，请稍后再试");
            }
        });
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, buyNow("102-12", "1")).setup().get();
        waitUntil("order info", shown(confirm));
        waitUntil("default address", text(confirm, R.id.addressInName, "张三"));
        confirm.findViewById(R.id.confirmOrder_confirm_LL).performClick();
        // The newest dialog after the click is the submit wait, captured so the wait below can
        // watch it close.
        final Dialog wait = ShadowDialog.getLatestDialog();
        waitUntil("the wait closed", new Callable<Boolean>() {
            public Boolean call() {
                return !wait.isShowing();
            }
        });
        // The HTML reply leaves no order on the server.
        assertTrue(State.of(server.state.orders, member).isEmpty());

        // From here each request fails, so the second submit must show the error toast and leave
        // the screen open.
        cutNetwork();
        int before = ShadowToast.shownToastCount();
        confirm.findViewById(R.id.confirmOrder_confirm_LL).performClick();
        waitUntil("the error shown", errorToast(before));
        settle();
        assertFalse(confirm.isFinishing());
    }

    @Test
    public void confirmOrderWithAnExpiredSessionOpensLogin() throws Exception {
        // Clearing every token makes the member's stored token unknown to the server.
        server.state.tokens.clear();
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, buyNow("102-12", "1")).setup().get();
        started(confirm, LoginPageActivity.class);
        // the address list, asked for at create and at resume, answers the same: no request outlives the test
        started(confirm, LoginPageActivity.class);
        started(confirm, LoginPageActivity.class);
    }

    // J35
    @Test
    public void myCouponsListsTheUsableOnesAndAChoiceReturnsItsId() throws Exception {
        // A new member starts with two coupons.
        CouponsActivity coupons = Robolectric.buildActivity(CouponsActivity.class).setup().get();
        waitUntil("a new member's coupons", text(coupons, R.id.coupons_coupons_texts, "共2张优惠券"));
        List<JSONObject> mine = State.of(server.state.coupons, member);
        // Status "1" takes the first coupon out of the usable list on the next load.
        mine.get(0).put("status", "1");
        CouponsActivity again = Robolectric.buildActivity(CouponsActivity.class).setup().get();
        waitUntil("the usable one", text(again, R.id.coupons_coupons_texts, "共1张优惠券"));
        clickRow(again, R.id.coupons_list, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        // The one listed is the second coupon, so its id comes back as cid and the screen
        // finishes.
        assertEquals(mine.get(1).getString("id"), shadowOf(again).getResultIntent().getStringExtra("cid"));
        assertTrue(again.isFinishing());
    }

    // J36
    @Test
    public void invoiceChoiceIsKeptOnTheUserAndRestoredOnTheNextVisit() throws Exception {
        // The controller is kept so pause, stop and destroy close this screen before the next is
        // built.
        ActivityController<InvoiceInformationActivity> c = Robolectric.buildActivity(InvoiceInformationActivity.class).setup();
        InvoiceInformationActivity invoice = c.get();
        // Turning the invoice on with only a title gives type "0" and content item 0, as the
        // stored JSON shows.
        invoice.findViewById(R.id.invoiceInformation_DevelopmentTicket_LL).performClick();
        ((EditText) invoice.findViewById(R.id.invoiceInformation_title_edit)).setText("张先生");
        invoice.findViewById(R.id.incoiceInformation_confirm_img).performClick();
        assertEquals("0", shadowOf(invoice).getResultIntent().getStringExtra("invoiceType"));
        DetailInfo user = SharedPreUtil.getInstance().getUser();
        assertTrue(user.isSelectInvoice());
        assertEquals("[{\"give\":\"1\",\"type\":\"0\",\"title\":\"张先生\",\"content\":\"产品名\"}]", user.getInvoice());
        c.pause().stop().destroy();

        ActivityController<InvoiceInformationActivity> back = Robolectric.buildActivity(InvoiceInformationActivity.class).setup();
        // Closed with the back button and no changes.
        back.get().findViewById(R.id.back).performClick(); // closed untouched: the choice stays
        back.pause().stop().destroy();
        assertEquals("0", user.getInvoiceType());
        InvoiceInformationActivity same = Robolectric.buildActivity(InvoiceInformationActivity.class).setup().get();
        // Confirming without changes returns the stored type and rewrites the same JSON.
        same.findViewById(R.id.incoiceInformation_confirm_img).performClick(); // confirmed untouched
        assertEquals("0", shadowOf(same).getResultIntent().getStringExtra("invoiceType"));
        assertEquals("[{\"give\":\"1\",\"type\":\"0\",\"title\":\"张先生\",\"content\":\"产品名\"}]", user.getInvoice());

        InvoiceInformationActivity again = Robolectric.buildActivity(InvoiceInformationActivity.class).setup().get();
        // The third visit restores the title and shows the invoice area; choosing no invoice
        // returns an empty type and clears the flag.
        assertEquals("张先生", text(again, R.id.invoiceInformation_title_edit));
        assertEquals(View.VISIBLE, again.findViewById(R.id.nvoiceInformation_showInvoice_RL).getVisibility());
        again.findViewById(R.id.invoiceInformation_NotDevelopmentTicket_LL).performClick();
        again.findViewById(R.id.incoiceInformation_confirm_img).performClick();
        assertEquals("", shadowOf(again).getResultIntent().getStringExtra("invoiceType"));
        assertFalse(user.isSelectInvoice());
    }

    // J37
    @Test
    public void bankTransferPaysTheOrderThroughTheServer() throws Exception {
        // One 101-12, total 2980.
        JSONObject o = submitted();
        WXEntryActivity pay = Robolectric.buildActivity(WXEntryActivity.class, payIntent(o)).setup().get();
        assertEquals("2980", text(pay, R.id.paymentOrder_price_text));
        // List position 2 is the bank transfer choice.
        clickRow(pay, R.id.payMentOrder_list, 2);
        pay.findViewById(R.id.ivPay).performClick();
        waitUntil("paid", toast("支付成功!"));
        // Success goes on to order management; the server moves the order from 496 to 497 and sets
        // paytime.
        started(pay, OrderManagementActivity.class);
        assertEquals(497, o.getInt("status"));
        assertFalse(o.getString("paytime").isEmpty());

        WXEntryActivity again = Robolectric.buildActivity(WXEntryActivity.class, payIntent(o)).setup().get();
        again.findViewById(R.id.ivPay).performClick();
        // A paid order can't be paid again.
        waitUntil("no second payment", toast("该订单无法支付..."));
    }

    @Test
    public void weChatAndAlipayStandInsLeaveTheOrderUnpaid() throws Exception {
        JSONObject o = submitted();
        WXEntryActivity pay = Robolectric.buildActivity(WXEntryActivity.class, payIntent(o)).setup().get();
        pay.findViewById(R.id.ivPay).performClick(); // WeChat is the first choice
        waitUntil("WeChat unpaid", toast("支付取消!"));
        assertEquals(1, server.order.prepays.size());
        clickRow(pay, R.id.payMentOrder_list, 1);
        pay.findViewById(R.id.ivPay).performClick();
        waitUntil("Alipay unpaid", toast("支付取消"));
        // A total with a fractional part, sent as text, goes through the same first-choice path.
        WXEntryActivity fen = Robolectric.buildActivity(WXEntryActivity.class, payIntent(o).putExtra("price", "2980.50")).setup().get();
        fen.findViewById(R.id.ivPay).performClick(); // a total with fen, by WeChat
        waitUntil("WeChat unpaid again", toast("支付取消!"));
        // Three attempts leave two prepays and the order still at 496 with no paytime.
        assertEquals(2, server.order.prepays.size());
        assertEquals(496, o.getInt("status"));
        assertEquals("", o.getString("paytime"));
    }

    // ---- helpers ----

    /** A cart row as the shop's add-to-cart leaves it. */
    private JSONObject row(int pid, String specsn, int count) throws Exception {
        // sid comes from the server's id counter; the returned record is the one the server reads
        // and changes.
        JSONObject r = new JSONObject().put("sid", server.state.nextId()).put("pid", pid).put("specsn", specsn).put("count", count);
        State.of(server.state.carts, member).add(r);
        return r;
    }

    private void address() throws Exception {
        // org.json accepts the unquoted keys and single quotes; id 7 is the addressid submitted
        // uses.
        State.of(server.state.addresses, member).add(new JSONObject("{id:7, receiver:'张三', mobile:'13800000007', province:'广东省',"
                + " city:'深圳市', district:'南山区', zipcode:'518000', address:'科技园1号', is_default:1}"));
    }

    private int stock(String pid, int spec) throws Exception {
        // Spec index 0 is the -12 spec and 1 the -14 one, as the tests use them.
        return server.state.products.get(pid).getJSONArray("spec").getJSONObject(spec).getInt("stock");
    }

    /** An unpaid order of one 101-12 made by the server's own submit. */
    private JSONObject submitted() throws Exception {
        address();
        HashMap<String, String> p = new HashMap<String, String>();
        // The token logIn stored for this member, as the app would send it.
        p.put("token", SharedPreUtil.getInstance().getUser().getTokeyn());
        p.put("addressid", "7");
        p.put("invoice", "[{\"give\":\"0\",\"type\":\"\",\"title\":\"\",\"content\":\"\"}]");
        p.put("product_list", "[{\"pid\":101,\"specsn\":\"101-12\",\"count\":1}]");
        p.put("card_list", "[]");
        p.put("credit", "0");
        // The request goes through the proxy AppTest set, so the stub answers it; parsing throws
        // if the reply isn't JSON.
        new JSONObject(HttpOption.getResponseForPost("http://orders.jewelshop.example:8082/api/shop.submit.order.aspx", p));
        // The member has no other order, so index 0 is this one.
        return State.of(server.state.orders, member).get(0);
    }

    /** The extras ConfirmOrderActivity hands to the payment screen. */
    private static Intent payIntent(JSONObject o) throws Exception {
        // The price is the order's total_amount as text, e.g. "2980".
        return new Intent().putExtra("name", "缅甸鸽血红宝石戒指").putExtra("body", "缅甸鸽血红宝石戒指").putExtra("did", o.getInt("id"))
                .putExtra("price", o.getString("total_amount")).putExtra("sn", o.getString("sn"));
    }

    /** The extras ProductDetailsActivity's buy-now sends for product 102. */
    private Intent buyNow(String specsn, String count) throws Exception {
        // Product 102 from the server's catalogue, turned into beans the way the detail screen
        // holds them.
        ArrayList<ProductDetailsBean> details = ProductDetailsFactory.createFromJsonArr(new JSONArray().put(server.state.products.get("102")));
        return new Intent().putExtra("classType", 1).putExtra("id", "102").putExtra("specsn", specsn).putExtra("count", count)
                .putExtra("ProductDetailsList", details);
    }

    private ShoppingCatActivity openCart(int rows) {
        ShoppingCatActivity cart = Robolectric.buildActivity(ShoppingCatActivity.class).setup().get();
        // Returns only once the rows are loaded and laid out, so tests can read row children.
        waitRows(cart, R.id.shoppingCat_list, rows);
        return cart;
    }

    /** Every row selected and "结算": the confirm screen with what the cart sends, loaded. */
    private ConfirmOrderActivity confirmFromCart(int rows) {
        ShoppingCatActivity cart = openCart(rows);
        cart.findViewById(R.id.selectAll).performClick();
        cart.findViewById(R.id.Settlement).performClick();
        // The intent the cart started is built into the confirm screen, then waited on until its
        // order info shows.
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
        waitUntil("order info", shown(confirm));
        return confirm;
    }

    /** The screen started for a result (taken off the started list too). */
    private static Intent forResult(Activity a) {
        // Also pops it from the plain started list, so started() later sees only later screens.
        Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).getNextStartedActivity();
        return i;
    }

    /** The title bar's "编辑" / "完成". */
    private static void edit(ShoppingCatActivity cart) {
        // Toggles edit and done; settle lets the send and the reload run.
        cart.findViewById(R.id.function).performClick();
        settle();
    }

    private static void choose(int which) {
        // Clicks an item of the newest alert dialog, such as a spec or invoice content list.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        settle();
    }

    private static void waitRows(Activity a, int listId, final int n) {
        final ListView list = (ListView) a.findViewById(listId);
        waitUntil(n + " rows", new Callable<Boolean>() {
            public Boolean call() {
                // Needs both the adapter's count and a laid-out child; settle afterwards lets the
                // children bind.
                return list.getAdapter().getCount() == n && list.getChildCount() > 0;
            }
        });
        settle();
    }

    private static View row(Activity a, int position) {
        // getChildAt counts from the first visible row, so position matches the adapter only while
        // the list is unscrolled.
        return ((ListView) a.findViewById(R.id.shoppingCat_list)).getChildAt(position);
    }

    private static void clickRow(Activity a, int listId, int position) {
        ListView list = (ListView) a.findViewById(listId);
        // The row's position is passed as its id too.
        list.performItemClick(list.getChildAt(position), position, position);
        settle();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Condition form for waitUntil; the text is re-read on each poll.
     */
    private static Callable<Boolean> text(final Activity a, final int id, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(text(a, id));
            }
        };
    }

    private static Callable<Boolean> shown(final Activity a) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // The waits named "order info" take the outer layout becoming visible as the sign
                // the order data has loaded.
                return a.findViewById(R.id.confirmOrderOutLL).getVisibility() == View.VISIBLE;
            }
        };
    }

    private static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Only the newest toast is compared, so an earlier matching toast doesn't count.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    /** BaseHttpTask's error toast (centred; its text is the erroMsg on a device only). */
    private static Callable<Boolean> errorToast(final int shownBefore) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Both a count above shownBefore and centre gravity are needed, so an older error
                // toast or a plain toast doesn't match.
                return ShadowToast.shownToastCount() > shownBefore && ShadowToast.getLatestToast().getGravity() == Gravity.CENTER;
            }
        };
    }

    private static Intent started(final Activity from, Class<?> screen) {
        waitUntil(screen.getSimpleName() + " started", new Callable<Boolean>() {
            public Boolean call() {
                // peek doesn't pop; the pop below consumes exactly one started screen, and its
                // class must match.
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
