/*
 * Decodes TCP sync frames with SysUtil.decodeProtocol. For a Heart message the payload holds a
 * four-byte ID length, that many ID bytes and a four-byte state, and these go to
 * TcpSysParserCallback.notifySysHeart. Any decoded protocol returns true. A null protocol, or an
 * exception while reading, returns false.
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
 * @Description: TcpSysParser 同步解析器.
 */
public class TcpSysParser extends MultiSensorStrategy {
    private static final String TAG = "TcpSysParser";

    private ExChange exChange = new ExChange(false);
    /**
     * 构造器.
     *
     * @param deviceKey 设备 Key
     * @param callback  回调接口
     */
    public TcpSysParser(String deviceKey, ParserCallback callback) {
        super(deviceKey, callback);
    }

    @Override
    public boolean parserFrame(Wrapper wrapper) {
        boolean parserSuccess = false;
        try {
            if (wrapper instanceof ByteWrapper) {
                //同步指令解析协议
                byte[] recv = ((ByteWrapper) wrapper).getBytes();
                TcpSysParserCallback callback = (TcpSysParserCallback) getCallback();

                Protocol protocol = SysUtil.decodeProtocol(recv);
                if (protocol != null) {
                    byte[] _content = protocol.ProtocolContent;
                    SysMessageType type = SysMessageType.fromInt(protocol.ProtocolType);
                    switch (type) {
                        case Heart:
                            //解析收到设备id长度
                            int index = 0;
                            // Layout example: an ID length of 3 puts the ID at bytes 4 to 6 and
                            // the state at bytes 7 to 10, so the payload needs at least 11 bytes;
                            // a shorter one throws and is logged.
                            int idLength = exChange.BytestoInt(_content, index);
                            index += 4;
                            //解析收到设备id
                            String DeviceId = exChange.BytestoString(_content, index, idLength, false);
                            //解析设备心跳状态
                            index += idLength;
                            // The state is read after the ID, at offset 4 + idLength, which is why
                            // index must advance past the ID first.
                            int heart_state = exChange.BytestoInt(_content, index);
                            callback.notifySysHeart(DeviceId, heart_state);
                            break;
                    }
                    // Non-Heart types also count as parsed.
                    parserSuccess = true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "SysParser解析错误:" + e.getMessage());
        }
        return parserSuccess;
    }

}
