/*
 * Routes each loader result to the flow whose stored request id equals requestId, checking qcode,
 * access token, refresh, user info and extra in that order. It then resets that id to -1, but only
 * after dispatchResult returns. A result whose id matches no flow is dropped.
 */
package com.quadarix.helper;

import com.quadarix.model.LoadListener;

class ParserCallback implements LoadListener {
	final AuthManager owner;
	
	ParserCallback(AuthManager a) {
		owner = a;
	}
	
	@Override
	public void onResult(String response,int resultState, int requestId){		
		if(requestId == owner.qcodeRequestId){
			owner.dispatchResult(owner.qcodeResult, response, resultState);
			owner.qcodeRequestId = -1;
		}else if(requestId == owner.accessTokenRequestId){
			owner.dispatchResult(owner.accessTokenResult, response, resultState);
			owner.accessTokenRequestId = -1;
		}else if(requestId == owner.refreshTokenRequestId){
			owner.dispatchResult(owner.refreshTokenResult, response, resultState);
			owner.refreshTokenRequestId = -1;
		}else if(requestId == owner.userInfoRequestId){
			owner.dispatchResult(owner.userInfoResult, response, resultState);
			owner.userInfoRequestId = -1;
		}else if(requestId == owner.extraRequestId){
			owner.dispatchResult(owner.extraResult, response, resultState);
			owner.extraRequestId = -1;
		}
	}
}
