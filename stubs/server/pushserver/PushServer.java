/*
 * Stand-in for the push server, which can't be had here: a small HTTP server on a loopback port.
 * POST ...?action=getPush with {"marketID":...,"appName":...} answers data/<appName>.json (empty for
 * an app it doesn't know), with ${server} replaced by its own address; GET /files/<name> serves
 * data/files/<name>. Run: java stubs/server/pushserver/PushServer.java [port] [data folder]
 */
package pushserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PushServer {
	private static final Pattern APP_NAME = Pattern.compile("\"appName\"\\s*:\\s*\"([^\"]*)\"");

	public static HttpServer start(int port, Path data) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		String self = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			String query = exchange.getRequestURI().getQuery();
			if ("POST".equals(exchange.getRequestMethod()) && query != null && query.contains("action=getPush")) {
				Matcher m = APP_NAME.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				Path list = m.find() ? data.resolve(m.group(1) + ".json") : null;
				String json = list != null && Files.isRegularFile(list) ? Files.readString(list).replace("${server}", self) : "";
				send(exchange, 200, json.getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/files/") && path.indexOf('/', 7) < 0 && !path.contains("..")
					&& Files.isRegularFile(data.resolve("files").resolve(path.substring(7)))) {
				send(exchange, 200, Files.readAllBytes(data.resolve("files").resolve(path.substring(7))));
			} else {
				send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
		return server;
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765,
				Paths.get(args.length > 1 ? args[1] : "stubs/server/data"));
		System.out.println("push server on http://127.0.0.1:" + server.getAddress().getPort()
				+ "/push?action= (set -Dumeng.getenpath to that)");
	}
}
