/*
 * Starts QQ sign-in from the host activity that JyslSDK keeps, making a Tencent instance with the
 * JYSL_QQID app id on every call. Without QQ installed, the user gets a toast and no login starts.
 */
package com.telnero.sdk.thirdpartylogin;

import android.app.Activity;

import com.tencent.tauth.Tencent;

import cc.jyslproxy.framework.util.PlatformConfig;
import cc.jyslproxy.framework.util.ToastUtil;
import cc.jyslproxy.openapi.JyslSDK;

/**
 * QQ sign-in with the app id JYSL_QQID; QQ answers the host activity.
 */
public class qqlogin {

    private static final qqlogin sInstance = new qqlogin();

    public static qqlogin getInstance() {
        return sInstance;
    }

    public void onClickLogin() {
        Activity activity = JyslSDK.getInstance().getActivity();
        Tencent tencent = Tencent.createInstance(PlatformConfig.getInstance().getData("JYSL_QQID", ""), activity);
        if (!tencent.isQQInstalled(activity)) {
            ToastUtil.showToast(activity, "您还未安装QQ客户端");
            return;
        }
        tencent.login(activity, "all");
    }
}
