/*
 * Drives the app's push, message-centre, customer-service chat and photo-picking screens under
 * Robolectric. The `push` helper delivers each message as a pass-through broadcast. Tests then
 * read what the app stored in the user kept by `SharedPreUtil`, or open screens from the intents
 * each screen starts and check what they show. `row`, `click`, `text` and `dot` force a list to
 * lay out so its rows can be read and tapped. Chat messages are checked in the `EMChatManager`
 * singleton's "admin" conversation, which `freshChat` empties before every test. Server-side state
 * comes from `server` and `logIn`, which are inherited.
 */
package com.melretro.cstone.yicaisg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.igexin.sdk.PushManager;
import com.melretro.cstone.yicaisg.been.ProductDetailsBean;
import com.melretro.cstone.yicaisg.pojo.DetailInfo;
import com.melretro.cstone.yicaisg.ui.ArticleDetailsActivity;
import com.melretro.cstone.yicaisg.ui.BottomActivity;
import com.melretro.cstone.yicaisg.ui.ChatServiceActivity;
import com.melretro.cstone.yicaisg.ui.GeTuiMessageByH5Activity;
import com.melretro.cstone.yicaisg.ui.GetTuiMessageActivity;
import com.melretro.cstone.yicaisg.ui.ImageUiActivity;
import com.melretro.cstone.yicaisg.ui.MessageActivity;
import com.melretro.cstone.yicaisg.ui.MyTakePhotoActivity;
import com.melretro.cstone.yicaisg.ui.NewProductActivity;
import com.melretro.cstone.yicaisg.ui.ProductDetailsActivity;
import com.melretro.cstone.yicaisg.utils.SharedPreUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: push registration and messages, message centre, customer-service chat, photo. */
public class PushJobsTest extends AppTest {

    /** The chat stand-in keeps its conversations in a static: start each test on a fresh device. */
    @Before
    public void freshChat() {
        // Both callbacks are left empty, so the outcome of logging out is ignored. Later tests
        // count messages in the "admin" conversation and expect them to start from zero, so this
        // must run before each test.
        EMChatManager.getInstance().logout(new EMCallBack() {
            public void onSuccess() {
            }

            public void onProgress(int progress, String status) {
            }

            public void onError(int code, String message) {
            }
        });
    }

    /** What Getui hands the app's receiver for a pass-through message (action 10001). */
    private static void push(int id, int category, int type, String title, String content, String link)
            throws Exception {
        // Each call builds a payload holding one notification. The tests show that category 0 is
        // filed as a system message and category 1 as a promotion. Type 0 opens nothing, type 1
        // opens its link as a web page, and type 2 is routed inside the app.
        JSONObject n = new JSONObject().put("id", id).put("category", category).put("type", type)
                .put("title", title).put("content", content).put("link", link).put("createtime", "2026-12-17 10:00:00");
        // The app's receiver listens for this action, and the extra `action` 10001 marks the
        // broadcast as a pass-through message.
        Intent intent = new Intent("com.igexin.sdk.action.yicaisg");
        intent.putExtra("action", 10001);
        // The payload is sent as UTF-8 bytes so the Chinese titles and contents survive the round
        // trip.
        intent.putExtra("payload", new JSONObject().put("notification", new JSONArray().put(n)).toString().getBytes("UTF-8"));
        // The task and message ids are derived from the id, so id 3 gives "task3" and "msg3" and
        // each push stays distinct.
        intent.putExtra("taskid", "task" + id);
        intent.putExtra("messageid", "msg" + id);
        // `sendBroadcast` only queues the intent. `settle()` runs it, so the receiver has stored
        // the message before `push` returns, and assertions made straight after a push depend on
        // this.
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        settle();
    }

