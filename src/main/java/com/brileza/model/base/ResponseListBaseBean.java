package com.brileza.model.base;

import java.util.List;

/**
 * The server's answer with a list as its payload.
 */
public class ResponseListBaseBean<T> {
    private String statusCode;
    private String message;
    private List<T> data;

    public String getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public List<T> getData() {
        return data;
    }
}
