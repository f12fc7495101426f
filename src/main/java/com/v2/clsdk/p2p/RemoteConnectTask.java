/*
 * Handles one incoming P2P connection on its own thread. processCommand reads a 4-byte command
 * word, then a fixed payload for the camera time command (8 bytes) or the stub status command (4
 * bytes), or a length-prefixed text message for the live control ack. The result is broadcast as a
 * CameraMessageInfo keyed by the last 18 characters of the peer id. That broadcast is skipped for
 * a short header and for the live control ack, whose text goes to MessageProcessor instead. Each
 * read waits up to 30 seconds.
 */
package com.v2.clsdk.p2p;

import com.arcsoft.p2p.P2PWrapper;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.UtilException;
import com.v2.clsdk.utils.BytesCodec;
import com.v2.clsdk.xmpp.MessageProcessor;
import com.v3.clsdk.CLMessageManager;
import com.v3.clsdk.model.CameraMessageInfo;
import com.v3.clsdk.p2p.ConfigMessage;
import com.v3.clsdk.p2p.PeerMessage;
import com.v3.clsdk.protocol.OnCameraMessageListener;
import com.v3.clsdk.session.LogonSession;

import java.io.ByteArrayOutputStream;

class RemoteConnectTask {

    /**
     * Size of the reusable receive buffer; longer messages are read in pieces no larger than this.
     */
    private static final int RECV_CHUNK_SIZE = 8192;

    private String fullPeerId;
    private String shortPeerId;
    private long connectionId;

    /**
     * When nothing is parsed, command stays 0 and value stays null, and these defaults are still
     * broadcast.
     */
    private int command;
    private Object value;

    public RemoteConnectTask(String fullPeerId, long connectionId) {
        this.fullPeerId = fullPeerId;
        // Needs at least 18 characters, which P2PCallbackHandler checks first; a 25-character id
        // keeps its final 18.
        this.shortPeerId = fullPeerId.substring(fullPeerId.length() - 18);
        this.connectionId = connectionId;
    }

    private void receiveMessage(P2PWrapper wrapper, long connectionId) throws UtilException {
        byte[] buf0 = wrapper.RecvData(connectionId, 4, 30000);
        String errMsg;
        // The 4-byte header carries the payload length. A null read gives 0 and, like any
        // non-positive length, is treated as a failure.
        int imageSize = buf0 == null ? 0 : (int) BytesCodec.bytesToLong(buf0);
        if (imageSize > 0) {
            CLLog.d("ProcessRemoteConnectTask", String.format("receive msg size OK, srcId=%s, imageSize=%s", shortPeerId, imageSize));
            byte[] buf1 = receiveFully(wrapper, connectionId, imageSize, 30000);
            if (buf1 != null) {
                // Exactly imageSize bytes are turned into text and passed to the same path that
                // handles text from CBHandleMessageEvent.
                String msg = BytesCodec.bytesToString(buf1, 0, imageSize);
                CLLog.d("ProcessRemoteConnectTask", "receive msg:" + msg);
                //receive message,process it
                MessageProcessor.processCommonMessage(msg, fullPeerId, "ProcessRemoteConnectTask");
                return;
            } else {
                errMsg = "receive msg data failed";
            }
        } else {
            errMsg = "receive msg failed, srcId=" + shortPeerId;
        }
        // Failures are only logged; nothing is broadcast for this message.
        CLLog.d("ProcessRemoteConnectTask", errMsg);
    }

