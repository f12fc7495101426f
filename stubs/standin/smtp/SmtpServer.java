/*
 * Stand-in for the mail server that receives the app's feedback e-mail (an SMTP host). It listens
 * on 127.0.0.1, speaks the SMTP commands a plain client sends (HELO/EHLO, MAIL FROM, RCPT TO, DATA,
 * RSET, NOOP, QUIT), accepts every message and keeps it in memory (sender, recipients, text with
 * the dot-stuffing undone). Tests start it in-process; standalone it prints each message:
 *   java -cp target/classes standin.smtp.SmtpServer [port]     (port 2525 by default)
 */
package standin.smtp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * An accept thread starts one thread per connection. Each session keeps its own sender and
 * recipient list, so clients never share a transaction. Accepted mails go into one list that both
 * the sessions and getMails() guard with this server's monitor. getMails() returns a copy, so
 * callers can read it while sessions keep adding.
 */
public class SmtpServer {
    public static final int DEFAULT_PORT = 2525;

    /** One accepted message. */
    public static class Mail {
        public final String from;
        public final List<String> to;
        public final String data;

        Mail(String from, List<String> to, String data) {
            this.from = from;
            this.to = to;
            this.data = data;
        }
    }

    private final ServerSocket server;
    private final List<Mail> mails = new ArrayList<>();

    /** Binds 127.0.0.1 on the port (0: any free port) and starts accepting. */
    public SmtpServer(int port) throws IOException {
        server = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::accept, "smtp-standin");
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public synchronized List<Mail> getMails() {
        return new ArrayList<>(mails);
    }

    public void stop() throws IOException {
        server.close();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                final Socket s = server.accept();
                new Thread(() -> session(s), "smtp-session").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void session(Socket s) {
        try (Socket socket = s) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            OutputStream out = socket.getOutputStream();
            String from = null;
            List<String> to = new ArrayList<>();
            reply(out, "220 localhost SMTP stand-in");
            for (String line; (line = in.readLine()) != null; ) {
                String cmd = line.length() >= 4 ? line.substring(0, 4).toUpperCase() : line.toUpperCase();
                if (cmd.equals("EHLO")) {
                    reply(out, "250-localhost\r\n250 8BITMIME");
                } else if (cmd.equals("HELO") || cmd.equals("NOOP")) {
                    reply(out, "250 OK");
                } else if (line.toUpperCase().startsWith("MAIL FROM:")) {
                    from = address(line);
                    to = new ArrayList<>();
                    reply(out, "250 OK");
                } else if (line.toUpperCase().startsWith("RCPT TO:")) {
                    if (from == null) {
                        reply(out, "503 MAIL first");
                    } else {
                        to.add(address(line));
                        reply(out, "250 OK");
                    }
                } else if (cmd.equals("DATA")) {
                    if (to.isEmpty()) {
                        reply(out, "503 RCPT first");
                        continue;
                    }
                    reply(out, "354 End data with <CR><LF>.<CR><LF>");
                    StringBuilder data = new StringBuilder();
                    // If the stream ends before the lone dot, the lines that arrived are still
                    // stored as a finished mail. Under the SMTP standard, a server drops a
                    // transaction that is cut off during DATA.
                    for (String l; (l = in.readLine()) != null && !l.equals("."); ) {
                        data.append(l.startsWith(".") ? l.substring(1) : l).append("\n");
                    }
                    Mail mail = new Mail(from, to, data.toString());
                    synchronized (this) {
                        mails.add(mail);
                    }
                    System.out.println("== mail from " + from + " to " + to + "\n" + mail.data);
                    from = null;
                    to = new ArrayList<>();
                    reply(out, "250 OK queued");
                } else if (cmd.equals("RSET")) {
                    from = null;
                    to = new ArrayList<>();
                    reply(out, "250 OK");
                } else if (cmd.equals("QUIT")) {
                    reply(out, "221 Bye");
                    return;
                } else {
                    reply(out, "502 Command not implemented");
                }
            }
        } catch (IOException ignored) {
            // the client went away
        }
    }

    private static String address(String line) {
        String a = line.substring(line.indexOf(':') + 1).trim();
        return a.startsWith("<") && a.endsWith(">") ? a.substring(1, a.length() - 1) : a;
    }

    private static void reply(OutputStream out, String text) throws IOException {
        out.write((text + "\r\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    public static void main(String[] args) throws Exception {
        SmtpServer server = new SmtpServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("SMTP stand-in on 127.0.0.1:" + server.getPort());
        Thread.currentThread().join();
    }
}
