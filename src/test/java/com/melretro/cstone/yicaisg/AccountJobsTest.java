/*
 * Robolectric tests that drive the account screens end to end against the test server inherited
 * from AppTest. Each test builds activities, fills fields with type, presses views with click, and
 * follows started screens with next. The intent next finds is passed into the next buildActivity,
 * so each screen gets what its caller sent. Replies arrive after a click returns, so checks wait
 * through waitUntil-based helpers. Results are checked on both sides: member records and the code,
 * SMS and token maps in server.state, and the user stored through SharedPreUtil.
 */
package com.melretro.cstone.yicaisg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.melretro.cstone.yicaisg.been.AccessToPersonalInformationBean;
import com.melretro.cstone.yicaisg.pojo.Data;
import com.melretro.cstone.yicaisg.pojo.DetailInfo;
import com.melretro.cstone.yicaisg.ui.BindingActivity;
import com.melretro.cstone.yicaisg.ui.BottomActivity;
import com.melretro.cstone.yicaisg.ui.ChangePasswordActivity;
import com.melretro.cstone.yicaisg.ui.ChangePhoneActivity;
import com.melretro.cstone.yicaisg.ui.ForGotPasswordActivity;
import com.melretro.cstone.yicaisg.ui.LoginPageActivity;
import com.melretro.cstone.yicaisg.ui.MineCodeActivity;
import com.melretro.cstone.yicaisg.ui.MinePointActivity;
import com.melretro.cstone.yicaisg.ui.MyTakePhotoActivity;
import com.melretro.cstone.yicaisg.ui.OptionsActivity;
import com.melretro.cstone.yicaisg.ui.PersonalDataActivity;
import com.melretro.cstone.yicaisg.ui.RegistActivity;
import com.melretro.cstone.yicaisg.ui.VerifiationCodeActivity;
import com.melretro.cstone.yicaisg.ui.VipActivity;
import com.melretro.cstone.yicaisg.utils.SharedPreUtil;
import com.melretro.cstone.yicaisg.utils.StringUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5: register, log in, passwords, phone, email, personal data and centre, log out, QR card, VIP, points. */
public class AccountJobsTest extends AppTest {

    // J10 + the login that follows it: the register screen's hash is the one login sends
    @Test
    public void registerWithPrintedCodeAndAvatarThenLogIn() throws Exception {
        Activity login = Robolectric.buildActivity(LoginPageActivity.class).setup().get();
        // Reaching the register screen through the login link also checks that this link starts
        // RegistActivity.
        click(login, R.id.login_regist_text);
        Activity regist = Robolectric.buildActivity(RegistActivity.class, next(login, RegistActivity.class)).setup().get();
        type(regist, R.id.regist_phone_edit, "13712345678");
        click(regist, R.id.regist_GetVerificationCode_text);
        // The code exists only once the SMS request reaches the server, so the test waits for its
        // key before reading it.
        waitUntil("the code SMS", new Callable<Boolean>() {
            public Boolean call() {
                return server.state.codes.containsKey("13712345678");
            }
        });
        // The first recorded SMS must contain the code the server generated for this phone.
        assertTrue(server.state.sms.get(0).contains(server.state.codes.get("13712345678")));

        click(regist, R.id.iv_takephoto);
        Intent pick = next(regist, MyTakePhotoActivity.class);
        byte[] png = png();
        // MyTakePhotoActivity is not run. Its result is delivered directly, with a path extra
        // pointing at the PNG written to the cache dir, and the screen then uploads it.
        shadowOf(regist).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path", file(png).getPath()));
        waitToast("图片上传成功...");

        type(regist, R.id.regist_verificationCode_edit, server.state.codes.get("13712345678"));
        type(regist, R.id.regist_password_edit, "abc1234");
        click(regist, R.id.regist_Complete_LL);
        Intent toLogin = next(regist, LoginPageActivity.class);
        JSONObject m = server.state.memberByMobile("13712345678");
        String avatar = m.getString("avatar");
        assertTrue(avatar.startsWith("http://images.example/"));
        // The avatar URL must serve back exactly the bytes written, so any re-encoding on the way
        // fails here.
        assertArrayEquals(png, fetch(avatar));

        // The login screen is built from the intent the register screen sent, then logged in with
        // the new password.
        Activity again = Robolectric.buildActivity(LoginPageActivity.class, toLogin).setup().get();
        logInThrough(again, "13712345678", "abc1234");
        // tokens maps a token to a member id; the token saved on the device must belong to the
        // member just registered.
        assertEquals(m.getString("id"), server.state.tokens.get(SharedPreUtil.getInstance().getUser().getTokeyn()));
    }

