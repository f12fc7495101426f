/*
 * Stand-in for the link SDK's CoAP stack (ALCS, not served by any registry): the phone's CoAP
 * endpoint on UDP. It sends requests and hands each reply to the request's handler (a multicast or
 * observing request keeps its handler until cancelled), and hands requests that devices send to
 * the phone to one request handler. The endpoint listens on port "alcs.coap.port" (default 5683).
 * Setting "alcs.coap.route" (host:port) sends every request there instead of to the address the
 * caller names: the LAN or hotspot that the phone shares with its devices is then this machine.
 */
package com.aliyun.alink.linksdk.alcs.coap;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class AlcsCoAP {
    private static final String TAG = "AlcsCoAP";
    private static final AlcsCoAP INSTANCE = new AlcsCoAP();

    private static class Pending {
        final long id;
        final AlcsCoAPRequest request;
        final IAlcsCoAPReqHandler handler;

        Pending(long id, AlcsCoAPRequest request, IAlcsCoAPReqHandler handler) {
            this.id = id;
            this.request = request;
            this.handler = handler;
        }
    }

    private final AtomicInteger ids = new AtomicInteger((int) (System.nanoTime() & 0x7fff));
    private final Map<Integer, Pending> pending = new ConcurrentHashMap<>();
    private volatile IAlcsCoAPResHandler requestHandler;
    private DatagramSocket socket;

    public static AlcsCoAP getInstance() {
        return INSTANCE;
    }

    public void setRequestHandler(IAlcsCoAPResHandler handler) {
        requestHandler = handler;
    }

    /** Opens the endpoint, so that devices' requests to the phone are heard before it sends any. */
    public void listen() {
        try {
            open();
        } catch (Exception e) {
            Log.w(TAG, "listen failed: " + e);
        }
    }

    /** Sends the request; returns its message id, or -1 when it could not be sent. */
    public long send(AlcsCoAPRequest request, IAlcsCoAPReqHandler handler) {
        try {
            DatagramSocket s = open();
            int id = ids.incrementAndGet() & 0xffff;
            request.message.messageId = id;
            request.message.token = new byte[]{(byte) (id >> 8), (byte) id, 0x61, 0x6c};
            InetAddress target = request.destination;
            int port = request.destinationPort;
            String route = System.getProperty("alcs.coap.route");
            if (route != null && !route.isEmpty()) {
                int colon = route.lastIndexOf(':');
                target = InetAddress.getByName(route.substring(0, colon));
                port = Integer.parseInt(route.substring(colon + 1));
            } else if (target == null) {
                target = InetAddress.getByName(request.host);
            }
            if (handler != null) pending.put(id, new Pending(id, request, handler));
            byte[] data = AlcsCoAPCodec.encode(request.message);
            s.send(new DatagramPacket(data, data.length, target, port));
            return id;
        } catch (Exception e) {
            Log.w(TAG, "send " + request.getURI() + " failed: " + e);
            return -1;
        }
    }

    public void reply(AlcsCoAPResponse response) {
        try {
            byte[] data = AlcsCoAPCodec.encode(response.message);
            open().send(new DatagramPacket(data, data.length, response.peer, response.peerPort));
        } catch (Exception e) {
            Log.w(TAG, "reply failed: " + e);
        }
    }

    public void cancel(long messageId) {
        pending.remove((int) messageId);
    }

    void cancel(AlcsCoAPRequest request) {
        pending.remove(request.message.messageId);
    }

    /** Closes the endpoint and forgets pending requests (a fresh stack on the next send). */
    public synchronized void close() {
        pending.clear();
        if (socket != null) socket.close();
        socket = null;
    }

    private synchronized DatagramSocket open() throws Exception {
        if (socket == null) {
            final DatagramSocket s = new DatagramSocket(Integer.getInteger("alcs.coap.port", 5683));
            s.setBroadcast(true);
            socket = s;
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    receive(s);
                }
            }, "alcs-coap");
            t.setDaemon(true);
            t.start();
        }
        return socket;
    }

    private void receive(DatagramSocket s) {
        byte[] buf = new byte[4096];
        while (!s.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                s.receive(p);
                AlcsCoAPCodec.Message m = AlcsCoAPCodec.decode(p.getData(), p.getLength());
                AlcsCoAPContext ctx = new AlcsCoAPContext(m.messageId, p.getAddress(), p.getPort());
                if (m.isRequest()) {
                    AlcsCoAPRequest request = new AlcsCoAPRequest(m);
                    request.destination = p.getAddress();
                    request.destinationPort = p.getPort();
                    IAlcsCoAPResHandler h = requestHandler;
                    if (h != null) h.onRecRequest(ctx, request);
                    continue;
                }
                if (m.token.length < 2) continue;
                int id = (m.token[0] & 0xff) << 8 | m.token[1] & 0xff;
                Pending pend = pending.get(id);
                if (pend == null || pend.request.canceled) continue;
                if (pend.request.multicast == 0 && !pend.request.isObserve()) pending.remove(id);
                AlcsCoAPResponse response = new AlcsCoAPResponse(m);
                response.peer = p.getAddress();
                response.peerPort = p.getPort();
                pend.handler.onReqComplete(ctx, 0, response);
            } catch (Exception e) {
                if (!s.isClosed()) Log.w(TAG, "receive: " + e);
            }
        }
    }
}
