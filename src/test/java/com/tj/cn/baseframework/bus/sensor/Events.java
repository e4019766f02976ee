/*
 * Collects TransChannel callbacks on one queue so tests can wait for them in order. Connection
 * events arrive as fixed strings and received data as the Wrapper itself. next, expect and bytes
 * all take from that queue with a 5 s wait per poll. within5s gives any condition the same limit.
 */
package com.tj.cn.baseframework.bus.sensor;

import static org.junit.Assert.assertEquals;

import com.tj.cn.baseframework.bus.sensor.base.datasource.TransChannel;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Records what a channel reports: event names as strings, received wrappers as they are.
 */
public class Events implements TransChannel.Callback {
    private final BlockingQueue<Object> queue = new LinkedBlockingQueue<>();

    /** Polls condition for up to 5 s; its last answer. */
    public static boolean within5s(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        // The condition is asked once more after the loop, so one that turns true during the last
        // sleep still counts.
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        return condition.call();
    }

    /** The next report, waiting up to 5 s (null when none came). */
    public Object next() throws InterruptedException {
        return queue.poll(5, TimeUnit.SECONDS);
    }

    /** Waits for the named event, skipping received data. */
    public void expect(String event) throws InterruptedException {
        Object got = next();
        // Data arriving before the event is discarded and lost to a later bytes call.
        while (got instanceof Wrapper) {
            got = next();
        }
        assertEquals(event, got);
    }

    /** The next n received bytes, however they were split. */
    public byte[] bytes(int n) throws InterruptedException {
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        // Each poll waits up to 5 s. The loop stops once n bytes are collected or a poll returns
        // null, so the result can be shorter than n, or longer when the last wrapper overshoots.
        // Event strings and non-byte wrappers are skipped.
        for (Object next = next(); next != null; next = got.size() < n ? next() : null) {
            if (next instanceof ByteWrapper) {
                got.write(((ByteWrapper) next).getBytes(), 0, ((ByteWrapper) next).getBytes().length);
            }
        }
        return got.toByteArray();
    }

    public void onConnect() { queue.add("connect"); }

    public void onConnectFail() { queue.add("connectFail"); }

    public void onError(String error) { queue.add("error"); }

    public void onDisconnect() { queue.add("disconnect"); }

    public void onReceive(Wrapper wrapper) { queue.add(wrapper); }

    public void sendOk() { queue.add("sendOk"); }

    public void sendFail() { queue.add("sendFail"); }
}
