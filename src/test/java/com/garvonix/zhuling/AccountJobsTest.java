/*
 * Drives the sign-in and account screens through Robolectric against the stub test server. The
 * app's intents are never followed on their own: next() waits for the next intent started, open()
 * checks its target and launches it with Host.follow, and TestServer.waitUntil waits for
 * server-driven results and toasts. The server's data lives in the shared State, and every read or
 * write of it here holds its lock. Each job that changes a user works on an account made by
 * freshUser, so seeded users keep their data across tests. A test starts and ends with Start.reset
 * and an empty toast record.
 */
package com.garvonix.zhuling;

import static com.garvonix.zhuling.Start.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.garberio.appcore.core.GenApp;
import cn.garberio.appcore.network.RetrofitInterceptor;
import cn.garberio.appcore.util.PreferencesHelper;

import com.garvonix.zhuling.core.App;
import com.garvonix.zhuling.stubserver.Model.Inquiry;
import com.garvonix.zhuling.stubserver.Model.User;
import com.garvonix.zhuling.stubserver.Seed;
import com.garvonix.zhuling.stubserver.State;
import com.garvonix.zhuling.ui.activity.AboutUsActivity;
import com.garvonix.zhuling.ui.activity.AccountsSecurityActivity;
import com.garvonix.zhuling.ui.activity.AuthenticateActivity;
import com.garvonix.zhuling.ui.activity.AuthenticatePhoneActivity;
import com.garvonix.zhuling.ui.activity.CancellationAccountActivity;
import com.garvonix.zhuling.ui.activity.CancellationConfirmActivity;
import com.garvonix.zhuling.ui.activity.ChangePassWordActivity;
import com.garvonix.zhuling.ui.activity.LoginActivity;
import com.garvonix.zhuling.ui.activity.LoginPasswordActivity;
import com.garvonix.zhuling.ui.activity.MainActivity;
import com.garvonix.zhuling.ui.activity.ModifyCareerActivity;
import com.garvonix.zhuling.ui.activity.PersonalInformationActivity;
import com.garvonix.zhuling.ui.activity.RetrievePasswordActivity;
import com.garvonix.zhuling.ui.activity.SettingActivity;
import com.garvonix.zhuling.ui.activity.WebViewActivity;
import com.garvonix.zhuling.widget.dialog.ChooseGenderDialog;
import com.garvonix.zhuling.widget.dialog.Commen3Dialog;
import com.garvonix.zhuling.widget.dialog.CommonDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * Signing in and the account: SMS and password sign-in, a forgotten password, signing
 * out, a new password, a new phone, closing the account, the profile,
 * settings and the legal pages; then the checks those screens make and the server's answers.
 * Jobs that change a user do it to fresh users made here.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Taken from the test server once for the class; its users, roles, inquiries and SMS codes are
     * read and changed directly.
     */
    private static State state;

    @BeforeClass
    public static void server() {
        state = TestServer.get().state();
    }

    /**
     * Both annotations, so the reset runs before and after each test and no session or toast
     * carries over.
     */
    @Before
    @After
    public void guest() {
        Start.reset();
        ShadowToast.reset();
    }

    // ---- the jobs ----

    @Test
    public void smsLogin_fromTheMineTab() {
        User u = freshUser();
        Activity login = loginFromMine();
        type(login, R.id.et_quick_phone, u.phone);
        // The code the server made is typed straight into the code field, so no real SMS is
        // involved.
        type(login, R.id.et_quick_password, sms(login, R.id.tv_code, u.phone));
        // Ticks the consent box; without it bt_login only shows the agreement toast, as the checks
        // test below shows.
        tap(login, R.id.ll_check);
        tap(login, R.id.bt_login);

        Intent main = next();
        assertEquals(MainActivity.class.getName(), target(main));
        assertTrue(main.getBooleanExtra("login", false));
        assertEquals(u.id, GenApp.Companion.getSUid());
        assertEquals(u.phone, prefs().getStringConfig("user_phone"));
        // The user's token and roles are server data, so they are read under State's lock; the
        // purchaser id the app keeps must be the id of this user's PURCHASER role.
        synchronized (state) {
            assertEquals(u.token, prefs().getStringConfig("user_token"));
            assertEquals(state.role(u.id, State.PURCHASER).id, GenApp.Companion.getPurchaserId());
        }
    }

    @Test
    public void passwordLogin_fromTheLoginScreen() {
        User u = freshUser();
        tap(loginFromMine(), R.id.tv_login_password);
        Intent intent = next();
        // The app's own intent to the password screen carries status 1.
        assertEquals(1, intent.getIntExtra("status", 0));
        Activity login = open(LoginPasswordActivity.class, intent);
        type(login, R.id.et_phone, u.phone);
        type(login, R.id.et_password, "abc123");
        tap(login, R.id.bt_login);

        Intent main = next();
        assertEquals(MainActivity.class.getName(), target(main));
        assertTrue(main.getBooleanExtra("login", false));
        assertEquals(u.id, GenApp.Companion.getSUid());
        // A password sign-in also keeps the typed password in preferences.
        assertEquals("abc123", prefs().getStringConfig("user_password"));
    }

    @Test
    public void forgottenPassword_isResetByCodeAndTheNewOneSignsIn() {
        User u = freshUser();
        tap(loginFromMine(), R.id.tv_login_password);
        tap(open(LoginPasswordActivity.class, next()), R.id.tv_forget_password);
        Activity reset = open(RetrievePasswordActivity.class, next());
        type(reset, R.id.et_phone, u.phone);
        type(reset, R.id.et_code, sms(reset, R.id.tv_obtain, u.phone));
        // sms has already waited for the code; this toast is the screen's confirmation that the
        // code was sent.
        expectToast("已发送短信验证码");
        type(reset, R.id.et_set_password, "newpass6");
        tap(reset, R.id.bt_confirm);

        expectToast("密码重置成功");
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), target(login));
        assertEquals(1, login.getIntExtra("status", 0));
        // Signing in through the API with the new password proves the reset reached the server,
        // not only the screen.
        assertEquals(u.id, App.appComponent.httpApi().login(u.phone, "newpass6", "test", "Android", 1).blockingFirst().getId());
    }

    @Test
    public void logout_fromSettingsClearsTheSession() {
        Activity settings = settings(user(1));
        assertEquals("退出登录", text(settings, R.id.tv_logout));
        tap(settings, R.id.tv_logout);
        Dialog dialog = Start.showing(CommonDialog.class);
        assertEquals("确定要退出登录吗？", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // Only the dialog's confirm signs out; the cancel path is checked in the logout branch
        // test.
        dialog.findViewById(R.id.tv_confirm).performClick();

        Intent login = next();
        assertEquals(LoginActivity.class.getName(), target(login));
        assertEquals(1, login.getIntExtra("status", 0));
        assertEquals(0, GenApp.Companion.getSUid());
        assertEquals("", prefs().getStringConfig("user_token"));
    }

    @Test
    public void changePassword_fromAccountSecurity() {
        User u = freshUser();
        tap(settings(u), R.id.accounts_security);
        tap(open(AccountsSecurityActivity.class, next()), R.id.change_login_password);
        Activity change = open(ChangePassWordActivity.class, next());
        type(change, R.id.et_old_password, "abc123");
        type(change, R.id.et_new_password, "newpass9");
        // et_career is the repeat-password field on this screen; a missing or different value
        // there is refused, as the checks test shows.
        type(change, R.id.et_career, "newpass9");
        tap(change, R.id.tv_complete);

        // A successful change signs the user out and sends them to the login screen, while State
        // holds the new password.
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), target(login));
        assertEquals(1, login.getIntExtra("status", 0));
        assertEquals(0, GenApp.Companion.getSUid());
        synchronized (state) {
            assertEquals("newpass9", u.password);
        }
    }

    @Test
    public void changePhone_provesTheOldOneThenBindsTheNewOne() {
        User u = freshUser();
        String newPhone = freePhone();
        tap(settings(u), R.id.accounts_security);
        Activity security = open(AccountsSecurityActivity.class, next());
        tap(security, R.id.change_your_phone_number);
        Intent intent = next();
        // type 0 marks a phone change; the account-closing path below starts the same proving
        // screen with type 1.
        assertEquals(0, intent.getIntExtra("type", -1));
        Activity prove = open(AuthenticatePhoneActivity.class, intent);
        assertEquals(u.phone, text(prove, R.id.tv_phone));
        type(prove, R.id.verif_code, sms(prove, R.id.get_code, u.phone));
        expectToast("验证码发送成功");
        tap(prove, R.id.tv_complete);
        expectToast("验证身份成功");

        Activity bind = open(AuthenticateActivity.class, next());
        // Once the bind screen opens, the proving screen is finishing, so Back cannot return to
        // it.
        assertTrue(prove.isFinishing());
        type(bind, R.id.tv_phone, newPhone);
        type(bind, R.id.verif_code, sms(bind, R.id.get_code, newPhone));
        tap(bind, R.id.tv_complete);
        expectToast("修改手机号成功");
        assertTrue(bind.isFinishing());
        synchronized (state) {
            assertEquals(newPhone, u.phone);
        }
        // Reopening the proving screen shows the new phone, so the phone it shows follows the
        // server's data.
        tap(security, R.id.change_your_phone_number);
        assertEquals(newPhone, text(open(AuthenticatePhoneActivity.class, next()), R.id.tv_phone));
    }

    @Test
    public void closeAccount_afterProvingThePhone_thenItCannotSignIn() throws IOException {
        User u = freshUser();
        tap(settings(u), R.id.accounts_security);
        tap(open(AccountsSecurityActivity.class, next()), R.id.cancellation_account);
        Activity close = open(CancellationAccountActivity.class, next());
        tap(close, R.id.tv_confirm);
        Intent intent = next();
        assertEquals(1, intent.getIntExtra("type", 0));
        Activity prove = open(AuthenticatePhoneActivity.class, intent);
        type(prove, R.id.verif_code, sms(prove, R.id.get_code, u.phone));
        tap(prove, R.id.tv_complete);
        Activity confirm = open(CancellationConfirmActivity.class, next());
        tap(confirm, R.id.tv_confirm);

        expectToast("注销成功");
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), target(login));
        assertEquals(0, GenApp.Companion.getSUid());
        // loginError returns the raw error body; a closed account's password login is refused with
        // that message in it.
        assertTrue(loginError(u.phone, "abc123").contains("该账号已注销"));
    }

    @Test
    public void profile_isShownAndEditedFromTheMineTab() {
        User u = freshUser();
        MainActivity main = mainAs(u);
        tap(main, R.id.ll_mine);
        // Drops the intents from the tab switch, so next() gets the one the avatar tap starts.
        Start.drainStarted();
        tap(main, R.id.iv_mine_image);
        Activity info = open(PersonalInformationActivity.class, next());
        // The profile fills in only after the server answers, so the test waits for the phone
        // before reading the other fields.
        TestServer.waitUntil(() -> u.phone.equals(text(info, R.id.tv_personal_phone_no)));
        assertEquals(u.userKey, text(info, R.id.tv_personal_account_id));
        assertEquals("请选择", text(info, R.id.tv_personal_gender));
        // The region is freshUser's province and city joined by one space; no gender was set, so
        // the gender row still shows the prompt.
        assertEquals("浙江省 杭州市", text(info, R.id.tv_personal_region));

        tap(info, R.id.rl_personal_nick_name);
        Intent intent = next();
        assertEquals("修改昵称", intent.getStringExtra("title"));
        Activity modify = open(ModifyCareerActivity.class, intent);
        type(modify, R.id.et_career, "竹林小王");
        tap(modify, R.id.tv_right);
        expectToast("修改成功");
        TestServer.waitUntil(() -> "竹林小王".equals(text(info, R.id.tv_personal_name)));

        tap(info, R.id.rl_personal_gender);
        // The tv_nv choice is stored by the server as gender 2, as the check under the lock
        // confirms.
        Start.showing(ChooseGenderDialog.class).findViewById(R.id.tv_nv).performClick();
        expectToast("修改成功");
        assertEquals("女", text(info, R.id.tv_personal_gender));
        synchronized (state) {
            assertEquals("竹林小王", u.nickname);
            assertEquals(2, u.gender);
            assertEquals("采购员", u.job);
        }
    }

    @Test
    public void settings_aboutUsHandsEachLegalPageItsAddress() {
        Activity settings = settings(user(1));
        // Expects V, a version name, then a number in brackets, for example "V1.2(12)".
        assertTrue(text(settings, R.id.tv_version_code).matches("V.+\\(\\d+\\)"));
        tap(settings, R.id.about_us);
        Activity about = open(AboutUsActivity.class, next());
        assertEquals("关于我们", text(about, R.id.tv_title));
        int[] rows = {R.id.service_agreement, R.id.privacy_policy, R.id.info_auth_service_agreement,
                R.id.house_rules, R.id.disclaimer, R.id.introduction_service_rules};
        // pages and titles line up by index with rows, so row i must give page name i and title i.
        String[] pages = {"fuwu", "yinsi", "xinxishouquan", "ruzhu", "mianze", "gongneng"};
        String[] titles = {"用户协议", "隐私政策", "信息授权服务协议", "入驻规则", "免责声明", "功能介绍与服务规则"};
        Intent page = null;
        for (int i = 0; i < rows.length; i++) {
            tap(about, rows[i]);
            page = next();
            assertEquals(WebViewActivity.class.getName(), target(page));
            // Every page's uri is the same base followed by its page name.
            assertEquals("http://portal.sample.example/H5/" + pages[i], page.getStringExtra("uri"));
            assertEquals(titles[i], page.getStringExtra("title"));
        }
        // Only the last page's intent is followed; its WebView must load exactly the uri it was
        // given.
        Activity web = Host.follow(page);
        assertEquals("http://portal.sample.example/H5/gongneng",
                shadowOf((WebView) web.findViewById(R.id.wv_web)).getLastLoadedUrl());
    }

    // ---- checks and branches ----

    @Test
    public void smsLogin_checksItsFieldsAndShowsTheServersAnswers() {
        // withStatus builds the same status 1 the app's own login intents carry, without going
        // through the main screen.
        Activity login = Host.launch(LoginActivity.class, withStatus(LoginActivity.class));
        type(login, R.id.et_quick_phone, "123");
        tap(login, R.id.tv_code);
        expectToast("手机号不合法");
        tap(login, R.id.bt_login);
        // With an invalid phone, bt_login checks consent before the phone, so the agreement toast
        // comes first and the phone error only after ticking.
        expectToast("请阅读并同意《示例平台功能介绍与服务规划》《用户规则》《隐私政策》");
        tap(login, R.id.ll_check);
        tap(login, R.id.bt_login);
        expectToast("手机号错误");
        type(login, R.id.et_quick_phone, freshUser().phone);
        tap(login, R.id.bt_login);
        expectToast("请输入验证码");
        type(login, R.id.et_quick_password, "000000");
        tap(login, R.id.bt_login);
        // Every local check passes here, so this rejection of the made-up code comes from the
        // server.
        expectToast("验证码错误");

        type(login, R.id.et_quick_phone, Seed.FROZEN_PHONE);
        type(login, R.id.et_quick_password, sms(login, R.id.tv_code, Seed.FROZEN_PHONE));
        tap(login, R.id.bt_login);
        // For a frozen account a Commen3Dialog appears instead of the main screen, and no uid is
        // set.
        TestServer.waitUntil(() -> Start.showing(Commen3Dialog.class) != null);
        assertEquals(0, GenApp.Companion.getSUid());
    }

    @Test
    public void passwordLogin_checksItsFieldsAndShowsTheServersAnswers() {
        Activity login = Host.launch(LoginPasswordActivity.class, withStatus(LoginPasswordActivity.class));
        type(login, R.id.et_phone, "123");
        tap(login, R.id.bt_login);
        expectToast("手机号错误");
        type(login, R.id.et_phone, Seed.BUYER_PHONE);
        tap(login, R.id.bt_login);
        expectToast("请输入密码");
        type(login, R.id.et_password, "wrong1");
        tap(login, R.id.bt_login);
        expectToast("账号或密码错误");

        type(login, R.id.et_phone, Seed.FROZEN_PHONE);
        type(login, R.id.et_password, Seed.PASSWORD);
        tap(login, R.id.bt_login);
        // Start.withText finds a view showing the frozen-account message inside the dialog;
        // nothing is started afterwards.
        assertNotNull(Start.withText(Start.shown(Commen3Dialog.class).getWindow().getDecorView(), "您的账号已被冻结，请联系客服"));
        assertEquals(0, GenApp.Companion.getSUid());
        assertNull(Host.nextStarted());
    }

    @Test
    public void forgottenPassword_checksItsFieldsAndTheCode() {
        User u = freshUser();
        Activity reset = Host.launch(RetrievePasswordActivity.class);
        type(reset, R.id.et_phone, "123");
        tap(reset, R.id.tv_obtain);
        // The phone is checked first by both the code button and confirm.
        expectToast("手机号错误");
        tap(reset, R.id.bt_confirm);
        expectToast("手机号错误");
        type(reset, R.id.et_phone, u.phone);
        tap(reset, R.id.bt_confirm);
        expectToast("请输入验证码");
        type(reset, R.id.et_code, "000000");
        tap(reset, R.id.bt_confirm);
        // Local checks run in order phone, code, password; the wrong code is caught only once all
        // three are filled, by the server.
        expectToast("请输入密码");
        type(reset, R.id.et_set_password, "newpass7");
        tap(reset, R.id.bt_confirm);
        expectToast("验证码错误");
        type(reset, R.id.et_phone, freePhone());
        tap(reset, R.id.tv_obtain);
        // The server refuses to send a code to a phone no account holds.
        expectToast("该手机号未注册");
        synchronized (state) {
            assertEquals("abc123", u.password);
        }
    }

    @Test
    public void logout_cancelKeepsTheSessionAndAGuestIsOfferedLogin() {
        Activity settings = settings(user(1));
        tap(settings, R.id.tv_logout);
        Start.showing(CommonDialog.class).findViewById(R.id.tv_cancel).performClick();
        // Cancel leaves the session in place and starts nothing.
        assertEquals(1, GenApp.Companion.getSUid());
        assertNull(Host.nextStarted());

        // Back to a guest before launching settings directly, where the logout row reads as a
        // login entry and the top block is hidden.
        Start.reset();
        Activity guest = Host.launch(SettingActivity.class);
        assertEquals("登录", text(guest, R.id.tv_logout));
        assertEquals(View.GONE, guest.findViewById(R.id.ll_top).getVisibility());
        tap(guest, R.id.tv_logout);
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), target(login));
        assertEquals(1, login.getIntExtra("status", 0));
    }

    @Test
    public void changePassword_checksItsFieldsAndTheOldPassword() {
        User u = freshUser();
        // Signs in without going through the login screens.
        session(u);
        Activity change = Host.launch(ChangePassWordActivity.class);
        tap(change, R.id.tv_complete);
        expectToast("请输入旧密码");
        type(change, R.id.et_old_password, "wrong1");
        tap(change, R.id.tv_complete);
        expectToast("请输入新密码");
        type(change, R.id.et_new_password, "newpass8");
        tap(change, R.id.tv_complete);
        expectToast("请再次输入密码");
        type(change, R.id.et_career, "newpass9");
        tap(change, R.id.tv_complete);
        expectToast("两次密码输入不一致");
        type(change, R.id.et_career, "newpass8");
        tap(change, R.id.tv_complete);
        // All local checks pass, so the server rejects the old password; the user stays signed in
        // and the stored password is unchanged.
        expectToast("旧密码错误");
        assertEquals(u.id, GenApp.Companion.getSUid());
        synchronized (state) {
            assertEquals("abc123", u.password);
        }
    }

    @Test
    public void changePhone_checksItsFieldsAndTheServersRules() {
        User u = freshUser();
        String oldPhone = u.phone;
        session(u);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthenticatePhoneActivity.class);
        // Launched directly with type 0, the phone-change path.
        Activity prove = Host.launch(AuthenticatePhoneActivity.class, intent.putExtra("type", 0));
        tap(prove, R.id.tv_complete);
        expectToast("请输入验证码");
        type(prove, R.id.verif_code, "000000");
        tap(prove, R.id.tv_complete);
        expectToast("验证码错误");

        Activity bind = Host.launch(AuthenticateActivity.class);
        tap(bind, R.id.get_code);
        // With no new phone both buttons ask for one; with a phone but no code, confirm asks for
        // the code.
        expectToast("请输入新手机号");
        tap(bind, R.id.tv_complete);
        expectToast("请输入新手机号");
        type(bind, R.id.tv_phone, Seed.BUYER_PHONE);
        tap(bind, R.id.tv_complete);
        expectToast("请输入验证码");
        tap(bind, R.id.get_code);
        // A phone that already has an account gets no code.
        expectToast("该手机号已注册");
        String newPhone = freePhone();
        type(bind, R.id.tv_phone, newPhone);
        type(bind, R.id.verif_code, sms(bind, R.id.get_code, newPhone));
        tap(bind, R.id.tv_complete);
        // The old phone was never proved in this test, so the server refuses the new phone even
        // with a valid code.
        expectToast("请先验证原手机号");
        synchronized (state) {
            assertEquals(oldPhone, u.phone);
        }
    }

    @Test
    public void closeAccount_isRefusedWhileAnInquiryIsUnderWay() {
        User u = freshUser();
        // Adds an inquiry with status 2 under the user's purchaser role, which the server counts
        // as under way; ids come from nextId like the server's own.
        synchronized (state) {
            Inquiry inquiry = new Inquiry();
            inquiry.id = state.nextId("inquiry");
            inquiry.inquiryNum = "XJ" + inquiry.id;
            inquiry.status = 2;
            inquiry.purchaserId = state.role(u.id, State.PURCHASER).id;
            inquiry.created = System.currentTimeMillis();
            state.inquiries.put(inquiry.id, inquiry);
        }
        session(u);
        Activity close = Host.launch(CancellationAccountActivity.class);
        tap(close, R.id.tv_confirm);
        expectToast("您有进行中的询价单，暂不能注销");
        assertNull(Host.nextStarted());
        // The refused closing leaves the account able to sign in with its password.
        assertEquals(u.id, App.appComponent.httpApi().login(u.phone, "abc123", "test", "Android", 1).blockingFirst().getId());
    }

    @Test
    public void modifyCareer_checksTheNicknameAndThePosition() {
        Intent nickname = new Intent(RuntimeEnvironment.getApplication(), ModifyCareerActivity.class);
        Activity modify = Host.launch(ModifyCareerActivity.class, nickname.putExtra("title", "修改昵称"));
        tap(modify, R.id.tv_right);
        expectToast("请输入昵称");
        type(modify, R.id.et_career, "竹");
        tap(modify, R.id.tv_right);
        expectToast("昵称小于2位，请输入昵称");
        // The one-character nickname is refused and the screen stays open.
        assertTrue(!modify.isFinishing());

        Intent position = new Intent(RuntimeEnvironment.getApplication(), ModifyCareerActivity.class);
        Activity job = Host.launch(ModifyCareerActivity.class, position.putExtra("title", "修改职位"));
        tap(job, R.id.tv_right);
        expectToast("请输入职位");
        type(job, R.id.et_career, "厨");
        tap(job, R.id.tv_right);
        // A one-character position has no minimum length, so it is accepted and the screen
        // finishes.
        assertTrue(job.isFinishing());
    }

    @Test
    public void settings_notificationsAndRatingWithNoMarket() {
        Activity settings = settings(user(1));
        tap(settings, R.id.rl_notification_settings);
        Intent notify = next();
        // The notifications row opens the system's app-details page for this package.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", notify.getAction());
        assertEquals("package:" + settings.getPackageName(), notify.getDataString());
        // With activity checking on, Robolectric throws when no activity matches an intent, so the
        // market intent fails and the screen shows its no-market toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(settings, R.id.comment_on_our);
        expectToast("您的手机没有安装Android应用市场");
    }

    // ---- helpers ----

    /** A new account with its own phone (137 and its id), password abc123, consent given. */
    private static User freshUser() {
        // Built under State's lock so the id, phone and user entry stay consistent. The phone is
        // 137 and the id padded to eight digits, for example id 42 gives 13700000042 and the key
        // ZL10042.
        synchronized (state) {
            User u = new User();
            u.id = state.nextId("user");
            u.userKey = "ZL" + (10000 + u.id);
            u.phone = String.format("137%08d", u.id);
            u.password = "abc123";
            u.nickname = "新用户" + u.id;
            u.job = "采购员";
            u.province = "浙江省";
            u.city = "杭州市";
            u.agree = 1;
            u.agreeUpdate = 1;
            state.users.put(u.id, u);
            return u;
        }
    }

    /** A phone no account holds. */
    private static String freePhone() {
        synchronized (state) {
            // Uses up a user id without making a user, with prefix 136 where freshUser uses 137,
            // so no account holds the number; for example 13600000043.
            return String.format("136%08d", state.nextId("user"));
        }
    }

    private static User user(int id) {
        synchronized (state) {
            return state.users.get(id);
        }
    }

    /** What a password login leaves (with the phone it was made with), copied into the app as the launcher does. */
    private static void session(User u) {
        // The token is read from preferences after Start.signIn, so this order is needed for the
        // interceptor to get the signed-in token.
        Start.signIn(u.id);
        prefs().saveConfig("user_phone", u.phone);
        GenApp.Companion.setSUid(u.id);
        RetrofitInterceptor.INSTANCE.setToken(prefs().getStringConfig("user_token"));
    }

    private static MainActivity mainAs(User u) {
        session(u);
        return Start.main();
    }

    /** The user's settings: main screen → 我的 → the gear. */
    private static Activity settings(User u) {
        // Opens the 我的 tab, drops the intents that switch starts, then taps the gear and opens the
        // settings screen it starts.
        MainActivity main = mainAs(u);
        tap(main, R.id.ll_mine);
        Start.drainStarted();
        tap(main, R.id.iv_setting);
        return open(SettingActivity.class, next());
    }

    /** A guest's main screen → 我的 → the login screen it is sent to. */
    private static Activity loginFromMine() {
        // The main screen's own start-up intents are dropped first, so next() gets the login
        // intent the guest's tap on 我的 starts.
        MainActivity main = Start.main();
        Start.drainStarted();
        tap(main, R.id.ll_mine);
        Intent login = next();
        assertEquals(1, login.getIntExtra("status", 0));
        return open(LoginActivity.class, login);
    }

    private static Intent withStatus(Class<? extends Activity> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("status", 1);
    }

    /** Taps the button that asks for a code sent to the phone, and returns the code the server made. */
    private static String sms(Activity screen, int button, String phone) {
        synchronized (state) {
            // Removes any earlier code for this phone, so the wait below ends only on the code
            // this tap makes.
            state.smsCodes.remove(phone);
        }
        tap(screen, button);
        TestServer.waitUntil(() -> TestServer.get().lastSmsCode(phone) != null);
        return TestServer.get().lastSmsCode(phone);
    }

    /** The error body the server answers a password login with. */
    private static String loginError(String phone, String password) throws IOException {
        try {
            App.appComponent.httpApi().login(phone, password, "test", "Android", 1).blockingFirst();
            fail("signed in");
            return null;
        } catch (HttpException e) {
            // The error body string is returned as the server sent it.
            return e.response().errorBody().string();
        }
    }

    private static Activity open(Class<? extends Activity> cls, Intent intent) {
        assertNotNull(intent);
        // Fails unless the intent is explicit and starts the expected screen, then launches it.
        assertEquals(cls.getName(), target(intent));
        return Host.follow(intent);
    }

    private static Intent next() {
        // A one-element array, since the lambda cannot assign a local; the wait ends at the first
        // intent started.
        Intent[] next = new Intent[1];
        TestServer.waitUntil(() -> (next[0] = Host.nextStarted()) != null);
        return next[0];
    }

    private static void expectToast(String text) {
        TestServer.waitUntil(() -> ShadowToast.showedToast(text));
        // Clearing the toasts after a match stops a later expectToast from matching this one
        // again.
        ShadowToast.reset();
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestServer.waitUntil(() -> true);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String target(Intent intent) {
        // Assumes an explicit intent; one without a component fails here.
        return intent.getComponent().getClassName();
    }

    private static PreferencesHelper prefs() {
        // The same helper session writes to and the app reads from.
        return GenApp.Companion.getPreferencesHelper();
    }
}
