/*
 * Serves HTTP by upper-casing each UTF-8 request body, and stops the server after a byte is read
 * from standard input.
 */
import java.nio.charset.StandardCharsets;
import oracle.j2ee.ws.reliability.http.HttpServer;

/**
   Answers each request with its body in upper case, until Enter is pressed.
*/
public class UpperCase {
    public static void main(String[] args) throws Exception {
        HttpServer server = new HttpServer((in, out) ->
            out.write(new String(in.readAllBytes(), StandardCharsets.UTF_8).toUpperCase().getBytes(StandardCharsets.UTF_8)));
        server.start();
        // getListeningPort throws IllegalStateException until the port is ready, so this retries
        // every 10 ms.
        while (true) {
            try {
                System.out.println("Listening on port " + server.getListeningPort());
                break;
            } catch (IllegalStateException e) {
                Thread.sleep(10);
            }
        }
        System.in.read();
        server.goAway();
    }
}
