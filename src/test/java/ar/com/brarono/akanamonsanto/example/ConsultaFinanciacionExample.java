/*
 * Runs one financing query from the command line: builds a security manager whose token URL is
 * baseUrl plus /token, optionally arms a CSRF fetch, posts two JSON rows and prints the Result
 * array, or on failure parses the exception message as an error reply.
 */
package ar.com.brarono.akanamonsanto.example;

import ar.com.brarono.akanamonsanto.core.AkanaMonsantoSecurityManager;
import ar.com.brarono.akanamonsanto.entity.Result;
import ar.com.brarono.akanamonsanto.io.ConsultaFinanciacionErrorResponse;
import ar.com.brarono.commons.rest.core.RestConnector;
import ar.com.brarono.commons.rest.core.RestConnectorEnvironment;
import ar.com.brarono.commons.rest.core.RestConnectorException;

import java.util.Arrays;

import com.fasterxml.jackson.databind.ObjectMapper;

// Uso: ConsultaFinanciacionExample baseUrl clientSecret [csrf]
public class ConsultaFinanciacionExample {

	public static void main(String[] args) throws Exception {
		AkanaMonsantoSecurityManager securityManager = new AkanaMonsantoSecurityManager("cliente", args[1],
				"api://akana/.default", "dXN1YXJpbzpjbGF2ZQ==", args[0] + "/token");
		// Any third argument, whatever its value, turns the CSRF fetch on, and the fetch targets
		// the same path as the post.
		if (args.length > 2) {
			securityManager.requestXCSRFTokenForThisPost(args[0] + "/consultaFinanciacion");
		}
		RestConnectorEnvironment environment = new RestConnectorEnvironment();
		environment.baseUrl = args[0];
		// The second row carries only POSICION, so its other Result fields stay null.
		String rows = "[{\"POSICION\":\"10\",\"CONDICION\":\"ZC30\",\"IMPORTE\":\"1500.50\"},{\"POSICION\":\"20\"}]";
		try {
			System.out.println(Arrays.toString((Result[]) new RestConnector(environment, securityManager).genericPost(rows,
					Result[].class, "/consultaFinanciacion", "application/json", "application/json")));
		} catch (RestConnectorException e) {
			System.out.println(new ObjectMapper().readValue(e.getMessage(), ConsultaFinanciacionErrorResponse.class));
		}
	}

}
