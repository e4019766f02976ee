/*
 * Stand-in for the board vendor's CAN/GPIO/UART SDK (com.cpdevice.cpcomm): the board itself, in
 * this process. Its CAN bus carries a frame sent by one connected protocol object to every other
 * connected one (not back to the sender), synchronously. Its GPIO lines keep a level per io id:
 * an output set to a level is heard by the inputs watched under the same id, on each change.
 * Nothing is answered by the board itself.
 */
package com.cpdevice.cpcomm.proto;

import com.cpdevice.cpcomm.common.GpioStatusListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class Board {

    /**
     * A connected protocol object on the CAN bus.
     */
    interface CanNode {
        void receive(int channel, int id, boolean idType, boolean remote, byte[] data);
    }

    private static final List<CanNode> canNodes = new CopyOnWriteArrayList<>();
    private static final Map<Integer, Boolean> levels = new ConcurrentHashMap<>();
    private static final Map<GpioStatusListener, Integer> inputs = new ConcurrentHashMap<>();

    private Board() {
    }

    static void attach(CanNode node) {
        canNodes.add(node);
    }

    static void detach(CanNode node) {
        canNodes.remove(node);
    }

    static void sendCan(CanNode from, int channel, int id, boolean idType, boolean remote, byte[] data) {
        for (CanNode node : canNodes) {
            if (node != from) {
                node.receive(channel, id, idType, remote, data);
            }
        }
    }

    /**
     * Watches input ioId: listener hears its level now and on each change.
     */
    static void watch(int ioId, GpioStatusListener listener) {
        inputs.put(listener, ioId);
        listener.onGpioStatusReceive(ioId, level(ioId));
    }

    static void unwatch(GpioStatusListener listener) {
        inputs.remove(listener);
    }

    static void setLevel(int ioId, boolean level) {
        Boolean old = levels.put(ioId, level);
        if (old == null || old != level) {
            for (Map.Entry<GpioStatusListener, Integer> input : inputs.entrySet()) {
                if (input.getValue() == ioId) {
                    input.getKey().onGpioStatusReceive(ioId, level);
                }
            }
        }
    }

    private static boolean level(int ioId) {
        Boolean level = levels.get(ioId);
        return level != null && level;
    }
}
