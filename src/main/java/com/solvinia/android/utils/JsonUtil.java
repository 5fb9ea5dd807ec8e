package com.solvinia.android.utils;

import org.codehaus.jackson.map.ObjectMapper;

import java.io.IOException;

/**
 * Jackson helpers; the null-on-error ones come from the common JsonUtil.
 */
public class JsonUtil extends com.solvinia.common.util.JsonUtil {

	/** Null when serialization fails. */
	public static String toString(Object src) {
		return toJsonString(src);
	}

	/** Like toObject, but a parse or mapping failure is thrown. */
	public static <T> T toObjectOrThrows(String jsonString, Class<T> valueType) throws IOException {
		return new ObjectMapper().readValue(jsonString, valueType);
	}
}
