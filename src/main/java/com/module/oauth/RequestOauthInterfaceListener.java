/*
 * Result callback for OathHttpUtil: the decoded body on success, or a bare failure.
 */
package com.module.oauth;

public interface RequestOauthInterfaceListener {

  void responseSuccess(String responseString);
  void responseError();
}
