/*
 * Keeps charge orders, work orders, uploaded photos and house lists in static maps, and reads and
 * changes them only while holding the class lock. Protobuf commands are decoded per path and get a
 * 404 with an empty body when the path is unknown. Parks and bases for a company are built on
 * first request from fixed name lists, and every id comes from one shared counter: places, payers,
 * orders and files alike. register calls tunnelHttps before adding any route, so a failure to load
 * the certificate or open the tunnel socket stops registration.
 */
package stub.server;

import com.google.protobuf.MessageLite;
import com.pb.oparkcharge.OparkIBSChargeStub;
import com.pb.parkservice.ParkServiceStub;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;

/**
 * Stands in for the park-service servers: the charge service (https://www.service.example/charge/api/cmd/...,
 * OparkIBSChargeStub) with parks and bases per company, payers, charge orders, their QR code text and payment
 * state; the basic-service server (http://www.park-service.example/service/api/cmd/..., ParkServiceStub) with
 * work orders for repair, meeting room, complaint and decoration, their states and progress records; the photo
 * upload under service_root_url; the house-promotion page (share_house) and the park cover image.
 * A charge order stays unpaid until a test calls {@link #markPaid(long)}. The https host reaches this server
 * through a small CONNECT tunnel that ends TLS with this file's certificate for www.service.example.
 */
public final class ParkServiceHandlers {

	/** A park or a base of a company, with its payers. */
	static final class Place {
		long id;
		String name;
		boolean base;
		long cid;
		final List<OparkIBSChargeStub.Code> payers = new ArrayList<>();
	}

	static final class Charge {
		OparkIBSChargeStub.ChargeOrder order;
		OparkIBSChargeStub.ChargeOrderForBOJI boji;
		OparkIBSChargeStub.ChargeOrderForCKB ckb;
		String payNo;
		boolean paid;
		int checks;
	}

	/** A work order; status 0 submitted, 1 in hand, 2 done, -1 declined or cancelled. */
	static final class Work {
		ParkServiceStub.Order.Builder order;
		long handler;
		String beginTime = "", endTime = "", roomName = "", meetingRoomName = "";
		int number, needProjector, decorateStatus;
		final List<ParkServiceStub.OrderSchedule> schedules = new ArrayList<>();
	}

	private static final String[] PARK_NAMES = { "星河产业园", "星河科技园" };
	private static final String[] PARK_PAYERS = { "示例科技有限公司", "园区餐饮店", "创客工作室" };
	private static final String[] BASE_PAYERS = { "云桥车队", "充电会员 张先生" };

	private static final Map<Long, List<Place>> PLACES = new LinkedHashMap<>();
	private static final Map<Long, Charge> CHARGES = new LinkedHashMap<>();
	private static final Map<Long, Work> WORKS = new LinkedHashMap<>();
	private static final Map<Long, byte[]> FILES = new LinkedHashMap<>();
	private static final Map<Long, List<String>> HOUSES = new LinkedHashMap<>();
	private static byte[] cover;
	private static long nextId = 70000;

	private ParkServiceHandlers() {
	}

	static synchronized void register(StubServer s) throws IOException {
		tunnelHttps();
		s.route("/charge/api/cmd/", ParkServiceHandlers::charge);
		s.route("/service/api/cmd/", ParkServiceHandlers::service);
		s.route("/service_root_url/", ParkServiceHandlers::files);
		s.route("/share_house/", ParkServiceHandlers::shareHouse);
		s.route("/house_cover.png", ex -> StubServer.reply(ex, 200, "image/png", cover()));
	}

	/** A test's own call: the payer has paid the order (the screen polling it then moves on). */
	public static synchronized void markPaid(long orderId) {
		Charge c = CHARGES.get(orderId);
		c.paid = true;
		c.order = c.order.toBuilder().setPayTimeStr(now()).build();
	}

	/** How often the order's payment state has been asked for; for tests. */
	public static synchronized int checks(long orderId) {
		return CHARGES.get(orderId).checks;
	}

