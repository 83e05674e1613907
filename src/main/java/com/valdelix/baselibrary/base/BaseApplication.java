package com.valdelix.baselibrary.base;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.valdelix.baselibrary.R;
import com.valdelix.baselibrary.listeners.AnalysisListener;
import com.valdelix.baselibrary.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the save folder and the link to the aircraft: commands go out over TCP or UDP, frames come
 * back over TCP. The aircraft's address is read from the "link" preferences (host, tcp_port,
 * udp_port), with the defaults in res/values/link.xml.
 */
public class BaseApplication extends Application {

    public static String SAVE_PATH;

    protected AnalysisListener analysisListener;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // One writer thread keeps the commands in order and off the main thread.
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private Thread linkThread;
    private volatile boolean linkOpen;
    private volatile Socket tcpSocket;
    private volatile DatagramSocket udpSocket;
    private volatile InetAddress host;
    private int udpPort;

    /**
     * Makes the folder that photos and videos are saved in.
     */
    public void initMainSaveFilePath() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        SAVE_PATH = dir.getAbsolutePath();
    }

    /**
     * The first listener opens the link; later calls only replace the listener.
     */
    public void setAnalysisListener(AnalysisListener analysisListener) {
        this.analysisListener = analysisListener;
        if (analysisListener != null && linkThread == null) {
            openLink();
        }
    }

    /**
     * Called on the main thread with each frame received from the aircraft.
     */
    public void onTcpReceiveData(byte[] bytes) {
    }

    public void writeTCPCmd(final byte[] cmd) {
        writer.execute(new Runnable() {
            @Override
            public void run() {
                Socket socket = tcpSocket;
                if (socket == null) {
                    LogUtils.e("not connected, command dropped");
                    return;
                }
                try {
                    socket.getOutputStream().write(cmd);
                } catch (IOException e) {
                    LogUtils.e("tcp write: " + e);
                }
            }
        });
    }

    public void writeUDPCmd(final byte[] cmd) {
        writer.execute(new Runnable() {
            @Override
            public void run() {
                if (udpSocket == null || host == null) {
                    return;
                }
                try {
                    udpSocket.send(new DatagramPacket(cmd, cmd.length, host, udpPort));
                } catch (IOException e) {
                    LogUtils.e("udp write: " + e);
                }
            }
        });
    }

    private void openLink() {
        SharedPreferences sp = getSharedPreferences("link", MODE_PRIVATE);
        final String hostName = sp.getString("host", getString(R.string.link_host));
        final int tcpPort = sp.getInt("tcp_port", getResources().getInteger(R.integer.link_tcp_port));
        udpPort = sp.getInt("udp_port", getResources().getInteger(R.integer.link_udp_port));
        linkOpen = true;
        linkThread = new Thread("aircraft-link") {
            @Override
            public void run() {
                while (linkOpen) {
                    try {
                        host = InetAddress.getByName(hostName);
                        if (udpSocket == null) {
                            udpSocket = new DatagramSocket();
                        }
                        Socket socket = new Socket();
                        tcpSocket = socket;
                        socket.connect(new InetSocketAddress(host, tcpPort), 3000);
                        readFrames(socket.getInputStream());
                    } catch (IOException e) {
                        LogUtils.e("link: " + e);
                    }
                    closeTcp();
                    // A lost or refused connection is tried again a second later.
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        linkThread.start();
    }

    /**
     * 0xA5 frames carry their total length in byte 1, so one read may hold several frames or part
     * of one. Any other data is handed on as it was read.
     */
    private void readFrames(InputStream in) throws IOException {
        byte[] buf = new byte[1024];
        int len = 0;
        while (linkOpen) {
            int n = in.read(buf, len, buf.length - len);
            if (n < 0) {
                throw new IOException("closed by the aircraft");
            }
            len += n;
            while (len > 0) {
                int size = len;
                if (buf[0] == (byte) 0xA5) {
                    if (len < 2 || len < (buf[1] & 0xff)) {
                        break;
                    }
                    size = Math.max(buf[1] & 0xff, 2);
                }
                final byte[] frame = Arrays.copyOf(buf, size);
                System.arraycopy(buf, size, buf, 0, len - size);
                len -= size;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onTcpReceiveData(frame);
                    }
                });
            }
        }
    }

    private void closeTcp() {
        Socket socket = tcpSocket;
        tcpSocket = null;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
    }

    @Override
    public void onTerminate() {
        linkOpen = false;
        closeTcp();
        if (linkThread != null) {
            linkThread.interrupt();
        }
        if (udpSocket != null) {
            udpSocket.close();
        }
        super.onTerminate();
    }
}
