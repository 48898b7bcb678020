/*
 * Robolectric tests that drive the three dialogs through their views on the host activity that
 * HostTest starts, against the local account server. Each test fills fields by id name, clicks,
 * and reads the toast that the click or the server's answer produced. The dialogs are shared
 * statics, so the tests rely on HostTest.closeDialogs destroying them after each test, and on the
 * host having already opened dialog 2.
 */
package com.telnero.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.telnero.sdk.activity.JyslDialogManager;
import com.telnero.sdk.activity.JyslLoginActivity;
import com.telnero.sdk.activity.JyslMobileRegistertActivity;
import com.telnero.sdk.activity.JyslRegistertActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The three dialogs as the host game opens them, against the account server stand-in. */
public class DialogsTest extends HostTest {

    /**
     * Passed to onKeyDown to act as a press of the back key.
     */
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    /**
     * show builds the instance if needed, so getInstance(null) afterwards just returns it and
     * never builds one.
     */
    private Dialog dialog(int n) {
        JyslDialogManager.show(host, n);
        return n == 1 ? JyslLoginActivity.getInstance(null)
                : n == 2 ? JyslRegistertActivity.getInstance(null) : JyslMobileRegistertActivity.getInstance(null);
    }

    /**
     * The package is fixed to com.telnero.sdk, as in HostTest.view; a missing name gives 0.
     */
    private int drawable(String name) {
        return host.getResources().getIdentifier(name, "drawable", "com.telnero.sdk");
    }

