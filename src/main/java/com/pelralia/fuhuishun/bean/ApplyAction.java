package com.pelralia.fuhuishun.bean;

/**
 * Holds one application entry with its content, review state and time.
 */
public class ApplyAction {
    public String content;// 申请事项
    public int state;// 审核状态
    public String time;// 申请时间
}
