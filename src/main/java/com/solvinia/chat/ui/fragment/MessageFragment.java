/*
 * Shows one chat conversation as a pull-to-refresh message list with a send widget and a title
 * bar, and routes group and member actions to other screens. The conversation (a RecentContact) is
 * given through setConversation or restored from saved state, passed to a MessageControl in
 * onCreate, and read again when the view is built. Messages reach the adapter through
 * setInstantMessageList, both from the cache in onResume and from the control. A pull-down records
 * the current row count so the list can keep its place once older messages are added.
 */
package com.solvinia.chat.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.ActSolviniaMain;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.chat.bean.GroupInfo;
import com.solvinia.chat.bean.MessageBean;
import com.solvinia.chat.bean.RecentContact;
import com.solvinia.chat.bean.RequestCodeConstant;
import com.solvinia.chat.bean.UserInfo;
import com.solvinia.chat.cache.MessageCacheMgr;
import com.solvinia.chat.control.MessageControl;
import com.solvinia.chat.ui.activity.ActSolviniaAddMemberToCreateGroup;
import com.solvinia.chat.ui.activity.ActSolviniaGroupDetail;
import com.solvinia.chat.ui.adapter.MessageAdapter;
import com.solvinia.chat.ui.widget.MsgSendWidget;
import com.solvinia.chat.util.SharePrefrenceUtil;
import com.solvinia.common.wediget.pullableview.PullableViewListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pb.im.Group;

public class MessageFragment extends BaseFragment implements PullableViewListener {

	/**
	 * Photo file restored from the "camera_file" key on re-creation and handed to the send widget
	 * in setUpView.
	 */
	private File camraPhoto;
	private RecentContact conversation;
	private MessageAdapter messageAdapter;
	/**
	 * Row count taken when a pull-down starts; setInstantMessageList uses it to work out how many
	 * older rows were added above.
	 */
	private int curAdapterCount; //下拉刷新的时候，保留当前适配器的数   

	private MsgSendWidget msgSendWidget;

	private View vBack;
	private TextView tvTitle;
	private LinearLayout titleContainer;
	private PullListView listView;
	private View vAddMember;
	private TextView groupNumTv;

	/**
	 * Numeric group type stored by setConversationInfo; the value 3 makes the group detail screen
	 * open as a corporate group.
	 */
	private int groupType;

	private MessageControl messageControl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The conversation must be restored before the MessageControl is created, so the control
		// receives the restored value. On a fresh start it gets whatever setConversation stored
		// before onCreate, possibly null.
		if (savedInstanceState != null) {
			camraPhoto = (File) savedInstanceState.getSerializable("camera_file");
			conversation = (RecentContact) savedInstanceState.getSerializable("conversation");
		}

		messageControl = new MessageControl();
		messageControl.setConversation(conversation);
		setControl(messageControl);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the cached messages for this target each time the screen returns and jumps to
		// the newest one. A null or empty cache leaves the adapter as it was.
		if(conversation != null && !ListUtils.isEmpty(MessageCacheMgr.getInstance().getMessageList(conversation.getTargetId()))) {
			setInstantMessageList(MessageCacheMgr.getInstance().getMessageList(conversation.getTargetId()), true);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Both objects are created in setUpView, so this relies on the view having been built.
		msgSendWidget.onActivityPause();
		messageAdapter.onActivityPause();
	}

	public MessageAdapter getMessageAdapter() {
		return messageAdapter;
	}