    /** The list's row at a position, laid out as the screen shows it. */
    private static View row(ListView list, int position) {
        // A list that is not attached to a window has no child views until it is measured and laid
        // out. Measuring exactly at 480 by 1600 pixels gives the rows room to be created.
        list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1600, MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        // `getChildAt` counts only the rows on screen, so the first visible position is
        // subtracted. For example, position 2 with the first visible row at 0 gives child 2. A row
        // that is off screen gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void click(ListView list, int position) {
        // Both the position and the id passed to the item click are the row position.
        list.performItemClick(row(list, position), position, position);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static boolean dot(ListView messageList, int position) {
        // A row counts as unread when its `newMessage_adapter` view is visible.
        return row(messageList, position).findViewById(R.id.newMessage_adapter).getVisibility() == View.VISIBLE;
    }

    // J5
    @Test
    public void startLoggedInUploadsTheGetuiClientId() {
        // `logIn` returns the member's JSON as the server holds it, so a field the app uploads
        // later shows up on `m`.
        final JSONObject m = logIn("13800000005");
        Robolectric.buildActivity(BottomActivity.class).setup();
        // The client id is read from the push SDK after the shell has started, because the shell
        // is what uploads it.
        final String cid = PushManager.getInstance().getClientid(RuntimeEnvironment.getApplication());
        // The upload arrives on the server's thread. The check therefore polls, and it reads the
        // member under the `server.state` lock.
        waitUntil("the client id on the member", new Callable<Boolean>() {
            public Boolean call() {
                synchronized (server.state) {
                    return cid.equals(m.optString("clientid"));
                }
            }
        });
    }

    // J6, J50
    @Test
    public void pushedMessagesAreSavedListedAndOpened() throws Exception {
        // Five pushes go out: ids 1 and 2 are category 0, and ids 3, 4 and 7 are category 1. The
        // type-2 links cover the three in-app routes the test checks: a product list given by type
        // and value, an article given by url, and a product given by id.
        push(1, 0, 0, "系统维护通知", "今晚22点起系统维护一小时", "");
        push(2, 0, 1, "新版本说明", "点击查看新功能", "http://www.gemshop.example/h5/notice.html");
        push(3, 1, 2, "红宝石专场", "全场九折", "productlist?type=1&value=1101");
        push(4, 1, 2, "本周好文", "鸽血红的秘密", "article?url=http://acms.example/view/view.article.php?id=7");
        push(7, 1, 2, "新品上市", "缅甸鸽血红宝石戒指", "product?id=101");
        DetailInfo saved = SharedPreUtil.getInstance().getUser();
        // Counting by category, ids 1 and 2 give the 2 system messages, and ids 3, 4 and 7 give
        // the 3 promotions.
        assertEquals(2, saved.getGeTuiSystemMsgList().size());
        assertEquals(3, saved.getGeTuiPromotionMsgList().size());

        ActivityController<MessageActivity> mc = Robolectric.buildActivity(MessageActivity.class).setup();
        MessageActivity centre = mc.get();
        ListView types = (ListView) centre.findViewById(R.id.message_list);
        // Row 0 of the centre is the system type and row 1 is promotions, and both rows start with
        // their unread dot shown.
        assertEquals("系统通知", text(row(types, 0), R.id.title));
        assertEquals("优惠促销", text(row(types, 1), R.id.title));
        assertTrue(dot(types, 0) && dot(types, 1));

        click(types, 0);
        Intent system = shadowOf(centre).getNextStartedActivity();
        assertEquals(GetTuiMessageActivity.class.getName(), system.getComponent().getClassName());
        // Pausing and resuming the centre makes it re-read what has been read. After only the
        // system list was opened, just row 0 loses its dot.
        mc.pause().resume();
        assertTrue(!dot(types, 0) && dot(types, 1));

        // The list screen is built from the intent the centre started, so it shows the category
        // that intent names.
        GetTuiMessageActivity list = Robolectric.buildActivity(GetTuiMessageActivity.class, system).setup().get();
        assertEquals("系统通知", text(list.getWindow().getDecorView(), R.id.title));
        ListView items = (ListView) list.findViewById(R.id.gtm_list);
        assertEquals("系统维护通知", text(row(items, 0), R.id.gml_title));
        assertEquals("今晚22点起系统维护一小时", text(row(items, 0), R.id.gml_content));
        // Message 0 is push 1, which is type 0, so tapping it starts nothing.
        click(items, 0);
        assertNull(shadowOf(list).getNextStartedActivity());
        // Message 1 is push 2, which is type 1. Tapping it opens the web screen, which keeps the
        // category title and loads the link unchanged.
        click(items, 1);
        Intent h5 = shadowOf(list).getNextStartedActivity();
        assertEquals(GeTuiMessageByH5Activity.class.getName(), h5.getComponent().getClassName());
        GeTuiMessageByH5Activity page = Robolectric.buildActivity(GeTuiMessageByH5Activity.class, h5).setup().get();
        assertEquals("系统通知", text(page.getWindow().getDecorView(), R.id.title));
        WebView web = (WebView) page.findViewById(R.id.gtmbh_web);
        assertEquals("http://www.gemshop.example/h5/notice.html", shadowOf(web).getLastLoadedUrl());

        // Tapping row 1 of the centre opens the promotions list. Its rows follow arrival order, so
        // ids 3, 4 and 7 become rows 0, 1 and 2.
        click(types, 1);
        GetTuiMessageActivity promotions = Robolectric.buildActivity(GetTuiMessageActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        items = (ListView) promotions.findViewById(R.id.gtm_list);
        assertEquals("红宝石专场", text(row(items, 0), R.id.gml_title));
        click(items, 0);
        Intent products = shadowOf(promotions).getNextStartedActivity();
        assertEquals(NewProductActivity.class.getName(), products.getComponent().getClassName());
        // The product-list link's query is split into extras: `type=1` becomes the int 1 and
        // `value=1101` the string "1101".
        assertEquals(1, products.getIntExtra("type", -1));
        assertEquals("1101", products.getStringExtra("value"));
        click(items, 1);
        Intent article = shadowOf(promotions).getNextStartedActivity();
        assertEquals(ArticleDetailsActivity.class.getName(), article.getComponent().getClassName());
        // For an article link, everything after `url=` is passed whole, including its own query.
        // The trailing `id=7` also becomes the `id` extra, "7".
        assertEquals("http://acms.example/view/view.article.php?id=7", article.getStringExtra("url"));
        assertEquals("7", article.getStringExtra("id"));
        click(items, 2);
        Intent product = shadowOf(promotions).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        // The link `product?id=101` opens the product screen with `id` "101".
        assertEquals("101", product.getStringExtra("id"));

        mc.pause().stop().destroy(); // the centre's receiver goes with it
        // The action checked is the one the centre listens on for new pushes while it is open.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(
                new Intent("com.melretro.cstone.yicaisg.getui.ShowMessageBroadcastReceiver")));
    }

