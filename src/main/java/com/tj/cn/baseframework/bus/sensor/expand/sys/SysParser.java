/*
 * Decodes sync frames with SysUtil.decodeProtocol. For a Heart message it reads the whole payload
 * as the device ID and passes it to SysParserCallback.notifySysHeart. Other message types are
 * accepted without any action. Any decoded protocol returns true, and a null protocol returns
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

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * @Description: SYS 同步解析器.
 */
public class SysParser extends MultiSensorStrategy {
    private static final String TAG = "SysParser";

    private ExChange exChange = new ExChange(false);
    private SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss", Locale.SIMPLIFIED_CHINESE);

    /**
     * 构造器.
     *
     * @param deviceKey 设备 Key
     * @param callback  回调接口
     */
    public SysParser(String deviceKey, ParserCallback callback) {
        super(deviceKey, callback);
    }

    @Override
    public boolean parserFrame(Wrapper wrapper) {
        boolean parserSuccess = false;
        try {
            if (wrapper instanceof ByteWrapper) {
                //同步指令解析协议
                ByteWrapper recv = (ByteWrapper) wrapper;
                // Requires a SysParserCallback; a callback of another type, or a null one reaching
                // a Heart message, throws and is logged, and the method returns false.
                SysParserCallback callback = (SysParserCallback) getCallback();

                Protocol protocol = SysUtil.decodeProtocol(recv.getBytes());
                if (protocol != null) {
                    byte[] _content = protocol.ProtocolContent;
                    SysMessageType type = SysMessageType.fromInt(protocol.ProtocolType);
                    switch (type) {
                        case Heart:
                            //解析收到设备的ID
                            String DeviceId = exChange.BytestoString(_content, 0, _content.length, false);
                            callback.notifySysHeart(DeviceId);
                            break;

                    }
                    // Set after the switch, so every decoded type counts as parsed, not only
                    // Heart.
                    parserSuccess = true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "SysParser解析错误:" + e.getMessage());
        }
        return parserSuccess;
    }

}
