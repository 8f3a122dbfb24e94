package oracle.j2ee.ws.reliability.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
   Holds the response body; close sends it as one response and closes the socket's stream.
*/
public class HttpOutputStream extends ByteArrayOutputStream {
    private OutputStream out;

    public HttpOutputStream(OutputStream out) {
        this.out = out;
    }

    public void close() throws IOException {
        out.write(("HTTP/1.0 200 OK\r\nContent-Length: " + count + "\r\n\r\n").getBytes("US-ASCII"));
        writeTo(out);
        out.close();
    }
}
