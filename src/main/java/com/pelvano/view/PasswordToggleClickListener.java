/*
 * Click handler that flips a YimiPasswordLayout's password field between masked and plain text and
 * swaps the eye button's background to match.
 */
package com.pelvano.view;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.pelvano.activity.R;

/**
 * 密码明文/密文切换：passwordVisible为true时点击显示明文，再点恢复密文
 */
class PasswordToggleClickListener implements View.OnClickListener {

    final YimiPasswordLayout layout;

    PasswordToggleClickListener(YimiPasswordLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // The field's current transformation picks the direction, so a field with no
        // transformation method becomes masked on the click. passwordVisible is static, so the
        // value written here is shared by all YimiPasswordLayout instances.
        if (layout.passwordEdit.getTransformationMethod() instanceof PasswordTransformationMethod) {
            YimiPasswordLayout.passwordVisible = false;
            layout.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            layout.visibilityButton.setBackgroundResource(R.drawable.see_pressed);
        } else {
            YimiPasswordLayout.passwordVisible = true;
            layout.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            layout.visibilityButton.setBackgroundResource(R.drawable.see);
        }
        // 切换后光标放回末尾
        layout.passwordEdit.setSelection(layout.passwordEdit.getText().length());
    }
}
