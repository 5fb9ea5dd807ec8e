package com.solvinia.chat.bean.http;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The account ("passport") nested in a SearchFriendsBusinessInfo; no field of it is read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AccountInfo {
}
