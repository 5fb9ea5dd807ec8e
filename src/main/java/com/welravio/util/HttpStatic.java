/*
 * Server base address and the endpoint paths built from it.
 */
package com.welravio.util;

/**
 * 网络路径地址
 * 
 */
public class HttpStatic {

	public static final String PREFIX_ALL_ADDR = "http://www.shop.example";

	public static final String BARCODE =PREFIX_ALL_ADDR + "/app3/chat/addUser";

}
