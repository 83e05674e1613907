/*
 * Plays the aircraft over loopback with two threads. One accepts a single TCP client at a time and
 * reads its frames by the length in byte 1, and the other reads UDP datagrams. Each frame becomes
 * a line through describe, which is printed and queued for next. command builds state (0x1D) and
 * key (0x28) frames from a user's line and sends them to the current client, and fails when none
 * is connected.
 */
package aircraft;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the aircraft (a device, not rebuilt). It listens on 127.0.0.1 for the app's TCP
 * link and UDP frames, prints every frame it gets decoded, and sends the state (0x1D) and
 * remote-key (0x28) frames its user asks for. Frame layouts are those documented in FSDataUtil.
 * <pre>
 * java -cp target/classes aircraft.Aircraft [tcpPort udpPort]      (default 8888 8889)
 *   state sats=8 mode=3 unlock=1 alt=12.5 dist=40 vs=1.5 hs=3 lat=22.54 lon=113.95
 *         hlat=22.54 hlon=113.95 roll=2 pitch=-3 yaw=90.5 volt=8.2 mag=0
 *   key photo | key record | key stop
 * </pre>
 * Units: metres, m/s, degrees, volts; mode 2 indoor, 3 GPS; mag 1 level, 2 vertical, 0 none.
 */
public class Aircraft implements Closeable {
    private static final String[] NAV_TYPES = {"?", "NT_WayPoint", "NT_TakeOff", "NT_Land", "NT_RTH",
            "NT_Single", "NT_Circular", "NT_UNLOCKMOTO", "NT_Nav_STOP", "NT_Nav_Go", "NT_Nav_DellAll"};

    private final ServerSocket server;
    private final DatagramSocket udp;
    private final PrintStream log;
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private final Map<String, String> state = new HashMap<>();
    private volatile Socket client;

