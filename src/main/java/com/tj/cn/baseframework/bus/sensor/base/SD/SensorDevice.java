/*
 * Runs one sensor device end to end. open sets the opened flag and connects the client with this
 * object as its callback. onConnect logs and, if the strategy has requests, starts a daemon poll
 * thread that writes them. onReceive joins the new bytes to the leftover buffer, cuts frames with
 * the strategy's search methods and parses each one. close clears the flag, interrupts the poller
 * and disconnects. The buffer is guarded by this object's lock, and the opened flag is shared with
 * the poll thread.
 */
package com.tj.cn.baseframework.bus.sensor.base.SD;

import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.TransChannel;
import com.tj.cn.baseframework.bus.sensor.base.logger.Logger;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.util.Arrays;

/**
 * A sensor device: its connection (client) and its parser (strategy). Bytes it receives are
 * buffered and cut into frames by the strategy; other wrappers go to the strategy as they are.
 * While connected it writes the strategy's requests, the looping ones once a poll period.
 * States, frames and streams are written through Logger.
 */
public class SensorDevice implements TransChannel.Callback {
    /**
     * Milliseconds the poll thread sleeps between passes.
     */
    public static final long POLL_PERIOD = 1000;
    /**
     * Bytes kept from input in which no frame header was found, so a header split across two
     * reads is still found.
     */
    private static final int KEEP_TAIL = 16;

    private final String deviceKey;
    private final AbsCommunication client;
    private final MultiSensorStrategy strategy;
    private final Logger logger = new Logger();
    /**
     * Unconsumed input carried between onReceive calls; it is only read and replaced inside the
     * synchronized block.
     */
    private byte[] buffer = new byte[0];
    /**
     * Kept only so that sendFail can log a wrapper.
     */
    private Wrapper lastWrite;
    /**
     * Volatile because the poll thread reads it to know when to stop.
     */
    private volatile boolean opened;
    /**
     * Replaced in startPolling only after the earlier thread has ended.
     */
    private Thread poller;

    public SensorDevice(String deviceKey, AbsCommunication client, MultiSensorStrategy strategy) {
        this.deviceKey = deviceKey;
        this.client = client;
        this.strategy = strategy;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public Object getConnection() {
        return client.getConnection();
    }

    public boolean isConnected() {
        return client.isConnected();
    }

    /**
     * Connects the client.
     */
    public void open() {
        // Set before connecting so that a poll loop started from onConnect sees it as true.
        opened = true;
        client.connect(this);
    }

    /**
     * Disconnects the client and stops polling.
     */
    public void close() {
        // Cleared first, then the interrupt wakes the poller from its sleep so it returns at once
        // instead of after up to a full period.
        opened = false;
        if (poller != null) {
            poller.interrupt();
        }
        client.disconnect();
        closed();
    }

    public void write(Wrapper wrapper) {
        lastWrite = wrapper;
        client.write(wrapper);
    }

    /**
     * True when newDevice connects elsewhere than this one.
     */
    public boolean checkChange(SensorDevice newDevice) {
        return !client.getConnection().getAddress().equals(newDevice.client.getConnection().getAddress());
    }

    /**
     * Takes newDevice's settings that can change without reconnecting; none here.
     */
    public void updataCommon(SensorDevice newDevice) {
    }

    public void connected() {
        state("connected");
    }

    public void disConnected() {
        state("disconnected");
    }

    public void failed(String tag, Wrapper wrapper) {
        state("failed " + tag + ": " + wrapper.display());
    }

    public void closed() {
        state("closed");
    }

    private void state(String msg) {
        logger.stateRecord(new SensorDeviceState(deviceKey, msg));
    }

    @Override
    public void onConnect() {
        connected();
        // No poll thread is started when the strategy has no requests or there is no strategy.
        if (strategy != null && !strategy.getRequests().isEmpty()) {
            startPolling();
        }
    }

    @Override
    public void onConnectFail() {
        state("connect failed");
    }

    @Override
    public void onError(String error) {
        state("error: " + error);
    }

    @Override
    public void onDisconnect() {
        disConnected();
    }

    @Override
    public void sendOk() {
    }

    @Override
    public void sendFail() {
        // Nothing to log before the first write.
        if (lastWrite != null) {
            failed("send", lastWrite);
        }
    }

    @Override
    public void onReceive(Wrapper wrapper) {
        // Without a parser, input is dropped.
        if (strategy == null) {
            return;
        }
        // Non-byte wrappers skip buffering and logging and go straight to the parser, whatever it
        // returns.
        if (!(wrapper instanceof ByteWrapper)) {
            strategy.parserFrame(wrapper);
            return;
        }
        byte[] bytes = ((ByteWrapper) wrapper).getBytes();
        logger.streamRecord(new SensorDeviceStream(deviceKey, bytes));
        // Serialises buffer updates; the stream log above runs outside the lock.
        synchronized (this) {
            byte[] joined = Arrays.copyOf(buffer, buffer.length + bytes.length);
            System.arraycopy(bytes, 0, joined, buffer.length, bytes.length);
            int cursor = 0;
            // Start of the tail kept when no header turns up; 0 when fewer than KEEP_TAIL bytes
            // are held.
            int rest = Math.max(0, joined.length - KEEP_TAIL);
            while (cursor < joined.length) {
                int header = strategy.searchHeader(joined, cursor);
                if (header < 0) {
                    // Drops everything before the tail, but never moves back before bytes already
                    // consumed as frames.
                    cursor = Math.max(cursor, rest);
                    break;
                }
                int end = strategy.searchEnd(joined, header);
                if (end < 0) {
                    // Keeps the partial frame from its header on so the next read can complete it;
                    // bytes before the header are dropped.
                    cursor = header;
                    break;
                }
                // For example, with 12 joined bytes, header 2 and end 8, bytes 2 to 7 form the
                // frame and scanning resumes at 8.
                byte[] frame = Arrays.copyOfRange(joined, header, end);
                logger.frameRecord(new SensorDeviceFrame(deviceKey, frame, true));
                ByteWrapper frameWrapper = new ByteWrapper();
                frameWrapper.setBytes(frame);
                // The result is ignored, so a rejected frame is still consumed.
                strategy.parserFrame(frameWrapper);
                // searchEnd must return an index past the header for the loop to advance.
                cursor = end;
            }
            // Whatever lies from cursor to the end becomes the buffer for the next call; with the
            // default strategy that is empty.
            buffer = Arrays.copyOfRange(joined, cursor, joined.length);
        }
    }

    private synchronized void startPolling() {
        // A reconnect while the old poller still runs keeps it instead of starting a second one.
        if (poller != null && poller.isAlive()) {
            return;
        }
        poller = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean first = true;
                // Ends when close clears opened or the client reports it is disconnected, and a
                // later onConnect then starts a new thread.
                while (opened && client.isConnected()) {
                    for (RequestWrapper request : strategy.getRequests().values()) {
                        // Every request goes out on the first pass; after that only the looping
                        // ones do.
                        if (first || request.isLoop()) {
                            write(request.getWrapper());
                        }
                    }
                    first = false;
                    try {
                        Thread.sleep(POLL_PERIOD);
                    } catch (InterruptedException e) {
                        // An interrupt from close ends the thread.
                        return;
                    }
                }
            }
        }, deviceKey + "-poll");
        // A daemon so that it does not keep the process alive.
        poller.setDaemon(true);
        poller.start();
    }
}
