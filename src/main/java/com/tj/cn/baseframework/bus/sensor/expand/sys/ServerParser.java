/*
 * Decodes a byte frame with SysUtil.decodeProtocol and reads its payload and message type. It
 * returns true whenever decoding yields a protocol. No message type has a handler here, so no
 * callback is ever invoked. A null protocol, or any exception from the cast or the decoding, gives
 * false.
 */
package com.tj.cn.baseframework.bus.sensor.expand.sys;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;
import com.tj.cn.baseframework.bus.upload.base.Protocol;
import com.tj.cn.commonutils.utils.byteHelper.ExChange;

/**
 * @Description: SYS 同步解析器.
 */
class ServerParser extends MultiSensorStrategy {
    private static final String TAG = "ServerParser";

    private ExChange exChange = new ExChange(false);


    /**
     * 构造器.
     *
     * @param deviceKey 设备 Key
     * @param callback  回调接口
     */
    public ServerParser(String deviceKey, ParserCallback callback) {
        super(deviceKey, callback);
    }

    @Override
    public boolean parserFrame(Wrapper wrapper) {
        boolean parserSuccess = false;
        try {
            if (wrapper instanceof ByteWrapper) {
                //同步指令解析协议
                ByteWrapper recv = (ByteWrapper) wrapper;
                // The constructor accepts any ParserCallback, but this cast requires a
                // SysRateParserCallback; any other type throws here, and the frame is reported as
                // not parsed.
                SysRateParserCallback callback = (SysRateParserCallback) getCallback();

                // Returns null when the bytes do not form a protocol, which leaves parserSuccess
                // false.
                Protocol protocol = SysUtil.decodeProtocol(recv.getBytes());
                if (protocol != null) {
                    byte[] _content = protocol.ProtocolContent;
                    SysMessageType type = SysMessageType.fromInt(protocol.ProtocolType);
                    switch (type) {
                        default:
                            break;
                    }
                    // Any decoded protocol counts as parsed, whatever its type (fromInt gives NULL
                    // for an unknown one).
                    parserSuccess = true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "parse:" + e.getMessage());
        }
        return parserSuccess;
    }

}
