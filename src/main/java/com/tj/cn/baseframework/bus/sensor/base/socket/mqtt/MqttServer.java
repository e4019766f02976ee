/*
 * Serves MQTT publish, subscribe and unsubscribe requests for one sensor key on top of the
 * sensor-server framework. The constructor wires a client, a parser and a device together, and
 * registers the device. Each request becomes an MqttWrapper that the device writes with
 * blockWrite. Replies come back through the parser into realCallback, which looks up the per-topic
 * callback stored in callbackMap and also notifies the shared subject, so callbackMap holds the
 * state that subcribe and unSubcribe update and that reply handling reads.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.mqtt;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.MqttWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.WrapperMethod;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Description: Mqtt服务
 */
public class MqttServer extends SensorServer<MqttObserver,MqttSubject> {

    private final String TAG = "MqttServer";
    /**
     * Mqtt设备模型
     */
    private MqttDevice device;
    /**
     * 连接参数
     */
    private ConnectionParam connection;
    /**
     * 用于存储返回数据回调函数
     */
    private ConcurrentHashMap<String, MqttCallback> callbackMap = new ConcurrentHashMap<>();

    /**
     * The subject factory gives the base class a way to create a fresh MqttSubject.
     */
    public MqttServer(@NonNull String sensorKey, ConnectionParam connection) {
        super(sensorKey,new SubjectFactory<MqttSubject>() {
            @Override
            public MqttSubject create() {
                return new MqttSubject();
            }
        });
        this.connection = connection;
        ImpMqttClient client = new ImpMqttClient(sensorKey, connection);
        // Routes each reply twice: first to the callback registered under its tag, if one exists,
        // then to the subject. A tag with no entry in callbackMap still reaches the subject.
        MqttCallback realCallback = new MqttCallback() {
            @Override
            public void onSuccess(String tag, String data) {
                MqttCallback callback = callbackMap.get(tag);
                if(callback!=null){
                    callback.onSuccess(tag,data);
                }
                if (subject != null) {
                    subject.onSuccess(tag);
                }
            }

            @Override
            public void onError(String tag, String errorMsg) {
                MqttCallback callback = callbackMap.get(tag);
                if(callback!=null){
                    callback.onError(tag,errorMsg);
                }
                if (subject != null) {
                    subject.onError(tag);
                }
            }
        };
        MqttParser parser = new MqttParser(sensorKey, realCallback);
        device = new MqttDevice(sensorKey, client, parser);
        registerDevice(device);

    }

    /**
     * 发布消息
     * @param topic 订阅主题
     * @param message   消息
     */
    public void publish(String topic,String message){
        MqttWrapper wrapper = new MqttWrapper(WrapperMethod.MQTT_PUBLISH);
        wrapper.setTopic(topic);
        wrapper.setPayload(message);
        device.blockWrite(wrapper);
    }

    /**
     * 消息主题订阅
     * @param topic 主题
     * @param callback 回调函数
     */
    public void subcribe(String topic,MqttCallback callback){
        // One callback is kept per topic, so subscribing again to the same topic replaces the
        // earlier callback. ConcurrentHashMap rejects a null topic or callback with
        // NullPointerException before anything is written. The callback is stored before the
        // request goes out, so replies that arrive right after subscribing can already be routed.
        this.callbackMap.put(topic,callback);
        MqttWrapper wrapper = new MqttWrapper(WrapperMethod.MQTT_SUBCRIBE);
        wrapper.setTopic(topic);
        device.blockWrite(wrapper);
    }

    /**
     * 取消订阅
     * @param topic 主题
     */
    public void unSubcribe(String topic){
        // The callback is dropped before the unsubscribe request is written, so later replies on
        // this topic reach only the subject.
        this.callbackMap.remove(topic);
        MqttWrapper wrapper = new MqttWrapper(WrapperMethod.MQTT_UNSUBCRIBE);
        wrapper.setTopic(topic);
        device.blockWrite(wrapper);
    }


    /**
     * 重写判断规则
     *
     * @param server
     * @return
     */
    @Override
    public boolean checkDevice(SensorServer server) {
        // server must be an MqttServer. Only the address is compared, so a change of product,
        // device name or key alone returns false.
        MqttServer mqttServer = ((MqttServer) server);
        ConnectionParam other = mqttServer.connection;
        // Returns true when the two servers point at different broker addresses.
        return !(other.getAddress().equals(connection.getAddress()));
    }
}
