/*
 * Turns framed byte replies from a pressure sensor into float readings. The constructor registers
 * one fixed request frame under the key "Request". Incoming bytes are cut into frames by
 * searchHeader, which finds the three-byte header, and by searchEnd, which takes nine bytes from
 * that header. Each frame then goes to parserFrame, which reads a four-byte float at offset 3 and
 * passes its absolute value to the PressureParserCallback.
 */
package com.tj.cn.baseframework.bus.sensor.expand.pressure;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.RequestWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;
import com.tj.cn.commonutils.utils.HexDumpUtils;

public class PressureParser extends MultiSensorStrategy {
    /**
     * Request frame bytes, handed unchanged to the ByteWrapper in the constructor.
     */
    private static final byte[] CONNECT = new byte[]{0x01, 0x03, 0x00, 0x16, 0x00, 0x02, 0x25, (byte) 0xCF};

    private static final String TAG = "PressureParser";
    private static final String REQUEST = "Request";
    /** 当前气压 */
    private float pressure = 0;

    /**
     * 构造器.
     *
     * @param deviceKey 设备 Key
     * @param callback  回调接口
     */
    public PressureParser(String deviceKey, PressureParserCallback callback) {
        super(deviceKey, callback);
        //生成请求字节体
        ByteWrapper byteWrapper = new ByteWrapper();
        byteWrapper.setBytes(CONNECT);
        //生成请求包装
        RequestWrapper requestWrapper = new RequestWrapper(true, byteWrapper);
        registerRequest(REQUEST, requestWrapper);
    }

    @Override
    public boolean parserFrame(Wrapper wrapper) {
        boolean parserSuccess = false;
        try {
            if (wrapper instanceof ByteWrapper) {
                PressureParserCallback callback = (PressureParserCallback) getCallback();
                ByteWrapper recv = (ByteWrapper) wrapper;
                byte[] data = recv.getBytes();
                // A frame shorter than seven bytes makes the copy below throw; the catch logs it
                // and the method returns false.
                byte[] frameData = new byte[4];
                //取出气压数据的4个字节
                System.arraycopy(data, 3, frameData, 0, 4);
                // The field keeps the value as read, sign included; only the callback receives the
                // absolute value.
                pressure = HexDumpUtils.getFloat(frameData, 0);

                if (callback != null) {
                    callback.pressureNotify(Math.abs(pressure));
                }
                parserSuccess = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "传感器数据解析失败:" + e.getMessage());
        }
        return parserSuccess;
    }

    @Override
    public int searchHeader(byte[] buffer, int judgeCursor) {
        int len = buffer.length;
        //遍历获取Header的索引
        for (int index = judgeCursor; index < len - 3; index++) {
            byte h1 = buffer[index];
            byte h2 = buffer[index + 1];
            byte h3 = buffer[index + 2];
            // Returns the first index at or after judgeCursor where the header starts, or -1 if
            // there is none; for example, in 00 01 03 04 ... scanned from cursor 0 it returns 1.
            if (h1 == 0x01 && h2 == 0x03 && h3 == 0x04) {
                return index;
            }
        }
        return -1;
    }

    @Override
    public int searchEnd(byte[] buffer, int headerCursor) {
        // The frame end (exclusive) is taken as header + 9. For example, a header at 0 gives end 9,
        // so the buffer must hold at least 9 bytes or -1 is returned.
        int endCursor = headerCursor + 9;
        if (endCursor > buffer.length) {
            return -1;
        } else {
            return endCursor;
        }
    }
}
