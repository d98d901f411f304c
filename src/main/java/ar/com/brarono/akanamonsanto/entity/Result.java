/*
 * Holds one row of a JSON result with POSICION, CONDICION and IMPORTE, all kept as strings, so the
 * amount in IMPORTE is not parsed into a number here.
 */
package ar.com.brarono.akanamonsanto.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON fields are skipped during deserialization instead of making it fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Result {

	@JsonProperty("POSICION")
	private String posicion;
	@JsonProperty("CONDICION")
	private String condicion;
	@JsonProperty("IMPORTE")
	private String importe;

	public String getPosicion() {
		return posicion;
	}

	public void setPosicion(String posicion) {
		this.posicion = posicion;
	}

	public String getCondicion() {
		return condicion;
	}

	public void setCondicion(String condicion) {
		this.condicion = condicion;
	}

	public String getImporte() {
		return importe;
	}

	public void setImporte(String importe) {
		this.importe = importe;
	}

	@Override
	public String toString() {
		return "Result [posicion=" + posicion + ", condicion=" + condicion + ", importe=" + importe + "]";
	}

}