	/** The state of a work order (0, 1, 2 or -1); for tests. */
	public static synchronized int status(long orderId) {
		return WORKS.get(orderId).order.getStatus();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	/** The parks and bases of the user's companies, made on first use. */
	private static List<Place> places(long uid) {
		List<Place> out = new ArrayList<>();
		LoginHandlers.Account a = LoginHandlers.account(uid);
		if (a == null) {
			return out;
		}
		for (long cid : a.corpIds) {
			out.addAll(companyPlaces(cid));
		}
		return out;
	}

	/** The parks and bases of one company, made on first use; also read by the cockpit pages. */
	static synchronized List<Place> companyPlaces(long cid) {
		List<Place> list = PLACES.get(cid);
		if (list == null) {
			String suffix = PLACES.isEmpty() ? "" : " " + (PLACES.size() + 1);
			list = new ArrayList<>();
			for (String n : PARK_NAMES) {
				list.add(place(cid, n + suffix, false, PARK_PAYERS));
			}
			list.add(place(cid, "云桥基地" + suffix, true, BASE_PAYERS));
			PLACES.put(cid, list);
		}
		return list;
	}

	/** The charge orders and the work orders, for the cockpit pages, which read them holding this class's lock. */
	static List<Charge> charges() {
		return new ArrayList<>(CHARGES.values());
	}

	static List<Work> works() {
		return new ArrayList<>(WORKS.values());
	}

	private static Place place(long cid, String name, boolean base, String[] payers) {
		Place p = new Place();
		p.id = ++nextId;
		p.name = name;
		p.base = base;
		p.cid = cid;
		for (String n : payers) {
			p.payers.add(OparkIBSChargeStub.Code.newBuilder().setName(n).setVal(String.valueOf(++nextId)).build());
		}
		return p;
	}

	private static Place place(long uid, long id) {
		for (Place p : places(uid)) {
			if (p.id == id) {
				return p;
			}
		}
		return null;
	}

	// ------------------------------------------------------------------ charge

	private static void charge(HttpExchange ex) throws IOException {
		String cmd = ex.getRequestURI().getPath().substring("/charge/api/cmd/".length());
		byte[] body = StubServer.body(ex);
		MessageLite resp;
		synchronized (ParkServiceHandlers.class) {
			resp = chargeCmd(cmd, body);
		}
		if (resp == null) {
			StubServer.reply(ex, 404, "text/plain", new byte[0]);
		} else {
			StubServer.reply(ex, 200, "application/x-protobuf", resp.toByteArray());
		}
	}

	private static OparkIBSChargeStub.CommonResp ok() {
		return OparkIBSChargeStub.CommonResp.newBuilder().setResult(1).setMessage("").build();
	}

	private static OparkIBSChargeStub.CommonResp fail(String why) {
		return OparkIBSChargeStub.CommonResp.newBuilder().setResult(0).setMessage(why).build();
	}

	private static MessageLite chargeCmd(String cmd, byte[] body) throws IOException {
		switch (cmd) {
		case "common/codeList": {
			OparkIBSChargeStub.FetchCodeListReq req = OparkIBSChargeStub.FetchCodeListReq.parseFrom(body);
			OparkIBSChargeStub.FetchCodeListResp.Builder b = OparkIBSChargeStub.FetchCodeListResp.newBuilder().setCommonResp(ok());
			for (Place p : places(req.getCommonReq().getUserId())) {
				OparkIBSChargeStub.Code c = OparkIBSChargeStub.Code.newBuilder().setName(p.name).setVal(String.valueOf(p.id)).build();
				if (p.base) {
					b.addBaseList(c);
				} else {
					b.addParkList(c);
				}
			}
			return b.build();
		}
		case "common/fetchDraweeList": {
			OparkIBSChargeStub.FetchDraweeListReq req = OparkIBSChargeStub.FetchDraweeListReq.parseFrom(body);
			Place p = place(req.getCommonReq().getUserId(), req.getPayeeId());
			if (p == null || p.base != (req.getDraweeType() == 1)) {
				return OparkIBSChargeStub.FetchDraweeListResp.newBuilder().setCommonResp(fail("园区或基地不存在")).build();
			}
			return OparkIBSChargeStub.FetchDraweeListResp.newBuilder().setCommonResp(ok()).addAllDraweeList(p.payers).build();
		}
		case "order/orderApply": {
			OparkIBSChargeStub.OrderApplyReq req = OparkIBSChargeStub.OrderApplyReq.parseFrom(body);
			String why = checkCharge(req);
			if (why != null) {
				return OparkIBSChargeStub.OrderApplyResp.newBuilder().setCommonResp(fail(why)).build();
			}
			Charge c = new Charge();
			long id = ++nextId;
			c.order = req.getOrder().toBuilder().setOrderId(id)
					.setOrderNo(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + id).build();
			c.boji = req.getBojiOrder();
			c.ckb = req.getCkbOrder();
			c.payNo = "PAY" + id;
			CHARGES.put(id, c);
			return OparkIBSChargeStub.OrderApplyResp.newBuilder().setCommonResp(ok()).setPayNo(c.payNo).build();
		}
		case "pay/prepay": {
			OparkIBSChargeStub.PrePayExcuteReq req = OparkIBSChargeStub.PrePayExcuteReq.parseFrom(body);
			Charge c = null;
			for (Charge each : CHARGES.values()) {
				if (each.payNo.equals(req.getPayNo())) {
					c = each;
				}
			}
			if (c == null || c.paid || (req.getPayType() != 2 && req.getPayType() != 4)) {
				return OparkIBSChargeStub.PrePayExcuteResp.newBuilder()
						.setCommonResp(fail(c == null ? "订单不存在" : c.paid ? "订单已支付" : "不支持的支付方式")).build();
			}
			c.order = c.order.toBuilder().setPayType(String.valueOf(req.getPayType())).build();
			String qr = (req.getPayType() == 4 ? "weixin://wxpay/bizpayurl?pr=" : "alipay://qr/") + c.payNo;
			return OparkIBSChargeStub.PrePayExcuteResp.newBuilder().setCommonResp(ok()).setQrCode(qr)
					.setAmount(String.format(Locale.ROOT, "%.2f", c.order.getTotalFee())).setOrderId(c.order.getOrderId()).build();
		}
		case "order/payStatusCheck": {
			OparkIBSChargeStub.OrderStatusCheckReq req = OparkIBSChargeStub.OrderStatusCheckReq.parseFrom(body);
			Charge c = CHARGES.get(req.getOrderId());
			if (c == null) {
				return OparkIBSChargeStub.OrderStatusCheckResp.newBuilder().setCommonResp(fail("订单不存在")).build();
			}
			c.checks++;
			return OparkIBSChargeStub.OrderStatusCheckResp.newBuilder().setCommonResp(ok()).setPayStatus(c.paid ? 1 : 0).build();
		}
		case "order/orderList": {
			// the records: paid orders of the one who took them, newest first, ten a page
			OparkIBSChargeStub.OrderListReq req = OparkIBSChargeStub.OrderListReq.parseFrom(body);
			List<Charge> all = new ArrayList<>(CHARGES.values());
			Collections.reverse(all);
			OparkIBSChargeStub.OrderListResp.Builder b = OparkIBSChargeStub.OrderListResp.newBuilder().setCommonResp(ok());
			for (Charge c : all) {
				long id = c.order.getOrderId();
				if (c.paid && c.order.getDealUid() == req.getDealUid() && (!req.hasLastOrderId() || id < req.getLastOrderId())
						&& b.getOrdersCount() < 10) {
					b.addOrders(c.order);
					b.setLastOrderId(id);
				}
			}
			return b.build();
		}
		case "order/orderDetail": {
			OparkIBSChargeStub.OrderDetailReq req = OparkIBSChargeStub.OrderDetailReq.parseFrom(body);
			Charge c = CHARGES.get(req.getOrderId());
			if (c == null) {
				return OparkIBSChargeStub.OrderDetailResp.newBuilder().setCommonResp(fail("订单不存在")).build();
			}
			return OparkIBSChargeStub.OrderDetailResp.newBuilder().setCommonResp(ok()).setOrder(c.order).setBojiOrder(c.boji)
					.setCkbOrder(c.ckb).build();
		}
		default:
			return null;
		}
	}

	/** Why a new charge order is refused, or null: its payee and payer, and a total that is the sum of its items. */
	private static String checkCharge(OparkIBSChargeStub.OrderApplyReq req) {
		OparkIBSChargeStub.ChargeOrder o = req.getOrder();
		Place p = place(req.getCommonReq().getUserId(), o.getPayeeId());
		if (p == null || p.base != (o.getPayeeType() == 1) || req.getPayFeeType() != o.getPayeeType()) {
			return "请选择园区或基地";
		}
		boolean payer = false;
		for (OparkIBSChargeStub.Code c : p.payers) {
			payer |= c.getVal().equals(String.valueOf(o.getDraweeId()));
		}
		if (!payer) {
			return "请选择付款方";
		}
		OparkIBSChargeStub.ChargeOrderForBOJI b = req.getBojiOrder();
		OparkIBSChargeStub.ChargeOrderForCKB k = req.getCkbOrder();
		double sum = p.base ? k.getStationIncome() + k.getStationDeposit() + k.getYcMemberIncome() + k.getOtherIncome()
				: b.getWaterCharge() + b.getServiceCharge() + b.getPowerCharge() + b.getParkingCharge() + b.getOtherIncome();
		if (o.getTotalFee() <= 0 || Math.abs(sum - o.getTotalFee()) > 0.005) {
			return "收费金额有误";
		}
		return null;
	}

	// ------------------------------------------------------------------ basic services

	private static void service(HttpExchange ex) throws IOException {
		String cmd = ex.getRequestURI().getPath().substring("/service/api/cmd/".length());
		byte[] body = StubServer.body(ex);
		MessageLite resp;
		synchronized (ParkServiceHandlers.class) {
			resp = serviceCmd(cmd, body);
		}
		if (resp == null) {
			StubServer.reply(ex, 404, "text/plain", new byte[0]);
		} else {
			StubServer.reply(ex, 200, "application/x-protobuf", resp.toByteArray());
		}
	}

	private static ParkServiceStub.CommonResp sOk() {
		return ParkServiceStub.CommonResp.newBuilder().setResult(1).setMessage("").build();
	}

	private static ParkServiceStub.CommonResp sFail(String why) {
		return ParkServiceStub.CommonResp.newBuilder().setResult(0).setMessage(why).build();
	}

	private static MessageLite serviceCmd(String cmd, byte[] body) throws IOException {
		switch (cmd) {
		case "common/codeList": {
			ParkServiceStub.FetchCodeListReq req = ParkServiceStub.FetchCodeListReq.parseFrom(body);
			ParkServiceStub.FetchCodeListResp.Builder b = ParkServiceStub.FetchCodeListResp.newBuilder().setCommonResp(sOk());
			for (Place p : places(req.getCommonReq().getUserId())) {
				if (!p.base) {
					b.addParkList(ParkServiceStub.Code.newBuilder().setName(p.name).setVal(String.valueOf(p.id)));
				}
			}
			return b.build();
		}
		case "order/orderApply": {
			ParkServiceStub.OrderApplyReq req = ParkServiceStub.OrderApplyReq.parseFrom(body);
			ParkServiceStub.OrderApplyResp.Builder b = ParkServiceStub.OrderApplyResp.newBuilder();
			int type = req.getOrder().getServiceType();
			String why = type == 1 || type == 3 ? checkApply(req.getCommonReq(), req.getOrder()) : "服务类型有误";
			if (why == null && req.getOrder().getRemark().trim().isEmpty()) {
				why = "请输入详情描述";
			}
			if (why != null) {
				return b.setCommonResp(sFail(why)).build();
			}
			return b.setCommonResp(sOk()).setOrder(apply(req.getCommonReq(), req.getOrder()).order.build()).build();
		}
		case "order/meetingroom/orderApply": {
			ParkServiceStub.MeetingRoomApplyReq req = ParkServiceStub.MeetingRoomApplyReq.parseFrom(body);
			ParkServiceStub.OrderMeeting m = req.getMeetingroom();
			String why = m.getOrder().getServiceType() != 2 ? "服务类型有误" : checkApply(req.getCommonReq(), m.getOrder());
			if (why == null) {
				why = checkTimes(m.getBeginTime(), m.getEndTime());
			}
			if (why == null && m.getNumber() < 1) {
				why = "请输入正确的会议人数";
			}
			if (why == null) {
				for (Work w : WORKS.values()) {
					if (w.order.getServiceType() == 2 && w.order.getParkId() == m.getOrder().getParkId() && w.order.getStatus() >= 0
							&& w.beginTime.compareTo(m.getEndTime()) < 0 && m.getBeginTime().compareTo(w.endTime) < 0) {
						why = "该时段会议室已被预约";
					}
				}
			}
			if (why != null) {
				return ParkServiceStub.MeetingRoomApplyResp.newBuilder().setCommonResp(sFail(why)).build();
			}
			Work w = apply(req.getCommonReq(), m.getOrder());
			w.beginTime = m.getBeginTime();
			w.endTime = m.getEndTime();
			w.number = m.getNumber();
			w.needProjector = m.getNeedProjector();
			return ParkServiceStub.MeetingRoomApplyResp.newBuilder().setCommonResp(sOk()).setMeetingroom(meeting(w)).build();
		}
		case "order/decoration/orderApply": {
			ParkServiceStub.DecorationApplyReq req = ParkServiceStub.DecorationApplyReq.parseFrom(body);
			ParkServiceStub.OrderDecoration d = req.getDecoration();
			String why = d.getOrder().getServiceType() != 4 ? "服务类型有误" : checkApply(req.getCommonReq(), d.getOrder());
			if (why == null && d.getRoomName().trim().isEmpty()) {
				why = "请输入装修房间";
			}
			if (why == null) {
				why = checkTimes(d.getBeginTime(), d.getEndTime());
			}
			if (why != null) {
				return ParkServiceStub.DecorationApplyResp.newBuilder().setCommonResp(sFail(why)).build();
			}
			Work w = apply(req.getCommonReq(), d.getOrder());
			w.beginTime = d.getBeginTime();
			w.endTime = d.getEndTime();
			w.roomName = d.getRoomName();
			w.decorateStatus = 1;
			return ParkServiceStub.DecorationApplyResp.newBuilder().setCommonResp(sOk()).setDecoration(decoration(w)).build();
		}
		case "order/fetchOrderList": {
			ParkServiceStub.FetchOrderListReq req = ParkServiceStub.FetchOrderListReq.parseFrom(body);
			List<Long> parks = new ArrayList<>();
			for (Place p : places(req.getCommonReq().getUserId())) {
				parks.add(p.id);
			}
			List<Work> all = new ArrayList<>(WORKS.values());
			Collections.reverse(all);
			ParkServiceStub.FetchOrderListResp.Builder b = ParkServiceStub.FetchOrderListResp.newBuilder().setCommonResp(sOk());
			int max = req.getFetchNum() > 0 ? req.getFetchNum() : 10;
			for (Work w : all) {
				ParkServiceStub.Order o = w.order.build();
				int tab = o.getStatus() == 0 ? 0 : o.getStatus() == 1 ? 1 : 2;
				boolean mine = !req.hasAcceptUid() || w.handler == req.getAcceptUid() || o.getApplyUid() == req.getAcceptUid();
				if (parks.contains(o.getParkId()) && (!req.hasStatus() || tab == req.getStatus()) && mine
						&& (!req.hasApplyUid() || o.getApplyUid() == req.getApplyUid())
						&& (!req.hasLastOrderId() || o.getOrderId() < req.getLastOrderId()) && b.getOrdersCount() < max) {
					b.addOrders(o);
					b.setLastOrderId(o.getOrderId());
				}
			}
			return b.build();
		}
		case "order/orderDetail":
		case "order/meetingroom/orderDetail": {
			ParkServiceStub.OrderDetailReq req = ParkServiceStub.OrderDetailReq.parseFrom(body);
			Work w = WORKS.get(req.getOrderId());
			if (w == null || w.order.getServiceType() != req.getServiceType()) {
				return ParkServiceStub.OrderDetailResp.newBuilder().setCommonResp(sFail("订单不存在")).build();
			}
			ParkServiceStub.OrderDetailResp.Builder b = ParkServiceStub.OrderDetailResp.newBuilder().setCommonResp(sOk())
					.setOrder(w.order.build()).addAllSchedules(w.schedules);
			if (w.order.getServiceType() == 2) {
				b.setMeetingroom(meeting(w));
			}
			return b.build();
		}
		case "order/decoration/orderDetail": {
			ParkServiceStub.DecorationDetailReq req = ParkServiceStub.DecorationDetailReq.parseFrom(body);
			Work w = WORKS.get(req.getOrderId());
			if (w == null || w.order.getServiceType() != 4) {
				return ParkServiceStub.DecorationDetailResp.newBuilder().setCommonResp(sFail("订单不存在")).build();
			}
			return ParkServiceStub.DecorationDetailResp.newBuilder().setCommonResp(sOk()).setDecoration(decoration(w))
					.addAllSchedules(w.schedules).build();
		}
		case "order/orderDispose": {
			ParkServiceStub.OrderDisposeReq req = ParkServiceStub.OrderDisposeReq.parseFrom(body);
			Work w = WORKS.get(req.getOrderId());
			String why = w == null || w.order.getServiceType() != req.getServiceType() ? "订单不存在" : null;
			if (why == null && w.order.getStatus() == 0) {
				// accept or decline a new order
				boolean accept = req.getDisposeResult() == 1;
				w.order.setStatus(accept ? 1 : -1).setAcceptTimeStr(now());
				w.handler = req.getDisposeUid();
				if (accept && w.order.getServiceType() == 4) {
					w.decorateStatus = 2;
				}
				schedule(w, accept ? "订单已受理" : "订单已拒绝", req.getRemark(), "");
			} else if (why == null && w.order.getStatus() == 1 && w.order.getServiceType() == 3 && req.getDisposeResult() == 1) {
				schedule(w, "补充投诉", req.getRemark(), "");
			} else if (why == null) {
				why = "订单状态已变更";
			}
			return ParkServiceStub.OrderDisposeResp.newBuilder().setCommonResp(why == null ? sOk() : sFail(why)).build();
		}
		case "order/meetingroom/orderDispose": {
			ParkServiceStub.MeetingRoomDisposeReq req = ParkServiceStub.MeetingRoomDisposeReq.parseFrom(body);
			Work w = WORKS.get(req.getOrderId());
			String why = w == null || w.order.getServiceType() != 2 ? "订单不存在"
					: w.order.getStatus() != 0 && w.order.getStatus() != 1 ? "订单状态已变更" : null;
			if (why == null && req.getDisposeResult() == 1 && req.getMeetingRoomName().trim().isEmpty()) {
				why = "请输会议室名称";
			}
			if (why == null) {
				boolean booked = req.getDisposeResult() == 1;
				w.order.setStatus(booked ? 2 : -1);
				if (w.handler == 0) {
					w.handler = req.getDisposeUid();
					w.order.setAcceptTimeStr(now());
				}
				w.meetingRoomName = booked ? req.getMeetingRoomName() : "";
				schedule(w, booked ? "预约成功：" + req.getMeetingRoomName() : "预约失败", req.getRemark(), "");
			}
			return ParkServiceStub.OrderDisposeResp.newBuilder().setCommonResp(why == null ? sOk() : sFail(why)).build();
		}
		case "order/property/updateSchedule": {
			ParkServiceStub.PropertyScheduleUpdateReq req = ParkServiceStub.PropertyScheduleUpdateReq.parseFrom(body);
			Work w = WORKS.get(req.getOrderId());
			String why = progress(w, 1, req.getServiceStatus() == 1 ? 2 : 1,
					req.getServiceStatus() == 1 ? "服务已完成" : "服务进行中", req.getRemark(), req.getFileIds());
			return ParkServiceStub.PropertyScheduleUpdateResp.newBuilder().setCommonResp(why == null ? sOk() : sFail(why)).build();
		}
		case "order/decoration/updateSchedule": {
			ParkServiceStub.DecorationScheduleUpdateReq req = ParkServiceStub.DecorationScheduleUpdateReq.parseFrom(body);
			Work w = WORKS.get(req.getOrderId());
			boolean cancel = req.getServiceStatus() == -1;
			String why = progress(w, 4, cancel ? -1 : 2, cancel ? "装修已取消" : "装修已完工", req.getRemark(), req.getFileIds());
			if (why == null && !cancel) {
				w.decorateStatus = 3;
			}
			return ParkServiceStub.DecorationScheduleUpdateResp.newBuilder().setCommonResp(why == null ? sOk() : sFail(why)).build();
		}
		default:
			return null;
		}
	}

	/** Why an application is refused, or null: a park of the user's companies, company, contact and phone. */
	private static String checkApply(ParkServiceStub.CommonReq common, ParkServiceStub.Order o) {
		Place p = place(common.getUserId(), o.getParkId());
		if (p == null || p.base) {
			return "请选择园区";
		}
		if (o.getCompanyName().trim().isEmpty()) {
			return "请输入公司名称";
		}
		if (o.getLinkman().trim().isEmpty()) {
			return "请输入联系人";
		}
		if (!o.getLinkPhone().matches("1\\d{10}")) {
			return "请填写正确的手机号码";
		}
		for (String id : o.getPicIds().isEmpty() ? new String[0] : o.getPicIds().split(",")) {
			if (!FILES.containsKey(Long.valueOf(id.trim()))) {
				return "图片不存在";
			}
		}
		return null;
	}

	private static String checkTimes(String begin, String end) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		try {
			if (f.parse(begin).before(f.parse(end))) {
				return null;
			}
		} catch (ParseException e) {
			// a missing or malformed time
		}
		return "请选择开始和结束时间";
	}

