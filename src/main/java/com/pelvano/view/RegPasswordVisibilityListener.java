/*
 * Click handler that flips a YimiPassLayout's field between masked and plain text and swaps the
 * eye button's background.
 */
package com.pelvano.view;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.pelvano.activity.R;

/**
 * 密码明文/密文切换：passwordVisible为true时点击显示明文，再点恢复密文
 */
class RegPasswordVisibilityListener implements View.OnClickListener {

    final YimiPassLayout layout;

    RegPasswordVisibilityListener(YimiPassLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // The field's transformation picks the direction, so an unmasked or untransformed field
        // becomes masked. The static passwordVisible written here is shared by every
        // YimiPassLayout and does not steer this listener.
        if (layout.editText.getTransformationMethod() instanceof PasswordTransformationMethod) {
            YimiPassLayout.passwordVisible = false;
            layout.editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            layout.visibilityButton.setBackgroundResource(R.drawable.see_pressed);
        } else {
            YimiPassLayout.passwordVisible = true;
            layout.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            layout.visibilityButton.setBackgroundResource(R.drawable.see);
        }
        // 切换后光标放回末尾
        layout.editText.setSelection(layout.editText.getText().length());
    }
}
