/*
 * Base for every reply model: Gson fills error_code and totalPage, and subclasses inherit both
 * next to their own payload.
 */
package com.daldato.ciyuanxiu.base;

import com.google.gson.annotations.SerializedName;

/**
 * Reply envelope: the code ("200", or "600" when the login must be redone) and the page count.
 */
public class BaseModle {
    @SerializedName("error_code")
    private String code;

    /**
     * Stays 0 when the reply has no totalPage key.
     */
    @SerializedName("totalPage")
    private int totalPage;

    public String getCode() {
        return code;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
