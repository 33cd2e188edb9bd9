package com.brileza.model.base;

/**
 * The server's answer: statusCode "1" is success, message says why not, data is the payload.
 */
public class ResponseBaseBean<T> {
    private String statusCode;
    private String message;
    private T data;

    public String getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
