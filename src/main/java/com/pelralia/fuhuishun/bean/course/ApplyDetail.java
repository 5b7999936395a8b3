/*
 * Holds one course application's details as plain strings: course and parent course names, period,
 * state, reasons and times. Each value is read and written only through its getter and setter.
 * Nothing is parsed or checked, so states and times stay in whatever text form they arrive in.
 */
package com.pelralia.fuhuishun.bean.course;

public class ApplyDetail {

    private String courseName;
    private String applyState;
    private String checkReason;
    private String applyTime;
    private String checkTime;
    private String applyReason;
    /**课程期数 */
    private String classPeriod;
    /**课程主表名称*/
    private String pCourseName;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getApplyState() {
        return applyState;
    }

    public void setApplyState(String applyState) {
        this.applyState = applyState;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public String getApplyReason() {
        return applyReason;
    }

    public void setApplyReason(String applyReason) {
        this.applyReason = applyReason;
    }

    public String getClassPeriod() {
        return classPeriod;
    }

    public void setClassPeriod(String classPeriod) {
        this.classPeriod = classPeriod;
    }

    /**
     * The field is pCourseName, but its accessors are getPCourseName and setPCourseName. Tools
     * that map by accessor name therefore see the property as PCourseName.
     */
    public String getPCourseName() {
        return pCourseName;
    }

    public void setPCourseName(String pCourseName) {
        this.pCourseName = pCourseName;
    }

    public String getCheckReason() {
        return checkReason;
    }

    public void setCheckReason(String checkReason) {
        this.checkReason = checkReason;
    }
}
