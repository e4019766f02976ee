/*
 * Turns framed byte replies from a pull sensor into unsigned integer values carried as floats. The
 * constructor registers one fixed request frame under "Request". searchHeader finds the header
 * bytes 0x01 0x03 0x02, and searchEnd takes seven bytes from there. parserFrame checks the header
 * again, reads a two-byte value and passes it to the PullParserCallback.
 */
package com.tj.cn.baseframework.bus.sensor.expand.pull;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.RequestWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

public class PullParser extends MultiSensorStrategy {
    private static final byte[] CONNECT = new byte[]{0x01, 0x03, 0x00, 0x03, 0x00, 0x01, 0x74, 0x0A};

    private static final String TAG = "PullParser";
    private static final String REQUEST = "Request";
    /** 当前拉力值 */
    private float pull = 0;

    /**
     * 构造器.
     *
     * @param deviceKey 设备 Key
     * @param callback  回调接口
     */
    public PullParser(String deviceKey, PullParserCallback callback) {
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
        try {
            if (wrapper instanceof ByteWrapper) {
                PullParserCallback callback = (PullParserCallback) getCallback();
                ByteWrapper recv = (ByteWrapper) wrapper;
                byte[] data = recv.getBytes();
                // A frame shorter than seven bytes makes the copy below throw; the catch logs it
                // and false is returned.
                byte[] frameData = new byte[7];
                //取出一帧数据
                System.arraycopy(data, 0, frameData, 0, 7);
                // Rechecking the header means a wrapper that does not start with 01 03 02 is
                // rejected without touching the callback.
                if ((frameData[0] != 0x01) || frameData[1] != 0x03 || frameData[2] != 0x02) {
                    return false;
                }

                // Because & binds tighter than |, this is the unsigned 16-bit value of bytes 3 and
                // 4, high byte first; for example 0x01 and 0x2C give 256 + 44 = 300, and 0xFF 0xFF
                // give 65535 rather than -1.
                pull = (frameData[3] << 8) & 0xFF00 |
                        frameData[4] & 0x00FF;

                if (callback != null) {
                    callback.pullNotify(pull);
                }
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "传感器数据解析失败:" + e.getMessage());
        }
        return false;
    }

    @Override
    public int searchHeader(byte[] buffer, int judgeCursor) {
        int len = buffer.length;
        //遍历获取Header的索引
        for (int index = judgeCursor; index < len - 3; index++) {
            byte h1 = buffer[index];
            byte h2 = buffer[index + 1];
            byte h3 = buffer[index + 2];
            // Returns the first header match at or after judgeCursor, or -1 if there is none.
            if (h1 == 0x01 && h2 == 0x03 && h3 == 0x02) {
                return index;
            }
        }
        return -1;
    }

    @Override
    public int searchEnd(byte[] buffer, int headerCursor) {
        // The end (exclusive) is header + 7. For example, a header at 2 gives end 9, so the buffer
        // needs at least 9 bytes.
        int endCursor = headerCursor + 7;
        if (endCursor > buffer.length) {
            return -1;
        } else {
            return endCursor;
        }
    }
}
