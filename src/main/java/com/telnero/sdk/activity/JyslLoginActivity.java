/*
 * Login dialog (dialog 1), kept as one shared instance. getInstance builds it from the first
 * non-null context, and the first show() builds its views in onCreate. The login button checks the
 * trimmed name and password before handing them to JyslRegisterModel.loginJYSL, whose success
 * callback calls DismissInstance to close it.
 */
package com.telnero.sdk.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cc.jyslproxy.framework.util.ResourcesUtil;
import cc.jyslproxy.framework.util.ToastUtil;

import com.telnero.sdk.model.JyslRegisterModel;

/**
 * 用户登录页面 (dialog 1): user name and password, and a link to registration.
 */
public class JyslLoginActivity extends JyslBaseDialogAct {

    private EditText mAccountEdit;
    private EditText mPwdEdit;
    /**
     * Stays set after a dismiss, so the same dialog reopens with the text already typed; only
     * DestoryInstance clears it.
     */
    private static JyslLoginActivity sDialog = null;

    public JyslLoginActivity(Context context) {
        super(context);
    }

    /**
     * Runs on the first show, so the fields below exist only after that; layout and view ids are
     * looked up by name through ResourcesUtil.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesUtil.getLayoutId(mContext, "jyslnew_login"));
        mAccountEdit = findViewById(ResourcesUtil.getViewID(mContext, "et_account"));
        mPwdEdit = findViewById(ResourcesUtil.getViewID(mContext, "et_pwd"));
        findViewById(ResourcesUtil.getViewID(mContext, "btn_login")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(mAccountEdit.getText().toString().trim(), mPwdEdit.getText().toString().trim());
            }
        });
        findViewById(ResourcesUtil.getViewID(mContext, "jysl_tv_register")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration opens on top of this dialog, and this dialog stays showing.
                JyslDialogManager.show(mContext, 2);
            }
        });
    }

    public static JyslLoginActivity getInstance(Context context) {

        // A null context with no instance yet returns null, so getInstance(null) only fetches an
        // existing dialog; a context passed after creation is ignored.
        if (sDialog == null && context != null) {
            synchronized (JyslBaseDialogAct.class) {
                if (sDialog == null) {
                    sDialog = new JyslLoginActivity(context);
                }
            }
        }
        return sDialog;
    }

    public static void DismissInstance() {

        if (sDialog != null) {
            sDialog.dismiss();
        }
    }

    /**
     * Dismisses and forgets the dialog, so the next getInstance builds a new one with the context
     * it is given.
     */
    public static void DestoryInstance() {

        if (sDialog != null) {
            sDialog.dismiss();
            sDialog = null;
        }
    }

    /**
     * The name is checked first, so with both fields empty only the name toast shows; either
     * failure returns before anything is sent.
     */
    private void login(String name, String pwd) {

        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(mContext, "请输入用户名");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showToast(mContext, "请输入密码");
            return;
        }
        JyslRegisterModel.loginJYSL(name, pwd);
    }
}
