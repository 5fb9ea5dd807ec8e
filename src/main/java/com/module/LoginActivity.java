/*
 * Completes the OAuth login inherited from OParkAuthLoginActivity. On success it saves the user id
 * and access token in UserCookie, then sends two store-list requests, one for service stores and
 * one for goods stores. Each request's listener stores its list and first store in UserCookie and
 * marks the user authed on success. The two boolean fields shared by the listeners gate the last
 * step, so the loading dialog closes and MainActivity opens only after both requests have
 * finished.
 */
package com.module;

import com.galnetro.utils.ListUtils;
import com.module.common.http.CommonHttpClient;
import com.module.mall.http.SuperMallHttpResponseListener;
import com.module.oauth.OParkAuthLoginActivity;
import com.pb.oshop.StoreBody;

public class LoginActivity extends OParkAuthLoginActivity {

    /**
     * Each flag is set once its store request finishes. The loading dialog closes, and the main
     * screen opens, only when both are true.
     */
    private boolean isMallStoreInfoReturn = false;
    private boolean isServiceStoreInfoReturn = false;

    @Override
    public boolean isAuthed() {
        // Reads the flag that either store listener sets on success; onFinish uses it to decide
        // whether to open the main screen.
        return UserCookie.getInstance().isAuthed();
    }

    @Override
    protected void jumpToMain() {
        // Finishing first takes the login screen off the back stack, so Back from the main screen
        // does not come back here.
        finish();
        startActivity(MainActivity.class);
    }

    @Override
    public void onAuthReturn(boolean isSuccess, String msg, String accessToken, String ticket, long uid) {
        if (isSuccess) {
            // The id must be saved before the store request, because UserCookie names its store
            // cache files after it.
            UserCookie.getInstance().setUserId(uid);
            UserCookie.getInstance().setAccessToken(accessToken);
            requestForStoreInfo(uid);
        } else {
            showInfoDialog(msg);
        }
    }

    public void requestForStoreInfo(long uid) {
        //获取当前用户的店铺信息
        changeLoadingDialogMsg("获取店铺信息中");
        // Reset so a repeated call waits for both new responses, not for ones left from an earlier
        // attempt.
        isMallStoreInfoReturn = false;
        isServiceStoreInfoReturn = false;
        CommonHttpClient.requestForStoreList(uid, StoreBody.StoreType.SERVICES,
                new RequestForStoreInfoListener(StoreBody.CMDFetchUIdMemResponse.class, StoreBody.StoreType.SERVICES));
        CommonHttpClient.requestForStoreList(uid, StoreBody.StoreType.GOODS, new RequestForStoreInfoListener(StoreBody.CMDFetchUIdMemResponse.class, StoreBody.StoreType.GOODS));
    }

    private class RequestForStoreInfoListener extends SuperMallHttpResponseListener {
        /**
         * Picks which of the two lists this listener fills and which finished flag it sets.
         */
        private StoreBody.StoreType type;

        public <T> RequestForStoreInfoListener(Class<T> clazz, StoreBody.StoreType type) {
            super(clazz);
            this.type = type;
        }

        @Override
        protected void onReturnSuccess(Object body) {
            // The cast holds because both listeners are built with CMDFetchUIdMemResponse as the
            // response class.
            StoreBody.CMDFetchUIdMemResponse resp = (StoreBody.CMDFetchUIdMemResponse) body;
            if (type == StoreBody.StoreType.GOODS) {
                UserCookie.getInstance().setStoreInfoList(resp);
                if (!ListUtils.isEmpty(UserCookie.getInstance().getStoreInfoList())) {
                    // The store at index 0 becomes the current one; an empty list leaves the
                    // current store as it was.
                    UserCookie.getInstance().setMallCurrentStore(UserCookie.getInstance().getStoreInfoList().get(0));
                }
            }
            if (type == StoreBody.StoreType.SERVICES) {
                UserCookie.getInstance().setServiceStoreInfoList(resp);
                if (!ListUtils.isEmpty(UserCookie.getInstance().getServiceInfoList())) {
                    UserCookie.getInstance().setServiceCurrentStore(UserCookie.getInstance().getServiceInfoList().get(0));
                }
            }
            UserCookie.getInstance().setAuthed(true);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (type == StoreBody.StoreType.GOODS) {
                // The flags are set here rather than on success, so the join below runs in
                // whichever listener finishes second.
                isMallStoreInfoReturn = true;
            }
            if (type == StoreBody.StoreType.SERVICES) {
                isServiceStoreInfoReturn = true;
            }
            if (isMallStoreInfoReturn && isServiceStoreInfoReturn) {
                dismissLoadingDialog();
                // the main screen opens once, after both lists (either one signs the user in)
                if (isAuthed()) {
                    jumpToMain();
                }
            }
        }
    }
}
