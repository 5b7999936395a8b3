package com.pelralia.fuhuishun.bean.live;

/** Reply of an image upload; 100 is success. */
public class UploadImgBean {
    /**
     * An unset code reads 0, which is not the success value.
     */
    private int code;

    public int getCode() {
        return code;
    }
}
