/*
 * Sends requests through MyHttpUtils to the fake server from AppTest and checks which callback
 * each kind of answer reaches. Each send uses a fresh MyHttpUtils whose failure hook increments
 * hooks. The shared record callback writes a success body into outcome[0] and a failure message
 * into outcome[1], and send returns once either slot is filled. A test must therefore clear the
 * slot it reads before sending again. The failures covered are a server message, a status-five
 * reply, an empty or malformed body, a server that is gone and no active network.
 */
package com.brileza;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.brileza.activity.common.PropertyActivity;
import com.brileza.activity.webview.WebViewLoginActivity;
import com.brileza.dialog.LoadingDialog;
import com.brileza.model.User.UserInfo;
import com.brileza.utils.SystemUtil;
import com.brileza.utils.network.MyHttpUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MyHttpUtils' outcomes for each kind of answer. */
public class HttpTest extends AppTest {
    /**
     * Slot 0 holds the last success body and slot 1 the last failure message; a stale value left
     * in either slot makes the next send return at once.
     */
    private final String[] outcome = new String[2];
    /**
     * Counts failure-hook calls across every send in one test: zero for a server message, one for
     * each network error.
     */
    private int hooks;

    /**
     * The no-loading sends pass a null context; only the loading-dialog test passes an activity.
     */
    private MyHttpUtils http(Context context) {
        MyHttpUtils http = new MyHttpUtils(context);
        http.setOnFailure(() -> hooks++);
        return http;
    }

    private final MyHttpUtils.HttpJavaCallBack record = new MyHttpUtils.HttpJavaCallBack() {
        @Override
        public void onHandleSuccess(String result) {
            outcome[0] = result;
        }

        @Override
        public void onHandleFailure(String error) {
            outcome[1] = error;
        }
    };

    /**
     * The path is appended to a fixed REST base; one test points the host at its own local server
     * by setting a system property first.
     */
    private void send(String path, RequestParams params) {
        http(null).sendJavaNoLoading("https://api.parking.example/bds/rest/" + path, params, record);
        waitFor(() -> outcome[0] != null || outcome[1] != null);
    }

    @Test
    public void statusOneSucceedsWithTheDecodedBodyAndTheCommonFields() {
        signIn("u1", "token-u1", "13800001111");
        // The balance reply is passed on as the raw body text, so the assertion searches it for
        // the field and value.
        send("kllAccount/surplus", null);
        assertTrue(outcome[0], outcome[0].contains("\"surplusMoney\":86.5"));
        RequestParams params = new RequestParams();
        // A body parameter with a null value still produces a success reply.
        params.addBodyParameter("note", null);
        // Cleared so the wait in send cannot return on the earlier balance body.
        outcome[0] = null;
        send("version/check", params);
        assertTrue(outcome[0], outcome[0].contains("\"isu\":\"0\""));
    }

    @Test
    public void otherStatusFailsWithTheServersMessage() {
        signIn("u1", "token-u1", "13800001111");
        RequestParams params = new RequestParams();
        params.addBodyParameter("messageId", "none");
        send("kllMessage/delete", params);
        // The callback gets the server's message text unchanged; a status failure does not fire
        // the hook and keeps the signed-in user.
        assertEquals("消息不存在", outcome[1]);
        assertEquals(0, hooks);
        assertEquals("u1", MyApplication.preferences.getUser().getId());
    }

    @Test
    public void statusFiveLogsOutExceptOnLoginAddresses() {
        signIn("u9", "unknown", "13800009999");
        // The re-login address is exempt from logout, so this call only fails and the stored user
        // stays u9.
        send("userInfo/reLogin", null);
        assertEquals("请先登录", outcome[1]);
        assertEquals("u9", MyApplication.preferences.getUser().getId());
        outcome[1] = null;
        // An ordinary address with the same status fails with the same message and then starts the
        // login screen.
        send("kllAccount/surplus", null);
        assertEquals("请先登录", outcome[1]);
        Intent[] login = new Intent[1];
        // The assignment inside the condition keeps the started intent once it appears, so it can
        // be checked after the wait.
        waitFor(() -> (login[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(WebViewLoginActivity.class.getName(), login[0].getComponent().getClassName());
        UserInfo anonymous = MyApplication.preferences.getUser();
        assertEquals("", anonymous.getMobile());
        // The third server user, at index 2, is the anonymous account registered under this
        // device's UUID, and its token is the one stored locally.
        assertEquals(SystemUtil.getUUID(), server.state().getAsJsonArray("users").get(2).getAsJsonObject().get("uuid").getAsString());
        assertEquals(server.state().getAsJsonArray("users").get(2).getAsJsonObject().get("token").getAsString(), anonymous.getToken());
    }

    @Test
    public void emptyOrBadBodiesAndNoServerAreNetworkErrors() throws Exception {
        // Port 0 lets the system choose a free loopback port, which is then read back through
        // getAddress.
        HttpServer odd = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        odd.createContext("/", exchange -> {
            // A path ending in "empty" gets no body, and every other path gets text that is not
            // valid JSON.
            byte[] body = exchange.getRequestURI().getPath().endsWith("empty") ? new byte[0] : "{not json".getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no response body, so the empty case really
            // sends nothing.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        odd.start();
        System.setProperty(HttpUtils.SERVER_PROPERTY, "http://127.0.0.1:" + odd.getAddress().getPort());
        try {
            for (String path : new String[]{"empty", "bad"}) {
                outcome[1] = null;
                send(path, null);
                assertEquals("网络连接异常", outcome[1]);
            }
        } finally {
            // The server is stopped before the "gone" send, so that request finds nothing
            // listening.
            odd.stop(0);
        }
        outcome[1] = null;
        send("gone", null);
        assertEquals("网络连接异常", outcome[1]);
        // Three network errors (empty, bad, gone) give three hook calls.
        assertEquals(3, hooks);
    }

    @Test
    public void noNetworkFailsAtOnce() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the client treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        http(null).sendJavaNoLoading("https://api.parking.example/bds/rest/sys/getTime", null, record);
        // Checked without waiting, so this failure is reported before sendJavaNoLoading returns.
        assertEquals("网络连接异常", outcome[1]);
        assertNull(outcome[0]);
        assertEquals(1, hooks);
    }

    @Test
    public void sendJavaShowsTheLoadingDialogUntilTheAnswer() {
        PropertyActivity screen = launch(PropertyActivity.class, null);
        // Waits for any dialog opened by the launch to close, so the next check reflects only this
        // request.
        waitFor(() -> !LoadingDialog.isShow());
        http(screen).sendJava("https://api.parking.example/bds/rest/sys/getTime", null, record);
        // Checked straight after the call, before any answer can arrive.
        assertTrue(LoadingDialog.isShow());
        waitFor(() -> outcome[0] != null);
        assertFalse(LoadingDialog.isShow());
    }
}
