package com.module.basicservice;

import static com.dornelio.ibs.AppRunner.next;
import static com.dornelio.ibs.AppRunner.waitFor;
import static com.solvinia.oa.OfficeTestSupport.PWD;
import static com.solvinia.oa.OfficeTestSupport.ZHANG;
import static com.solvinia.oa.OfficeTestSupport.deliver;
import static com.solvinia.oa.OfficeTestSupport.layout;
import static com.solvinia.oa.OfficeTestSupport.rowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.common.ui.dialog.LoadingDialog;
import com.dornelio.ibs.AppRunner;
import com.dornelio.ibs.R;
import com.pb.parkservice.ParkServiceStub;
import com.solvinia.chat.util.photo.ActSolviniaPhotoSelect;
import com.solvinia.chat.util.photo.PhotoSelectBean;
import com.solvinia.chat.util.photo.PhotoSelectList;
import com.solvinia.circle.bean.ui.PostWavePhotoBean;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;

import stub.server.LoginHandlers;

/** Drives the basic-service screens: pickers, date dialogs, photos; and sends an application as another phone would. */
public final class ParkServiceTestSupport {

	private ParkServiceTestSupport() {
	}

	/** Waits until the screen's loading dialog is gone (its request has been answered). */
	public static void loaded() throws Exception {
		waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof LoadingDialog) || !ShadowDialog.getLatestDialog().isShowing());
	}

	/** From the launcher: Zhang San signs in (his company uses the park services) and lands on the main screen. */
	public static Activity logIn() throws Exception {
		return AppRunner.logIn(ZHANG, PWD);
	}

	/** True when a dialog on screen says `text`. */
	public static boolean dialogSays(String text) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && AppRunner.shows(d.getWindow().getDecorView(), text)) {
				return true;
			}
		}
		return false;
	}

	/** Picks the row showing `name` in a pick-list screen and hands the choice back to `to`. */
	public static void pick(Activity picker, String name, Activity to) throws Exception {
		AdapterView<?> list = picker.findViewById(R.id.listview);
		waitFor(() -> {
			layout(list);
			return rowOf(list, name) >= 0;
		});
		int at = rowOf(list, name);
		list.getAdapter().getView(at, null, list).performClick();
		deliver(picker, to);
	}

	/** Taps the park field of an application form and picks the park. */
	public static void pickPark(Activity form, String park) throws Exception {
		loaded();
		form.findViewById(R.id.park).performClick();
		pick(next(form), park, form);
		assertEquals(park, text(form, R.id.park));
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void fillApplicant(Activity form) {
		type(form, R.id.company_name, "示例科技有限公司");
		type(form, R.id.name, "张三");
		type(form, R.id.phone, "13800000001");
	}

	private static int days;

	/** A day to come that no earlier booking of this run has used (a rerun keeps the server's bookings). */
	public static Calendar freeDay() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, ++days);
		return c;
	}

	/** That day at the given hour. */
	public static Calendar at(Calendar day, int hour) {
		Calendar c = (Calendar) day.clone();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, 0);
		return c;
	}

	/** Taps a time row, sets its date-time dialog to `when` and confirms. */
	public static void pickTime(Activity a, int row, Calendar when) {
		a.findViewById(row).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH),
				when.get(Calendar.DAY_OF_MONTH));
		TimePicker tp = dialog.findViewById(R.id.timepicker);
		tp.setHour(when.get(Calendar.HOUR_OF_DAY));
		tp.setMinute(when.get(Calendar.MINUTE));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** A picture file as the phone's album holds it. */
	public static File photo(String name) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.rgb(200, 120, 40));
		try (OutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f;
	}

	/** Taps the grid's add tile, chooses the album, and has the album return these files. */
	public static void addPhotos(Activity host, File... files) {
		AdapterView<?> grid = host.findViewById(R.id.gv_photo_selected);
		int add = -1;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (((PostWavePhotoBean) grid.getAdapter().getItem(i)).getType() == 3) {
				add = i;
			}
		}
		assertTrue(add >= 0);
		grid.performItemClick(grid.getAdapter().getView(add, null, grid), add, add);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
		Intent album = shadowOf(host).getNextStartedActivity();
		assertEquals(ActSolviniaPhotoSelect.class.getName(), album.getComponent().getClassName());
		ArrayList<PhotoSelectBean> beans = new ArrayList<>();
		for (File f : files) {
			PhotoSelectBean bean = new PhotoSelectBean("file://" + f.getAbsolutePath());
			bean.setSelected(true);
			beans.add(bean);
		}
		PhotoSelectList list = new PhotoSelectList();
		list.setList(beans);
		list.setCount(beans.size());
		shadowOf(host).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("list", list));
		ShadowLooper.idleMainLooper();
	}

	/** The row of a list showing `text`, once the list shows it. */
	public static View row(Activity a, String text) throws Exception {
		AdapterView<?> list = a.findViewById(R.id.listview);
		waitFor(() -> {
			layout(list);
			return rowOf(list, text) >= 0;
		});
		int at = rowOf(list, text);
		return list.getAdapter().getView(at, null, list);
	}

	// ------------------------------------------------------------------ another phone

	/** POSTs a request as the app does to the park-service server and parses the reply. */
	public static byte[] post(String cmd, byte[] body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://www.park-service.example/service/api/cmd/" + cmd).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-protobuf");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body);
		}
		try (InputStream in = c.getInputStream()) {
			return in.readAllBytes();
		}
	}

	public static ParkServiceStub.CommonReq as(String account) {
		return ParkServiceStub.CommonReq.newBuilder().setUserId(LoginHandlers.account(account).uid).setDevice("4").setIp("").build();
	}

	public static long parkId(String account, String park) throws Exception {
		ParkServiceStub.FetchCodeListResp resp = ParkServiceStub.FetchCodeListResp.parseFrom(
				post("common/codeList", ParkServiceStub.FetchCodeListReq.newBuilder().setCommonReq(as(account)).build().toByteArray()));
		for (ParkServiceStub.Code c : resp.getParkListList()) {
			if (c.getName().equals(park)) {
				return Long.parseLong(c.getVal());
			}
		}
		throw new AssertionError(park);
	}

	static ParkServiceStub.Order.Builder order(String account, String park, int type, String remark) throws Exception {
		return ParkServiceStub.Order.newBuilder().setParkId(parkId(account, park)).setCompanyName("示例科技有限公司")
				.setLinkman("李四").setLinkPhone("13800000002").setRemark(remark).setOrderForm(1).setServiceType(type);
	}

	/** An application sent from another phone: a repair (1) or a complaint (3). */
	public static long apply(String account, String park, int type, String remark) throws Exception {
		ParkServiceStub.OrderApplyResp resp = ParkServiceStub.OrderApplyResp.parseFrom(post("order/orderApply",
				ParkServiceStub.OrderApplyReq.newBuilder().setCommonReq(as(account)).setOrder(order(account, park, type, remark))
						.build().toByteArray()));
		assertEquals(resp.getCommonResp().getMessage(), 1, resp.getCommonResp().getResult());
		return resp.getOrder().getOrderId();
	}

	/** A meeting room booked from another phone for begin..end ("yyyy-MM-dd HH:mm"). */
	public static long bookRoom(String account, String park, String begin, String end) throws Exception {
		ParkServiceStub.MeetingRoomApplyResp resp = ParkServiceStub.MeetingRoomApplyResp.parseFrom(post("order/meetingroom/orderApply",
				ParkServiceStub.MeetingRoomApplyReq.newBuilder().setCommonReq(as(account))
						.setMeetingroom(ParkServiceStub.OrderMeeting.newBuilder().setOrder(order(account, park, 2, ""))
								.setBeginTime(begin).setEndTime(end).setNumber(6).setNeedProjector(1))
						.build().toByteArray()));
		assertEquals(resp.getCommonResp().getMessage(), 1, resp.getCommonResp().getResult());
		return resp.getMeetingroom().getOrder().getOrderId();
	}

	/** A decoration applied for from another phone. */
	public static long decorate(String account, String park, String room, String begin, String end) throws Exception {
		ParkServiceStub.DecorationApplyResp resp = ParkServiceStub.DecorationApplyResp.parseFrom(post("order/decoration/orderApply",
				ParkServiceStub.DecorationApplyReq.newBuilder().setCommonReq(as(account))
						.setDecoration(ParkServiceStub.OrderDecoration.newBuilder().setOrder(order(account, park, 4, ""))
								.setRoomName(room).setBeginTime(begin).setEndTime(end))
						.build().toByteArray()));
		assertEquals(resp.getCommonResp().getMessage(), 1, resp.getCommonResp().getResult());
		return resp.getDecoration().getOrder().getOrderId();
	}
}
