/*
 * Shared Robolectric base. Before each test it starts the account server once per JVM, launches
 * GameActivity (which inits JyslSDK and opens dialog 2), and points JYSL_SERVER at the local port.
 * After each test it destroys all three dialog singletons and resets the static RegisterType, so
 * no state carries over between tests.
 */
package com.telnero.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import cc.jyslproxy.framework.util.PlatformConfig;

import com.telnero.sdk.activity.JyslLoginActivity;
import com.telnero.sdk.activity.JyslMobileRegistertActivity;
import com.telnero.sdk.activity.JyslRegistertActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.AccountServer;

/** Starts the host game, which opens dialog 2, with the account server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {

    /**
     * Stays 0 until the first start; being static, the port that start returned is kept for later
     * tests.
     */
    private static int port;
    protected Activity host;

    @Before
    public void openHost() throws Exception {
        if (port == 0) {
            port = AccountServer.start(0);
        }
        host = Robolectric.buildActivity(ExampleTest.GameActivity.class).setup().get();
        // Loaded after setup because init reloads the asset settings; the later load replaces only
        // the keys it names.
        settings("JYSL_SERVER=http://127.0.0.1:" + port);
    }

    @After
    public void closeDialogs() {
        JyslLoginActivity.DestoryInstance();
        JyslRegistertActivity.DestoryInstance();
        JyslMobileRegistertActivity.DestoryInstance();
        JyslMobileRegistertActivity.RegisterType = 1;
    }

    static void settings(String lines) throws Exception {
        PlatformConfig.getInstance().load(new ByteArrayInputStream(lines.getBytes(StandardCharsets.UTF_8)));
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T view(Dialog dialog, String name) {
        return (T) dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier(name, "id", "com.telnero.sdk"));
    }

    static String text(Dialog dialog, String name) {
        return ((TextView) view(dialog, name)).getText().toString();
    }

    /** Waits for the next toast, as the answer of the account server. */
    static String await() throws InterruptedException {
        // Polls up to 100 times at 50 ms (about 5 s), idling the main looper so the posted toast
        // runs. On timeout it returns the previous toast, and the caller's assert fails on that
        // text.
        int shown = ShadowToast.shownToastCount();
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == shown; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
