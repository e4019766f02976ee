/*
 * Carries MQTT traffic for the transceiver framework by driving an asynchronous Paho Android
 * client. beforeConnect must run before process, because process reads the stored MqttConnection
 * to sign credentials, build the client and start the connect. The connect result comes back
 * through listener, and later broker events (lost connection, arriving message, completed
 * delivery) come through callback; both turn them into the TransChannel events onConnect, onError,
 * onDisconnect, onReceive and sendOk. send and afterDisConnect act on mqttClient only while it is
 * non-null, so calls made before a connect or after a disconnect do nothing.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.mqtt;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.datasource.TransChannel;
import com.tj.cn.baseframework.bus.sensor.base.socket.mqtt.sign.SignInfo;
import com.tj.cn.baseframework.bus.sensor.base.socket.mqtt.sign.TJKJSign;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.MqttWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ResponseMqttWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.WrapperMethod;
import com.tj.cn.commonutils.utils.BaseContext;

import java.nio.charset.Charset;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Description: Mqtt连接通道
 */

public class MqttChannel extends TransChannel {
    /**
     * Parameters from beforeConnect; process reads the address, QoS, product id, device name and
     * key from it.
     */
    private static final String TAG = "MqttChannel";
    /**
     * 连接参数
     */
    private MqttConnection connection;
    /**
     * host地址信息
     */
    private String host;
    /**
     * mqttclient
     */
    private MqttAndroidClient mqttClient;
    /**
     * 服务质量
     */
    private int qos;

    @Override
    public void beforeConnect(ConnectionParam param) {
        // Throws ClassCastException for any parameter that is not an MqttConnection.
        connection = (MqttConnection) param;
    }

    @Override
    public void afterDisConnect() {
        // Disconnects, closes and releases the Android service resources in that order; any
        // exception is only logged, and the finally block clears the client either way.
        try {
            if (mqttClient != null) {
                mqttClient.disconnect();
                mqttClient.close();
                mqttClient.unregisterResources();
                mqttClient = null;
            }
        } catch (Exception ex) {
           Log.e(TAG, "afterDisConnect:" + ex.getMessage());
        } finally {
            mqttClient = null;
        }
    }

    /**
     * 连接操作
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void process() {
        try {
            // Any exception while signing, building or starting the connect is logged and reported
            // through onConnectFail; the outcome of the connect itself arrives later through
            // listener.
            MqttConnectOptions mqttConnectOptions = new MqttConnectOptions();
            this.host = getAddress();
            // The QoS is kept on the channel so that each later publish and subscribe uses the
            // same level.
            this.qos = connection.getQos();
            String productId = connection.getProductId();
            String deviceName = connection.getDeviceName();
            String devicePsk = connection.getDevicePsk();

            TJKJSign tjkjSign = new TJKJSign();
            //密码加密验签
            SignInfo signInfo = tjkjSign.sign(productId, deviceName, devicePsk);
            // The client id comes from the signature, so it is derived from the product id, device
            // name and key.
            mqttClient = new MqttAndroidClient(BaseContext.getAppContext(), host, signInfo.getClientid());
            mqttClient.setCallback(callback);

            // Reconnecting is not automatic: a lost connection only raises onDisconnect, and a
            // fresh process call is needed to connect again. A non-clean session asks the broker
            // to keep subscriptions across reconnects.
            mqttConnectOptions.setAutomaticReconnect(false);
            mqttConnectOptions.setCleanSession(false);
            mqttConnectOptions.setUserName(signInfo.getUsername());
            mqttConnectOptions.setPassword(signInfo.getPassword().toCharArray());
            // Connect timeout 10 s, keep-alive 50 s, and at most 3 unacknowledged messages in
            // flight.
            mqttConnectOptions.setConnectionTimeout(10);
            mqttConnectOptions.setKeepAliveInterval(50);
            mqttConnectOptions.setMaxInflight(3);

            mqttClient.connect(mqttConnectOptions, null, listener);
        } catch (Exception ex) {
            Log.e(TAG,""+ex.getMessage());
            onConnectFail();
        }
    }


    /**
     * 判断连接状态
     *
     * @return
     */
    @Override
    public boolean isConnected() {
        // Refreshes the stored flag from the live client; with no client the last value set on the
        // base class is returned.
        if (mqttClient != null) {
            setConnected(mqttClient.isConnected());
        }
        return super.isConnected();
    }

    /**
     * 数据发送
     *
     * @param wrapper 数据包装类
     */
    @Override
    public void send(Wrapper wrapper) {
        try {
            // Only MqttWrapper values are handled; other wrappers, or other method codes, are
            // ignored without error.
            if (wrapper instanceof MqttWrapper) {
                MqttWrapper mqttWrapper = (MqttWrapper) wrapper;
                String topic = mqttWrapper.getTopic();
                String payload = mqttWrapper.getPayload();
                switch (wrapper.getMethod()) {
                    // 发布
                    case WrapperMethod.MQTT_PUBLISH:
                        if (mqttClient != null) {
                            // The payload is sent as UTF-8 bytes with the channel QoS and without
                            // the retained flag.
                            byte[] bytes = payload.getBytes(Charset.forName("UTF-8"));
                            mqttClient.publish(topic, bytes, this.qos, false);
                        }
                        break;
                    // 订阅
                    case WrapperMethod.MQTT_SUBCRIBE:
                        if (mqttClient != null) {
                            mqttClient.subscribe(topic, this.qos);
                        }
                        break;
                    // 取消订阅
                    case WrapperMethod.MQTT_UNSUBCRIBE:
                        if (mqttClient != null) {
                            mqttClient.unsubscribe(topic);
                        }
                        break;
                }
            }
        } catch (Exception ex) {
            // Publish or subscribe failures are only logged; send gives no result to the caller.
            Log.e(TAG,""+ex.getMessage());
        }
    }


    /**
     * 获取地址信息
     *
     * @return
     */
    private String getAddress() {
        String address = connection.getAddress();
        return "tcp://" + address;
    }

    /**
     * 连接回调
     */
    private IMqttActionListener listener = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            System.out.println("MQTT连接成功");
            onConnect();
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            System.out.println("MQTT连接失败-onFailure");
            onError("MQTT连接失败-onError");
        }
    };

    /**
     * 回调
     */
    private org.eclipse.paho.client.mqttv3.MqttCallback callback = new org.eclipse.paho.client.mqttv3.MqttCallback() {


        @Override
        public void connectionLost(Throwable cause) {
            System.out.println("MQTT断开连接-connectionLost");
            onDisconnect();
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            System.out.println("MQTT收到消息");
            Log.i(TAG,"MQTT收到消息");
            ResponseMqttWrapper wrapper = new ResponseMqttWrapper();
            wrapper.setTag(topic);
            // The payload bytes are decoded with the platform default charset, while outgoing
            // payloads use UTF-8.
            wrapper.setData(new String(message.getPayload()));
            wrapper.setSuccess(true);
            // The received message is marked successful and tagged with its topic before being
            // passed on.
            onReceive(wrapper);
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            System.out.println("MQTT发送成功");
            Log.i(TAG,"MQTT发送成功");
            // Fires for each completed delivery, so sendOk follows every acknowledged publish.
            sendOk();
        }
    };
}