	private static Work apply(ParkServiceStub.CommonReq common, ParkServiceStub.Order o) {
		Work w = new Work();
		long id = ++nextId;
		Place p = place(common.getUserId(), o.getParkId());
		w.order = o.toBuilder().setOrderId(id).setOrderNo(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + id)
				.setParkName(p.name).setStatus(0).setApplyTimeStr(now()).setApplyUid(common.getUserId()).clearAcceptUid()
				.clearPictures().addAllPictures(pictures(o.getPicIds()));
		WORKS.put(id, w);
		schedule(w, "订单已提交", "您的申请已提交，请等待受理。", "");
		return w;
	}

	/** A progress record on an order in hand of the given type, moving it to `status`. */
	private static String progress(Work w, int type, int status, String title, String remark, String fileIds) {
		if (w == null || w.order.getServiceType() != type) {
			return "订单不存在";
		}
		if (w.order.getStatus() != 1) {
			return "订单状态已变更";
		}
		for (String id : fileIds.isEmpty() ? new String[0] : fileIds.split(",")) {
			if (!FILES.containsKey(Long.valueOf(id.trim()))) {
				return "图片不存在";
			}
		}
		w.order.setStatus(status);
		schedule(w, title, remark, fileIds);
		return null;
	}

	private static void schedule(Work w, String title, String remark, String fileIds) {
		ParkServiceStub.OrderSchedule.Builder s = ParkServiceStub.OrderSchedule.newBuilder().setTitle(title).setRemark(remark)
				.setDescriptionTime(now());
		for (ParkServiceStub.OrderPicture p : pictures(fileIds)) {
			s.addPictures(ParkServiceStub.SchedulePicture.newBuilder().setPicPath(p.getPicPath()));
		}
		w.schedules.add(0, s.build());
	}

