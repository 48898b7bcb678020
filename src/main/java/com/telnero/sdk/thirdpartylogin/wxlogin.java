/*
 * Starts WeChat sign-in from the host activity: builds an IWXAPI with the JYSL_WXID app id and
 * stops with a toast when WeChat is missing. Otherwise it registers the app and sends an auth
 * request for the user-info scope.
 */
package com.telnero.sdk.thirdpartylogin;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cc.jyslproxy.framework.util.PlatformConfig;
import cc.jyslproxy.framework.util.ToastUtil;
import cc.jyslproxy.openapi.JyslSDK;

/**
 * WeChat sign-in with the app id JYSL_WXID; WeChat answers the host game's own entry activity.
 */
public class wxlogin {

    private static final wxlogin sInstance = new wxlogin();

    public static wxlogin getInstance() {
        return sInstance;
    }

    public void onClickLogin() {
        Activity activity = JyslSDK.getInstance().getActivity();
        String appId = PlatformConfig.getInstance().getData("JYSL_WXID", "");
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, true);
        if (!api.isWXAppInstalled()) {
            ToastUtil.showToast(activity, "您还未安装微信客户端");
            return;
        }
        // The app id is registered before sendReq; the state value jysl_login is sent with the
        // request.
        api.registerApp(appId);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "jysl_login";
        api.sendReq(req);
    }
}
