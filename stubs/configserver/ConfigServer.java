/*
 * The sign is checked first and only for presence: without it the answer is 403 whatever the
 * serial. A serial must be word characters, so a serial of ../x gives 404.
 */
package configserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the billing config server, on loopback: GET /config?serial=S&amp;sign=X answers the
 * file S.json of its folder (stubs/configserver), 404 for an unknown serial, 403 without a sign.
 * Run alone: java configserver.ConfigServer [port].
 */
public class ConfigServer {
	public static HttpServer start(int port, final File dir) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/config", exchange -> {
			String serial = null, sign = null;
			String query = exchange.getRequestURI().getQuery();
			for (String pair : query == null ? new String[0] : query.split("&")) {
				String[] kv = pair.split("=", 2);
				if (kv[0].equals("serial")) serial = kv.length > 1 ? kv[1] : "";
				if (kv[0].equals("sign")) sign = kv.length > 1 ? kv[1] : "";
			}
			File json = new File(dir, serial + ".json");
			byte[] body = new byte[0];
			int code = 403;
			if (sign != null && !sign.isEmpty()) {
				code = serial != null && serial.matches("\\w+") && json.isFile() ? 200 : 404;
				body = code == 200 ? Files.readAllBytes(json.toPath()) : body;
			}
			exchange.sendResponseHeaders(code, body.length > 0 ? body.length : -1);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 18080, new File("stubs/configserver"));
	}
}