	private static List<ParkServiceStub.OrderPicture> pictures(String ids) {
		List<ParkServiceStub.OrderPicture> out = new ArrayList<>();
		for (String id : ids.isEmpty() ? new String[0] : ids.split(",")) {
			out.add(ParkServiceStub.OrderPicture.newBuilder().setFileId(Long.parseLong(id.trim()))
					.setPicPath(StubServer.BASE + "/service_root_url/files/" + id.trim()).build());
		}
		return out;
	}

	private static ParkServiceStub.OrderMeeting meeting(Work w) {
		return ParkServiceStub.OrderMeeting.newBuilder().setOrder(w.order.build()).setBeginTime(w.beginTime).setEndTime(w.endTime)
				.setNumber(w.number).setNeedProjector(w.needProjector).setMeetingRoomName(w.meetingRoomName).build();
	}

	private static ParkServiceStub.OrderDecoration decoration(Work w) {
		return ParkServiceStub.OrderDecoration.newBuilder().setOrder(w.order.build()).setBeginTime(w.beginTime).setEndTime(w.endTime)
				.setRoomName(w.roomName).setDecorateStatus(w.decorateStatus).build();
	}

	// ------------------------------------------------------------------ photos

	/** POST upload/file (multipart, part "file") stores a photo; GET files/{id} gives it back. */
	private static void files(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring("/service_root_url/".length());
		if (path.equals("upload/file") && "POST".equals(ex.getRequestMethod())) {
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			List<BaseServiceHandlers.Part> parts = BaseServiceHandlers.parseMultipart(type == null ? "" : type, StubServer.body(ex));
			StringBuilder ids = new StringBuilder();
			synchronized (ParkServiceHandlers.class) {
				for (BaseServiceHandlers.Part p : parts == null ? new ArrayList<BaseServiceHandlers.Part>() : parts) {
					if ("file".equals(p.name) && p.data.length > 0) {
						long id = ++nextId;
						FILES.put(id, p.data);
						ids.append(ids.length() == 0 ? "" : ",").append("{\"id\":").append(id).append('}');
					}
				}
			}
			StubServer.replyJson(ex, "{\"result\":\"" + (ids.length() > 0 ? 1 : 0) + "\",\"uploadedFiles\":[" + ids + "]}");
			return;
		}
		byte[] data = null;
		if (path.startsWith("files/")) {
			synchronized (ParkServiceHandlers.class) {
				data = FILES.get(Long.valueOf(path.substring(6)));
			}
		}
		if (data == null) {
			StubServer.reply(ex, 404, "text/plain", new byte[0]);
		} else {
			StubServer.reply(ex, 200, "image/jpeg", data);
		}
	}

