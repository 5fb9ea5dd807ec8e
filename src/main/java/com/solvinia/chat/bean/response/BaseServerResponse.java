/*
 * Shared chat-module base for server responses, bounding BaseChatHttpControl's type parameter.
 */
package com.solvinia.chat.bean.response;

import com.solvinia.android.bean.response.AbstractServerResponse;

public abstract class BaseServerResponse extends AbstractServerResponse {

}
