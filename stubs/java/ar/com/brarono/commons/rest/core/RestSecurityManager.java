// Stand-in de la librería commons del fabricante (ar.com.brarono.commons).
package ar.com.brarono.commons.rest.core;

import javax.ws.rs.client.Invocation;

public interface RestSecurityManager {

	Invocation.Builder addHeaders(Invocation.Builder builder) throws RestConnectorException;

	boolean retryOnUnauthorized();

	boolean getDisableHTTPSErrors();

}
