/*
 * Stand-in for the push-info server behind pushUrl, which can't be had here. It answers each POST
 * with the aliases and labels it was started with and prints the headers it received.
 * Run: java stubs/PushInfoServer.java PORT ALIASES LABELS (comma-separated lists)
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.TreeMap;

public class PushInfoServer {
    public static void main(final String[] args) throws IOException {
        final String json = "{\"aliases\":" + array(args[1]) + ",\"labels\":" + array(args[2]) + "}";
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + new TreeMap<>(exchange.getRequestHeaders()));
            final byte[] body = "POST".equals(exchange.getRequestMethod())
                    ? json.getBytes(StandardCharsets.UTF_8) : new byte[0];
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 405, body.length > 0 ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("PushInfoServer on 127.0.0.1:" + args[0] + " answers " + json);
    }

    private static String array(final String list) {
        final StringBuilder sb = new StringBuilder("[");
        for (final String item : list.split(",")) {
            sb.append(sb.length() > 1 ? "," : "").append('"').append(item.trim()).append('"');
        }
        return sb.append(']').toString();
    }
}
