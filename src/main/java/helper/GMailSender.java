/*
 * Reads the mail server and recipient from preferences and builds a plain-text report on the
 * caller's thread. It then runs one SMTP exchange on a new background thread. The socket talk
 * lives in send, command and expect, where each command is written and its one-line reply checked
 * in turn. onDone runs only when the whole exchange succeeded, and failures are logged only.
 */
package helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.welnetix.icent.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.concurrent.Callable;

/**
 * Mails a report of a failed server call to the support mailbox: the URL, the HTTP status and
 * reason, the request, and whether it ran in the background or from the dashboard. The mail goes
 * by SMTP to the server set in the ExactPreference keys "SupportMailServer" ("host:port") and
 * "SupportMailTo", whose defaults are the support_mail_server and support_mail_to settings; when
 * no server is set no mail is sent. Once a report has gone out, onDone runs on the main thread
 * (the callers retry their pending calls there).
 */
public class GMailSender {

    private static final String TAG = "GMailSender";
    private final Context context;

    public GMailSender(Context context) {
        // Keeps the application context where there is one, so the sender, and its thread, never
        // hold a screen.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void sendMail(final String subject, final int responseCode, final String reason, final Callable onDone,
                         final boolean background, final String request, final boolean fromDashboard) {
        SharedPreferences preferences = context.getSharedPreferences("ExactPreference", Context.MODE_PRIVATE);
        // Preference values override the built-in defaults.
        final String server = preferences.getString("SupportMailServer", context.getString(R.string.support_mail_server));
        final String to = preferences.getString("SupportMailTo", context.getString(R.string.support_mail_to));
        // The colon is required because the port is split off it below. A host without a port is
        // treated as unset.
        if (server == null || server.isEmpty() || to == null || to.isEmpty() || !server.contains(":")) {
            Log.d(TAG, "no support mail server set; report of " + subject + " not sent");
            return;
        }
        final String body = "Server call failed\n"
                + "URL: " + subject + "\n"
                + "Status: " + responseCode + " " + reason + "\n"
                + "Background: " + background + "\n"
                + "From dashboard: " + fromDashboard + "\n"
                + "Time: " + new Date() + "\n"
                + "Request: " + request + "\n";
        // A plain thread because networking is not allowed on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Splits at the last colon: "smtp.host:25" gives host "smtp.host" and port 25.
                    // A non-numeric port throws NumberFormatException, which the outer catch logs.
                    int colon = server.lastIndexOf(':');
                    send(server.substring(0, colon), Integer.parseInt(server.substring(colon + 1)), to,
                            "Server error " + responseCode + ": " + subject, body);
                    // Reached only after QUIT's reply was accepted, so any failed step skips
                    // onDone.
                    if (onDone != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // An exception from onDone is caught here, on the main thread, so
                                // it never reaches the sending thread's log.
                                try {
                                    onDone.call();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.e(TAG, "report not sent: " + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * One plain SMTP session: HELO, MAIL FROM, RCPT TO, DATA, QUIT. Any reply outside 2xx/3xx
     * throws.
     */
    static void send(String host, int port, String to, String subject, String body) throws IOException {
        try (Socket socket = new Socket()) {
            // Both the connect and every later read give up after 10 seconds, which surfaces as an
            // IOException.
            socket.connect(new InetSocketAddress(host, port), 10000);
            socket.setSoTimeout(10000);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            // Reads the server's greeting before any command is sent.
            expect(in);
            command(out, in, "HELO app");
            // The sender address is built from the server's host name.
            command(out, in, "MAIL FROM:<app@" + host + ">");
            command(out, in, "RCPT TO:<" + to + ">");
            command(out, in, "DATA");
            // The headers are followed by an empty line, which SMTP needs before the body starts.
            StringBuilder data = new StringBuilder("Subject: " + subject + "\r\nTo: " + to + "\r\n\r\n");
            for (String line : body.split("\n")) {
                // Dot-stuffing: a body line starting with "." gets an extra dot, so ".x" goes out
                // as "..x". Without it, a line holding just "." would end the message early.
                data.append(line.startsWith(".") ? "." : "").append(line).append("\r\n");
            }
            // The lone dot, plus the CRLF that command adds, ends the DATA section.
            data.append(".");
            command(out, in, data.toString());
            // QUIT's reply is checked too. A refusal there throws even though the mail was already
            // accepted.
            command(out, in, "QUIT");
        }
    }

    private static void command(Writer out, BufferedReader in, String line) throws IOException {
        out.write(line + "\r\n");
        out.flush();
        expect(in);
    }

    private static void expect(BufferedReader in) throws IOException {
        String reply = in.readLine();
        // Only the first character of one line is checked. A missing, empty or non-2/3 reply
        // throws with the reply text.
        if (reply == null || reply.isEmpty() || (reply.charAt(0) != '2' && reply.charAt(0) != '3')) {
            throw new IOException("SMTP: " + reply);
        }
    }
}
