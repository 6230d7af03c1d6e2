package com.garvonix.zhuling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garberio.appcore.core.GenApp;

import com.garvonix.zhuling.stubserver.Model.Seek;
import com.garvonix.zhuling.stubserver.Model.ShopApply;
import com.garvonix.zhuling.stubserver.Model.User;
import com.garvonix.zhuling.stubserver.State;
import com.garvonix.zhuling.ui.activity.BuyDetailsActivity;
import com.garvonix.zhuling.ui.activity.MainActivity;
import com.garvonix.zhuling.ui.activity.ReleaseForActivity;
import com.garvonix.zhuling.ui.activity.ReleaseResultActivity;
import com.garvonix.zhuling.ui.activity.ResultContentPageActivity;
import com.garvonix.zhuling.ui.activity.WantBuyActivity;
import com.garvonix.zhuling.ui.activity.WantOpenShopActivity;
import com.garvonix.zhuling.ui.fragment.BuyListFragment;
import com.garvonix.zhuling.widget.dialog.CloseReasonDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The supplier's shop: J63 store information, J65 a good's details and sale state, J66 adding and
 * editing goods with units and description, J67 applying to open a shop, J68 want-to-buy posts; then
 * the checks they rest on. Each job runs as a fresh user, so the seeded accounts stay as they are.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
    private static State state;

    @BeforeClass
    public static void server() {
        state = TestServer.get().state();
    }

    @Before
    @After
    public void guest() {
        Start.reset();
    }

    // ---- J67 applying to open a shop ----

    @Test
    public void j67_anApplicationToOpenAShopIsSubmittedForReview() {
        int user = signedIn(State.PURCHASER).id;
        Activity form = Host.launch(WantOpenShopActivity.class);
        TestServer.waitUntil(() -> form.findViewById(R.id.nsv_content).getVisibility() == View.VISIBLE);
        type(form, R.id.et_name, "赵开店");
        type(form, R.id.et_phone, "13955556666");
        type(form, R.id.et_company_name, "安吉竹艺有限公司");
        type(form, R.id.et_co_name, "竹凉席");

        Activity result = Host.follow(tap(form, R.id.tv_determine));

        assertEquals(ResultContentPageActivity.class, result.getClass());
        assertTrue(form.isFinishing());
        assertEquals("提交成功", text(result, R.id.tv_title));
        assertEquals("已提交开店申请，请耐心等待系统审核", text(result, R.id.tv_content));
        synchronized (state) {
            ShopApply apply = state.shopApplies.get(user);
            assertEquals("赵开店", apply.name);
            assertEquals("13955556666", apply.phone);
            assertEquals("竹凉席", apply.product);
            assertEquals(1, apply.status);
        }
    }

    @Test
    public void j67_theFormChecksNameAndPhoneAndFollowsTheApplicationsState() {
        int user = signedIn(State.PURCHASER).id;
        Activity form = Host.launch(WantOpenShopActivity.class);
        TestServer.waitUntil(() -> form.findViewById(R.id.nsv_content).getVisibility() == View.VISIBLE);
        form.findViewById(R.id.tv_determine).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_name, "赵开店");
        form.findViewById(R.id.tv_determine).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        // the platform refuses the application: the screen says so and offers the form again
        ShopApply refused = new ShopApply();
        refused.status = 3;
        synchronized (state) {
            state.shopApplies.put(user, refused);
        }
        Activity again = Host.launch(WantOpenShopActivity.class);
        TestServer.waitUntil(() -> "提交失败".equals(text(again, R.id.tv_title)));
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_fail).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.nsv_content).getVisibility());
        again.findViewById(R.id.tv_submit).performClick();
        assertEquals("我要开店", text(again, R.id.tv_title));
        assertEquals(View.VISIBLE, again.findViewById(R.id.nsv_content).getVisibility());

        // one under review: the screen goes straight on to the result page
        refused.status = 2;
        Start.drainStarted();
        Activity pending = Host.launch(WantOpenShopActivity.class);
        TestServer.waitUntil(pending::isFinishing);
        Intent result = Host.nextStarted();
        assertEquals(ResultContentPageActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("已提交开店申请，请耐心等待系统审核", result.getStringExtra("content"));
    }

    // ---- J68 want-to-buy posts ----

    @Test
    public void j68_aWantToBuyPostIsPublishedListedViewedAndClosed() {
        int purchaser = signedIn(State.PURCHASER).purchaserId;
        ReleaseForActivity form = Host.launch(ReleaseForActivity.class);
        type(form, R.id.et_product_name, "毛竹");
        type(form, R.id.et_commodity_description, "尾径8cm以上，长6米");
        form.findViewById(R.id.ll_delivery_date).performClick();
        choose("30天内");
        type(form, R.id.et_delivery_num, "500根");
        type(form, R.id.et_hope_price, "25元/根");
        pickImage(form, form.findViewById(R.id.imgs_recyclerview), "seek.png");
        TestServer.waitUntil(() -> form.getSelectImgList().size() == 1);

        Activity published = Host.follow(tap(form, R.id.tv_immediately_release));
        assertEquals(ReleaseResultActivity.class, published.getClass());
        assertEquals("发布成功", text(published, R.id.tv_title));
        Seek seek;
        synchronized (state) {
            seek = state.seeks.values().stream().filter(s -> s.purchaserId == purchaser).findFirst().get();
            assertEquals("毛竹", seek.name);
            assertEquals(4, (int) seek.deliveryTimeType);
            assertEquals(form.getSelectImgList().get(0) + ",", seek.picture);
        }

        Activity details = Host.follow(tap(published, R.id.tv_check_details));
        TestServer.waitUntil(() -> "求购中".equals(text(details, R.id.tv_status)));
        assertEquals("毛竹", text(details, R.id.tv_product_name));
        assertEquals("30天内", text(details, R.id.tv_delivery_time));
        assertEquals("500根", text(details, R.id.tv_delivery_num));
        assertEquals("25元/根", text(details, R.id.tv_hope_price));
        assertEquals(1, ((RecyclerView) details.findViewById(R.id.imgs_recyclerview)).getAdapter().getItemCount());

        WantBuyActivity list = Host.launch(WantBuyActivity.class);
        RecyclerView all = list.getSupportFragmentManager().getFragments().stream()
                .filter(f -> ((BuyListFragment) f).getStatus() == 0).findFirst().get()
                .requireView().findViewById(R.id.recyclerView);
        View row = row(all, 0);
        assertEquals("毛竹", text(row, R.id.tv_product_name));
        assertEquals("求购中", text(row, R.id.tv_buy_status));
        row.findViewById(R.id.tv_item_btn).performClick();
        CloseReasonDialog dialog = Start.showing(CloseReasonDialog.class);
        dialog.findViewById(R.id.ll_has_found).performClick();
        Start.drainStarted();
        dialog.findViewById(R.id.tv_confirm_obsolete).performClick();
        Intent[] next = new Intent[1];
        TestServer.waitUntil(() -> (next[0] = Host.nextStarted()) != null);

        assertEquals("关闭成功", ShadowToast.getTextOfLatestToast());
        Activity closed = Host.follow(next[0]);
        TestServer.waitUntil(() -> "已完成".equals(text(closed, R.id.tv_status)));
        assertEquals("已经在别处找到该产品", text(closed, R.id.tv_status_des));
        assertEquals("重新发布", text(closed, R.id.tv_status_btn));
        TestServer.waitUntil(() -> "已完成".equals(text(row(all, 0), R.id.tv_buy_status)));
    }

    @Test
    public void j68_theFormChecksItsFieldsAndAClosedPostCanBePublishedAgain() {
        signedIn(State.PURCHASER);
        ReleaseForActivity form = Host.launch(ReleaseForActivity.class);
        String[][] steps = {
                {"请输入您求购的商品名称", null}, {"请输入商品描述：如规格、材质等", "竹胶板"},
                {"请输入数量及单位", "12mm 清水模板"}, {"请输入期望价格", "200张"}};
        int[] fields = {R.id.et_product_name, R.id.et_commodity_description, R.id.et_delivery_num};
        for (int i = 0; i < steps.length; i++) {
            if (i > 0) type(form, fields[i - 1], steps[i][1]);
            form.findViewById(R.id.tv_immediately_release).performClick();
            assertEquals(steps[i][0], ShadowToast.getTextOfLatestToast());
        }
        type(form, R.id.et_hope_price, "80元/张");
        Activity details = Host.follow(tap(Host.follow(tap(form, R.id.tv_immediately_release)), R.id.tv_check_details));
        TestServer.waitUntil(() -> "求购中".equals(text(details, R.id.tv_status)));
        assertEquals("现货", text(details, R.id.tv_delivery_time));

        // closing for another reason needs the reason written
        details.findViewById(R.id.tv_status_btn).performClick();
        CloseReasonDialog dialog = Start.showing(CloseReasonDialog.class);
        dialog.findViewById(R.id.ll_other).performClick();
        dialog.findViewById(R.id.tv_confirm_obsolete).performClick();
        assertEquals("关闭原因不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_reason)).setText(" 预算取消 ");
        dialog.findViewById(R.id.tv_confirm_obsolete).performClick();
        TestServer.waitUntil(() -> "已完成".equals(text(details, R.id.tv_status)));
        assertEquals("关闭成功", ShadowToast.getTextOfLatestToast());
        assertEquals("其他原因:预算取消", text(details, R.id.tv_status_des));

        ReleaseForActivity again = (ReleaseForActivity) Host.follow(tap(details, R.id.tv_status_btn));
        assertEquals("竹胶板", text(again, R.id.et_product_name));
        assertEquals("现货", text(again, R.id.tv_delivery_date));
        assertEquals("80元/张", text(again, R.id.et_hope_price));
    }

    // ---- helpers ----

    /** A fresh signed-in user (real-name certified, store information filled in) on the main screen in that role. */
    private static Session signedIn(int kind) {
        User u = new User();
        int account;
        synchronized (state) {
            u.id = state.nextId("user");
            u.phone = String.format("1370000%04d", u.id);
            u.nickname = "竹木商" + u.id;
            u.role = 2;
            u.agree = 1;
            u.agreeUpdate = 1;
            u.province = "浙江省";
            u.city = "湖州市";
            u.identi.isIdenti = 1;
            state.users.put(u.id, u);
            account = state.role(u.id, kind).id;
        }
        Start.signIn(u.id);
        GenApp.Companion.setType(kind);
        MainActivity main = Start.main();
        TestServer.waitUntil(() -> GenApp.Companion.getPurchaserId() == account && GenApp.Companion.getRoleType() != null);
        Start.drainStarted();
        return new Session(u.id, account, main);
    }

    private static final class Session {
        final int id;
        final int purchaserId;
        final MainActivity main;

        Session(int id, int purchaserId, MainActivity main) {
            this.id = id;
            this.purchaserId = purchaserId;
            this.main = main;
        }
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the view and returns the activity the app asks for then. */
    private static Intent tap(Activity screen, int id) {
        Start.drainStarted();
        screen.findViewById(id).performClick();
        Intent[] next = new Intent[1];
        TestServer.waitUntil(() -> (next[0] = Host.nextStarted()) != null);
        return next[0];
    }

    /** Picks the option of the picker dialog on screen. */
    private static void choose(String option) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView options = dialog.getListView();
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            if (option.equals(String.valueOf(options.getAdapter().getItem(i)))) options.performItemClick(null, i, i);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Row `index` of a list, once it is laid out. */
    private static View row(ViewGroup list, int index) {
        View[] found = new View[1];
        TestServer.waitUntil(() -> {
            View root = list.getRootView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            return (found[0] = list.getChildAt(index)) != null;
        });
        return found[0];
    }

    /** Taps the picture grid's add tile, picks a small image from the gallery and lets the upload start. */
    private static void pickImage(Activity screen, ViewGroup grid, String name) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = new File(screen.getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        row(grid, 0);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        ShadowActivity shadow = shadowOf(screen);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertNotNull(pick);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }
}
