// Stand-in del endpoint de token OAuth2 (Azure), en /token, y del gateway AKANA, en los demás paths.
package standin;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServers {

	private final Set<String> tokens = ConcurrentHashMap.newKeySet();
	// path -> {x-csrf-token, cookie}
	private final Map<String, String[]> csrfByPath = new ConcurrentHashMap<>();

	// Uso: StandInServers puerto clientSecret
	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), args[1]);
		System.out.println("Stand-in en http://127.0.0.1:" + args[0]);
	}

	public static HttpServer start(int port, String clientSecret) throws IOException {
		StandInServers standIn = new StandInServers();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/token", exchange -> standIn.token(exchange, clientSecret));
		server.createContext("/", standIn::gateway);
		server.start();
		return server;
	}

	private void token(HttpExchange exchange, String clientSecret) throws IOException {
		String form = "&" + new String(exchange.getRequestBody().readAllBytes()) + "&";
		String token = UUID.randomUUID().toString();
		// Only grant_type and client_secret are checked; client_id and scope are ignored, unlike a
		// real OAuth2 token endpoint, which also rejects an unknown client.
		if (form.contains("&grant_type=client_credentials&") && form.contains("&client_secret=" + URLEncoder.encode(clientSecret, "UTF-8") + "&")) {
			// Issued tokens stay valid until the server stops, though expires_in says 3600
			// seconds, whereas real tokens expire.
			tokens.add(token);
			send(exchange, 200, ("{\"access_token\":\"" + token + "\",\"token_type\":\"Bearer\",\"expires_in\":3600}").getBytes());
		} else {
			// OAuth2 token errors give error as a string code, not this object.
			error(exchange, 401, "Cliente invalido");
		}
	}

	private void gateway(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Headers headers = exchange.getRequestHeaders();
		String authorization = String.valueOf(headers.getFirst("Authorization"));
		String csrfHeader = headers.getFirst("X-CSRF-Token");
		String[] csrf = csrfByPath.get(path);
		if (!authorization.startsWith("Bearer ") || !tokens.contains(authorization.substring(7).split(",")[0])) {
			error(exchange, 401, "Token invalido");
		} else if ("Fetch".equals(csrfHeader)) {
			csrf = new String[] { UUID.randomUUID().toString(), "sesion=" + UUID.randomUUID() };
			csrfByPath.put(path, csrf);
			exchange.getResponseHeaders().add("x-csrf-token", csrf[0]);
			exchange.getResponseHeaders().add("Set-Cookie", csrf[1]);
			send(exchange, 200, new byte[0]);
		} else if (csrf != null && (!csrf[0].equals(csrfHeader)
				|| !String.valueOf(headers.getFirst("Cookie")).contains(csrf[1]))) {
			error(exchange, 403, "CSRF token invalido");
		} else {
			send(exchange, 200, exchange.getRequestBody().readAllBytes());
		}
	}

	private static void error(HttpExchange exchange, int status, String message) throws IOException {
		send(exchange, status, ("{\"error\":{\"code\":\"" + status + "\",\"message\":\"" + message + "\"}}").getBytes());
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.getResponseHeaders().add("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

}
