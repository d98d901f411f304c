package ar.com.brarono.akanamonsanto.core;

import static org.junit.jupiter.api.Assertions.*;

import ar.com.brarono.commons.rest.core.RestConnector;
import ar.com.brarono.commons.rest.core.RestConnectorEnvironment;
import ar.com.brarono.commons.rest.core.RestConnectorException;
import standin.StandInServers;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

// El token en cache es uno para todas las instancias: cada test parte de uno nuevo.
class AkanaMonsantoSecurityManagerTest {

	private static HttpServer server;
	private static String baseUrl;

	@BeforeAll
	static void startStandIn() throws Exception {
		// Port 0 lets the system pick a free port, and the real port is read back for baseUrl;
		// only the secret secreto gets tokens.
		server = StandInServers.start(0, "secreto");
		baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private static AkanaMonsantoSecurityManager manager(String clientSecret) {
		return new AkanaMonsantoSecurityManager("cliente", clientSecret, "api://akana/.default", "dXA4WXZdobzeoJQ9RM==", baseUrl + "/token");
	}

	private static Object post(AkanaMonsantoSecurityManager manager, String path) throws RestConnectorException {
		RestConnectorEnvironment environment = new RestConnectorEnvironment();
		environment.baseUrl = baseUrl;
		return new RestConnector(environment, manager).genericPost("[1]", String.class, path, null, "application/json");
	}

	@Test
	void tokenIsCachedUntilForced() throws Exception {
		String token = manager("secreto").getAccessToken(true);
		// A second manager built with the same arguments, not forcing, must return the token that
		// was just fetched.
		assertEquals(token, manager("secreto").getAccessToken(false));
		assertNotEquals(token, manager("secreto").getAccessToken(true));
	}

	@Test
	void postArrivesSigned() throws Exception {
		manager("secreto").getAccessToken(true);
		// Con otro secreto un reintento fallaría.
		assertEquals("[1]", post(manager("otro"), "/consulta"));
	}

	@Test
	void csrfTokenIsFetchedOncePerRequest() throws Exception {
		AkanaMonsantoSecurityManager manager = manager("secreto");
		manager.getAccessToken(true);
		manager.requestXCSRFTokenForThisPost(baseUrl + "/csrf");
		post(manager, "/csrf");
		assertTrue(assertThrows(RestConnectorException.class, () -> post(manager, "/csrf")).getMessage().contains("403"));

		// Nothing is expected to answer on port 1, so this post must fail; the next post must then
		// succeed, so a failed fetch is not carried over.
		manager.requestXCSRFTokenForThisPost("http://127.0.0.1:1/csrf");
		assertThrows(RestConnectorException.class, () -> post(manager, "/consulta"));
		post(manager, "/consulta");
	}

	@Test
	void unauthorizedPostIsSentAgainWithNewToken() throws Exception {
		manager("secreto").getAccessToken(true);
		int port = server.getAddress().getPort();
		// The restart keeps baseUrl valid but creates an empty token set, so the cached token now
		// gets 401.
		server.stop(0);
		server = StandInServers.start(port, "secreto");
		assertFalse(manager("otro").retryOnUnauthorized());
		// The first send gets 401; the connector resends only if retryOnUnauthorized returns true,
		// which it must do here for the post to succeed.
		post(manager("secreto"), "/consulta");
	}

}
