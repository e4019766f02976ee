package com.tj.cn.baseframework.bus.sensor.base.wrapper;

/**
 * What arrived from the broker: the tag (the message's topic), its text and whether it is a result
 * or an error.
 */
public class ResponseMqttWrapper extends Wrapper {
    private String tag;
    private String data;
    private boolean success;

    public ResponseMqttWrapper() {
        super(WrapperMethod.MQTT_RESPONSE);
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
