package com.fenvator.oauth;

import com.dornelio.ibs.R;
import com.module.oauth.OParkAuthWebviewActivity;

/**
 * OAuth authorize page in a web view. The page reports through the JS bridge: getCode(token) or
 * authoRized({"status":"1","cas_tgt":token}); the token goes back as the "access_token" extra.
 */
public class ActOparkWebAuthorize extends OParkAuthWebviewActivity {

	@Override
	protected int layoutId() {
		return R.layout.fenvator_act_web_auth;
	}
}
