package com.telnero.sdk.model;

import android.widget.EditText;

import java.security.SecureRandom;

import com.telnero.sdk.activity.JyslLoginActivity;
import com.telnero.sdk.activity.JyslMobileRegistertActivity;
import com.telnero.sdk.activity.JyslRegistertActivity;

/**
 * Registration and sign-in against the account server.
 */
public class JyslRegisterModel {

    private static final String CHARS = "abcdefghijkmnpqrstuvwxyz23456789";
    private static final SecureRandom sRandom = new SecureRandom();

    /**
     * Fills in a fresh suggested name ("jy" and 8 letters or digits, never a phone number) and
     * password (8 letters or digits).
     */
    public static void getRegisterName(EditText nameEdit, EditText pwdEdit) {
        nameEdit.setText("jy" + random(8));
        pwdEdit.setText(random(8));
    }

    /**
     * Creates the account; a phone registration (isMobile) needs the code the server sent to that
     * phone. On success the registration dialogs close.
     */
    public static void registerJYSL(String name, String pwd, String code, boolean isMobile) {
        JyslCommonModel.post("/register", new Runnable() {
            @Override
            public void run() {
                JyslRegistertActivity.DismissInstance();
                JyslMobileRegistertActivity.DismissInstance();
            }
        }, "name", name, "pwd", pwd, "code", code, "mobile", String.valueOf(isMobile));
    }

    /**
     * Signs in; on success the login dialog closes.
     */
    public static void loginJYSL(String name, String pwd) {
        JyslCommonModel.post("/login", new Runnable() {
            @Override
            public void run() {
                JyslLoginActivity.DismissInstance();
            }
        }, "name", name, "pwd", pwd);
    }

    private static String random(int length) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < length; i++) {
            s.append(CHARS.charAt(sRandom.nextInt(CHARS.length())));
        }
        return s.toString();
    }
}
