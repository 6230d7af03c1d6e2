/*
 * Drives the certification screens end to end against the shared stub server. Each test makes its
 * own user in the server's State, signs in through mainOf, taps views with click and open, follows
 * started intents through Host, and asserts on toasts, views and the server's records. Every read
 * or change of State is done inside synchronized (state), the lock freshUser also takes when it
 * adds a user. guest runs before and after each test, so Start.reset leaves no screen or session
 * to the next. pickImage, http and returnFromSigning stand in for the gallery, the browser and the
 * signing page's way back into the app.
 */
package com.garvonix.zhuling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.garberio.appcore.core.GenApp;

import com.garvonix.zhuling.stubserver.AuthApi;
import com.garvonix.zhuling.stubserver.Model.BusinessAuth;
import com.garvonix.zhuling.stubserver.Model.GthAuth;
import com.garvonix.zhuling.stubserver.Model.User;
import com.garvonix.zhuling.stubserver.State;
import com.garvonix.zhuling.stubserver.StubServer;
import com.garvonix.zhuling.ui.activity.EnterpriseRealNameAuthActivity;
import com.garvonix.zhuling.ui.activity.MainActivity;
import com.garvonix.zhuling.ui.activity.PersonalRealNameAuthActivity;
import com.garvonix.zhuling.ui.activity.QualificationAuthActivity;
import com.garvonix.zhuling.ui.activity.QualificationAuthResultActivity;
import com.garvonix.zhuling.ui.activity.RealNameAuthActivity;
import com.garvonix.zhuling.ui.activity.ResultPageActivity;
import com.garvonix.zhuling.ui.activity.SohoRealNameAuthActivity;
import com.garvonix.zhuling.ui.activity.UpgradeCertificationActivity;
import com.garvonix.zhuling.widget.dialog.CommonFileDialog;
import com.garvonix.zhuling.widget.dialog.Prompt3Dialog;
import com.garvonix.zhuling.widget.dialog.RealAuthDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Certification: choosing its kind, personal real name, enterprise real name through the signing
 * page, 个体户 with the licence image, enterprise qualification and its status; then the
 * checks and branches of those screens. Each test certifies a fresh user of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificationJobsTest {
    /**
     * The full identity number the forms accept. The personal checks test types only its first 14
     * digits to draw the server's format error.
     */
    private static final String ID_NO = "330102199202023456";
    /**
     * Set once per class in server(). lastSmsCode on it gives the code a form needs.
     */
    private static StubServer server;
    /**
     * The live model the server answers from. Tests read it and change it directly, always holding
     * its own lock.
     */
    private static State state;

    @BeforeClass
    public static void server() {
        server = TestServer.get();
        state = server.state();
    }

    /**
     * Resetting both before and after keeps a failed test's screens or sign-in from reaching the
     * next test.
     */
    @Before
    @After
    public void guest() {
        Start.reset();
    }

    // ---- one test per job ----

    @Test
    public void enterpriseAndSohoWaitForThePersonalCertification() {
        MainActivity main = mainOf(freshUser(false));
        Activity choose = realNameAuth(main);

        assertEquals(PersonalRealNameAuthActivity.class.getName(), open(choose, R.id.personal).getComponent().getClassName());
        click(choose, R.id.enterprise);
        // Without a personal real name, the enterprise choice only opens this gate dialog. Its
        // confirm leads to the personal form and sets IdentiPage to 1.
        Prompt3Dialog gate = Start.showing(Prompt3Dialog.class);
        assertEquals("你需要先进行个人实名认证！", text(gate.findViewById(R.id.tv_content)));
        Activity personal = Host.follow(open(gate.findViewById(R.id.tv_confirm)));
        assertEquals(1, GenApp.Companion.getIdentiPage());

        certifyBySms(personal, "钱个人");
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        // Because IdentiPage was 1, a successful personal certification moves straight on to the
        // enterprise form, finishes the personal one and sets IdentiPage back to 0.
        assertEquals(EnterpriseRealNameAuthActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        assertTrue(personal.isFinishing());
        assertEquals(0, GenApp.Companion.getIdentiPage());
    }

    @Test
    public void personalCertificationBySmsCode() {
        User user = freshUser(false);
        MainActivity main = mainOf(user);
        // The home label is tapped only once it shows the not-yet-certified text; the wait covers
        // the user info arriving from the server.
        TestServer.waitUntil(() -> "去实名认证".equals(text(main.findViewById(R.id.tv_certification_state))));
        Activity personal = Host.follow(open(main.findViewById(R.id.tv_certification_state)));
        // The phone is prefilled from the "user_phone" config that mainOf saves.
        assertEquals(user.phone, text(personal.findViewById(R.id.et_phone)));

        certifyBySms(personal, "孙实名");

        TestServer.waitUntil(() -> personal.findViewById(R.id.rl_show).getVisibility() == View.VISIBLE);
        assertEquals("孙实名", text(personal.findViewById(R.id.tv_name)));
        assertEquals(ID_NO, text(personal.findViewById(R.id.tv_card)));
        assertEquals(View.GONE, personal.findViewById(R.id.rl_edit).getVisibility());
        // user is the same object the server holds in State and writes on success, so it is read
        // under the state lock.
        synchronized (state) {
            assertEquals(1, user.identi.isIdenti);
            assertEquals("孙实名", user.identi.name);
        }
        click(main, R.id.ll_mine);
        // The mine tab's view is reached through the fragment tagged "3". Its label has to move on
        // to the enterprise prompt once the personal certification is in.
        View mine = main.getSupportFragmentManager().findFragmentByTag("3").requireView();
        TestServer.waitUntil(() -> "去企业认证".equals(text(mine.findViewById(R.id.tv_certification_state))));
    }

    @Test
    public void enterpriseCertificationThroughTheSigningPage() throws IOException {
        User user = freshUser(true);
        MainActivity main = mainOf(user);
        Activity choose = realNameAuth(main);
        Activity form = Host.follow(open(choose, R.id.enterprise));
        type(form, R.id.et_enterprise_name, "湖州安吉竹业有限公司");
        type(form, R.id.et_social_credit_code, "91330523MA2B000001");
        type(form, R.id.et_name, "周法人");
        type(form, R.id.et_card, ID_NO);
        click(form, R.id.ll_check);

        // The enterprise form does not certify by itself. It asks the system to view the signing
        // page's address, and this test acts as the browser.
        Intent browser = open(form, R.id.start_certification);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // A GET of that address gives the signing page, which must show the company typed into the
        // form.
        assertTrue(http("GET", browser.getDataString(), null).contains("湖州安吉竹业有限公司"));
        // Posting sign=1 accepts the signing. Its answer holds the link back into the app that
        // returnFromSigning delivers.
        returnFromSigning(choose, form, http("POST", browser.getDataString(), "sign=1"));

        // On the return link, RealNameAuthActivity starts the enterprise screen again. Following
        // it shows the certified details once the server's result is in.
        Activity back = Host.follow(Host.nextStarted());
        assertTrue(back instanceof EnterpriseRealNameAuthActivity);
        TestServer.waitUntil(() -> back.findViewById(R.id.rl_show).getVisibility() == View.VISIBLE);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals("湖州安吉竹业有限公司", text(back.findViewById(R.id.tv_enterprise_name)));
        assertEquals("周法人", text(back.findViewById(R.id.tv_name)));
        synchronized (state) {
            assertEquals(2, user.identi.isIdenti);
            // The server stores the credit code as qyNo, and isIdenti 2 marks an enterprise real
            // name where 1 marks a personal one.
            assertEquals("91330523MA2B000001", user.identi.qyNo);
        }
    }

    @Test
    public void sohoCertificationWithTheLicenceImage() throws IOException {
        User user = freshUser(true);
        Activity soho = Host.follow(open(realNameAuth(mainOf(user)), R.id.soho));
        TestServer.waitUntil(() -> soho.findViewById(R.id.rl_edit).getVisibility() == View.VISIBLE);
        type(soho, R.id.et_enterprise_name, "安吉县竹语家居店");
        // The upload counts as done only once the activity holds the license address, so the test
        // waits on getLicense.
        pickImage(soho, R.id.ll_business_license, "licence.png", () -> ((SohoRealNameAuthActivity) soho).getLicense() != null);
        assertEquals("营业执照", text(soho.findViewById(R.id.tv_business_license)));

        Intent result = open(soho, R.id.start_certification);
        // Submitting the 个体户 form asks for the result page with status 1, the
        // submitted-and-waiting state.
        assertEquals(1, result.getIntExtra("status", -1));
        Activity page = Host.follow(result);
        assertTrue(page instanceof ResultPageActivity);
        assertEquals("已提交认证，等待客服审核", text(page.findViewById(R.id.tv_content)));
        GthAuth gth;
        synchronized (state) {
            gth = state.gthAuths.get(user.id);
            assertEquals(1, (int) gth.status);
            assertEquals("安吉县竹语家居店", gth.companyName);
        }
        // The stored license is served back over HTTP. Its bytes are what pickImage wrote,
        // "licence.png image", so they start with "licence".
        assertTrue(http("GET", gth.license, null).startsWith("licence"));
        assertEquals(MainActivity.class.getName(), open(page, R.id.tv_submit).getComponent().getClassName());
    }

    @Test
    public void enterpriseQualificationFromMine() {
        User user = freshUser(true);
        MainActivity main = mainOf(user);
        click(main, R.id.ll_mine);
        Activity form = Host.follow(open(main, R.id.rl_mine_apply));
        assertTrue(form instanceof QualificationAuthActivity);
        TestServer.waitUntil(() -> user.phone.equals(text(form.findViewById(R.id.tv_phone))));
        assertEquals("赵认证", text(form.findViewById(R.id.tv_name)));
        QualificationAuthActivity q = (QualificationAuthActivity) form;
        pickImage(form, R.id.iv_license, "licence.png", () -> q.getLicense() != null);
        pickImage(form, R.id.iv_identity_portrait, "portrait.png", () -> q.getIdentityPortrait() != null);
        pickImage(form, R.id.iv_identity_insignia, "insignia.png", () -> q.getIdentityInsignia() != null);

        Intent next = open(form, R.id.tv_submit);
        assertEquals(3, next.getIntExtra("type", -1));
        Activity result = Host.follow(next);
        assertTrue(result instanceof QualificationAuthResultActivity);
        assertEquals("提交成功", text(result.findViewById(R.id.tv_title)));
        // Right after submitting, GenApp's business auth flag is 0. The server review below sets
        // the record passed with a company name.
        assertEquals(0, GenApp.Companion.getBusinessAuth());
        synchronized (state) {
            BusinessAuth auth = state.businessAuths.get(user.id);
            assertEquals(0, (int) auth.state);
            assertEquals(user.phone, auth.phone);
            assertTrue(auth.identityInsignia.endsWith(".png"));
            AuthApi.reviewBusiness(state, user.id, true, "安吉竹韵建材", null);
        }
        // Coming back to the main screen makes the app ask the server again, and the wait sees the
        // flag turn to 1 and the company name appear on both tabs.
        Start.returnTo(main);
        TestServer.waitUntil(() -> GenApp.Companion.getBusinessAuth() == 1);
        click(main, R.id.ll_home);
        TestServer.waitUntil(() -> "安吉竹韵建材".equals(text(main.findViewById(R.id.tv_certification_name))));
        click(main, R.id.ll_mine);
        TestServer.waitUntil(() -> "安吉竹韵建材".equals(text(main.findViewById(R.id.tv_nickname))));
    }

    // ---- the checks and branches ----

    @Test
    public void choosing_theSohoGateAndTheOtherWayOfPersonalCertificationThenTheTwinScreen() throws IOException {
        User user = freshUser(false);
        Activity choose = realNameAuth(mainOf(user));
        click(choose, R.id.soho);
        // The 个体户 gate works like the enterprise one, but records IdentiPage 2, so a finished
        // personal certification goes on to the 个体户 screen.
        Activity personal = Host.follow(open(Start.showing(Prompt3Dialog.class).findViewById(R.id.tv_confirm)));
        assertEquals(2, GenApp.Companion.getIdentiPage());
        type(personal, R.id.et_name, "吴其他");
        type(personal, R.id.et_card, ID_NO);
        click(personal, R.id.ll_check);

        // The other way of personal certification goes through the same signing page as the
        // enterprise form, with the same return link.
        Intent browser = open(personal, R.id.tv_other_auth);
        returnFromSigning(choose, personal, http("POST", browser.getDataString(), "sign=1"));
        assertEquals(SohoRealNameAuthActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        synchronized (state) {
            assertEquals(1, user.identi.isIdenti);
        }

        Start.reset();
        // UpgradeCertificationActivity offers the same choices. The session was reset, so its
        // enterprise choice shows the gate titled 企业认证.
        Activity twin = Host.launch(UpgradeCertificationActivity.class);
        click(twin, R.id.enterprise);
        assertEquals("企业认证", text(Start.showing(Prompt3Dialog.class).findViewById(R.id.tv_title)));
        // Setting the identity flag straight in GenApp, with no server call, is enough for the 个体户
        // choice to open its screen without the gate.
        GenApp.Companion.setIdenti(1);
        assertEquals(SohoRealNameAuthActivity.class.getName(), open(twin, R.id.soho).getComponent().getClassName());
    }

    @Test
    public void personal_theReturnLinkOpensTheFormOnceAndBackLeavesIt() throws IOException {
        MainActivity main = mainOf(freshUser(false));
        TestServer.waitUntil(() -> "去实名认证".equals(text(main.findViewById(R.id.tv_certification_state))));
        Activity personal = Host.follow(open(main.findViewById(R.id.tv_certification_state)));
        type(personal, R.id.et_name, "钱返回");
        type(personal, R.id.et_card, ID_NO);
        click(personal, R.id.ll_check);
        Intent browser = open(personal, R.id.tv_other_auth);
        // Here the link is not fed to an existing screen. It launches a new RealNameAuthActivity,
        // as the system would when none is open.
        Intent link = returnLink(http("POST", browser.getDataString(), "sign=1"));
        Activity choose = Host.launch(RealNameAuthActivity.class, link);
        // The link opens the personal form exactly once. After that form finishes and the choice
        // screen comes back, nothing more is started.
        Activity form = Host.follow(Start.started(PersonalRealNameAuthActivity.class));
        form.finish();
        Start.returnTo(choose);
        assertNull(Host.nextStarted());
    }

    @Test
    public void personal_checksItsFieldsAndTheServerChecksTheIdAndTheCode() {
        User user = freshUser(false);
        mainOf(user);
        Activity personal = Host.launch(PersonalRealNameAuthActivity.class);
        // Each pass taps submit, checks the toast, then fills only the field that toast asks for.
        // The form therefore reports agreement, name, identity number and code strictly in that
        // order.
        String[] toasts = {"请阅读并同意《信息授权服务协议》", "请输入真实姓名", "请输入身份证号", "请先获取验证码"};
        for (String expected : toasts) {
            click(personal, R.id.start_certification);
            assertEquals(expected, ShadowToast.getTextOfLatestToast());
            if (expected.startsWith("请阅读")) click(personal, R.id.ll_check);
            if (expected.endsWith("姓名")) type(personal, R.id.et_name, "郑核对");
            // This 14-digit prefix passes the form's own check, so the rejection comes from the
            // server when the code is asked for.
            if (expected.endsWith("证号")) type(personal, R.id.et_card, "33010219920202");
        }
        type(personal, R.id.et_phone, "1380000");
        click(personal, R.id.tv_get_code);
        // A 7-digit phone is refused by the app before any request.
        assertEquals("手机号不合法", ShadowToast.getTextOfLatestToast());
        type(personal, R.id.et_phone, user.phone);
        click(personal, R.id.tv_get_code);
        TestServer.waitUntil(() -> "身份证号格式错误".equals(ShadowToast.getTextOfLatestToast()));

        type(personal, R.id.et_card, ID_NO);
        click(personal, R.id.tv_get_code);
        TestServer.waitUntil(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        click(personal, R.id.start_certification);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // The typed code is chosen to differ from the one the server sent: "111111" if the sent
        // code is "000000", otherwise "000000". The server must refuse it.
        type(personal, R.id.et_code, "000000".equals(server.lastSmsCode(user.phone)) ? "111111" : "000000");
        click(personal, R.id.start_certification);
        TestServer.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (state) {
            assertEquals(0, user.identi.isIdenti);
        }
    }

    @Test
    public void enterprise_checksItsFieldsInOrderAndARefusedSigningFails() throws IOException {
        MainActivity main = mainOf(freshUser(true));
        Activity choose = realNameAuth(main);
        Activity form = Host.follow(open(choose, R.id.enterprise));
        // Each step pairs the expected toast with what fixes it. "0" means tick the agreement box,
        // because a resource id is never 0. Any other value is the id of a field, which gets ID_NO
        // if it is the card field and "某某" otherwise.
        String[][] steps = {{"请阅读并同意《信息授权服务协议》", "0"}, {"请输入企业名称", "" + R.id.et_enterprise_name},
                {"请输入社会信用代码或工商注册号", "" + R.id.et_social_credit_code},
                {"请输入法人真实姓名", "" + R.id.et_name}, {"请输入法人身份证", "" + R.id.et_card}};
        for (String[] step : steps) {
            click(form, R.id.start_certification);
            assertEquals(step[0], ShadowToast.getTextOfLatestToast());
            if (step[1].equals("0")) click(form, R.id.ll_check);
            else type(form, Integer.parseInt(step[1]), R.id.et_card == Integer.parseInt(step[1]) ? ID_NO : "某某");
        }
        Intent browser = open(form, R.id.start_certification);
        // Posting sign=0 refuses the signing. The way back still goes through the return link, but
        // certification fails.
        returnFromSigning(choose, form, http("POST", browser.getDataString(), "sign=0"));

        Activity back = Host.follow(Host.nextStarted());
        TestServer.waitUntil(() -> "认证失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, back.findViewById(R.id.rl_show).getVisibility());
        // After the refusal the signing page itself reports it as 已拒绝.
        assertTrue(http("GET", browser.getDataString(), null).contains("已拒绝"));
    }

    @Test
    public void soho_checksItsFormAndShowsTheReviewedStatus() {
        User user = freshUser(true);
        mainOf(user);
        Activity soho = Host.launch(SohoRealNameAuthActivity.class);
        click(soho, R.id.start_certification);
        assertEquals("请输入公司名称", ShadowToast.getTextOfLatestToast());
        type(soho, R.id.et_enterprise_name, "安吉县竹韵小店");
        click(soho, R.id.start_certification);
        assertEquals("请添加营业执照", ShadowToast.getTextOfLatestToast());
        pickImage(soho, R.id.ll_business_license, "licence.png", () -> ((SohoRealNameAuthActivity) soho).getLicense() != null);
        assertEquals("营业执照", text(soho.findViewById(R.id.tv_business_license)));
        Host.follow(open(soho, R.id.start_certification));

        Activity again = Host.launch(SohoRealNameAuthActivity.class);
        // Once the user has a submitted 个体户 request, opening the screen again finishes it at once
        // and asks for the result page with status 1.
        TestServer.waitUntil(again::isFinishing);
        assertEquals(1, Host.nextStarted().getIntExtra("status", -1));
        synchronized (state) {
            // A rejected review shows the failure panel, and 重新提交 brings the edit form back. A
            // passed review shows the certified name instead.
            AuthApi.reviewGth(state, user.id, false);
        }
        Activity rejected = Host.launch(SohoRealNameAuthActivity.class);
        TestServer.waitUntil(() -> rejected.findViewById(R.id.rl_fail).getVisibility() == View.VISIBLE);
        click(rejected, R.id.tv_submit_again);
        assertEquals(View.VISIBLE, rejected.findViewById(R.id.rl_edit).getVisibility());
        synchronized (state) {
            AuthApi.reviewGth(state, user.id, true);
        }
        Activity passed = Host.launch(SohoRealNameAuthActivity.class);
        TestServer.waitUntil(() -> passed.findViewById(R.id.rl_show).getVisibility() == View.VISIBLE);
        assertEquals("安吉县竹韵小店", text(passed.findViewById(R.id.tv_soho_name)));
        assertEquals("已实名认证", text(passed.findViewById(R.id.tv_name)));
    }

    @Test
    public void qualification_gateChecksAndEachReviewedState() {
        MainActivity stranger = mainOf(freshUser(false));
        click(stranger, R.id.ll_mine);
        click(stranger, R.id.rl_mine_apply);
        // A user with no personal real name gets this dialog instead of the qualification form,
        // and its confirm leads to the personal form.
        RealAuthDialog dialog = Start.showing(RealAuthDialog.class);
        assertEquals("您还没有实名认证哦", text(dialog.findViewById(R.id.tv_title)));
        assertEquals(PersonalRealNameAuthActivity.class.getName(),
                open(dialog.findViewById(R.id.tv_confirm)).getComponent().getClassName());

        Start.reset();
        User user = freshUser(true);
        MainActivity main = mainOf(user);
        Activity form = Host.launch(QualificationAuthActivity.class);
        // The form checks uploads in order: the license first, then the portrait side. Each
        // missing one stops the submit with its own toast.
        click(form, R.id.tv_submit);
        assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast());
        QualificationAuthActivity q = (QualificationAuthActivity) form;
        pickImage(form, R.id.iv_license, "licence.png", () -> q.getLicense() != null);
        click(form, R.id.tv_submit);
        assertEquals("请上传身份证人像面", ShadowToast.getTextOfLatestToast());
        pickImage(form, R.id.iv_identity_portrait, "portrait.png", () -> q.getIdentityPortrait() != null);
        pickImage(form, R.id.iv_identity_insignia, "insignia.png", () -> q.getIdentityInsignia() != null);
        Host.follow(open(form, R.id.tv_submit));

        click(main, R.id.ll_mine);
        // The same mine entry opens a status screen for each review state. The rejected one shows
        // the reviewer's reason and offers the form again.
        Activity pending = Host.follow(open(main, R.id.rl_mine_apply));
        assertEquals("资料已提交，正在审核中", text(pending.findViewById(R.id.tv_state_tip)));
        synchronized (state) {
            AuthApi.reviewBusiness(state, user.id, false, null, "营业执照不清晰");
        }
        Activity rejected = Host.follow(open(main, R.id.rl_mine_apply));
        assertEquals("原因：营业执照不清晰", text(rejected.findViewById(R.id.tv_state_reason)));
        assertEquals(QualificationAuthActivity.class.getName(),
                open(rejected, R.id.tv_return_home_page_1).getComponent().getClassName());
        synchronized (state) {
            AuthApi.reviewBusiness(state, user.id, true, "安吉竹韵建材", null);
        }
        Activity passed = Host.follow(open(main, R.id.rl_mine_apply));
        assertEquals("您的企业认证已通过", text(passed.findViewById(R.id.tv_state_tip)));
    }

    // ---- helpers ----

    /** A user of this test's own, not yet certified or with a personal real name. */
    private static User freshUser(boolean personal) {
        // The whole build runs under the state lock, so the id taken from nextId and the user's
        // insertion cannot interleave with the server. For example, id 7 gives key "ZL10007" and
        // phone "13700000007".
        synchronized (state) {
            User u = new User();
            u.id = state.nextId("user");
            u.userKey = "ZL" + (10000 + u.id);
            u.phone = String.format("1370000%04d", u.id);
            u.nickname = "认证用户" + u.id;
            u.province = "浙江省";
            u.city = "湖州市";
            u.agree = 1;
            u.agreeUpdate = 1;
            if (personal) {
                // A personal user arrives already certified, with the name and number the
                // qualification form later shows.
                u.identi.isIdenti = 1;
                u.identi.name = "赵认证";
                u.identi.idNo = ID_NO;
                u.identi.ptime = System.currentTimeMillis();
            }
            state.users.put(u.id, u);
            return u;
        }
    }

    /** The main screen of the user, signed in as a login leaves it (with the phone the forms prefill). */
    private static MainActivity mainOf(User user) {
        Start.signIn(user.id);
        // The forms prefill the phone from this config, so it is saved as a login would save it.
        GenApp.Companion.getPreferencesHelper().saveConfig("user_phone", user.phone);
        MainActivity main = Start.main();
        // A nonzero purchaser id shows the role account has loaded, which the screens rely on
        // before they can be tapped.
        TestServer.waitUntil(() -> GenApp.Companion.getPurchaserId() != 0);
        return main;
    }

    /** Mine → settings → 实名认证. */
    private static Activity realNameAuth(MainActivity main) {
        click(main, R.id.ll_mine);
        Activity settings = Host.follow(open(main, R.id.iv_setting));
        Activity choose = Host.follow(open(settings, R.id.identity_authentication));
        assertTrue(choose instanceof RealNameAuthActivity);
        return choose;
    }

    /** Fills in the personal form and certifies with the SMS code the server sent. */
    private static void certifyBySms(Activity personal, String name) {
        type(personal, R.id.et_name, name);
        type(personal, R.id.et_card, ID_NO);
        click(personal, R.id.ll_check);
        click(personal, R.id.tv_get_code);
        TestServer.waitUntil(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The code is looked up by the phone the form shows, the same phone the request was sent
        // for.
        String phone = text(personal.findViewById(R.id.et_phone));
        type(personal, R.id.et_code, server.lastSmsCode(phone));
        click(personal, R.id.start_certification);
        TestServer.waitUntil(() -> "认证成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The signing page's answer sends the browser to the app's return link: the system hands it to the
     * single RealNameAuthActivity (singleTask), closing the screens above it.
     */
    private static void returnFromSigning(Activity choose, Activity above, String answer) {
        Intent intent = returnLink(answer);
        // The screens above the choice screen are finished and pending starts are dropped, as
        // singleTask would clear them. The link then reaches the existing choice screen through
        // onNewIntent.
        above.finish();
        Start.drainStarted();
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(choose, intent);
        // The condition is already true, so, as in click, the call only lets the app answer before
        // the test goes on.
        TestServer.waitUntil(() -> true);
    }

    /** The signing page's link back to the app, which the system hands to RealNameAuthActivity. */
    private static Intent returnLink(String answer) {
        Matcher link = Pattern.compile("href=\"(zhuling://[^\"]+)\"").matcher(answer);
        assertTrue(link.find());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.group(1)));
        // Resolving through the package manager checks that the manifest itself routes this link
        // to RealNameAuthActivity.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(RealNameAuthActivity.class.getName(), target.activityInfo.name);
        return intent;
    }

    /** Picks a small image file from the gallery for the view's upload and waits until the screen has its address. */
    private static void pickImage(Activity screen, int id, String name, BooleanSupplier uploaded) {
        // The file is text, not a real image; only its name and bytes matter to the upload.
        File file = new File(screen.getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write((name + " image").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        click(screen, id);
        CommonFileDialog dialog = Start.showing(CommonFileDialog.class);
        assertNotNull(dialog);
        // Earlier starts are dropped so the next started-for-result intent is the gallery pick the
        // dialog's choose button makes.
        Start.drainStarted();
        dialog.findViewById(R.id.tv_choose).performClick();
        ShadowActivity shadow = shadowOf(screen);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The pick is answered with the file's URI as if the gallery returned it, and the screen
        // then uploads it to the server.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        TestServer.waitUntil(uploaded);
    }

    /** A browser's request to the signing page (or a stored file). */
    private static String http(String method, String url, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        // With a form body the request becomes a URL-encoded POST; without one, GET sends no body.
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Any status but 200 fails the test before the body is read.
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Taps the view and lets the app answer. */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        TestServer.waitUntil(() -> true);
    }

    /** Taps the view and returns the screen the app then asks for. */
    private static Intent open(Activity screen, int id) {
        return open(screen.findViewById(id));
    }

    private static Intent open(View view) {
        // Pending starts are dropped first, so only an intent caused by this tap can be returned.
        // The wait then takes the first one that appears.
        Start.drainStarted();
        view.performClick();
        Intent[] next = new Intent[1];
        TestServer.waitUntil(() -> (next[0] = Host.nextStarted()) != null);
        return next[0];
    }

    private static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