    private static byte[] receiveFully(P2PWrapper wrapper, long connectionId, int size, int timeout) throws UtilException {
        // For example, size 20000 gives an 8192-byte buffer read as 8192, 8192 and 3616 bytes.
        // Smaller sizes get a buffer of exactly that size.
        byte[] chunk = new byte[Math.min(size, RECV_CHUNK_SIZE)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
        // One deadline covers the whole message, so each read gets only the time left rather than
        // the full timeout.
        long deadline = System.currentTimeMillis() + timeout;
        int remaining = size;
        while (remaining > 0) {
            int wait = (int) (deadline - System.currentTimeMillis());
            if (wait <= 0) {
                return null;
            }
            int n = Math.min(remaining, chunk.length);
            // A failed piece discards everything gathered so far, so callers get the whole message
            // or null.
            if (!wrapper.RecvDataWithBuf(connectionId, chunk, n, wait)) {
                return null;
            }
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    private void processCommand() {

        CLLog.d("ProcessRemoteConnectTask", String.format("doInBackground, srcId=[%s]", shortPeerId));
        String result = "can not recv data";
        P2PWrapper wrapper = LogonSession.getInstance().getP2pWrapper();

        try {
            // A null header means nothing arrived within 30 seconds. That case is logged and still
            // reaches the broadcast with command 0.
            byte[] buf0 = wrapper.RecvData(connectionId, 4, 30000);
            if (buf0 == null) {
                CLLog.w("ProcessRemoteConnectTask", result);
            } else if (buf0.length < 4) {
                String msg = "received invalid length data: " + buf0.length;
                CLLog.w("ProcessRemoteConnectTask", msg);
                // A short header returns without broadcasting anything.
                return;
            } else {
                // If a payload read below fails, value stays null and the broadcast carries only
                // the command.
                command = (int) BytesCodec.bytesToLong(buf0);
                if (command == PeerMessage.UserCmd.CMD_CameraUploadStatus) {
                    result = "camera update status command";
                    CLLog.d("ProcessRemoteConnectTask", result);
                } else if (command == PeerMessage.UserCmd.CMD_PushIPCameraTime) {
                    CLLog.d("ProcessRemoteConnectTask", "push camera time command");
                    byte[] cmd = new byte[8];
                    if (wrapper.RecvDataWithBuf(connectionId, cmd, cmd.length, 30000)) {
                        ConfigMessage.PushCameraTime pushCameraTime = new ConfigMessage.PushCameraTime();
                        pushCameraTime.parse(cmd);
                        value = pushCameraTime.getTimestamp();
                        result = "camera time: " + value;
                        CLLog.d("ProcessRemoteConnectTask", result);
                    }

                } else if (command == PeerMessage.UserCmd.CMD_PushStubStatus) {
                    CLLog.d("ProcessRemoteConnectTask", "push stub status command");
                    // Read corresponding length based on command ID
                    byte[] cmd = new byte[4];
                    if (wrapper.RecvDataWithBuf(connectionId, cmd, cmd.length, 30000)) {
                        ConfigMessage.PushStubStatus stubStatus = new ConfigMessage.PushStubStatus();
                        stubStatus.parse(cmd);
                        value = stubStatus.getStatus();
                        result = "Stub status: " + value;
                        CLLog.d("ProcessRemoteConnectTask", result);
                    }

                } else if (command == PeerMessage.UserCmd.CMD_P2PLiveCtrlAck) {
                    CLLog.d("ProcessRemoteConnectTask", "receive camera liveCtrl P2P command");
                    receiveMessage(wrapper, connectionId);
                    // Returns before the broadcast; this command's content reaches listeners
                    // through MessageProcessor instead.
                    return;
                } else {
                    result = "unknown command: " + command;
                    CLLog.w("ProcessRemoteConnectTask", result);
                }
            }
        } catch (Exception e) {
            // An exception ends the reads but not the method, so the broadcast below still runs
            // with whatever was parsed.
            CLLog.info("ProcessRemoteConnectTask", e, "process remove connect error");
        }

        CLMessageManager.getInstance().notifyCameraMessage(OnCameraMessageListener.MessageType.CameraMessage,
                new CameraMessageInfo(shortPeerId, command, value));
    }

    public void start() {
        // Each task gets a new named thread, and start() returns immediately.
        new Thread(new Runnable() {

            @Override
            public void run() {
                processCommand();
            }
        }, "ProcessRemoteConnectThread").start();

    }
}
