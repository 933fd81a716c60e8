/*
 * Describes one rollcall request for a job: an int job id and leader id, plus student and
 * assistant ids packed into strings.
 */
package com.pelvano.dto;

public class ExpressJobRollcall {
    private int jobId;
    private int leaderId;// 组长id,点名的是谁,照片也是谁的
    /**
     * Both id lists are single strings; any splitting into individual ids happens outside this
     * class.
     */
    private String stuIds;// 学生id,点名的是谁,照片也是谁的
    private String assistIds;// 点名助手 的id列表

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public int getLeaderId() {
        return leaderId;
    }

    public void setLeaderId(int leaderId) {
        this.leaderId = leaderId;
    }

    public String getStuIds() {
        return stuIds;
    }

    public void setStuIds(String stuIds) {
        this.stuIds = stuIds;
    }

    public String getAssistIds() {
        return assistIds;
    }

    public void setAssistIds(String assistIds) {
        this.assistIds = assistIds;
    }
}
