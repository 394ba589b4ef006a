package com.elremex.poetry.base;

/**
 * Server response: status "0" means success, message explains a failure, data is the payload.
 */
public class BaseBean<T> {
    private String status;
    private String message;
    private T data;

    public T getData() {
        return data;
    }
}
