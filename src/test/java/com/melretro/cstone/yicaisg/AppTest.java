package com.melretro.cstone.yicaisg;

import android.os.Looper;

import com.melretro.cstone.yicaisg.pojo.DetailInfo;
import com.melretro.cstone.yicaisg.utils.SharedPreUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: a fresh stub server per test, reached through the proxy setting the app
 * honours, and waiting helpers for the app's AsyncTasks and main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // -Dstub.port=N uses a stub server started alone (README) instead of one of its own
        String external = System.getProperty("stub.port");
        int port;
        if (external != null) {
            port = Integer.parseInt(external);
        } else {
            server = new StubServer();
            port = server.start(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Runs the main looper (and lets background work go on) until the condition holds. */
    protected static void waitUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Lets pending background work and main-looper messages finish (no condition to wait on). */
    protected static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** No network from here on: the proxy setting points at a closed port, so each request's reply is null. */
    protected static void cutNetwork() throws IOException {
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
    }

    /** A member on the server, logged in on this device as LoginPageActivity leaves it. */
    protected JSONObject logIn(String mobile) {
        JSONObject m = server.state.newMember(mobile, "e10adc3949ba59abbe56e057f20f883e");
        String token = server.state.login(m);
        DetailInfo d = SharedPreUtil.getInstance().getUser();
        d.setId(m.optString("id"));
        d.setLogin(true);
        d.setTokeyn(token);
        d.setPhone(mobile);
        d.setUserPwd("123456");
        d.setUserName(mobile);
        SharedPreUtil.getInstance().putUser(d);
        return m;
    }
}
