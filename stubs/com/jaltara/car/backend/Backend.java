// 应用后台服务器（m/*.do 接口）的替身，供测试和启动类在本进程内使用。
// Stand-in for the app's backend server (the m/*.do API), for tests and the start class:
// an HTTP server on 127.0.0.1 that keeps its data in memory, seeded from seed.json.
package com.jaltara.car.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jaltara.car.entity.baseModle.AdminBanner;
import com.jaltara.car.entity.baseModle.OrderModel;
import com.jaltara.car.entity.extendModle.CarVendor;
import com.jaltara.car.entity.extendModle.JCarBrand;
import com.jaltara.car.entity.extendModle.JCarBrandManufacturerSeries;
import com.jaltara.car.entity.extendModle.JCarBrandSeriesModel;
import com.jaltara.car.entity.extendModle.JCarMaintenanceItem;
import com.jaltara.car.entity.extendModle.JFrontCustomer;
import com.jaltara.car.entity.extendModle.JFrontCustomerCar;
import com.jaltara.car.entity.extendModle.JFrontOrder;
import com.jaltara.car.entity.extendModle.JFrontOrderItem;
import com.jaltara.car.entity.extendModle.JFrontOrderTrack;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public class Backend {
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private HttpServer server;

	// 内存中的数据
	private List<JFrontCustomer> customers;
	private List<JFrontCustomerCar> cars;
	private List<AdminBanner> banners;
	private final List<JCarBrand> brands = new ArrayList<>();
	private final List<JCarBrandManufacturerSeries> series = new ArrayList<>();
	private final Map<Long, Long> seriesBrand = new HashMap<>(); // seriesId -> brandId
	private List<JCarBrandSeriesModel> models;
	private List<JCarMaintenanceItem> items;
	private List<CarVendor> vendors;
	private final List<JFrontOrder> orders = new ArrayList<>();
	private final Map<Long, Integer> orderVendor = new HashMap<>(); // orderId -> vendorId
	private List<JFrontOrderItem> orderItems;
	private List<JFrontOrderTrack> tracks;
	private long lastCustomerId, lastCarId, lastOrderId, lastOrderItemId, lastTrackId;

	private Backend() {
	}

	/** 启动服务；port 为 0 时使用任一空闲端口。 */
	public static Backend start(int port) throws IOException {
		Backend b = new Backend();
		b.load();
		b.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		b.server.createContext("/", b::handle);
		b.server.start();
		return b;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	// ---------- 种子数据 ----------

	private void load() throws IOException {
		try (InputStream in = Backend.class.getResourceAsStream("seed.json")) {
			if (in == null) {
				throw new IOException("seed.json not found on the class path");
			}
			JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
			customers = list(root, "customers", JFrontCustomer.class);
			cars = list(root, "cars", JFrontCustomerCar.class);
			banners = list(root, "banners", AdminBanner.class);
			models = list(root, "models", JCarBrandSeriesModel.class);
			items = list(root, "items", JCarMaintenanceItem.class);
			vendors = list(root, "vendors", CarVendor.class);
			orderItems = list(root, "orderItems", JFrontOrderItem.class);
			tracks = list(root, "tracks", JFrontOrderTrack.class);
			// 车系没有品牌字段，嵌套在品牌下面
			for (JsonElement e : root.getAsJsonArray("brands")) {
				JCarBrand brand = gson.fromJson(e, JCarBrand.class);
				brands.add(brand);
				for (JsonElement s : e.getAsJsonObject().getAsJsonArray("series")) {
					JCarBrandManufacturerSeries one = gson.fromJson(s, JCarBrandManufacturerSeries.class);
					series.add(one);
					seriesBrand.put(one.seriesId, brand.brandId);
				}
			}
			// 订单没有 4S 店字段，另记 vendorId
			for (JsonElement e : root.getAsJsonArray("orders")) {
				JFrontOrder o = gson.fromJson(e, JFrontOrder.class);
				orders.add(o);
				JsonElement v = e.getAsJsonObject().get("vendorId");
				if (v != null && !v.isJsonNull()) {
					orderVendor.put(o.orderId, v.getAsInt());
				}
			}
		}
		lastCustomerId = customers.stream().mapToLong(c -> Long.parseLong(c.customerId)).max().orElse(0);
		lastCarId = cars.stream().mapToLong(c -> c.carId).max().orElse(0);
		lastOrderId = orders.stream().mapToLong(o -> o.orderId).max().orElse(0);
		lastOrderItemId = orderItems.stream().mapToLong(i -> i.orderItemId).max().orElse(0);
		lastTrackId = tracks.stream().mapToLong(t -> t.trackId).max().orElse(0);
	}

	private <T> List<T> list(JsonObject root, String key, Class<T> type) {
		List<T> l = gson.fromJson(root.get(key), TypeToken.getParameterized(List.class, type).getType());
		return l == null ? new ArrayList<>() : l;
	}

	// ---------- HTTP ----------

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			JsonObject reply = null;
			if (path != null && path.startsWith("/m/") && path.endsWith(".do")) {
				try {
					reply = dispatch(path.substring(3, path.length() - 3), params(ex.getRequestURI().getRawQuery()));
				} catch (RuntimeException e) {
					reply = fail("参数错误");
				}
			}
			if (reply == null) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
		} finally {
			ex.close();
		}
	}

	private static Map<String, String> params(String raw) {
		Map<String, String> m = new HashMap<>();
		if (raw == null || raw.isEmpty()) {
			return m;
		}
		for (String pair : raw.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return m;
	}

	/** 按接口名分发；未知接口返回 null（404）。 */
	private synchronized JsonObject dispatch(String name, Map<String, String> p) {
		switch (name) {
		case "userLogin": return userLogin(p);
		case "userRegister": return userRegister(p);
		case "banner": return banner(p);
		case "carBrand": return carBrand();
		case "carBrandSeries": return carBrandSeries(p);
		case "carBrandModels": return carBrandModels(p);
		case "carAdd": return carAdd(p);
		case "carList": return carList(p);
		case "carDel": return carDel(p);
		case "carMaintenance": return carMaintenance(p);
		case "maxOrder": return maxOrder(p);
		case "orderCreate": return orderCreate(p);
		case "orderDetail": return orderDetail(p);
		case "orderStatus": return orderStatus(p);
		case "orderList": return orderList(p);
		default: return null;
		}
	}

	// ---------- 用户 ----------

	private JsonObject userLogin(Map<String, String> p) {
		JFrontCustomer c = customerByMobile(arg(p, "mobile"));
		if (c == null || !Objects.equals(c.customerPassword, arg(p, "password"))) {
			return fail("用户名密码错误");
		}
		return ok("user", publicCustomer(c), "easemobMobile", c.easemobMobile, "easemobPassword", c.easemobPassword);
	}

	private JsonObject userRegister(Map<String, String> p) {
		String mobile = arg(p, "mobile");
		String password = arg(p, "password");
		if (mobile == null || password == null) {
			return fail("手机号和密码不能为空");
		}
		if (customerByMobile(mobile) != null) {
			return fail("该手机号已注册");
		}
		JFrontCustomer c = new JFrontCustomer();
		c.customerId = String.valueOf(++lastCustomerId);
		c.customerMobile = mobile;
		c.customerNickname = mobile;
		c.customerPassword = password;
		c.customerDeactivated = OrderModel.CUSTOMER_ACTIVED;
		c.userType = 1; // 注册的都是车主
		c.easemobMobile = "";
		c.easemobPassword = "";
		customers.add(c);
		return ok();
	}

	// ---------- 首页、车型 ----------

	private JsonObject banner(Map<String, String> p) {
		String type = arg(p, "bannerType");
		Integer t = type == null ? null : Integer.valueOf(type);
		return ok("bannerList", banners.stream()
				.filter(b -> t == null || t.equals(b.bannerType))
				.sorted(Comparator.comparing((AdminBanner b) -> b.bannerDisplayOrder == null ? 0 : b.bannerDisplayOrder))
				.collect(Collectors.toList()));
	}

	private JsonObject carBrand() {
		return ok("brandList", brands);
	}

	private JsonObject carBrandSeries(Map<String, String> p) {
		long brandId = num(p, "brandId");
		if (brands.stream().noneMatch(b -> b.brandId == brandId)) {
			return fail("品牌不存在");
		}
		// 按首字母、厂商排序，便于按字母分组显示
		return ok("series", series.stream()
				.filter(s -> seriesBrand.get(s.seriesId) == brandId)
				.sorted(Comparator.comparing((JCarBrandManufacturerSeries s) -> s.letter)
						.thenComparing(s -> s.manufacturerName).thenComparing(s -> s.seriesId))
				.collect(Collectors.toList()));
	}

	private JsonObject carBrandModels(Map<String, String> p) {
		long seriesId = num(p, "seriesId");
		if (!seriesBrand.containsKey(seriesId)) {
			return fail("车系不存在");
		}
		return ok("models", models.stream().filter(m -> m.modelSeriesId == seriesId).collect(Collectors.toList()));
	}

	// ---------- 我的车库 ----------

	private JsonObject carAdd(Map<String, String> p) {
		JFrontCustomer c = customer(arg(p, "customerId"));
		JCarBrandSeriesModel m = model(num(p, "modelId"));
		if (c == null || m == null) {
			return fail("用户或车款不存在");
		}
		JCarBrand b = brandOf(m);
		JFrontCustomerCar car = new JFrontCustomerCar();
		car.carId = ++lastCarId;
		car.customerId = c.customerId;
		car.customerName = c.customerNickname;
		car.carBrandName = b.brandName;
		car.carBrandImgurl = b.brandImgUrl;
		car.carBrandSeriesId = String.valueOf(m.modelSeriesId);
		car.carBrandModelId = m.modelId;
		car.carBrandModelName = m.modelName;
		car.carCreateDate = now();
		cars.add(car);
		return ok();
	}

	private JsonObject carList(Map<String, String> p) {
		JFrontCustomer c = customer(arg(p, "customerId"));
		if (c == null) {
			return fail("用户不存在");
		}
		return ok("cars", cars.stream().filter(car -> c.customerId.equals(car.customerId)).collect(Collectors.toList()));
	}

	private JsonObject carDel(Map<String, String> p) {
		String customerId = arg(p, "customerId");
		JFrontCustomerCar car = car(num(p, "carId"));
		if (car == null || !car.customerId.equals(customerId)) {
			return fail("车辆不存在");
		}
		cars.remove(car);
		return ok();
	}

	// ---------- 保养 ----------

	private JsonObject carMaintenance(Map<String, String> p) {
		double km = Double.parseDouble(arg(p, "km"));
		JCarBrandSeriesModel m = model(num(p, "modelId"));
		if (m == null || !(km >= 0) || Double.isInfinite(km)) {
			return fail("没有该保养方案");
		}
		// 里程达到 itemPerKm 的项目需要保养
		List<JCarMaintenanceItem> due = items.stream()
				.filter(i -> i.modelId != null && i.modelId == m.modelId.longValue() && i.itemPerKm != null && km >= i.itemPerKm)
				.collect(Collectors.toList());
		if (due.isEmpty()) {
			return fail("没有该保养方案");
		}
		double total = 0;
		for (JCarMaintenanceItem i : due) {
			total += i.itemSalePrice == null ? 0 : i.itemSalePrice;
		}
		total = Math.round(total * 100) / 100.0;
		long brandId = brandOf(m).brandId;
		return ok("maintenanceItemList", due, "priceMsg", "总价：" + total + "元", "carVendorList", vendors.stream()
				.filter(v -> v.vendorBrandId != null && v.vendorBrandId == brandId).collect(Collectors.toList()));
	}

	private JsonObject maxOrder(Map<String, String> p) {
		int vendorId = Integer.parseInt(arg(p, "vendorId"));
		String day = arg(p, "careDate");
		CarVendor v = vendors.stream().filter(x -> x.vendorId != null && x.vendorId == vendorId).findFirst().orElse(null);
		if (v == null || day == null) {
			return fail("4S店不存在");
		}
		long count = orders.stream()
				.filter(o -> Objects.equals(orderVendor.get(o.orderId), vendorId) && dayOf(o.serviceDate).equals(dayOf(day)))
				.count();
		return ok("maxOrder", v.vendorMaxOrder != null && count >= v.vendorMaxOrder);
	}

	// ---------- 订单 ----------

	private JsonObject orderCreate(Map<String, String> p) {
		JsonObject in = JsonParser.parseString(arg(p, "orderStr")).getAsJsonObject();
		JFrontCustomer c = customer(str(in, "customerId"));
		JFrontCustomerCar car = in.has("carId") && !in.get("carId").isJsonNull() ? car(in.get("carId").getAsLong()) : null;
		if (c == null || car == null || !c.customerId.equals(car.customerId)) {
			return fail("用户或车辆不存在");
		}
		// items 是一个 JSON 字符串，里面是数组
		JsonElement it = in.get("items");
		JsonArray arr = it == null || it.isJsonNull() ? new JsonArray()
				: it.isJsonArray() ? it.getAsJsonArray() : JsonParser.parseString(it.getAsString()).getAsJsonArray();
		List<JFrontOrderItem> newItems = new ArrayList<>();
		double subtotal = 0;
		for (JsonElement e : arr) {
			JsonObject o = e.getAsJsonObject();
			Double sale = dbl(o, "itemSalePrice");
			newItems.add(new JFrontOrderItem(str(o, "itemName"), sale, 1.0, dbl(o, "itemOfficialPrice"), sale, null));
			subtotal += sale == null ? 0 : sale;
		}
		String totalText = str(in, "orderTotal");
		double total = totalText == null || totalText.isEmpty() ? subtotal : Double.parseDouble(totalText);
		Integer vendorId = in.has("vendorId") && !in.get("vendorId").isJsonNull() ? in.get("vendorId").getAsInt() : null;

		// 参数都已解析，下面才写入状态
		JFrontOrder order = new JFrontOrder();
		order.orderId = ++lastOrderId;
		order.orderStatus = OrderModel.ORDER_WAIT_PAY;
		order.orderType = OrderModel.ORDER_TYPE_FRONT;
		order.orderTotal = total;
		order.orderSubtotal = subtotal;
		order.customerId = c.customerId;
		order.contactName = str(in, "contactName");
		order.contactMobile = str(in, "contactMobile");
		order.contactAddress = str(in, "contactAddress");
		order.remark = str(in, "remark");
		order.serviceDate = str(in, "serviceDate");
		order.carId = car.carId;
		order.carBrandName = car.carBrandName;
		order.carBrandModelName = car.carBrandModelName;
		order.carBrandImgurl = car.carBrandImgurl;
		order.createBy = c.customerId;
		order.createString = now();
		orders.add(order);
		if (vendorId != null) {
			orderVendor.put(order.orderId, vendorId);
		}
		for (JFrontOrderItem i : newItems) {
			i.orderId = order.orderId;
			i.orderItemId = ++lastOrderItemId;
			orderItems.add(i);
		}
		addTrack(order.orderId, OrderModel.getStatusMsg(OrderModel.ORDER_WAIT_PAY, null));
		return ok("orderId", order.orderId);
	}

	private JsonObject orderDetail(Map<String, String> p) {
		JFrontOrder o = order(num(p, "orderId"));
		if (o == null) {
			return fail("订单不存在");
		}
		return ok("orderInfo", withStatusName(o),
				"orderItems", orderItems.stream().filter(i -> o.orderId.equals(i.orderId)).collect(Collectors.toList()),
				"trackList", tracksOf(o.orderId));
	}

	private JsonObject orderStatus(Map<String, String> p) {
		JFrontOrder o = order(num(p, "orderId"));
		int status = Integer.parseInt(arg(p, "orderStatus"));
		String location = arg(p, "location");
		if (o == null || status < OrderModel.ORDER_CREATE || status > OrderModel.ORDER_CAR_CARE_FINISH) {
			return fail("订单不存在或状态错误");
		}
		String text;
		if (status == OrderModel.ORDER_START && location == null) {
			text = OrderModel.ORDER_START_MSG;
		} else if (status == OrderModel.ORDER_CAR_CARE && location == null) {
			text = OrderModel.ORDER_CAR_CARE_MSG; // 没有预计完成时间时不拼接 "null"
		} else {
			text = OrderModel.getStatusMsg(status, location);
		}
		if (text == null) {
			text = location;
		} else if (location != null && !text.contains(location)) {
			text = text + "：" + location;
		}
		if (text == null) {
			return fail("订单状态错误");
		}
		o.orderStatus = status;
		o.upStringString = now();
		addTrack(o.orderId, text);
		return ok();
	}

	private JsonObject orderList(Map<String, String> p) {
		JFrontCustomer c = customer(arg(p, "customerId"));
		if (c == null) {
			return fail("用户不存在");
		}
		// 快修门店看到所有已派单的订单，车主只看自己的；新订单在前
		boolean shop = c.userType == 2;
		return ok("orderList", orders.stream()
				.filter(o -> shop ? o.orderStatus >= OrderModel.ORDER_WORK_SEND : c.customerId.equals(o.customerId))
				.sorted(Comparator.comparing((JFrontOrder o) -> o.orderId).reversed())
				.map(this::withStatusName)
				.collect(Collectors.toList()));
	}

	// ---------- 工具 ----------

	private void addTrack(Long orderId, String text) {
		JFrontOrderTrack t = new JFrontOrderTrack(text, now(), orderId);
		t.trackId = ++lastTrackId;
		tracks.add(t);
	}

	private List<JFrontOrderTrack> tracksOf(Long orderId) {
		return tracks.stream().filter(t -> orderId.equals(t.trackOrderId)).collect(Collectors.toList());
	}

	/** statusName 取最新一条跟踪记录的文字。 */
	private JFrontOrder withStatusName(JFrontOrder o) {
		List<JFrontOrderTrack> l = tracksOf(o.orderId);
		o.statusName = l.isEmpty() ? null : l.get(l.size() - 1).trackLocation;
		return o;
	}

	private JFrontCustomer customer(String id) {
		return customers.stream().filter(c -> c.customerId.equals(id)).findFirst().orElse(null);
	}

	private JFrontCustomer customerByMobile(String mobile) {
		return customers.stream().filter(c -> c.customerMobile.equals(mobile)).findFirst().orElse(null);
	}

	private JFrontCustomerCar car(long id) {
		return cars.stream().filter(c -> c.carId == id).findFirst().orElse(null);
	}

	private JCarBrandSeriesModel model(long id) {
		return models.stream().filter(m -> m.modelId == id).findFirst().orElse(null);
	}

	private JCarBrand brandOf(JCarBrandSeriesModel m) {
		Long brandId = seriesBrand.get(m.modelSeriesId);
		return brands.stream().filter(b -> b.brandId.equals(brandId)).findFirst().orElse(null);
	}

	private JFrontOrder order(long id) {
		return orders.stream().filter(o -> o.orderId == id).findFirst().orElse(null);
	}

	/** 返回给 app 的用户信息不带密码。 */
	private JsonObject publicCustomer(JFrontCustomer c) {
		JsonObject o = gson.toJsonTree(c).getAsJsonObject();
		o.remove("customerPassword");
		return o;
	}

	/** 成功的回复：status 1 加上若干键值对。 */
	private JsonObject ok(Object... keyValues) {
		JsonObject r = new JsonObject();
		r.addProperty("status", OrderModel.APP_STATUS_SUCCESS);
		for (int i = 0; i < keyValues.length; i += 2) {
			r.add((String) keyValues[i], gson.toJsonTree(keyValues[i + 1]));
		}
		return r;
	}

	private static JsonObject fail(String msg) {
		JsonObject r = new JsonObject();
		r.addProperty("status", 0);
		r.addProperty("msg", msg);
		return r;
	}

	/** 去掉首尾空白的参数值；没有或为空时返回 null。 */
	private static String arg(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null || v.trim().isEmpty() ? null : v.trim();
	}

	private static long num(Map<String, String> p, String key) {
		return Long.parseLong(arg(p, key));
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static Double dbl(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsDouble();
	}

	private static String dayOf(String date) {
		return date == null ? "" : date.trim().split(" ")[0];
	}

	private static String now() {
		return LocalDateTime.now().format(DATE);
	}
}
