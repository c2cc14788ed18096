/*
 * A small working replacement of the app's backend (the CALL_CENTER server that the app calls), written from
 * the app's callers for local runs and tests. It answers every method the app calls under
 * <host>/CALL_CENTER/action/app/<method>, the door-card pages and the uploaded/served files, storing, looking up
 * and computing in memory from the seed data in stubs/backend/seed.json. Only the JDK and fastjson are used.
 * Start (from the project directory):  java -cp <fastjson-1.2.83.jar> stubs/backend/Backend.java [port]
 * or in-process:  Backend b = Backend.start(0); ... b.host() ... b.stop();
 * Verification codes stand in for the SMS gateway: each is written to the log as the line "SMS <phone> <code>".
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Backend {

	private static final String CTX = "/CALL_CENTER/";
	private static final String PHONE = "^1[3-9]\\d{9}$";
	private static final String PASSWORD = "^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z0-9]{7,}$";
	private static final String PASSWORD_RULE = "密码应为字母和数字的组合并且长度大于六位";
	private static final long CODE_LIFE = 10 * 60 * 1000L;
	private static final String ADDRESS_KEYS = "a_id,a_name,a_phone,a_area,a_area_code,a_address,a_select,lon,lat";
	private static final String ORDER_KEYS = "orderId,ordercode,typename,ordertime,isprize,orderstatus,orderstate,orderwhen";
	private static final String DETAIL_KEYS = "orderId,ordercode,companyname,mname,mdoornumber,mheadurl,ordertime,big_category_code,"
			+ "brand_code,productbrand,productclass,productmodel,star,satisfaction,orderstate,orderstatus,orderwhen,reason,addrcode,"
			+ "addrinfo,rating,accepttime,doorfee,maintenancefee,partsfee,sumprice,donetime,servicetime,currentVisitTime";
	private static final String HOME_KEYS = "orderId,ordercode,addrcode,addrinfo,door_time,servicetime,accepttime,donetime,companyname,"
			+ "mname,mdoornumber,mheadurl,ordertime,star,satisfaction,orderstate,orderstatus,orderwhen,currentVisitTime,"
			+ "small_service_type_name,sumprice,big_service_type_code,big_service_type_name,SMALL_SERVICE_TYPE_CODE,SERVICE_CONTENT,time_period";
	private static final String APPLIANCE_KEYS = "housekeeper_id,hk_name,productNumber,hk_brand,hk_time,hk_model,hk_image1,hk_image2,hk_image3";
	private static final String PRODUCT_KEYS = "CONTENT_ID,BRAND_ID,EXPLAINS,BIG_CATE_ID,BRAND_NAME,BRAND_IMAGE,LEVEL_LIST,CONTENT,MAINTAIN_PRODUCT";
	private static final String[] ORDER_TYPES = {"", "家电维修", "家电保养", "家电延保", "家电回收"};
	private static final int[] PALETTE = {0x4A90D9, 0xE2734A, 0x5BAE5B, 0xD9B44A, 0x8E6BC9, 0x4AB8B0, 0xC94A7D, 0x7D8C99};

	private final HttpServer server;
	private final ExecutorService pool;
	private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	private final Random random = new SecureRandom();
	private final JSONObject seed;
	private final JSONArray users, addresses, orders, evaluations, complaints, appointments, appliances, ledger, redPackets;
	private final Map<String, String[]> codes = new HashMap<String, String[]>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private long seq = 100000;

	/** One uploaded file part. */
	private static class Upload {
		String filename;
		byte[] data;
	}

	public static Backend start(int port) throws IOException {
		return new Backend(port);
	}

	public static void main(String[] args) throws Exception {
		Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println(backend.host());
		new CountDownLatch(1).await();
	}

	private Backend(int port) throws IOException {
		seed = JSON.parseObject(readSeed());
		users = seed.getJSONArray("users");
		addresses = seed.getJSONArray("addresses");
		orders = seed.getJSONArray("orders");
		evaluations = seed.getJSONArray("evaluations");
		complaints = seed.getJSONArray("complaints");
		appointments = seed.getJSONArray("appointments");
		appliances = seed.getJSONArray("appliances");
		ledger = seed.getJSONArray("ledger");
		redPackets = seed.getJSONArray("redPackets");
		for (JSONObject u : list(users)) {
			u.put("password", hash(u.getString("user_id"), u.getString("password")));
		}
		JSONObject version = seed.getJSONObject("version");
		files.put(version.getString("apkName"), apk(version.getString("curVersion")));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.createContext("/", this::handle);
		server.start();
		log("backend listening on " + host());
	}

	public String host() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + CTX;
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	/** Sets the version the server offers as current (a run or test can make it equal the app's). */
	public synchronized void setVersion(String curVersion) {
		seed.getJSONObject("version").put("curVersion", curVersion);
	}

	public List<String> log() {
		synchronized (log) {
			return new ArrayList<String>(log);
		}
	}

	private void log(String line) {
		log.add(line);
		System.out.println(line);
	}

	private static String readSeed() throws IOException {
		try (InputStream in = Backend.class.getResourceAsStream("/backend/seed.json")) {
			if (in != null) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		}
		return new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), StandardCharsets.UTF_8);
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			String hostHeader = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (hostHeader == null ? "127.0.0.1:" + server.getAddress().getPort() : hostHeader) + CTX;
			String rest = path.startsWith(CTX) ? URLDecoder.decode(path.substring(CTX.length()), "UTF-8") : null;
			if (rest == null) {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			} else if (rest.startsWith("action/app/")) {
				String method = rest.substring("action/app/".length());
				Map<String, Upload> uploads = new HashMap<String, Upload>();
				JSONObject reply;
				try {
					JSONObject p = params(ex, uploads);
					synchronized (this) {
						reply = call(method, p, uploads);
					}
				} catch (IllegalArgumentException e) {
					reply = fail("参数格式错误");
				}
				if (reply == null) {
					log(ex.getRequestMethod() + " " + rest + " -> 404");
					send(ex, 404, "text/plain", "unknown method".getBytes(StandardCharsets.UTF_8));
					return;
				}
				Object out = absolute(JSON.parse(reply.toJSONString()), base);
				log(ex.getRequestMethod() + " " + rest + " -> status " + reply.getString("status"));
				send(ex, 200, "application/json;charset=UTF-8", JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8));
			} else if (rest.equals("website/appliances/jsp/appCheckCert.jsp")) {
				send(ex, 200, "text/html;charset=UTF-8", page("门卡查询", "<form action=\"" + base + "action/website/checkCert1.do\" method=\"get\">"
						+ "<p>请输入服务人员的门卡编号或订单号：</p><p><input name=\"certNo\" type=\"text\"/></p>"
						+ "<p><input type=\"submit\" value=\"查询\"/></p></form>", null).getBytes(StandardCharsets.UTF_8));
			} else if (rest.equals("action/website/checkCert1.do")) {
				String no = query(ex.getRequestURI().getRawQuery()).get("certNo");
				String html;
				synchronized (this) {
					html = certPage(no == null ? "" : no.trim(), base);
				}
				send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
			} else if (rest.startsWith("files/")) {
				String name = rest.substring("files/".length());
				byte[] data;
				synchronized (this) {
					data = files.get(name);
				}
				if (data == null && name.endsWith(".png") && name.indexOf('/') < 0) {
					data = png(PALETTE[Math.abs(name.hashCode() % PALETTE.length)]);
				}
				if (data == null) {
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, name.endsWith(".png") ? "image/png" : name.endsWith(".apk") ? "application/vnd.android.package-archive"
							: name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream", data);
				}
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			log("ERROR " + e);
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			ex.getResponseBody().write(body);
		}
	}

	/** Seed and stored URLs are relative ("files/x.png", "website/..."): they go out absolute, from the request's Host. */
	private static Object absolute(Object o, String base) {
		if (o instanceof JSONObject) {
			for (Map.Entry<String, Object> e : ((JSONObject) o).entrySet()) {
				e.setValue(absolute(e.getValue(), base));
			}
		} else if (o instanceof JSONArray) {
			JSONArray a = (JSONArray) o;
			for (int i = 0; i < a.size(); i++) {
				a.set(i, absolute(a.get(i), base));
			}
		} else if (o instanceof String && (((String) o).startsWith("files/") || ((String) o).startsWith("website/"))) {
			return base + o;
		}
		return o;
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> m = new LinkedHashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				if (pair.isEmpty()) {
					continue;
				}
				int i = pair.indexOf('=');
				m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
		return m;
	}

	/**
	 * The app's parameters: the form field "json" (plain, or URL-encoded once more by the caller), flat form fields,
	 * or multipart parts (text parts as fields, file parts into uploads). No parameters give {}.
	 */
	private static JSONObject params(HttpExchange ex, Map<String, Upload> uploads) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		Map<String, String> fields = query(ex.getRequestURI().getRawQuery());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/")) {
			Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
			if (m.find()) {
				multipart(body, m.group(1), fields, uploads);
			}
		} else {
			fields.putAll(query(new String(body, StandardCharsets.UTF_8)));
		}
		JSONObject p = new JSONObject();
		String json = fields.remove("json");
		if (json != null && !json.trim().isEmpty()) {
			json = json.trim();
			if (!json.startsWith("{") && !json.startsWith("[")) {
				json = URLDecoder.decode(json, "UTF-8").trim();
			}
			try {
				Object o = JSON.parse(json);
				if (o instanceof JSONObject) {
					p.putAll((JSONObject) o);
				}
			} catch (RuntimeException e) {
				throw new IllegalArgumentException(e);
			}
		}
		for (Map.Entry<String, String> e : fields.entrySet()) {
			if (!p.containsKey(e.getKey())) {
				p.put(e.getKey(), e.getValue());
			}
		}
		return p;
	}

	private static void multipart(byte[] body, String boundary, Map<String, String> fields, Map<String, Upload> uploads) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length + 2;
			int next = indexOf(body, delim, start);
			int end = next - 2;
			if (next < 0) {
				// android-async-http 1.4.4 declares the body two bytes short per file, so the client
				// may stop inside the closing delimiter: the last part then runs up to its first bytes.
				end = cutShort(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), start);
				next = body.length;
			}
			int head = indexOf(body, blank, start);
			if (end < 0 || head < 0 || head > next) {
				break;
			}
			String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, end));
			String name = attribute(headers, "name");
			String filename = attribute(headers, "filename");
			if (name != null && filename != null) {
				if (content.length > 0) {
					Upload u = new Upload();
					u.filename = filename;
					u.data = content;
					uploads.put(name, u);
				}
			} else if (name != null) {
				fields.put(name, new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	/** Where the body's last bytes (after from) begin the tail cut short, or -1 if they don't. */
	private static int cutShort(byte[] body, byte[] tail, int from) {
		for (int k = Math.min(tail.length, body.length - from); k > 0; k--) {
			if (Arrays.equals(body, body.length - k, body.length, tail, 0, k)) {
				return body.length - k;
			}
		}
		return -1;
	}

	private static String attribute(String headers, String key) {
		Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	// ---------------------------------------------------------------- app methods

	private JSONObject call(String method, JSONObject p, Map<String, Upload> up) {
		switch (method) {
		case "getCaptureNum":
			return sendCode(s(p, "phoneNum"), "1");
		case "getCaptureNum2":
			String purpose = s(p, "type").isEmpty() ? "3" : s(p, "type");
			return "2".equals(purpose) || "3".equals(purpose) ? sendCode(s(p, "phoneNum"), purpose) : fail("验证码类型错误");
		case "register":
			return register(p);
		case "login":
			return login(p);
		case "findPassword":
			return findPassword(p);
		case "changePassword":
			return changePassword(p);
		case "saveUserInfo":
			return saveUserInfo(p, up);
		case "getArea":
			return ok("查询成功", pick(list(seed.getJSONArray("areas")), "a_id,a_name"));
		case "saveAddress":
			return saveAddress(p);
		case "queryAddress":
			return user(s(p, "userId")) == null ? fail("用户不存在，请重新登录")
					: ok("查询成功", pick(all(addresses, "userId", s(p, "userId")), ADDRESS_KEYS));
		case "updateAddress":
			return updateAddress(p);
		case "deleteAddress":
			return deleteAddress(p);
		case "getNameAndBrand":
			return nameAndBrand(s(p, "parentMarkName"));
		case "getCommentReasonList":
			JSONObject category = find(seed.getJSONArray("categories"), "h_id", s(p, "commentRemark_id"));
			return category == null ? fail("未知的家电类别") : ok("查询成功", category.getJSONArray("reasons"));
		case "searchAppKey":
			return searchAppKey(p);
		case "saveOrder":
			return saveOrder(p);
		case "getOrderList":
			return orderList(p);
		case "getOrderDtail":
			return orderDetail(p, DETAIL_KEYS);
		case "getThouseKeepingOrderDtail":
			return orderDetail(p, HOME_KEYS);
		case "userEvaluation":
			return evaluate(p);
		case "complaintsRight":
			return complain(p);
		case "complaintsReply":
			return user(s(p, "userId")) == null ? fail("用户不存在，请重新登录")
					: ok("查询成功", pick(newest(all(complaints, "userId", s(p, "userId")), "complaintstime"),
							"ordercode,cmplaintscontent,complaintstime,replycontent,replytime"));
		case "getRedPackegeList":
			return redPackets(p);
		case "getTransactionDetail":
			return transactions(p);
		case "searchBranches":
			return searchBranches(p);
		case "getAppModelList":
			return ok("查询成功", pick(list(seed.getJSONArray("appModels")), "icon,id,name,appModelDetail"));
		case "saveFunctionAppoint":
			return appoint(obj(p, "modelAppointment"));
		case "getYuYueList":
			return user(s(p, "userId")) == null ? fail("用户不存在，请重新登录")
					: ok("查询成功", pick(newest(all(appointments, "userId", s(p, "userId")), "CREATE_TIME"), "DEMAND,MODEL_NAME,TELEPHONE,CREATE_TIME"));
		case "getAppMaintenanceList":
			String type = s(p, "type");
			return type.matches("[123]") ? ok("查询成功", pick(all(seed.getJSONArray("products"), "type", type), PRODUCT_KEYS)) : fail("服务类型错误");
		case "getAppNewsList":
			return ok("查询成功", pick(list(seed.getJSONArray("news")), "id,title,content"));
		case "getTMList":
			return tradeInList();
		case "getTMDetail":
			return tradeInDetail(s(p, "tm_id"));
		case "getQdoctoMenu":
			return ok("查询成功", pick(list(seed.getJSONArray("qaMenus")), "om_id,om_name"));
		case "getQdoctoList":
			return questions(p);
		case "getIndexImage.do":
			return ok("查询成功", pick(list(seed.getJSONArray("banners")), "imageURL,linkURL"));
		case "getAuntAppointment":
			JSONObject dict = new JSONObject();
			dict.put("items", seed.getJSONArray("serviceDict"));
			return ok("查询成功", dict);
		case "saveAuntAppointmentOrder":
			return saveHomeOrder(p);
		case "queryHouseKeeper":
			return user(s(p, "userId")) == null ? fail("用户不存在，请重新登录")
					: ok("查询成功", pick(all(appliances, "userId", s(p, "userId")), APPLIANCE_KEYS));
		case "addHouseKeeper":
			return saveAppliance(p, up, null);
		case "updateHouseKeeper":
			return saveAppliance(p, up, s(p, "housekeeperId"));
		case "deleteHouseKeeper":
			return deleteAppliance(p);
		case "checkUpdate":
		case "checkVersion":
			return checkUpdate(s(p, "version").isEmpty() ? s(p, "versionnum") : s(p, "version"));
		default:
			return null;
		}
	}

	// accounts

	private JSONObject sendCode(String phone, String purpose) {
		if (!phone.matches(PHONE)) {
			return fail("请输入正确的手机号码");
		}
		boolean registered = find(users, "mobile", phone) != null;
		if ("1".equals(purpose) && registered) {
			return fail("该手机号已被注册");
		}
		if (!"1".equals(purpose) && !registered) {
			return fail("该手机号尚未注册");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone + "|" + purpose, new String[] {code, String.valueOf(System.currentTimeMillis() + CODE_LIFE)});
		log("SMS " + phone + " " + code);
		return ok("验证码已发送");
	}

	/** True, and the code is used up, when it is the live code sent to this phone for this purpose. */
	private boolean useCode(String phone, String purpose, String code) {
		String[] c = codes.get(phone + "|" + purpose);
		if (c == null || Long.parseLong(c[1]) < System.currentTimeMillis() || !c[0].equals(code)) {
			return false;
		}
		codes.remove(phone + "|" + purpose);
		return true;
	}

	private JSONObject register(JSONObject p) {
		String mobile = s(p, "mobile");
		String password = s(p, "password");
		if (!mobile.matches(PHONE)) {
			return fail("请输入正确的手机号码");
		}
		if (find(users, "mobile", mobile) != null) {
			return fail("该手机号已被注册");
		}
		if (!password.matches(PASSWORD)) {
			return fail(PASSWORD_RULE);
		}
		if (!useCode(mobile, "1", s(p, "code"))) {
			return fail("验证码错误或已过期");
		}
		JSONObject u = new JSONObject();
		u.put("user_id", nextId());
		u.put("mobile", mobile);
		u.put("name", mobile);
		for (String k : "age,headUrl,region,sexId,signature".split(",")) {
			u.put(k, "");
		}
		u.put("loginFlag", "1");
		u.put("isaccount", false);
		u.put("channel", s(p, "busCode"));
		u.put("password", hash(u.getString("user_id"), password));
		users.add(u);
		JSONObject gift = seed.getJSONObject("registerRedPackage");
		JSONObject r = new JSONObject();
		r.put("redpackegeid", nextId());
		r.put("userId", u.getString("user_id"));
		r.put("title", gift.getString("title"));
		r.put("redpackegeprice", gift.getDoubleValue("redpackegeprice"));
		r.put("isuse", 0);
		r.put("validTo", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + gift.getLongValue("days") * 86400000L)));
		redPackets.add(r);
		return ok("注册成功");
	}

	private JSONObject login(JSONObject p) {
		JSONObject u = find(users, "mobile", s(p, "username"));
		if (u == null) {
			return fail("该手机号尚未注册");
		}
		if (!hash(u.getString("user_id"), s(p, "password")).equals(u.getString("password"))) {
			return fail("密码错误");
		}
		JSONObject r = ok("登录成功");
		r.put("userInfo", userInfo(u));
		return r;
	}

	private JSONObject findPassword(JSONObject p) {
		String mobile = s(p, "mobile");
		String password = s(p, "newpassword");
		JSONObject u = find(users, "mobile", mobile);
		if (u == null) {
			return fail("该手机号尚未注册");
		}
		if (!password.isEmpty() && !password.matches(PASSWORD)) {
			return fail(PASSWORD_RULE);
		}
		if (!useCode(mobile, "3", s(p, "code"))) {
			return fail("验证码错误或已过期");
		}
		boolean generated = password.isEmpty();
		while (!password.matches(PASSWORD)) {
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < 8; i++) {
				b.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(random.nextInt(31)));
			}
			password = b.toString();
		}
		u.put("password", hash(u.getString("user_id"), password));
		return ok(generated ? "密码已重置，新密码为：" + password + "，请登录后及时修改" : "密码已重置");
	}

	private JSONObject changePassword(JSONObject p) {
		String mobile = s(p, "mobile");
		JSONObject u = find(users, "mobile", mobile);
		if (u == null) {
			return fail("该手机号尚未注册");
		}
		if (!hash(u.getString("user_id"), s(p, "oldpassword")).equals(u.getString("password"))) {
			return fail("原密码错误");
		}
		if (!s(p, "newpassword").matches(PASSWORD)) {
			return fail(PASSWORD_RULE);
		}
		if (!useCode(mobile, "2", s(p, "code"))) {
			return fail("验证码错误或已过期");
		}
		u.put("password", hash(u.getString("user_id"), s(p, "newpassword")));
		return ok("密码修改成功");
	}

	private JSONObject saveUserInfo(JSONObject p, Map<String, Upload> up) {
		JSONObject u = user(s(p, "userId"));
		if (u == null) {
			return fail("用户不存在，请重新登录");
		}
		String[][] names = {{"u_name", "name"}, {"u_age", "age"}, {"u_sex", "sexId"}, {"u_area", "region"}, {"u_sign", "signature"}};
		for (String[] n : names) {
			if (p.containsKey(n[0])) {
				u.put(n[1], s(p, n[0]));
			}
		}
		byte[] head = up.containsKey("headImage") ? up.get("headImage").data : null;
		if (head == null && !s(p, "headImage").isEmpty()) {
			try {
				head = Base64.getMimeDecoder().decode(s(p, "headImage"));
			} catch (IllegalArgumentException e) {
				return fail("头像格式错误");
			}
		}
		if (head != null && head.length > 0) {
			files.remove(String.valueOf(u.getString("headUrl")).replaceFirst("^files/", ""));
			u.put("headUrl", store("head" + u.getString("user_id"), ".jpg", head));
		}
		JSONObject r = ok("保存成功");
		r.put("userInfo", userInfo(u));
		return r;
	}

	/** The profile under both key sets the app reads (login's and the multipart saveUserInfo's). */
	private static JSONObject userInfo(JSONObject u) {
		JSONObject i = new JSONObject();
		String[][] names = {{"user_id", "userId"}, {"name", "u_name"}, {"age", "u_age"}, {"headUrl", "headImage"}, {"region", "u_area"},
				{"sexId", "u_sex"}, {"signature", "u_sign"}, {"mobile", null}, {"loginFlag", null}};
		for (String[] n : names) {
			String v = u.getString(n[0]) == null ? "" : u.getString(n[0]);
			i.put(n[0], v);
			if (n[1] != null) {
				i.put(n[1], v);
			}
		}
		i.put("isaccount", u.getBooleanValue("isaccount"));
		return i;
	}

	// addresses

	private JSONObject saveAddress(JSONObject p) {
		String userId = s(p, "userId");
		JSONObject area = find(seed.getJSONArray("areas"), "a_id", s(p, "a_area"));
		if (user(userId) == null) {
			return fail("用户不存在，请重新登录");
		}
		if (s(p, "a_name").isEmpty()) {
			return fail("请输入联系人姓名");
		}
		if (!s(p, "a_phone").matches(PHONE)) {
			return fail("请输入正确的联系电话");
		}
		if (area == null) {
			return fail("请选择所在地区");
		}
		if (s(p, "a_address").isEmpty()) {
			return fail("请输入详细地址");
		}
		JSONObject a = new JSONObject();
		a.put("a_id", nextId());
		a.put("userId", userId);
		a.put("a_name", s(p, "a_name"));
		a.put("a_phone", s(p, "a_phone"));
		a.put("a_area", area.getString("a_name"));
		a.put("a_area_code", area.getString("a_id"));
		a.put("a_address", s(p, "a_address"));
		a.put("a_select", all(addresses, "userId", userId).isEmpty() ? "1" : "0");
		a.put("lon", area.getString("lon"));
		a.put("lat", area.getString("lat"));
		addresses.add(a);
		return ok("保存成功", pick(a, ADDRESS_KEYS));
	}

	private JSONObject updateAddress(JSONObject p) {
		JSONObject a = find(addresses, "a_id", s(p, "a_id"));
		if (a == null) {
			return fail("地址不存在");
		}
		for (JSONObject other : all(addresses, "userId", a.getString("userId"))) {
			other.put("a_select", "0");
		}
		a.put("a_select", "1");
		return ok("设置成功");
	}

	private JSONObject deleteAddress(JSONObject p) {
		JSONObject a = find(addresses, "a_id", s(p, "a_id"));
		if (a == null) {
			return fail("地址不存在");
		}
		addresses.remove(a);
		List<JSONObject> left = all(addresses, "userId", a.getString("userId"));
		if ("1".equals(a.getString("a_select")) && !left.isEmpty()) {
			left.get(0).put("a_select", "1");
		}
		return ok("删除成功");
	}

	// catalogue

	/** parentMarkName: a category id gives that category and its brands; a brand id gives the categories it serves and that brand; else everything. */
	private JSONObject nameAndBrand(String key) {
		List<JSONObject> categories = list(seed.getJSONArray("categories"));
		List<JSONObject> brands = list(seed.getJSONArray("brands"));
		JSONObject category = find(seed.getJSONArray("categories"), "h_id", key);
		JSONObject brand = find(seed.getJSONArray("brands"), "b_id", key);
		if (category != null) {
			categories = Collections.singletonList(category);
			brands.removeIf(b -> !b.getJSONArray("categories").contains(key));
		} else if (brand != null) {
			categories.removeIf(c -> !brand.getJSONArray("categories").contains(c.getString("h_id")));
			brands = Collections.singletonList(brand);
		}
		JSONObject r = ok("查询成功");
		r.put("species", pick(categories, "h_id,h_name,h_type"));
		r.put("brand", pick(brands, "b_id,b_name"));
		r.put("parent_Id", categories.isEmpty() ? "" : categories.get(0).getString("h_id"));
		return r;
	}

	/** type 0 (小家电) keeps the small-appliance brands; keyStr filters by name. */
	private JSONObject searchAppKey(JSONObject p) {
		String key = s(p, "keyStr").toLowerCase();
		boolean small = "0".equals(s(p, "type"));
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject b : list(seed.getJSONArray("brandDetails"))) {
			if ((!small || "1".equals(b.getString("small"))) && b.getString("brandName").toLowerCase().contains(key)) {
				found.add(b);
			}
		}
		JSONObject r = ok(found.isEmpty() ? "暂无该品牌的服务信息" : "查询成功");
		r.put("brandData", pick(found, "brandCode,brandName,hotline,computer,imageurl,phone,data"));
		return r;
	}

	private JSONObject tradeInList() {
		JSONArray out = new JSONArray();
		for (JSONObject t : list(seed.getJSONArray("tradeIns"))) {
			JSONObject e = pick(t, "tm_id,tm_name,tm_price,tm_oldPrice");
			e.put("tm_imageUrl", t.getJSONArray("images").getString(0));
			out.add(e);
		}
		return ok("查询成功", out);
	}

	private JSONObject tradeInDetail(String id) {
		JSONObject t = find(seed.getJSONArray("tradeIns"), "tm_id", id);
		if (t == null) {
			return fail("商品不存在");
		}
		JSONObject brand = find(seed.getJSONArray("brands"), "b_id", t.getString("b_id"));
		JSONObject d = pick(t, "tm_id,tm_name,tm_model,itemcode,tm_oldPrice,tm_contents,b_id");
		d.put("b_name", brand.getString("b_name"));
		d.put("tm_newPrice", t.getString("tm_price"));
		d.put("tm_OnlyMarkfrom", t.getString("b_id"));
		d.put("item_value", t.getString("b_id"));
		d.put("child", "");
		for (JSONObject c : list(seed.getJSONArray("categories"))) {
			JSONObject type = find(c.getJSONArray("h_type"), "t_id", t.getString("t_id"));
			if (type != null) {
				d.put("tm_type", type);
			}
		}
		JSONArray images = new JSONArray();
		for (Object url : t.getJSONArray("images")) {
			JSONObject i = new JSONObject();
			i.put("image_url", url);
			images.add(i);
		}
		d.put("image_url", images);
		return ok("查询成功", d);
	}

	private JSONObject questions(JSONObject p) {
		String menu = s(p, "om_id");
		String key = "2".equals(s(p, "type")) ? s(p, "searchKey") : "";
		if (find(seed.getJSONArray("qaMenus"), "om_id", menu) == null) {
			return fail("问题分类不存在");
		}
		List<JSONObject> found = all(seed.getJSONArray("questions"), "om_id", menu);
		found.removeIf(q -> !q.getString("om_questionContents").contains(key) && !q.getString("om_responseContents").contains(key));
		return ok(found.isEmpty() ? "没有找到相关问题" : "查询成功", found.isEmpty() ? "" : pick(found, "om_questionId,om_questionContents,om_responseContents"));
	}

	/**
	 * Branches by distance (haversine, metres) from the given point. type "1"/"2" (the
	 * small-appliance screen) keeps the small-appliance branches; branchType and name filter when given.
	 */
	private JSONObject searchBranches(JSONObject p) {
		double lon;
		double lat;
		try {
			lon = Double.parseDouble(s(p, "lon"));
			lat = Double.parseDouble(s(p, "lat"));
		} catch (NumberFormatException e) {
			return fail("定位信息无效");
		}
		String type = s(p, "type");
		String branchType = s(p, "branchType");
		String name = s(p, "name");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject b : list(seed.getJSONArray("branches"))) {
			if ((!type.matches("[12]") || "1".equals(b.getString("small"))) && (branchType.isEmpty() || branchType.equals(b.getString("branchType")))
					&& (b.getString("n_name").contains(name) || b.getString("n_adress").contains(name))) {
				JSONObject a = pick(b, "n_id,n_name,n_lon,n_lat,n_imageUrl,n_margin,branchType,n_phone,n_adress");
				a.put("n_distance", String.valueOf(Math.round(distance(lat, lon, b.getDoubleValue("n_lat"), b.getDoubleValue("n_lon")))));
				a.put("coord", b.getString("n_lon") + "," + b.getString("n_lat"));
				found.add(a);
			}
		}
		found.sort(Comparator.comparingLong(a -> Long.parseLong(a.getString("n_distance"))));
		return ok(found.isEmpty() ? "附近暂无网点" : "查询成功", found);
	}

	private static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	// orders

	private JSONObject saveOrder(JSONObject p) {
		String userId = s(p, "userId");
		int type = toInt(s(p, "type"), 0);
		JSONObject category = find(seed.getJSONArray("categories"), "h_id", s(p, "h_type"));
		JSONObject sub = null;
		for (JSONObject c : list(seed.getJSONArray("categories"))) {
			JSONObject t = find(c.getJSONArray("h_type"), "t_id", s(p, "h_name"));
			if (t != null && (category == null || category == c)) {
				category = c;
				sub = t;
			}
		}
		JSONObject brand = find(seed.getJSONArray("brands"), "b_id", s(p, "h_brand"));
		JSONObject area = find(seed.getJSONArray("areas"), "a_id", s(p, "area_code"));
		if (user(userId) == null) {
			return fail("用户不存在，请重新登录");
		}
		if (type < 1 || type > 4) {
			return fail("订单类型错误");
		}
		if (category == null || (sub == null && !s(p, "h_name").isEmpty())) {
			return fail("请选择家电类别");
		}
		if (brand == null) {
			return fail("请选择品牌");
		}
		if (s(p, "h_model").isEmpty()) {
			return fail("请输入型号");
		}
		if (s(p, "h_address").isEmpty() || s(p, "h_tel").isEmpty() || s(p, "h_UserName").isEmpty()) {
			return fail("请选择服务地址");
		}
		JSONObject o = newOrder(userId, "JD", ORDER_TYPES[type]);
		o.put("type", type);
		o.put("big_category_code", category.getString("h_id"));
		o.put("productclass", category.getString("h_name") + (sub == null ? "" : " " + sub.getString("t_name")));
		o.put("brand_code", brand.getString("b_id"));
		o.put("productbrand", brand.getString("b_name"));
		o.put("productmodel", s(p, "h_model"));
		o.put("reason", s(p, "h_reason"));
		o.put("addrcode", !s(p, "area_name").isEmpty() ? s(p, "area_name") : area == null ? "" : area.getString("a_name"));
		o.put("addrinfo", s(p, "h_address"));
		o.put("contact", s(p, "h_UserName"));
		o.put("phone", s(p, "h_tel"));
		o.put("rating", "0");
		for (String k : "doorfee,maintenancefee,partsfee,sumprice".split(",")) {
			o.put(k, "0");
		}
		JSONObject r = ok("下单成功", pick(o, "orderId,ordercode"));
		r.put("orderNo", o.getString("ordercode"));
		return r;
	}

	private JSONObject saveHomeOrder(JSONObject p) {
		JSONObject order = obj(p, "thousekeepingOrder");
		JSONObject cust = obj(p, "tinputCustRecord");
		JSONArray dict = seed.getJSONArray("serviceDict");
		JSONObject big = find(dict, "dicItemId", s(order, "bigServiceTypeCode"));
		List<JSONObject> children = big == null ? new ArrayList<JSONObject>() : all(dict, "parentItemCode", big.getString("dicItemId"));
		JSONObject small = find(dict, "dicItemId", s(order, "smallServiceTypeCode"));
		JSONObject area = find(seed.getJSONArray("areas"), "a_id", s(cust, "addrCode"));
		if (user(s(cust, "custId")) == null) {
			return fail("用户不存在，请重新登录");
		}
		if (big == null || !"0".equals(big.getString("parentItemCode"))) {
			return fail("服务大类不能为空，请选择！");
		}
		if (!children.isEmpty() && (small == null || !children.contains(small))) {
			return fail("服务小类不能为空，请选择！");
		}
		if (s(cust, "addrInfo").isEmpty() || s(cust, "inboundPhone").isEmpty()) {
			return fail("地址不能为空，请选择！");
		}
		JSONObject o = newOrder(s(cust, "custId"), "JZ", "家政服务");
		o.put("big_service_type_code", big.getString("dicItemId"));
		o.put("big_service_type_name", big.getString("text"));
		o.put("SMALL_SERVICE_TYPE_CODE", small == null ? "" : small.getString("dicItemId"));
		o.put("small_service_type_name", small == null ? "" : small.getString("text"));
		o.put("SERVICE_CONTENT", s(order, "serviceContent"));
		o.put("addrcode", area == null ? "" : area.getString("a_name"));
		o.put("addrinfo", s(cust, "addrInfo"));
		o.put("contact", s(cust, "custName"));
		o.put("phone", s(cust, "inboundPhone"));
		o.put("door_time", "");
		o.put("time_period", "");
		o.put("sumprice", "0");
		return ok("下单成功", o.getString("ordercode"));
	}

	private JSONObject newOrder(String userId, String prefix, String typename) {
		String now = now();
		JSONObject o = new JSONObject();
		o.put("orderId", nextId());
		o.put("ordercode", prefix + now.substring(0, 10).replace("-", "") + o.getString("orderId"));
		o.put("userId", userId);
		o.put("typename", typename);
		o.put("ordertime", now);
		o.put("orderwhen", now);
		o.put("orderstatus", 1);
		o.put("orderstate", "受理中");
		o.put("isprize", 0);
		for (String k : "mdoornumber,mname,companyname,star,satisfaction,accepttime,servicetime,donetime,currentVisitTime".split(",")) {
			o.put(k, "");
		}
		orders.add(o);
		return o;
	}

	private JSONObject orderList(JSONObject p) {
		if (user(s(p, "userId")) == null) {
			return fail("用户不存在，请重新登录");
		}
		List<JSONObject> mine = newest(all(orders, "userId", s(p, "userId")), "ordertime");
		int from = Math.max(0, toInt(s(p, "page"), 0));
		int size = toInt(s(p, "pagesize"), 10) > 0 ? toInt(s(p, "pagesize"), 10) : 10;
		List<JSONObject> page = mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size()));
		return ok(mine.isEmpty() ? "暂无订单" : "查询成功", pick(page, ORDER_KEYS));
	}

	/** The whole reply is the order's detail; the master's name, company and photo come from the assigned technician. */
	private JSONObject orderDetail(JSONObject p, String keys) {
		JSONObject o = find(orders, "orderId", s(p, "orderId"));
		if (o == null && !s(p, "ordercode").isEmpty()) {
			o = find(orders, "ordercode", s(p, "ordercode"));
		}
		if (o == null) {
			return fail("订单不存在");
		}
		JSONObject r = pick(o, keys);
		JSONObject tech = find(seed.getJSONArray("technicians"), "mdoornumber", o.getString("mdoornumber"));
		if (tech != null) {
			r.putAll(pick(tech, "mname,companyname,mheadurl"));
		}
		r.put("status", 1);
		r.put("message", "查询成功");
		return r;
	}

	private JSONObject evaluate(JSONObject p) {
		JSONObject o = find(all(orders, "userId", s(p, "userId")), "ordercode", s(p, "ordercode"));
		if (o == null) {
			return fail("订单不存在");
		}
		if (o.getIntValue("orderstatus") < 3) {
			return fail("服务完成后才能评价");
		}
		if ("1".equals(o.getString("rating")) || s(o, "star").matches("^[0-9]+$")) {
			return fail("该订单已评价");
		}
		double attitude;
		double speed;
		try {
			attitude = Double.parseDouble(s(p, "attitude"));
			speed = Double.parseDouble(s(p, "speed"));
		} catch (NumberFormatException e) {
			return fail("请为服务评分");
		}
		if (attitude < 0 || attitude > 10 || speed < 0 || speed > 10) {
			return fail("请为服务评分");
		}
		if (!s(p, "satisfaction").matches("[01]")) {
			return fail("请选择是否满意");
		}
		String star = String.valueOf(Math.round((attitude + speed) / 2));
		o.put("rating", "1");
		o.put("star", star);
		o.put("satisfaction", s(p, "satisfaction"));
		JSONObject e = pick(o, "ordercode,userId,mdoornumber,star,satisfaction");
		e.put("attitude", attitude);
		e.put("speed", speed);
		e.put("time", now());
		evaluations.add(e);
		return ok("评价成功");
	}

	private JSONObject complain(JSONObject p) {
		String userId = s(p, "userId");
		if (user(userId) == null) {
			return fail("用户不存在，请重新登录");
		}
		if (find(all(orders, "userId", userId), "ordercode", s(p, "ordercode")) == null) {
			return fail("订单不存在");
		}
		if (s(p, "content").isEmpty()) {
			return fail("请输入投诉内容");
		}
		JSONObject c = new JSONObject();
		c.put("userId", userId);
		c.put("ordercode", s(p, "ordercode"));
		c.put("cmplaintscontent", s(p, "content"));
		c.put("complaintstime", now());
		c.put("replycontent", "");
		c.put("replytime", "");
		complaints.add(c);
		return ok("投诉已提交");
	}

	// money

	private JSONObject redPackets(JSONObject p) {
		if (user(s(p, "userId")) == null) {
			return fail("用户不存在，请重新登录");
		}
		String today = now().substring(0, 10);
		JSONArray out = new JSONArray();
		for (JSONObject r : all(redPackets, "userId", s(p, "userId"))) {
			JSONObject e = pick(r, "title,userId,redpackegeprice,redpackegeid,isuse");
			e.put("iseffctive", today.compareTo(r.getString("validTo")) <= 0 ? 1 : 0);
			out.add(e);
		}
		return ok("查询成功", out);
	}

	private JSONObject transactions(JSONObject p) {
		if (user(s(p, "userId")) == null) {
			return fail("用户不存在，请重新登录");
		}
		List<JSONObject> mine = newest(all(ledger, "userId", s(p, "userId")), "tradingtime");
		BigDecimal balance = BigDecimal.ZERO;
		for (JSONObject t : mine) {
			BigDecimal amount = new BigDecimal(t.getString("tradingamount"));
			balance = t.getIntValue("tradingtype") == 1 ? balance.add(amount) : balance.subtract(amount);
		}
		int from = Math.max(0, toInt(s(p, "page"), 0));
		int size = toInt(s(p, "pagesize"), 10) > 0 ? toInt(s(p, "pagesize"), 10) : 10;
		JSONObject r = ok("查询成功", pick(mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size())),
				"tradingid,tradingtime,tradingtypename,tradingamount,tradingtype"));
		r.put("avaliblebalance", balance.setScale(2, RoundingMode.HALF_UP).toPlainString());
		return r;
	}

	// services, appointments, appliances, version

	private JSONObject appoint(JSONObject e) {
		JSONObject model = find(seed.getJSONArray("appModels"), "id", s(e, "modelId"));
		if (model == null) {
			return fail("服务项目不存在");
		}
		if (user(s(e, "userId")) == null) {
			return fail("用户不存在，请重新登录");
		}
		if (s(e, "telephone").isEmpty()) {
			return fail("电话号码不能为空，请输入！");
		}
		if (s(e, "demand").isEmpty()) {
			return fail("需求不能为空，请输入！");
		}
		JSONObject a = new JSONObject();
		a.put("id", nextId());
		a.put("userId", s(e, "userId"));
		a.put("modelId", model.getString("id"));
		a.put("MODEL_NAME", model.getString("name"));
		a.put("TELEPHONE", s(e, "telephone"));
		a.put("DEMAND", s(e, "demand"));
		a.put("CREATE_TIME", now());
		a.put("code", s(e, "code"));
		appointments.add(a);
		return ok("预约成功");
	}

	/** add (id null) or update an appliance record from its multipart form; empty file parts keep the old picture. */
	private JSONObject saveAppliance(JSONObject p, Map<String, Upload> up, String id) {
		String userId = s(p, "userId");
		JSONObject a = id == null ? new JSONObject() : find(all(appliances, "userId", userId), "housekeeper_id", id);
		if (user(userId) == null) {
			return fail("用户不存在，请重新登录");
		}
		if (a == null) {
			return fail("家电不存在");
		}
		if (s(p, "hk_name").isEmpty()) {
			return fail("请输入家电名称");
		}
		Matcher date = Pattern.compile("^(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})\\D*$").matcher(s(p, "hk_time"));
		if (!s(p, "hk_time").isEmpty() && !date.matches()) {
			return fail("请选择正确的日期");
		}
		if (id == null && up.isEmpty()) {
			return fail("至少上传一张图片");
		}
		if (id == null) {
			a.put("housekeeper_id", nextId());
			a.put("userId", userId);
			appliances.add(a);
		}
		for (String k : "hk_name,hk_brand,hk_model,productNumber".split(",")) {
			a.put(k, s(p, k));
		}
		a.put("hk_time", s(p, "hk_time").isEmpty() ? "" : String.format("%s-%02d-%02d", date.group(1),
				Integer.parseInt(date.group(2)), Integer.parseInt(date.group(3))));
		for (int i = 1; i <= 3; i++) {
			Upload u = up.get("hk_image" + i);
			if (u != null) {
				files.remove(String.valueOf(a.getString("hk_image" + i)).replaceFirst("^files/", ""));
				String ext = u.filename.matches(".*\\.[A-Za-z]{3,4}$") ? u.filename.substring(u.filename.lastIndexOf('.')).toLowerCase() : ".jpg";
				a.put("hk_image" + i, store("hk" + a.getString("housekeeper_id") + "_" + i, ext, u.data));
			}
		}
		return ok("保存成功", pick(a, APPLIANCE_KEYS));
	}

	private JSONObject deleteAppliance(JSONObject p) {
		JSONObject a = find(all(appliances, "userId", s(p, "userId")), "housekeeper_id", s(p, "houseKeeper_Id"));
		if (a == null) {
			return fail("家电不存在");
		}
		appliances.remove(a);
		for (int i = 1; i <= 3; i++) {
			files.remove(String.valueOf(a.getString("hk_image" + i)).replaceFirst("^files/", ""));
		}
		return ok("删除成功", pick(a, "housekeeper_id"));
	}

	/** UpdateEntry is the whole reply: status 1 when the seed's current version is newer than the app's. */
	private JSONObject checkUpdate(String version) {
		JSONObject v = seed.getJSONObject("version");
		boolean newer = !version.isEmpty() && compareVersions(v.getString("curVersion"), version) > 0;
		JSONObject r = new JSONObject();
		r.put("status", newer ? 1 : 0);
		r.put("message", version.isEmpty() ? "无法获取当前版本号" : newer ? v.getString("message") : "当前已是最新版本");
		r.put("curVersion", v.getString("curVersion"));
		if (newer) {
			r.put("apkName", v.getString("apkName"));
			r.put("apkPath", "files/" + v.getString("apkName"));
		}
		return r;
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = toInt(i < x.length ? x[i].replaceAll("\\D", "") : "0", 0) - toInt(i < y.length ? y[i].replaceAll("\\D", "") : "0", 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	// door card pages

	/** A technician by door-card number, or the technician assigned to an order code. */
	private String certPage(String no, String base) {
		JSONArray techs = seed.getJSONArray("technicians");
		JSONObject t = find(techs, "mdoornumber", no);
		JSONObject order = find(orders, "ordercode", no);
		if (t == null && order != null) {
			t = find(techs, "mdoornumber", order.getString("mdoornumber"));
			if (t == null) {
				return page("查询结果", "<p>订单 " + esc(no) + " 尚未指派服务人员，请稍后再查。</p>", base);
			}
		}
		if (t == null) {
			return page("查询结果", "<p>未查询到门卡编号或订单号为 " + esc(no) + " 的证件信息。</p>", base);
		}
		int count = 0;
		double sum = 0;
		for (JSONObject e : all(evaluations, "mdoornumber", t.getString("mdoornumber"))) {
			sum += e.getDoubleValue("star");
			count++;
		}
		boolean valid = now().substring(0, 10).compareTo(t.getString("validTo")) <= 0;
		String[][] rows = {{"姓名", t.getString("mname")}, {"门卡编号", t.getString("mdoornumber")}, {"服务单位", t.getString("companyname")},
				{"服务项目", t.getString("skills")}, {"证件有效期至", t.getString("validTo")}, {"证件状态", valid ? "有效" : "已过期"},
				{"服务评分", count == 0 ? "暂无评价" : String.format("%.1f分（%d次评价）", sum / count, count)}};
		StringBuilder b = new StringBuilder("<p><img src=\"" + esc(String.valueOf(absolute(t.getString("mheadurl"), base))) + "\" width=\"96\" height=\"96\"/></p><table>");
		for (String[] r : rows) {
			b.append("<tr><th>").append(r[0]).append("</th><td>").append(esc(r[1])).append("</td></tr>");
		}
		return page("服务人员证件信息", b.append("</table>").toString(), base);
	}

	private static String page(String title, String body, String base) {
		return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"/><meta name=\"viewport\" content=\"width=device-width\"/><title>" + title
				+ "</title></head><body><h3>" + title + "</h3>" + body
				+ (base == null ? "" : "<p><a href=\"" + base + "website/appliances/jsp/appCheckCert.jsp\">重新查询</a></p>") + "</body></html>";
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ---------------------------------------------------------------- helpers

	private static JSONObject ok(String message) {
		JSONObject r = new JSONObject();
		r.put("status", 1);
		r.put("message", message);
		return r;
	}

	private static JSONObject ok(String message, Object data) {
		JSONObject r = ok(message);
		r.put("data", data);
		return r;
	}

	private static JSONObject fail(String message) {
		JSONObject r = new JSONObject();
		r.put("status", 0);
		r.put("message", message);
		r.put("data", new JSONArray());
		return r;
	}

	/** A parameter as trimmed text ("" when absent); numbers arrive as their text. */
	private static String s(JSONObject p, String key) {
		Object v = p.get(key);
		return v == null ? "" : v instanceof BigDecimal ? ((BigDecimal) v).stripTrailingZeros().toPlainString() : String.valueOf(v).trim();
	}

	/** A nested object sent either as an object or as a string holding JSON. */
	private static JSONObject obj(JSONObject p, String key) {
		Object v = p.get(key);
		if (v instanceof JSONObject) {
			return (JSONObject) v;
		}
		try {
			Object o = v == null ? null : JSON.parse(String.valueOf(v));
			return o instanceof JSONObject ? (JSONObject) o : new JSONObject();
		} catch (RuntimeException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static int toInt(String s, int fallback) {
		try {
			return (int) Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static List<JSONObject> list(JSONArray a) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; i < a.size(); i++) {
			l.add(a.getJSONObject(i));
		}
		return l;
	}

	private static List<JSONObject> all(Iterable<?> a, String key, String value) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (Object o : a) {
			if (value.equals(((JSONObject) o).getString(key))) {
				l.add((JSONObject) o);
			}
		}
		return l;
	}

	private static JSONObject find(Iterable<?> a, String key, String value) {
		List<JSONObject> l = all(a, key, value == null ? "" : value);
		return l.isEmpty() || value == null || value.isEmpty() ? null : l.get(0);
	}

	private JSONObject user(String id) {
		return find(users, "user_id", id);
	}

	/** Newest first by a "yyyy-MM-dd HH:mm:ss" key; later-stored first among equal times. */
	private static List<JSONObject> newest(List<JSONObject> l, String key) {
		Collections.reverse(l);
		l.sort((a, b) -> String.valueOf(b.getString(key)).compareTo(String.valueOf(a.getString(key))));
		return l;
	}

	private static JSONObject pick(JSONObject o, String keys) {
		JSONObject r = new JSONObject(true);
		for (String k : keys.split(",")) {
			if (o.get(k) != null) {
				r.put(k, o.get(k));
			}
		}
		return r;
	}

	private static JSONArray pick(List<JSONObject> l, String keys) {
		JSONArray a = new JSONArray();
		for (JSONObject o : l) {
			a.add(pick(o, keys));
		}
		return a;
	}

	private String nextId() {
		return String.valueOf(++seq);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String hash(String salt, String password) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
			StringBuilder b = new StringBuilder();
			for (byte x : d) {
				b.append(String.format("%02x", x));
			}
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Keeps an uploaded file under a new name; returns its relative URL. */
	private String store(String prefix, String ext, byte[] data) {
		String name = prefix + "_" + nextId() + ext;
		files.put(name, data);
		return "files/" + name;
	}

	/** A plain solid-colour PNG (48x48) for pictures the seed names but doesn't ship. */
	private static byte[] png(int rgb) {
		int size = 48;
		byte[] raw = new byte[size * (1 + size * 3)];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				int i = y * (1 + size * 3) + 1 + x * 3;
				raw[i] = (byte) (rgb >> 16);
				raw[i + 1] = (byte) (rgb >> 8);
				raw[i + 2] = (byte) rgb;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!deflater.finished()) {
			z.write(buf, 0, deflater.deflate(buf));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[] {8, 2, 0, 0, 0}).array());
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
		out.write(t, 0, 4);
		out.write(data, 0, data.length);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
	}

	/** The update package served for the current version: a small zip that says what it is. */
	private static byte[] apk(String version) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(b)) {
			zip.putNextEntry(new ZipEntry("README.txt"));
			zip.write(("update package " + version + " served by the backend replacement\n").getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		return b.toByteArray();
	}
}
