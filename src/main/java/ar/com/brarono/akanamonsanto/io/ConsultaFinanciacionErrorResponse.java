/*
 * Maps an error reply whose error member becomes an entity Error. The any-setter gathers every
 * other top-level member into additionalProperties, and the any-getter writes them back out, so
 * unrecognised fields survive a read and write cycle.
 */
package ar.com.brarono.akanamonsanto.io;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * On serialization a null error is left out rather than written as null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "error"
})
public class ConsultaFinanciacionErrorResponse {

    @JsonProperty("error")
    private ar.com.brarono.akanamonsanto.entity.Error error;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("error")
    public ar.com.brarono.akanamonsanto.entity.Error getError() {
        return error;
    }

    @JsonProperty("error")
    public void setError(ar.com.brarono.akanamonsanto.entity.Error error) {
        this.error = error;
    }

    // Returns the live map rather than a copy, so changes made by callers appear in later
    // serialization.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // A repeated name overwrites the earlier value, as HashMap put does.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

	@Override
	public String toString() {
		return "ConsultaFinanciacionErrorResponse ["
				+ (error != null ? "error=" + error + ", " : "")
				+ (additionalProperties != null ? "additionalProperties=" + additionalProperties : "")
				+ "]";
	}

}
