/*
 * End-to-end Robolectric tests of the chat features, driven through the real screens. Each test
 * signs Zhang in on the app under test, while OtherPhone clients opened through phone() sign other
 * accounts in to the same stub server. Those clients send messages, make protocol calls directly
 * and collect pushes, so the tests can check what the app really sent. closeSockets closes every
 * such client and signs off after each test. The server keeps its state between tests, so some
 * tests clear conversations first or restore what they changed. Private helpers search view trees,
 * read list adapters and read group state through another client; Gallery serves a one-picture
 * media store to the photo tests.
 */
package com.solvinia.chat;

import static com.dornelio.ibs.AppRunner.layout;
import static com.dornelio.ibs.AppRunner.next;
import static com.dornelio.ibs.AppRunner.shows;
import static com.dornelio.ibs.AppRunner.waitFor;
import static com.solvinia.chat.ChatTestSupport.LI;
import static com.solvinia.chat.ChatTestSupport.WANG;
import static com.solvinia.chat.ChatTestSupport.ZHANG;
import static com.solvinia.chat.ChatTestSupport.conversations;
import static com.solvinia.chat.ChatTestSupport.logIn;
import static com.solvinia.chat.ChatTestSupport.row;
import static com.solvinia.chat.ChatTestSupport.uid;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.webkit.WebView;

import com.dornelio.ibs.AppRunner;
import com.dornelio.ibs.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvinia.chat.bean.GroupInfo;
import com.solvinia.chat.bean.GroupMember;
import com.solvinia.chat.bean.MessageBean;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.chat.ui.adapter.ForwardGroupAdapter;
import com.solvinia.chat.mgr.WebSocketClientManager;
import com.solvinia.chat.ui.activity.ActSolviniaAbout;
import com.solvinia.chat.ui.activity.ActSolviniaChat;
import com.solvinia.chat.ui.activity.ActSolviniaGroup;
import com.solvinia.chat.ui.activity.ActSolviniaPickWorker;
import com.solvinia.chat.ui.fragment.AddRosterInfoFragemt;
import com.solvinia.chat.ui.fragment.MessageFragment;
import com.solvinia.chat.ui.widget.AlphaBetIndexerBar;
import com.solvinia.chat.ui.widget.LoadableVoiceView;
import com.solvinia.chat.ui.widget.RecordVoiceImageView;
import com.solvinia.chat.util.audio.Recorder;
import com.solvinia.chat.util.photo.ActSolviniaPhotoSelect;
import com.solvinia.chat.util.photo.PhotoSelectList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import pb.im.Group;
import pb.im.Msg;
import pb.im.Roster;
import pb.im.global.Global;
import pb.userinfo.Userinfo;
import pb_corp.Corp;
import stub.server.LoginHandlers;
import stub.server.StubServer;

