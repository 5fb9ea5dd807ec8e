/*
 * Binds the current user to a company by invite code, and checks whether the account already has
 * invite codes on file. bindWokerUser shows a progress dialog and sends the code through
 * CorpProcessor with this control as the callback. onReceiveSuccess then closes the dialog and
 * decides whether the bind worked. checkIfHasInviteCode makes an HTTP request whose handler either
 * pushes the returned codes into the fragment or hides its description.
 */
package com.solvinia.boji.park.mine.control;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.ui.control.BaseControl;
import com.solvinia.common.util.JsonUtil;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.boji.park.mine.ParkJoinCorpFragment;
import com.solvinia.chat.processor.CorpProcessor;
import com.solvinia.chat.proto.ChatProtocoUtil;
import com.solvinia.oa.common.bean.CheckHasInviteCodeRes;
import com.solvinia.oa.common.bean.InviteCodeBean;
import com.solvinia.oa.common.http.HttpClient;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;

import java.util.List;

import org.apache.http.Header;

import pb.im.global.Global;

import pb_corp.Corp;

public class ParkJoinCorpControl extends BaseControl<ParkJoinCorpFragment> {

    /**
     * The dialog opened here is closed at the start of onReceiveSuccess, so the two calls must
     * stay paired.
     */
    public void bindWokerUser(String inviteCode) {
        showInteractingProgressDialog(R.string.bind_desc);
        SolviniaFactotry.getProcessorInstance(CorpProcessor.class).bindWorkerUser(inviteCode, this);
    }

    /**
     * A reply counts as a successful bind only when it is a Global.Payload whose extension data
     * parses to a PBRespBindWorker with at least one belonged company id. Every other case shows
     * the same error toast and leaves the screen open.
     */
    @Override
    protected void onReceiveSuccess(Object responsePayload) throws Exception {
        super.onReceiveSuccess(responsePayload);
        dismissInteractingProgressDialog();
        if (responsePayload instanceof Global.Payload) {
            Global.Payload payload = (Global.Payload) responsePayload;
            if (payload.getExtentionData() == null) {
                showShortToast("邀请码错误");
                return;
            }
            Corp.PBRespBindWorker response = ChatProtocoUtil.parseResponseToSubObj(payload.getExtentionData(),
                    Corp.PBRespBindWorker.class);
            if (response == null || ListUtils.isEmpty(response.getBelongedCidsList())) {
                showShortToast("邀请码错误");
                return;
            } else {
                LogUtil.v("TW", "Cmd_BindWorker_VALUE:" + response.getBelongedCidsList());
            }
            // After a successful bind, the fragment is refreshed in place if it forbids finishing
            // and has a listener. Otherwise the hosting activity is closed, which also happens
            // when finishing is forbidden but no listener is set.
            if (getFragment().getForbidFinishActivity() && getFragment().getForbidFinishActivityLister() != null) {
                getFragment().getForbidFinishActivityLister().refreshUI();
            } else {
                getFragment().getActivity().finish();
            }
        } else {
            showShortToast("邀请码错误");
        }
    }

    /**
     * 判断是否默认填写名企邀请码
     */
    public void checkIfHasInviteCode() {
        // The lookup is keyed by the account name stored in SolviniaCookie.
        HttpClient.getInviteCode(getContext(), SolviniaCookie.getInstance().getUserAccount(), new GetInviteCodeHandler(
                getFragment()));
    }

    class GetInviteCodeHandler extends HttpResponseHandlerFragment<ParkJoinCorpFragment> {

        public GetInviteCodeHandler(ParkJoinCorpFragment context) {
            super(context);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] content) {
            super.onSuccess(statusCode, headers, content);
            String conString = new String(content);
            try {
                CheckHasInviteCodeRes response = JsonUtil.toObject(conString, CheckHasInviteCodeRes.class);
                // Codes are applied only when both result and code equal "1". A code of "1" with
                // an empty list changes nothing, while any other result or code hides the
                // description. Exceptions from parsing or comparing are caught and ignored, which
                // leaves the fragment as it was.
                if (response != null && response.getResult().equals("1")) {
                    if (response.getCode().equals("1")) {
                        List<InviteCodeBean> inviteCodeList = response.getExtendObject();
                        if (!ListUtils.isEmpty(inviteCodeList)) {
                            getFragment().setForbidFinishActivity(false, inviteCodeList, null);
                            getFragment().setCorpsName();
                        }
                    } else {
                        getFragment().hideDesc();
                    }
                } else {
                    getFragment().hideDesc();
                }
            } catch (Exception e) {
                //DONOTING
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
            super.onFailure(statusCode, headers, content, error);
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

    }
}
