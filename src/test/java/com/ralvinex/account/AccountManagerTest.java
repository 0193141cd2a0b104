/*
 * Tests AccountManager against a local StubServer seeded from stubs/server. Each test points the
 * singleton at a fresh server on a free port and presets uid 10001 with token t10001. Replies are
 * awaited by idling the main looper. The call helper turns one callback request into its
 * ApiResponse, checking the thread and the event.
 */
package com.ralvinex.account;

import android.app.Application;
import android.os.Looper;

import com.ralvinex.Await;
import com.ralvinex.bean.ApiResponse;
import com.ralvinex.net.ApiEvent;
import com.ralvinex.net.ResponseCallback;
import com.ralvinex.utils.BaseAnchorImpl;
import com.ralvinex.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A singleton shared by every test, so init is repeated with each new server's base URL.
     */
    private final AccountManager manager = AccountManager.getInstance();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 asks for any free port; server.port() reads back the one chosen.
        server = StubServer.start(0, new File("stubs/server"), new File("stubs/server/seed.txt"));
        manager.init(app, "http://127.0.0.1:" + server.port());
        PreferenceUtils.setUid(app, "10001");
        PreferenceUtils.setToken(app, "t10001");
    }

    @After
    public void tearDown() {
        server.stop();
        BaseAnchorImpl.sdkCallback = null;
    }

    /**
     * Waits until the size is reached, then requires exactly that size, so a duplicate reply
     * fails.
     */
    private static void waitFor(List<?> list, int size) throws InterruptedException {
        Await.waitFor(() -> list.size() >= size);
        assertEquals(size, list.size());
    }

    /** Runs one call; its reply must come on the main thread with its event. */
    private ApiResponse call(final ApiEvent expected, Consumer<ResponseCallback> call) throws InterruptedException {
        final List<ApiResponse> replies = new ArrayList<>();
        // The first reply is returned; the checks reject a reply that is off the main thread or
        // tagged with another event.
        call.accept((event, data) -> {
            assertEquals(Looper.getMainLooper(), Looper.myLooper());
            assertEquals(expected, event);
            replies.add((ApiResponse) data);
        });
        waitFor(replies, 1);
        return replies.get(0);
    }

    @Test
    public void autoLoginStoresAccountAndTellsGame() throws Exception {
        final List<Integer> codes = new ArrayList<>();
        BaseAnchorImpl.sdkCallback = (code, message) -> codes.add(code);
        // false keeps the stored token. The resulting profile has phone "", idcard 0, real-name
        // pay on and a download URL on the stub's own port.
        manager.requestAutoLogin(app, false);
        waitFor(codes, 1);
        assertEquals(1001, (int) codes.get(0));
        assertTrue(BaseAnchorImpl.sIsLoginSuccess);
        assertEquals("t10001", PreferenceUtils.getToken(app));
        assertEquals("", PreferenceUtils.getPhone(app));
        assertEquals(0, PreferenceUtils.getIdCard(app));
        assertEquals(1, PreferenceUtils.isRealNamePayOpen(app));
        assertEquals("http://127.0.0.1:" + server.port() + "/files/mgbox.apk", PreferenceUtils.getDownloadUrl(app));

        // true must replace the stored token and still report 1001.
        manager.requestAutoLogin(app, true);
        waitFor(codes, 2);
        assertEquals(1001, (int) codes.get(1));
        assertNotEquals("t10001", PreferenceUtils.getToken(app));

        // Restoring the old token after the refresh makes auto-login fail with 1002.
        PreferenceUtils.setToken(app, "t10001");
        manager.requestAutoLogin(app, false);
        waitFor(codes, 3);
        assertEquals(1002, (int) codes.get(2));
    }

    @Test
    public void wrongOldPasswordAndDeletedAccountAreRefused() throws Exception {
        // Order matters: logout returns 0 first, and payHistory for the same account then gets
        // 101.
        assertEquals(103, call(ApiEvent.EVENT_CHANGE_PWD, cb -> manager.changePassword(cb, "wrong", "654321")).getCode());
        assertEquals(0, call(ApiEvent.EVENT_LOG_OUT, cb -> manager.logout(cb)).getCode());
        assertEquals(101, call(ApiEvent.EVENT_PAY_HISTORY, cb -> manager.payHistory(cb)).getCode());
    }

    @Test
    public void networkFailureComesBackAsError() throws Exception {
        // With the server stopped, the failure still arrives as a reply with a nonzero code, not
        // as an exception.
        server.stop();
        assertNotEquals(0, call(ApiEvent.EVENT_LOG_OUT, cb -> manager.logout(cb)).getCode());
    }
}
