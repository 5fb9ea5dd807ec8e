/*
 * Client credentials for the OAuth module, kept as public string constants.
 */
package com.module.oauth;

public class OauthConstant {

    public static final String CLIENT_ID = "YOUR_CLIENT_ID";
    public static final String CLIENT_SECRECT = "YOUR_CLIENT_SECRET";
}