    /**
     * The shadow records which resource id the drawable was made from, so images are compared by
     * id.
     */
    private int shown(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /**
     * Takes pairs of id name and text, e.g. "et_account", name, "et_pwd", pwd.
     */
    private static void fill(Dialog dialog, String... nameValue) {
        for (int i = 0; i < nameValue.length; i += 2) {
            ((TextView) view(dialog, nameValue[i])).setText(nameValue[i + 1]);
        }
    }

    /**
     * The toast is read at once, so a click that shows none returns the previous toast.
     */
    private static String click(Dialog dialog, String name) {
        view(dialog, name).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void settingsPickLayoutLogoAndSignInButtons() throws Exception {
        // Each row sets both keys, then checks the layouts of dialogs 2 and 3 and the logo; e.g.
        // JYSL_NOMARKED "9130" gives jyslnew_register_2 and the jysl_9130 logo.
        String[][] cases = { // JYSL_NOMARKED, JYSL_QQID, dialog 2 layout, dialog 3 layout, logo
            {"true", "", "jyslnew_register_3", "jyslnew_mobileregister_3", "jysl_nomarked"},
            {"9130", "", "jyslnew_register_2", "jyslnew_mobileregister", "jysl_9130"},
            {"", "", "jyslnew_register_3", "jyslnew_mobileregister_3", "jysl_logo"},
            {"0", "1101", "jyslnew_register", "jyslnew_mobileregister_3", "jysl_logo"},
        };
        for (String[] c : cases) {
            // Loading adds to the settings already held, so JYSL_SERVER from HostTest stays in
            // place.
            settings("JYSL_NOMARKED=" + c[0] + "\nJYSL_QQID=" + c[1]);
            // The host already opened dialog 2, so it is destroyed here; dialog 3 is destroyed at
            // the end of each round, so both are rebuilt with the new settings.
            JyslRegistertActivity.DestoryInstance();
            Dialog register = dialog(2);
            Dialog mobile = dialog(3);
            assertEquals(c[2], ((ViewGroup) register.findViewById(android.R.id.content)).getChildAt(0).getTag());
            assertEquals(c[3], ((ViewGroup) mobile.findViewById(android.R.id.content)).getChildAt(0).getTag());
            assertEquals(drawable(c[4]), shown(view(register, "iv_logo")));
            assertEquals(drawable(c[4]), shown(view(mobile, "iv_logo")));
            // The QQ icon shows only when JYSL_QQID is not empty.
            assertEquals(!c[1].isEmpty(), view(register, "jysl_iv_qq").isShown());
            JyslMobileRegistertActivity.DestoryInstance();
        }
        // Under Robolectric neither app is installed, so both buttons stop at their toast.
        assertEquals("您还未安装微信客户端", click(JyslRegistertActivity.getInstance(null), "jysl_iv_wx"));
        assertEquals("您还未安装QQ客户端", click(JyslRegistertActivity.getInstance(null), "jysl_iv_qq"));
    }

    @Test
    public void clearAndEyeButtons() {
        Dialog mobile = dialog(3);
        EditText phone = view(mobile, "et_account");
        ImageView clear = view(mobile, "jysl_iv_account_delete");
        assertFalse(clear.isShown());
        phone.setText("138");
        assertTrue(clear.isShown());
        // Clicking clear empties the field, and the emptied text hides the button again.
        clear.performClick();
        assertEquals("", phone.getText().toString());
        assertFalse(clear.isShown());

        EditText pwd = view(mobile, "et_pwd");
        ImageView eye = view(mobile, "jysl_iv_pwd_see");
        // The password starts hidden, so the first click shows it and the eye takes jyslpsdk_see.
        eye.performClick();
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(drawable("jyslpsdk_see"), shown(eye));
        eye.performClick();
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(drawable("jyslpsdk_nosee"), shown(eye));
    }

    @Test
    public void backKeysArrowsAndLinksOpenTheDialogTheyName() {
        Dialog register = JyslRegistertActivity.getInstance(null);
        // Back on registration opens login and leaves registration showing.
        assertTrue(register.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
        Dialog login = JyslLoginActivity.getInstance(null);
        assertTrue(login.isShowing() && register.isShowing());
        login.dismiss();
        view(register, "jysl_tv_login").performClick();
        assertTrue(login.isShowing());
        login.dismiss();
        // The arrow on registration closes it and opens login.
        view(register, "iv_callback").performClick();
        assertTrue(login.isShowing());
        assertFalse(register.isShowing());
        view(login, "jysl_tv_register").performClick();
        assertTrue(register.isShowing());
        view(register, "jysl_tv_mobilereg").performClick();
        Dialog mobile = JyslMobileRegistertActivity.getInstance(null);
        assertTrue(mobile.isShowing());

        login.dismiss();
        assertTrue(mobile.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
        assertTrue(login.isShowing());
        // DismissInstance keeps the object, so getInstance(host) returns the same dialog.
        JyslRegistertActivity.DismissInstance();
        assertSame(register, JyslRegistertActivity.getInstance(host));
        // The arrow on the phone dialog opens registration, and the phone dialog stays showing.
        view(mobile, "iv_callback").performClick();
        assertTrue(register.isShowing() && mobile.isShowing());

        JyslRegistertActivity.DestoryInstance();
        JyslMobileRegistertActivity.DestoryInstance();
        assertNull(JyslRegistertActivity.getInstance(null));
        // With register type 0, showing dialog 3 opens a new registration dialog instead; the
        // non-null getInstance(null) shows one was built. RegisterType is static, so closeDialogs
        // sets it back to 1.
        JyslMobileRegistertActivity.getInstance(host).setRegisterType(0);
        JyslDialogManager.show(host, 3);
        assertTrue(JyslRegistertActivity.getInstance(null).isShowing());
    }

    @Test
    public void registerByNameThenSignIn() throws Exception {
        Dialog register = JyslRegistertActivity.getInstance(null);
        String name = text(register, "et_account");
        String pwd = text(register, "et_pwd");
        EditText pwdEdit = view(register, "et_pwd");
        pwdEdit.requestFocus();
        // Pressing done on the password field submits the suggested name and password.
        pwdEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("注册成功", await());
        assertFalse(register.isShowing());

        dialog(2);
        // Reopening the same dialog puts in a new suggested name, so the old one is typed back to
        // test the duplicate.
        assertNotEquals(name, text(register, "et_account"));
        fill(register, "et_account", name);
        view(register, "btn_register").performClick();
        assertEquals("该用户名已被注册", await());

        Dialog login = dialog(1);
        // A wrong password (pwd plus "x") keeps login open; the right one closes it.
        fill(login, "et_account", name, "et_pwd", pwd + "x");
        view(login, "btn_login").performClick();
        assertEquals("用户名或密码错误", await());
        assertTrue(login.isShowing());
        fill(login, "et_pwd", pwd);
        view(login, "btn_login").performClick();
        assertEquals("登录成功", await());
        assertFalse(login.isShowing());
    }

    @Test
    public void registerByPhoneWithTheCodeSentToIt() throws Exception {
        Dialog mobile = dialog(3);
        // 10000000 plus at most 89999998 stays within 8 digits, so the number always has 11
        // digits; randomness keeps reruns against one running server from clashing.
        String phone = "139" + (10000000 + (int) (Math.random() * 89999999));
        Button send = view(mobile, "jysl_get_veticode");
        PrintStream out = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        // The server writes each SMS code to System.out, so output is captured to read the code.
        System.setOut(new PrintStream(sms, true));
        try {
            fill(mobile, "et_account", phone, "et_pwd", "secret1");
            send.performClick();
            assertEquals("验证码已发送", await());
        } finally {
            System.setOut(out);
        }
        assertFalse(send.isEnabled());
        // The countdown ticks at once on start: 60000 / 1000 shows as "60s".
        assertEquals("60s", send.getText().toString());
        Matcher sent = Pattern.compile("SMS to " + phone + ": (\\d{6})").matcher(sms.toString());
        assertTrue(sent.find());
        String code = sent.group(1);

        // Picks a code that surely differs from the one sent.
        fill(mobile, "jysl_edt_veficode", code.equals("123456") ? "654321" : "123456");
        view(mobile, "btn_register").performClick();
        assertEquals("验证码错误", await());
        fill(mobile, "jysl_edt_veficode", code);
        view(mobile, "btn_register").performClick();
        assertEquals("注册成功", await());
        assertFalse(mobile.isShowing());

        // Advancing the main looper 60 s ends the countdown, which restores the text and enables
        // the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(send.isEnabled());
        assertEquals("获取验证码", send.getText().toString());
        send.performClick();
        assertEquals("该手机号已注册", await());
    }

    @Test
    public void checksShowTheirToastAndSendNothing() throws Exception {
        Dialog register = JyslRegistertActivity.getInstance(null);
        String[][] names = { // name, password, toast
            {"", "abc123", "请输入用户名"},
            {"abc123", "", "请输入密码"},
            {"abc12", "abc123", "用户名过短,用户名为6-12个字母或数字"},
            {"abc123", "abc1234567890", "密码过短,密码为6-12个字母或数字"},
            {"13800138000", "abc123", "请使用手机注册"},
        };
        for (String[] c : names) {
            fill(register, "et_account", c[0], "et_pwd", c[1]);
            assertEquals(c[2], click(register, "btn_register"));
        }
        // After the loop the phone dialog is showing, opened when a phone number was entered as
        // the name.
        Dialog mobile = JyslMobileRegistertActivity.getInstance(null);
        assertTrue(mobile.isShowing());

        String[][] phones = { // phone, code, password, toast on register; phone, toast on send code
            {"", "123456", "abc123", "手机号码不能为空"},
            {"13800138000", "", "abc123", "验证码不能为空"},
            {"13800138000", "123456", "", "请输入密码"},
            {"1380013800000", "123456", "abc123", "用户名过短,用户名为6-12个字母或数字"},
            {"13800138000", "123456", "abc12", "密码过短,密码为6-12个字母或数字"},
            {"", "手机号码不能为空"},
            {"12800138000", "手机号码格式不正确"},
        };
        for (String[] c : phones) {
            fill(mobile, "et_account", c[0]);
            // Two-element rows press send-code; the longer rows press register.
            if (c.length == 2) {
                assertEquals(c[1], click(mobile, "jysl_get_veticode"));
            } else {
                fill(mobile, "jysl_edt_veficode", c[1], "et_pwd", c[2]);
                assertEquals(c[3], click(mobile, "btn_register"));
            }
        }

        Dialog login = dialog(1);
        fill(login, "et_account", "", "et_pwd", "abc123");
        assertEquals("请输入用户名", click(login, "btn_login"));
        fill(login, "et_account", "abc123", "et_pwd", "");
        assertEquals("请输入密码", click(login, "btn_login"));

        // None of these checks reached the server: after 300 ms and an idle, no new toast has
        // arrived.
        int toasts = ShadowToast.shownToastCount();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
