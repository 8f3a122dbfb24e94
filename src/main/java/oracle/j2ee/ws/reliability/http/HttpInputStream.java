/*
 * Consumes one HTTP request's request line and headers, keeps the last Content-Length value, then
 * reads that many bytes as the body this stream serves.
 */
package oracle.j2ee.ws.reliability.http;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
   Reads the request line and headers of one request; what it then gives is the body.
*/
public class HttpInputStream extends ByteArrayInputStream {
    public HttpInputStream(InputStream in) throws IOException {
        super(readBody(in));
    }

    private static byte[] readBody(InputStream in) throws IOException {
        int length = 0;
        String line;
        // Stops at the blank line; at end of stream readLine also returns empty, and with no
        // Content-Length header the body is empty.
        while (!(line = readLine(in)).isEmpty()) {
            if (line.regionMatches(true, 0, "Content-Length:", 0, 15)) {
                length = Integer.parseInt(line.substring(15).trim());
            }
        }
        return in.readNBytes(length);
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }
}
