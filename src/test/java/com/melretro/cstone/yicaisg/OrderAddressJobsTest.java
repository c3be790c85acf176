/*
 * Drives the shopping-address screens against the stub server for a logged-in member: listing,
 * choosing the default, deleting, adding, editing and form checks. Before each test the member's
 * address list is placed in server.state and kept in the addresses field, so assertions read the
 * same list the server changes. Reads go through saved() under the server.state lock, and waits
 * poll with waitUntil. A form gets its region from CitiesActivity through a started-for-result
 * round trip that chooseSecondProvince plays out by hand. List helpers come from OrderJobsTest.
 */
package com.melretro.cstone.yicaisg;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.melretro.cstone.yicaisg.ui.AddNewAddressActivity;
import com.melretro.cstone.yicaisg.ui.CitiesActivity;
import com.melretro.cstone.yicaisg.ui.EditAddrssActivity;
import com.melretro.cstone.yicaisg.ui.LoginPageActivity;
import com.melretro.cstone.yicaisg.ui.ShoppingAddressActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static com.melretro.cstone.yicaisg.OrderJobsTest.clickRow;
import static com.melretro.cstone.yicaisg.OrderJobsTest.dialogButton;
import static com.melretro.cstone.yicaisg.OrderJobsTest.next;
import static com.melretro.cstone.yicaisg.OrderJobsTest.row;
import static com.melretro.cstone.yicaisg.OrderJobsTest.text;
import static com.melretro.cstone.yicaisg.OrderJobsTest.type;
import static com.melretro.cstone.yicaisg.OrderJobsTest.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8, addresses (J47-J49): the member's addresses in server.state, the region from CitiesActivity. */
public class OrderAddressJobsTest extends AppTest {
    private List<JSONObject> addresses;
    private JSONObject home;

    /**
     * Logs in as a second member, then gives it two addresses: home first with is_default 1,
     * office second with 0. The field holds the very list given to the server, so a size or
     * element check here sees server-side adds and deletes.
     */
    @Before
    public void addresses() throws Exception {
        JSONObject m = logIn("13900000002");
        home = address("李四", "广东省", "深圳市", "南山区", 1);
        JSONObject office = address("王五", "江苏省", "苏州市", "姑苏区", 0);
        addresses = new ArrayList<JSONObject>(Arrays.asList(home, office));
        server.state.addresses.put(m.getString("id"), addresses);
    }

    /**
     * Every address shares the mobile, zipcode and street, so tests tell them apart by receiver
     * and region. Each id comes from the server's own counter, so ids never clash with seeded
     * records.
     */
    private JSONObject address(String receiver, String province, String city, String district, int dflt) throws Exception {
        return new JSONObject().put("id", server.state.nextId()).put("receiver", receiver).put("mobile", "13900000002")
                .put("province", province).put("city", city).put("district", district).put("zipcode", "518000")
                .put("address", "科技园1号").put("is_default", dflt);
    }

    private ShoppingAddressActivity openList() {
        ShoppingAddressActivity a = Robolectric.buildActivity(ShoppingAddressActivity.class).setup().get();
        // Waits for both seeded addresses to be listed and laid out before any row is touched.
        waitRows(a, R.id.shoppingAddressList, 2);
        return a;
    }

    /** A copy of the member's i-th address as the server holds it now. */
    private JSONObject saved(int i) {
        // Holding the lock keeps the read from overlapping a server write. The JSON round trip
        // returns a snapshot, and the checked exception is wrapped so the method can be called
        // inside a Callable.
        synchronized (server.state) {
            try {
                return new JSONObject(addresses.get(i).toString());
            } catch (org.json.JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private void waitAddresses(final int n) {
        // Polls the shared list's size under the lock until the server has added or removed enough
        // entries.
        waitUntil(n + " addresses", new Callable<Boolean>() {
            public Boolean call() {
                synchronized (server.state) {
                    return addresses.size() == n;
                }
            }
        });
    }

    /** Opens the region picker from the form, taps the next province on the wheel, confirms, hands the result back. */
    private void chooseSecondProvince(Activity form, View opener) {
        opener.performClick();
        // The opener starts the picker for a result. Its intent is reused both to build the picker
        // and to address the reply.
        ShadowActivity.IntentForResult req = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(CitiesActivity.class.getName(), req.intent.getComponent().getClassName());
        CitiesActivity c = Robolectric.buildActivity(CitiesActivity.class, req.intent).setup().get();
        View wheel = c.findViewById(R.id.id_province);
        // Lets the picker lay out so the wheel has a real height to aim at.
        settle();
        // Assumes the wheel shows five rows and taps one row below the centre, the province after
        // the current one. With a 500 px wheel: itemHeight 100, y = 250 + 100 = 350.
        int itemHeight = wheel.getHeight() / 5;
        float y = wheel.getHeight() / 2f + itemHeight;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap, not a fling.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, y, 0));
        assertEquals("天津市 市辖区 和平区", text(c, R.id.showChoseText));
        c.findViewById(R.id.function).performClick();
        // The picker's result intent is handed back to the form as though the system returned it.
        shadowOf(form).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(c).getResultIntent());
    }

