/*
 * Runs a small threaded TCP server, bound to the local host's address, that passes each accepted
 * connection to an HttpListener on its own thread. The server thread loops on accept with a
 * three-second timeout so that it can check the active flag. goAway clears the flag and joins, so
 * shutdown can take up to one timeout. getListeningPort works only after run has created the
 * socket.
 */
package oracle.j2ee.ws.reliability.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
   A really, really simple HTTP server.

*/
public class HttpServer extends Thread {
    private int port;
    private HttpListener listener;
    private ServerSocket socket;
    /**
     * This is volatile so that the accept loop sees the value written by goAway on another thread.
     */
    private volatile boolean active = true;

    public HttpServer(HttpListener l) {
        // Port 0 lets the operating system choose a free port, which getListeningPort reports once
        // the server is running.
        this(0, l);
    }

    public HttpServer(int port, HttpListener listener) {
        this.port = port;
        this.listener = listener;
    }

    public int getListeningPort() {
        if (socket == null) {
            throw new IllegalStateException("Server has not been started.");
        }
        return socket.getLocalPort();
    }

    public void run() {
        try (ServerSocket s = socket = new ServerSocket(port, 0, InetAddress.getLocalHost())) {
            // The timeout wakes accept every 3000 ms so the loop can check active again.
            socket.setSoTimeout(3000);
            while (active) {
                try {
                    Socket incomingConnection = socket.accept();
                    // handle the request on a separate Thread, so the
                    // main thread can go back to listening.
                    Thread t = new Thread(new RequestHandler(incomingConnection));
                    t.start();
                } catch (SocketTimeoutException ste) {
                    /* swallow the accept timeout and continue */
                }
            }
            socket.close();
        } catch (IOException e) {
        }
    }

    public void goAway() {
        active = false;
        try {
            // This blocks until run's loop sees the cleared flag, which takes at most one accept
            // timeout.
            join();
        } catch (InterruptedException ie) {}
    }

    private class RequestHandler implements Runnable {
        private final Socket socket;

        public RequestHandler(Socket s) {
            super();
            socket = s;
        }

        public void run() {
            // Try-with-resources closes the socket even when the listener throws.
            try (socket) {
                HttpInputStream is = new HttpInputStream(socket.getInputStream());
                HttpOutputStream os = new HttpOutputStream(socket.getOutputStream());
                listener.process(is, os);
                os.close();
                is.close();
                socket.close();
            } catch (IOException ioe) {
            } catch (Throwable t) {
            }
        }
    }
}
