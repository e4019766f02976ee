/*
 * Runs MqttServer end to end against a local mosquitto broker, with a plain Paho client as the
 * remote peer. setUp fixes the NTP time so the signed login is repeatable and writes the password
 * file with mosquitto_passwd. It then starts the broker, waits until its port accepts connections,
 * and binds MqttService through Robolectric. Tests wait with awaitTrue on callback lists, the
 * broker's log and the per-key State log. tearDown releases everything in reverse order and resets
 * the time.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.mqtt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.tj.cn.baseframework.bus.sensor.base.logger.Logger;
import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.baseframework.bus.sensor.base.socket.mqtt.sign.SignInfo;
import com.tj.cn.baseframework.bus.sensor.base.socket.mqtt.sign.TJKJSign;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * MqttServer against a mosquitto broker started here on a free 127.0.0.1 port; the broker takes
 * only the signed login (password file) and the test's peer client.
 */
@RunWith(RobolectricTestRunner.class)
public class MqttServerTest {
    private static final String PRODUCT = "P01";
    private static final String DEVICE = "rig-7";
    private static final String PSK = "psk-secret";

    private File dir;
    private File log;
    private int port;
    private Process broker;
    private ServiceController<MqttService> service;
    private MqttServer server;
    private MqttClient peer;

    @Before
    public void setUp() throws Exception {
        // The signed user name contains the current NTP time, so fixing it makes the sign computed
        // here match the login the server presents.
        NTP.updateTimeMills(1700000000000L);
        SignInfo sign = new TJKJSign().sign(PRODUCT, DEVICE, PSK);
        dir = Files.createTempDirectory("mosquitto").toFile();
        File passwd = new File(dir, "passwd");
        // -c creates the password file holding the signed login. The second call omits -c, so the
        // peer is added and the first entry kept.
        run("mosquitto_passwd", "-c", "-b", passwd.getPath(), sign.getUsername(), sign.getPassword());
        run("mosquitto_passwd", "-b", passwd.getPath(), "peer", "peer-pw");
        // The port comes from a socket that is closed again, leaving it for the broker to bind.
        port = freePort();
        File conf = new File(dir, "mosquitto.conf");
        log = new File(dir, "log");
        // No anonymous clients and no persistence. connection_messages puts each login into the
        // log file the test reads, and user names the current user for the broker to run as.
        String text = "listener " + port + " 127.0.0.1\nallow_anonymous false\npassword_file " + passwd
                + "\npersistence false\nlog_dest file " + log + "\nconnection_messages true\nuser "
                + System.getProperty("user.name") + "\n";
        Files.write(conf.toPath(), text.getBytes(StandardCharsets.UTF_8));
        File out = new File(dir, "out");
        broker = new ProcessBuilder("mosquitto", "-c", conf.getPath())
                .redirectErrorStream(true).redirectOutput(out).start();
        // The alive check inside the poll fails at once with the broker's output if the broker has
        // exited, instead of waiting out the 5 s.
        awaitTrue("broker listens", () -> {
            assertTrue(read(out), broker.isAlive());
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress("127.0.0.1", port), 200);
                return true;
            } catch (Exception e) {
                return false;
            }
        });

        // bound the way Android binds it: the app's MqttService, created by the host, answers onBind
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MqttService.class);
        service = Robolectric.buildService(MqttService.class, intent).create();
        // Registers the created service's binder, so binding to MqttService returns it.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MqttService.class), service.get().onBind(intent));
    }

    @After
    public void tearDown() throws Exception {
        // The server is closed first and the main looper idled so work posted by close runs before
        // the service is destroyed.
        if (server != null) {
            server.close();
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (peer != null && peer.isConnected()) {
            peer.disconnect();
        }
        if (service != null) {
            service.destroy();
        }
        // The broker is stopped and awaited before its files are deleted. dir holds only files, so
        // one pass of deletes empties it.
        broker.destroy();
        broker.waitFor();
        NTP.updateTimeMills(0);
        for (File f : dir.listFiles()) {
            f.delete();
        }
        dir.delete();
    }

    /**
     * Fails with the command line as the message unless the process exits with 0.
     */
    private static void run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        assertEquals(String.join(" ", cmd), 0, p.waitFor());
    }

    /**
     * Binds port 0 and closes the socket, returning a port nothing listened on at that moment.
     */
    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return s.getLocalPort();
        }
    }

    /** Polls cond for up to 5 s, running what the main looper was handed meanwhile. */
    private static void awaitTrue(String what, BooleanSupplier cond) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (!cond.getAsBoolean()) {
            // fail throws, which is what ends the loop on timeout.
            if (System.currentTimeMillis() > deadline) {
                fail("timed out: " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private String read(File file) {
        try {
            // A missing or unreadable file reads as "", so a poll just sees no match yet.
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reads Logger's DIR by reflection so the path is the same one the State log for key is
     * written under.
     */
    private File stateLog(String key) throws Exception {
        Field dirField = Logger.class.getDeclaredField("DIR");
        dirField.setAccessible(true);
        return new File(dirField.get(null) + "State/" + key + ".txt");
    }

    private MqttConnection connection(int brokerPort, String device, String psk) {
        return new MqttConnection("127.0.0.1:" + brokerPort, 1, PRODUCT, device, psk);
    }

    /** A callback that keeps "tag=data" of each success and "!tag" of each error. */
    private static MqttCallback recorder(final List<String> into) {
        return new MqttCallback() {
            @Override
            public void onSuccess(String tag, String data) {
                into.add(tag + "=" + data);
            }

            @Override
            public void onError(String tag, String errorMsg) {
                into.add("!" + tag);
            }
        };
    }

    @Test
    public void signedLoginPublishSubscribeAndLostLink() throws Exception {
        peer = new MqttClient("tcp://127.0.0.1:" + port, "peer", new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setUserName("peer");
        options.setPassword("peer-pw".toCharArray());
        peer.connect(options);
        final List<MqttMessage> seen = new CopyOnWriteArrayList<>();
        // The peer subscribes at QoS 2. A message reaches it at the lower of this and the publish
        // QoS.
        peer.subscribe("rig/out", 2, (topic, message) -> seen.add(message));

        // The key includes the port and names the State log read at the end of the test.
        String key = "MQTT_" + port;
        server = new MqttServer(key, connection(port, DEVICE, PSK));
        final List<String> out = new CopyOnWriteArrayList<>();
        final List<String> in = new CopyOnWriteArrayList<>();
        final List<String> told = new CopyOnWriteArrayList<>();
        server.bindSubject("ui", new MqttObserver() {
            @Override
            public void onSuccess(String tag) {
                told.add(tag);
            }

            @Override
            public void onError(String tag) {
                told.add("!" + tag);
            }
        });
        // asked before the link is up: written once it is
        server.subcribe("rig/out", recorder(out));
        server.subcribe("rig/in", recorder(in));
        server.publish("rig/out", "桩深 12.5 m");

        // The server's own subscription on rig/out brings its publish back to it. This shows that
        // the queued subscribe and publish both went out once connected.
        awaitTrue("own publish comes back", () -> out.contains("rig/out=桩深 12.5 m"));
        SignInfo sign = new TJKJSign().sign(PRODUCT, DEVICE, PSK);
        // Expected broker log fragment: the signed client id and user name, plus the connection
        // fields shown.
        String login = " as " + sign.getClientid() + " (p2, c0, k50, u'" + sign.getUsername() + "')";
        awaitTrue("broker logs the signed login", () -> read(log).contains(login));
        awaitTrue("peer gets the publish", () -> !seen.isEmpty());
        assertArrayEquals("桩深 12.5 m".getBytes(StandardCharsets.UTF_8), seen.get(0).getPayload());
        // QoS 1 arriving at a QoS 2 subscriber means the server published at QoS 1.
        assertEquals(1, seen.get(0).getQos());

        peer.publish("rig/in", "下钻".getBytes(StandardCharsets.UTF_8), 1, false);
        awaitTrue("peer's message reaches callback", () -> in.contains("rig/in=下钻"));
        // A received message also tells the subject, using the topic as the tag.
        awaitTrue("and the subject", () -> told.contains("rig/in"));

        server.unSubcribe("rig/in");
        // Used as a barrier: its return is taken to mean the unSubcribe issued before it has been
        // handled.
        server.publish("rig/out", "barrier");
        awaitTrue("unsubscribe done", () -> out.contains("rig/out=barrier"));
        peer.publish("rig/in", "late".getBytes(StandardCharsets.UTF_8), 1, false);
        peer.publish("rig/out", "after".getBytes(StandardCharsets.UTF_8), 1, false);
        // "late" was sent by the same peer before "after". Once "after" arrives, in staying at one
        // entry shows rig/in is no longer delivered.
        awaitTrue("later message", () -> out.contains("rig/out=after"));
        assertEquals(1, in.size());
        assertFalse(told.contains("!rig/in"));
        // The subject heard of rig/in exactly once and never of an error.
        assertEquals(1, told.stream().filter("rig/in"::equals).count());

        // Stopping the broker drops the link, and the State log under key must then record
        // "disconnected".
        broker.destroy();
        broker.waitFor();
        File state = stateLog(key);
        awaitTrue("lost link reported", () -> read(state).contains("disconnected"));
    }

    @Test
    public void checkDeviceOnlyForAnotherAddress() throws Exception {
        server = new MqttServer("MQTT_A", connection(port, DEVICE, PSK));
        int closed = freePort();
        MqttServer elsewhere = new MqttServer("MQTT_B", connection(closed, DEVICE, PSK));
        MqttServer otherKey = new MqttServer("MQTT_C", connection(port, "rig-8", "psk-other"));
        try {
            // checkDevice is true only for a different address. The same address with another
            // device and key gives false.
            assertTrue(server.checkDevice(elsewhere));
            assertTrue(elsewhere.checkDevice(server));
            assertFalse(server.checkDevice(otherKey));
            // the broker refuses an unknown login, and nothing listens at the other address
            File refused = stateLog("MQTT_C");
            File failed = stateLog("MQTT_B");
            // MQTT_C reaches the broker but its login is not in the password file; nothing listens
            // at MQTT_B's port. Both log the same connect error text.
            awaitTrue("refused login reported", () -> read(refused).contains("error: MQTT连接失败"));
            awaitTrue("no broker reported", () -> read(failed).contains("error: MQTT连接失败"));
            // An empty key leads to a different State entry, "connect failed".
            MqttServer unsigned = new MqttServer("MQTT_D", connection(port, DEVICE, ""));
            File unsignedState = stateLog("MQTT_D");
            awaitTrue("no key reported", () -> read(unsignedState).contains("connect failed"));
            unsigned.close();
        } finally {
            // server is closed in tearDown; the other two are closed here.
            elsewhere.close();
            otherKey.close();
        }
    }
}
