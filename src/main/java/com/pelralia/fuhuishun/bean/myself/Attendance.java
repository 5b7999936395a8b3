/*
 * Lists attendance filters, each with display text and a bit value; ALL combines the four single
 * bits, 1|2|4|8 = 15.
 */
package com.pelralia.fuhuishun.bean.myself;

public enum  Attendance {
    ALL("全部", 1 | 2 | 4 | 8), ON_TIME("正常打卡", 1), LATE("迟到", 2),
    LEFT_EARLY("早退", 4), LOST("缺卡", 8);

    private final int value;
    private final String text;

    Attendance(String text, int value){
        this.value = value;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public int getValue() {
        return value;
    }
}
