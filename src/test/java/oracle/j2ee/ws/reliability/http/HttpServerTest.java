/*
 * Tests the server with a listener that echoes the body: start waits until the port is known, send
 * writes a raw request over a socket and reads to end of stream, and the tests check the error
 * before start, echoed responses, and refused connections after goAway.
 */
package oracle.j2ee.ws.reliability.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import org.junit.Test;

public class HttpServerTest {
    private HttpServer server = new HttpServer((in, out) -> out.write(in.readAllBytes()));

    private int start() throws Exception {
        server.start();
        while (true) {
            try {
                // Throws IllegalStateException until the server is listening, so retry every 10
                // ms.
                return server.getListeningPort();
            } catch (IllegalStateException e) {
                Thread.sleep(10);
            }
        }
    }

    private String send(int port, String request) throws Exception {
        try (Socket s = new Socket(InetAddress.getLocalHost(), port)) {
            s.getOutputStream().write(request.getBytes("UTF-8"));
            return new String(s.getInputStream().readAllBytes(), "UTF-8");
        }
    }

    @Test
    public void getListeningPortThrowsBeforeStart() {
        assertThrows(IllegalStateException.class, server::getListeningPort);
    }

    @Test
    public void answersWithAndWithoutBody() throws Exception {
        int port = start();
        assertEquals("HTTP/1.0 200 OK\r\nContent-Length: 4\r\n\r\ntext",
            send(port, "POST / HTTP/1.1\r\ncontent-length: 4\r\n\r\ntext"));
        assertEquals("HTTP/1.0 200 OK\r\nContent-Length: 0\r\n\r\n", send(port, "GET / HTTP/1.1\r\n\r\n"));
        server.goAway();
    }

    @Test(timeout = 9000)
    public void goAwayRightAfterStartRefusesNewConnections() throws Exception {
        server.start();
        server.goAway();
        assertThrows(ConnectException.class, () -> send(server.getListeningPort(), ""));
    }
}
