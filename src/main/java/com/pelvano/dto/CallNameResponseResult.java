/*
 * Holds one job's rollcall view: the job's pay, schedule, place and company, plus two lists of
 * ExpressStudent entries for students already called and those not yet called. Every field is read
 * and written through plain getters and setters with no checks, so nulls and zeros pass straight
 * through.
 */
package com.pelvano.dto;

import java.util.List;

public class CallNameResponseResult {
    private int pay;// 薪酬',
    /**
     * Example with the codes on this field: pay 120 with payunit 2 reads as 120 per day, while
     * payunit 3 makes 120 the whole amount for the job.
     */
    private int payunit;// 薪酬单位  1 时薪 2 日薪 3 总金额
    private long jobDate;// 日期',
    private long jobStartHM;// 开始时间',
    private long jobEndHM;// 结束时间',
    private String address;// 工作地点',
    private String jobName;// 职位名',
    private String corpName;// 公司名'
    /**
     * The getters and setters for both lists hand over the stored reference itself, so a caller
     * that modifies a returned list changes this object's contents.
     */
    private List<ExpressStudent> call;//已点名学生
    private List<ExpressStudent> unCall;//未点名学生

    public int getPayunit() {
        return payunit;
    }

    public void setPayunit(int payunit) {
        this.payunit = payunit;
    }

    public List<ExpressStudent> getCall() {
        return call;
    }

    public void setCall(List<ExpressStudent> call) {
        this.call = call;
    }

    public List<ExpressStudent> getUnCall() {
        return unCall;
    }

    public void setUnCall(List<ExpressStudent> unCall) {
        this.unCall = unCall;
    }

    public String getCorpName() {
        return corpName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public int getPay() {
        return pay;
    }

    public void setPay(int pay) {
        this.pay = pay;
    }

    public long getJobDate() {
        return jobDate;
    }

    public void setJobDate(long jobDate) {
        this.jobDate = jobDate;
    }

    public long getJobStartHM() {
        return jobStartHM;
    }

    public void setJobStartHM(long jobStartHM) {
        this.jobStartHM = jobStartHM;
    }

    public long getJobEndHM() {
        return jobEndHM;
    }

    public void setJobEndHM(long jobEndHM) {
        this.jobEndHM = jobEndHM;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