    /** Port 0 takes a free port. */
    public Aircraft(int tcpPort, int udpPort, PrintStream log) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = new ServerSocket(tcpPort, 1, loopback);
        udp = new DatagramSocket(udpPort, loopback);
        this.log = log;
        daemon(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        });
        daemon(new Runnable() {
            @Override
            public void run() {
                udpLoop();
            }
        });
    }

    public int tcpPort() {
        return server.getLocalPort();
    }

    public int udpPort() {
        return udp.getLocalPort();
    }

    public boolean awaitClient(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (client == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        return client != null;
    }

    /** The next received frame, decoded as it was printed, or null after the timeout. */
    public String next(long millis) throws InterruptedException {
        return received.poll(millis, TimeUnit.MILLISECONDS);
    }

    public void clearReceived() {
        received.clear();
    }

    /**
     * One line of the user's: "state key=value ..." (values not given keep their last value) or
     * "key photo|record|stop".
     */
    public void command(String line) throws IOException {
        String[] words = line.trim().split("\\s+");
        if (words[0].equals("state")) {
            for (int i = 1; i < words.length; i++) {
                String[] kv = words[i].split("=", 2);
                state.put(kv[0], kv[1]);
            }
            ByteBuffer b = ByteBuffer.allocate(37).order(ByteOrder.LITTLE_ENDIAN);
            b.putInt(degrees("lat")).putInt(degrees("lon")).putInt(degrees("hlat")).putInt(degrees("hlon"));
            b.putShort((short) Math.round(value("alt") * 10)).putShort((short) Math.round(value("dist")));
            b.putShort((short) Math.round(value("vs") * 10)).putShort((short) Math.round(value("hs") * 10));
            b.putShort((short) value("roll")).putShort((short) value("pitch")).putFloat((float) value("yaw"));
            b.put((byte) Math.round(value("volt") * 10)).put((byte) value("sats")).put((byte) value("mode"));
            b.put((byte) value("unlock")).put((byte) value("mag"));
            send(0x1D, 37, b.array());
        } else if (words[0].equals("key") && words.length == 2) {
            int key = Arrays.asList("stop", "photo", "record").indexOf(words[1]);
            if (key < 0) {
                throw new IllegalArgumentException("key photo|record|stop");
            }
            send(0x28, 3, new byte[]{(byte) key});
        } else {
            throw new IllegalArgumentException("state key=value ... | key photo|record|stop");
        }
    }

    private double value(String key) {
        return Double.parseDouble(state.getOrDefault(key, "0"));
    }

    private int degrees(String key) {
        return (int) Math.round(value(key) * 1e7);
    }

    /**
     * A5, total length, type, byte 3 (the body length of a state frame, 3 in a key frame), body,
     * XOR of bytes 2 to before the checksum, 5A.
     */
    private void send(int type, int byte3, byte[] body) throws IOException {
        byte[] frame = new byte[body.length + 6];
        frame[0] = (byte) 0xA5;
        frame[1] = (byte) frame.length;
        frame[2] = (byte) type;
        frame[3] = (byte) byte3;
        System.arraycopy(body, 0, frame, 4, body.length);
        frame[frame.length - 2] = checksum(frame);
        frame[frame.length - 1] = (byte) 0x5A;
        Socket socket = client;
        if (socket == null) {
            throw new IOException("the app is not connected");
        }
        socket.getOutputStream().write(frame);
    }

    private static byte checksum(byte[] frame) {
        byte sum = 0;
        for (int i = 2; i < frame.length - 2; i++) {
            sum ^= frame[i];
        }
        return sum;
    }

    static String describe(String via, byte[] f) {
        String check = f.length > 4 && f[f.length - 2] == checksum(f) ? "checksum ok" : "checksum WRONG";
        ByteBuffer b = ByteBuffer.wrap(f).order(ByteOrder.LITTLE_ENDIAN);
        if (f.length == 30 && f[2] == 0x22) {
            int navType = f[27] & 0xff;
            return String.format("%s %s point=%d/%d lat=%.7f lng=%.7f alt=%d radius=%d speed=%d %s", via,
                    navType < NAV_TYPES.length ? NAV_TYPES[navType] : "nav " + navType, f[4] & 0xff, f[6] & 0xff,
                    b.getInt(8) / 1e7, b.getInt(12) / 1e7, b.getShort(16), b.getShort(18), b.getShort(20), check);
        }
        if (f.length == 26 && f[2] == 0x25) {
            return String.format("%s follow lat=%.7f lon=%.7f speed=%d gps=%d key=%d %s", via,
                    b.getInt(4) / 1e7, b.getInt(8) / 1e7, b.getShort(16), f[20], f[21], check);
        }
        StringBuilder hex = new StringBuilder(via + " unknown");
        for (byte x : f) {
            hex.append(String.format(" %02x", x & 0xff));
        }
        return hex.toString();
    }

    private void got(String line) {
        log.println(line);
        received.add(line);
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                client = socket;
                log.println("app connected from " + socket.getRemoteSocketAddress());
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    byte[] head = new byte[2];
                    in.readFully(head);
                    byte[] frame = Arrays.copyOf(head, Math.max(head[1] & 0xff, 2));
                    in.readFully(frame, 2, frame.length - 2);
                    got(describe("tcp", frame));
                }
            } catch (IOException e) {
                client = null;
                if (!server.isClosed()) {
                    log.println("app disconnected");
                }
            }
        }
    }

    private void udpLoop() {
        byte[] buf = new byte[512];
        while (!udp.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            try {
                udp.receive(packet);
                got(describe("udp", Arrays.copyOf(buf, packet.getLength())));
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "aircraft");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void close() throws IOException {
        server.close();
        udp.close();
        Socket socket = client;
        if (socket != null) {
            socket.close();
        }
    }

    public static void main(String[] args) throws IOException {
        int tcpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8888;
        int udpPort = args.length > 1 ? Integer.parseInt(args[1]) : 8889;
        try (Aircraft aircraft = new Aircraft(tcpPort, udpPort, System.out)) {
            System.out.println("aircraft on 127.0.0.1 tcp " + aircraft.tcpPort() + " udp " + aircraft.udpPort());
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line; (line = in.readLine()) != null; ) {
                try {
                    if (!line.trim().isEmpty()) {
                        aircraft.command(line);
                    }
                } catch (IOException | RuntimeException e) {
                    System.out.println("! " + e.getMessage());
                }
            }
        }
    }
}
