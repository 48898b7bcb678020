package cc.jyslproxy.openapi;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;

import cc.jyslproxy.framework.util.PlatformConfig;

/**
 * Stand-in for the jyslproxy SDK entry that the host game calls: keeps the host activity and
 * loads the platform settings from the asset jysl_platform.properties.
 */
public class JyslSDK {

    private static final JyslSDK sInstance = new JyslSDK();
    private Activity mActivity;

    public static JyslSDK getInstance() {
        return sInstance;
    }

    public void init(Activity activity) {
        mActivity = activity;
        try (InputStream in = activity.getAssets().open("jysl_platform.properties")) {
            PlatformConfig.getInstance().load(in);
        } catch (IOException e) {
            throw new IllegalStateException("platform settings unreadable", e);
        }
    }

    public Activity getActivity() {
        return mActivity;
    }
}
