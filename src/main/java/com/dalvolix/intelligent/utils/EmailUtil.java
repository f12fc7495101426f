/*
 * For each sendEmail call, the sender is read and a job is queued on one background thread. The
 * job gets a socket-backed sender from getProtocolSmtp, builds the text with message and sends it.
 * A Handler posts true or false back to whichever listener is set when the result arrives. Host
 * and port are looked up again for every message, so a changed setting takes effect on the next
 * send.
 */
package com.dalvolix.intelligent.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.utils.email.MyLog;
import com.dalvolix.intelligent.utils.email.SendResultListener;
import com.dalvolix.intelligent.utils.email.abstracts.AbstractProtocolSmtp;
import com.dalvolix.intelligent.utils.email.interfaces.IEmailFactory;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends plain-text mail over SMTP in the background and reports the result on the main thread.
 * The server is a setting: strings smtp_host, smtp_port and smtp_from, which the saved settings
 * smtpHost and smtpPort override.
 */
public class EmailUtil implements IEmailFactory {
    private static final String TAG = "EmailUtil";
    /**
     * Created lazily in getInstance, under the class lock.
     */
    private static EmailUtil instance;

    /**
     * A single thread sends messages one at a time, in the order sendEmail was called.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read on the main thread when a result is delivered, not when the message is queued. A
     * listener set in between receives the results of earlier sends.
     */
    private SendResultListener listener;

    public static synchronized EmailUtil getInstance() {
        if (instance == null) instance = new EmailUtil();
        return instance;
    }

    public void setOnSendResultListener(SendResultListener listener) {
        this.listener = listener;
    }

    @Override
    public AbstractProtocolSmtp getProtocolSmtp() {
        final Context context = AApplication.getInstance();
        final String host = setting(context, "smtpHost", R.string.smtp_host);
        // A port that is not a number makes parseInt throw NumberFormatException inside the
        // background job. That job reports it as a failure.
        final int port = Integer.parseInt(setting(context, "smtpPort", R.string.smtp_port));
        return new AbstractProtocolSmtp() {
            @Override
            protected Socket connect() throws IOException {
                Socket socket = new Socket();
                // The connect attempt gives up after 10000 ms, and the read timeout below makes a
                // stalled server fail rather than block the one sending thread for good.
                socket.connect(new InetSocketAddress(host, port), 10000);
                socket.setSoTimeout(10000);
                return socket;
            }
        };
    }

    public void sendEmail(final String to, final String subject, final String body) {
        // Read on the caller's thread, and only from the resource; saved settings do not change
        // the sender.
        final String from = AApplication.getInstance().getString(R.string.smtp_from);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean sent;
                try {
                    getProtocolSmtp().send(from, to, message(from, to, subject, body));
                    sent = true;
                } catch (IOException | RuntimeException e) {
                    MyLog.e(TAG, "send failed: " + e);
                    sent = false;
                }
                final boolean ok = sent;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With no listener set, the result is dropped.
                        if (listener == null) return;
                        if (ok) listener.onSuccess();
                        else listener.onFailure();
                    }
                });
            }
        });
    }

    private static String message(String from, String to, String subject, String body) {
        // The subject becomes an encoded word so that non-ASCII text survives. "Hi" is bytes 0x48
        // 0x69, which encode to "SGk=", giving "=?UTF-8?B?SGk=?=". NO_WRAP keeps it on one header
        // line.
        String encodedSubject = Base64.encodeToString(subject.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        // Each header ends in CRLF, and the empty line marks where the body starts. The body is
        // appended unchanged, as 8bit UTF-8.
        return "From: " + from + "\r\n"
                + "To: " + to + "\r\n"
                + "Subject: =?UTF-8?B?" + encodedSubject + "?=\r\n"
                + "MIME-Version: 1.0\r\n"
                + "Content-Type: text/plain; charset=UTF-8\r\n"
                + "Content-Transfer-Encoding: 8bit\r\n"
                + "\r\n"
                + body;
    }

    private static String setting(Context context, String key, int defaultRes) {
        String value = SettingUtils.get(context, key);
        // A missing or empty saved value falls back to the string resource.
        return TextUtils.isEmpty(value) ? context.getString(defaultRes) : value;
    }
}
