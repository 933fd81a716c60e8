/*
 * Each test opens the sign-ups screen (Act_MyPtJob) as a fresh Robolectric activity and watches
 * what it does next. A logged-in session fills the list. A replaced token leads to LoginActivity.
 * A base URL with no listener makes the service-error view visible.
 */
package com.pelvano.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.pelvano.activity.my.Act_MyPtJob;
import com.pelvano.reg.LoginActivity;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.ServerConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.ServerSocket;

/** The client layer's rules: the session token on every request, login on 302, failures to the failure role. */
public class ClientLayerTest extends AppTest {

    /**
     * Every call builds a new instance and runs it through setup, so the screen's request uses
     * whatever token and base URL are current at that moment.
     */
    private static Act_MyPtJob openMySignUps() {
        return Robolectric.buildActivity(Act_MyPtJob.class, new Intent(context(), Act_MyPtJob.class)).setup().get();
    }

    @Test
    public void theStoredTokenIsSentAndAnUnknownOneOpensLogin() {
        logIn("13800000001", "123456");
        Act_MyPtJob mine = openMySignUps();
        View list = mine.findViewById(R.id.listview);
        // Either status text appearing in the list shows that the request made with the logged-in
        // token returned rows.
        waitUntil(() -> texts(list).contains("已报名") || texts(list).contains("待"));

        // The second screen below is built after this, so its request carries the replaced token.
        AppPrefs.setAccessToken("expired");
        Act_MyPtJob again = openMySignUps();
        waitUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aServerThatCannotBeReachedGoesToTheFailureRole() throws Exception {
        logIn("13800000001", "123456");
        String base = ServerConfig.baseUrl;
        int closedPort;
        // Port 0 asks the system for a free port. Try-with-resources closes the socket at once, so
        // nothing listens on that port and connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ServerConfig.baseUrl = "http://127.0.0.1:" + closedPort;
        try {
            Act_MyPtJob mine = openMySignUps();
            View serviceError = mine.findViewById(R.id.loading_service_terminal);
            waitUntil(() -> serviceError.getVisibility() == View.VISIBLE);
        } finally {
            // Restored in finally because baseUrl is static. A failed wait would otherwise leave
            // later tests pointed at the dead port.
            ServerConfig.baseUrl = base;
        }
    }
}
