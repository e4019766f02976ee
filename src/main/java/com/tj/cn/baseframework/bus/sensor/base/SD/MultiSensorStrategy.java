/*
 * The base for device parsers. SensorDevice calls searchHeader and then searchEnd to cut its
 * buffered bytes into frames and passes each frame to parserFrame. Subclasses override the two
 * search methods for framed protocols. Requests registered here are what SensorDevice writes after
 * it connects.
 */
package com.tj.cn.baseframework.bus.sensor.base.SD;

import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A device's parser: it cuts buffered bytes into frames [searchHeader, searchEnd) and parses
 * each frame. By default all buffered bytes make one frame.
 */
public abstract class MultiSensorStrategy {
    private final String deviceKey;
    private final ParserCallback callback;
    /**
     * A concurrent map because SensorDevice's poll thread iterates it. Registering under an
     * existing tag replaces that request.
     */
    private final Map<String, RequestWrapper> requests = new ConcurrentHashMap<>();

    public MultiSensorStrategy(String deviceKey, ParserCallback callback) {
        this.deviceKey = deviceKey;
        this.callback = callback;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public ParserCallback getCallback() {
        return callback;
    }

    protected void registerRequest(String tag, RequestWrapper wrapper) {
        requests.put(tag, wrapper);
    }

    public Map<String, RequestWrapper> getRequests() {
        return requests;
    }

    /**
     * Parses one frame; false when it is not one of this sensor's frames.
     */
    public abstract boolean parserFrame(Wrapper wrapper);

    /**
     * The index of the next frame's first byte at or after judgeCursor, or -1.
     */
    public int searchHeader(byte[] buffer, int judgeCursor) {
        // By default the frame starts right at the cursor; with a 10-byte buffer and cursor 0 this
        // gives header 0 and end 10.
        return judgeCursor < buffer.length ? judgeCursor : -1;
    }

    /**
     * The index just past the frame that starts at headerCursor, or -1 while it is incomplete.
     */
    public int searchEnd(byte[] buffer, int headerCursor) {
        // Never -1 by default, so nothing is held back waiting for more input and the buffer ends
        // empty.
        return buffer.length;
    }
}
