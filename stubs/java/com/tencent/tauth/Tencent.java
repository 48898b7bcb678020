package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Stand-in for the calls qqlogin makes to QQ's Android SDK, which no registry serves: it looks
 * for the QQ app on the device and hands the sign-in to it.
 */
public class Tencent {

    private static final String QQ = "com.tencent.mobileqq";
    private final String mAppId;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens QQ for the sign-in; its answer comes back to the host activity. */
    public void login(Activity activity, String scope) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(QQ);
        intent.putExtra("client_id", mAppId).putExtra("scope", scope);
        activity.startActivityForResult(intent, 11101);
    }
}
