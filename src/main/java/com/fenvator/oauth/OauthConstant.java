/*
 * Client id and secret that the login button sends to the web authorization screen.
 */
package com.fenvator.oauth;

public class OauthConstant {
	
	
	public static final String CLIENT_ID =  "YOUR_CLIENT_ID";

	public static final String CLIENT_SECRECT = "YOUR_CLIENT_SECRET";

}
