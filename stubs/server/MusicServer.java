// Stand-in for the music server: answers the app's MSTP requests (records in the app's own record format) and serves tracks as WAV, from a small catalogue file.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * The HTTP side of the stand-in: the address of the MSTP exchanges ("/mstp"; the service requests
 * such as "roamingcheck" travel inside them), the base address the app probes, and the track files
 * by plain GET ("/Music/<file>", with Range). What each request is answered is computed in
 * {@link Answers}.
 */
public final class MusicServer {
    private final HttpServer http;
    final Answers answers;

    private MusicServer(int port, Path catalogue) throws IOException {
        App.init();
        answers = new Answers(Catalogue.load(catalogue));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the stand-in on 127.0.0.1:port (0 picks a free port) with the catalogue file. */
    public static MusicServer start(int port, Path catalogue) throws IOException {
        return new MusicServer(port, catalogue);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path catalogue = Path.of(args.length > 1 ? args[1] : "stubs/server/catalogue.txt");
        MusicServer server = start(port, catalogue);
        System.out.println("music server stand-in on http://127.0.0.1:" + server.port() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getRawPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            log(ex.getRequestMethod() + " " + ex.getRequestURI() + " (" + body.length + " bytes)");
            if (path.endsWith("/mstp") && ex.getRequestMethod().equals("POST")) {
                byte[] reply = mstp(body);
                send(ex, 200, "application/octet-stream", reply);
            } else if (path.equals("/") && ex.getRequestMethod().equals("GET")) {
                // the app's connection probe (AppController.checkConnection) asks the base address
                send(ex, 200, "text/plain", "music server stand-in".getBytes(StandardCharsets.US_ASCII));
            } else if (path.startsWith("/Music/") && ex.getRequestMethod().equals("GET")) {
                track(ex, path.substring("/Music/".length()));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.US_ASCII));
            }
        } catch (Exception e) {
            log("failed: " + e);
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException | RuntimeException ignored) {
                // the reply had already begun
            }
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** Serves a track's WAV file, or the part a "Range: bytes=a-[b]" header asks for (206). */
    private void track(HttpExchange ex, String name) throws IOException {
        byte[] wav = answers.catalogue.audio(name);
        if (wav == null) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] ends = range.substring(6).split("-", -1);
            int from;
            int to;
            if (ends[0].isBlank()) {
                // "bytes=-n": the last n bytes
                from = Math.max(0, wav.length - Integer.parseInt(ends[1].trim()));
                to = wav.length - 1;
            } else {
                from = Integer.parseInt(ends[0].trim());
                to = ends[1].isBlank() ? wav.length - 1 : Math.min(Integer.parseInt(ends[1].trim()), wav.length - 1);
            }
            if (from >= wav.length || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + wav.length);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            byte[] part = java.util.Arrays.copyOfRange(wav, from, to + 1);
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + wav.length);
            send(ex, 206, "audio/x-wav", part);
        } else {
            send(ex, 200, "audio/x-wav", wav);
        }
    }

    /** One part of an MSTP message: its name (the address it answers or carries), type and body. */
    record Part(String name, String type, byte[] body) {
        Part(String name, byte[] body) {
            this(name, name.startsWith("Music/") ? "audio/x-wav" : "application/octet-stream", body);
        }
    }

    /**
     * Reads one MSTP request (header lines, a blank line, then the Put bodies at their offsets)
     * and writes the reply: a Sent part for every Get and Put, named by the address it answers.
     */
    byte[] mstp(byte[] request) throws IOException {
        int end = indexOf(request, "\n\n".getBytes(StandardCharsets.US_ASCII));
        if (end < 0) {
            throw new IOException("no end of header");
        }
        String[] lines = new String(request, 0, end, StandardCharsets.UTF_8).split("\n");
        int bodies = end + 2;
        String requestId = null;
        String userGuid = null;
        String sessionId = null;
        List<Part> puts = new ArrayList<>();
        List<String> gets = new ArrayList<>();
        if (!lines[0].trim().equals("MSTP/0.2")) {
            throw new IOException("not MSTP/0.2: " + lines[0]);
        }
        for (int i = 1; i < lines.length; i++) {
            String line = lines[i].trim();
            int colon = line.indexOf(':');
            String key = line.substring(0, colon);
            String value = line.substring(colon + 1).trim();
            switch (key) {
                case "RequestId" -> requestId = value;
                case "UserGUID" -> userGuid = value;
                case "SessionId" -> sessionId = value;
                case "Get" -> gets.add(value);
                case "Put" -> {
                    String[] fields = value.split(";");
                    int offset = 0;
                    int length = 0;
                    for (String f : fields) {
                        f = f.trim();
                        if (f.startsWith("offset=")) {
                            offset = Integer.parseInt(f.substring(7));
                        } else if (f.startsWith("length=")) {
                            length = Integer.parseInt(f.substring(7));
                        }
                    }
                    byte[] data = new byte[length];
                    System.arraycopy(request, bodies + offset, data, 0, length);
                    puts.add(new Part(fields[0].trim(), data));
                }
                default -> {
                    // Client, Ack, Nak, Property, AppProperty, Language: nothing to answer
                }
            }
        }
        Answers.Call call = answers.call(userGuid, sessionId);
        List<Part> sent = new ArrayList<>();
        int status = 1000;
        try {
            for (Part put : puts) {
                log("  Put " + put.name() + " (" + put.body().length + " bytes)");
                byte[] answer = answers.put(call, put.name(), put.body());
                if (answer != null) {
                    sent.add(new Part(put.name(), answer));
                }
            }
            for (String get : gets) {
                log("  Get " + get);
                byte[] answer = answers.get(call, get);
                if (answer != null) {
                    sent.add(new Part(get, answer));
                }
            }
            if (call.notice != null) {
                log("  with a message");
                sent.add(new Part("notice", App.encode(call.notice)));
            }
            byte[] licence = answers.changedLicence(call);
            if (licence != null) {
                log("  pushed the changed licence");
                sent.add(new Part("Data/62.data", licence));
            }
            String friends = answers.changedFriends(call);
            if (friends != null) {
                log("  pushed the changed friends");
                sent.add(new Part(friends, answers.get(call, friends)));
            }
            String folder = answers.changedFolder(call);
            if (folder != null) {
                log("  pushed the changed message folder");
                sent.add(new Part(folder, answers.get(call, folder)));
            }
        } catch (Answers.Refusal r) {
            log("  refused " + r.code + ": " + r.getMessage());
            status = r.code;
            sent.clear();
            ByteArrayOutputStream msg = new ByteArrayOutputStream();
            new java.io.DataOutputStream(msg).writeUTF(r.getMessage());
            sent.add(new Part("error", msg.toByteArray()));
        }
        StringBuilder head = new StringBuilder();
        head.append("MSTP/0.2\n");
        head.append("ResponseId: ").append(requestId).append('\n');
        head.append("StatusCode: ").append(status).append('\n');
        if (call.newSession != null) {
            head.append("SetSessionId: ").append(call.newSession).append('\n');
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offset = 0;
        for (Part p : sent) {
            head.append("Sent: ").append(p.name()).append("; ackId=").append(answers.nextAckId())
                    .append("; offset=").append(offset).append("; length=").append(p.body().length)
                    .append("; type=\"").append(p.type()).append("\"\n");
            out.write(p.body());
            offset += p.body().length;
        }
        head.append('\n');
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        reply.write(head.toString().getBytes(StandardCharsets.UTF_8));
        out.writeTo(reply);
        return reply.toByteArray();
    }

    private static int indexOf(byte[] data, byte[] what) {
        outer:
        for (int i = 0; i + what.length <= data.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static void log(String line) {
        System.err.println("[server] " + line);
    }
}