    // J11
    @Test
    public void logInKeepsTheUserAndLogsIntoChat() {
        // The member is created directly on the server, with the 32-character MD5 of the password
        // as the stored value.
        JSONObject m = server.state.newMember("13700000011", StringUtils.md5By32("abc1234"));
        Activity login = Robolectric.buildActivity(LoginPageActivity.class).setup().get();
        Intent bottom = logInThrough(login, "13700000011", "abc1234");
        // The login must open BottomActivity with layoutType 1; 0 is only the fallback for a
        // missing extra.
        assertEquals(1, bottom.getIntExtra("layoutType", 0));
        DetailInfo d = SharedPreUtil.getInstance().getUser();
        assertTrue(d.isLogin());
        assertEquals("13700000011", d.getPhone());
        // The stored user keeps the typed password, not its hash.
        assertEquals("abc1234", d.getUserPwd());
        assertEquals(m.optString("id"), server.state.tokens.get(d.getTokeyn()));
        // A new chat message carries the logged-in chat user name, which must be the phone number.
        assertEquals("13700000011", EMMessage.createSendMessage(EMMessage.Type.TXT).getUserName());
    }

    // J12: a device that never logged in, the phone typed
    @Test
    public void forgotPasswordResetsWithTheCode() {
        // There is no logIn here, so the forgot-password screen runs with no stored user and
        // relies on the typed phone.
        JSONObject m = server.state.newMember("13700000012", StringUtils.md5By32("abc1234"));
        Activity login = Robolectric.buildActivity(LoginPageActivity.class).setup().get();
        click(login, R.id.login_forgotPassword_text);
        Activity forgot = Robolectric.buildActivity(ForGotPasswordActivity.class, next(login, ForGotPasswordActivity.class)).setup().get();
        type(forgot, R.id.phoneNumber, "13700000012");
        click(forgot, R.id.getCode);
        waitCode("13700000012");
        type(forgot, R.id.code, server.state.codes.get("13700000012"));
        type(forgot, R.id.password, "xyz98765");
        type(forgot, R.id.confirmPwd, "xyz98765");
        click(forgot, R.id.next);
        next(forgot, LoginPageActivity.class);
        // The server record must now hold the MD5 of the new password.
        assertEquals(StringUtils.md5By32("xyz98765"), m.optString("password"));
    }

    // J13, then the new password logs in
    @Test
    public void changePasswordThenLogInAgain() {
        // logIn returns the server's member record, so later asserts read the live JSON object.
        JSONObject m = logIn("13700000013");
        Activity options = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        click(options, R.id.options_ChangePassword_RL);
        Activity change = Robolectric.buildActivity(ChangePasswordActivity.class, next(options, ChangePasswordActivity.class)).setup().get();
        // The test expects the member made by logIn to accept 123456 as its current password.
        type(change, R.id.oldPwd, "123456");
        type(change, R.id.newPwd, "abc12345");
        type(change, R.id.confirmPwd, "abc12345");
        click(change, R.id.changePassword_save_LL);
        Intent toLogin = next(change, LoginPageActivity.class);
        assertEquals("修改成功..", ShadowToast.getTextOfLatestToast());
        // A successful change logs the user out on the device, so the next login must use the new
        // password.
        assertFalse(SharedPreUtil.getInstance().getUser().isLogin());
        assertEquals(StringUtils.md5By32("abc12345"), m.optString("password"));
        logInThrough(Robolectric.buildActivity(LoginPageActivity.class, toLogin).setup().get(), "13700000013", "abc12345");
    }

