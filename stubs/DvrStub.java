// Stand-in for the DVR/NVR device that Mobile DVR talks to: a plain JDK-only
// server on 127.0.0.1 that speaks the clients' wire, so login, the camera and
// server lists, preview, pause and PTZ can run on this machine. It is no real
// recorder: its frames are drawn from the camera's name and a frame count.
//
//   java stubs/DvrStub.java [--port 5101] [--nvr] [--user admin] [--pass ""] CAMERA...
//   java stubs/DvrStub.java --nvr SERVER=CAMERA,CAMERA SERVER=CAMERA ...
//
// --offline CAMERA lists that camera but refuses its preview, as a device does for a camera it lacks.
// Port 0 takes a free port. It prints the port it listens on and each line it receives.

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * Serves each connection on its own thread with its own Session, passing tab-split lines to
 * handle, which answers with a tagged record: MCMD, a four-byte little-endian length, then the
 * body. After "dr", a second thread writes a PNG image from frame every 200 ms under the MJPG tag.
 * The image is a colour taken from the hash of the camera's name, with a moving white bar. This
 * goes on until "ds", the end of the connection or a write error. "dp" with 1 only skips drawing,
 * so the frame count resumes where it stopped.
 */
public class DvrStub {

    private final boolean nvr;
    private final String user;
    private final String pass;
    private final int port;
    private final List<String> offline;
    /** server name to its cameras; a DVR has one entry under "" */
    private final Map<String, List<String>> servers;

    DvrStub(boolean nvr, String user, String pass, int port, List<String> offline, Map<String, List<String>> servers) {
        this.nvr = nvr;
        this.user = user;
        this.pass = pass;
        this.port = port;
        this.offline = offline;
        this.servers = servers;
    }

    public static void main(String[] args) throws IOException {
        int port = 5101;
        boolean nvr = false;
        String user = "admin";
        String pass = "";
        List<String> offline = new ArrayList<>();
        Map<String, List<String>> servers = new LinkedHashMap<>();
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--port": port = Integer.parseInt(args[++i]); break;
                case "--nvr": nvr = true; break;
                case "--user": user = args[++i]; break;
                case "--pass": pass = args[++i]; break;
                case "--offline": offline.add(args[++i]); break;
                default:
                    int eq = args[i].indexOf('=');
                    if (eq < 0) {
                        servers.computeIfAbsent("", k -> new ArrayList<>()).add(args[i]);
                    } else {
                        List<String> cams = servers.computeIfAbsent(args[i].substring(0, eq), k -> new ArrayList<>());
                        for (String cam : args[i].substring(eq + 1).split(",")) {
                            if (!cam.isEmpty()) cams.add(cam);
                        }
                    }
            }
        }
        ServerSocket listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        DvrStub stub = new DvrStub(nvr, user, pass, listener.getLocalPort(), offline, servers);
        System.out.println("DvrStub " + (nvr ? "NVR" : "DVR") + " listening on 127.0.0.1:" + listener.getLocalPort());
        while (true) {
            Socket socket = listener.accept();
            new Thread(() -> stub.serve(socket)).start();
        }
    }

    /** One client connection: its commands, and the frames of the camera it previews. */
    private final class Session {
        final OutputStream out;
        volatile boolean sending;
        volatile boolean paused;
        volatile boolean closed;
        String camera;
        int width = 176;
        int height = 144;

        Session(OutputStream out) {
            this.out = out;
        }

        synchronized void write(String tag, byte[] body) throws IOException {
            byte[] head = tag.getBytes(StandardCharsets.US_ASCII);
            int n = body.length;
            out.write(head);
            out.write(new byte[] {(byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24)});
            out.write(body);
            out.flush();
        }

        void answer(String text) throws IOException {
            System.out.println("send " + text.replace('\t', ' '));
            write("MCMD", (text + "\n").getBytes(StandardCharsets.UTF_8));
        }

        void frames() {
            int count = 0;
            try {
                while (sending && !closed) {
                    if (!paused) {
                        write("MJPG", frame(camera, ++count, width, height));
                    }
                    Thread.sleep(200);
                }
            } catch (IOException | InterruptedException e) {
                closed = true;
            }
        }
    }

    void serve(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            Session session = new Session(s.getOutputStream());
            String line;
            while ((line = in.readLine()) != null) {
                System.out.println("recv " + line);
                handle(session, line.split("\t", -1));
            }
            session.closed = true;
        } catch (IOException e) {
            System.out.println("connection ended: " + e.getMessage());
        }
        System.out.println("closed");
    }

    private void handle(Session session, String[] f) throws IOException {
        switch (f[0]) {
            case "ck":
                session.answer("ck\t" + (nvr ? 1 : 0) + "\t");
                break;
            case "gc":
                if (nvr) {
                    session.answer("ck\t1\t");
                } else {
                    session.answer(cameraList(loggedIn(f) ? servers.get("") : null));
                }
                break;
            case "sl":
                session.answer(serverList(loggedIn(f)));
                break;
            case "cl":
                session.answer(cameraList(servers.get(field(f, 1))));
                break;
            case "pc":
                List<String> cams = servers.get(nvr ? field(f, 5) : "");
                int index = parse(field(f, 1), -1);
                boolean known = cams != null && index >= 0 && index < cams.size() && !offline.contains(cams.get(index));
                if (known) {
                    session.camera = cams.get(index);
                    session.width = Math.max(1, Math.min(640, parse(field(f, 2), session.width)));
                    session.height = Math.max(1, Math.min(480, parse(field(f, 3), session.height)));
                }
                session.answer("pc\t" + (known ? 1 : 0) + "\t");
                break;
            case "dr":
                if (session.camera != null && !session.sending) {
                    session.sending = true;
                    new Thread(session::frames).start();
                }
                break;
            case "dp":
                session.paused = "1".equals(field(f, 1));
                break;
            case "ds":
                session.sending = false;
                session.paused = false;
                session.write("STOP", new byte[0]);
                break;
            default:
                // yt (PTZ) and anything else: printed above, nothing to answer
                break;
        }
    }

    private boolean loggedIn(String[] f) {
        return user.equals(field(f, 1)) && pass.equals(field(f, 2));
    }

    private static String field(String[] f, int i) {
        return i < f.length ? f[i] : "";
    }

    private static int parse(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String cameraList(List<String> cams) {
        StringBuilder b = new StringBuilder("gc\t");
        b.append(cams == null ? 0 : cams.size()).append('\t');
        if (cams != null) {
            for (int i = 0; i < cams.size(); i++) {
                b.append(i).append('\t').append(cams.get(i)).append('\t');
            }
        }
        return b.toString();
    }

    private String serverList(boolean loggedIn) {
        StringBuilder b = new StringBuilder("sl\t");
        if (!loggedIn) {
            return b.append("0\t").toString();
        }
        b.append(servers.size()).append('\t');
        int i = 0;
        for (Map.Entry<String, List<String>> e : servers.entrySet()) {
            // type 1: the server is reached through this login server with "cl"
            b.append(i++).append('\t').append(e.getKey()).append("\t127.0.0.1\t").append(user).append('\t')
                    .append(pass).append('\t').append(port).append("\t1\t").append(e.getValue().size()).append('\t');
        }
        return b.toString();
    }

    static byte[] frame(String camera, int count, int width, int height) throws IOException {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Math.abs(camera.hashCode()) % 0xFFFFFF).darker());
        g.fillRect(0, 0, width, height);
        g.setColor(Color.WHITE);
        g.fillRect((count * 4) % width, 0, 4, height);
        g.drawString(camera + " #" + count, 8, height / 2);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return png.toByteArray();
    }
}
