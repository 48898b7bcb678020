/*
 * A dialog that registers an account with a user name and password, and links to dialog codes 1
 * and 3 and to the wxlogin and qqlogin handlers. onCreate picks a layout from JYSL_NOMARKED and,
 * for "", "0" or other values, from whether JYSL_QQID is set. initView then finds the views, sets
 * the logo, pairs the clear buttons, reports a register-page event to JYSLStatistics and attaches
 * listeners. Each show() also calls registerCommon, which hands the account and password fields to
 * JyslRegisterModel.getRegisterName. The register button and the keyboard Done action go through
 * userNameRegister, which sends phone-shaped names to dialog code 3 and otherwise calls
 * registerJYSL with an empty code and the mobile flag off.
 */
package com.telnero.sdk.activity;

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

import cc.jyslproxy.framework.plugin.JYSLStatistics;
import cc.jyslproxy.framework.util.PlatformConfig;
import cc.jyslproxy.framework.util.ResourcesUtil;
import cc.jyslproxy.framework.util.ToastUtil;
import cc.jyslproxy.framework.util.VerifyUtil;
import cc.jyslproxy.openapi.JyslSDK;

import com.telnero.sdk.model.JyslRegisterModel;
import com.telnero.sdk.thirdpartylogin.qqlogin;
import com.telnero.sdk.thirdpartylogin.wxlogin;

/**
 * 用户注册页面
 *
 */
public class JyslRegistertActivity extends JyslBaseDialogAct {


    /**
     * Static and changed through setRegisterType, but in this class it is only stored and
     * returned by getRegisterType. show() always calls registerCommon.
     */
    public static int RegisterType = 0;
    private EditText mAccountEdit;
    private Button mRegisterBtn;
    private Button mSendCodeBtn;
    private LinearLayout mPasswordLin;
    private EditText mPwdEdit;
    private ImageView mCallbackAllow;
    private ImageView iv_account_delete;
    private ImageView iv_password_delete;
    private ImageView iv_logo;
    private ImageView jysl_iv_pwd_see;
    private TextView mAgreementText;
    /**
     * One shared dialog per process. DismissInstance keeps it and DestoryInstance drops it, so
     * only DestoryInstance leads to a freshly built dialog on the next getInstance.
     */
    private static JyslRegistertActivity sDialog = null;
    private TextView jysl_tv_login;
    private TextView jysl_tv_mobilereg;
    //微信登录图标
    private ImageView jysl_iv_wx;
    //qq登录图标
    private ImageView jysl_iv_qq;

    public JyslRegistertActivity(Context context) {

        super(context);
    }

