/*
 * A dialog that registers an account with a phone number, a verification code and a password.
 * onCreate picks a layout from the JYSL_NOMARKED platform setting and then runs initView. initView
 * finds the views, sets the logo, pairs each field with its clear button, attaches listeners and
 * then branches on the static RegisterType. The send-code button checks the phone number and asks
 * JyslCommonModel for a "reg" code. The register button or the keyboard Done action sends phone,
 * password and code through MobileNameRegister to JyslRegisterModel.registerJYSL with the mobile
 * flag set, and one shared dialog is kept in sDialog.
 */
package com.telnero.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.jyslproxy.framework.util.PlatformConfig;
import cc.jyslproxy.framework.util.ResourcesUtil;
import cc.jyslproxy.framework.util.ToastUtil;
import cc.jyslproxy.framework.util.VerifyUtil;
import cc.jyslproxy.openapi.JyslSDK;

import com.telnero.sdk.model.JyslCommonModel;
import com.telnero.sdk.model.JyslRegisterModel;

public class JyslMobileRegistertActivity extends JyslBaseDialogAct {

    /**
     * This field is static, so a value set through setRegisterType on any instance applies to
     * every later initView. Here 1 (the default) keeps this dialog as it is, while 0 or any other
     * value calls registerCommon.
     */
    public static int RegisterType = 1;
    private EditText mPhoneEdit;
    private Button mRegisterBtn;
    private Button mSendCodeBtn;
    private EditText mVerificationCodeEdit;
    private LinearLayout mPasswordLin;
    private EditText mPwdEdit;
    private ImageView mCallbackAllow;
    private ImageView iv_account_delete;
    private ImageView iv_password_delete;
    private ImageView jysl_iv_pwd_see;
    private ImageView iv_logo;
    private boolean isMobileRegister = true;
    /**
     * Holds the one shared dialog. Only getInstance sets it and only DestoryInstance clears it, so
     * after DismissInstance the same object, with its typed text, comes back from the next
     * getInstance.
     */
    private static JyslMobileRegistertActivity sDialog = null;

    public JyslMobileRegistertActivity(Context context) {
        super(context);
    }

