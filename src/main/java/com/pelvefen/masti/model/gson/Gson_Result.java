package com.pelvefen.masti.model.gson;

/**
 * The envelope every backend answer comes in: a status code, a message and the payload.
 */
public class Gson_Result<T> {
    public int code;
    public String message;
    public T data;

    public T getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Only 200 counts as success.
     */
    public boolean isOk() {
        return code == 200;
    }

    public boolean accountLocked() {
        return code == 423;
    }

    public boolean needLogin() {
        return code == 401;
    }

    /**
     * Codes 10030 and 10031 mark a CN user.
     */
    public boolean isCnUser() {
        return code == 10030 || code == 10031;
    }

    @Override
    public String toString() {
        return "{ code:" + code + ", message:" + message + ", data:" + data + " }";
    }
}
