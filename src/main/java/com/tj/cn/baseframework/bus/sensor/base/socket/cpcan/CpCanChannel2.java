/*
 * Runs a CAN channel through the cpcomm CPV1Protocol over an SPI device node paired with a GPIO
 * value file. It keeps the same lifecycle as the proxy-based channel. beforeConnect reads the
 * channel number, and process connects at 250 kbit/s and forwards received payloads to onReceive
 * as CanWrapper frames. send writes CanWrapper frames out, and afterDisConnect disconnects and
 * drops the protocol. send needs both the protocol from process and the channel from
 * beforeConnect.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.cpcan;

import com.cpdevice.cpcomm.common.CPCanFilterStruct;
import com.cpdevice.cpcomm.common.CPCanFrameRxListener;
import com.cpdevice.cpcomm.datalink.CPV1DataLink;
import com.cpdevice.cpcomm.port.SpiPort;
import com.cpdevice.cpcomm.proto.CPV1Protocol;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.baseframework.bus.sensor.base.datasource.TransChannel;
import com.tj.cn.baseframework.bus.sensor.base.socket.can.CANInterface;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.CanWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.WrapperMethod;

public class CpCanChannel2 extends TransChannel {

    private static final String TAG = "CpCanChannel";
    private static final String SPRING_SPI2_0 = "/dev/spidev2.0";
    private static final String SPRING_SPI_DATA_IND = "/sys/class/gpio/gpio243/value";

    private CANInterface canInterface;
    private CPV1Protocol mCPVxProtocol;

    @Override
    public void process() {

        try {
            // The SPI port, data link and protocol are created fresh on each call. The port and
            // data link are only held locally and handed to connect.
            SpiPort mSpi = new SpiPort(SPRING_SPI2_0, SPRING_SPI_DATA_IND, true);
            CPV1DataLink mCPVxDataLink = new CPV1DataLink();
            mCPVxProtocol = new CPV1Protocol();

            CPCanFilterStruct[] m1 = new CPCanFilterStruct[2];
            m1[0] = new CPCanFilterStruct(0x100L, 0x7FFL, false, false);
            m1[1] = new CPCanFilterStruct(0x101L, 0x7FFL, false, false);

            CPCanFilterStruct[] m2 = new CPCanFilterStruct[2];
            m2[0] = new CPCanFilterStruct(0x200L, 0x7FFL, false, false);
            m2[1] = new CPCanFilterStruct(0x201L, 0x7FFL, false, false);

            mCPVxProtocol.setCanFrameRxListener(new CPCanFrameRxListener() {
                @Override
                public void onReceive(int channel, int id, boolean idType, boolean remote, int dlc, byte[] canpack) {
                    // payload starts after an 8-byte header
                    if (canpack == null || dlc < 0 || canpack.length < 8 || dlc > canpack.length - 8) {
                        // Reached for a null buffer, a negative dlc, a buffer shorter than the
                        // header, or a dlc that overruns the bytes after it. For example, a
                        // 16-byte canpack with dlc 9 fails the check 9 > 16 - 8.
                        return;
                    }
                    // Copies exactly dlc bytes starting at offset 8, so a 16-byte canpack with dlc
                    // 8 yields its bytes 8 to 15 as the wrapper's data.
                    byte[] data = new byte[dlc];
                    System.arraycopy(canpack, 8, data, 0, dlc);
                    CanWrapper frame = new CanWrapper(WrapperMethod.CAN, id, data);
                    CpCanChannel2.this.onReceive(frame);
                }
            });
            // Both rate arguments are fixed at 250 kbit/s. The listener and the rate are both set
            // before connect is called with the data link and SPI port.
            mCPVxProtocol.setCANBaudrate(250 * 1000, 250 * 1000);
            mCPVxProtocol.connect(mCPVxDataLink, mSpi);

            onConnect();
        } catch (Exception e) {
            // Failures from opening the SPI port, configuring or connecting are reported through
            // onConnectFail instead of propagating.
            onConnectFail();
        }
    }

    @Override
    public void beforeConnect(ConnectionParam connection) {
        DeviceConnection con = connection.parser();

        String canName = con.getDevice();
        int baudrate = con.getBaudrate();

        canInterface = new CANInterface();
        // The device name must parse as a decimal integer, or beforeConnect throws
        // NumberFormatException.
        canInterface.setCanName(Integer.parseInt(canName));
        canInterface.setBaudrate(baudrate);

    }

    @Override
    public void afterDisConnect() {
        // Only the protocol is disconnected and cleared, so send reports sendFail until process
        // runs again.
        if (mCPVxProtocol != null) {
            mCPVxProtocol.disconnect();
            mCPVxProtocol = null;
        }
    }

    /**
     * Sends a standard-id data frame with the wrapper's id, dlc and data on the channel from
     * beforeConnect, then reports sendOk. Without a protocol, or with a non-CAN wrapper, it
     * reports sendFail.
     */
    @Override
    public void send(Wrapper frame) {

        if (mCPVxProtocol != null) {

            if (frame instanceof CanWrapper) {
                CanWrapper canFrame = (CanWrapper) frame;

                int channel = canInterface.getCanName();
                int id = canFrame.getCanId();
                boolean idType = false;
                int dlc = canFrame.getDlc();
                boolean remote = false;
                byte[] canpack = canFrame.getData();

                mCPVxProtocol.sendCanFrame(channel, id, idType, remote, dlc, canpack);


                sendOk();
            } else {
                sendFail();
            }

        } else {
            sendFail();

        }
    }
}
