/*
 * Composite password field inflated from a layout: an edit text that is masked by default plus a
 * button that toggles visibility through PasswordToggleClickListener. Accessors expose the text,
 * the edit text itself, its input type and error display.
 */
package com.pelvano.view;

import android.content.Context;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.pelvano.activity.R;

/**
 * 对于密码的的常用的组件
 */
public class YimiPasswordLayout extends RelativeLayout {

    /**
     * Static, so this visibility flag is shared by every instance of the layout.
     */
    static boolean passwordVisible = true;
    LayoutInflater inflater = null;
    EditText passwordEdit;
    Button visibilityButton;


    public YimiPasswordLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public YimiPasswordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public YimiPasswordLayout(Context context) {
        super(context);
        initViews();
    }


    void initViews() {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this layout makes the inflated edit text and button its children, which is
        // why the findViewById calls below find them.
        inflater.inflate(R.layout.password_reg_edittext, this, true);

        passwordEdit = (EditText) findViewById(R.id.password_edittext);
        passwordEdit.setSingleLine();
        //设置键盘最右下角按键为完成键
        passwordEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);

        visibilityButton = (Button) findViewById(R.id.password_visibility);
        // 显示可见性切换按钮
        visibilityButton.setVisibility(View.VISIBLE);

        //设置密码的可见\不可见的切换.
        bindListeners();

        // 修改输入style
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());


    }

    void bindListeners() {
        visibilityButton.setOnClickListener(new PasswordToggleClickListener(this));
    }

    public Editable getText() {
        return passwordEdit.getText();
    }

    /**
     * Focusable in touch mode is set before requestFocus so the field can take focus even while
     * the user is touching the screen.
     */
    public void setInputType(int inputType) {
        passwordEdit.setFocusableInTouchMode(true);
        passwordEdit.requestFocus();
        this.passwordEdit.setInputType(inputType);
    }

    public EditText getEdit_text() {
        return passwordEdit;
    }

    /**
     * Focus moves to the field so the error is shown beside it.
     */
    public void setError(String pwd_error_msg) {
        passwordEdit.setError(pwd_error_msg);
        passwordEdit.requestFocus();
    }
}
