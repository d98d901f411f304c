// Stand-in de la librería commons del fabricante (ar.com.brarono.commons).
package ar.com.brarono.commons.rest.core;

public class RestConnectorEnvironment {

	public String baseUrl;

}
