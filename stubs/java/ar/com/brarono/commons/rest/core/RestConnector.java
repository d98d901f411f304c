// Stand-in de la librería commons del fabricante (ar.com.brarono.commons).
package ar.com.brarono.commons.rest.core;

import javax.ws.rs.ProcessingException;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.core.Response;

public class RestConnector {

	private static final Client client = ClientBuilder.newClient();
	private final RestConnectorEnvironment environment;
	private final RestSecurityManager securityManager;

	public RestConnector(RestConnectorEnvironment environment, RestSecurityManager securityManager) {
		this.environment = environment;
		this.securityManager = securityManager;
	}

	public Invocation.Builder buildRequest(String url, String accept) throws RestConnectorException {
		Invocation.Builder builder = accept == null ? client.target(url).request() : client.target(url).request(accept);
		return securityManager == null ? builder : securityManager.addHeaders(builder);
	}

	public Object genericPost(Object entity, Class<?> responseClass, String path, String accept, String contentType)
			throws RestConnectorException {
		String url = environment.baseUrl + path;
		try {
			Entity<?> body = Entity.entity(entity, contentType);
			Response response = buildRequest(url, accept).post(body);
			if (response.getStatus() == 401 && securityManager != null && securityManager.retryOnUnauthorized()) {
				response.close();
				response = buildRequest(url, accept).post(body);
			}
			if (response.getStatusInfo().getFamily() != Response.Status.Family.SUCCESSFUL) {
				throw new RestConnectorException(response.readEntity(String.class));
			}
			return response.readEntity(responseClass);
		} catch (ProcessingException e) {
			throw new RestConnectorException(e.getMessage());
		}
	}

}
