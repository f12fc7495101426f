package com.dalvolix.intelligent.utils.email.abstracts;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The SMTP conversation for one message: greeting, EHLO, MAIL FROM, RCPT TO, DATA (dot-stuffed),
 * QUIT. A subclass opens the connection to its server. Any reply other than the expected code
 * throws an IOException with the server's line.
 */
public abstract class AbstractProtocolSmtp {

    protected abstract Socket connect() throws IOException;

    public void send(String from, String to, String message) throws IOException {
        try (Socket socket = connect()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            OutputStream out = socket.getOutputStream();
            reply(in, 220);
            command(out, in, "EHLO localhost", 250);
            command(out, in, "MAIL FROM:<" + from + ">", 250);
            command(out, in, "RCPT TO:<" + to + ">", 250);
            command(out, in, "DATA", 354);
            StringBuilder data = new StringBuilder();
            for (String line : message.split("\r?\n", -1)) {
                data.append(line.startsWith(".") ? "." : "").append(line).append("\r\n");
            }
            command(out, in, data + ".", 250);
            command(out, in, "QUIT", 221);
        }
    }

    private static void command(OutputStream out, BufferedReader in, String line, int expected) throws IOException {
        out.write((line + "\r\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
        reply(in, expected);
    }

    /** Reads one reply (its continuation lines "250-..." first) and checks its code. */
    private static void reply(BufferedReader in, int expected) throws IOException {
        String line;
        do {
            line = in.readLine();
            if (line == null) throw new IOException("SMTP server closed the connection");
        } while (line.length() > 3 && line.charAt(3) == '-');
        if (!line.startsWith(String.valueOf(expected))) throw new IOException("SMTP: " + line);
    }
}
