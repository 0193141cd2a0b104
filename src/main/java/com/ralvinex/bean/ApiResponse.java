/*
 * Immutable server reply: code, message and data are set once in the constructor and only read
 * afterwards. data holds whatever the reply's data field was, or null.
 */
package com.ralvinex.bean;

/**
 * 账号服务器的应答：code 为 0 表示成功，data 为 JSON 对象或数组
 */
public final class ApiResponse {

    private final int code;
    private final String message;
    private final Object data;

    public ApiResponse(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