	/**
	 * 保存仍机状态，当仍机时，把拍照的图片路径和对话内容带着以带重建的时候恢复
	 * 
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (msgSendWidget != null) {
			msgSendWidget.onSaveInstanceState(outState);
		}
		// Writes the "conversation" key that onCreate reads back.
		outState.putSerializable("conversation", conversation);
	}

	@Override
	protected void setUpView(View view) {
		listView = (PullListView) view.findViewById(R.id.id_message_list);
		// The adapter is kept when the view is rebuilt, so the messages already loaded survive.
		if (messageAdapter == null) {
			messageAdapter = new MessageAdapter(new ArrayList<MessageBean>(), getActivity());
			messageAdapter.setMessageControl(messageControl);
		}
		listView.setAdapter(messageAdapter);
		listView.setPullableViewListener(this);
		// Only pull-down (older messages) is enabled. Loading at the bottom is off, and onLoadMore
		// is empty.
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
	

		titleContainer = (LinearLayout) view.findViewById(R.id.title_container);
		vBack = view.findViewById(R.id.id_back);
		tvTitle = (TextView) view.findViewById(R.id.id_title);
		vAddMember = view.findViewById(R.id.id_add_member);
		groupNumTv = (TextView) view.findViewById(R.id.group_member_num);

		msgSendWidget = (MsgSendWidget) view.findViewById(R.id.id_msg_send_widget);
		msgSendWidget.setFragment(this);

		
		// 布局发生改变时，重新定位listview的位置
		msgSendWidget.setOnLayoutChangedListener(new MsgSendWidget.OnLayoutChangedListener() {
			@Override
			public void onLayoutChanged() {
				scrollToBottom();
			}
		});

	
		if (camraPhoto != null) {
			msgSendWidget.setCamraPhoto(camraPhoto);
		}

		//添加菜单
		vAddMember.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (conversation != null) {
					// Chat type 2 opens the group detail screen with a PBGroup built from the
					// conversation's id and name. Any other type opens member selection to create
					// a group, with the current target user prefilled.
					if (conversation.getChatType() == 2) {
						Intent intent = new Intent(getActivity(), ActSolviniaGroupDetail.class);
						GroupInfo group = new GroupInfo();
						Group.PBGroup.Builder builder = Group.PBGroup.newBuilder();
						builder.setId(conversation.getTargetId());
						builder.setName(conversation.getTargetName());
						if(groupType == 3) {
							builder.setType(Group.PBGroup.Type.Type_Corp);
						} else {
							builder.setType(Group.PBGroup.Type.Type_Normal);
						}
						group.setGroup(builder.build());
						intent.putExtra("group", group);
						startActivityForResult(intent, RequestCodeConstant.REQUEST_VIEW_GROUP);
					} else {
						Intent intent = new Intent(getActivity(), ActSolviniaAddMemberToCreateGroup.class);
						UserInfo userInfo = new UserInfo();
						userInfo.setUserId(conversation.getTargetId());
						userInfo.setUserName(conversation.getTargetName());
						userInfo.setAvatar(conversation.getAuthorAvatar());
						intent.putExtra("user_info", userInfo);
						startActivityForResult(intent, RequestCodeConstant.REQUEST_CREATE_GROUP);
					}

				}
			}
		});

		//设置属性
		msgSendWidget.setMsgSendListener(messageControl);

		vBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		tvTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Keeps 150 px of the title container for the other header items. For example,
				// with a 720 px container and a 650 px title, 800 > 720, so the title is narrowed
				// to 570 px.
				if (tvTitle.getWidth() + 150 > titleContainer.getWidth()) {
					tvTitle.setWidth(titleContainer.getWidth() - 150);
				}
			}
		});

		if (conversation != null && tvTitle != null && conversation.getTargetName() != null) {
			tvTitle.setText(conversation.getTargetName());
		}
		// For chat type 1, a stored name under "customer_service_idS" plus the target id replaces
		// the title and hides the add-member button.
		if (conversation != null && conversation.getChatType() == 1) {
			String customer_server_name = SharePrefrenceUtil.getInstance(getActivity()).getInfoFromSD("customer_service_idS" + conversation.getTargetId());
			if (!TextUtils.isEmpty(customer_server_name)) {
				vAddMember.setVisibility(View.INVISIBLE);
				tvTitle.setText(customer_server_name);
			}
		}
	}

	public void setConversationInfo(Group.PBGroup group) {
		if (conversation != null && tvTitle != null  && group != null) {
			conversation.setTargetName(group.getName());
			tvTitle.setText(conversation.getTargetName());
			// Stores the protobuf enum number that the add-member click compares with 3.
			groupType = group.getType().getNumber();
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any message posted to this handler redraws the title from the conversation's current
			// target name.
			tvTitle.setText(conversation.getTargetName());
		};
	};

	public MsgSendWidget getMsgSendWidget() {
		return msgSendWidget;
	}

	public void jumpToMainSOCIALTab() {
		finishActivity();
		Intent intent = new Intent(getActivity(), ActSolviniaMain.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("if_show_SOCIAL", true);
		startActivity(intent);
		finishActivity();
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.chat_frag_message_list;
	}

	public void setConversation(RecentContact conversation) {
		this.conversation = conversation;
	}

	/**
	 * With needToDisplayBottom set, the list jumps to the last row. Otherwise, after a pull-down,
	 * it keeps the old top message in view: if 20 rows were shown and 35 arrive, offset is 15 and
	 * the list selects row 16. When curAdapterCount is 0, the position is left alone.
	 */
	public void setInstantMessageList(List<MessageBean> messageList, boolean needToDisplayBottom) {
		messageAdapter.updateData(messageList);
		if (needToDisplayBottom) {
			scrollToBottom();
		} else if (curAdapterCount > 0) {
			final int offset = messageList.size() - curAdapterCount;
			// Posted so the selection runs after the list has laid out the updated data.
			listView.post(new Runnable() {
				@Override
				public void run() {
					if (offset > 0) {
						listView.setSelection(offset + 1);
					}
				}
			});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The group detail result is handled whatever the result code. A returned "group_name"
		// renames the title; with no name, this screen closes.
		if (requestCode == RequestCodeConstant.REQUEST_VIEW_GROUP) {
			if (data != null && data.hasExtra("group_name")) {
				String groupName = data.getStringExtra("group_name");
				if (conversation != null) {
					conversation.setTargetName(groupName);
					if (conversation != null && tvTitle != null) {
						tvTitle.setText(conversation.getTargetName());
					}
					tvTitle.setMaxWidth(300);
				}
			} else {
				this.finishActivity();
			}
		} else {
			// For other requests only RESULT_OK counts. Creating a group closes this chat, and any
			// other request goes to the send widget.
			if (resultCode == Activity.RESULT_OK) {
				if (requestCode == RequestCodeConstant.REQUEST_CREATE_GROUP) {
					this.finishActivity();
				} else {
					if (msgSendWidget != null) {
						msgSendWidget.onActivityResult(requestCode, resultCode, data);
					}
				}
			}

		}

	}

	@Override
	public void onDestroy() {
		if (msgSendWidget != null) {
			msgSendWidget.onDestory();
		}
		super.onDestroy();
	}

	/**
	 * 获取当前列表中，最近同步的消息mid
	 * 
	 * @return
	 */
	public long getCurrrentMinMid() {
		// Returns the id of the first row, from the top, whose message id is nonzero. It returns 0
		// when the list is empty or every id is 0.
		long currentMinMid = 0;
		for(int i=0; i<messageAdapter.getCount(); i++) {
			if(messageAdapter.getItem(i).getMsgId() != 0) {
				currentMinMid = messageAdapter.getItem(i).getMsgId();
				break;
			}
		}
		return currentMinMid;
	}

	public void displayGroupMemberNum(int num) {
		// For example, 12 is shown as "(12)".
		groupNumTv.setText("(" + num + ")");
	}

	public RecentContact getConversation() {
		return conversation;
	}

	


	
	/**
	 *  滚动到底部
	 */
	public void scrollToBottom() {
		listView.post(new Runnable() {
			@Override
			public void run() {
				// Posted so it runs after the pending layout, when getCount includes any newly
				// added rows.
				listView.setSelection(listView.getCount() - 1);
			}
		});
	}


	public void onRefreshComplete() {
		listView.stopRefresh();
	
	}

	@Override
	public void onRefresh() {
		// Stops the list from scrolling to the bottom by itself while older messages are inserted.
		// The count is then saved for setInstantMessageList to restore the position.
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
		curAdapterCount = messageAdapter.getCount();
		if (messageControl != null) {
			messageControl.loadPrePageData();
		}
	}

	@Override
	public void onLoadMore() {
	}

	

}
