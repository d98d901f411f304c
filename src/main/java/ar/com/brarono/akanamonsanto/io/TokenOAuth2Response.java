/*
 * Reads a token endpoint reply: the access_token and expires_in keys fill the two fields and other
 * keys are ignored; expires_in is a Long, so it stays null when absent.
 */
package ar.com.brarono.akanamonsanto.io;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TokenOAuth2Response {

	@JsonProperty("access_token")
	private String accessToken;
	@JsonProperty("expires_in")
	private Long expiresIn;

	public String getAccessToken() {
		return accessToken;
	}

	public Long getExpiresIn() {
		return expiresIn;
	}

}
