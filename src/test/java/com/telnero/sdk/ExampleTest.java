/*
 * Integration example: GameActivity inits JyslSDK, which keeps the activity and loads the platform
 * settings, then opens dialog 2. The test checks the suggested name and password and that a
 * statistics event was logged.
 */
package com.telnero.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import cc.jyslproxy.framework.util.VerifyUtil;
import cc.jyslproxy.openapi.JyslSDK;

import com.telnero.sdk.activity.JyslDialogManager;
import com.telnero.sdk.activity.JyslRegistertActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The README's example: the host game's part, run with the account server stand-in. */
public class ExampleTest extends HostTest {

    /**
     * Started by HostTest.openHost before every test, so dialog 2 is already showing when each
     * test begins.
     */
    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            JyslSDK.getInstance().init(this);
            JyslDialogManager.show(this, 2);
        }
    }

    @Test
    public void hostOpensRegistrationWithASuggestedName() {
        Dialog register = JyslRegistertActivity.getInstance(null);
        String name = text(register, "et_account");
        String pwd = text(register, "et_pwd");
        System.out.println("dialog 2 suggests user name " + name + ", password " + pwd);
        assertTrue(register.isShowing());
        // The name is "jy" plus 8 characters (10 in all) and the password is 8, both within 6 to
        // 12 and never a phone number.
        assertTrue(name.matches("[a-z0-9]{6,12}") && pwd.matches("[a-z0-9]{6,12}"));
        assertFalse(VerifyUtil.isPhone(name));
        assertFalse(ShadowLog.getLogsForTag("JYSLStatistics").isEmpty());
    }
}
