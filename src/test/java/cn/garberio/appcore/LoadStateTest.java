/*
 * Runs each loading-state method of the common-suppliers screen in turn and checks, through the
 * view tree, what the user sees. The supplier list's parent is the loading area; the state views
 * are its other children. shownState finds the one state view that is visible, and textOf reads
 * its text. Each state must hide the list, show its own text in a view no other state uses, and on
 * a tap start AddSupplierActivity, except the loading state, which starts nothing. Then
 * onPageSuccess must bring the list back, and with no active network onDataError must show the
 * network-timeout state instead.
 */
package cn.garberio.appcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvonix.zhuling.Host;
import com.garvonix.zhuling.R;
import com.garvonix.zhuling.TestServer;
import com.garvonix.zhuling.ui.activity.AddSupplierActivity;
import com.garvonix.zhuling.ui.activity.CommonSupplierActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The states of a loading area (BaseActivity.ofLoadingArea), on the common-suppliers screen whose
 * area is its supplier list and whose onReload opens AddSupplierActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadStateTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void eachStateShowsItsOwnLayoutInPlaceOfTheContentAndATapReloads() {
        CommonSupplierActivity activity = Host.launch(CommonSupplierActivity.class);
        View content = activity.findViewById(R.id.swipemenulistview);
        // The state views sit beside the list inside its parent, so that parent is the group
        // scanned for them.
        ViewGroup area = (ViewGroup) content.getParent();
        // Takes any intent left over from the launch, so each reload check below sees only what a
        // tap starts.
        Host.nextStarted();

        // LinkedHashMap keeps insertion order, so the loading state runs first; each key is the
        // text its method must show.
        Map<String, Runnable> table = new LinkedHashMap<>();
        table.put("加载中…", () -> activity.onLoading(""));
        table.put("加载失败，点击重试", () -> activity.onDataError(""));
        table.put("网络连接超时，点击重试", activity::onNetworkError);
        table.put("暂无数据", activity::onPageEmpty);
        table.put("暂无询价单", activity::onPageInquiryEmpty);
        table.put("暂无商品", activity::onPageGoodsEmpty);
        table.put("暂无消息", activity::onPageMessageEmpty);
        table.put("暂无订单", activity::onPageInquiryOrderEmpty);
        table.put("暂无收货地址", activity::onPageAddressEmpty);
        table.put("暂无额度记录", activity::onPageCoreEmpty);
        table.put("暂无供应商", activity::onPageSupplierEmpty);
        table.put("暂无求购信息", activity::onPageBuyListEmpty);

        Set<View> seen = new HashSet<>();
        for (Map.Entry<String, Runnable> row : table.entrySet()) {
            row.getValue().run();
            View shown = shownState(area, content);
            assertEquals(row.getKey(), textOf(shown));
            assertEquals(View.GONE, content.getVisibility());
            // HashSet.add returns false for a view already seen, so two states sharing one view
            // fail here with that state's text.
            assertTrue(row.getKey() + " has a view of its own", seen.add(shown));

            shown.performClick();
            Intent reload = Host.nextStarted();
            // Only the loading state answers a tap with nothing; every other state's tap goes
            // through the screen's onReload.
            if (row.getKey().equals("加载中…")) {
                assertNull(reload);
            } else {
                assertEquals(AddSupplierActivity.class.getName(), reload.getComponent().getClassName());
            }
        }

        activity.onPageSuccess();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertNull(shownState(area, content));

        // Robolectric's shadow reports no active network, which turns the same data-error call
        // into the network-timeout state.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        activity.onDataError("");
        assertEquals("网络连接超时，点击重试", textOf(shownState(area, content)));
    }

    /** The one state view shown in the area, or null when none is. */
    private static View shownState(ViewGroup area, View content) {
        // Fails as soon as a second child other than the list is visible, so a null result means
        // no state is shown.
        View shown = null;
        for (int i = 0; i < area.getChildCount(); i++) {
            View child = area.getChildAt(i);
            if (child != content && child.getVisibility() == View.VISIBLE) {
                assertNull("two states shown at once", shown);
                shown = child;
            }
        }
        return shown;
    }

    /**
     * Searches depth-first in child order and returns the first TextView's text; a TextView with
     * empty text still ends the search with "".
     */
    private static String textOf(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (!(view instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            String text = textOf(group.getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }
}