	// ------------------------------------------------------------------ house promotion

	/** The promotion page of a park's houses (projId); with manage=1 it has a form that puts a house online. */
	private static void shareHouse(HttpExchange ex) throws IOException {
		Map<String, String> q = BaseServiceHandlers.form(ex.getRequestURI().getRawQuery());
		long projId;
		try {
			projId = Long.parseLong(q.getOrDefault("projId", ""));
		} catch (NumberFormatException e) {
			StubServer.reply(ex, 404, "text/plain", new byte[0]);
			return;
		}
		StringBuilder list = new StringBuilder();
		synchronized (ParkServiceHandlers.class) {
			List<String> houses = HOUSES.computeIfAbsent(projId,
					k -> new ArrayList<>(Arrays.asList("A 座 301 · 200㎡ · 3.5元/㎡/天", "B 座 1203 · 520㎡ · 4.2元/㎡/天")));
			if ("POST".equals(ex.getRequestMethod())) {
				String house = BaseServiceHandlers.form(new String(StubServer.body(ex), StandardCharsets.UTF_8)).get("house");
				if (house != null && !house.trim().isEmpty()) {
					houses.add(house.trim());
				}
			}
			for (String h : houses) {
				list.append("<li>").append(h.replace("<", "&lt;")).append("</li>");
			}
		}
		String form = "1".equals(q.get("manage"))
				? "<form method=\"post\"><input name=\"house\" placeholder=\"房源（楼栋 房号 · 面积 · 租金）\"><button>上线房源</button></form>"
				: "";
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>房源推广</title></head><body>"
				+ "<img src=\"/house_cover.png\" alt=\"封面\" style=\"width:100%\"><h3>房源推广</h3><ul>" + list + "</ul>" + form
				+ "</body></html>";
		StubServer.reply(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/** The park cover: a plain solid picture (the art is missing). */
	private static synchronized byte[] cover() throws IOException {
		if (cover == null) {
			BufferedImage img = new BufferedImage(720, 300, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(new Color(0x3C8CC8));
			g.fillRect(0, 0, img.getWidth(), img.getHeight());
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			cover = out.toByteArray();
		}
		return cover;
	}

	// ------------------------------------------------------------------ https for *.example hosts

	/** The certificate and key (EC P-256) of www.service.example that the tunnel ends TLS with. */
	private static final String CERT = "MIIBsjCCAVmgAwIBAgIUTlhYBLQKolKgAqIWm8H0k2I/FvkwCgYIKoZIzj0EAwIwHjEcMBoGA1UEAwwTd3d3LnNlcnZpY2UuZXhhbXBsZTAgFw0yNjEyMTYwOTIyMTRaGA8yMTI2MTEyMjA5MjIxNFowHjEcMBoGA1UEAwwTd3d3LnNlcnZpY2UuZXhhbXBsZTBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABG6CsOt56KdkGCM8JtS6Ou14lADeAEz2AMyLCZU73nD2Deb3HUSzfTsmLTbwD6db3OpLcU6fHm1QPUQmy6DrCJajczBxMB0GA1UdDgQWBBR4DTjnkGVYyTgxGq5To/WbpRXV0jAfBgNVHSMEGDAWgBR4DTjnkGVYyTgxGq5To/WbpRXV0jAPBgNVHRMBAf8EBTADAQH/MB4GA1UdEQQXMBWCE3d3dy5zZXJ2aWNlLmV4YW1wbGUwCgYIKoZIzj0EAwIDRwAwRAIgLezEFe3/VwWTnYUzGo6n1ocOwCXRuVd+Ta1cTlWJZm4CICXcXiRaOUxq0zRw0hqCdPT0dMEZBYyyJX0poQR8Jb6I";
	private static final String KEY = "MIGHAgEAMBMGByqGSM49AgEGCCqGSM49AwEHBG0wawIBAQQg5h4XgY6vtRh76iSr/RDp95I1+q66aiWN2iczCudpviihRANCAARugrDreeinZBgjPCbUujrteJQA3gBM9gDMiwmVO95w9g3m9x1Es307Ji028A+nW9zqS3FOnx5tUD1EJsug6wiW";

	/**
	 * https://*.example requests go through an HTTP proxy (this JVM's ProxySelector) to a CONNECT tunnel here,
	 * which ends TLS with the certificate above and passes the plain requests on to the stand-in server. The
	 * JVM's default https socket factory trusts that certificate besides the usual ones.
	 */
	private static void tunnelHttps() throws IOException {
		final SSLContext server;
		try {
			Base64.Decoder b64 = Base64.getDecoder();
			X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(b64.decode(CERT)));
			PrivateKey key = KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(b64.decode(KEY)));
			char[] pwd = "stub".toCharArray();
			KeyStore ks = KeyStore.getInstance("PKCS12");
			ks.load(null, null);
			ks.setKeyEntry("stub", key, pwd, new Certificate[] { cert });
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, pwd);
			server = SSLContext.getInstance("TLS");
			server.init(kmf.getKeyManagers(), null, null);

			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			X509ExtendedTrustManager system = null;
			for (TrustManager tm : tmf.getTrustManagers()) {
				if (tm instanceof X509ExtendedTrustManager) {
					system = (X509ExtendedTrustManager) tm;
				}
			}
			SSLContext client = SSLContext.getInstance("TLS");
			client.init(null, new TrustManager[] { new StubTrust(cert, system) }, null);
			HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
		} catch (Exception e) {
			throw new IOException(e);
		}

		final ServerSocket tunnel = new ServerSocket(0, 50, InetAddress.getByName(StubServer.HOST));
		Thread accept = new Thread(() -> {
			while (!tunnel.isClosed()) {
				try {
					Socket s = tunnel.accept();
					Thread t = new Thread(() -> tunnel(s, server), "https-tunnel");
					t.setDaemon(true);
					t.start();
				} catch (IOException e) {
					return;
				}
			}
		}, "https-tunnel-accept");
		accept.setDaemon(true);
		accept.start();

		final ProxySelector previous = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				if ("https".equalsIgnoreCase(uri.getScheme()) && uri.getHost() != null && uri.getHost().endsWith(".example")) {
					return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(StubServer.HOST, tunnel.getLocalPort())));
				}
				return previous != null ? previous.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
				if (previous != null) {
					previous.connectFailed(uri, sa, ioe);
				}
			}
		});
	}

	/** One tunnelled connection: answers the CONNECT, ends TLS and relays to the stand-in server. */
	private static void tunnel(Socket raw, SSLContext server) {
		try (Socket s = raw) {
			InputStream in = s.getInputStream();
			int matched = 0;
			while (matched < 4) {
				int c = in.read();
				if (c < 0) {
					return;
				}
				matched = c == "\r\n\r\n".charAt(matched) ? matched + 1 : c == '\r' ? 1 : 0;
			}
			OutputStream out = s.getOutputStream();
			out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			out.flush();
			SSLSocket tls = (SSLSocket) server.getSocketFactory().createSocket(s, StubServer.HOST, s.getPort(), false);
			tls.setUseClientMode(false);
			try (Socket plain = new Socket(StubServer.HOST, StubServer.PORT)) {
				Thread up = new Thread(() -> relay(tls, plain), "https-tunnel-up");
				up.setDaemon(true);
				up.start();
				relay(plain, tls);
				up.join();
			}
		} catch (Exception e) {
			// the client went away
		}
	}

	private static void relay(Socket from, Socket to) {
		byte[] buf = new byte[8192];
		try {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
				out.flush();
			}
		} catch (IOException e) {
			// closed
		}
		try {
			to.close();
			from.close();
		} catch (IOException e) {
			// closed
		}
	}

	/** Trusts the tunnel's certificate for *.example, and what the JVM trusts otherwise. */
	private static final class StubTrust extends X509ExtendedTrustManager {
		private final X509Certificate stub;
		private final X509ExtendedTrustManager system;

		StubTrust(X509Certificate stub, X509ExtendedTrustManager system) {
			this.stub = stub;
			this.system = system;
		}

		private boolean isStub(X509Certificate[] chain) {
			return chain != null && chain.length > 0 && chain[0].equals(stub);
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
			if (!isStub(chain)) {
				system.checkServerTrusted(chain, authType, socket);
			}
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
			if (!isStub(chain)) {
				system.checkServerTrusted(chain, authType, engine);
			}
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			if (!isStub(chain)) {
				system.checkServerTrusted(chain, authType);
			}
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
			system.checkClientTrusted(chain, authType, socket);
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
			system.checkClientTrusted(chain, authType, engine);
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			system.checkClientTrusted(chain, authType);
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return system.getAcceptedIssuers();
		}
	}
}
