package oracle.j2ee.ws.reliability.http;

import java.io.IOException;

/**
   Handed in by the caller: answers each request the HttpServer accepts.
*/
public interface HttpListener {
    void process(HttpInputStream in, HttpOutputStream out) throws IOException;
}
