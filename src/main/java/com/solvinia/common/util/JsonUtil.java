/*
 * Converts between objects and JSON with the codehaus Jackson ObjectMapper, creating a fresh
 * mapper on every call. No method throws on bad input; errors are printed and null is returned, so
 * callers must treat null as a failed conversion.
 */
package com.solvinia.common.util;

import android.util.Log;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.TypeFactory;
import org.codehaus.jackson.type.TypeReference;

public class JsonUtil {

	public static <T> String toJsonString(T src) {
		ObjectMapper objectMapper = new ObjectMapper();
		String jsonString = null;

		try {
			jsonString = objectMapper.writeValueAsString(src);
		} catch (JsonParseException e) {
			Log.i("JsonUtil", e.toString());
			e.printStackTrace();
		} catch (JsonMappingException e) {
			Log.i("JsonUtil", e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			Log.i("JsonUtil", e.toString());
			e.printStackTrace();
		}
		return jsonString;
	}

	public static <T> T toObject(String jsonString, Class<T> valueType) {
		T t = null;
		ObjectMapper objectMapper = new ObjectMapper();

		try {
			t = objectMapper.readValue(jsonString, valueType);
		} catch (JsonParseException e) {
			Log.i("JsonUtil", e.toString());
			e.printStackTrace();
		} catch (JsonMappingException e) {
			Log.i("JsonUtil", e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			Log.i("JsonUtil", e.toString());
			e.printStackTrace();
		}
		return t;
	}
	
	@SuppressWarnings("unchecked")
	public static <T> List<T> toObjectList( String jsonString, Class<T> valueType ) {
		List<T> t = null;

		ObjectMapper mapper = new ObjectMapper();
		try {
			// TypeFactory.collectionType builds the List<valueType> type, so elements are bound to
			// valueType rather than to generic maps.
			t = mapper.readValue(jsonString, TypeFactory.collectionType(List.class, valueType));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return t;
	}
}
