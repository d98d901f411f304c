/*
 * Checks how financing replies map to and from JSON with Jackson: result rows drop unknown keys,
 * and the error reply keeps its nested error while collecting the other top-level keys.
 */
package ar.com.brarono.akanamonsanto.io;

import static org.junit.jupiter.api.Assertions.*;

import ar.com.brarono.akanamonsanto.entity.Result;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.ObjectMapper;

class ConsultaFinanciacionRepliesTest {

	private final ObjectMapper mapper = new ObjectMapper();

	@Test
	void rowsAreReadWithUnknownKeysDropped() throws Exception {
		Result[] rows = mapper.readValue("[{\"POSICION\":\"10\",\"CONDICION\":\"ZC30\",\"IMPORTE\":\"1500.50\",\"X\":\"1\"},"
				+ "{\"POSICION\":\"20\"}]", Result[].class);
		// X is not kept, and the keys missing from the second row read back as null.
		assertEquals("[Result [posicion=10, condicion=ZC30, importe=1500.50], Result [posicion=20, condicion=null, importe=null]]",
				Arrays.toString(rows));
	}

	@Test
	void errorIsReadAndOtherKeysAreWrittenBack() throws Exception {
		// detalle is dropped by Error, which ignores unknown keys, while id is expected in
		// additionalProperties.
		ConsultaFinanciacionErrorResponse response = mapper.readValue(
				"{\"error\":{\"code\":\"403\",\"message\":\"CSRF\",\"detalle\":\"x\"},\"id\":\"42\"}", ConsultaFinanciacionErrorResponse.class);
		assertEquals("ConsultaFinanciacionErrorResponse [error=Error [code=403, message=CSRF], additionalProperties={id=42}]",
				response.toString());
		assertEquals("{\"error\":{\"code\":\"403\",\"message\":\"CSRF\"},\"id\":\"42\"}", mapper.writeValueAsString(response));
		response.setError(null);
		// A null error is expected to be left out of the output rather than written as null.
		assertEquals("{\"id\":\"42\"}", mapper.writeValueAsString(response));
	}

}