    // J14: personal data → binding → new phone and password → code sent to the new phone
    @Test
    public void changePhoneWithTheCodeSentToTheNewPhone() {
        JSONObject m = logIn("13700000014");
        // The row id picks which binding page opens from personal data; here it is the phone row.
        Activity binding = bindingFromPersonalData(R.id.personalData_phoneBinding_RL);
        assertEquals("13700000014", text(binding, R.id.bindData));
        click(binding, R.id.PhoneBinding_changPhone_LL);
        Activity change = Robolectric.buildActivity(ChangePhoneActivity.class, next(binding, ChangePhoneActivity.class)).setup().get();
        type(change, R.id.changePhones_NewPhones_edit, "13700000024");
        type(change, R.id.changePhones_InputPassword_edit, "123456");
        click(change, R.id.changePhones_next_LL);
        Activity verify = Robolectric.buildActivity(VerifiationCodeActivity.class, next(change, VerifiationCodeActivity.class)).setup().get();
        click(verify, R.id.verifivationCode_SendVerificationCode_LL);
        waitCode("13700000024");
        // The verify screen shows the new phone masked: 13700000024 appears as 137****24.
        assertTrue(text(verify, R.id.verificationCode_String_text).contains("137****24"));
        type(verify, R.id.verifivationCode_VerifivationCode_edit, server.state.codes.get("13700000024"));
        click(verify, R.id.verifivationCode_complete_LL);
        next(verify, LoginPageActivity.class);
        // The member's mobile changes only after the code is accepted.
        assertEquals("13700000024", m.optString("mobile"));
    }

    // J15
    @Test
    public void bindEmail() throws Exception {
        JSONObject m = logIn("13700000015");
        // The credit is changed on the server before the tab opens, so seeing 15 on screen proves
        // the profile was fetched fresh.
        m.put("credit", 15);
        final BottomActivity bottom = Robolectric.buildActivity(BottomActivity.class).setup().get();
        bottom.findViewById(R.id.myRB).performClick();
        waitUntil("the profile", new Callable<Boolean>() {
            public Boolean call() {
                return "15".equals(text(bottom, R.id.credit));
            }
        });
        click(bottom, R.id.headImg);
        Activity data = Robolectric.buildActivity(PersonalDataActivity.class, next(bottom, PersonalDataActivity.class)).setup().get();
        click(data, R.id.bindEmail);
        Activity binding = Robolectric.buildActivity(BindingActivity.class, next(data, BindingActivity.class)).setup().get();
        assertEquals("尚未绑定邮箱", text(binding, R.id.bindType_text));
        click(binding, R.id.PhoneBinding_changPhone_LL);
        Intent i = next(binding, ChangePhoneActivity.class);
        // The binding page passes type 1 for the email case, and the phone field ids below are
        // reused for the address.
        assertEquals(1, i.getIntExtra("type", 0));
        Activity change = Robolectric.buildActivity(ChangePhoneActivity.class, i).setup().get();
        type(change, R.id.changePhones_NewPhones_edit, "gem@mail.example");
        type(change, R.id.changePhones_InputPassword_edit, "123456");
        click(change, R.id.changePhones_next_LL);
        // After binding, the flow returns to BottomActivity. It must show the me tab: its radio
        // checked, MagazineFragment hidden and EersonalCenterFragment visible.
        BottomActivity me = Robolectric.buildActivity(BottomActivity.class, next(change, BottomActivity.class)).setup().get();
        settle();
        assertTrue(((RadioButton) me.findViewById(R.id.myRB)).isChecked());
        assertTrue(me.getFragmentManager().findFragmentByTag("MagazineFragment").isHidden());
        assertTrue(me.getFragmentManager().findFragmentByTag("EersonalCenterFragment").isVisible());
        assertEquals("gem@mail.example", m.optString("email"));
        assertEquals("gem@mail.example", SharedPreUtil.getInstance().getUser().getEmail());
        // mails entries read as address, colon, space, then text; the first must be for the new
        // address.
        assertTrue(server.member.mails.get(0).startsWith("gem@mail.example: "));
    }