    // J6, J50: pushes that come while the personal centre or the message centre is open show their dots at once
    @Test
    public void pushWhileScreensAreOpenShowsTheDots() throws Exception {
        // A fresh member is logged in, so no saved messages light the badge before the first push.
        logIn("13800000050");
        BottomActivity shell = Robolectric.buildActivity(BottomActivity.class).setup().get();
        // The `myRB` tab opens the personal centre, whose `newMessage` badge shows unread pushes.
        shell.findViewById(R.id.myRB).performClick();
        settle();
        View newMessage = shell.findViewById(R.id.newMessage);
        assertEquals(View.GONE, newMessage.getVisibility());
        // Push 5 arrives while the personal centre is showing, and the badge turns visible without
        // the screen being reopened.
        push(5, 1, 0, "满千减百", "本周末满1000减100", "");
        assertEquals(View.VISIBLE, newMessage.getVisibility());

        // The message icon in the personal centre opens the message centre, and that intent is
        // used to build it.
        shell.findViewById(R.id.eersonalCenter_message_img).performClick();
        Intent open = shadowOf(shell).getNextStartedActivity();
        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class, open).setup().get();
        ListView types = (ListView) centre.findViewById(R.id.message_list);
        // Push 5 is category 1, so only the promotions row has a dot.
        assertTrue(!dot(types, 0) && dot(types, 1));
        // Push 6 is category 0 and arrives while the centre is open, which lights the system row's
        // dot as well.
        push(6, 0, 0, "发货提醒", "您的订单已发货", "");
        assertTrue(dot(types, 0) && dot(types, 1));
    }

    // J51 from a product: the product card, its link and a text message
    @Test
    public void chatFromProductShowsTheCardAndSendsTextAndLink() throws Exception {
        // A bean is built from the server's product 101 the way a product screen would pass it.
        // Index 0 of `price` becomes the display price and index 1 the real price.
        JSONObject p = server.state.products.get("101");
        ProductDetailsBean bean = new ProductDetailsBean();
        bean.setName(p.getString("name"));
        bean.setKh(p.getString("kh"));
        bean.setUrl(p.getString("url"));
        bean.setAppraise_count(p.getInt("appraise_count"));
        bean.setDisplay_price(String.valueOf(p.getJSONArray("price").getInt(0)));
        bean.setReal_price(String.valueOf(p.getJSONArray("price").getInt(1)));
        ArrayList<ProductDetailsBean> details = new ArrayList<ProductDetailsBean>();
        details.add(bean);
        // Passing a product list and a picture makes the chat open with a product card above the
        // messages.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ChatServiceActivity.class)
                .putExtra("ProductDetailsList", details).putExtra("pic", p.getString("pic"));
        ChatServiceActivity chat = Robolectric.buildActivity(ChatServiceActivity.class, start).setup().get();
        settle();
        assertEquals("缅甸鸽血红宝石戒指", text(chat.getWindow().getDecorView(), R.id.name));
        assertEquals("GS-101", text(chat.getWindow().getDecorView(), R.id.kh));
        assertEquals("￥2980", text(chat.getWindow().getDecorView(), R.id.now_price));
        assertEquals("￥3280", text(chat.getWindow().getDecorView(), R.id.originalPrice));

        EditText input = (EditText) chat.findViewById(R.id.et_context);
        // The link button puts the product's link into the input rather than sending it. The link
        // is expected to be the plain view page for id 101, with no detail page and no extra query
        // parameters.
        chat.findViewById(R.id.sendLink).performClick();
        String link = input.getText().toString();
        assertTrue(link, link.startsWith("http://content.jewelshop.example/view/") && link.endsWith("?id=101")
                && !link.contains("detail") && !link.contains("&"));
        // The first send sends the link, and the second sends the typed question. The input is
        // cleared after each send.
        chat.findViewById(R.id.btn_send).performClick();
        input.setText("你好，这款还有12号吗？");
        chat.findViewById(R.id.btn_send).performClick();
        settle();
        assertEquals("", input.getText().toString());
        ListView lv = (ListView) chat.findViewById(R.id.lv_chat);
        // Chat rows follow send order. A text row hides its picture view.
        assertEquals(link, text(row(lv, 0), R.id.text));
        assertEquals("你好，这款还有12号吗？", text(row(lv, 1), R.id.text));
        assertEquals(View.GONE, row(lv, 1).findViewById(R.id.img).getVisibility());
        // Both messages go to the "admin" conversation, and the last one must have finished
        // sending with status SUCCESS.
        List<EMMessage> sent = EMChatManager.getInstance().getConversation("admin").getAllMessages();
        assertEquals(2, sent.size());
        assertEquals("admin", sent.get(1).getTo());
        assertEquals("你好，这款还有12号吗？", ((TextMessageBody) sent.get(1).getBody()).getMessage());
        assertEquals(EMMessage.Status.SUCCESS, sent.get(1).status);

        // Sending with an empty input must add no message, so the count stays at 2.
        input.setText("");
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals(2, sent.size());
    }

    // J9 and J51: a picture from the gallery sent in the chat, then seen full screen
    @Test
    public void chatPictureFromGalleryShowsAndOpensFullScreen() throws Exception {
        // Starting the chat with the extra "tag" instead of a product hides the product title bar.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ChatServiceActivity.class).putExtra("tag", "tag");
        ChatServiceActivity chat = Robolectric.buildActivity(ChatServiceActivity.class, start).setup().get();
        assertEquals(View.GONE, chat.findViewById(R.id.ll_chat_title).getVisibility());
        // The picture button opens the app's photo picker and waits for its result.
        chat.findViewById(R.id.iv_send).performClick();
        Intent takePhoto = shadowOf(chat).getNextStartedActivity();
        assertEquals(MyTakePhotoActivity.class.getName(), takePhoto.getComponent().getClassName());

        MyTakePhotoActivity picker = Robolectric.buildActivity(MyTakePhotoActivity.class, takePhoto).setup().get();
        // Choosing from the gallery starts an `ACTION_PICK` intent, whose answer the test supplies
        // below.
        picker.findViewById(R.id.selectPhote).performClick();
        Intent gallery = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        byte[] png = png(0xcc2233);
        // The PNG bytes are registered under a content URI, so the picker reads them when it opens
        // the URI it was handed.
        Uri picked = Uri.parse("content://media/external/images/media/42");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(picked, new ByteArrayInputStream(png));
        // The gallery's answer is delivered to the picker as an activity result carrying the
        // picked URI.
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        // The picker finishes with `RESULT_OK` and a `path` extra. The file at that path has the
        // same length as the PNG, so all of its bytes were written there.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(png.length, new File(result.getStringExtra("path")).length());

        // The picker's result is passed back to the chat, as the system would when the picker
        // closes.
        shadowOf(chat).receiveResult(takePhoto, Activity.RESULT_OK, result);
        final ListView lv = (ListView) chat.findViewById(R.id.lv_chat);
        // The wait polls until the chat shows exactly one row whose picture view holds a bitmap.
        waitUntil("the picture in the chat", new Callable<Boolean>() {
            public Boolean call() {
                return lv.getCount() == 1 && ((ImageView) row(lv, 0).findViewById(R.id.img)).getDrawable() instanceof BitmapDrawable;
            }
        });
        // A picture row hides its text view.
        assertEquals(View.GONE, row(lv, 0).findViewById(R.id.text).getVisibility());
        EMMessage sent = EMChatManager.getInstance().getConversation("admin").getAllMessages().get(0);
        // The image message's local URL is the path the picker returned.
        assertEquals(result.getStringExtra("path"), ((ImageMessageBody) sent.getBody()).getLocalUrl());

        // Tapping the picture opens the full-screen viewer with it.
        row(lv, 0).findViewById(R.id.img).performClick();
        Intent full = shadowOf(chat).getNextStartedActivity();
        assertEquals(ImageUiActivity.class.getName(), full.getComponent().getClassName());
        // The viewer shows the bitmap and hides its progress bar once the picture has loaded.
        final ImageUiActivity viewer = Robolectric.buildActivity(ImageUiActivity.class, full).setup().get();
        waitUntil("the full-screen picture", new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) viewer.findViewById(R.id.i_img)).getDrawable() instanceof BitmapDrawable;
            }
        });
        assertEquals(View.GONE, viewer.findViewById(R.id.iu_progressbar).getVisibility());
        // A single touch-down anywhere closes the viewer.
        viewer.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(viewer.isFinishing());
    }

    // J9: a cancelled photo choice sends no picture; the closed chat keeps no receiver
    @Test
    public void cancelledPhotoChoiceSendsNothing() {
        // The chat is started without a product, and its controller is kept so the screen can be
        // closed at the end.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ChatServiceActivity.class).putExtra("tag", "tag");
        ActivityController<ChatServiceActivity> shown = Robolectric.buildActivity(ChatServiceActivity.class, start).setup();
        ChatServiceActivity chat = shown.get();
        chat.findViewById(R.id.iv_send).performClick();
        Intent takePhoto = shadowOf(chat).getNextStartedActivity();
        MyTakePhotoActivity picker = Robolectric.buildActivity(MyTakePhotoActivity.class, takePhoto).setup().get();
        // The picker's cancel button finishes it with `RESULT_CANCELED`.
        picker.findViewById(R.id.cancel).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        // The cancelled result, with whatever intent the picker set, is passed back to the chat.
        shadowOf(chat).receiveResult(takePhoto, Activity.RESULT_CANCELED, shadowOf(picker).getResultIntent());
        settle();
        // A cancelled choice adds no chat row and sends no message.
        assertEquals(0, ((ListView) chat.findViewById(R.id.lv_chat)).getCount());
        assertEquals(0, EMChatManager.getInstance().getConversation("admin").getAllMessages().size());

        shown.pause().stop().destroy(); // closing the chat drops its new-message receiver
        // The action checked is the chat manager's new-message broadcast action.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(
                new Intent(EMChatManager.getInstance().getNewMessageBroadcastAction())));
    }

    /** A small PNG picture of one colour, as a gallery or camera gives it. */
    private static byte[] png(int rgb) throws Exception {
        // The image is 64 by 48 pixels, and every pixel is set to the given RGB value.
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The image is written as PNG through ImageIO, and those bytes are what the tests hand out
        // as a picked picture.
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
