package stub.server;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.pb.oshop.OStoreFrame.StoreFrame;
import com.pb.oshop.StoreBody;
import com.pb.saas.SaasBody;
import com.pb.saas.SaasStub.SaasFrame;
import com.pb.service.OServiceCustBody;
import com.pb.service.ServiceFrame.OServiceFrame;
import com.pb.service.ServiceStoreBody;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;


/**
 * Stand-in for the store servers of the Mall, Service and Business tabs (com.module, com.fenvator):
 * the mall channel (pb_mall, StoreFrame), the SaaS channel (open_saas, open_saas_store: SaasFrame
 * and the JSON bill/withdraw forms) and the service-store channel (pb_service, OServiceFrame); the
 * Business tab's merchants channel is in MerchantsHandlers. State is in memory.
 */
public final class StoresHandlers {

	private StoresHandlers() {
	}

	// ---------------------------------------------------------------- data

	static final class Member {
		String uuid;
		String name;
		String login;
		String role; // "1" owner, "2" super admin, "3" admin
		StoreBody.MemStatus status = StoreBody.MemStatus.ENABLE;
		StoreBody.CheckStatus check = StoreBody.CheckStatus.JOINED;
	}

	static final class Store {
		final String uuid;
		final StoreBody.StoreType type;
		final String name;
		final String park;
		final List<Member> members = new ArrayList<Member>();
		/** goods of this store by goods uuid (mall) */
		final Map<String, StoreBody.Goods> goods = new LinkedHashMap<String, StoreBody.Goods>();
		final List<Order> orders = new ArrayList<Order>();
		final List<ServiceOrder> serviceOrders = new ArrayList<ServiceOrder>();
		final List<OServiceCustBody.Product> products = new ArrayList<OServiceCustBody.Product>();
		final List<ServiceStoreBody.Server> servers = new ArrayList<ServiceStoreBody.Server>();
		SaasBody.CMDFetchBankAccountResponse bank;
		long visits;
		final List<JSONObject> withdrawals = new ArrayList<JSONObject>();

		Store(String uuid, StoreBody.StoreType type, String name, String park) {
			this.uuid = uuid;
			this.type = type;
			this.name = name;
			this.park = park;
		}

		StoreBody.MemStoreRole role(Member m) {
			return StoreBody.MemStoreRole.newBuilder().setStoreUUId(uuid).setStoreName(name).setStorePark(park)
					.setStoreImg(StubServer.BASE + "/store_img/" + uuid + ".png").setMemRole(m.role).build();
		}
	}

	static final class Order {
		StoreBody.ViewOrder view;
		StoreBody.Consignee consignee;
		final List<StoreBody.TraceOrder> trace = new ArrayList<StoreBody.TraceOrder>();
		String storeUuid;
	}

	static final class ServiceOrder {
		ServiceStoreBody.ListOrder order;
		ServiceStoreBody.OrderCust cust;
		final List<ServiceStoreBody.Log> logs = new ArrayList<ServiceStoreBody.Log>();
	}

	private static final Map<String, Store> STORES = new LinkedHashMap<String, Store>();
	/** supplier market (mall) */
	private static final Map<String, StoreBody.Goods> MARKET = new LinkedHashMap<String, StoreBody.Goods>();
	private static final List<StoreBody.CategoryTree> CATEGORIES = new ArrayList<StoreBody.CategoryTree>();
	private static final Map<Long, List<StoreBody.Area>> AREAS = new HashMap<Long, List<StoreBody.Area>>();
	private static final Map<String, List<SaasBody.Code>> CODES = new HashMap<String, List<SaasBody.Code>>();
	private static long nextId = 5000;

	static synchronized void register(StubServer s) {
		seed();
		s.route("/pb_mall/", StoresHandlers::mall);
		s.route("/open_saas/store/cmd", StoresHandlers::saas);
		s.route("/open_saas_store/", StoresHandlers::saas);
		s.route("/open_saas/v2/", StoresHandlers::saasJson);
		s.route("/pb_service/", StoresHandlers::service);
	}