    // J16: avatar, name and sex; the chosen sex survives the submit
    @Test
    public void editPersonalData() throws Exception {
        JSONObject m = logIn("13700000016");
        Activity data = personalData();
        click(data, R.id.personalData_sex_RL);
        AlertDialog sex = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 is the second choice of the sex dialog, expected to be 女.
        shadowOf(sex).clickOnItem(1);
        assertEquals("女", text(data, R.id.personalData_sex_text));
        click(data, R.id.personal_headPortrait_RL);
        byte[] png = png();
        shadowOf(data).receiveResult(next(data, MyTakePhotoActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("path", file(png).getPath()));
        // The avatar is uploaded as soon as the photo comes back, before the form is submitted.
        waitToast("图片上传成功...");
        type(data, R.id.personal_userName_edit, "红宝石");
        click(data, R.id.function);
        // Submitting finishes the page, so waiting for finish marks that the server reply was
        // handled.
        waitFinished(data);
        assertEquals("红宝石", m.optString("name"));
        assertArrayEquals(png, fetch(m.optString("avatar")));
        DetailInfo d = SharedPreUtil.getInstance().getUser();
        assertEquals("红宝石", d.getUserName());
        assertEquals("女", d.getSex());
    }

    // J17: the "me" tab shows the server's profile, opens its entries, shows the new-message dot
    @Test
    public void personalCentreShowsProfileEntriesAndRedDot() throws Exception {
        JSONObject m = logIn("13700000017");
        // JSONObject.put returns the same object, so the three fields are set on the member in one
        // chain.
        m.put("credit", 320).put("level", "银卡会员").put("email", "me@mail.example");
        ActivityController<BottomActivity> shell = Robolectric.buildActivity(BottomActivity.class).setup();
        final BottomActivity bottom = shell.get();
        bottom.findViewById(R.id.myRB).performClick();
        waitUntil("the profile", new Callable<Boolean>() {
            public Boolean call() {
                return "320".equals(text(bottom, R.id.credit));
            }
        });
        // The wait on the credit text above ensures these asserts read a filled page.
        assertEquals("银卡会员", text(bottom, R.id.VipLeaveText));
        assertEquals("13700000017", text(bottom, R.id.userName));
        assertEquals("me@mail.example", SharedPreUtil.getInstance().getUser().getEmail());
        // Each entry click is followed by next, so its intent is consumed before the next entry is
        // clicked.
        click(bottom, R.id.eersonalCenter_minecode_RL);
        next(bottom, MineCodeActivity.class);
        click(bottom, R.id.eersonalCenter_minepoint_RL);
        next(bottom, MinePointActivity.class);
        click(bottom, R.id.eersonal_options_RL);
        next(bottom, OptionsActivity.class);
        click(bottom, R.id.headImg);
        Intent p = next(bottom, PersonalDataActivity.class);
        // The bean handed to PersonalDataActivity carries the same credit shown on the tab.
        assertEquals(320, ((AccessToPersonalInformationBean) p.getSerializableExtra("bean")).getCredit());

        assertEquals(View.GONE, bottom.findViewById(R.id.newMessage).getVisibility());
        // The app flag is set before the broadcast, because the dot is expected only with both.
        Data.getApp().setShowSystemMessage(true);
        Intent newMessage = new Intent("com.melretro.cstone.yicaisg.getui.ShowMessageBroadcastReceiver");
        bottom.sendBroadcast(newMessage);
        settle();
        assertEquals(View.VISIBLE, bottom.findViewById(R.id.newMessage).getVisibility());

        // the page's receiver goes with the page
        shell.pause().stop().destroy();
        // After destroy, no receiver may remain for this action, so the page must unregister on
        // its way out.
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(newMessage).size());
    }