/** Chat's jobs, through the real screens, with a second phone for the other side. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

	/**
	 * Every OtherPhone a test opened, in order, so closeSockets can close each of them; a client
	 * made with signIn directly, not through phone(), would never be closed.
	 */
	private final List<ChatTestSupport.OtherPhone> phones = new ArrayList<>();

	private ChatTestSupport.OtherPhone phone(String account) throws Exception {
		// Signs a second client in as account and records it, so it is closed after the test.
		ChatTestSupport.OtherPhone p = ChatTestSupport.OtherPhone.signIn(account);
		phones.add(p);
		return p;
	}

	@After
	public void closeSockets() throws Exception {
		for (ChatTestSupport.OtherPhone p : phones) {
			// All other clients are closed before the app signs off.
			p.closeBlocking();
		}
		AppRunner.signOff();
	}

	private static ListView list(Activity conversations) {
		// The conversation list and the contacts list both use the id listview, so this helper
		// serves either screen.
		return (ListView) conversations.findViewById(R.id.listview);
	}

	/** The row named `name` in the conversation list, once it is there. */
	private static View waitForRow(Activity conversations, String name) throws Exception {
		waitFor(() -> {
			// The list is laid out on every poll, so rows the adapter gained since the last poll
			// become child views that row can find.
			layout(list(conversations));
			return row(list(conversations), name) != null;
		});
		// Looked up again after the wait because the lambda can only return a boolean.
		return row(list(conversations), name);
	}

	/** Opens the chat with `name` from the conversation list. */
	private static Activity openChat(Activity conversations, String name) throws Exception {
		waitForRow(conversations, name).performClick();
		// The tap starts the chat, and next returns the activity that conversations started.
		return next(conversations);
	}

	@Test
	public void conversationListShowsUnreadThenMarkAllReadAndDeleteByLongPress() throws Exception {
		// Zhang's state is cleared first, so the unread count asserted below counts only the two
		// messages sent here.
		ChatTestSupport.OtherPhone.clearAll(ZHANG);
		ChatTestSupport.OtherPhone li = phone(LI);
		li.sendText(uid(ZHANG), "在吗");
		li.sendText(uid(ZHANG), "明天开会");

		Activity conversations = conversations(logIn(ZHANG));
		View row = waitForRow(conversations, "Li Si");
		TextView unread = row.findViewById(R.id.id_unread_count);
		// Two messages from Li give an unread badge of "2", and the row previews the latest text.
		assertEquals("2", unread.getText().toString());
		assertTrue(shows(row, "明天开会"));
		AppRunner.screenshot(conversations, "target/chat/conversations.png");

		// The plus button opens a popup whose mark-as-read item clears every badge; the wait
		// passes once Li's row is back with its unread count hidden.
		conversations.findViewById(R.id.id_plus).performClick();
		PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		more.getContentView().findViewById(R.id.mark_as_readed).performClick();
		waitFor(() -> {
			layout(list(conversations));
			View r = row(list(conversations), "Li Si");
			return r != null && r.findViewById(R.id.id_unread_count).getVisibility() != View.VISIBLE;
		});

		row(list(conversations), "Li Si").performLongClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		// A long press opens a menu dialog; the delete item is found by its exact text, and the
		// row must then leave the list.
		click(menu.getWindow().getDecorView(), "删除该聊天");
		waitFor(() -> {
			layout(list(conversations));
			return row(list(conversations), "Li Si") == null;
		});
	}

	@Test
	public void textWithEmojiIsSentAndReachesTheColleague() throws Exception {
		// Li's state is cleared so that recents().get(0) below is the conversation with Zhang,
		// with exactly the one message Zhang sends.
		ChatTestSupport.OtherPhone.clearAll(LI);
		ChatTestSupport.OtherPhone li = phone(LI);
		// Li writes first so the conversation exists in Zhang's list and can be opened from it.
		li.sendText(uid(ZHANG), "你好");
		Activity chat = openChat(conversations(logIn(ZHANG)), "Li Si");
		assertTrue(chat instanceof ActSolviniaChat);

		((EditText) chat.findViewById(R.id.id_msg_send_text)).setText("好的[微笑]");
		chat.findViewById(R.id.id_msg_send).performClick();

		Msg.PBMsg got = li.nextMessage(10);
		assertNotNull(got);
		assertEquals(uid(ZHANG), got.getFrom().getId());
		assertEquals("好的", got.getBody().getItems(0).getText());
		assertEquals(Msg.PBMsgBody.Item.Type.Type_Expression, got.getBody().getItems(1).getType());
		assertEquals(0, got.getBody().getItems(1).getExpressionId());
		// In the other account's recent chats, with one unread message.
		Msg.PBRecent recent = li.recents().get(0);
		assertEquals(uid(ZHANG), recent.getContact().getId());
		assertEquals(1, recent.getUnreadCount());
		// Shown as sent: the text is on screen and no sending/failed mark is left.
		waitFor(() -> shows(chat.getWindow().getDecorView(), "好的") && !stateShown(chat.getWindow().getDecorView()));
		AppRunner.screenshot(chat, "target/chat/chat.png");
	}

	@Test
	public void anEmptyMessageIsNotSent() throws Exception {
		ChatTestSupport.OtherPhone li = phone(LI);
		li.sendText(uid(ZHANG), "hi");
		Activity chat = openChat(conversations(logIn(ZHANG)), "Li Si");

		((EditText) chat.findViewById(R.id.id_msg_send_text)).setText("");
		chat.findViewById(R.id.id_msg_send).performClick();
		// Nothing may reach Li within nextMessage's wait when the send button is tapped with empty
		// text.
		assertNull(li.nextMessage(2));
	}

	@Test
	public void aSearchWithNoMatchShowsTheEmptyResult() throws Exception {
		ChatTestSupport.OtherPhone li = phone(LI);
		li.sendText(uid(ZHANG), "hi");
		Activity conversations = conversations(logIn(ZHANG));
		waitForRow(conversations, "Li Si");

		EditText search = conversations.findViewById(R.id.listview_header_editText_searching);
		search.setText("zzz");
		// No match shows the tv_no_res view, and typing a matching name hides it again; both
		// changes are waited for because filtering is asynchronous.
		waitFor(() -> conversations.findViewById(R.id.tv_no_res).getVisibility() == View.VISIBLE);
		search.setText("Li");
		waitFor(() -> conversations.findViewById(R.id.tv_no_res).getVisibility() != View.VISIBLE);
	}

	@Test
	public void colleaguePickerReturnsThePickedWorkersToItsCaller() throws Exception {
		Activity main = logIn(ZHANG);
		// As the office apps open it: pick colleagues, several at a time.
		Intent intent = new Intent(main, ActSolviniaPickWorker.class);
		// Started for a result in colleague-select mode, the way the office apps start the picker.
		intent.putExtra("intent_type", ActSolviniaPickWorker.TYPE_CSELECT_WORKER);
		intent.putExtra("choice_mode", 2);
		main.startActivityForResult(intent, 1);
		Activity picker = next(main);

		ListView workers = picker.findViewById(R.id.id_worker_list);
		waitFor(() -> positionOf(workers, "Li Si") >= 0);
		int at = positionOf(workers, "Li Si");
		// The tap uses the adapter's own view for Li's row before confirming.
		workers.performItemClick(workers.getAdapter().getView(at, null, workers), at, at);
		picker.findViewById(R.id.id_confirm).performClick();

		// Confirm must finish the picker with RESULT_OK and a serialized worker_info_list holding
		// exactly one WorkerInfo, whose user id is Li's.
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		@SuppressWarnings("unchecked")
		List<WorkerInfo> picked = (List<WorkerInfo>) shadowOf(picker).getResultIntent()
				.getSerializableExtra("worker_info_list");
		assertEquals(1, picked.size());
		assertEquals(uid(LI), picked.get(0).getWorker().getUserId());
	}

	@Test
	public void aFriendRequestIsAcceptedFromTheRequestsList() throws Exception {
		Activity conversations = conversations(logIn(ZHANG));
		ChatTestSupport.OtherPhone wang = phone(WANG);
		// Wang sends the friend request by a direct Cmd_AddRoster call and keeps the request from
		// the reply, because its id is matched against the later push.
		Roster.PBRosterRequest sent = Roster.PBRespAddRoster.parseFrom(wang.call(Global.PBCmd.Cmd_AddRoster,
				Roster.PBReqAddRoster.newBuilder().setRequest(Roster.PBRosterRequest.newBuilder()
						.setFromUserId(wang.uid).setToUserId(uid(ZHANG)).setVerifyText("我是王五")).build())
				.getExtentionData()).getRequest();

		// The request shows as a row of the conversation list, which opens the requests list.
		waitForRow(conversations, conversations.getString(R.string.verfy_message)).performClick();
		Activity notices = next(conversations);

		ListView requests = notices.findViewById(R.id.id_roster_notice_list);
		waitFor(() -> {
			layout(requests);
			return shows(requests, "我是王五");
		});
		// Confirms the first data row, skipping any header views.
		requests.getChildAt(requests.getHeaderViewsCount()).findViewById(R.id.id_confirm).performClick();

		// After acceptance Wang gets a Cmd_RosterChanged push. It must carry the same request id
		// with Status_Accepted, and Zhang as the new roster entry.
		waitFor(() -> !wang.pushes.isEmpty());
		Global.Payload push = wang.pushes.poll();
		assertEquals(Global.PBCmd.Cmd_RosterChanged_VALUE, push.getHead().getCmd());
		Roster.PBRosterChangedNotification note = Roster.PBRosterChangedNotification.parseFrom(push.getExtentionData());
		assertEquals(sent.getId(), note.getRequests(0).getId());
		assertEquals(Roster.PBRosterRequest.Status.Status_Accepted, note.getRequests(0).getStatus());
		assertEquals(uid(ZHANG), note.getRosters(0).getRosterUserId());
	}

	@Test
	public void groupIsCreatedRenamedChangedClearedAndQuit() throws Exception {
		// Wang joins the company with its invite code, so Zhang has two colleagues to pick.
		ChatTestSupport.OtherPhone wang = phone(WANG);
		// Binds Wang to the demo company with its invite code, so Wang appears in Zhang's
		// colleague picker next to Li.
		wang.call(Global.PBCmd.Cmd_BindWorker, Corp.PBReqBindWorker.newBuilder()
				.setInviteCode(LoginHandlers.inviteCode("Solvinia Demo Co")).build());
		ChatTestSupport.OtherPhone li = phone(LI);

		Activity conversations = conversations(logIn(ZHANG));
		conversations.findViewById(R.id.id_plus).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.start_group_chat).performClick();
		Activity picker = next(conversations);
		ListView workers = picker.findViewById(R.id.id_worker_list);
		waitFor(() -> positionOf(workers, "Li Si") >= 0 && positionOf(workers, "Wang Wu") >= 0);
		for (String name : new String[] { "Li Si", "Wang Wu" }) {
			int at = positionOf(workers, name);
			workers.performItemClick(workers.getAdapter().getView(at, null, workers), at, at);
		}
		picker.findViewById(R.id.id_confirm).performClick();
		Activity chat = next(picker);
		// Li's client reads the new group from the server; three members means Zhang, Li and Wang.
		Group.PBGroup group = groupOf(li);
		assertEquals(3, members(li, group.getId()).size());

		// The add-member button in the chat opens the group detail, which is ready once Wang's
		// cell and the delete button are shown.
		chat.findViewById(R.id.id_add_member).performClick();
		Activity detail = next(chat);
		GridView grid = detail.findViewById(R.id.id_group_member);
		waitFor(() -> memberAt(grid, uid(WANG)) >= 0 && detail.findViewById(R.id.id_delete).isShown());

		// Rename.
		detail.findViewById(R.id.id_name_area).performClick();
		AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) findEdit(rename.getWindow().getDecorView())).setText("周会");
		rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "周会".equals(groupOf(li).getName()));

		// Remove Wang: long press enters remove mode, a tap removes.
		int at = memberAt(grid, uid(WANG));
		// The long-click listener is called directly, with a null view, to enter remove mode; the
		// item click that follows on the same position removes Wang.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, at, at);
		grid.performItemClick(null, at, at);
		// The server drops Wang first; the screen once the app has saved the reply.
		waitFor(() -> !members(li, group.getId()).contains(uid(WANG)) && memberAt(grid, uid(WANG)) < 0);

		// Add Wang back through the colleague picker (a tap on the "add" cell leaves remove mode first).
		detail.onBackPressed();
		// memberAt with user id 0 finds the "add" cell.
		int add = memberAt(grid, 0);
		grid.performItemClick(null, add, add);
		Activity pick = next(detail);
		ListView list = pick.findViewById(R.id.id_worker_list);
		waitFor(() -> positionOf(list, "Wang Wu") >= 0);
		int w = positionOf(list, "Wang Wu");
		list.performItemClick(list.getAdapter().getView(w, null, list), w, w);
		pick.findViewById(R.id.id_confirm).performClick();
		// Robolectric does not hand the picker's result back by itself, so the test gives detail
		// the picker's result code and intent against the intent detail started.
		shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent,
				shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		waitFor(() -> members(li, group.getId()).contains(uid(WANG)));

		// Clear the history, then delete the group as its owner.
		detail.findViewById(R.id.id_clear_msg_history).performClick();
		// The clear-history step is done once no AlertDialog is showing: either there is no latest
		// dialog, it is closed, or it is some other kind of dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()
				|| !(ShadowDialog.getLatestDialog() instanceof AlertDialog));
		detail.findViewById(R.id.id_delete).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> groupOf(li).getRemovedAt() > 0);
	}

	@Test
	public void anEmptyRenameOfATwoMemberGroupSendsNoGeneratedName() throws Exception {
		// Wang starts a group with Zhang alone and writes in it, so it is in Zhang's conversations.
		ChatTestSupport.OtherPhone wang = phone(WANG);
		// Wang creates a group with Zhang as the only added member, so it has two members, and
		// keeps the returned group for its id.
		Group.PBGroup group = Group.PBRespCreateGroup.parseFrom(wang.call(Global.PBCmd.Cmd_CreateGroup,
				Group.PBReqCreateGroup.newBuilder().setGroup(Group.PBGroup.newBuilder().setName("二人组"))
						.addMembers(Group.PBGroupMember.newBuilder().setUserId(uid(ZHANG)).setNickName("Zhang San"))
						.build()).getExtentionData()).getGroup();
		// A message to the group puts it in Zhang's conversation list. The nanoTime original id
		// differs on each send.
		wang.call(Global.PBCmd.Cmd_SendMessage, Msg.PBMsg.newBuilder().setOriginalId(System.nanoTime())
				.setFrom(ChatTestSupport.user(wang.uid)).setTo(Msg.PBContact.newBuilder().setId(group.getId())
						.setType(Msg.PBContact.Type.Type_Group))
				.setBody(Msg.PBMsgBody.newBuilder().addItems(ChatTestSupport.text("你好"))).build());

		Activity chat = openChat(conversations(logIn(ZHANG)), "二人组");
		chat.findViewById(R.id.id_add_member).performClick();
		Activity detail = next(chat);
		GridView grid = detail.findViewById(R.id.id_group_member);
		waitFor(() -> memberAt(grid, uid(WANG)) >= 0 && memberAt(grid, 0) >= 0);

		// Two members (the "add" cell is no member): an empty name sends nothing, a typed one is sent.
		for (String name : new String[] { "", "周会" }) {
			detail.findViewById(R.id.id_name_area).performClick();
			AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
			((EditText) findEdit(rename.getWindow().getDecorView())).setText(name);
			rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
		}
		List<String> names = new ArrayList<>();
		// Drains every queued push on each poll, keeping the names from Cmd_GroupChanged pushes,
		// until "周会" has been seen. A parse failure is wrapped because the lambda cannot throw
		// checked exceptions.
		waitFor(() -> {
			Global.Payload p;
			while ((p = wang.pushes.poll()) != null) {
				if (p.getHead().getCmd() == Global.PBCmd.Cmd_GroupChanged_VALUE) {
					try {
						names.add(Group.PBGroupChangedNotification.parseFrom(p.getExtentionData()).getGroups(0).getName());
					} catch (Exception e) {
						throw new IllegalStateException(e);
					}
				}
			}
			return names.contains("周会");
		});
		// Every group change Wang received must carry "周会", so any name sent for the empty rename
		// fails the test.
		for (String name : names) {
			assertEquals("周会", name);
		}
		// The group is removed on the server so later tests do not find it in Zhang's
		// conversations.
		wang.call(Global.PBCmd.Cmd_RemoveGroup, Group.PBReqRemoveGroup.newBuilder().setGroupId(group.getId()).build());
	}

	@Test
	public void profileNameGenderAndSignatureAreSavedAndQrCardAndAboutOpen() throws Exception {
		Activity main = logIn(ZHANG);
		main.findViewById(R.id.me).performClick();
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.rl_person_info).performClick();
		Activity profile = next(main);

		profile.findViewById(R.id.id_name_change).performClick();
		// Robolectric does not start the edit screen by itself: the intent is peeked, which leaves
		// it queued for the getNextStartedActivityForResult call below, and started by hand.
		Activity edit = AppRunner.start(shadowOf(profile).peekNextStartedActivityForResult().intent);
		((EditText) edit.findViewById(R.id.id_edit)).setText("张三丰");
		edit.findViewById(R.id.id_confirm).performClick();
		shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent,
				shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		// The new name is checked in the stub server's account record, not on screen.
		waitFor(() -> "张三丰".equals(LoginHandlers.account(ZHANG).info().getRealname()));

		profile.findViewById(R.id.id_gender_change).performClick();
		// Choosing item 1 of the gender dialog must store Gender_Female on the server.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		waitFor(() -> LoginHandlers.account(ZHANG).info().getGender() == Userinfo.PBUserinfo.Gender.Gender_Female);

		profile.findViewById(R.id.id_signature_change).performClick();
		edit = AppRunner.start(shadowOf(profile).peekNextStartedActivityForResult().intent);
		((EditText) edit.findViewById(R.id.id_edit)).setText("认真工作");
		edit.findViewById(R.id.id_confirm).performClick();
		shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent,
				shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		waitFor(() -> "认真工作".equals(LoginHandlers.account(ZHANG).info().getSignature()));

		profile.finish();
		// The QR card is ready once its image view has a drawable.
		main.findViewById(R.id.barcode_card).performClick();
		Activity card = next(main);
		ImageView qr = card.findViewById(R.id.twodcode_card);
		waitFor(() -> qr.getDrawable() != null);
		AppRunner.screenshot(card, "target/chat/qr-card.png");

		// Settings opens from the main screen, and its about row must open ActSolviniaAbout.
		main.findViewById(R.id.rl_setting).performClick();
		Activity settings = next(main);
		settings.findViewById(R.id.rl_about_park).performClick();
		assertTrue(next(settings) instanceof ActSolviniaAbout);

		// Back to the seeded profile for the other tests (the server keeps its state).
		ChatTestSupport.OtherPhone me = phone(ZHANG);
		// A second client signed in as Zhang writes the seeded profile back on the server: name
		// "Zhang San", male, and an empty signature.
		me.call(Global.PBCmd.Cmd_SetUserInfo, Userinfo.PBReqSetUserInfo.newBuilder().setUserInfo(Userinfo.PBUserinfo
				.newBuilder().setUid(me.uid).setRealname("Zhang San").setNickname("Zhang San").setSignature("")
				.setGender(Userinfo.PBUserinfo.Gender.Gender_Male)).build());
	}

	@Test
	public void friendAddedByPhoneWithVerificationIsAcceptedThenDeleted() throws Exception {
		ChatTestSupport.OtherPhone wang = phone(WANG);
		Activity conversations = conversations(logIn(ZHANG));
		conversations.findViewById(R.id.id_contact).performClick();
		Activity contacts = next(conversations);

		// Searches Wang's account as a phone number, which lands on Wang's person page; the add
		// button shows because they are not yet friends.
		Activity detail = findByPhone(contacts, WANG);
		waitFor(() -> detail.findViewById(R.id.id_friend_opt_add).isShown());
		detail.findViewById(R.id.id_friend_opt_add).performClick();
		Activity add = next(detail);
		waitFor(() -> add.findViewById(R.id.id_add_roster_msg) != null);
		((EditText) add.findViewById(R.id.id_add_roster_msg)).setText("我是张三");
		add.findViewById(R.id.id_confirm).performClick();
		// Second page: the remark, then send.
		waitFor(() -> page(add, AddRosterInfoFragemt.class) != null);
		View info = page(add, AddRosterInfoFragemt.class).getView();
		((EditText) info.findViewById(R.id.id_remark)).setText("老王");
		info.findViewById(R.id.id_confirm).performClick();

		waitFor(() -> !wang.pushes.isEmpty());
		// Wang's first push holds the request, which must carry the verify text and Zhang as
		// sender; Wang then accepts it by a direct call.
		Roster.PBRosterRequest request = Roster.PBRosterChangedNotification.parseFrom(wang.pushes.poll()
				.getExtentionData()).getRequests(0);
		assertEquals("我是张三", request.getVerifyText());
		assertEquals(uid(ZHANG), request.getFromUserId());
		wang.call(Global.PBCmd.Cmd_HandleRosterRequest, Roster.PBReqHandleRosterRequest.newBuilder()
				.setRequestId(request.getId()).setHandleType(Roster.PBReqHandleRosterRequest.HandleType.HandleType_Accept)
				.build());

		// Now friends: the person's page offers delete.
		Activity again = findByPhone(contacts, WANG);
		waitFor(() -> again.findViewById(R.id.id_friend_opt_delete).isShown());
		again.findViewById(R.id.id_friend_opt_delete).performClick();
		waitFor(() -> !again.findViewById(R.id.id_friend_opt_delete).isShown());

		// A link on the page that no installed app opens leaves the page as it is.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		WebView web = again.findViewById(R.id.wv_person_detail);
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://dl/chat"));
	}

	@Test
	public void searchingAnUnknownPhoneShowsTheServersMessageOnly() throws Exception {
		Activity conversations = conversations(logIn(ZHANG));
		conversations.findViewById(R.id.id_contact).performClick();
		Activity contacts = next(conversations);
		contacts.findViewById(R.id.id_plus).performClick();
		Activity add = next(contacts);
		((EditText) add.findViewById(R.id.id_et_search)).setText("13999999999");
		add.findViewById(R.id.id_search).performClick();
		waitFor(() -> ShadowToast.showedToast("该用户不存在"));
		assertFalse(ShadowToast.showedToast("查找失败"));
	}

	@Test
	public void backLeavesTheChatAfterItIsRecreated() throws Exception {
		ChatTestSupport.OtherPhone li = phone(LI);
		li.sendText(uid(ZHANG), "hi");
		Activity conversations = conversations(logIn(ZHANG));
		waitForRow(conversations, "Li Si").performClick();
		// The chat is built through a controller so it can be recreated. Back after recreation
		// must still finish it.
		waitFor(() -> shadowOf(conversations).peekNextStartedActivity() != null);
		ActivityController<ActSolviniaChat> chat = Robolectric
				.buildActivity(ActSolviniaChat.class, shadowOf(conversations).getNextStartedActivity()).setup();
		chat.recreate();
		chat.get().onBackPressed();
		assertTrue(chat.get().isFinishing());
	}

	@Test
	public void contactsListCompaniesWithAToZBarSearchAndCompanyMembers() throws Exception {
		Activity conversations = conversations(logIn(ZHANG));
		conversations.findViewById(R.id.id_contact).performClick();
		Activity contacts = next(conversations);
		ListView list = contacts.findViewById(R.id.listview);
		waitFor(() -> {
			layout(list);
			return shows(list, "Solvinia Demo Co");
		});
		// The A-Z bar beside the list: its top cell ("*") jumps to the first row.
		AlphaBetIndexerBar bar = contacts.findViewById(R.id.id_aphatbe_indexer);
		assertTrue(bar.isShown());
		// Scrolls to the last row first, so the jump to row 0 is a real change.
		list.setSelection(list.getCount() - 1);
		// The bar is measured and laid out at 48x1080 by hand so touches map to its cells; a touch
		// at y=2 lands in the top cell.
		bar.measure(View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
		bar.layout(0, 0, 48, 1080);
		// MotionEvent.obtain takes down time, event time, action, x, y and meta state.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 24, 2, 0));
		layout(list);
		assertEquals(0, list.getFirstVisiblePosition());
		AppRunner.screenshot(contacts, "target/chat/contacts.png");

		// Search: a name finds the colleague, nonsense shows the empty result.
		contacts.findViewById(R.id.id_search).performClick();
		Activity search = next(contacts);
		EditText box = search.findViewById(R.id.id_search);
		// The search result list is checked right after typing, with no wait.
		box.setText("Li");
		ListView found = search.findViewById(R.id.listview);
		layout(found);
		assertTrue(shows(found, "Li Si"));
		box.setText("zzz");
		assertTrue(search.findViewById(R.id.tv_no_res).isShown());

		// The company's page lists its (root department's) members.
		layout(list);
		row(list, "Solvinia Demo Co").performClick();
		Activity corp = next(contacts);
		waitFor(() -> {
			// The company page's list is found as the first shown ListView in its tree, and is
			// null until that view exists.
			ListView tree = findList(corp.getWindow().getDecorView());
			if (tree == null) {
				return false;
			}
			layout(tree);
			return row(tree, "Li Si") != null;
		});
	}

	@Test
	public void aFriendAcceptedFromNewFriendsIsListedInContactsWithTheGroupsEntry() throws Exception {
		// A newcomer in no company registers and asks Zhang to be friends.
		String account = "139" + String.format("%08d", System.nanoTime() % 100000000);
		StubServer.start();
		HttpURLConnection c = (HttpURLConnection) new URL(StubServer.BASE + "/personal_register_url/").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("account=" + account + "&pwd=" + ChatTestSupport.PWD + "&name=Zhao+Liu").getBytes());
		// The registration reply must contain "true" before the new account can sign in as a
		// client.
		assertTrue(new String(c.getInputStream().readAllBytes()).contains("true"));
		ChatTestSupport.OtherPhone zhao = phone(account);
		zhao.call(Global.PBCmd.Cmd_AddRoster, Roster.PBReqAddRoster.newBuilder().setRequest(Roster.PBRosterRequest
				.newBuilder().setFromUserId(zhao.uid).setToUserId(uid(ZHANG)).setVerifyText("我是赵六")).build());

		// Once signed in the request has come (fetched with the friends on connecting).
		Activity conversations = conversations(logIn(ZHANG));
		waitForRow(conversations, conversations.getString(R.string.verfy_message));
		conversations.findViewById(R.id.id_contact).performClick();
		Activity contacts = next(conversations);
		ListView list = contacts.findViewById(R.id.listview);
		layout(list);
		// The contacts list shows the new-friends and group entries, and Zhao Liu is not yet a
		// contact.
		assertTrue(shows(list, contacts.getString(R.string.new_friend)) && shows(list, contacts.getString(R.string.group)));
		assertTrue(!shows(list, "Zhao Liu"));

		// New friends: accept the request there.
		list.findViewById(R.id.new_friends_container).performClick();
		Activity notices = next(contacts);
		ListView requests = notices.findViewById(R.id.id_roster_notice_list);
		waitFor(() -> {
			layout(requests);
			return shows(requests, "我是赵六");
		});
		// Every visible row holding Zhao's verify text is confirmed.
		for (int i = 0; i < requests.getChildCount(); i++) {
			if (shows(requests.getChildAt(i), "我是赵六")) {
				requests.getChildAt(i).findViewById(R.id.id_confirm).performClick();
			}
		}

		// Zhao Liu is now listed among the contacts.
		waitFor(() -> {
			layout(list);
			return shows(list, "Zhao Liu");
		});
		// The group entry in the contacts list must open ActSolviniaGroup.
		list.findViewById(R.id.group_container).performClick();
		assertTrue(next(contacts) instanceof ActSolviniaGroup);
	}

	@Test
	public void aReceivedVoicePlaysWhenItsBubbleIsTapped() throws Exception {
		ChatTestSupport.OtherPhone.clearAll(ZHANG);
		ChatTestSupport.OtherPhone li = phone(LI);
		// Li's phone uploads a recording to the IM file server and sends it.
		String boundary = "b" + System.nanoTime();
		HttpURLConnection c = (HttpURLConnection) new URL(StubServer.BASE + "/im_file_address/voices/").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		c.getOutputStream().write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"token\"\r\n\r\n" + li.token
				+ "\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"uploadfiles\"; filename=\"v.amr\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\n#!AMR\n0123456789\r\n--" + boundary + "--\r\n")
				.getBytes(StandardCharsets.ISO_8859_1));
		// Pulls the key value out of the upload reply; for a reply {"key":"k1"} the regex gives
		// k1.
		String key = new String(c.getInputStream().readAllBytes()).replaceAll(".*\"key\":\"([^\"]+)\".*", "$1");
		li.call(Global.PBCmd.Cmd_SendMessage, Msg.PBMsg.newBuilder().setOriginalId(System.nanoTime())
				.setFrom(ChatTestSupport.user(li.uid)).setTo(ChatTestSupport.user(uid(ZHANG)))
				.setBody(Msg.PBMsgBody.newBuilder().addItems(Msg.PBMsgBody.Item.newBuilder()
						.setType(Msg.PBMsgBody.Item.Type.Type_Voice)
						.setVoice(Msg.PBMsgBody.Item.Voice.newBuilder().setUrl(key).setDuration(2))))
				.build());
		// The phone's player: a two-second clip.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));

		Activity chat = openChat(conversations(logIn(ZHANG)), "Li Si");
		ListView messages = chat.findViewById(R.id.id_message_list);
		waitFor(() -> {
			layout(messages);
			return voiceRow(messages) != null;
		});
		View row = voiceRow(messages);
		LoadableVoiceView voice = row.findViewById(R.id.id_content_message_voice);
		// A finger on the play icon.
		float x = voice.getWidth() / 2f, y = voice.getHeight() / 2f;
		for (View v = voice; v != row; v = (View) v.getParent()) {
			x += v.getLeft();
			y += v.getTop();
		}
		// A down and an up 50 ms apart at the same point make a tap on the play icon.
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
		waitFor(voice::isPlaying);
	}

	/** The shown row of the chat that holds a voice message, or null. */
	private static View voiceRow(ListView messages) {
		// Only attached child rows are searched, so the list must be laid out before this is
		// called.
		for (int i = 0; i < messages.getChildCount(); i++) {
			if (messages.getChildAt(i).findViewById(R.id.id_content_message_voice) != null) {
				return messages.getChildAt(i);
			}
		}
		return null;
	}

	/** The fragment of the given type in the activity (a ViewPager page), or null. */
	private static Fragment page(Activity activity, Class<? extends Fragment> type) {
		// Only fragments that already have a view count, so a page not yet created is treated as
		// absent.
		for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f) && f.getView() != null) {
				return f;
			}
		}
		return null;
	}

	/** Contacts "+" (add friend): search a mobile number, land on the person's page. */
	private static Activity findByPhone(Activity contacts, String phone) throws Exception {
		contacts.findViewById(R.id.id_plus).performClick();
		// The number goes into the search box of the add-friend screen, and the result screen is
		// returned.
		Activity add = next(contacts);
		((EditText) add.findViewById(R.id.id_et_search)).setText(phone);
		add.findViewById(R.id.id_search).performClick();
		return next(add);
	}

	private static ListView findList(View root) {
		// Depth-first search that returns the first shown ListView, or null.
		if (root instanceof ListView && root.isShown()) {
			return (ListView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				ListView l = findList(((ViewGroup) root).getChildAt(i));
				if (l != null) {
					return l;
				}
			}
		}
		return null;
	}

	@Test
	public void pullingTheChatLoadsOlderHistory() throws Exception {
		ChatTestSupport.OtherPhone.clearAll(ZHANG);
		ChatTestSupport.OtherPhone li = phone(LI);
		// Twenty-five messages are sent. With a newest page of twenty, the chat first holds
		// messages 6 to 25, and message 5 is missing until older history is loaded.
		for (int i = 1; i <= 25; i++) {
			li.sendText(uid(ZHANG), "第" + i + "条");
		}
		Activity chat = openChat(conversations(logIn(ZHANG)), "Li Si");
		// On connect the newest page (20) is fetched from the server.
		waitFor(() -> texts(chat).contains("第25条") && texts(chat).contains("第6条"));
		assertTrue(!texts(chat).contains("第5条"));

		MessageFragment messages = (MessageFragment) ((FragmentActivity) chat).getSupportFragmentManager()
				.findFragmentById(R.id.id_framework);
		// onRefresh is called directly to load the older page, which must bring message 1.
		messages.onRefresh();
		waitFor(() -> texts(chat).contains("第1条"));
	}

	/** The intent as the other screen gets it on a phone: through a parcel, its extras copies. */
	private static Intent parceled(Intent intent) {
		Parcel parcel = Parcel.obtain();
		// The parcel must be rewound to position 0 before the intent is read back. recycle returns
		// the parcel to the pool once the copy is made.
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return copy;
	}

	/** The phone's gallery: one picture. */
	private static void albumWithOnePicture() throws Exception {
		// A 40x30 PNG in the cache directory is the only picture.
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album/photo.png");
		picture.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The path is set before the provider is registered, because every query reads it.
		// Registering under MediaStore.AUTHORITY sends the app's media queries to Gallery.
		Gallery.path = picture.getAbsolutePath();
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
	}

	@Test
	public void pictureFromTheAlbumAndARecordedVoiceReachTheColleague() throws Exception {
		albumWithOnePicture();

		ChatTestSupport.OtherPhone li = phone(LI);
		li.sendText(uid(ZHANG), "发张图");
		Activity chat = openChat(conversations(logIn(ZHANG)), "Li Si");

		chat.findViewById(R.id.id_msg_send_attach).performClick();
		chat.findViewById(R.id.id_attach_pic).performClick();
		// The album is started by hand from the peeked intent. The first cell's checkbox is
		// ticked, send is tapped, and the result is handed back to the chat.
		Intent pick = shadowOf(chat).peekNextStartedActivityForResult().intent;
		Activity album = AppRunner.start(pick);
		GridView grid = album.findViewById(R.id.gv_photo_select);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		View cell = grid.getAdapter().getView(0, null, grid);
		((CheckBox) cell.findViewById(R.id.cb_photo_select)).setChecked(true);
		album.findViewById(R.id.btn_send).performClick();
		shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent,
				shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());

		Msg.PBMsg got = li.nextMessage(20);
		assertNotNull(got);
		Msg.PBMsgBody.Item item = got.getBody().getItems(0);
		assertEquals(Msg.PBMsgBody.Item.Type.Type_Picture, item.getType());
		// The picture must be downloadable from the file server under images/ with the URL from
		// the message.
		assertTrue(download("images/" + item.getPicture().getUrl()).length > 0);

		// Voice: hold the record button three seconds, then let go.
		chat.findViewById(R.id.id_msg_send_mode).performClick();
		RecordVoiceImageView record = chat.findViewById(R.id.record_voice);
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The private recorder is read by reflection so known bytes can be written into its sample
		// file; the upload is later compared byte for byte with them.
		Field field = RecordVoiceImageView.class.getDeclaredField("mRecorder");
		field.setAccessible(true);
		byte[] sound = "#!AMR\n0123456789".getBytes(StandardCharsets.ISO_8859_1);
		// The microphone: what the recorder wrote into its file.
		Files.write(new File(((Recorder) field.get(record)).getSampleFileAbsolutePath()).toPath(), sound);
		// The clock is moved on three seconds between down and up, so the recording reports the
		// duration of 3 asserted below.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
		record.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, 10, 10, 0));

		got = li.nextMessage(20);
		assertNotNull(got);
		item = got.getBody().getItems(0);
		assertEquals(Msg.PBMsgBody.Item.Type.Type_Voice, item.getType());
		assertEquals(3, item.getVoice().getDuration());
		assertArrayEquals(sound, download("voices/" + item.getVoice().getUrl()));
	}

	@Test
	public void aRecordingEndsWhenItsTouchIsCancelled() throws Exception {
		// The record view is tested alone on a plain activity: a down starts RECORDING_STATE and a
		// cancel must return it to IDLE_STATE.
		RecordVoiceImageView record = new RecordVoiceImageView(Robolectric.buildActivity(Activity.class).setup().get());
		Field field = RecordVoiceImageView.class.getDeclaredField("mRecorder");
		field.setAccessible(true);
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(Recorder.RECORDING_STATE, ((Recorder) field.get(record)).state());
		record.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_CANCEL, 10, 10, 0));
		assertEquals(Recorder.IDLE_STATE, ((Recorder) field.get(record)).state());
	}

	@Test
	public void aPhotoPickedBeforeItsPictureLoadsStaysShadedAsPicked() throws Exception {
		albumWithOnePicture();

		Activity album = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), ActSolviniaPhotoSelect.class));
		GridView grid = album.findViewById(R.id.gv_photo_select);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		// The picture is read anew, so the cell shows the placeholder while it loads.
		ImageLoader.getInstance().clearMemoryCache();
		View cell = grid.getAdapter().getView(0, null, grid);
		ImageView image = cell.findViewById(R.id.iv_photo_selcet);
		Drawable loading = image.getDrawable();
		((CheckBox) cell.findViewById(R.id.cb_photo_select)).setChecked(true);
		waitFor(() -> image.getDrawable() != loading);
		assertNotNull(image.getDrawable().getColorFilter());
	}

	@Test
	public void aPhotoTickedInTheViewerStaysPickedInAnotherAlbumAndIsSent() throws Exception {
		albumWithOnePicture();

		Activity album = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), ActSolviniaPhotoSelect.class));
		GridView grid = album.findViewById(R.id.gv_photo_select);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		// Tap the picture: the viewer opens on it, the user ticks it there and goes back.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		// Both the viewer's start intent and its result go through parceled, so the album gets
		// copies, not the objects the viewer changed.
		Activity viewer = AppRunner.start(parceled(shadowOf(album).peekNextStartedActivityForResult().intent));
		((CheckBox) viewer.findViewById(R.id.cb_photo_select)).setChecked(true);
		viewer.findViewById(R.id.id_back).performClick();
		shadowOf(album).receiveResult(shadowOf(album).getNextStartedActivityForResult().intent,
				shadowOf(viewer).getResultCode(), parceled(shadowOf(viewer).getResultIntent()));

		// The album list: "Camera", the picture's own album.
		album.findViewById(R.id.btn_pop_album).performClick();
		ListView albums = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		albums.performItemClick(null, 1, 1);
		View cell = grid.getAdapter().getView(0, null, grid);
		// The tick from the viewer must survive the album switch, and the count view must read
		// "1".
		assertTrue(((CheckBox) cell.findViewById(R.id.cb_photo_select)).isChecked());
		assertEquals("1", ((TextView) album.findViewById(R.id.tv_count)).getText().toString());

		album.findViewById(R.id.btn_send).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
		// Send returns RESULT_OK with a PhotoSelectList of one picture whose uri ends in the album
		// file's path.
		PhotoSelectList sent = (PhotoSelectList) shadowOf(album).getResultIntent().getSerializableExtra("list");
		assertEquals(1, sent.getList().size());
		assertTrue(sent.getList().get(0).getUri().endsWith("album/photo.png"));
	}

	@Test
	public void aMessageIsForwardedToAnotherConversation() throws Exception {
		ChatTestSupport.OtherPhone wang = phone(WANG);
		wang.sendText(uid(ZHANG), "王五在此");
		ChatTestSupport.OtherPhone li = phone(LI);
		li.sendText(uid(ZHANG), "转给王五看看");
		Activity chat = openChat(conversations(logIn(ZHANG)), "Li Si");
		waitFor(() -> texts(chat).contains("转给王五看看"));

		// A long press on the message's innermost text view opens a popup whose tv_translate item
		// opens the forward list. Wang's row and the dialog's right button send it on.
		View text = viewShowing(chat.getWindow().getDecorView(), "转给王五看看");
		text.performLongClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_translate).performClick();
		Activity forward = next(chat);
		ListView targets = forward.findViewById(R.id.listview);
		waitFor(() -> {
			layout(targets);
			return row(targets, "Wang Wu") != null;
		});
		row(targets, "Wang Wu").performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_right).performClick();

		Msg.PBMsg got = wang.nextMessage(10);
		assertNotNull(got);
		assertEquals(uid(ZHANG), got.getFrom().getId());
		assertEquals("转给王五看看", got.getBody().getItems(0).getText());
	}

	/** The forward list's group search matches a group by its name, with a logo or none; an empty search keeps every group. */
	@Test
	public void theForwardGroupSearchMatchesNamesAndAnEmptySearchKeepsEveryGroup() throws Exception {
		// Two groups are added, one named without a logo each. Filtering with "" and then "例会" is
		// asynchronous, so each filter's completion callback is waited for.
		ForwardGroupAdapter adapter = new ForwardGroupAdapter(RuntimeEnvironment.getApplication());
		for (String name : new String[] { "周例会", "二人组" }) {
			GroupInfo group = new GroupInfo();
			group.setGroup(Group.PBGroup.newBuilder().setName(name).build());
			adapter.add(group);
		}
		adapter.setNoResultListener(() -> { });
		for (String query : new String[] { "", "例会" }) {
			AtomicBoolean done = new AtomicBoolean();
			adapter.getFilter().filter(query, count -> done.set(true));
			waitFor(done::get);
		}
		// After the empty query and "例会", exactly one group is left.
		assertEquals(1, adapter.getCount());
		assertEquals("周例会", adapter.getItem(0).getGroup().getName());
	}

	@Test
	public void aFailedMessageIsResentOnceTheServerAnswersAgain() throws Exception {
		ChatTestSupport.OtherPhone li = phone(LI);
		li.sendText(uid(ZHANG), "收到请回复");
		Activity chat = openChat(conversations(logIn(ZHANG)), "Li Si");
		WebSocketClientManager socket = WebSocketClientManager.getInstance();
		// 1000 is the WebSocket normal-closure code. The test waits until the client reports that
		// it is disconnected.
		socket.closeConnect(1000, "network lost");
		waitFor(() -> !socket.isConnected());

		((EditText) chat.findViewById(R.id.id_msg_send_text)).setText("收到");
		chat.findViewById(R.id.id_msg_send).performClick();
		// The send fails at once and the app reconnects; the message is marked failed.
		waitFor(() -> stateShown(chat.getWindow().getDecorView()));
		waitFor(() -> socket.isConnected() && LoginHandlers.online(uid(ZHANG)));
		assertNull(li.nextMessage(1));

		// Resend from the message's long-press popup must deliver the text to Li and clear the
		// state mark.
		viewShowing(chat.getWindow().getDecorView(), "收到").performLongClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.rl_resend).performClick();
		Msg.PBMsg got = li.nextMessage(10);
		assertNotNull(got);
		assertEquals("收到", got.getBody().getItems(0).getText());
		waitFor(() -> !stateShown(chat.getWindow().getDecorView()));
	}

	/** The innermost shown text view whose text is `text`. */
	private static View viewShowing(View root, String text) {
		// Hidden subtrees are skipped. Children are searched before the view itself, so the
		// deepest matching TextView wins over a parent that also matches.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = viewShowing(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return root instanceof TextView && text.equals(((TextView) root).getText().toString()) ? root : null;
	}

	/** The phone's media store, holding one picture (a stand-in for the gallery app's provider). */
	public static class Gallery extends ContentProvider {
		/**
		 * Set by albumWithOnePicture before the provider is registered.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query, whatever the uri, selection or order, returns one row: the picture's
			// path, bucket "Camera" and id 1.
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA,
					MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media._ID });
			c.addRow(new Object[] { path, "Camera", 1 });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static byte[] download(String path) throws Exception {
		// A plain GET from the stub file server; path is relative to /im_file_address/, for
		// example "images/" plus a picture URL.
		HttpURLConnection c = (HttpURLConnection) new URL(StubServer.BASE + "/im_file_address/" + path).openConnection();
		try (InputStream in = c.getInputStream()) {
			return in.readAllBytes();
		}
	}

	/** The texts of the messages the chat's list holds, oldest first. */
	private static List<String> texts(Activity chat) {
		ListView list = chat.findViewById(R.id.id_message_list);
		List<String> out = new ArrayList<>();
		// Reads every adapter item, shown or not. Each part of each MessageBean body adds its
		// getText value, in adapter order.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof MessageBean && ((MessageBean) item).getMsgBody() != null) {
				for (Msg.PBMsgBody.Item part : ((MessageBean) item).getMsgBody().getItemsList()) {
					out.add(part.getText());
				}
			}
		}
		return out;
	}

	private static Group.PBGroup groupOf(ChatTestSupport.OtherPhone phone) {
		// Returns the first group of type Type_Normal in the phone's group changes, or null if
		// there is none.
		for (Group.PBGroup g : changes(phone).getGroupsList()) {
			if (g.getType() == Group.PBGroup.Type.Type_Normal) {
				return g;
			}
		}
		return null;
	}

	private static Group.PBRespFetchGroupChanges changes(ChatTestSupport.OtherPhone phone) {
		try {
			// Asks for changes since updated-at 0. Parse failures are wrapped unchecked so
			// callers, including waitFor lambdas, need not handle checked exceptions.
			return Group.PBRespFetchGroupChanges.parseFrom(phone.call(Global.PBCmd.Cmd_LoadGroupChanges,
					Group.PBReqFetchGroupChanges.newBuilder().setUpdatedAt(0).build()).getExtentionData());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The current members of a group, as the other phone sees them. */
	private static List<Long> members(ChatTestSupport.OtherPhone phone, long gid) {
		List<Long> ids = new ArrayList<>();
		for (Group.PBGroupMember m : changes(phone).getMembersList()) {
			// A member with a nonzero removedAt has left the group and is not counted.
			if (m.getGroupId() == gid && m.getRemovedAt() == 0) {
				ids.add(m.getUserId());
			}
		}
		return ids;
	}

	/** The grid position of a member (user id 0: the "add" cell), or -1. */
	private static int memberAt(GridView grid, long uid) {
		// Returns -1 while the grid has no adapter; items without a group member are skipped.
		for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
			GroupMember m = (GroupMember) grid.getAdapter().getItem(i);
			if (m != null && m.getPbGroupMember() != null && m.getPbGroupMember().getUserId() == uid) {
				return i;
			}
		}
		return -1;
	}

	private static View findEdit(View root) {
		if (root instanceof EditText) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = findEdit(((ViewGroup) root).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static int positionOf(ListView list, String name) {
		// Matches only WorkerInfo items whose worker name equals name exactly; other items in the
		// list are skipped.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof WorkerInfo && ((WorkerInfo) item).getWorker() != null
					&& name.equals(((WorkerInfo) item).getWorker().getName())) {
				return i;
			}
		}
		return -1;
	}

	/** Whether a message's sending or failed mark is visible anywhere under root. */
	private static boolean stateShown(View root) {
		// A hidden view hides its whole subtree, so marks inside it do not count.
		if (root.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (root.getId() == R.id.iv_msg_state) {
			return true;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				if (stateShown(((ViewGroup) root).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	/** Clicks the text view under root that reads `text`. */
	private static void click(View root, String text) {
		// Every matching TextView in the tree is clicked, not only the first one, because the
		// search goes on after a click in a sibling.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			root.performClick();
			return;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				click(((ViewGroup) root).getChildAt(i), text);
			}
		}
	}
}