    public JyslMobileRegistertActivity(Context context, int Style) {
        super(context, Style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "true", "", "0" and any unlisted value all load jyslnew_mobileregister_3, and only
        // "9130" loads jyslnew_mobileregister. The getData default therefore also selects the _3
        // layout.
        String type = PlatformConfig.getInstance().getData("JYSL_NOMARKED", "");
        switch (type) {
            case "true":
                setContentView(ResourcesUtil.getLayoutId(mContext, "jyslnew_mobileregister_3"));
                break;
            case "9130":
                setContentView(ResourcesUtil.getLayoutId(mContext, "jyslnew_mobileregister"));
                break;
            case "":
                setContentView(ResourcesUtil.getLayoutId(mContext, "jyslnew_mobileregister_3"));
                break;
            case "0":
            default:
                setContentView(ResourcesUtil.getLayoutId(mContext, "jyslnew_mobileregister_3"));
                break;
        }
        // initView must follow setContentView, because every findViewById in it looks up ids in
        // the layout just set.
        initView();
    }

    /**
     * Creates the shared dialog lazily, with a second check inside the lock on
     * JyslBaseDialogAct.class. The context is used only on first creation; later calls return the
     * existing dialog whatever context is passed. A null context before creation returns null.
     */
    public static JyslMobileRegistertActivity getInstance(Context context) {

        if (sDialog == null && context != null) {
            synchronized (JyslBaseDialogAct.class) {
                if (sDialog == null) {
                    sDialog = new JyslMobileRegistertActivity(context);
                }
            }
        }
        return sDialog;
    }

    /**
     * Hides the dialog but keeps the reference, so the views and their contents are reused on the
     * next showing.
     */
    public static void DismissInstance() {

        if (sDialog != null) {
            sDialog.dismiss();
        }
    }

    /**
     * Hides the dialog and drops it, so the next getInstance with a non-null context builds a new
     * dialog whose onCreate loads the layout again.
     */
    public static void DestoryInstance() {

        if (sDialog != null) {
            sDialog.dismiss();
            sDialog = null;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    protected void initView() {

        // 用户名编辑框初始设置
        mPhoneEdit = findViewById(ResourcesUtil
                .getViewID(mContext, "et_account"));
        // The cursor stays hidden until the phone field is tapped; the click listener in
        // setListener turns it back on.
        mPhoneEdit.setCursorVisible(false);
        // 验证码编辑框初始设置
        mVerificationCodeEdit = findViewById(ResourcesUtil
                .getViewID(mContext, "jysl_edt_veficode"));
        // 密码编辑框初始设置
        mPwdEdit = findViewById(ResourcesUtil.getViewID(mContext,
                "et_pwd"));
        mSendCodeBtn = findViewById(ResourcesUtil.getViewID(mContext,
                "jysl_get_veticode"));
        mRegisterBtn = findViewById(ResourcesUtil.getViewID(mContext,
                "btn_register"));
        mPasswordLin = findViewById(ResourcesUtil.getViewID(
                mContext, "jysl_lin_password"));
        mCallbackAllow = findViewById(ResourcesUtil.getViewID(
                mContext, "iv_callback"));
        iv_account_delete = findViewById(ResourcesUtil.getViewID(
                mContext, "jysl_iv_account_delete"));
        iv_password_delete = findViewById(ResourcesUtil.getViewID(
                mContext, "jysl_iv_password_delete"));
        jysl_iv_pwd_see = findViewById(ResourcesUtil.getViewID(
                mContext, "jysl_iv_pwd_see"));
        iv_logo = findViewById(ResourcesUtil.getViewID(mContext,
                "iv_logo"));
        // Only "true" and "9130" replace the logo image; "", "0" and other values keep the image
        // from the layout. The null check lets a layout without iv_logo pass, and the drawable id
        // is looked up with the SDK activity rather than mContext.
        String type = PlatformConfig.getInstance().getData("JYSL_NOMARKED", "");
        if (iv_logo != null) {
            switch (type) {
                case "":

                    break;
                case "0":

                    break;
                case "true":
                    iv_logo.setImageResource(ResourcesUtil.getDrawableId(JyslSDK.getInstance().getActivity(), "jysl_nomarked"));
                    break;
                case "9130":
                    iv_logo.setImageResource(ResourcesUtil.getDrawableId(JyslSDK.getInstance().getActivity(), "jysl_9130"));
                    break;
            }
        }
        // Both clear buttons start hidden before setEditTextWithDelete is given each field and its
        // button.
        iv_account_delete.setVisibility(View.GONE);
        iv_password_delete.setVisibility(View.GONE);
        setEditTextWithDelete(mPhoneEdit, iv_account_delete);
        setEditTextWithDelete(mPwdEdit, iv_password_delete);

        // Listeners are attached only after every view is found, because they read these fields.
        setListener();

        // RegisterType is read on each initView, so a change made through setRegisterType takes
        // effect only when onCreate runs again for a new dialog.
        switch (RegisterType) {
            case 0:
                registerCommon();
                break;
            case 1:
                registerMobile();
                break;
            default:
                registerCommon();
                break;
        }
    }

    public void setListener() {

        mCallbackAllow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens dialog code 2 through JyslDialogManager without dismissing this one.
                JyslDialogManager.show(mContext, 2);
            }
        });
        // 移除user框内容
        iv_account_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // setText(null) empties the field, and setEnabled(true) makes sure it can be typed
                // into again.
                mPhoneEdit.setText(null);
                mPhoneEdit.setEnabled(true);
            }
        });
        // 移除密码框内容
        iv_password_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mPwdEdit.setText(null);
                mPwdEdit.setEnabled(true);
            }
        });
        // 输入完毕后按完成键直接进行注册操作
        mPwdEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // 仅在actionId == IME_ACTION_DONE时触发
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // 隐藏键盘
                    InputMethodManager imm = (InputMethodManager) mPwdEdit
                            .getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard using the window token of the focused view, then
                    // runs the same checks as the register button. Returning true consumes Done;
                    // other actions return false so default handling continues.
                    imm.hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // 开始注册
                    String phone = mPhoneEdit.getText().toString().trim();
                    String code = mVerificationCodeEdit.getText().toString().trim();
                    String nomalPwd = mPwdEdit.getText().toString().trim();
                    MobileNameRegister(phone, nomalPwd, code);
                    return true;
                }
                return false;
            }
        });
        mPhoneEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhoneEdit.setCursorVisible(true);
            }
        });

        jysl_iv_pwd_see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the password field between hidden and shown, passing the two drawable
                // names for the eye icon.
                setPasswordTransformat(mPwdEdit, jysl_iv_pwd_see, "jyslpsdk_see", "jyslpsdk_nosee");
            }
        });

        mSendCodeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only the phone number is checked here, first for emptiness and then with
                // VerifyUtil.isPhone, so a code can be requested before a password is typed.
                String phone = mPhoneEdit.getText().toString().trim();
                // 进行空输入验证
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast(mContext,
                            "手机号码不能为空");
                    return;
                }
                if (!VerifyUtil.isPhone(phone)) {
                    ToastUtil.showToast(mContext,
                            "手机号码格式不正确");
                    return;
                }
                // The button, the phone number and the "reg" purpose string are handed to
                // JyslCommonModel. The cast requires mContext to be an Activity, otherwise it
                // throws ClassCastException.
                JyslCommonModel.getVerCode((Activity) mContext, mSendCodeBtn, phone, "reg");
            }
        });

        // 注册点击事件
        mRegisterBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String phone = mPhoneEdit.getText().toString().trim();
                String code = mVerificationCodeEdit.getText().toString().trim();
                String nomalPwd = mPwdEdit.getText().toString().trim();
                MobileNameRegister(phone, nomalPwd, code);
            }
        });
    }

    /**
     * Checks run in a fixed order, and each failure shows a toast and stops: empty phone, empty
     * code, empty password, phone length 6 to 12, then password length 6 to 12. For example, phone
     * "12345678901" (11 chars) passes, and "abc12" (5 chars) then fails with the password toast.
     * The phone format is not checked again here.
     */
    private void MobileNameRegister(String phone, String nomalPwd, String code) {
        // 进行空输入验证
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(mContext,
                    "手机号码不能为空");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(mContext,
                    "验证码不能为空");
            return;
        }
        /*进行空输入验证*/
        if (TextUtils.isEmpty(nomalPwd)) {
            ToastUtil.showToast(mContext,
                    "请输入密码");
            return;
        }
        // Both bounds are inclusive, so lengths 6 and 12 pass. Any length outside the range, long
        // as well as short, shows the same toast.
        if (phone.length() >= 6 && phone.length() <= 12) {

            if (nomalPwd.length() >= 6 && nomalPwd.length() <= 12) {

                // The code is sent along with phone and password, and true marks this as a mobile
                // registration.
                JyslRegisterModel.registerJYSL(phone, nomalPwd, code, true);

            } else {

                ToastUtil.showToast(mContext,
                        "密码过短,密码为6-12个字母或数字");
            }

        } else {

            ToastUtil.showToast(mContext,
                    "用户名过短,用户名为6-12个字母或数字");
        }
    }

    /*
     * 拦截返回键，使程序不直接退出。
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:

                // Back opens dialog code 1 and returns true so the key is consumed; every other
                // key goes to the superclass.
                JyslDialogManager.show(mContext, 1);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void registerMobile() {
        // Leaves this dialog on screen and only records the mobile mode.
        isMobileRegister = true;

    }

    protected void registerCommon() {

        // Shows dialog code 2 on top of this one.
        JyslDialogManager.show(mContext, 2);
    }

    /**
     * Writes the static field shared by every instance, not a per-dialog value.
     */
    public void setRegisterType(int Type) {

        RegisterType = Type;
    }

    public int getRegisterType() {

        return RegisterType;
    }
}
