/*
 * Stand-in for the media server, which can't be had: serves the .jpg files of one folder over HTTP
 * on this machine's loopback address, as <base URL>/<name>.jpg with base URL http://127.0.0.1:<port>/media.
 * Any other name answers 404.
 */
package servers;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class MediaServer {

	public static final String PATH = "/media/";

	/**
	 * Starts serving the folder on a free port; the caller stops the returned server.
	 */
	public static HttpServer start(final File folder) throws IOException {
		final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext(PATH, exchange -> {
			final String name = exchange.getRequestURI().getPath().substring(PATH.length());
			final File file = new File(folder, name);
			if (name.endsWith(".jpg") && !name.contains("/") && file.isFile()) {
				final byte[] body = Files.readAllBytes(file.toPath());
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	public static String baseUrl(final HttpServer server) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/media";
	}
}
