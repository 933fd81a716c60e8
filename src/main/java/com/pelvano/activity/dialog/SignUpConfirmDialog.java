/*
 * Dialog fragment that shows a job's company name, title, and pay with its pay unit, and lets the
 * user confirm or cancel. Callers pass the job and a confirm listener through showJobDetail, which
 * may run before the view exists. The job is stored and rendered again in onViewCreated. Submit
 * dismisses the dialog and then calls the listener; cancel only dismisses.
 */
package com.pelvano.activity.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.pelvano.dictcache.PayUnitNameCache;
import com.pelvano.activity.R;
import com.pelvano.database.JobPayUnitDao;
import com.pelvano.dto.JobDetail;

/**
 * 长期工作的专用面试确定提示框
 */
public class SignUpConfirmDialog extends DialogFragment implements View.OnClickListener {

    /**
     * 点击事件回调接口
     */
    public interface OnConfirmListener{

        void onConfirm(View v);
    }//end interface

    private TextView corpNameView;
    private TextView jobNameView;
    private TextView salaryView;
    private TextView submitView;
    private TextView cancelView;

    /**
     * This stays null unless the two-argument showJobDetail is called. While it is null, tapping
     * submit does nothing and the dialog stays open.
     */
    private OnConfirmListener listener=null;//点击事件回调监听
    private JobDetail jobDetail;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title bar can be removed here because getDialog() already exists: DialogFragment
        // runs onCreateDialog before onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        return inflater.inflate(R.layout.dialog_longsignup, container,false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity(), R.style.dialog_long_job_sing_up);

        return dialog;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        corpNameView=(TextView)view.findViewById(R.id.tv_corp_name);
        jobNameView=(TextView)view.findViewById(R.id.tv_job_name);
        salaryView=(TextView)view.findViewById(R.id.tv_salary);
        submitView=(TextView)view.findViewById(R.id.tv_submit);
        cancelView=(TextView)view.findViewById(R.id.tv_cancel);

        submitView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        // Renders any job stored by an earlier showJobDetail call, which found the views still
        // null at that time.
        showJobDetail(jobDetail);
    }

    /**
     * 显示兼职信息
     * @param jobDetail
     * @param l 点击事件回调监听
     */
    public void showJobDetail(JobDetail jobDetail, OnConfirmListener l){
        this.listener=l;
        this.jobDetail=jobDetail;

        showJobDetail(this.jobDetail);

    }

    /**
     * 提示框显示兼职信息
     * @param jobDetail
     */
    public void showJobDetail(JobDetail jobDetail){

        // A null job leaves the views unchanged. Each view is null-checked because this can run
        // before onViewCreated has found them.
        if(jobDetail!=null){

            if (corpNameView != null)
                corpNameView.setText(jobDetail.getCorpName());

            if (jobNameView != null)
                jobNameView.setText(jobDetail.getName());

            if (salaryView != null) {
                int payUnit = jobDetail.getPayUnit();
                // Unit names come from PayUnitNameCache first. A missing or empty entry is read
                // from JobPayUnitDao and stored, so a second job with the same pay unit skips the
                // DAO.
                String unit = PayUnitNameCache.get(payUnit);
                if (unit == null || "".equals(unit)) {
                    unit = JobPayUnitDao.getJobPayUnitName(payUnit);
                    PayUnitNameCache.put(payUnit, unit);
                }
                // Pay and unit name are joined with no separator.
                salaryView.setText(jobDetail.getPay() + unit);
            }
        }

    }


    @Override
    public void onDestroy() {
        submitView.setOnClickListener(null);
        cancelView.setOnClickListener(null);
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.tv_submit:
                if(listener!=null){
                    // support-v4 r7's DialogFragment has no dismissAllowingStateLoss
                    dismiss();
                    // This runs after dismiss(), so the listener is called while the dialog is
                    // already closing.
                    listener.onConfirm(v);
                }
                break;

            // 消失弹出框代码
            case R.id.tv_cancel:
                dismiss();
                break;
        }//end switch
    }

}
