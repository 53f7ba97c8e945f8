package com.renriren.king.bean;

/** A server reply whose payload comes as plain JSON under "data". */
public class Response<T> extends BaseBean {
    private T data;

    public T getData() {
        return data;
    }
}
