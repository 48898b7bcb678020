package com.telnero.sdk.model;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Button;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import cc.jyslproxy.framework.util.PlatformConfig;
import cc.jyslproxy.framework.util.ToastUtil;
import cc.jyslproxy.openapi.JyslSDK;

/**
 * Talks to the account server at JYSL_SERVER of the platform settings.
 */
public class JyslCommonModel {

    /**
     * Asks the server to send an SMS code to the phone for the purpose type ("reg": registration).
     * Once it is sent, the button stays disabled and counts down the seconds until it may be
     * pressed again.
     */
    public static void getVerCode(Activity activity, final Button button, String phone, String type) {
        post("/sendcode", new Runnable() {
            @Override
            public void run() {
                final CharSequence text = button.getText();
                button.setEnabled(false);
                new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        button.setText(millisUntilFinished / 1000 + "s");
                    }

                    @Override
                    public void onFinish() {
                        button.setText(text);
                        button.setEnabled(true);
                    }
                }.start();
            }
        }, "phone", phone, "type", type);
    }

    /**
     * Posts the form (name, value, name, value...) off the main thread; back on the main thread the
     * user sees the server's message, and onSuccess runs when the server accepted.
     */
    static void post(final String path, final Runnable onSuccess, final String... form) {
        final String server = PlatformConfig.getInstance().getData("JYSL_SERVER", "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String msg = "网络连接失败";
                try {
                    StringBuilder body = new StringBuilder();
                    for (int i = 0; i < form.length; i += 2) {
                        body.append(i == 0 ? "" : "&").append(form[i]).append('=')
                                .append(URLEncoder.encode(form[i + 1], "UTF-8"));
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(server + path).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setDoOutput(true);
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.toString().getBytes("UTF-8"));
                    }
                    try (InputStream in = conn.getInputStream()) {
                        JSONObject answer = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                        code = answer.getInt("code");
                        msg = answer.getString("msg");
                    }
                } catch (Exception e) {
                    Log.w("JyslCommonModel", path, e);
                }
                final boolean success = code == 0;
                final String message = msg;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(JyslSDK.getInstance().getActivity(), message);
                        if (success) {
                            onSuccess.run();
                        }
                    }
                });
            }
        }).start();
    }
}
