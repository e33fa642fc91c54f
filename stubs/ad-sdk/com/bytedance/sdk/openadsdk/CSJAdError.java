/*
 * Ad SDK stand-in (stubs/): not the real SDK. It holds only the members this app calls and fills
 * each load with a blank ad view marked "广告", calling back in the order the real SDK does.
 */
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
    private final int code;
    private final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
