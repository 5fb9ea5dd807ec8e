/*
 * Serializes objects to and from the protobuf wire format with protostuff, through byte arrays,
 * Base64 strings, files or streams. The write methods pick a schema with getSchema and serialize
 * through a per-thread LinkedBuffer. The read methods create or take an instance and merge the
 * input into it. writeDelimitedTo and mergeDelimitedFrom pair up for length-prefixed messages,
 * while the plain read methods treat their whole input as one message.
 */
package com.solvinia.android.serialize;

import com.dyuproject.protostuff.LinkedBuffer;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.ProtobufIOUtil;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.runtime.RuntimeSchema;
import org.java_websocket.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *         Protobuf工具类
 * 
 */
public class ProtobufUtil {
	/**
	 * Size in bytes that each thread's LinkedBuffer is allocated with.
	 */
	public static final int MAX_MESSAGE_SIZE = 8000;
	private static ThreadLocal<LinkedBuffer> buffer = new ThreadLocal<LinkedBuffer>() {
		protected synchronized LinkedBuffer initialValue() {
			return LinkedBuffer.allocate(MAX_MESSAGE_SIZE);
		}

		// Clears the buffer on every fetch so bytes left from an earlier serialization on the same
		// thread are not written again; the first fetch on a thread allocates the buffer through
		// initialValue.
		public LinkedBuffer get() {
			LinkedBuffer buf = super.get();
			buf.clear();
			return buf;
		}
	};
	// -------------内部方法------------------------------
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Schema<Object> getSchema(Object object) {
		// Message types supply their own cached schema, and any other object gets the
		// reflection-based RuntimeSchema for its runtime class. A null object fails here with a
		// NullPointerException, because instanceof is false for null and getClass is then called
		// on it.
		return 	object instanceof Message  ? ((Message) object).cachedSchema() : (Schema) RuntimeSchema.getSchema(object.getClass());
	}

	/**
	 * 序列化pb对象为byte数组
	 */
	public static byte[] toByteArray(Object object) {
		Schema schema = getSchema(object);
		return ProtobufIOUtil.toByteArray(object, schema, buffer.get());
	}
	
	/**
	 * 序列化pb对象为Base64 String
	 */ 
	public static String toString(Object object) {
		return Base64.encodeBytes(toByteArray(object));
	}
	
	
	/**
	 * 序列化pb对象到File
	 */
	public static int writeTo(File f, Object object) throws Exception{
		// The existing file is removed before the stream opens, and the stream is closed in
		// finally even if serialization throws; the returned int is whatever
		// ProtobufIOUtil.writeTo reports.
		if(f.exists()){
			f.delete();
		}
		FileOutputStream os = new FileOutputStream(f);
		try {
			return writeTo(os,object);
		} finally {
			os.close();
		}
	}
	
	/**
	 * 序列化pb对象到OutputStream
	 */
	public static int writeTo(OutputStream os, Object object) throws IOException{
		@SuppressWarnings("unchecked")
		Schema<Object> schema = getSchema(object);
		return ProtobufIOUtil.writeTo(os, object, schema, buffer.get());
	}
	
	
	
	/**
	 * 根据Class反序列化成object
	 */
	public static <T> T toObject(byte[] bytes, Class<T> clazz) throws Exception {
		return toObject(bytes, 0, bytes.length, clazz);
	}
	/**
	 * 根据Class反序列化成object
	 */
	public static <T> T toObject(String string, Class<T> clazz) throws Exception {
		byte[] bytes = Base64.decode(string);		
		return toObject(bytes, 0, bytes.length, clazz);
	}
	
	/**
	 * 根据Class反序列化成object
	 */
	public static <T> T toObject(byte[] bytes, int offset, int length,
			Class<T> clazz) throws Exception {
		// Needs a no-argument constructor that newInstance can reach; any exception from
		// newInstance propagates to the caller.
		T object = clazz.newInstance();
		return toObject(bytes, offset, length, object);
	}

	/**
	 * 根据Object输入源进行反序列化
	 */
	public static <T> T toObject(byte[] bytes, int offset, int length, T object)
			throws Exception {
		@SuppressWarnings("unchecked")
		Schema<Object> schema = getSchema(object);
		// mergeFrom fills in the fields found in the byte range, so fields already set on the
		// given object and absent from the data keep their values.
		ProtobufIOUtil.mergeFrom(bytes,offset,length, object, schema);
		return object;
	}
	
	
	public static Object toObject(File f, Class<?> clazz)throws Exception{
		FileInputStream is = new FileInputStream(f);
		try {
			return toObject(is, clazz);
		} finally {
			is.close();
		}
	}
	
	
	public static Object toObject(InputStream is, Class<?> clazz)throws Exception{
		Object object = clazz.newInstance();
		return toObject(is, object);
	}
	
	public static Object toObject(InputStream is, Object object)throws Exception{
		@SuppressWarnings("unchecked")
		Schema<Object> schema = getSchema(object);
		ProtobufIOUtil.mergeFrom(is, object, schema);
		return object;
	}

	// ---------------- 处理长度 ----------------------------------------///
	
	public static int writeDelimitedTo(OutputStream out, Object object) throws IOException {
		 @SuppressWarnings("unchecked")
		
		Schema<Object> schema = getSchema(object);
        // Writes a length prefix before the message so several messages can follow one another on
        // one stream; read each one back with mergeDelimitedFrom.
        return ProtobufIOUtil.writeDelimitedTo(out, object, schema, buffer.get());
	}
	
	/**
     * Reads a length-delimited message from the {@link InputStream} into a new instance of {@code clazz}.
     */
	public static Object mergeDelimitedFrom(InputStream in,  Class<?> clazz)throws Exception{
		Object object = clazz.newInstance();
		 @SuppressWarnings("unchecked")
		Schema<Object> schema = getSchema(object);
		ProtobufIOUtil.mergeDelimitedFrom(in, object, schema);
		return object;
	}
	
	
	
	public static Object mergeFrom(InputStream in,  Class<?> clazz)throws Exception{
		Object object = clazz.newInstance();
		 @SuppressWarnings("unchecked")
		Schema<Object> schema = getSchema(object);
		ProtobufIOUtil.mergeFrom(in, object, schema);
		return object;
	}
}
