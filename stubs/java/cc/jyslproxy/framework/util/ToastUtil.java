package cc.jyslproxy.framework.util;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the jyslproxy framework's toasts. */
public class ToastUtil {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