	private static String id(String prefix) {
		return prefix + (++nextId);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	private static void seed() {
		// market categories and goods
		StoreBody.CategoryTree food = StoreBody.CategoryTree.newBuilder().setCtgyId(11).setCtgyName("食品")
				.addChildList(StoreBody.CategoryTree.newBuilder().setCtgyId(111).setCtgyName("零食")).build();
		StoreBody.CategoryTree office = StoreBody.CategoryTree.newBuilder().setCtgyId(12).setCtgyName("办公用品")
				.addChildList(StoreBody.CategoryTree.newBuilder().setCtgyId(121).setCtgyName("纸品")).build();
		CATEGORIES.add(food);
		CATEGORIES.add(office);
		addMarket("坚果礼盒", 11, "食品", 58, 45);
		addMarket("咖啡豆 500g", 11, "食品", 88, 70);
		addMarket("A4 复印纸", 12, "办公用品", 25, 18.5f);
		addMarket("中性笔 12支", 12, "办公用品", 15, 9);

		AREAS.put(0L, areas(new long[] { 110000, 310000 }, new String[] { "北京市", "上海市" }));
		AREAS.put(110000L, areas(new long[] { 110100 }, new String[] { "北京市辖区" }));
		AREAS.put(110100L, areas(new long[] { 110101, 110105 }, new String[] { "东城区", "朝阳区" }));
		AREAS.put(310000L, areas(new long[] { 310100 }, new String[] { "上海市辖区" }));
		AREAS.put(310100L, areas(new long[] { 310101, 310115 }, new String[] { "黄浦区", "浦东新区" }));
		CODES.put("6039", codes(new String[] { "顺丰速运", "圆通速递", "中通快递" }));
		CODES.put("6067", codes(new String[] { "中国工商银行", "中国建设银行", "招商银行" }));

		// two mall stores and two service stores, owned by the first demo account
		Store mall = new Store(id("mall-"), StoreBody.StoreType.GOODS, "幸福商城", "PARK-1");
		Store service = new Store(id("svc-"), StoreBody.StoreType.SERVICES, "园区服务站", "PARK-1");
		Store mall2 = new Store(id("mall-"), StoreBody.StoreType.GOODS, "园区便利店", "PARK-2");
		Store service2 = new Store(id("svc-"), StoreBody.StoreType.SERVICES, "物业服务中心", "PARK-2");
		for (Store st : new Store[] { mall, service, mall2, service2 }) {
			member(st, "Zhang San", "13800000001", "1");
			STORES.put(st.uuid, st);
		}
		for (Store st : new Store[] { mall, service }) {
			member(st, "Li Si", "13800000002", "3");
			st.visits = 12;
		}
		mall2.visits = 3;
		mall.bank = SaasBody.CMDFetchBankAccountResponse.newBuilder().setErrorCode(OK).setCashUUId(id("cash"))
				.setCashType(SaasBody.CashType.PRIVATE).setCashBank("1").setCashBankName("中国工商银行")
				.setBankNum("6222020200001234").setBankName("张三").setBankBranch("朝阳支行").setBankTel("13800000001")
				.setBankProvince(110000).setBankCity(110100).setBankDistrict(110105).setBankArea("").build();
		List<StoreBody.Goods> market = new ArrayList<StoreBody.Goods>(MARKET.values());
		addToStore(mall, market.get(0));
		addToStore(mall, market.get(2));
		// a good of the store's own, shipped by the store
		String own = id("g");
		mall.goods.put(own, market.get(3).toBuilder().setUuId(own).setGoodsName("园区定制笔记本").setGoodsSellPrice(20)
				.setGoodsExpPrice(5).setSupplyPrice(12).setGoodsAllowNum(30).setGoodsDispathing("1").setGoodsStatus(ON_SALE)
				.setGoodsDetail(detail("园区定制笔记本", "A5 尺寸，封面印园区标志")).setIsAdd(StoreBody.IsAdd.ADDED).setProfit(8)
				.setSupplyName("幸福商城").build());
		addToStore(mall2, market.get(1));
		newOrder(mall, market.get(0), 2, 1);
		newOrder(mall, market.get(2), 5, 3);
		newOrder(mall, market.get(1), 2, 0);
		newOrder(mall, market.get(3), 3, 1);
		newOrder(mall, market.get(2), 1, 1);
		newOrder(mall2, market.get(1), 2, 1);

		service.servers.add(ServiceStoreBody.Server.newBuilder().setUuId(id("srv-")).setName("保洁小组")
				.setMobile("13900000001").setReceiveNum(0).build());
		service.servers.add(ServiceStoreBody.Server.newBuilder().setUuId(id("srv-")).setName("维修小组")
				.setMobile("13900000002").setReceiveNum(0).build());
		service.products.add(OServiceCustBody.Product.newBuilder().setSeq(id("p")).setName("办公室保洁")
				.setDesc("按面积计费").setImg("").setPrice(80).setDetail(detail("办公室保洁", "地面、桌面和玻璃清洁")).build());
		service.products.add(OServiceCustBody.Product.newBuilder().setSeq(id("p")).setName("空调清洗")
				.setDesc("每台").setImg("").setPrice(120).setDetail(detail("空调清洗", "拆洗滤网、消毒杀菌")).build());
		newServiceOrder(service, service.products.get(0), 1, 160);
		newServiceOrder(service, service.products.get(1), 5, 120);
		newServiceOrder(service, service.products.get(1), 0, 240);
		service2.products.add(OServiceCustBody.Product.newBuilder().setSeq(id("p")).setName("会议室布置")
				.setDesc("每场").setImg("").setPrice(300).setDetail(detail("会议室布置", "桌椅摆放、投影调试")).build());
		newServiceOrder(service2, service2.products.get(0), 1, 300);
	}

	/** A goods or service description as the app parses it (module/common/bean/DetailsResp). */
	private static String detail(String title, String text) {
		try {
			return new JSONObject().put("id", id("d")).put("version", "1").put("context", new JSONArray()
					.put(new JSONObject().put("index", 0).put("type", "TITLE").put("value", title))
					.put(new JSONObject().put("index", 1).put("type", "TEXT-FRAG").put("value", text))).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static List<StoreBody.Area> areas(long[] ids, String[] names) {
		List<StoreBody.Area> list = new ArrayList<StoreBody.Area>();
		for (int i = 0; i < ids.length; i++) {
			list.add(StoreBody.Area.newBuilder().setAreaId(ids[i]).setAreaName(names[i]).build());
		}
		return list;
	}

	private static List<SaasBody.Code> codes(String[] names) {
		List<SaasBody.Code> list = new ArrayList<SaasBody.Code>();
		for (int i = 0; i < names.length; i++) {
			list.add(SaasBody.Code.newBuilder().setCodeName(names[i]).setCodeValue(String.valueOf(i + 1)).build());
		}
		return list;
	}

	private static void addMarket(String name, long ctgy, String ctgyName, double price, float supply) {
		String uuid = id("g");
		MARKET.put(uuid, StoreBody.Goods.newBuilder().setUuId(uuid).setGoodsName(name).setGoodsImgUrl("")
				.setGoodsSellPrice(price).setGoodsExpPrice(price >= 50 ? 0 : 8).setSupplyPrice(supply).setGoodsAllowNum(100)
				.setGoodsDetail(detail(name, "由示例供应商直接发货")).setGoodsDispathing("3").setGoodsStatus(ON_SALE)
				.setIsAdd(StoreBody.IsAdd.NOT_ADDED)
				.setCtgyId(ctgy).setCtgyName(ctgyName).setProfit(price - supply).setProfitMin(0)
				.setProfitMax(price - supply).setSuggestedMinPrice(supply).setSuggestedMaxPrice(price * 1.5)
				.setSupplyName("示例供应商").build());
	}

	private static StoreBody.Goods addToStore(Store st, StoreBody.Goods market) {
		StoreBody.Goods g = market.toBuilder().setIsAdd(StoreBody.IsAdd.ADDED).setGoodsStatus(ON_SALE).build();
		st.goods.put(g.getUuId(), g);
		return g;
	}

	private static Member member(Store st, String name, String login, String role) {
		Member m = new Member();
		m.uuid = id("m");
		m.name = name;
		m.login = login;
		m.role = role;
		st.members.add(m);
		return m;
	}

	private static void newOrder(Store st, StoreBody.Goods g, int qty, int status) {
		Order o = new Order();
		o.storeUuid = st.uuid;
		float price = (float) g.getGoodsSellPrice();
		StoreBody.OrderStu stu = StoreBody.OrderStu.newBuilder().setOrderStuId(++nextId).setGoodsName(g.getGoodsName())
				.setGoodsPrice(price).setImgUrl(g.getGoodsImgUrl()).setPayQuantity(qty).setDiscount(price * qty).build();
		double amount = price * qty;
		o.view = StoreBody.ViewOrder.newBuilder().setUuId(id("o")).setOrderSn("SN" + nextId).setOrderDate(now())
				.setOrderRemark("").setSupplyName(g.getSupplyName()).setStatus(StoreBody.OrderStatus.forNumber(status))
				.setOrderType(StoreBody.OrderType.STORE)
				.setGoodsDispathing(status >= 2 ? StoreBody.Dispathing.DELIVER : StoreBody.Dispathing.NONE)
				.setDeliveryStatus(status >= 3 ? "1" : "0").setIsModif("0").setFareAmount(0).setOrderPayment(amount)
				.setOriginSaleAmount(amount).setSaleAmount(amount).setSurplus(0).setWalletBat(0)
				.setProfit((price - g.getSupplyPrice()) * qty).setStuNum(qty).addStuList(stu).build();
		o.consignee = StoreBody.Consignee.newBuilder().setConsigneeName("王五").setConsigMobile("13800000003")
				.setProvinceName("北京市").setCityName("北京市辖区").setDistrictName("朝阳区").setConsigStreet("")
				.setConsigAddress("园区 1 号楼 101").build();
		o.trace.add(StoreBody.TraceOrder.newBuilder().setOrderDate(now()).setOrderInfo("订单已提交").build());
		st.orders.add(0, o);
	}

	private static void newServiceOrder(Store st, OServiceCustBody.Product p, int status, double money) {
		ServiceOrder so = new ServiceOrder();
		so.order = ServiceStoreBody.ListOrder.newBuilder()
				.setOrder(ServiceStoreBody.Order.newBuilder().setUuId(id("so")).setStatus(ServiceStoreBody.OrderStatus.forNumber(status))
						.setProcedureName(status == 0 ? "待付款" : status == 1 ? "待接单" : "已接单"))
				.setInfo(ServiceStoreBody.OrderInf.newBuilder().setOrderSn("SV" + nextId).setOrderTime(now())
						.setOrderMoney(money).setOrderAreaName("北京市,北京市辖区,朝阳区"))
				.setProd(ServiceStoreBody.OrderProd.newBuilder()
						.setProduct(ServiceStoreBody.Product.newBuilder().setName(p.getName()).setImg(p.getImg())).setProdNum(1))
				.setServer(status >= 5 ? st.servers.get(0) : ServiceStoreBody.Server.newBuilder().setName("").build()).build();
		so.cust = ServiceStoreBody.OrderCust.newBuilder().setName("王五").setMobile("13800000003").build();
		so.logs.add(ServiceStoreBody.Log.newBuilder().setLogTime(now()).setLogRemark("用户下单").build());
		st.serviceOrders.add(0, so);
	}

	/** Uuids of the orders of a mall store (by name) in one status, newest first; for tests. */
	public static synchronized List<String> mallOrders(String storeName, int status) {
		List<String> out = new ArrayList<String>();
		for (Store st : STORES.values()) {
			if (st.name.equals(storeName)) {
				for (Order o : st.orders) {
					if (o.view.getStatus().getNumber() == status) {
						out.add(o.view.getUuId());
					}
				}
			}
		}
		return out;
	}

	/** Uuids of the orders of a service store (by name) in one status; for tests. */
	public static synchronized List<String> serviceOrders(String storeName, int status) {
		List<String> out = new ArrayList<String>();
		for (Store st : STORES.values()) {
			if (st.name.equals(storeName)) {
				for (ServiceOrder so : st.serviceOrders) {
					if (so.order.getOrder().getStatus().getNumber() == status) {
						out.add(so.order.getOrder().getUuId());
					}
				}
			}
		}
		return out;
	}

	/** A mall order as the server keeps it, or null; for tests. */
	public static synchronized StoreBody.ViewOrder mallOrder(String uuid) {
		Order o = order(uuid);
		return o == null ? null : o.view;
	}

	/** A good of a store (both by name), or null; for tests. */
	public static synchronized StoreBody.Goods goods(String storeName, String goodsName) {
		for (Store st : STORES.values()) {
			for (StoreBody.Goods g : st.goods.values()) {
				if (st.name.equals(storeName) && g.getGoodsName().equals(goodsName)) {
					return g;
				}
			}
		}
		return null;
	}

	/** Whether the member with this phone number is enabled in the store (by name); for tests. */
	public static synchronized boolean memberEnabled(String storeName, String login) {
		for (Store st : STORES.values()) {
			for (Member m : st.members) {
				if (st.name.equals(storeName) && m.login.equals(login)) {
					return m.status == StoreBody.MemStatus.ENABLE;
				}
			}
		}
		return false;
	}

	/** Stores the user belongs to (by the account's phone number), of one type. */
	static synchronized List<StoreBody.MemStoreRole> storesOf(long uid, StoreBody.StoreType type) {
		List<StoreBody.MemStoreRole> out = new ArrayList<StoreBody.MemStoreRole>();
		LoginHandlers.Account a = LoginHandlers.account(uid);
		if (a == null) {
			return out;
		}
		for (Store st : STORES.values()) {
			if (st.type != type) {
				continue;
			}
			for (Member m : st.members) {
				if (m.login.equals(a.account) && m.status == StoreBody.MemStatus.ENABLE
						&& m.check == StoreBody.CheckStatus.JOINED) {
					out.add(st.role(m));
				}
			}
		}
		return out;
	}

	// ---------------------------------------------------------------- mall channel

	private static final String OK = "1";
	/** goodsStatus as the app reads it: "2" on sale, anything else off the shelf */
	private static final String ON_SALE = "2", OFF_SALE = "1";

	private static StoreBody.CMDAddStoreGoodsResponse ack(String error) {
		return StoreBody.CMDAddStoreGoodsResponse.newBuilder().setErrorCode(error == null ? OK : "0")
				.setErrorMessage(error == null ? "" : error).build();
	}

	/** The request body as a frame of parser's type, or null after answering 400 when it is not one. */
	private static <F> F parse(HttpExchange ex, Parser<F> parser) throws IOException {
		try {
			return parser.parseFrom(StubServer.body(ex));
		} catch (InvalidProtocolBufferException e) {
			StubServer.reply(ex, 400, "text/plain", new byte[0]);
			return null;
		}
	}

	private static void mall(HttpExchange ex) throws IOException {
		StoreFrame frame = parse(ex, StoreFrame.parser());
		if (frame == null) {
			return;
		}
		MessageLite resp;
		synchronized (StoresHandlers.class) {
			resp = mallCmd(frame.getCmd(), frame.getBody());
		}
		StoreFrame.Builder out = StoreFrame.newBuilder().setCmd(frame.getCmd());
		if (resp == null) {
			out.setResponseStatus(StoreFrame.Status.code_404);
		} else {
			out.setResponseStatus(StoreFrame.Status.code_200).setBody(resp.toByteString());
		}
		StubServer.reply(ex, 200, "application/octet-stream", out.build().toByteArray());
	}

	static MessageLite mallCmd(StoreFrame.Cmd cmd, ByteString body) throws InvalidProtocolBufferException {
		switch (cmd) {
		case cmd_fetch_uid_mem: {
			StoreBody.CMDFetchUIdMemRequest req = StoreBody.CMDFetchUIdMemRequest.parseFrom(body);
			return StoreBody.CMDFetchUIdMemResponse.newBuilder().setErrorCode(OK)
					.addAllMemStoreList(storesOf(req.getUId(), req.getStoreType())).build();
		}
		case cmd_fetch_shop_mem: {
			Store st = STORES.get(StoreBody.CMDFetchStoreMemRequest.parseFrom(body).getStoreUUId());
			StoreBody.CMDFetchStoreMemResponse.Builder b = StoreBody.CMDFetchStoreMemResponse.newBuilder();
			if (st == null) {
				return b.setErrorCode("0").setErrorMessage("店铺不存在").build();
			}
			for (Member m : st.members) {
				b.addMemList(StoreBody.StoreMem.newBuilder().setMemUUId(m.uuid).setMemName(m.name).setMemLogin(m.login)
						.setMemRole(m.role).setMemRoleName(roleName(m.role)).setMemStatus(m.status).setCheckStatus(m.check)
						.setUserLogo(""));
			}
			return b.setErrorCode(OK).build();
		}
		case cmd_add_shop_mem: {
			StoreBody.CMDAddStoreMemRequest req = StoreBody.CMDAddStoreMemRequest.parseFrom(body);
			Store st = STORES.get(req.getStoreUUId());
			String denied = manageDenied(st, req.getUId());
			if (denied != null) {
				return ack(denied);
			}
			for (Member m : st.members) {
				if (m.login.equals(req.getMemLoginTel())) {
					return ack("该成员已存在");
				}
			}
			Member m = member(st, req.getMemName(), req.getMemLoginTel(), req.getMemRole());
			// an invite stays pending until the invited phone has an account
			m.check = LoginHandlers.account(req.getMemLoginTel()) == null ? StoreBody.CheckStatus.INVITING
					: StoreBody.CheckStatus.JOINED;
			return ack(null);
		}
		case cmd_edit_shop_mem: {
			StoreBody.CMDEditStoreMemRequest req = StoreBody.CMDEditStoreMemRequest.parseFrom(body);
			Store st = STORES.get(req.getStoreUUId());
			String denied = manageDenied(st, req.getUId());
			if (denied != null) {
				return ack(denied);
			}
			for (Member m : st.members) {
				if (m.uuid.equals(req.getMemUUId())) {
					if ("1".equals(m.role)) {
						return ack("不能修改店主");
					}
					if (req.hasMemName()) {
						m.name = req.getMemName();
					}
					if (req.hasMemRole()) {
						m.role = req.getMemRole();
					}
					if (req.hasMemStatus()) {
						m.status = req.getMemStatus();
					}
					return ack(null);
				}
			}
			return ack("成员不存在");
		}
		case cmd_fetch_shop_order_list: {
			StoreBody.CMDFetchStoreOrderListRequest req = StoreBody.CMDFetchStoreOrderListRequest.parseFrom(body);
			Store st = STORES.get(req.getStoreUUId());
			List<StoreBody.ViewOrder> all = new ArrayList<StoreBody.ViewOrder>();
			if (st != null) {
				for (Order o : st.orders) {
					if (matches(req.getOrderStatus(), o.view.getStatus().getNumber())) {
						all.add(o.view);
					}
				}
			}
			int size = req.getPageSize() <= 0 ? 10 : req.getPageSize();
			int page = Math.max(1, req.getNeedPage());
			int total = Math.max(1, (all.size() + size - 1) / size);
			return StoreBody.CMDFetchStoreOrderListResponse.newBuilder().setErrorCode(OK).setCurrentPage(page)
					.setTotalPage(total).addAllOrderList(page(all, page, size)).build();
		}
		case cmd_fetch_shop_order_detail: {
			Order o = order(StoreBody.CMDFetchStoreDetailRequest.parseFrom(body).getUuId());
			if (o == null) {
				return StoreBody.CMDFetchStoreDetailResponse.newBuilder().setErrorCode("0").setErrorMessage("订单不存在").build();
			}
			return StoreBody.CMDFetchStoreDetailResponse.newBuilder().setErrorCode(OK).setOrder(o.view)
					.setConsignee(o.consignee).setOrderBill(StoreBody.OrderBill.newBuilder().setBillTitle("个人").setBillContent("明细"))
					.setPay(StoreBody.ViewPay.newBuilder().setPayNo("PAY" + o.view.getOrderSn()).setPayType(StoreBody.PayMode.ONLINE))
					.setTraceInfo(o.trace.get(o.trace.size() - 1).getOrderInfo()).build();
		}
		case cmd_deliver_shop_order: {
			StoreBody.CMDeliverOrderRequest req = StoreBody.CMDeliverOrderRequest.parseFrom(body);
			Order o = order(req.getUuId());
			if (o == null || o.view.getStatus() != StoreBody.OrderStatus.TO_DELIVER) {
				return ack("订单状态不允许发货");
			}
			String crop = req.getDeliveryCrop();
			for (SaasBody.Code c : CODES.get("6039")) {
				if (c.getCodeValue().equals(crop)) {
					crop = c.getCodeName();
				}
			}
			String info = req.getDelivery() == StoreBody.Dispathing.EXPRESS
					? "已发货: " + crop + " " + req.getDeliverySn()
					: "送货上门: " + req.getDeliveryMan() + " " + req.getDeliveryManTel();
			// shipped, not yet delivered ("0"); own couriers' orders are confirmed by the store
			o.view = o.view.toBuilder().setStatus(StoreBody.OrderStatus.DELIVERED_).setGoodsDispathing(req.getDelivery())
					.setDeliveryStatus("0").build();
			o.trace.add(StoreBody.TraceOrder.newBuilder().setOrderDate(now()).setOrderInfo(info).build());
			return ack(null);
		}
		case cmd_cancel_shop_order: {
			StoreBody.CMDCancelOrderRequest req = StoreBody.CMDCancelOrderRequest.parseFrom(body);
			Order o = order(req.getUuId());
			if (o == null || o.view.getStatus().getNumber() > 1) {
				return ack("订单状态不允许取消");
			}
			o.view = o.view.toBuilder().setStatus(StoreBody.OrderStatus.CANCELED).build();
			o.trace.add(StoreBody.TraceOrder.newBuilder().setOrderDate(now()).setOrderInfo("订单已取消: " + req.getCancelReason()).build());
			return ack(null);
		}
		case cmd_confirm_shop_order: {
			Order o = order(StoreBody.CMDConfirmDeliveryRequest.parseFrom(body).getUuId());
			if (o == null || o.view.getStatus() != StoreBody.OrderStatus.DELIVERED_) {
				return ack("订单状态不允许确认");
			}
			o.view = o.view.toBuilder().setStatus(StoreBody.OrderStatus.DONE).setDeliveryStatus("1").build();
			o.trace.add(StoreBody.TraceOrder.newBuilder().setOrderDate(now()).setOrderInfo("已确认收货").build());
			return ack(null);
		}
		case cmd_edit_shop_order: {
			StoreBody.CMDEditStoreOrderPriceRequest req = StoreBody.CMDEditStoreOrderPriceRequest.parseFrom(body);
			Order o = order(req.getUuId());
			if (o == null || o.view.getStatus() != StoreBody.OrderStatus.UNPAID) {
				return StoreBody.CMDEditStoreOrderPriceResponse.newBuilder().setErrorCode("0").setErrorMessage("订单状态不允许改价").build();
			}
			StoreBody.ViewOrder.Builder b = o.view.toBuilder().clearStuList();
			double sum = 0;
			for (StoreBody.OrderStu stu : o.view.getStuListList()) {
				StoreBody.OrderStu.Builder sb = stu.toBuilder();
				for (StoreBody.ModifyStu m : req.getStuListList()) {
					if (m.getOrderStuId() == stu.getOrderStuId()) {
						sb.setDiscount(m.getDiscount());
					}
				}
				// the app sends each line's new amount (not a unit price)
				sum += sb.getDiscount();
				b.addStuList(sb);
			}
			o.view = b.setSaleAmount(sum).setOrderPayment(sum + o.view.getFareAmount()).setIsModif("1").build();
			return StoreBody.CMDEditStoreOrderPriceResponse.newBuilder().setErrorCode(OK).build();
		}
		case cmd_fetch_shop_goods: {
			StoreBody.CMDStoreGoodsRequest req = StoreBody.CMDStoreGoodsRequest.parseFrom(body);
			Store st = STORES.get(req.getStoreUUId());
			List<StoreBody.Goods> all = new ArrayList<StoreBody.Goods>();
			if (st != null) {
				for (StoreBody.Goods g : st.goods.values()) {
					boolean up = ON_SALE.equals(g.getGoodsStatus());
					if (req.hasGoodsStatus() && up != (req.getGoodsStatus() == StoreBody.GoodsStatus.UP)) {
						continue;
					}
					if (req.hasGoodsName() && !g.getGoodsName().contains(req.getGoodsName())) {
						continue;
					}
					all.add(g);
				}
			}
			int size = req.getPageSize() <= 0 ? 10 : req.getPageSize();
			int page = Math.max(1, req.getNeedPage());
			return StoreBody.CMDStoreGoodsResponse.newBuilder().setErrorCode(OK).setCurrentPage(page)
					.setTotalPage(Math.max(1, (all.size() + size - 1) / size)).setTotalResult(all.size())
					.addAllGoodsList(page(all, page, size)).build();
		}
		case cmd_fetch_shop_goods_detail: {
			StoreBody.CMDFetchShopGoodsDetailRequest req = StoreBody.CMDFetchShopGoodsDetailRequest.parseFrom(body);
			Store st = STORES.get(req.getStoreUUId());
			StoreBody.Goods g = st == null ? null : st.goods.get(req.getUuId());
			if (g == null) {
				g = MARKET.get(req.getUuId());
				if (g != null && st != null && st.goods.containsKey(g.getUuId())) {
					g = g.toBuilder().setIsAdd(StoreBody.IsAdd.ADDED).build();
				}
			}
			if (g == null) {
				return StoreBody.CMDFetchShopGoodsDetailResponse.newBuilder().setErrorCode("0").setErrorMessage("商品不存在").build();
			}
			return StoreBody.CMDFetchShopGoodsDetailResponse.newBuilder().setErrorCode(OK).setShopGoods(g).build();
		}
		case cmd_shelf_shop_goods_: {
			StoreBody.CMDEditGoodsStatusRequest req = StoreBody.CMDEditGoodsStatusRequest.parseFrom(body);
			boolean found = false;
			for (Store st : STORES.values()) {
				StoreBody.Goods g = st.goods.get(req.getUuId());
				if (g != null && (!req.hasStoreUUId() || st.uuid.equals(req.getStoreUUId()))) {
					st.goods.put(g.getUuId(), g.toBuilder()
							.setGoodsStatus(req.getGoodsStatus() == StoreBody.GoodsStatus.UP ? ON_SALE : OFF_SALE).build());
					found = true;
				}
			}
			return ack(found ? null : "商品不存在");
		}
		case cmd_add_shop_goods: {
			StoreBody.CMDAddStoreGoodsRequest req = StoreBody.CMDAddStoreGoodsRequest.parseFrom(body);
			Store st = STORES.get(req.getStoreUUId());
			StoreBody.Goods g = MARKET.get(req.getUuId());
			if (st == null || g == null) {
				return ack("商品不存在");
			}
			StoreBody.Goods own = st.goods.get(g.getUuId());
			if (own == null) {
				addToStore(st, g);
			} else {
				st.goods.put(own.getUuId(), own.toBuilder().setGoodsStatus(ON_SALE).build());
			}
			return ack(null);
		}
		case cmd_edit_shop_goods: {
			StoreBody.CMDEditStoreGoodsRequest req = StoreBody.CMDEditStoreGoodsRequest.parseFrom(body);
			Store st = STORES.get(req.getStoreUUId());
			StoreBody.Goods g = st == null ? null : st.goods.get(req.getUuId());
			if (g == null) {
				return ack("商品不存在");
			}
			StoreBody.Goods.Builder b = g.toBuilder();
			try {
				if (req.hasSellPrice()) {
					b.setGoodsSellPrice(Double.parseDouble(req.getSellPrice()));
					b.setProfit(b.getGoodsSellPrice() - b.getSupplyPrice());
				}
				if (req.hasExpPrice()) {
					b.setGoodsExpPrice(Double.parseDouble(req.getExpPrice()));
				}
				if (req.hasSupplyPrice()) {
					b.setSupplyPrice(Float.parseFloat(req.getSupplyPrice()));
					b.setProfit(b.getGoodsSellPrice() - b.getSupplyPrice());
				}
			} catch (NumberFormatException e) {
				return ack("价格格式不正确");
			}
			if (req.hasGoodsName()) {
				b.setGoodsName(req.getGoodsName());
			}
			if (req.hasGoodsNum()) {
				b.setGoodsAllowNum(req.getGoodsNum());
			}
			if (req.hasCtgyId()) {
				String name = categoryName(req.getCtgyId());
				if (name == null) {
					return ack("分类不存在");
				}
				b.setCtgyId(req.getCtgyId()).setCtgyName(name);
			}
			st.goods.put(g.getUuId(), b.build());
			return ack(null);
		}
		case cmd_fetch_all_category:
			return StoreBody.CMDFetchAllCategoryResponse.newBuilder().setErrorCode(OK).addAllCategoryList(CATEGORIES).build();
		case cmd_fetch_affiliate_goods: {
			StoreBody.CMDAffiliateGoodsRequest req = StoreBody.CMDAffiliateGoodsRequest.parseFrom(body);
			Store st = STORES.get(req.getStoreUUId());
			List<StoreBody.Goods> all = new ArrayList<StoreBody.Goods>();
			for (StoreBody.Goods g : MARKET.values()) {
				if (req.getCtgyId() > 0 && !inCategory(g.getCtgyId(), req.getCtgyId())) {
					continue;
				}
				if (req.hasGoodsName() && !g.getGoodsName().contains(req.getGoodsName())) {
					continue;
				}
				boolean added = st != null && st.goods.containsKey(g.getUuId());
				all.add(g.toBuilder().setIsAdd(added ? StoreBody.IsAdd.ADDED : StoreBody.IsAdd.NOT_ADDED).build());
			}
			int size = req.getPageSize() <= 0 ? 10 : req.getPageSize();
			int page = Math.max(1, req.getNeedPage());
			return StoreBody.CMDAffiliateGoodsResponse.newBuilder().setErrorCode(OK).setCurrentPage(page)
					.setTotalPage(Math.max(1, (all.size() + size - 1) / size)).addAllGoodsList(page(all, page, size)).build();
		}
		case cmd_fetch_shop_data: {
			Store st = STORES.get(StoreBody.CMDFetchStoreDataRequest.parseFrom(body).getStoreUUId());
			double month = 0;
			double sales = 0;
			int toDeliver = 0;
			int count = 0;
			if (st != null) {
				for (Order o : st.orders) {
					int s = o.view.getStatus().getNumber();
					if (s >= 1 && s <= 3) {
						month += o.view.getOrderPayment();
						sales += o.view.getSaleAmount();
						count++;
					}
					if (s == 1) {
						toDeliver++;
					}
				}
			}
			return StoreBody.CMDFetchStoreDataResponse.newBuilder().setErrorCode(OK)
					.setOrderMonthAmount(String.format(Locale.US, "%.2f", month))
					.setOrderAmount(String.format(Locale.US, "%.2f", sales)).setOrderNum(count).setOrderDeliver(toDeliver).build();
		}
		case cmd_trace_shop_order: {
			Order o = order(StoreBody.CMDTraceShopOrderRequest.parseFrom(body).getUuId());
			StoreBody.CMDTraceShopOrderResponse.Builder b = StoreBody.CMDTraceShopOrderResponse.newBuilder().setErrorCode(OK);
			if (o != null) {
				for (int i = o.trace.size() - 1; i >= 0; i--) {
					b.addTaceList(o.trace.get(i));
				}
			}
			return b.build();
		}
		case cmd_fetch_area_data: {
			List<StoreBody.Area> list = AREAS.get(StoreBody.CMDFetchAreaDataRequest.parseFrom(body).getProvinceId());
			return StoreBody.CMDFetchAreaDataResponse.newBuilder().setErrorCode(OK)
					.addAllAreaList(list == null ? new ArrayList<StoreBody.Area>() : list).build();
		}
		default:
			return null;
		}
	}

	private static String roleName(String role) {
		// MemberAdapter and EditMemberActivity call role 1 the system administrator
		return "1".equals(role) ? "系统管理员" : "2".equals(role) ? "超级管理员" : "普通管理员";
	}

	/** Owners and super admins manage members. */
	/** Why uid may not change st's members, or null when it may. */
	private static String manageDenied(Store st, long uid) {
		return st == null ? "店铺不存在" : canManage(st, uid) ? null : "您暂时没有操作权限";
	}

	private static boolean canManage(Store st, long uid) {
		LoginHandlers.Account a = LoginHandlers.account(uid);
		if (a == null) {
			return false;
		}
		for (Member m : st.members) {
			if (m.login.equals(a.account) && ("1".equals(m.role) || "2".equals(m.role))) {
				return true;
			}
		}
		return false;
	}

	private static boolean matches(StoreBody.OrderState state, int status) {
		switch (state) {
		case WAIT:
			return status == 0;
		case DELIVERY:
			return status == 1;
		case DELIVERED:
			return status == 2;
		case FINISH:
			return status == 3;
		default:
			return true;
		}
	}

	private static String categoryName(long ctgy) {
		for (StoreBody.CategoryTree t : CATEGORIES) {
			if (t.getCtgyId() == ctgy) {
				return t.getCtgyName();
			}
			for (StoreBody.CategoryTree c : t.getChildListList()) {
				if (c.getCtgyId() == ctgy) {
					return c.getCtgyName();
				}
			}
		}
		return null;
	}

	private static boolean inCategory(long goodsCtgy, long ctgy) {
		for (StoreBody.CategoryTree t : CATEGORIES) {
			if (t.getCtgyId() == ctgy) {
				if (goodsCtgy == ctgy) {
					return true;
				}
				for (StoreBody.CategoryTree c : t.getChildListList()) {
					if (c.getCtgyId() == goodsCtgy) {
						return true;
					}
				}
				return false;
			}
		}
		return goodsCtgy == ctgy;
	}

	private static <T> List<T> page(List<T> all, int page, int size) {
		int from = Math.min(all.size(), (page - 1) * size);
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}

	private static Order order(String uuid) {
		for (Store st : STORES.values()) {
			for (Order o : st.orders) {
				if (o.view.getUuId().equals(uuid)) {
					return o;
				}
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- SaaS channel

	private static void saas(HttpExchange ex) throws IOException {
		SaasFrame frame = parse(ex, SaasFrame.PARSER);
		if (frame == null) {
			return;
		}
		MessageLite resp;
		synchronized (StoresHandlers.class) {
			resp = saasCmd(frame);
		}
		// Field numbers match StoreFrame, so the listeners that read a StoreFrame get the same status and body
		SaasFrame.Builder out = SaasFrame.newBuilder().setCmd(frame.getCmd());
		if (resp == null) {
			out.setResponseStatus(SaasFrame.Status.code_404);
		} else {
			out.setResponseStatus(SaasFrame.Status.code_200).setBody(resp.toByteString());
		}
		StubServer.reply(ex, 200, "application/octet-stream", out.build().toByteArray());
	}

	static MessageLite saasCmd(SaasFrame frame) throws InvalidProtocolBufferException {
		ByteString body = frame.getBody();
		switch (frame.getCmd()) {
		case cmd_fetch_code_list: {
			List<SaasBody.Code> list = CODES.get(SaasBody.CMDFetchCodeListRequest.parseFrom(body).getTypeId());
			return SaasBody.CMDFetchCodeListResponse.newBuilder().setErrorCode(OK)
					.addAllCodeList(list == null ? new ArrayList<SaasBody.Code>() : list).build();
		}
		case cmd_fetch_store_visit: {
			Store st = STORES.get(SaasBody.CMDFetchStoreVisitRequest.parseFrom(body).getStoreUUId());
			if (st == null) {
				return SaasBody.CMDFetchStoreVisitResponse.newBuilder().setErrorCode("0").setErrorMessage("店铺不存在").build();
			}
			return SaasBody.CMDFetchStoreVisitResponse.newBuilder().setErrorCode(OK).setVisitNum(st.visits).build();
		}
		case cmd_fetch_bank_account: {
			Store st = STORES.get(SaasBody.CMDFetchBankAccountRequest.parseFrom(body).getStoreUUId());
			if (st == null) {
				return SaasBody.CMDFetchBankAccountResponse.newBuilder().setErrorCode("0").setErrorMessage("店铺不存在").build();
			}
			// no account yet: success without cashUUId
			return st.bank != null ? st.bank : SaasBody.CMDFetchBankAccountResponse.newBuilder().setErrorCode(OK).build();
		}
		case cmd_edit_bank_account: {
			SaasBody.CMDEditBankAccountRequest req = SaasBody.CMDEditBankAccountRequest.parseFrom(body);
			Store st = STORES.get(req.getStoreUUId());
			if (st == null) {
				return SaasBody.CMDEditBankAccountResponse.newBuilder().setErrorCode("0").setErrorMessage("店铺不存在").build();
			}
			if (req.getBankNum().isEmpty() || req.getBankName().isEmpty()) {
				return SaasBody.CMDEditBankAccountResponse.newBuilder().setErrorCode("0").setErrorMessage("请填写完整的账户信息").build();
			}
			String cash = st.bank != null ? st.bank.getCashUUId() : id("cash");
			String bankName = req.getCashBank();
			for (SaasBody.Code c : CODES.get("6067")) {
				if (c.getCodeValue().equals(req.getCashBank())) {
					bankName = c.getCodeName();
				}
			}
			st.bank = SaasBody.CMDFetchBankAccountResponse.newBuilder().setErrorCode(OK).setCashUUId(cash)
					.setCashType(req.getCashType()).setCashBank(req.getCashBank()).setCashBankName(bankName)
					.setBankNum(req.getBankNum()).setBankName(req.getBankName()).setBankBranch(req.getBankBranch())
					.setBankTel(req.getBankTel()).setBankProvince(req.getBankProvince()).setBankCity(req.getBankCity())
					.setBankDistrict(req.getBankDistrict()).setBankArea("").build();
			return SaasBody.CMDEditBankAccountResponse.newBuilder().setErrorCode(OK).setCashUUId(cash).build();
		}
		default:
			return null;
		}
	}

	/** Form posts under open_saas/v2: store bill and withdrawals. */
	private static void saasJson(HttpExchange ex) throws IOException {
		Map<String, String> p = form(ex);
		String path = ex.getRequestURI().getPath();
		JSONObject env;
		try {
			synchronized (StoresHandlers.class) {
				env = saasJsonCmd(path, p);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		StubServer.replyJson(ex, env.toString());
	}

	static JSONObject saasJsonCmd(String path, Map<String, String> p) throws JSONException {
		JSONObject env = new JSONObject();
		{
			Store st = STORES.get(p.get("storeUUID"));
			if (path.endsWith("/store/queryStoreBill")) {
				if (st == null) {
					fail(env, "店铺不存在");
				} else {
					double settled = settled(st);
					double drawn = withdrawn(st);
					env.put("result", "1").put("extendObject", new JSONObject().put("startTime", "").put("endTime", "")
							.put("waitSettleAmount", money(pending(st))).put("unAvailableAmount", money(0))
							.put("postalAmount", money(settled - drawn)).put("alreadySettleAmount", money(settled)));
				}
			} else if (path.endsWith("/postal/savePostalInfo")) {
				double amount;
				try {
					amount = Double.parseDouble(p.get("amount"));
				} catch (RuntimeException e) {
					amount = -1;
				}
				if (st == null) {
					fail(env, "店铺不存在");
				} else if (st.bank == null || !st.bank.getCashUUId().equals(p.get("uuid"))) {
					fail(env, "请先设置提现账户");
				} else if (amount <= 0) {
					fail(env, "提现金额不正确");
				} else if (amount > settled(st) - withdrawn(st) + 1e-6) {
					fail(env, "可提现余额不足");
				} else {
					JSONObject rec = new JSONObject().put("uuid", id("w")).put("postalAmount", amount).put("postalStatus", 0)
							.put("postalApplyTime", String.valueOf(System.currentTimeMillis()))
							.put("postalBankName", st.bank.getCashBankName()).put("postalBankNo", st.bank.getBankNum())
							.put("postalSn", "TX" + nextId).put("postalType", p.get("postalType"));
					st.withdrawals.add(0, rec);
					env.put("result", "1").put("extendObject", new JSONObject().put("uuid", rec.getString("uuid")));
				}
			} else if (path.endsWith("/postal/postalRecordList")) {
				if (st == null) {
					fail(env, "店铺不存在");
				} else {
					int from = 0;
					try {
						from = Integer.parseInt(p.get("lastIndex"));
					} catch (RuntimeException e) {
						from = 0;
					}
					JSONArray list = new JSONArray();
					for (int i = from; i < Math.min(st.withdrawals.size(), from + 10); i++) {
						JSONObject r = st.withdrawals.get(i);
						list.put(new JSONObject().put("uuid", r.get("uuid")).put("postalAmount", r.get("postalAmount"))
								.put("postalStatus", r.get("postalStatus")).put("postalApplyTime", r.get("postalApplyTime")));
					}
					env.put("result", "1").put("extendObject", new JSONObject().put("list", list).put("lastIndex", from + list.length()));
				}
			} else if (path.endsWith("/postal/postalApplyDetail")) {
				JSONObject found = null;
				for (Store s : STORES.values()) {
					for (JSONObject r : s.withdrawals) {
						if (r.getString("uuid").equals(p.get("uuid"))) {
							found = r;
						}
					}
				}
				if (found == null) {
					fail(env, "记录不存在");
				} else {
					JSONObject d = new JSONObject(found.toString());
					d.put("postalAmount", String.valueOf(found.get("postalAmount"))).put("postalStatus", String.valueOf(found.get("postalStatus")));
					d.remove("uuid");
					d.remove("postalType");
					env.put("result", "1").put("extendObject", new JSONObject().put("postalTo", d));
				}
			} else {
				fail(env, "unknown");
			}
		}
		return env;
	}

	private static void fail(JSONObject env, String msg) throws JSONException {
		env.put("result", "0").put("message", msg);
	}

	private static String money(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	/** Mall: confirmed orders are settled; service: finished orders. */
	private static double settled(Store st) {
		double sum = 0;
		for (Order o : st.orders) {
			if (o.view.getStatus() == StoreBody.OrderStatus.DONE) {
				sum += o.view.getOrderPayment();
			}
		}
		for (ServiceOrder so : st.serviceOrders) {
			if (so.order.getOrder().getStatus().getNumber() == 10) {
				sum += so.order.getInfo().getOrderMoney();
			}
		}
		return sum;
	}

	private static double pending(Store st) {
		double sum = 0;
		for (Order o : st.orders) {
			int s = o.view.getStatus().getNumber();
			if (s == 1 || s == 2) {
				sum += o.view.getOrderPayment();
			}
		}
		for (ServiceOrder so : st.serviceOrders) {
			int s = so.order.getOrder().getStatus().getNumber();
			if (s >= 1 && s <= 9) {
				sum += so.order.getInfo().getOrderMoney();
			}
		}
		return sum;
	}

	private static double withdrawn(Store st) throws JSONException {
		double sum = 0;
		for (JSONObject r : st.withdrawals) {
			sum += r.getDouble("postalAmount");
		}
		return sum;
	}

	static Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> out = new HashMap<String, String>();
		String q = ex.getRequestURI().getRawQuery();
		String b = new String(StubServer.body(ex), StandardCharsets.UTF_8);
		for (String part : ((q == null ? "" : q) + "&" + b).split("&")) {
			int i = part.indexOf('=');
			if (i > 0) {
				out.put(URLDecoder.decode(part.substring(0, i), "UTF-8"), URLDecoder.decode(part.substring(i + 1), "UTF-8"));
			}
		}
		return out;
	}

	// ---------------------------------------------------------------- service-store channel

	private static void service(HttpExchange ex) throws IOException {
		OServiceFrame frame = parse(ex, OServiceFrame.PARSER);
		if (frame == null) {
			return;
		}
		OServiceFrame.Builder out = OServiceFrame.newBuilder().setCmd(frame.getCmd()).setUid(frame.getUid());
		try {
			MessageLite resp;
			synchronized (StoresHandlers.class) {
				resp = serviceCmd(frame);
			}
			out.setReturnStatus(OServiceFrame.Common_Status.success);
			if (resp != null) {
				out.setBody(resp.toByteString());
			}
		} catch (IllegalStateException e) {
			out.setReturnStatus(OServiceFrame.Common_Status.fail).setReturnMsg(e.getMessage());
		}
		StubServer.reply(ex, 200, "application/octet-stream", out.build().toByteArray());
	}

	private static Store serviceStore(String uuid) {
		Store st = STORES.get(uuid);
		if (st == null || st.type != StoreBody.StoreType.SERVICES) {
			throw new IllegalStateException("店铺不存在");
		}
		return st;
	}

	private static ServiceOrder serviceOrder(String uuid) {
		for (Store st : STORES.values()) {
			for (ServiceOrder so : st.serviceOrders) {
				if (so.order.getOrder().getUuId().equals(uuid)) {
					return so;
				}
			}
		}
		throw new IllegalStateException("订单不存在");
	}

	static MessageLite serviceCmd(OServiceFrame frame) throws InvalidProtocolBufferException {
		ByteString body = frame.getBody();
		switch (frame.getCmd()) {
		case Cmd_StoreOrderStatic: {
			Store st = serviceStore(ServiceStoreBody.StoreOrderStaticReq.parseFrom(body).getStoreUUId());
			long today = 0;
			long current = 0;
			long toReceive = 0;
			String day = now().substring(0, 10);
			for (ServiceOrder so : st.serviceOrders) {
				int s = so.order.getOrder().getStatus().getNumber();
				if (so.order.getInfo().getOrderTime().startsWith(day)) {
					today++;
				}
				if (s >= 1 && s <= 9) {
					current++;
				}
				if (s == 1 || s == 2 || s == 4) {
					toReceive++;
				}
			}
			return ServiceStoreBody.StoreOrderStaticResp.newBuilder().setOrderIncome(settled(st) + pending(st))
					.setOrderToday(today).setOrderCurrent(current).setOrderToReceive(toReceive).build();
		}
		case Cmd_StoreFetchOrderList: {
			ServiceStoreBody.StoreFetchOrderListReq req = ServiceStoreBody.StoreFetchOrderListReq.parseFrom(body);
			Store st = serviceStore(req.getStoreUUId());
			List<ServiceStoreBody.ListOrder> all = new ArrayList<ServiceStoreBody.ListOrder>();
			for (ServiceOrder so : st.serviceOrders) {
				if (!req.hasType() || serviceTab(req.getType(), so.order.getOrder().getStatus().getNumber())) {
					all.add(so.order);
				}
			}
			int size = req.getLimit() <= 0 ? 20 : req.getLimit();
			int page = Math.max(1, req.getCurrentPage());
			return ServiceStoreBody.StoreFetchOrderListResp.newBuilder().setCurrentPage(page)
					.setPages(Math.max(1, (all.size() + size - 1) / size)).addAllOrders(page(all, page, size)).build();
		}
		case Cmd_StoreFetchOrderDetail: {
			ServiceOrder so = serviceOrder(ServiceStoreBody.StoreFetchOrderDetailReq.parseFrom(body).getOrderUUId());
			ServiceStoreBody.DetailOrder.Builder d = ServiceStoreBody.DetailOrder.newBuilder().setOrder(so.order.getOrder())
					.setInfo(so.order.getInfo()).setProd(so.order.getProd()).setServer(so.order.getServer()).setCust(so.cust)
					.addContent(ServiceStoreBody.Content.newBuilder().setValue(so.order.getProd().getProduct().getName()))
					.addPay(ServiceStoreBody.OrderPay.newBuilder().setDesc("在线支付 ￥" + money(so.order.getInfo().getOrderMoney())));
			for (int i = so.logs.size() - 1; i >= 0; i--) {
				d.addLogs(so.logs.get(i));
			}
			return ServiceStoreBody.StoreFetchOrderDetailResp.newBuilder().setOrder(d)
					.setElse(ServiceStoreBody.Else.newBuilder().setRemark("")).build();
		}
		case Cmd_StoreStopService: {
			ServiceStoreBody.StoreStopServiceReq req = ServiceStoreBody.StoreStopServiceReq.parseFrom(body);
			ServiceOrder so = serviceOrder(req.getUuId());
			int s = so.order.getOrder().getStatus().getNumber();
			if (s >= 10) {
				throw new IllegalStateException("订单已结束");
			}
			setServiceStatus(so, 16, "已终止");
			so.logs.add(ServiceStoreBody.Log.newBuilder().setLogTime(now()).setLogRemark("商家终止服务").build());
			return null;
		}
		case Cmd_StoreFetchServer: {
			ServiceOrder so = serviceOrder(ServiceStoreBody.StoreFetchServerReq.parseFrom(body).getOrderUUId());
			for (Store st : STORES.values()) {
				if (st.serviceOrders.contains(so)) {
					return ServiceStoreBody.StoreFetchServerResp.newBuilder().addAllServerList(st.servers).build();
				}
			}
			return ServiceStoreBody.StoreFetchServerResp.newBuilder().build();
		}
		case Cmd_StoreOrderToServer: {
			ServiceStoreBody.StoreOrderToServerReq req = ServiceStoreBody.StoreOrderToServerReq.parseFrom(body);
			Store st = serviceStore(req.getStoreUUId());
			ServiceOrder so = serviceOrder(req.getUuId());
			int s = so.order.getOrder().getStatus().getNumber();
			if (!(s == 1 || s == 2 || s == 4)) {
				throw new IllegalStateException("订单状态不允许派单");
			}
			ServiceStoreBody.Server picked = null;
			for (int i = 0; i < st.servers.size(); i++) {
				ServiceStoreBody.Server sv = st.servers.get(i);
				if (("," + req.getServerUUIds() + ",").contains("," + sv.getUuId() + ",")) {
					sv = sv.toBuilder().setReceiveNum(sv.getReceiveNum() + 1).build();
					st.servers.set(i, sv);
					if (picked == null) {
						picked = sv;
					}
				}
			}
			if (picked == null) {
				throw new IllegalStateException("请选择服务人员");
			}
			so.order = so.order.toBuilder().setServer(picked).build();
			setServiceStatus(so, 5, "已接单");
			so.logs.add(ServiceStoreBody.Log.newBuilder().setLogTime(now()).setLogRemark("已派单给 " + picked.getName()).build());
			return null;
		}
		case Cmd_ProdList: {
			OServiceCustBody.ProdListReq req = OServiceCustBody.ProdListReq.parseFrom(body);
			Store st = serviceStore(req.getStoreUUId());
			OServiceCustBody.ProdListResp.Builder b = OServiceCustBody.ProdListResp.newBuilder();
			for (OServiceCustBody.Product p : st.products) {
				if (!req.hasProdName() || p.getName().contains(req.getProdName())) {
					b.addProdList(p);
				}
			}
			return b.build();
		}
		case Cmd_ProdDetail: {
			String seq = OServiceCustBody.ProdDetailReq.parseFrom(body).getSeq();
			for (Store st : STORES.values()) {
				for (OServiceCustBody.Product p : st.products) {
					if (p.getSeq().equals(seq)) {
						return OServiceCustBody.ProdDetailResp.newBuilder().setProd(p).build();
					}
				}
			}
			throw new IllegalStateException("服务不存在");
		}
		default:
			throw new IllegalStateException("unknown command");
		}
	}

	/** Order tabs: "0" unpaid, "1" waiting to be taken, "2" taken, "3" finished. */
	private static boolean serviceTab(String type, int status) {
		switch (type) {
		case "0":
			return status == 0;
		case "1":
			return status == 1 || status == 2 || status == 4;
		case "2":
			return status >= 5 && status <= 9;
		case "3":
			return status == 10 || status == 16;
		default:
			return true;
		}
	}

	private static void setServiceStatus(ServiceOrder so, int status, String name) {
		so.order = so.order.toBuilder().setOrder(so.order.getOrder().toBuilder()
				.setStatus(ServiceStoreBody.OrderStatus.forNumber(status)).setProcedureName(name)).build();
	}
}
