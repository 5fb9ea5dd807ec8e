/*
 * Keeps every record in static maps and hands out all ids (parks, orders, customers, logs,
 * members, supermarket orders, trade numbers) from one shared counter, `nextId`; the frame and
 * payment routes work on this state only while holding the class lock. A company's two promotion
 * parks are created on the first lookup for that company, together with their pushed orders, a
 * sample customer, staff and four supermarket orders per park. A pushed order goes from waiting to
 * claimed by one uid, then to valid, invalid or refused. A supermarket order goes from ready to
 * grabbed by a courier, then to delivered, refused or cancelled; an order that was unpaid when
 * delivered becomes unsubmitted, and only such an order can have a payment registered.
 */
package stub.server;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.solvinia.api.protobuf.jpkg.SolviniaPBPackageStub;
import com.solvinia.api.protobuf.jpkg.charge.ChargeCMDStub;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import pb.im.Group;
import solvinia.protobuf.Phpframe.PBPHPFrame;
import solvinia.protobuf.ibs.zs.PhpZs;
import solvinia.protobuf.php.dashboard.PhpDashboard;

/**
 * Stand-in for the merchants (investment promotion) server at merchant_base_url (a PBPHPFrame
 * carrying PhpZs: parks of each company, pushed orders, customers with their follow-ups and
 * rental intentions, promotion staff), the supermarket delivery server at boji_park_base_ulr (a
 * PBPHPFrame carrying PhpDashboard: the orders of each park, grabbed, delivered, refused or
 * cancelled by a courier) and the supermarket's payment registration at order_payment_url (a
 * SolviniaPBPackageStub.Package; a registered payment stays unpaid). State is in memory.
 */
public final class MerchantsHandlers {

	private MerchantsHandlers() {
	}

	// ---------------------------------------------------------------- data

	/** Pushed order states: waiting, claimed by one salesman, valid, invalid, refused. */
	static final int PENDING = 1, CLAIMED = 2, VALID = 3, INVALID = 4, REFUSED = 5;
	static final String[] STAGES = { "暂未联系", "初步接洽", "持续跟进", "签约合同", "搁置客户" };
	static final String[] PRICE_UNITS = { "元/天/㎡", "元/月/㎡", "元/月" };
	static final String[] DECORATIONS = { "毛坯", "简装", "精装", "无所谓" };
	static final String[] ROLES = { "招商总经理", "招商专员", "招商助理" };

	static final class ZsOrder {
		long pushId, created, claimer;
		int status = PENDING;
		String contact, mobile, corp, industry, acreage, price, floor, location, decoration, useTime, remark = "";
	}

	static final class Customer {
		long id, owner, updated, stage = 1;
		String corp, contact, mobile, acreage, price = "0", unit = PRICE_UNITS[0];
		final List<PhpZs.Log> logs = new ArrayList<PhpZs.Log>();
		PhpZs.PBZsFetchCustomerRentRequiresResp require;
	}

	/** One promotion park of a company, with its orders, customers and staff. */
	static final class ZsPark {
		PhpZs.Park park;
		final List<ZsOrder> orders = new ArrayList<ZsOrder>();
		final List<Customer> customers = new ArrayList<Customer>();
		final List<PhpZs.AppUser> members = new ArrayList<PhpZs.AppUser>();
	}

	/** A supermarket order of a park and the courier who grabbed it (0 while nobody has). */
	static final class SmOrder {
		PhpDashboard.Orders order;
		long parkId, courier;
	}

	/** parks by company id, in the order they were opened */
	private static final Map<Long, List<ZsPark>> COMPANIES = new LinkedHashMap<Long, List<ZsPark>>();
	/** parks by project id */
	private static final Map<Long, ZsPark> PARKS = new LinkedHashMap<Long, ZsPark>();
	private static final Map<Long, SmOrder> SM_ORDERS = new LinkedHashMap<Long, SmOrder>();
	/** the supermarket park a user works in, by uid */
	private static final Map<Long, Long> SM_PARK = new LinkedHashMap<Long, Long>();
	/** registered payments: trade number to order number; none is paid here */
	private static final Map<String, String> TRADES = new LinkedHashMap<String, String>();
	private static long nextId = 7000;

