package kd.bos.login.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Stand-in for the platform's JSONUtils: writes objects as JSON through Jackson.
 */
public class JSONUtils {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	public static String toString(Object object) throws JsonProcessingException {
		return MAPPER.writeValueAsString(object);
	}
}
