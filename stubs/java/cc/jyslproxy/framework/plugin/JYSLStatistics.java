package cc.jyslproxy.framework.plugin;

import android.util.Log;

/** Stand-in for the jyslproxy statistics plug-in: each event is written to the log. */
public class JYSLStatistics {

    private static final JYSLStatistics sInstance = new JYSLStatistics();

    public static JYSLStatistics getInstance() {
        return sInstance;
    }

    public void onRegisterInter(String arg) {
        Log.i("JYSLStatistics", "register entered " + arg);
    }

    public void onRegisterBtn(String arg) {
        Log.i("JYSLStatistics", "register button " + arg);
    }
}