	static synchronized void register(StubServer s) {
		s.route("/merchant_base_url/", ex -> frame(ex, true));
		s.route("/boji_park_base_ulr/", ex -> frame(ex, false));
		s.route("/order_payment_url/", MerchantsHandlers::payment);
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static String time(long seconds, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
	}

	private static String name(String[] names, long oneBased) {
		return oneBased >= 1 && oneBased <= names.length ? names[(int) oneBased - 1] : "";
	}

	/** The companies of uid (all, or those named in the comma list), each with its parks, opened on first use. */
	private static List<PhpZs.Company> companiesOf(long uid, String ids) {
		List<PhpZs.Company> out = new ArrayList<PhpZs.Company>();
		for (Group.PBGroup corp : LoginHandlers.corpGroups(uid, -1).getGroupsList()) {
			// LoginHandlers names each company of the user in a corp group whose id is 900000 + cid
			long cid = corp.getId() - 900000;
			if (!ids.isEmpty() && !("," + ids.replace(" ", "") + ",").contains("," + cid + ",")) {
				continue;
			}
			PhpZs.Company.Builder c = PhpZs.Company.newBuilder().setCid(cid).setCompanyName(corp.getName());
			for (ZsPark p : parksOf(cid, uid)) {
				c.addParks(p.park);
			}
			out.add(c.build());
		}
		return out;
	}

	private static List<ZsPark> parksOf(long cid, long uid) {
		List<ZsPark> parks = COMPANIES.get(cid);
		if (parks == null) {
			parks = new ArrayList<ZsPark>();
			COMPANIES.put(cid, parks);
			LoginHandlers.Account a = LoginHandlers.account(uid);
			String[][] seed = { { "创业园一期", "A 座" }, { "创业园二期", "B 座" } };
			for (int i = 0; i < seed.length; i++) {
				ZsPark p = new ZsPark();
				p.park = PhpZs.Park.newBuilder().setCid(cid).setProjId(++nextId).setProjType(1).setProjName(seed[i][0])
						.setStatus(1).setVerid(1).build();
				for (int k = 0; k <= i; k++) {
					ZsOrder o = order(k == 0 ? "赵先生" : "钱女士", k == 0 ? "13700000001" : "13700000002",
							k == 0 ? "示例科技" : "远景传媒", seed[i][1]);
					if (k == 1) {
						o.acreage = "150";
						o.price = "4.0";
					}
					p.orders.add(o);
				}
				if (i == 1) {
					// a customer a colleague follows: others see it read-only
					Customer c = addCustomer(p, 0, "远景传媒", "钱女士", "13700000002", "150");
					c.price = "4.0";
					c.stage = 2;
					c.logs.add(PhpZs.Log.newBuilder().setLogId(++nextId).setContent("上门拜访，客户考虑中").setCreateTime(c.updated)
							.setRentPrice(c.price).setStage(name(STAGES, c.stage)).build());
				}
				member(p, a == null ? "管理员" : a.info().getRealname(), a == null ? "" : a.account, ROLES[0], "1");
				member(p, "孙丽", "13900000021", ROLES[1], "1");
				member(p, "周强", "13900000022", ROLES[2], "1");
				parks.add(p);
				PARKS.put(p.park.getProjId(), p);
				supermarket(p.park);
			}
		}
		return parks;
	}

	/** The promotion parks of a company, opened on first use as for uid; the cockpit pages read them holding this class's lock. */
	static List<ZsPark> companyParks(long cid, long uid) {
		return parksOf(cid, uid);
	}

	private static ZsOrder order(String contact, String mobile, String corp, String location) {
		ZsOrder o = new ZsOrder();
		o.pushId = ++nextId;
		o.created = now();
		o.contact = contact;
		o.mobile = mobile;
		o.corp = corp;
		o.industry = "软件";
		o.acreage = "200";
		o.price = "3.5";
		o.floor = "3";
		o.location = location;
		o.decoration = DECORATIONS[2];
		o.useTime = "3 年";
		return o;
	}

	private static void member(ZsPark p, String nickname, String mobile, String role, String status) {
		p.members.add(PhpZs.AppUser.newBuilder().setId(++nextId).setNickname(nickname).setMobile(mobile).setAvatar("")
				.setRole(role).setStatus(status).build());
	}

	// ---------------------------------------------------------------- one route for both PBPHPFrame servers

	private static void frame(HttpExchange ex, boolean merchants) throws IOException {
		PBPHPFrame frame;
		try {
			frame = PBPHPFrame.parseFrom(StubServer.body(ex));
		} catch (InvalidProtocolBufferException e) {
			StubServer.reply(ex, 400, "text/plain", new byte[0]);
			return;
		}
		PBPHPFrame.Builder out = PBPHPFrame.newBuilder().setCmd(frame.getCmd()).setUid(frame.getUid()).setCid(frame.getCid())
				.setPhpServerTs(now());
		try {
			MessageLite resp;
			synchronized (MerchantsHandlers.class) {
				resp = merchants ? merchantsCmd(frame) : supermarketCmd(frame);
			}
			if (resp != null) {
				out.setExtensionData(resp.toByteString());
			}
		} catch (Refusal r) {
			out.setErrorCode(1).setDetail(r.getMessage());
		}
		StubServer.reply(ex, 200, "application/octet-stream", out.build().toByteArray());
	}

	/** A request the server turns down: the frame carries error code 1 and this text. */
	static final class Refusal extends Exception {
		Refusal(String message) {
			super(message);
		}
	}

	// ---------------------------------------------------------------- merchants (PhpZs)

	private static ZsPark park(long projId) throws Refusal {
		ZsPark p = PARKS.get(projId);
		if (p == null) {
			throw new Refusal("园区不存在");
		}
		return p;
	}

	private static ZsOrder zsOrder(ZsPark p, long pushId) {
		for (ZsOrder o : p.orders) {
			if (o.pushId == pushId) {
				return o;
			}
		}
		return null;
	}

	private static Customer customer(ZsPark p, long id) {
		for (Customer c : p.customers) {
			if (c.id == id) {
				return c;
			}
		}
		return null;
	}

	private static Customer customerByMobile(ZsPark p, String mobile) {
		for (Customer c : p.customers) {
			if (c.mobile.equals(mobile)) {
				return c;
			}
		}
		return null;
	}

	/** The orders uid has still to deal with: the waiting ones and those uid claimed. */
	private static List<ZsOrder> openOrders(ZsPark p, long uid) {
		List<ZsOrder> open = new ArrayList<ZsOrder>();
		for (ZsOrder o : p.orders) {
			if (o.status == PENDING || o.status == CLAIMED && o.claimer == uid) {
				open.add(o);
			}
		}
		return open;
	}

	private static String orderState(ZsOrder o) {
		return new String[] { "待接单", "已接单", "有效客户", "无效客户", "已拒绝" }[o.status - 1];
	}

	private static PhpZs.Customer row(Customer c) {
		return PhpZs.Customer.newBuilder().setCustomerId(c.id).setContactName(c.contact).setCorpName(c.corp)
				.setStageDesc(name(STAGES, c.stage)).setUpdateTime(c.updated).setAcreage(c.acreage).setRentPrice(c.price)
				.setRentPriceUnit(c.unit).build();
	}

	private static Customer addCustomer(ZsPark p, long owner, String corp, String contact, String mobile, String acreage) {
		Customer c = new Customer();
		c.id = ++nextId;
		c.owner = owner;
		c.updated = now();
		c.corp = corp;
		c.contact = contact;
		c.mobile = mobile;
		c.acreage = acreage;
		p.customers.add(0, c);
		return c;
	}

	static MessageLite merchantsCmd(PBPHPFrame frame) throws InvalidProtocolBufferException, Refusal {
		ByteString body = frame.getExtensionData();
		switch (frame.getCmd()) {
		case Cmd_PBZsFetchWorkerCompanyProjListsReq: {
			PhpZs.PBZsFetchWorkerCompanyProjListsReq req = PhpZs.PBZsFetchWorkerCompanyProjListsReq.parseFrom(body);
			return PhpZs.PBZsFetchWorkerCompanyProjListsResp.newBuilder().setResult(1)
					.addAllCompanys(companiesOf(req.getUid(), req.getCompanyIDS())).build();
		}
		case Cmd_PBZsFetchOrderListReq: {
			PhpZs.PBZsFetchOrderListReq req = PhpZs.PBZsFetchOrderListReq.parseFrom(body);
			List<ZsOrder> open = openOrders(park(req.getProjId()), req.getUid());
			int size = (int) (req.getLimit() <= 0 ? 10 : req.getLimit());
			int from = (int) Math.min(open.size(), (Math.max(1, req.getPage()) - 1) * size);
			PhpZs.PBZsFetchOrderListResp.Builder b = PhpZs.PBZsFetchOrderListResp.newBuilder().setResult(1)
					.setTotalNum(open.size()).setVaildAuth(1);
			for (ZsOrder o : open.subList(from, Math.min(open.size(), from + size))) {
				b.addOrders(PhpZs.Order.newBuilder().setPushId(o.pushId).setContactName(o.contact).setContactMobi(o.mobile)
						.setCustomerName(o.corp).setAcreage(o.acreage).setRentPrice(o.price).setRentPriceUnit(PRICE_UNITS[0])
						.setPushTime(time(o.created, "yyyy-MM-dd HH:mm")).setOrderStatus(o.status));
			}
			return b.build();
		}
		case Cmd_PBZsFetchOrderCustomerCheckReq: {
			// claiming: 1 = turned down (message shown), 2 = the customer is known already (accept or
			// refuse), 3 = claimed
			PhpZs.PBZsFetchOrderCustomerCheckReq req = PhpZs.PBZsFetchOrderCustomerCheckReq.parseFrom(body);
			ZsPark p = park(req.getProjId());
			ZsOrder o = zsOrder(p, req.getPushId());
			PhpZs.PBZsFetchOrderCustomerCheckResp.Builder b = PhpZs.PBZsFetchOrderCustomerCheckResp.newBuilder()
					.setPushId(req.getPushId());
			if (o == null || !o.mobile.equals(req.getCustomerMobi())) {
				return b.setResult(1).setMsg("客户手机号与订单不符").build();
			}
			if (o.status != PENDING && !(o.status == CLAIMED && o.claimer == req.getUid())) {
				return b.setResult(1).setMsg("订单已被他人认领").build();
			}
			o.status = CLAIMED;
			o.claimer = req.getUid();
			if (customerByMobile(p, o.mobile) != null) {
				return b.setResult(2).setMsg(o.contact + "已是意向客户，是否接单？").build();
			}
			return b.setResult(3).setMsg("认领成功").build();
		}
		case Cmd_PBZsFetchOrderCustomerValidReq: {
			// handling a claimed order: feedback 1 = a valid customer, 2 = invalid (with a reason)
			PhpZs.PBZsFetchOrderCustomerValidReq req = PhpZs.PBZsFetchOrderCustomerValidReq.parseFrom(body);
			ZsPark p = park(req.getProjId());
			ZsOrder o = zsOrder(p, req.getPushId());
			PhpZs.PBZsFetchOrderCustomerValidResp.Builder b = PhpZs.PBZsFetchOrderCustomerValidResp.newBuilder();
			if (o == null || o.status != CLAIMED || o.claimer != req.getUid()) {
				return b.setResult(0).setMsg("请先认领该订单").build();
			}
			if (req.getFeedbackType() == 2 && req.getRemark().trim().isEmpty()) {
				return b.setResult(0).setMsg("请填写无效原因").build();
			}
			o.status = req.getFeedbackType() == 1 ? VALID : INVALID;
			o.remark = req.getRemark();
			if (o.status == VALID && customerByMobile(p, o.mobile) == null) {
				addCustomer(p, req.getUid(), o.corp, o.contact, o.mobile, o.acreage).price = o.price;
			}
			return b.setResult(1).build();
		}
		case Cmd_PBZsFetchOrderCustomerRejectReq: {
			PhpZs.PBZsFetchOrderCustomerRejectReq req = PhpZs.PBZsFetchOrderCustomerRejectReq.parseFrom(body);
			ZsOrder o = zsOrder(park(req.getProjId()), req.getPushId());
			if (o == null || o.status != CLAIMED || o.claimer != req.getUid()) {
				return PhpZs.PBZsFetchOrderCustomerRejectResp.newBuilder().setResult(0).setMsg("请先认领该订单").build();
			}
			o.status = REFUSED;
			return PhpZs.PBZsFetchOrderCustomerRejectResp.newBuilder().setResult(1).build();
		}
		case Cmd_PBZsFetchOrderCustomerViewReq: {
			PhpZs.PBZsFetchOrderCustomerViewReq req = PhpZs.PBZsFetchOrderCustomerViewReq.parseFrom(body);
			ZsOrder o = zsOrder(park(req.getProjId()), req.getPushId());
			if (o == null) {
				return PhpZs.PBZsFetchOrderCustomerViewResp.newBuilder().setResult(0).setMsg("订单不存在").build();
			}
			return PhpZs.PBZsFetchOrderCustomerViewResp.newBuilder().setResult(1).setContactName(o.contact)
					.setContactMobi(o.mobile).setCropName(o.corp).setCorpIndustry(o.industry).setOrderNo("ZS" + o.pushId)
					.setOrderCreate(time(o.created, "yyyy-MM-dd HH:mm")).setOrderStatus(orderState(o))
					.setRentAcreage(o.acreage).setRentPrice(o.price).setRentPriceUnit(PRICE_UNITS[0]).setRentFloor(o.floor)
					.setRentLocation(o.location).setRentDecoration(o.decoration).setRentUseTime(o.useTime)
					.setRentLaunchTime("").setRentRemark(o.remark).build();
		}
		case Cmd_PBZsFetchCustomerListsReq: {
			PhpZs.PBZsFetchCustomerListsReq req = PhpZs.PBZsFetchCustomerListsReq.parseFrom(body);
			PhpZs.PBZsFetchCustomerListsResp.Builder b = PhpZs.PBZsFetchCustomerListsResp.newBuilder().setResult(1);
			int limit = (int) (req.getLimit() <= 0 ? 10 : req.getLimit());
			String k = req.getKeyword().trim();
			for (Customer c : park(req.getProjId()).customers) {
				if (b.getCustomersCount() < limit && (req.getBeforeId() <= 0 || c.id < req.getBeforeId())
						&& (c.contact.contains(k) || c.corp.contains(k) || c.mobile.contains(k))) {
					b.addCustomers(row(c));
				}
			}
			return b.build();
		}
		case Cmd_PBZsFetchCustomerAddReq: {
			PhpZs.PBZsFetchCustomerAddReq req = PhpZs.PBZsFetchCustomerAddReq.parseFrom(body);
			ZsPark p = park(req.getProjId());
			if (req.getContactName().trim().isEmpty() || req.getContactMobi().trim().isEmpty()) {
				return PhpZs.PBZsFetchCustomerAddResp.newBuilder().setResult(0).setMsg("请填写联系人和电话").build();
			}
			if (customerByMobile(p, req.getContactMobi()) != null) {
				return PhpZs.PBZsFetchCustomerAddResp.newBuilder().setResult(0).setMsg("该手机号的客户已存在").build();
			}
			Customer c = addCustomer(p, req.getUid(), req.getCorpName(), req.getContactName(), req.getContactMobi(),
					req.getAcreage());
			return PhpZs.PBZsFetchCustomerAddResp.newBuilder().setResult(1).setCustomerId(c.id).build();
		}
		case Cmd_PBZsFetchCustomerDetailsReq: {
			PhpZs.PBZsFetchCustomerDetailsReq req = PhpZs.PBZsFetchCustomerDetailsReq.parseFrom(body);
			Customer c = customer(park(req.getProjId()), req.getCustomerId());
			if (c == null) {
				return PhpZs.PBZsFetchCustomerDetailsResp.newBuilder().setResult(0).setMsg("客户不存在").build();
			}
			// flag 1: the customer is the user's own, who may add follow-ups and edit the intention
			return PhpZs.PBZsFetchCustomerDetailsResp.newBuilder().setResult(1).setContactName(c.contact)
					.setContactMobi(c.mobile).setCorpName(c.corp).setAcreage(c.acreage).setRentPrice(c.price)
					.setRentPriceUnit(c.unit).setStage(c.stage).setFlag(c.owner == req.getUid() ? 1 : 0).build();
		}
		case Cmd_PBZsFetchCustomerPlanLogsListsReq: {
			PhpZs.PBZsFetchCustomerPlanLogsListsReq req = PhpZs.PBZsFetchCustomerPlanLogsListsReq.parseFrom(body);
			Customer c = customer(park(req.getProjId()), req.getCustomerId());
			PhpZs.PBZsFetchCustomerPlanLogsListsResp.Builder b = PhpZs.PBZsFetchCustomerPlanLogsListsResp.newBuilder()
					.setResult(1);
			int limit = (int) (req.getLimit() <= 0 ? 10 : req.getLimit());
			for (PhpZs.Log l : c == null ? new ArrayList<PhpZs.Log>() : c.logs) {
				if (b.getLogsCount() < limit && (req.getBeforeId() <= 0 || l.getLogId() < req.getBeforeId())) {
					b.addLogs(l);
				}
			}
			return b.build();
		}
		case Cmd_PBZsFetchCustomerPlanLogAddReq: {
			PhpZs.PBZsFetchCustomerPlanLogAddReq req = PhpZs.PBZsFetchCustomerPlanLogAddReq.parseFrom(body);
			Customer c = customer(park(req.getProjId()), req.getCustomerId());
			PhpZs.PBZsFetchCustomerPlanLogAddResp.Builder b = PhpZs.PBZsFetchCustomerPlanLogAddResp.newBuilder();
			if (c == null || c.owner != req.getUid()) {
				return b.setResult(0).setMsg("无权跟进该客户").build();
			}
			if (req.getStage() < 1 || req.getStage() > STAGES.length) {
				return b.setResult(0).setMsg("请选择销售阶段").build();
			}
			c.stage = req.getStage();
			c.price = req.getRentPrice();
			c.updated = now();
			String free = req.getFreeTermType() > 0 ? "，免租期" + req.getFreeTerm() : "";
			c.logs.add(0, PhpZs.Log.newBuilder().setLogId(++nextId).setContent(req.getContent() + free)
					.setCreateTime(c.updated).setRentPrice(c.price).setStage(name(STAGES, c.stage)).build());
			return b.setResult(1).build();
		}
		case Cmd_PBZsFetchCustomerRentRequiresReq: {
			PhpZs.PBZsFetchCustomerRentRequiresReq req = PhpZs.PBZsFetchCustomerRentRequiresReq.parseFrom(body);
			Customer c = customer(park(req.getProjId()), req.getCustomerId());
			if (c == null) {
				return PhpZs.PBZsFetchCustomerRentRequiresResp.newBuilder().setResult(0).setMsg("客户不存在").build();
			}
			return c.require != null ? c.require
					: PhpZs.PBZsFetchCustomerRentRequiresResp.newBuilder().setResult(1).setRequireType(1)
							.setAcreage(c.acreage).setRentPrice(c.price).setRentPriceUnit(c.unit).setRentPriceUnitType(1).build();
		}
		case Cmd_PBZsFetchCustomerRentRequiresEditReq: {
			PhpZs.PBZsFetchCustomerRentRequiresEditReq req = PhpZs.PBZsFetchCustomerRentRequiresEditReq.parseFrom(body);
			Customer c = customer(park(req.getProjId()), req.getCustomerId());
			if (c == null || c.owner != req.getUid()) {
				return PhpZs.PBZsFetchCustomerRentRequiresEditResp.newBuilder().setResult(0).setMsg("无权修改").build();
			}
			c.acreage = req.getAcreage();
			if (req.getRequireType() == 1) {
				c.price = req.getRentPrice();
				c.unit = name(PRICE_UNITS, req.getRentPriceUnitType());
			}
			c.require = PhpZs.PBZsFetchCustomerRentRequiresResp.newBuilder().setResult(1)
					.setRequireType((int) req.getRequireType()).setAcreage(req.getAcreage()).setRentPrice(req.getRentPrice())
					.setRentPriceUnitType(req.getRentPriceUnitType()).setRentPriceUnit(name(PRICE_UNITS, req.getRentPriceUnitType()))
					.setRentTerm(req.getRentTerm()).setRentFloor(req.getRentFloor()).setDecorationType(req.getDecoration())
					.setDecoration(name(DECORATIONS, req.getDecoration())).setOtherDesc(req.getOtherDesc())
					.setLaunchTime(req.getLaunchTime()).build();
			return PhpZs.PBZsFetchCustomerRentRequiresEditResp.newBuilder().setResult(1).build();
		}
		case Cmd_PBZsFetchBaseHousesReq:
			park(PhpZs.PBZsFetchBaseHousesReq.parseFrom(body).getParkId());
			return PhpZs.PBZsFetchBaseHousesResp.newBuilder().setResult(1)
					.addBaseHouse(PhpZs.BaseHouse.newBuilder().setCoverImage(StubServer.BASE + "/house_cover.png")).build();
		case Cmd_PBZsFetchRoleListReq: {
			PhpZs.PBZsFetchRoleListResp.Builder b = PhpZs.PBZsFetchRoleListResp.newBuilder().setResult(1);
			for (int i = 0; i < ROLES.length; i++) {
				b.addRolelist(PhpZs.RoleList.newBuilder().setId(i + 1).setContent(ROLES[i]));
			}
			return b.build();
		}
		case Cmd_PBZsWorkerListReq:
			return PhpZs.PBZsWorkerListResp.newBuilder().setResult(1)
					.addAllMembers(park(PhpZs.PBZsWorkerListReq.parseFrom(body).getParkId()).members).build();
		case Cmd_PBZsWorkerAddReq: {
			PhpZs.PBZsWorkerAddReq req = PhpZs.PBZsWorkerAddReq.parseFrom(body);
			ZsPark p = park(req.getParkId());
			for (PhpZs.AppUser u : p.members) {
				if (u.getMobile().equals(req.getMobile())) {
					return PhpZs.PBZsWorkerAddResp.newBuilder().setResult(0).setMsg("该成员已存在").build();
				}
			}
			if (name(ROLES, req.getRole()).isEmpty()) {
				return PhpZs.PBZsWorkerAddResp.newBuilder().setResult(0).setMsg("请选择权限").build();
			}
			// a registered user joins at once; anybody else is invited and waits for confirmation
			member(p, req.getNickname(), req.getMobile(), name(ROLES, req.getRole()),
					LoginHandlers.account(req.getMobile()) != null ? "1" : "0");
			return PhpZs.PBZsWorkerAddResp.newBuilder().setResult(1).build();
		}
		case Cmd_PBZsWorkerEditReq: {
			PhpZs.PBZsWorkerEditReq req = PhpZs.PBZsWorkerEditReq.parseFrom(body);
			List<PhpZs.AppUser> w = park(req.getParkId()).members;
			for (int i = 0; i < w.size(); i++) {
				PhpZs.AppUser u = w.get(i);
				if (u.getId() == req.getId()) {
					// an empty mobile or status, or role 0, leaves that field as it is
					w.set(i, u.toBuilder().setNickname(req.getNickname())
							.setMobile(req.getMobile().isEmpty() ? u.getMobile() : req.getMobile())
							.setRole(req.getRole() == 0 ? u.getRole() : name(ROLES, req.getRole()))
							.setStatus(req.getStatus().isEmpty() ? u.getStatus() : req.getStatus()).build());
					return PhpZs.PBZsWorkerEditResp.newBuilder().setResult(1).build();
				}
			}
			return PhpZs.PBZsWorkerEditResp.newBuilder().setResult(0).setMsg("成员不存在").build();
		}
		case Cmd_PBZsFetchAddBaiduDeviceUserReq:
		case Cmd_PBZsFetchDelPushBaiduDeviceUserReq:
			return PhpZs.PBZsFetchAddBaiduDeviceUserResp.newBuilder().setResult(1).build();
		default:
			throw new Refusal("不支持的命令 " + frame.getCmd());
		}
	}

	// ---------------------------------------------------------------- supermarket (PhpDashboard)

	/** Orders of a new park's supermarket: two paid online, two paid on delivery. */
	private static void supermarket(PhpZs.Park park) {
		String[][] goods = { { "矿泉水 24瓶", "36" }, { "抽纸 10包", "29.9" }, { "咖啡豆 500g", "88" }, { "A4 复印纸", "25" } };
		String[] people = { "吴先生", "郑女士", "王先生", "冯女士" };
		for (int i = 0; i < goods.length; i++) {
			long id = ++nextId;
			double price = Double.parseDouble(goods[i][1]);
			boolean online = i % 2 == 0;
			SmOrder o = new SmOrder();
			o.parkId = park.getProjId();
			o.order = PhpDashboard.Orders.newBuilder().setId(id).setOrderNumber("CS" + id).setMoney(price * (i + 1))
					.setCreatedAt(now() - 600 * (goods.length - i)).setDeliveryType(PhpDashboard.DeliveryType.Type_Now)
					.setOrderStatus(PhpDashboard.OrderStatus.Type_Ready)
					.setPayType(online ? PhpDashboard.PayType.Type_AliPay : PhpDashboard.PayType.Type_ToPay)
					.setPayStatus(online ? PhpDashboard.PayStatus.Type_Success : PhpDashboard.PayStatus.Type_Paying)
					.setRemark(i == 1 ? "请放前台" : "")
					.setShippingAddrs(PhpDashboard.ShippingAddrs.newBuilder().setRealname(people[i])
							.setPhone("1370000001" + i).setParkName(park.getProjName()).setAddress((i + 1) + " 号楼 20" + i + " 室"))
					.addProducts(PhpDashboard.Carts.newBuilder().setPrice(price).setQuantity(i + 1)
							.setProduct(PhpDashboard.Products.newBuilder().setProductName(goods[i][0]).setPrice(price).setProductUrl("")))
					.addOrderLogs(PhpDashboard.OrderLogs.newBuilder().setContent("用户已下单").setCreatedAt(now() - 600 * (goods.length - i)))
					.build();
			SM_ORDERS.put(id, o);
		}
	}

	private static List<PhpZs.Park> myParks(long uid) {
		List<PhpZs.Park> parks = new ArrayList<PhpZs.Park>();
		for (PhpZs.Company c : companiesOf(uid, "")) {
			parks.addAll(c.getParksList());
		}
		return parks;
	}

	private static SmOrder smOrder(long id) throws Refusal {
		SmOrder o = SM_ORDERS.get(id);
		if (o == null) {
			throw new Refusal("订单不存在");
		}
		return o;
	}

	private static boolean finished(PhpDashboard.OrderStatus s) {
		return s != PhpDashboard.OrderStatus.Type_Ready && s != PhpDashboard.OrderStatus.Type_Do;
	}

	/** Newest first, after the cursor (before_id) or from the page (1-based; 0 counts as 1). */
	private static List<PhpDashboard.Orders> slice(List<SmOrder> all, long beforeId, int page, int limit) {
		List<PhpDashboard.Orders> out = new ArrayList<PhpDashboard.Orders>();
		int size = limit <= 0 ? 10 : limit, skip = beforeId > 0 ? 0 : (Math.max(1, page) - 1) * size;
		for (int i = all.size() - 1; i >= 0 && out.size() < size; i--) {
			if (beforeId > 0 && all.get(i).order.getId() >= beforeId || skip-- > 0) {
				continue;
			}
			out.add(all.get(i).order);
		}
		return out;
	}

	private static void log(SmOrder o, String content) {
		o.order = o.order.toBuilder().addOrderLogs(PhpDashboard.OrderLogs.newBuilder().setContent(content).setCreatedAt(now()))
				.build();
	}

	static MessageLite supermarketCmd(PBPHPFrame frame) throws InvalidProtocolBufferException, Refusal {
		ByteString body = frame.getExtensionData();
		long uid = frame.getUid();
		switch (frame.getCmd()) {
		case Cmd_FecthMyParksReq: {
			List<PhpZs.Park> parks = myParks(PhpDashboard.PBFecthMyParksReq.parseFrom(body).getUid());
			Long current = SM_PARK.get(uid);
			PhpDashboard.PBFecthMyParksResp.Builder b = PhpDashboard.PBFecthMyParksResp.newBuilder();
			for (int i = 0; i < parks.size(); i++) {
				long id = parks.get(i).getProjId();
				b.addMyParks(PhpDashboard.MyParks.newBuilder().setParkId(id).setParkName(parks.get(i).getProjName())
						.setIsCurrent(current == null ? i == 0 : current == id));
			}
			return b.build();
		}
		case Cmd_ChangeSessionParkReq: {
			long parkId = PhpDashboard.PBChangeSessionParkReq.parseFrom(body).getParkId();
			for (PhpZs.Park p : myParks(uid)) {
				if (p.getProjId() == parkId) {
					SM_PARK.put(uid, parkId);
					return null;
				}
			}
			throw new Refusal("无权访问该园区");
		}
		case Cmd_FetchSystemOrdersReq:
		case Cmd_FetchMyUndeliveredOrdersReq:
		case Cmd_FetchMyFinishedOrdersReq: {
			// the three lists share their request fields (PBFetchSystemOrdersReq's layout)
			PhpDashboard.PBFetchSystemOrdersReq req = PhpDashboard.PBFetchSystemOrdersReq.parseFrom(body);
			List<SmOrder> in = new ArrayList<SmOrder>();
			for (SmOrder o : SM_ORDERS.values()) {
				PhpDashboard.OrderStatus s = o.order.getOrderStatus();
				boolean mine = o.courier == uid;
				if (o.parkId == req.getParkId() && (frame.getCmd() == PBPHPFrame.Cmd.Cmd_FetchSystemOrdersReq
						? s == PhpDashboard.OrderStatus.Type_Ready
						: mine && (frame.getCmd() == PBPHPFrame.Cmd.Cmd_FetchMyUndeliveredOrdersReq
								? s == PhpDashboard.OrderStatus.Type_Do : finished(s)))) {
					in.add(o);
				}
			}
			List<PhpDashboard.Orders> page = slice(in, req.getBeforeId(), req.getPage(), req.getLimit());
			switch (frame.getCmd()) {
			case Cmd_FetchSystemOrdersReq:
				return PhpDashboard.PBFetchSystemOrdersResp.newBuilder().setTotal(in.size()).addAllOrders(page).build();
			case Cmd_FetchMyUndeliveredOrdersReq:
				return PhpDashboard.PBFetchMyUndeliveredOrdersResp.newBuilder().setTotal(in.size()).addAllOrders(page).build();
			default:
				return PhpDashboard.PBFetchMyFinishedOrdersResp.newBuilder().setTotal(in.size()).addAllOrders(page).build();
			}
		}
		case Cmd_AddOrderToMyListReq: {
			SmOrder o = smOrder(PhpDashboard.PBAddOrderToMyListReq.parseFrom(body).getOrderId());
			if (o.order.getOrderStatus() != PhpDashboard.OrderStatus.Type_Ready) {
				throw new Refusal("该订单已被抢");
			}
			o.courier = uid;
			o.order = o.order.toBuilder().setOrderStatus(PhpDashboard.OrderStatus.Type_Do).setAcceptAt(now()).build();
			log(o, "配送员已接单");
			return null;
		}
		case Cmd_HandleMyOrdersReq: {
			PhpDashboard.PBHandleMyOrdersReq req = PhpDashboard.PBHandleMyOrdersReq.parseFrom(body);
			SmOrder o = smOrder(req.getOrderId());
			if (o.courier != uid || o.order.getOrderStatus() != PhpDashboard.OrderStatus.Type_Do) {
				throw new Refusal("该订单不在您的待配送列表中");
			}
			PhpDashboard.OrderStatus to = req.getStatus();
			boolean paid = o.order.getPayStatus() == PhpDashboard.PayStatus.Type_Success;
			if (to == PhpDashboard.OrderStatus.Type_Done) {
				// cash collected on delivery is still to be paid in by the courier
				o.order = o.order.toBuilder().setDeliveryAt(now())
						.setOrderStatus(paid ? to : PhpDashboard.OrderStatus.Type_UnSubmit).build();
				log(o, "订单已送达");
			} else if (to == PhpDashboard.OrderStatus.Type_Reject || to == PhpDashboard.OrderStatus.Type_Do_Cancel) {
				if (req.getContent().trim().isEmpty()) {
					throw new Refusal("请填写原因");
				}
				o.order = o.order.toBuilder().setOrderStatus(to).build();
				log(o, (to == PhpDashboard.OrderStatus.Type_Reject ? "客户拒收：" : "订单已取消：") + req.getContent());
			} else {
				throw new Refusal("不支持的订单状态");
			}
			return null;
		}
		case Cmd_FetchOrderByIdReq:
			return PhpDashboard.PBFetchOrderByIdResp.newBuilder()
					.setOrder(smOrder(PhpDashboard.PBFetchOrderByIdReq.parseFrom(body).getOrderId()).order).build();
		case Cmd_AddDeviceToBaiduPushReq:
		case Cmd_DelDeviceToBaiduPushReq:
			return null;
		default:
			throw new Refusal("不支持的命令 " + frame.getCmd());
		}
	}

	// ---------------------------------------------------------------- payment registration

	private static void payment(HttpExchange ex) throws IOException {
		SolviniaPBPackageStub.Package in;
		try {
			in = SolviniaPBPackageStub.Package.parseFrom(StubServer.body(ex));
		} catch (InvalidProtocolBufferException e) {
			StubServer.reply(ex, 400, "text/plain", new byte[0]);
			return;
		}
		SolviniaPBPackageStub.Package.Builder out = SolviniaPBPackageStub.Package.newBuilder()
				.setPackageCommand(in.getPackageCommand().toBuilder().setType(SolviniaPBPackageStub.CommandType.Response))
				.setStatus(SolviniaPBPackageStub.CMDResultStatus.FAILURE);
		synchronized (MerchantsHandlers.class) {
			ChargeCMDStub.CmdChargeApiMobilePayReq req = ChargeCMDStub.CmdChargeApiMobilePayReq.parseFrom(in.getPackageExtData());
			for (SmOrder o : SM_ORDERS.values()) {
				if (in.getPackageCommand().getCommand() == SolviniaPBPackageStub.Command.ChargeApiMobilePayRegiste
						&& o.order.getOrderNumber().equals(req.getBizOrderNo())
						&& o.order.getOrderStatus() == PhpDashboard.OrderStatus.Type_UnSubmit) {
					String trade = "T" + (++nextId);
					TRADES.put(trade, o.order.getOrderNumber());
					out.setStatus(SolviniaPBPackageStub.CMDResultStatus.SUCCESS)
							.setPackageExtData(ChargeCMDStub.CmdChargeApiMobilePayResp.newBuilder()
									.setBizObject("超市订单" + o.order.getOrderNumber() + "货款").setTradeNo(trade)
									.setNotifyUrl(StubServer.BASE + "/order_payment_url/notify").build().toByteString());
				}
			}
		}
		StubServer.reply(ex, 200, "application/octet-stream", out.build().toByteArray());
	}

	/** The payments registered for an order (none is ever paid here); for tests. */
	public static synchronized int payments(String orderNumber) {
		int n = 0;
		for (String number : TRADES.values()) {
			n += number.equals(orderNumber) ? 1 : 0;
		}
		return n;
	}
}
