package stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a network (Ethernet/Wi-Fi) receipt printer: accepts on a loopback address, port
 * 9100, as such printers do, and keeps the bytes of each connection (one print job) in order.
 * Tickets are ESC/POS with GB2312 text; {@link #text(int)} reads a job back as text.
 */
public class PrinterSink {
    private final ServerSocket socket;
    private final List<byte[]> jobs = new ArrayList<>();

    public PrinterSink(String ip) throws IOException {
        socket = new ServerSocket(9100, 50, InetAddress.getByName(ip));
        Thread thread = new Thread(this::serve, "printer " + ip);
        thread.setDaemon(true);
        thread.start();
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept(); InputStream in = client.getInputStream()) {
                ByteArrayOutputStream job = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    job.write(buffer, 0, n);
                }
                synchronized (jobs) {
                    jobs.add(job.toByteArray());
                }
            } catch (IOException e) {
                // closed
            }
        }
    }

    public List<byte[]> jobs() {
        synchronized (jobs) {
            return new ArrayList<>(jobs);
        }
    }

    /** Job i's bytes decoded as GB2312, ESC/POS commands left in. */
    public String text(int i) {
        return new String(jobs().get(i), Charset.forName("GB2312"));
    }

    public void stop() throws IOException {
        socket.close();
    }
}