    @Test
    public void j47SetsTheDefaultAddressAndDeletesOne() {
        final ShoppingAddressActivity a = openList();
        // Row 0 is home, the only default address, so it alone carries the default label.
        assertEquals("(默认)收货地址:", text(row(a, R.id.shoppingAddressList, 0), R.id.shoppingAddress_addressStr_text));
        // Tapping another row makes it the default. The wait covers the round trip to the server
        // and the reload.
        clickRow(a, R.id.shoppingAddressList, 1);
        waitUntil("second is default", new Callable<Boolean>() {
            public Boolean call() {
                return "(默认)收货地址:".equals(text(row(a, R.id.shoppingAddressList, 1), R.id.shoppingAddress_addressStr_text));
            }
        });
        assertEquals("收货地址:", text(row(a, R.id.shoppingAddressList, 0), R.id.shoppingAddress_addressStr_text));
        // The server moves the flag: the old default drops to 0 and the tapped address gets 1.
        assertEquals(0, saved(0).optInt("is_default"));
        assertEquals(1, saved(1).optInt("is_default"));
        row(a, R.id.shoppingAddressList, 0).findViewById(R.id.saa_delete_address_img).performClick();
        // The negative button of the delete dialog is the one that goes ahead, after which home is
        // gone and office moves to index 0.
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        waitRows(a, R.id.shoppingAddressList, 1);
        assertEquals(1, addresses.size());
        assertEquals("王五", saved(0).optString("receiver"));
    }

    @Test
    public void j48AddsAnAddressWithItsRegion() {
        ShoppingAddressActivity list = openList();
        list.findViewById(R.id.sa_add_new_address_text).performClick();
        AddNewAddressActivity a = next(list, AddNewAddressActivity.class);
        type(a, R.id.address_Name, "赵六");
        type(a, R.id.address_Phone, "13700000000");
        // The fields are filled before the region is picked, so the form must keep them across the
        // picker's result.
        type(a, R.id.address_Zipcode, "210000");
        type(a, R.id.addressDetail, "中山路8号");
        chooseSecondProvince(a, a.findViewById(R.id.selectCity));
        assertEquals("天津市 市辖区 和平区", text(a, R.id.addressCity));
        a.findViewById(R.id.saveAddress).performClick();
        // The new address is appended, so it is index 2 once the server holds three.
        waitAddresses(3);
        JSONObject n = saved(2);
        // One joined string checks every saved field at once. The trailing 1 shows the new address
        // became the default.
        assertEquals("赵六 13700000000 天津市 市辖区 和平区 210000 中山路8号 1", n.optString("receiver") + " " + n.optString("mobile")
                + " " + n.optString("province") + " " + n.optString("city") + " " + n.optString("district") + " "
                + n.optString("zipcode") + " " + n.optString("address") + " " + n.optInt("is_default"));
        // Adding a default clears the flag on the old default, home.
        assertEquals(0, saved(0).optInt("is_default"));
        // The toast is checked only after pending work has run.
        settle();
        assertEquals("添加成功...", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void j49EditsTheAddressOfTheTappedRow() {
        ShoppingAddressActivity list = openList();
        // Row 0 is home. The edit intent carries the region as province, city and district joined
        // with spaces.
        row(list, R.id.shoppingAddressList, 0).findViewById(R.id.saa_edit_address_img).performClick();
        Intent i = shadowOf(list).getNextStartedActivity();
        assertEquals("广东省 深圳市 南山区", i.getStringExtra("city"));
        EditAddrssActivity e = Robolectric.buildActivity(EditAddrssActivity.class, i).setup().get();
        assertEquals("李四", text(e, R.id.address_Name));
        type(e, R.id.address_Name, "李四光");
        // On the edit form the region text view itself opens the picker.
        chooseSecondProvince(e, e.findViewById(R.id.addressCity));
        e.findViewById(R.id.saveAddress).performClick();
        waitUntil("saved", new Callable<Boolean>() {
            public Boolean call() {
                return "李四光".equals(saved(0).optString("receiver"));
            }
        });
        assertEquals(2, addresses.size());
        // Still two addresses with home's id at index 0 shows the edit changed the record in place
        // and did not add one.
        assertEquals(home.optInt("id"), saved(0).optInt("id"));
        assertEquals("天津市 市辖区 和平区", saved(0).optString("province") + " " + saved(0).optString("city") + " "
                + saved(0).optString("district"));
    }

    @Test
    public void theFormRefusesMissingNamePhoneOrRegion() {
        // Opened with no extras, so the form starts blank.
        AddNewAddressActivity a = Robolectric.buildActivity(AddNewAddressActivity.class).setup().get();
        // Checks run in order: name, then phone, then region. Each click stops at the first
        // failing field. A ten-digit phone is refused.
        a.findViewById(R.id.saveAddress).performClick();
        assertEquals("请正确的输入收件人姓名...", ShadowToast.getTextOfLatestToast());
        type(a, R.id.address_Name, "赵六");
        type(a, R.id.address_Phone, "1370000000");
        a.findViewById(R.id.saveAddress).performClick();
        assertEquals("不是标准的电话号码...", ShadowToast.getTextOfLatestToast());
        type(a, R.id.address_Phone, "13700000000");
        a.findViewById(R.id.saveAddress).performClick();
        assertEquals("请选择城市信息...", ShadowToast.getTextOfLatestToast());
        settle();
        // After all three refusals, settling shows no save reached the server.
        assertEquals(2, addresses.size());
    }

    @Test
    public void anExpiredSessionOpensTheLoginPage() {
        // With no valid tokens every call fails as an expired session.
        server.state.tokens.clear();
        final ShoppingAddressActivity a = Robolectric.buildActivity(ShoppingAddressActivity.class).setup().get();
        // An array holds the intent because the anonymous Callable can only capture final locals.
        // Each poll consumes the next started activity, so the last non-null one is kept.
        final Intent[] started = new Intent[1];
        waitUntil("login page", new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(a).getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertEquals(LoginPageActivity.class.getName(), started[0].getComponent().getClassName());
        // The wait dialog must be dismissed once the app sends the member to log in.
        assertFalse("the wait dialog is closed", ShadowDialog.getLatestDialog().isShowing());
    }
}
