package com.telnero.sdk.activity;

import android.content.Context;

/**
 * Opens the SDK's dialogs by number: 1 login, 2 registration by name, 3 registration by phone.
 * Dialogs already open stay open; the callers dismiss where they mean to.
 */
public class JyslDialogManager {

    public static void show(Context context, int dialog) {
        switch (dialog) {
            case 1:
                JyslLoginActivity.getInstance(context).show();
                break;
            case 2:
                JyslRegistertActivity.getInstance(context).show();
                break;
            case 3:
                JyslMobileRegistertActivity.getInstance(context).show();
                break;
        }
    }
}
