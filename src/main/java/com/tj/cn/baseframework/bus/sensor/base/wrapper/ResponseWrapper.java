/*
 * Carries an answer back to its requester, matched by tag, under the HTTP_RESPONSE code unless a
 * subclass picks another code.
 */
package com.tj.cn.baseframework.bus.sensor.base.wrapper;

/**
 * An HTTP answer: the tag of its request, the body (or the error text) and whether it succeeded.
 */
public class ResponseWrapper extends Wrapper {
    private String tag;
    private String data;
    /**
     * Stays false until setSuccess(true), so an answer that was never filled in reads as failed.
     */
    private boolean success;

    public ResponseWrapper() {
        this(WrapperMethod.HTTP_RESPONSE);
    }

    /**
     * Lets subclasses such as ResponseMqttWrapper keep these fields under their own method code.
     */
    protected ResponseWrapper(int method) {
        super(method);
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String display() {
        return "[tag=" + tag + ", success=" + success + ", data=" + data + "]";
    }
}
