/*
 * Subclass that inherits all of its behaviour from BaseHttpClient unchanged.
 */
package com.common.http;

import com.galnetro.http.BaseHttpClient;

public class HttpClient extends BaseHttpClient {
}
