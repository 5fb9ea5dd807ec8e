/*
 * Creates a group from selected workers. createGroup sends the request with this control as
 * callback and shows a progress dialog. A CreateGroup payload then closes the dialog and the
 * activity, and any error closes the dialog and shows a retry toast.
 */
package com.solvinia.chat.control;

import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.ui.control.BaseControl;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.chat.processor.GroupProcessor;
import com.solvinia.chat.ui.fragment.CreateNewChatFragment;
import com.solvinia.chat.util.AndroidUtil;

import java.util.List;

import pb.im.global.Global;

public class CreateNewChatForCreateGroupControl extends BaseControl<CreateNewChatFragment> {
	/**
	 * 创建群组
	 * 
	 * @param workerInfoList
	 */
	public void createGroup(List<WorkerInfo> workerInfoList) {
		SolviniaFactotry.getProcessorInstance(GroupProcessor.class).createGroup(workerInfoList, this);
		showInteractingProgressDialog("正在创建...");
	}

	@Override
	protected void onReceiveSuccess(Object object) throws Exception {
		if (object instanceof Global.Payload) {
			Global.Payload payload = (Global.Payload) object;
			if (payload != null && payload.getExtentionData() != null) {
				// Other commands are ignored, leaving the dialog open.
				if (payload.getHead().getCmd() == Global.PBCmd.Cmd_CreateGroup_VALUE) {
					dismissInteractingProgressDialog();
					// 创建成功，关闭当前页
					getFragment().finishActivity();
				}
			}
		}
	}

	@Override
	protected void onReceiveError(int cmd) {
		// Runs for any failed command, whatever cmd is.
		dismissInteractingProgressDialog();
		AndroidUtil.showShortToast("创建群聊失败！请重试");
	}
}