    // J18: the token stops working on the server, the chat logs out, the device forgets the user
    @Test
    public void logOutEndsTheSession() {
        logIn("13700000018");
        // Read now, because the token is needed after the stored user is logged out.
        String token = SharedPreUtil.getInstance().getUser().getTokeyn();
        Activity options = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        click(options, R.id.options_exit_RL);
        next(options, LoginPageActivity.class);
        // The server must drop the token, so looking it up finds no member.
        assertNull(server.state.memberByToken(token));
        assertFalse(SharedPreUtil.getInstance().getUser().isLogin());
        // No chat user remains, so a new message has a null user name.
        assertNull(EMMessage.createSendMessage(EMMessage.Type.TXT).getUserName());
        assertTrue(options.isFinishing());
    }

    // J19
    @Test
    public void myQrCardPageCarriesTheToken() throws Exception {
        logIn("13700000019");
        Activity code = Robolectric.buildActivity(MineCodeActivity.class).setup().get();
        // The loading dialog is still the latest dialog right after setup.
        assertEquals("正在加载中...", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.loadingTv)).getText().toString());
        String url = shadowOf((android.webkit.WebView) code.findViewById(R.id.wb_mine_code)).getLastLoadedUrl();
        // The card URL carries the stored token, plus timestamp=1 and sign=1 as literal values.
        assertEquals("http://mms.example/view/view.card.php?token=" + SharedPreUtil.getInstance().getUser().getTokeyn()
                + "&timestamp=1&sign=1", url);
        // Fetching the same URL must return a page that shows the member's phone.
        assertTrue(new String(fetch(url), "UTF-8").contains("13700000019"));
    }

    // J20: VIP info from the settings, the points page from the centre
    @Test
    public void vipInfoAndMyPoints() throws Exception {
        logIn("13700000020").put("credit", 880);
        Activity options = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        click(options, R.id.options_vip_konw);
        Activity vip = Robolectric.buildActivity(VipActivity.class, next(options, VipActivity.class)).setup().get();
        click(vip, R.id.vip_rl_back);
        // The back row finishes VipActivity.
        assertTrue(vip.isFinishing());

        Activity point = Robolectric.buildActivity(MinePointActivity.class).setup().get();
        String url = shadowOf((android.webkit.WebView) point.findViewById(R.id.wb_mine_point)).getLastLoadedUrl();
        // The points page comes from the server and must show the credit set on the member above.
        assertTrue(new String(fetch(url), "UTF-8").contains("当前积分: 880"));
    }

    // ---- rules and error paths ----

    // a wrong code, a taken phone and an empty password on the register screen
    @Test
    public void registerRefusesWrongCodeTakenPhoneAndEmptyPassword() {
        // A member with phone ending 31 exists, so the second attempt hits the taken-phone rule.
        server.state.newMember("13700000031", StringUtils.md5By32("abc1234"));
        Activity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(regist, R.id.regist_phone_edit, "13700000030");
        click(regist, R.id.regist_GetVerificationCode_text);
        waitCode("13700000030");
        // Picks a code that cannot match: if the server sent 000000 the test types 111111,
        // otherwise it types 000000.
        type(regist, R.id.regist_verificationCode_edit, "000000".equals(server.state.codes.get("13700000030")) ? "111111" : "000000");
        type(regist, R.id.regist_password_edit, "abc1234");
        click(regist, R.id.regist_Complete_LL);
        waitToast("验证码错误");
        assertNull(server.state.memberByMobile("13700000030"));

        type(regist, R.id.regist_phone_edit, "13700000031");
        // The code and password fields keep their earlier values and only the phone changes, so
        // the expected refusal is the taken phone.
        click(regist, R.id.regist_Complete_LL);
        waitToast("该手机号已注册");

        type(regist, R.id.regist_phone_edit, "13700000032");
        type(regist, R.id.regist_password_edit, "");
        click(regist, R.id.regist_Complete_LL);
        // settle is used instead of a toast wait; the empty password must lead to no member and no
        // started screen.
        settle();
        assertNull(server.state.memberByMobile("13700000032"));
        assertNull(shadowOf(regist).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordsAreRefused() {
        server.state.newMember("13700000033", StringUtils.md5By32("abc1234"));
        Activity login = Robolectric.buildActivity(LoginPageActivity.class).setup().get();
        type(login, R.id.loginPage_phone_edit, "13700000033");
        type(login, R.id.loginPage_password_edit, "abc12345");
        click(login, R.id.login_login_LL);
        waitToast("手机号或密码错误");
        // A failed login leaves no logged-in user stored.
        assertFalse(SharedPreUtil.getInstance().getUser().isLogin());

        JSONObject m = logIn("13700000034");
        Activity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // 654321 is not the member's password, so the stored hash must stay at the literal checked
        // below.
        type(change, R.id.oldPwd, "654321");
        type(change, R.id.newPwd, "abc12345");
        type(change, R.id.confirmPwd, "abc12345");
        click(change, R.id.changePassword_save_LL);
        waitToast("原密码错误");
        assertEquals("e14fcd72fc01736928c70c08a0328de5", m.optString("password"));
        assertNull(shadowOf(change).getNextStartedActivity());
    }

    // the new phone gets its code only after the password check, and a taken phone gets none
    @Test
    public void changePhoneChecksPasswordAndTakenPhone() throws Exception {
        server.state.newMember("13700000036", StringUtils.md5By32("abc1234"));
        JSONObject m = logIn("13700000035");
        // Changing the stored hash makes the pwd extra 123456 wrong, so the code request must stop
        // at the password check.
        m.put("password", StringUtils.md5By32("other1"));
        Activity verify = Robolectric.buildActivity(VerifiationCodeActivity.class,
                new Intent().putExtra("phone", "13700000037").putExtra("pwd", "123456")).setup().get();
        click(verify, R.id.verifivationCode_SendVerificationCode_LL);
        waitToast("密码错误");
        assertFalse(server.state.codes.containsKey("13700000037"));

        // The stored hash is set back to the literal the wrong-old-password test keeps, so this
        // screen gets past the password check and meets the taken phone.
        m.put("password", "e14fcd72fc01736928c70c08a0328de5");
        Activity taken = Robolectric.buildActivity(VerifiationCodeActivity.class,
                new Intent().putExtra("phone", "13700000036").putExtra("pwd", "123456")).setup().get();
        click(taken, R.id.verifivationCode_SendVerificationCode_LL);
        waitToast("该手机号已注册");
        assertFalse(server.state.codes.containsKey("13700000036"));
        // Neither refusal changes the logged-in member's phone.
        assertEquals("13700000035", m.optString("mobile"));
    }

    // no network: each request's reply is null; the error is shown and every screen stays where it was
    @Test
    public void withoutNetworkTheAccountScreensShowTheErrorAndStay() throws Exception {
        // Logging in before the network is cut gives the change-password screen a session to work
        // with.
        logIn("13700000038");
        cutNetwork();
        Activity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(regist, R.id.regist_phone_edit, "13700000039");
        // Each offline click waits for the error toast, then checks that the screen neither moved
        // on nor finished.
        clickWithoutNetwork(regist, R.id.regist_GetVerificationCode_text);
        type(regist, R.id.regist_verificationCode_edit, "123456");
        type(regist, R.id.regist_password_edit, "abc1234");
        clickWithoutNetwork(regist, R.id.regist_Complete_LL);

        Activity forgot = Robolectric.buildActivity(ForGotPasswordActivity.class).setup().get();
        type(forgot, R.id.phoneNumber, "13700000038");
        type(forgot, R.id.code, "123456");
        type(forgot, R.id.password, "xyz98765");
        type(forgot, R.id.confirmPwd, "xyz98765");
        clickWithoutNetwork(forgot, R.id.next);

        Activity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(change, R.id.oldPwd, "123456");
        type(change, R.id.newPwd, "abc12345");
        type(change, R.id.confirmPwd, "abc12345");
        clickWithoutNetwork(change, R.id.changePassword_save_LL);
        // A failed change must not log the user out on the device.
        assertTrue(SharedPreUtil.getInstance().getUser().isLogin());

        Activity verify = Robolectric.buildActivity(VerifiationCodeActivity.class,
                new Intent().putExtra("phone", "13700000040").putExtra("pwd", "123456")).setup().get();
        clickWithoutNetwork(verify, R.id.verifivationCode_SendVerificationCode_LL);
        // Nothing was registered while offline.
        assertNull(server.state.memberByMobile("13700000039"));
    }

    // ---- helpers ----

    /** A click whose request gets no reply: BaseHttpTask's error toast, and no next screen. */
    private static void clickWithoutNetwork(Activity a, int id) {
        // Counting toasts before the click lets the wait see a new toast even when its text
        // matches an earlier one.
        final int before = ShadowToast.shownToastCount();
        click(a, id);
        waitUntil("the error shown", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() > before;
            }
        });
        settle();
        // getNextStartedActivity pops the intent, so null means nothing was started since the last
        // poll.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    private Activity personalData() {
        // PersonalDataActivity is opened directly, with a new AccessToPersonalInformationBean in
        // the bean extra, as the centre's headImg click sends one.
        return Robolectric.buildActivity(PersonalDataActivity.class,
                new Intent().putExtra("bean", new AccessToPersonalInformationBean())).setup().get();
    }

    private Activity bindingFromPersonalData(int row) {
        Activity data = personalData();
        click(data, row);
        return Robolectric.buildActivity(BindingActivity.class, next(data, BindingActivity.class)).setup().get();
    }

    private Intent logInThrough(Activity login, String phone, String password) {
        type(login, R.id.loginPage_phone_edit, phone);
        type(login, R.id.loginPage_password_edit, password);
        click(login, R.id.login_login_LL);
        Intent bottom = next(login, BottomActivity.class);
        // Every login through the form must leave a logged-in user stored.
        assertTrue(SharedPreUtil.getInstance().getUser().isLogin());
        return bottom;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        // performClick returns true only when a click listener is set, so a view without a handler
        // fails here; settle follows each click.
        assertTrue(a.findViewById(id).performClick());
        settle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for the activity the screen starts next, skipping others. */
    private static Intent next(final Activity a, final Class<?> cls) {
        final Intent[] found = new Intent[1];
        waitUntil(cls.getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                // Each poll pops one started intent, and intents for other classes are dropped, so
                // a later next for them will not find them.
                Intent i = shadowOf(a).getNextStartedActivity();
                if (i != null && cls.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    private static void waitToast(final String text) {
        waitUntil("toast " + text, new Callable<Boolean>() {
            public Boolean call() {
                // Only the latest toast's text is compared, so a toast with this text shown
                // earlier already satisfies the wait.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static void waitFinished(final Activity a) {
        waitUntil("finish", new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        });
    }

    private void waitCode(final String mobile) {
        waitUntil("code for " + mobile, new Callable<Boolean>() {
            public Boolean call() {
                // codes gets a key for the phone once the server has issued a code for it.
                return server.state.codes.containsKey(mobile);
            }
        });
    }

    private static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An 8x8 RGB image, all black since no pixel is set, encoded as PNG bytes.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    private static File file(byte[] bytes) throws Exception {
        // The file name is always the same, so each call overwrites the previous image in the
        // cache dir.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
        Files.write(f.toPath(), bytes);
        return f;
    }

    /** GET through the proxy setting, as the WebView and image loader do. */
    private static byte[] fetch(String url) throws Exception {
        // URL.openStream honours the same http.proxyHost and http.proxyPort properties that
        // HttpOption.createClient reads.
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read blocks until at least one byte or the end, so the loop stops when read returns -1
        // at end of stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
