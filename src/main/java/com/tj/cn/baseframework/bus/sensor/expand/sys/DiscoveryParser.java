/*
 * Reads a discovery announcement from a byte frame as text of the form state-IP:port, where the
 * state part itself holds two colon-separated fields. It builds a ConnectionParam from the IP and
 * port. Any frame that splits and parses this way returns true. Malformed text, a non-numeric port
 * or an unresolvable host throws inside the try, and the method returns false.
 */
package com.tj.cn.baseframework.bus.sensor.expand.sys;

import android.util.Log;

import com.tj.cn.baseframework.bus.base.Generator;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.net.InetAddress;

/**
 * @Description: SYS 设备发现解析器.
 */
public class DiscoveryParser extends MultiSensorStrategy {
    private static final String TAG = "DiscoveryParser";

    /**
     * 构造器.
     *
     * @param deviceKey 设备 Key
     * @param callback  回调接口
     */
    public DiscoveryParser(String deviceKey, DiscoveryParserCallback callback) {
        super(deviceKey, callback);
    }

    @Override
    public boolean parserFrame(Wrapper wrapper) {

        try {
            if (wrapper instanceof ByteWrapper) {
                //同步指令解析协议
                ByteWrapper recv = (ByteWrapper) wrapper;
                // The bytes are decoded with the platform default charset.
                String socketAddrJsonStr = new String(recv.getBytes());
                //解析收到的字符串(状态-IP:端口)
                String onlineStr = socketAddrJsonStr.split("-")[0];
                String ipPortStr = socketAddrJsonStr.split("-")[1];
                //解壳
                String CONST_ONLINE = onlineStr.split(":")[0];
                String Param_ONLINE = onlineStr.split(":")[1];
                //获取IP和端口
                String ip = ipPortStr.split(":")[0];
                int port = Integer.parseInt(ipPortStr.split(":")[1]);
                //创建Socket通讯地址
                InetAddress inetAddress = InetAddress.getByName(ip);
                ConnectionParam connectionParam = new ConnectionParam(Generator.encodeAddress(inetAddress, port));

                DiscoveryParserCallback callback = (DiscoveryParserCallback) getCallback();
                if (Param_ONLINE.equals("ONLINE")) {
                    //设备上线
                }

                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "parse:" + e.getMessage());
        }
        return false;
    }

}
