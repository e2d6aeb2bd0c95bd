/*
 * Stand-in for the app's push registration server, which can't be had here. Plain Java on the
 * JDK's own HTTP server, not part of the app. It listens where R.string.url_register_push points
 * (http://localhost:18717/register), takes ServerUtilities.register's form-encoded POST of name,
 * email and regId, prints the registration and answers 200.
 *
 * Start: java stubs/server/RegistrationServer.java
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class RegistrationServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 18717), 0);
        server.createContext("/register", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> form = new LinkedHashMap<>();
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            System.out.println("registered: name=" + form.get("name") + " email=" + form.get("email")
                    + " regId=" + form.get("regId"));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.out.println("registration server listening on http://localhost:18717/register");
    }
}
