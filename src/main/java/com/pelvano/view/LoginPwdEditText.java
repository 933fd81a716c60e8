/*
 * Password input row made by inflating a layout that must contain a password_edittext EditText and
 * a password_visibility Button. initView finds both by id, shows the button, and masks the text.
 * Clicks on the button go to PasswordVisibilityListener, which gets this instance. passwordVisible
 * is static, so every instance of this class shares it.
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

public class LoginPwdEditText extends RelativeLayout 
{  
	public LoginPwdEditText(Context context) {
		super(context);
		initView();
	}
	
	public LoginPwdEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public LoginPwdEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

    EditText editText;
    Button visibilityButton;
    LayoutInflater inflater = null;

    void initView() {
        inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this (true) makes the inflated children descendants, so the findViewById
        // calls below can find them.
        inflater.inflate(R.layout.password_login_edittext,this, true);
        
        editText=(EditText) findViewById(R.id.password_edittext);
        
        editText.setSingleLine();
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        visibilityButton=(Button) findViewById(R.id.password_visibility);
        visibilityButton.setVisibility(View.VISIBLE);

        bindListeners();
        // Runs after setSingleLine, because setSingleLine installs its own transformation method
        // and would otherwise replace the masking.
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance()); 

    }

    void bindListeners(){
        visibilityButton.setOnClickListener(new PasswordVisibilityListener(LoginPwdEditText.this));
    }
    
    
    public Editable getPasswordText(){
    	return editText.getText();
    }
    
    /**
     * Focus is made possible and requested before the input type changes.
     */
    public void setInputType(int type){
    	editText.setFocusableInTouchMode(true);
    	editText.requestFocus();
    	editText.setInputType(type);
    }
    
    public EditText getEditText(){
    	return editText;
    }
    /**
     * Focus is requested so the error set on the field shows up, since an EditText shows its error
     * popup only while it has focus.
     */
    public void showError(String error){
    	editText.setError(error);
    	editText.requestFocus();
    }

    /**
     * Static: one value is shared by every LoginPwdEditText.
     */
    static boolean passwordVisible = true;
}
