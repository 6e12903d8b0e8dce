/*
 * Stand-in for the account web service, a sign-in service that can't be had: HTTP on this
 * machine's loopback address, base URL http://127.0.0.1:<port>. POST /CreateAccount and /SignIn take
 * the form fields Username, Password and Email. Accounts live in memory; each new one gets a UUID.
 * A taken username, an unknown user or a wrong password answers 403 with a message; otherwise the
 * reply is the user as JSON under the keys UUID, Username, Email and Quota.
 */
package servers;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class AccountWebService {

	/**
	 * Starts the service on a free port; the caller stops the returned server.
	 */
	public static HttpServer start() throws IOException {
		final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
		final Map<String, String> passwords = new HashMap<String, String>();
		final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			final Map<String, String> form = new HashMap<String, String>();
			for (final String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				final String[] parts = pair.split("=", 2);
				form.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
			}
			final String username = form.getOrDefault("Username", "");
			final String password = form.getOrDefault("Password", "");
			final String call = exchange.getRequestURI().getPath();
			String reply;
			int status = 403;
			synchronized (users) {
				if ("/CreateAccount".equals(call) && users.containsKey(username)) {
					reply = "The username " + username + " is taken.";
				} else if ("/CreateAccount".equals(call)) {
					try {
						users.put(username, new JSONObject().put("UUID", UUID.randomUUID().toString()).put("Username", username)
								.put("Email", form.getOrDefault("Email", "")).put("Quota", 0));
					} catch (final JSONException e) {
						throw new IOException(e);
					}
					passwords.put(username, password);
					reply = users.get(username).toString();
					status = 200;
				} else if ("/SignIn".equals(call) && users.containsKey(username) && password.equals(passwords.get(username))) {
					reply = users.get(username).toString();
					status = 200;
				} else if ("/SignIn".equals(call)) {
					reply = "Unknown username or wrong password.";
				} else {
					reply = "Unknown call " + call + ".";
				}
			}
			final byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static String baseUrl(final HttpServer server) {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}
}
