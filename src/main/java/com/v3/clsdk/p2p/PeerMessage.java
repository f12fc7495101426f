/*
 * Peer messages and their command codes. PTZCtrlMessage has an 8-byte header followed by a
 * variable-length text body, and GetImageRequest is a fixed 12-byte request. UserCmd holds the
 * command words; GetImageRequest and MessageDef.HolePunchMessage each default to one of them.
 */
package com.v3.clsdk.p2p;

import com.v2.clsdk.common.utils.ByteUtils;
import com.v2.clsdk.common.utils.UtilException;

import java.io.UnsupportedEncodingException;

@SuppressWarnings("unused")
public class PeerMessage {

    private PeerMessage() {

    }

    public static class PTZCtrlMessage implements P2PMessage {
        
        public int cmdType;
        public int cmdLen;
        public String message;
        
        public PTZCtrlMessage() {}
        
        public PTZCtrlMessage(int cmdType, String message) {
            this.cmdType = cmdType;
            this.message = message;
        }
        
        @Override
        public byte[] getBytes() throws UtilException, UnsupportedEncodingException {
            // cmdLen is recomputed from message on every call, overwriting any earlier value. The
            // buffer is an 8-byte header (cmdType, cmdLen) followed by the UTF-8 text; for
            // example, "up" gives a 10-byte buffer with cmdLen 2. message must not be null.
            cmdLen = message.getBytes("UTF-8").length;
            byte[] buffer = new byte[8 + cmdLen];
            
            System.arraycopy(ByteUtils.integerToFourBytes(cmdType), 0, buffer, 0, 4);
            System.arraycopy(ByteUtils.integerToFourBytes(cmdLen), 0, buffer, 4, 4);
            System.arraycopy(message.getBytes("UTF-8"), 0, buffer, 8, message.getBytes("UTF-8").length);
            
            return buffer;
        }
        
        @Override
        public void parse(byte[] content) throws UtilException {
            
            byte[] tmpValue = new byte[5];
            
            // content must hold at least 8 bytes for the two header copies, or arraycopy throws.
            System.arraycopy(content, 0, tmpValue, 0, 4);
            cmdType = (int) ByteUtils.fourBytesToLong(tmpValue);
            
            System.arraycopy(content, 4, tmpValue, 0, 4);
            cmdLen = (int) ByteUtils.fourBytesToLong(tmpValue);
            // A negative or too-large declared length is clamped to the bytes after the header.
            // For example, a 20-byte content that declares cmdLen 50 ends with cmdLen 12.
            if (cmdLen < 0 || cmdLen > content.length - 8) {
                cmdLen = Math.max(0, content.length - 8);
            }
            
            message = ByteUtils.byteArrayToString(content, 8, cmdLen - 1);
        }
    }
    
    public static class GetImageRequest implements P2PMessage {
        public static final int fixedsize = 12;
        
        private int reserved1 = 4;
        private int reserved2 = -1;
        private int command = UserCmd.CMD_GetStreamImage;

        @Override
        public byte[] getBytes() throws UtilException {
            byte[] buffer = new byte[fixedsize];

            // The wire order differs from the field declarations: command is written first, then
            // reserved1 and reserved2.
            System.arraycopy(ByteUtils.integerToFourBytes(command), 0, buffer, 0, 4);
            System.arraycopy(ByteUtils.integerToFourBytes(reserved1), 0, buffer, 4, 4);
            System.arraycopy(ByteUtils.integerToFourBytes(reserved2), 0, buffer, 8, 4);
            
            return buffer;
        }

        @Override
        public void parse(byte[] content) {
        }

    }
    
    /**
     * Command codes shared by the message classes and written as 32-bit words.
     */
    public static class UserCmd {
        public static final int CMD_SetDeviceConfiguration = 1793;
        public static final int CMD_PushStubStatus = 1813;
        public static final int CMD_PushIPCameraTime = 1819;
        public static final int CMD_GetStreamImage = 0xd100;           //相机取图请求
        public static final int CMD_GetStreamImage_Rec = 0xd101;       //相机取图请求结果应答    
        public static final int CMD_P2PLiveCtrl = 0xd200;   //通知相机启动P2P直播
        public static final int CMD_P2PLiveCtrlAck = 0xd201;   //相机通知应答也已经准备好了，可以直播
        public static final int CMD_CameraUploadStatus = 0x07e5;    //相机升级状态变化通知
    }
}
