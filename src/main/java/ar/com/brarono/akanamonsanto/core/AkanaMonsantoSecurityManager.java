/*
 * Supplies the headers that requests made through RestConnector send to the service. It gets an
 * OAuth2 client-credentials token from tokenUrl, caches it until shortly before it expires, and
 * sends it in an Authorization header together with the Basic credential held in userPass. If
 * requestXCSRFTokenForThisPost was called beforehand, the next addHeaders call first sends a GET
 * with X-CSRF-Token: Fetch to that path. It then copies the returned token and cookies onto the
 * outgoing request. retryOnUnauthorized forces a new token so that a rejected call can be
 * repeated.
 */
package ar.com.brarono.akanamonsanto.core;

import ar.com.brarono.akanamonsanto.io.TokenOAuth2Response;
import ar.com.brarono.commons.rest.core.RestConnector;
import ar.com.brarono.commons.rest.core.RestConnectorEnvironment;
import ar.com.brarono.commons.rest.core.RestConnectorException;
import ar.com.brarono.commons.rest.core.RestSecurityManager;
import ar.com.brarono.commons.util.SimpleCache;
import ar.com.brarono.commons.util.SimpleCacheManager;

import java.util.Map;

import javax.ws.rs.client.Invocation;
import javax.ws.rs.core.Form;
import javax.ws.rs.core.NewCookie;
import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Clase que se encargará de obtener y proveer el token OAUTH necesario para realizar con exito todos los request al AKANA.
 */

public class AkanaMonsantoSecurityManager implements RestSecurityManager {

	private static final Logger log = LogManager.getLogger(AkanaMonsantoSecurityManager.class);
	private final String clientId;
	private final String clientSecret;
	private final String scope;
	private final String userPass;
	private final String tokenUrl;
	/**
	 * Pending path for a one-shot X-CSRF fetch. It is set by requestXCSRFTokenForThisPost and
	 * cleared by the next addHeaders call, so it must be set before the request it applies to is
	 * built.
	 */
	private String pathToRequestXCSRFTokenForThisPost;

	public AkanaMonsantoSecurityManager(String clientId, String clientSecret, String scope, String userPass, String tokenUrl) {
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		this.scope = scope;
		this.userPass = userPass;
		this.tokenUrl = tokenUrl;
	}

	/**
	 * Forces a refresh that bypasses the cache. If the token endpoint call fails, it logs the
	 * error and returns false, telling the caller not to retry.
	 */
	@Override
	public boolean retryOnUnauthorized() {
		try {
			this.getAccessToken(true);
			return true;
		} catch (RestConnectorException e) {
			log.error(e);
			return false;
		}
	}

	@Override
	public Invocation.Builder addHeaders(Invocation.Builder builder) throws RestConnectorException {
		// Reuses the cached token and only requests a new one when nothing is stored.
		String token = this.getAccessToken(false);

		log.trace("Token recuperado [" + (StringUtils.isEmpty(token) ? "vacio" : "presente") + "]");

		// Si se pidió un X-CSRF-Token para este post, se obtiene una única vez
		// desde el path indicado y se agrega al request junto con sus cookies.
		if (!StringUtils.isEmpty(this.pathToRequestXCSRFTokenForThisPost)) {

			log.trace("Recuperando XCSRF para el path [" + this.pathToRequestXCSRFTokenForThisPost + "]");

			RestConnectorEnvironment environment = new RestConnectorEnvironment();
			environment.baseUrl = this.pathToRequestXCSRFTokenForThisPost;
			// Cleared before the fetch, so the path is used only once even if the GET below
			// throws.
			this.pathToRequestXCSRFTokenForThisPost = null;

			RestConnector cxnX = new RestConnector(environment, null);
			Response postResponseHeaders = null;

			try {
				
				// The fetch sends the same combined Bearer and Basic Authorization value that the
				// main request gets further down.
				postResponseHeaders = cxnX.buildRequest(environment.baseUrl, null)
						.header("Authorization", "Bearer " + token + ", Basic " + this.userPass)
						.header("X-CSRF-Token", "Fetch").get();

				String headerXCSRFToken = postResponseHeaders.getHeaderString("x-csrf-token");
				builder.header("X-CSRF-Token", headerXCSRFToken);

				log.trace("HeaderXCSRFToken [" + headerXCSRFToken + "]");

				Map<String, NewCookie> cookies = postResponseHeaders.getCookies();
				for (NewCookie cookie : cookies.values()) {
					log.trace("Cookie [" + cookie + "]");
					builder.cookie(cookie);

				}

			} finally {
				// The fetch response is closed on every outcome, including a failure while copying
				// the header or cookies.
				if (postResponseHeaders != null) {
					postResponseHeaders.close();
				}
			}

		}
		
		// With an empty token no Authorization header is added at all, so the Basic part is left
		// out as well.
		if(!StringUtils.isEmpty(token)) {
			builder.header("Authorization", "Bearer " + token + ", Basic " + this.userPass);
		}
		return builder;
	}

	@Override
	public boolean getDisableHTTPSErrors() {
		return false;
	}

	public void requestXCSRFTokenForThisPost(String path) {
		this.pathToRequestXCSRFTokenForThisPost = path;
	}

	public String getAccessToken(boolean force) throws RestConnectorException {

		SimpleCache cache = SimpleCacheManager.getInstance().getCache(AkanaMonsantoSecurityManager.class.getName());

		// The cache name and key are built from the class alone, never from clientId or scope.
		String cacheKey = SimpleCacheManager.buildKey("accessToken");
		String accessToken = (String) cache.get(cacheKey);
		if (force || accessToken == null) {

			Form form = new Form();
			form.param("client_id", this.clientId);
			form.param("client_secret", this.clientSecret);
			form.param("scope", this.scope);
			form.param("grant_type", "client_credentials");

			log.trace("Por recuperar token Azure con clientId [" + this.clientId + "], scope [" + this.scope + "]");

			RestConnectorEnvironment environment = new RestConnectorEnvironment();
			environment.baseUrl = this.tokenUrl;

			RestConnector cxnA = new RestConnector(environment, null);
			// Posts the form as application/x-www-form-urlencoded to tokenUrl itself (empty path)
			// and reads the JSON reply into TokenOAuth2Response.
			TokenOAuth2Response tokenOAuth2Response  = (TokenOAuth2Response) cxnA.genericPost(form, TokenOAuth2Response.class,
					"", "application/json", "application/x-www-form-urlencoded");

			accessToken = tokenOAuth2Response.getAccessToken();

			// The entry is kept for expires_in minus 10, so a reported 3600 is cached for 3590 and
			// the token is renewed before the server would reject it.
			cache.put(cacheKey, accessToken, tokenOAuth2Response.getExpiresIn().intValue() - 10);
		}
		
		return accessToken;
	}

}
