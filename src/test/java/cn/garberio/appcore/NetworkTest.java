/*
 * Signs in against the test server and checks that RetrofitInterceptor puts the token it holds on
 * each request: with the user's token the profile request succeeds, and once the default token is
 * restored it gets a 401. Also checks that HttpErrorHelper.ofMsg shows a toast, with the server's
 * message for an HTTP error and a network message for an IOException. After each test the default
 * token is restored, so a token set in one test never carries into the next.
 */
package cn.garberio.appcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.garberio.appcore.network.RetrofitInterceptor;
import cn.garberio.appcore.util.net.HttpErrorHelper;

import com.garvonix.zhuling.TestServer;
import com.garvonix.zhuling.core.App;
import com.garvonix.zhuling.model.api.HttpApi;
import com.garvonix.zhuling.pojo.UserVo;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import retrofit2.HttpException;

/** The token on each request, and how a failed request is shown. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @After
    public void signOut() {
        RetrofitInterceptor.INSTANCE.setToken(RetrofitInterceptor.DEFAULT_TOKEN);
    }

    private static HttpApi api() {
        return App.appComponent.httpApi();
    }

    @Test
    public void theTokenGoesOnEachRequestUntilItIsReset() {
        UserVo user = api().login("13800000001", "123456", "test", "Android", 1).blockingFirst();
        RetrofitInterceptor.INSTANCE.setToken(user.getToken());
        // The profile request returns the signed-in user's own record only while that user's token
        // is set.
        assertEquals(user.getId(), api().getInformation(user.getId()).blockingFirst().getId());

        RetrofitInterceptor.INSTANCE.setToken(RetrofitInterceptor.DEFAULT_TOKEN);
        try {
            // Same request with the default token back in place; reaching fail means the server
            // answered it.
            api().getInformation(user.getId()).blockingFirst();
            fail("a request without the token was answered");
        } catch (HttpException e) {
            assertEquals(401, e.code());
        }
    }

    @Test
    public void anErrorShowsTheServersMessageAndANetworkFailureItsOwn() {
        try {
            api().login("13800000001", "wrong", "test", "Android", 1).blockingFirst();
            fail("a wrong password was accepted");
        } catch (HttpException e) {
            // ofMsg is called with the HttpException itself; the toast it shows is read through
            // ShadowToast.
            HttpErrorHelper.INSTANCE.ofMsg(e);
        }
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());

        // A bare IOException carries no server body, so the toast needs only to mention the
        // network.
        HttpErrorHelper.INSTANCE.ofMsg(new IOException("unreachable"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("网络"));
    }
}
