package cc.jyslproxy.framework.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Stand-in for the jyslproxy framework's platform settings: the key=value pairs of the settings
 * asset, loaded by JyslSDK.init.
 */
public class PlatformConfig {

    private static final PlatformConfig sInstance = new PlatformConfig();
    private final Properties mData = new Properties();

    public static PlatformConfig getInstance() {
        return sInstance;
    }

    /** Reads key=value settings; a key read again takes the new value. */
    public void load(InputStream in) throws IOException {
        mData.load(new InputStreamReader(in, "UTF-8"));
    }

    public String getData(String key, String defValue) {
        return mData.getProperty(key, defValue);
    }
}
