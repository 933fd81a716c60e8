package com.pelvano.dto;

/**
 * The server's reply envelope: {code, codeInfo, data}.
 */
public class ResponseResult<T> {

    private int code;

    private String codeInfo;

    private T data;

    public int getCode() {
        return code;
    }

    public String getCodeInfo() {
        return codeInfo;
    }

    public T getData() {
        return data;
    }
}
