package com.telnero.sdk.activity;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cc.jyslproxy.framework.util.ResourcesUtil;

/**
 * Base of the SDK's dialogs: keeps the context that opened it, and the field helpers they share.
 */
public class JyslBaseDialogAct extends Dialog {

    protected Context mContext;

    public JyslBaseDialogAct(Context context) {
        super(context);
        mContext = context;
    }

    public JyslBaseDialogAct(Context context, int Style) {
        super(context, Style);
        mContext = context;
    }

    /**
     * Shows the clear button while the field has text.
     */
    protected void setEditTextWithDelete(EditText editText, final ImageView delete) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                delete.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Shows the password if it is hidden and hides it otherwise; the eye shows the drawable named
     * see while the password shows, nosee while it is hidden.
     */
    protected void setPasswordTransformat(EditText editText, ImageView eye, String see, String nosee) {
        boolean hidden = editText.getTransformationMethod() instanceof PasswordTransformationMethod;
        editText.setTransformationMethod(hidden ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        eye.setImageResource(ResourcesUtil.getDrawableId(mContext, hidden ? see : nosee));
        editText.setSelection(editText.getText().length());
    }
}
