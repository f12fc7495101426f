/*
 * A shared in-memory queue of relay messages, drained by one background ProtoLooper thread. init
 * must run before enqueueLog, next or remove, because it creates the list they lock on. It also
 * stores the sender and replaces any running looper. The looper peeks at the head with next, sends
 * its bytes, and removes it only after a zero result, so a failed message stays at the head and is
 * retried after the pause while later messages wait.
 */
package com.v2.clsdk.elk;

import com.google.protobuf.InvalidProtocolBufferException;
import com.v2.clsdk.common.CLLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 配备了发送线程的队列
 */

public class ProtoLogQueue {

    private static final String logTag = "ProtoLog";

    private static volatile ProtoLogQueue sInstance;

    //日志发送接口
    private static ILogSender sender;

    /**
     * At most one looper is kept; init stops the old one before starting a new one.
     */
    private static ProtoLooper looper;

    //日志队列
    private volatile List<RelayServerMessage.RelayMessage> logs;

    static public ProtoLogQueue getInstance() {
        if (sInstance == null) {
            synchronized (ProtoLogQueue.class) {
                if (sInstance == null) {
                    sInstance = new ProtoLogQueue();
                }
            }
        }
        return sInstance;
    }

    /**
     * Decodes the bytes back into a RelayMessage and logs its request id and network type;
     * malformed bytes are only printed, and null is ignored.
     */
    private static void parseAndLog(byte[] bytes) {
        if (bytes != null) {
            try {
                RelayServerMessage.RelayMessage deserialized = RelayServerMessage.RelayMessage.parseFrom(bytes);
                CLLog.i(logTag, String.format("id:%s,nt:%s", deserialized.getDeviceLog().getRequestid(), deserialized.getDeviceLog().getNetwork()));
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
    }

    //入队
    public void enqueueLog(RelayServerMessage.RelayMessage log) {
        synchronized (this.logs) {
            this.logs.add(log);
            CLLog.d(logTag, String.format("add log, mLogs size = %s", logs.size()));
        }
    }

    //初始化
    public void init(ILogSender logSender) {
        logs = new ArrayList<>();
        sender = logSender;
        if (looper != null) {
            looper.stopLoop();
        }
        looper = new ProtoLooper();
        looper.start();
    }

    //提取出一个
    public RelayServerMessage.RelayMessage next() {
        // The head is returned without removing it, so it stays queued until a send succeeds; an
        // empty queue gives null.
        synchronized (this.logs) {
            if (this.logs.isEmpty()) {
                return null;
            }
            return this.logs.get(0);
        }
    }

    /**
     * Removes the first element equal to log; a null log or one already gone is ignored.
     */
    public void remove(Object log) {
        if (log == null) {
            return;
        }
        synchronized (this.logs) {
            if (this.logs.isEmpty()) {
                return;
            }
            if (this.logs.contains(log)) {
                this.logs.remove(log);
                CLLog.d(logTag, String.format("remove log, mLogs size = %s", logs.size()));
            }
        }
    }

    //日志发送线程类
    public static class ProtoLooper extends Thread {
        private static final String logTag = "ProtoLooper";
        private static final int retryDelayMs = 1000;
        private static final int sendIntervalMs = 500;
        private volatile boolean stopped = false;
        private Random random = new Random();

        /**
         * Runs until stopLoop is called or the sender is null, and both are checked only at the
         * top of each pass.
         */
        void loop() {
            while (!stopped && sender != null) {
                RelayServerMessage.RelayMessage relayMessage = ProtoLogQueue.getInstance().next();

                if (relayMessage != null) {
                    byte[] logBytes = relayMessage.toByteArray();

                    int sendResult = sender.sendLog(logBytes);

                    // Zero means success; any other result leaves the message at the head for the
                    // next pass.
                    if (sendResult == 0) {
                        ProtoLogQueue.getInstance().remove(relayMessage);
                    }

                    //每次发送后让线程休息一段时间
                    try {
                        // A 500 ms pause after every attempt, whether it succeeded or failed, caps
                        // sending at about two messages per second.
                        Thread.sleep(sendIntervalMs);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    //空则随机停止10秒内的时间
                    try {
                        // Waits a random whole number of seconds from 0 to 9, given in ms; for
                        // example, nextInt returning 3 gives 3000 ms, and 0 polls again at once.
                        int sleepSeconds = 1000 * random.nextInt(10);
                        Thread.sleep((long) (sleepSeconds));
                    } catch (InterruptedException e) {
                        // An interrupt is only logged; the loop goes on and rechecks the stopped
                        // flag.
                        CLLog.e(logTag, "InterruptedException");
                    }
                }
            }
        }

        @Override
        public void run() {
            loop();
        }
        /**
         * The flag is volatile, so the looper thread sees the change at its next check.
         */
        public void stopLoop() {
            this.stopped = true;
        }
    }
}
