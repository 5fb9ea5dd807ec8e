/*
 * Builds outgoing PBFrame messages and parses incoming bytes into protobuf objects. Requests put a
 * command, the sender's passport id and one typed extension into a frame. Responses are parsed as
 * a frame with a chosen extension registered, as a bare upload response, or as any generated
 * message type found by reflection. Every parser returns null instead of throwing when parsing
 * fails.
 */
package com.solvinia.circle.http;

import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.solvinia.android.configure.SolviniaCookie;

import solvinia.protobuf.Frame;
import solvinia.protobuf.file.File;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class SolviniaProtobufUtils {

	/**
	 * The frame's passport id is always the current user from SolviniaCookie.
	 */
	public static<T> Frame.PBFrame getRequestFrame(Frame.PBFrame.Cmd cmd, 
			GeneratedMessage.GeneratedExtension<Frame.PBFrame, T> field, T extentions) {
		return getRequestFrame(cmd, SolviniaCookie.getInstance().getUserId(), field, extentions);
	}
	
	private static<T> Frame.PBFrame getRequestFrame(Frame.PBFrame.Cmd cmd, long uid, 
			GeneratedMessage.GeneratedExtension<Frame.PBFrame, T> field, T extentions) {
		
		// The extension is attached only when both the field and its value are non-null, so
		// clearNotification's nulls give a frame with just a command and an id.
		Frame.PBFrame.Builder frameBuilder = Frame.PBFrame.newBuilder();
		
		//设定cmd值
		frameBuilder.setCmd(cmd);
		
		//设定自己的id
		frameBuilder.setPassportId(uid);
		
		//添加协议的extention
		if (field != null && extentions != null)
			frameBuilder.setExtension(field, extentions);
		
		//返回新的Frame
		return frameBuilder.build();
	}
	
	/**
	 * With no registry, an extension in the response would be kept only as an unknown field.
	 * Registering the field makes getExtension return it typed. Returns null on malformed bytes.
	 */
	public static Frame.PBFrame parseResponseFrame(byte[] response, GeneratedMessage.GeneratedExtension<?, ?> field) {
		
		Frame.PBFrame result = null;
		try {
			if (field != null) {
				ExtensionRegistry extionRegistry = ExtensionRegistry.newInstance();
				extionRegistry.add(field);
				result = Frame.PBFrame.parseFrom(response, extionRegistry);
			}else {
				result = Frame.PBFrame.parseFrom(response);
			}
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		
		return result;
	}

	/**
	 * The file service replies with a bare PBUploadFileResp, not a frame, so the bytes are parsed
	 * directly. Returns null on failure.
	 */
	public static File.PBUploadFileResp parseFileResponse(byte[] response) {
		File.PBUploadFileResp result = null;
		try {
			result = solvinia.protobuf.file.File.PBUploadFileResp.parseFrom(response);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 使用protobuf默认的解析方式解析返回的结果
	 * @param response 需要解析的数据
	 * @param clazz 需要包装的protobuf类型
	 * @return 包装好的protobuf类
	 */
	public static<T extends GeneratedMessage> T parse(byte[] response, Class<T> clazz) {
		T result = null;
		
		try {
			// Uses the static parseFrom(byte[]) that every generated message has. For a static
			// method, invoke ignores its first argument.
			Method method = clazz.getMethod("parseFrom", byte[].class);
			// Any reflective or parse error is printed and gives null, so callers must check the
			// result.
			result = (T) method.invoke(clazz, response);
			
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Like parse above, but registers each extension in fields first; a null list parses with an
	 * empty registry.
	 */
	public static<T extends GeneratedMessage> T parse(byte[] response, Class<T> clazz, 
			List<GeneratedMessage.GeneratedExtension<?, ?>> fields) {
		T result = null;
		
		try {
			Method method = clazz.getMethod("parseFrom", byte[].class, ExtensionRegistryLite.class);
			ExtensionRegistry extension = ExtensionRegistry.newInstance();
			
			if (fields != null) {
				for (GeneratedMessage.GeneratedExtension<?, ?> field : fields) {
					extension.add(field);
				}
			}
			
			
			result = (T) method.invoke(null, response, extension);
			
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
		return result;
	}

}