    public JyslRegistertActivity(Context context, int Style) {
        super(context, Style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // "true" loads jyslnew_register_3 and "9130" loads jyslnew_register_2. For "", "0" and any
        // other value, an empty JYSL_QQID loads jyslnew_register_3 and a set one loads
        // jyslnew_register.
        String type = PlatformConfig.getInstance().getData("JYSL_NOMARKED", "");
        switch (type) {
            case "true":
                setContentView(ResourcesUtil.getLayoutId(mContext, "jyslnew_register_3"));
                break;
            case "9130":
                setContentView(ResourcesUtil.getLayoutId(mContext, "jyslnew_register_2"));
                break;
            case "":

                String qq = PlatformConfig.getInstance().getData("JYSL_QQID", "");
                if (qq.equals(""))
                    setContentView(ResourcesUtil.getLayoutId(mContext, "jyslnew_register_3"));
                else
                    setContentView(ResourcesUtil.getLayoutId(mContext, "jyslnew_register"));
                break;
            case "0":
            default:
                String qqs = PlatformConfig.getInstance().getData("JYSL_QQID", "");
                if (qqs.equals(""))
                    setContentView(ResourcesUtil.getLayoutId(mContext, "jyslnew_register_3"));
                else
                    setContentView(ResourcesUtil.getLayoutId(mContext, "jyslnew_register"));
                break;

        }

        // initView must follow setContentView, since all its lookups use ids from the layout just
        // set.
        initView();
    }

    /**
     * Creates the shared dialog lazily, locking on JyslBaseDialogAct.class. Later calls ignore the
     * context, and a null context before creation returns null.
     */
    public static JyslRegistertActivity getInstance(Context context) {

        if (sDialog == null && context != null) {

            synchronized (JyslBaseDialogAct.class) {

                if (sDialog == null) {
                    sDialog = new JyslRegistertActivity(context);
                }
            }
        }
        return sDialog;
    }

    public static void DismissInstance() {

        if (sDialog != null) {
            // Hides the dialog but keeps the reference, so the same object and its views return
            // later.
            sDialog.dismiss();
        }
    }

    public static void DestoryInstance() {

        if (sDialog != null) {
            // Clearing the reference after dismiss lets the next getInstance build a new dialog
            // with a fresh onCreate.
            sDialog.dismiss();
            sDialog = null;
        }
    }

    @Override
    public void dismiss() {

        super.dismiss();
    }

    protected void initView() {

        ResourcesUtil.getStringFormResouse(mContext,
                "jysl_reglicensetip");

        iv_logo = findViewById(ResourcesUtil.getViewID(mContext, "iv_logo"));
        String type = PlatformConfig.getInstance().getData("JYSL_NOMARKED", "");

        // Only "true" and "9130" replace the logo, and the null check lets a layout without
        // iv_logo pass.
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

        // 用户名编辑框初始设置
        mAccountEdit = findViewById(ResourcesUtil
                .getViewID(mContext, "et_account"));
        // The cursor stays hidden until the field is tapped; the click listener below shows it
        // again.
        mAccountEdit.setCursorVisible(false);
        // 密码编辑框初始设置
        mPwdEdit = findViewById(ResourcesUtil.getViewID(mContext,
                "et_pwd"));

        mRegisterBtn = findViewById(ResourcesUtil.getViewID(mContext,
                "btn_register"));
        mPasswordLin = findViewById(ResourcesUtil.getViewID(
                mContext, "lin_password"));
        mCallbackAllow = findViewById(ResourcesUtil.getViewID(
                mContext, "iv_callback"));
        iv_account_delete = findViewById(ResourcesUtil.getViewID(
                mContext, "jysl_iv_account_delete"));
        iv_password_delete = findViewById(ResourcesUtil.getViewID(
                mContext, "jysl_iv_password_delete"));
        iv_logo = findViewById(ResourcesUtil.getViewID(mContext, "iv_logo"));
        jysl_iv_pwd_see = findViewById(ResourcesUtil.getViewID(
                mContext, "jysl_iv_pwd_see"));

        jysl_iv_wx = findViewById(ResourcesUtil.getViewID(
                mContext, "jysl_iv_wx"));

        jysl_iv_qq = findViewById(ResourcesUtil.getViewID(
                mContext, "jysl_iv_qq"));

        // Both fields are paired with their clear buttons through setEditTextWithDelete below.
        iv_account_delete.setVisibility(View.GONE);
        iv_password_delete.setVisibility(View.GONE);

        jysl_tv_login = findViewById(ResourcesUtil.getViewID(
                mContext, "jysl_tv_login"));

        jysl_tv_mobilereg = findViewById(ResourcesUtil.getViewID(
                mContext, "jysl_tv_mobilereg"));

        setEditTextWithDelete(mAccountEdit, iv_account_delete);
        setEditTextWithDelete(mPwdEdit, iv_password_delete);
        // Reports entry to the register page with an empty argument. This runs from onCreate, so
        // it happens once per dialog object, not on every show.
        JYSLStatistics.getInstance().onRegisterInter("");
        // Listeners are attached last because they use the views found above.
        setListener();

    }

    public void setListener() {

        mCallbackAllow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens dialog code 1 and dismisses this dialog. The jysl_tv_login handler opens
                // the same code but leaves this dialog showing.
                JyslDialogManager.show(mContext, 1);
                dismiss();
            }
        });
        // 移除user框内容
        iv_account_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // setText(null) empties the field, and setEnabled(true) makes sure it can be
                // edited again.
                mAccountEdit.setText(null);
                mAccountEdit.setEnabled(true);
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
                    // Hides the soft keyboard, then runs the same checks as the register button.
                    // Returning true consumes Done; other actions return false.
                    imm.hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // 开始注册
                    String userName = mAccountEdit.getText().toString().trim();
                    String nomalPwd = mPwdEdit.getText().toString().trim();
                    userNameRegister(userName, nomalPwd);
                    return true;
                }
                return false;
            }
        });
        mAccountEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAccountEdit.setCursorVisible(true);
            }
        });

        jysl_iv_pwd_see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the password between hidden and shown, passing the drawable names for
                // both eye icon states.
                setPasswordTransformat(mPwdEdit, jysl_iv_pwd_see, "jyslpsdk_see", "jyslpsdk_nosee");
            }
        });


        jysl_tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JyslDialogManager.show(mContext, 1);
            }
        });

        jysl_tv_mobilereg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens dialog code 3, the same dialog registerMobile shows for phone-shaped
                // names.
                JyslDialogManager.show(mContext, 3);
            }
        });

        // 注册点击事件
        mRegisterBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String userName = mAccountEdit.getText().toString().trim();
                String nomalPwd = mPwdEdit.getText().toString().trim();
                userNameRegister(userName, nomalPwd);
            }
        });
        jysl_iv_wx.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Starts the wxlogin flow; nothing typed into this form is passed to it.
                wxlogin.getInstance().onClickLogin();
            }
        });
        jysl_iv_qq.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Starts the qqlogin flow, likewise without using the form's fields.
                qqlogin.getInstance().onClickLogin();
            }
        });

    }

    /**
     * Checks run in order and each failure shows a toast and stops: empty name, phone-shaped name,
     * empty password, name length 6 to 12, then password length 6 to 12 (both bounds inclusive).
     * For example, "player01" (8) with "secret" (6) passes, while "player" with a 14-character
     * password fails on the password toast.
     */
    private void userNameRegister(String userName, String nomalPwd) {

        // 进行空输入验证
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.showToast(mContext,
                    "请输入用户名");
            return;
        }
        // This runs before the password check, so a name that VerifyUtil accepts as a phone number
        // switches to dialog code 3 even when the password is empty.
        if (VerifyUtil.isPhone(userName)) {
            ToastUtil.showToast(mContext,
                    "请使用手机注册");
            registerMobile();
            return;
        }

        if (TextUtils.isEmpty(nomalPwd)) {
            ToastUtil.showToast(mContext,
                    "请输入密码");
            return;
        }
        if (userName.length() >= 6 && userName.length() <= 12) {

            if (nomalPwd.length() >= 6 && nomalPwd.length() <= 12) {
                // The register-button statistic is recorded only after both lengths pass, right
                // before the request.
                JYSLStatistics.getInstance().onRegisterBtn("");
                // The empty code and false mark a plain user-name registration, unlike the phone
                // dialog, which passes its code and true.
                JyslRegisterModel.registerJYSL(userName, nomalPwd, "", false);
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

                // Back opens dialog code 1 and returns true, consuming the key; other keys go to
                // the superclass.
                JyslDialogManager.show(mContext, 1);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void registerMobile() {
        // Shows dialog code 3 without dismissing this one.
        JyslDialogManager.show(mContext, 3);
    }

    protected void registerCommon() {

        // Called from show() on every showing, not only the first, so the two fields are handed
        // over again each time the dialog reappears.
        JyslRegisterModel.getRegisterName(mAccountEdit, mPwdEdit);
    }

    public void setRegisterType(int Type) {

        RegisterType = Type;
    }

    public int getRegisterType() {

        return RegisterType;
    }

    @Override
    public void show() {
        // On first show the superclass call runs onCreate, which runs initView, so mAccountEdit and
        // mPwdEdit exist before registerCommon uses them. Calling registerCommon before
        // super.show() would pass null fields on the first show.
        super.show();
        registerCommon();
    }
}
