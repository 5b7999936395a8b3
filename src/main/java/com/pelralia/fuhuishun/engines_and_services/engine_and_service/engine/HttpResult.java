package com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine;

/**
 * The reply envelope: code 100 on success, the payload (or the error text) in data.
 */
public class HttpResult<T> {

    /**
     * RxSchedulers.ioToMain treats only 100 as success.
     */
    private int code;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
