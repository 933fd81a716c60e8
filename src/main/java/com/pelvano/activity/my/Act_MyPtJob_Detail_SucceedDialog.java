/*
 * Shows a sign-up success dialog that offers to call the employer and closes the calling activity
 * in every case. setSignUpInfo must be called before the dialog is shown: it builds the message
 * from a string resource and keeps the activity and phone number. onViewCreated then places that
 * message in the text view and wires the submit and cancel buttons. Submit places the call before
 * closing; cancel only closes.
 */
package com.pelvano.activity.my;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.pelvano.activity.R;
import com.pelvano.util.ActionUtils;

import java.text.MessageFormat;

public class Act_MyPtJob_Detail_SucceedDialog extends DialogFragment implements
        View.OnClickListener {

    private TextView telView, submitView, cancelView;

    private Activity activity;
    private String tel, message;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The title feature must be requested before the content is inflated for the window to
        // show no title bar.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_job_signup, container, false);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a plain Dialog with the app's normal dialog style instead of the default.
        return new Dialog(getActivity(), R.style.style_dialog_normal);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        telView = (TextView) view.findViewById(R.id.tv_tel);
        submitView = (TextView) view.findViewById(R.id.tv_submit);
        cancelView = (TextView) view.findViewById(R.id.tv_cancel);

        submitView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // Shows the message prepared by setSignUpInfo; it stays null if that method was never
        // called.
        telView.setText(message);
    }

    public void setSignUpInfo(Activity _act, String _tel, String _company,
            String _job) {
        this.activity = _act;
        int srcId = R.string.str_pt_sign_sucess;

        // The resource pattern takes {0} company, {1} job and {2} phone number.
        this.message = MessageFormat.format(_act.getString(srcId), _company, _job, _tel);
        this.tel = _tel;
    }

    @Override
    public void onDestroy() {
        // Listeners are detached here before the fragment is destroyed.
        submitView.setOnClickListener(null);
        cancelView.setOnClickListener(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.tv_cancel:
            // dismissAllowingStateLoss does not throw when the fragment's state has already been
            // saved.
            dismissAllowingStateLoss();
            if (activity != null) {
                activity.finish();
            }

            break;

        case R.id.tv_submit:
            // Starts the call first, then closes the dialog and the stored activity as cancel
            // does.
            ActionUtils.callPhone(getActivity(), tel);
            dismissAllowingStateLoss();
            if (activity != null) {
                activity.finish();
            }
            break;

        default:
            break;
        }
    }

}
