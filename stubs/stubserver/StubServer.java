// Stand-in of the app's backend API for tests and tries, written from the app's callers (http/HttpUtils, the beans); not the real server.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The app's backend, kept in memory: every call is /index.php?s=/Api/Controller/action[/key/value/],
 * parameters from the form (or multipart) body and from the key/value pairs of s; the reply is
 * {"status":1,"message":...} or {"status":0,"message":"..."}. Seed data from stubs/seed.json
 * (seed users listed there, password 123456), regions from the app's assets/area.txt.
 * Paths are relative to the project root (the working directory).
 */
public class StubServer {
	static final String KEYSTORE = "target/stub-keystore.p12", SEED = "stubs/seed.json",
			AREA = "src/main/assets/area.txt", OUTBOX = "target/sms-outbox.txt";
	static final long CODE_LIFE = 10 * 60 * 1000L;
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final SecureRandom RND = new SecureRandom();

	static boolean started;
	static HttpServer http;
	static HttpsServer https;

	public static void main(String[] args) throws Exception {
		start();
		if (http == null) {
			System.out.println("stub server: port 80 already taken, another server is running");
			return;
		}
		System.out.println("stub server: http://127.0.0.1:80" + (https != null ? " and https://127.0.0.1:443" : "") + " (Ctrl-C stops it)");
		new CountDownLatch(1).await();
	}

	/** Starts the servers once, on daemon threads; returns quietly if the ports are already taken. */
	public static synchronized void start() {
		if (started)
			return;
		started = true;
		final Throwable[] err = new Throwable[1];
		// threads inherit the daemon flag, so the servers' dispatchers made here are daemons
		Thread t = new Thread(() -> {
			try {
				boot();
			} catch (Throwable e) {
				err[0] = e;
			}
		}, "stub-server-start");
		t.setDaemon(true);
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (err[0] != null)
			throw new IllegalStateException("stub server did not start", err[0]);
	}

	static void boot() throws Exception {
		HttpServer h;
		try {
			// Listens only on the loopback address, port 80 here and 443 below, not on a public
			// host. If the port is taken, boot returns before load(), so no seed data is read and
			// http stays null.
			h = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		} catch (BindException e) {
			return;
		}
		load();
		h.createContext("/", StubServer::serve);
		h.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread th = new Thread(r, "stub-server");
			th.setDaemon(true);
			return th;
		}));
		h.start();
		http = h;
		if (!new File(KEYSTORE).exists()) {
			System.err.println("stub server: " + KEYSTORE + " missing, https not served");
			return;
		}
		HttpsServer s;
		try {
			s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		} catch (BindException e) {
			return;
		}
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(KEYSTORE)) {
			ks.load(in, "stubpass".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "stubpass".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		s.setHttpsConfigurator(new HttpsConfigurator(ssl));
		s.createContext("/", StubServer::serve);
		s.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread th = new Thread(r, "stub-server-https");
			th.setDaemon(true);
			return th;
		}));
		s.start();
		https = s;
	}

	// ---------------------------------------------------------------- state

	static class User {
		int id, points, province_id, city_id;
		String login_name, password, display_name, sex = "", headimg = "", invite_code, hx_uid, hx_password,
				create_time, login_addr = "", last_access_time = "", signed_day = "";
		Double lat, lng;
		boolean fillout_resume;
		Resume resume;
	}

	static class Resume {
		int id, education, working_age, salary, favor_province, favor_city;
		String display_name = "", sex = "", birthday = "", favor_job_type = "", qq = "", create_time = "", last_modify_time = "";
	}

	static class Code {
		String code;
		long expires;
	}

	static class Mark { // bookmark or application of a recruitment
		int user, wanted;
		String time;
	}

	static class Link { // friend request
		int from, to;
		String status, apply_time, confirm_time = "";
	}

	static class PointLog {
		int id, user, points;
		String reason, description, time, addr, lext1 = "";
	}

	static class Order {
		int id, user, product, province_id, city_id, area_id;
		String cost, post_code, address, receiver_name, mobile, addr, time;
	}

	static class Msg {
		int id, user;
		String title, content, time, readed = "N";
	}

	static JsonObject seed;
	static List<JsonObject> regions = new ArrayList<>();
	static Map<Integer, JsonObject> regionByCode = new HashMap<>();
	static List<User> users = new ArrayList<>();
	static Map<String, Integer> sessions = new HashMap<>();
	static Map<String, Code> codes = new HashMap<>();
	static List<Mark> bookmarks = new ArrayList<>(), applies = new ArrayList<>();
	static List<Link> links = new ArrayList<>();
	static Set<String> friendOf = new HashSet<>(); // "a>b": b is in a's friend list
	static Map<String, Integer> invitations = new HashMap<>(); // mobile -> inviter
	static List<PointLog> pointLogs = new ArrayList<>();
	static List<Order> orders = new ArrayList<>();
	static List<Msg> messages = new ArrayList<>();
	static Set<String> houseApplies = new HashSet<>();
	static Map<String, byte[]> images = new HashMap<>();
	static Map<Integer, JsonObject> companies = new LinkedHashMap<>(), recruitments = new LinkedHashMap<>(),
			products = new LinkedHashMap<>(), houses = new LinkedHashMap<>();
	static int nextId = 1000;

	static void load() throws IOException {
		if (new File(AREA).exists()) {
			JsonObject area = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(AREA)), StandardCharsets.UTF_8)).getAsJsonObject();
			for (JsonElement e : area.getAsJsonArray("message")) {
				regions.add(e.getAsJsonObject());
				regionByCode.put(num(e.getAsJsonObject(), "code"), e.getAsJsonObject());
			}
		} else
			System.err.println("stub server: " + AREA + " missing, no regions");
		seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8)).getAsJsonObject();
		for (JsonElement e : seed.getAsJsonArray("companies"))
			companies.put(num(e.getAsJsonObject(), "company_id"), e.getAsJsonObject());
		for (JsonElement e : seed.getAsJsonArray("recruitments"))
			recruitments.put(num(e.getAsJsonObject(), "wanted_id"), e.getAsJsonObject());
		for (JsonElement e : seed.getAsJsonArray("products"))
			products.put(num(e.getAsJsonObject(), "product_id"), e.getAsJsonObject());
		for (JsonElement e : seed.getAsJsonArray("houses"))
			houses.put(num(e.getAsJsonObject(), "house_id"), e.getAsJsonObject());
		String now = now();
		for (JsonElement e : seed.getAsJsonArray("users")) {
			JsonObject o = e.getAsJsonObject();
			User u = newUser(str(o, "login_name"), str(o, "password"), "");
			u.display_name = str(o, "display_name");
			u.sex = str(o, "sex");
			u.headimg = str(o, "headimg");
			u.points = num(o, "points");
			u.city_id = num(o, "city_id");
			u.province_id = parent(u.city_id);
			u.lat = o.get("lat").getAsDouble();
			u.lng = o.get("lng").getAsDouble();
			if (o.has("resume")) {
				JsonObject r = o.getAsJsonObject("resume");
				u.resume = new Resume();
				u.resume.id = ++nextId;
				u.resume.display_name = str(r, "display_name");
				u.resume.sex = str(r, "sex");
				u.resume.birthday = str(r, "birthday");
				u.resume.education = num(r, "education");
				u.resume.working_age = num(r, "working_age");
				u.resume.favor_job_type = str(r, "favor_job_type");
				u.resume.salary = num(r, "salary");
				u.resume.favor_province = num(r, "favor_province");
				u.resume.favor_city = num(r, "favor_city");
				u.resume.qq = str(r, "qq");
				u.resume.create_time = u.resume.last_modify_time = now;
				u.fillout_resume = true;
			}
			message(u, "欢迎加入", "欢迎使用约工！完善简历、每日签到都可以赚约币。");
		}
		for (JsonElement e : seed.getAsJsonArray("friends")) {
			JsonObject o = e.getAsJsonObject();
			Link l = new Link();
			l.from = byLogin(str(o, "from")).id;
			l.to = byLogin(str(o, "to")).id;
			l.status = str(o, "status");
			l.apply_time = now;
			if (l.status.equals("confirmed")) {
				l.confirm_time = now;
				friendOf.add(l.from + ">" + l.to);
				friendOf.add(l.to + ">" + l.from);
			}
			links.add(l);
		}
		// placeholder pictures for every image path the seed names
		List<String> paths = new ArrayList<>();
		for (JsonObject o : products.values())
			paths.add(str(o, "image"));
		for (JsonObject o : companies.values())
			paths.add(str(o, "logo"));
		for (JsonElement e : seed.getAsJsonObject("lodging").getAsJsonArray("top_images"))
			paths.add(e.getAsString());
		for (User u : users)
			paths.add(u.headimg);
		for (String p : paths)
			if (!p.isEmpty())
				images.put(p, placeholder(p));
	}

	/**
	 * Seeded image paths are served as generated pictures rather than real ones: each is a 96x96
	 * PNG in a single colour, with a 4-pixel dark border. The colour comes from the path's hash,
	 * OR-ed with 0x404040 and masked with 0xbfbfbf, so different paths usually get different,
	 * never fully black colours.
	 */
	static byte[] placeholder(String path) throws IOException {
		int rgb = 0x404040 | (path.hashCode() & 0xbfbfbf);
		BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 96; y++)
			for (int x = 0; x < 96; x++)
				img.setRGB(x, y, x < 4 || y < 4 || x > 91 || y > 91 ? 0x202020 : rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	static User newUser(String mobile, String password, String addr) {
		User u = new User();
		u.id = users.isEmpty() ? 1 : users.get(users.size() - 1).id + 1;
		u.login_name = mobile;
		u.password = password;
		u.display_name = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
		u.hx_uid = "yg" + u.id;
		u.hx_password = token(8);
		u.create_time = now();
		u.login_addr = addr;
		String c;
		do
			c = token(6).toUpperCase();
		while (byInvite(c) != null);
		u.invite_code = c;
		users.add(u);
		return u;
	}

	// ---------------------------------------------------------------- http

	static class Fail extends RuntimeException {
		Fail(String m) {
			super(m);
		}
	}

	static class Req {
		Map<String, String> p = new HashMap<>();
		Map<String, byte[]> files = new HashMap<>();
		Map<String, String> fileNames = new HashMap<>();
		String addr;

		String get(String k) {
			String v = p.get(k);
			return v == null ? "" : v.trim();
		}
	}

	static synchronized void serve(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getRawPath();
			String query = ex.getRequestURI().getRawQuery();
			if (path.equals("/index.php") || (path.equals("/") && query != null)) {
				byte[] body = ex.getRequestBody().readAllBytes();
				Object reply;
				try {
					reply = api(ex, query, body);
				} catch (Fail f) {
					reply = reply(0, f.getMessage());
				}
				send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
			} else if (ex.getRequestMethod().equals("GET") && images.containsKey(path)) {
				String type = path.endsWith(".png") ? "image/png" : path.endsWith(".gif") ? "image/gif" : "image/jpeg";
				send(ex, 200, type, images.get(path));
			} else
				send(ex, 404, "text/plain", "not found".getBytes());
		} catch (Throwable e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (IOException ignored) {
			}
		} finally {
			ex.close();
		}
	}

	static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(b);
		}
	}

	static Map<String, Object> reply(int status, Object message) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("status", status);
		m.put("message", message);
		return m;
	}

	static Object api(HttpExchange ex, String query, byte[] body) throws IOException {
		Req q = new Req();
		// Because the server listens only on loopback, this is always a local address. Every
		// login_addr, remote_addr and point-log addr the stub records is that address, not the
		// client device's own.
		q.addr = ex.getRemoteAddress().getAddress().getHostAddress();
		String s = "";
		for (String kv : query == null ? new String[0] : query.split("&")) {
			int i = kv.indexOf('=');
			String k = dec(i < 0 ? kv : kv.substring(0, i)), v = i < 0 ? "" : dec(kv.substring(i + 1));
			if (k.equals("s"))
				s = v;
			else
				q.p.put(k, v);
		}
		// s = /Api/Controller/action[/key/value...]; stray spaces around the parts are dropped
		List<String> seg = new ArrayList<>();
		for (String x : s.split("/"))
			if (!x.trim().isEmpty())
				seg.add(x.trim());
		for (int i = 3; i + 1 < seg.size(); i += 2)
			q.p.put(seg.get(i), seg.get(i + 1));
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/form-data"))
			multipart(body, type, q);
		else if (body.length > 0 && (type == null || type.toLowerCase().startsWith("application/x-www-form-urlencoded")))
			for (String kv : new String(body, StandardCharsets.UTF_8).split("&")) {
				int i = kv.indexOf('=');
				if (kv.isEmpty())
					continue;
				q.p.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
			}
		if (seg.size() < 3 || !seg.get(0).equals("Api"))
			throw new Fail("接口不存在");
		return call(seg.get(1) + "/" + seg.get(2), q);
	}

	static String dec(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	static void multipart(byte[] body, String type, Req q) {
		String b = type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim();
		if (b.startsWith("\""))
			b = b.substring(1, b.length() - 1);
		byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
				break;
			int next = indexOf(body, delim, start);
			if (next < 0)
				break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0 || headEnd > next)
				break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int from = headEnd + 4, to = next - 2; // the CRLF before the next delimiter
			byte[] content = java.util.Arrays.copyOfRange(body, from, Math.max(from, to));
			String name = attr(head, "name"), file = attr(head, "filename");
			if (name != null) {
				if (file != null) {
					q.files.put(name, content);
					q.fileNames.put(name, file);
				} else
					q.p.put(name, new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	static String attr(String head, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"", java.util.regex.Pattern.CASE_INSENSITIVE).matcher(head);
		return m.find() ? m.group(1) : null;
	}

	static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++)
				if (a[i + j] != b[j])
					continue outer;
			return i;
		}
		return -1;
	}

	// ---------------------------------------------------------------- calls

	static Object call(String call, Req q) {
		switch (call) {
		// ---- register, login, verification codes
		case "Register/getRegisterCode": {
			String mobile = mobile(q);
			if (byLogin(mobile) != null)
				throw new Fail("该手机号已注册");
			sendCode("register", mobile);
			return reply(1, "验证码已发送，请注意查收");
		}
		case "Profile/getModifyMobileVerifyToken": {
			String mobile = mobile(q);
			if (byLogin(mobile) != null)
				throw new Fail("该手机号已注册");
			sendCode("modify", mobile);
			return reply(1, "验证码已发送，请注意查收");
		}
		case "Profile/getResetPasswordVerifyToken": {
			String mobile = mobile(q);
			if (byLogin(mobile) == null)
				throw new Fail("该手机号未注册");
			sendCode("reset", mobile);
			return reply(1, "验证码已发送，请注意查收");
		}
		case "Register/register": {
			String mobile = q.get("login_name"), token = q.get("verify_token"), pw = q.get("password"), invite = q.get("invite_code");
			if (mobile.isEmpty())
				throw new Fail("手机号不能为空");
			if (token.isEmpty())
				throw new Fail("验证码不能为空");
			if (pw.isEmpty())
				throw new Fail("密码不能为空");
			if (byLogin(mobile) != null)
				throw new Fail("该手机号已注册");
			checkCode("register", mobile, token);
			User inviter = null;
			if (!invite.isEmpty() && (inviter = byInvite(invite.toUpperCase())) == null)
				throw new Fail("邀请码不正确");
			if (inviter == null && invitations.containsKey(mobile))
				inviter = byId(invitations.get(mobile));
			codes.remove("register:" + mobile);
			User u = newUser(mobile, pw, q.addr);
			credit(u, "REGISTER", "注册奖励", q.addr, "");
			message(u, "欢迎加入", "恭喜您注册成功，获得" + reward("REGISTER") + "约币！完善简历、每日签到都可以赚约币。");
			if (inviter != null) {
				credit(inviter, "INVITE_OTHER_DIRECT", "推荐好友注册奖励", q.addr, mobile);
				message(inviter, "推荐成功", "您推荐的好友" + mobile + "已注册，获得" + reward("INVITE_OTHER_DIRECT") + "约币。");
			}
			invitations.remove(mobile);
			String sid = login(u, q.addr);
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("user_id", "" + u.id);
			m.put("session_id", sid);
			m.put("expire_time", expire());
			m.put("last_access_time", u.last_access_time);
			m.put("hx_uid", u.hx_uid);
			m.put("hx_password", u.hx_password);
			m.put("login_addr", u.login_addr);
			m.put("points", "" + u.points);
			return reply(1, m);
		}
		case "Login/login": {
			String name = q.get("login_name"), pw = q.get("password");
			if (name.isEmpty() || pw.isEmpty())
				throw new Fail("用户名和密码不能为空");
			User u = byLogin(name);
			if (u == null || !u.password.equals(pw))
				throw new Fail("用户名或密码错误");
			String sid = login(u, q.addr);
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("hx_password", u.hx_password);
			m.put("display_name", u.display_name);
			m.put("city_id", u.city_id == 0 ? "" : "" + u.city_id);
			m.put("login_addr", u.login_addr);
			m.put("points", "" + u.points);
			m.put("create_time", u.create_time);
			m.put("hx_uid", u.hx_uid);
			m.put("session_id", sid);
			m.put("headimg", u.headimg);
			m.put("expire_time", expire());
			m.put("user_id", "" + u.id);
			m.put("last_access_time", u.last_access_time);
			m.put("province_id", u.province_id == 0 ? "" : "" + u.province_id);
			m.put("fillout_resume", u.fillout_resume);
			m.put("invite_code", u.invite_code);
			return reply(1, m);
		}
		case "Profile/resetPassword": {
			String mobile = q.get("login_name"), token = q.get("verify_token"), pw = q.get("password");
			if (mobile.isEmpty())
				throw new Fail("手机号不能为空");
			if (token.isEmpty())
				throw new Fail("验证码不能为空");
			if (pw.isEmpty())
				throw new Fail("密码不能为空");
			User u = byLogin(mobile);
			if (u == null)
				throw new Fail("该手机号未注册");
			checkCode("reset", mobile, token);
			codes.remove("reset:" + mobile);
			u.password = pw;
			return reply(1, "密码重置成功");
		}
		// ---- profile
		case "Profile/modifyPassword": {
			User u = me(q);
			String old = q.get("old_password"), pw = q.get("new_password");
			if (old.isEmpty() || pw.isEmpty())
				throw new Fail("密码不能为空");
			if (!u.password.equals(old))
				throw new Fail("原密码错误");
			u.password = pw;
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("new_passwoed", "");
			m.put("old_password", "");
			m.put("session_id", q.get("session_id"));
			return reply(1, m);
		}
		case "Profile/modifyName": {
			User u = me(q);
			String name = q.get("display_name");
			if (name.isEmpty())
				throw new Fail("姓名不能为空");
			u.display_name = name;
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("session_id", q.get("session_id"));
			m.put("display_name", name);
			return reply(1, m);
		}
		case "Profile/modifyLoginName": {
			User u = me(q);
			String mobile = q.get("login_name"), token = q.get("verify_token"), pw = q.get("password");
			if (mobile.isEmpty())
				throw new Fail("手机号不能为空");
			if (token.isEmpty())
				throw new Fail("验证码不能为空");
			if (!u.password.equals(pw))
				throw new Fail("密码错误");
			if (byLogin(mobile) != null)
				throw new Fail("该手机号已注册");
			checkCode("modify", mobile, token);
			codes.remove("modify:" + mobile);
			u.login_name = mobile;
			return reply(1, "手机号修改成功");
		}
		case "Profile/refresh": {
			User u = me(q);
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("fillout_resume", u.fillout_resume);
			m.put("display_name", u.display_name);
			m.put("have_singed", u.signed_day.equals(LocalDate.now().toString()));
			m.put("user_id", "" + u.id);
			m.put("hx_uid", u.hx_uid);
			m.put("hx_password", u.hx_password);
			m.put("headimg", u.headimg);
			m.put("invite_code", u.invite_code);
			m.put("points", "" + u.points);
			return reply(1, m);
		}
		case "Profile/signin": {
			User u = me(q);
			String today = LocalDate.now().toString();
			if (u.signed_day.equals(today))
				throw new Fail("今天已经签到过了");
			u.signed_day = today;
			position(u, q);
			credit(u, "SIGN_IN", "每日签到", q.addr, "");
			return reply(1, "签到成功，获得" + reward("SIGN_IN") + "约币");
		}
		case "Profile/setHeadImg": {
			User u = me(q);
			byte[] img = q.files.get("headimg");
			if (img == null || img.length == 0)
				throw new Fail("请选择头像图片");
			String fn = q.fileNames.get("headimg").toLowerCase();
			String ext = fn.endsWith(".png") ? ".png" : fn.endsWith(".gif") ? ".gif" : ".jpg";
			// An uploaded head picture is kept only in the in-memory images map, where serve()
			// finds it under the returned path. It is gone once the process ends.
			String path = "/uploads/head/" + u.id + "_" + System.currentTimeMillis() + ext;
			images.put(path, img);
			u.headimg = path;
			return reply(1, path);
		}
		// ---- resume
		case "Resume/read": {
			User u = me(q);
			Resume r = u.resume != null ? u.resume : new Resume();
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("resume_id", u.resume != null ? "" + r.id : "");
			m.put("user_id", "" + u.id);
			m.put("education", r.education);
			m.put("favor_province", r.favor_province);
			m.put("working_age", r.working_age);
			m.put("create_time", r.create_time);
			m.put("favor_job_type", r.favor_job_type);
			m.put("qq", r.qq);
			m.put("birthday", r.birthday);
			m.put("display_name", r.display_name);
			m.put("salary", r.salary);
			m.put("last_modify_time", r.last_modify_time);
			m.put("sex", r.sex);
			m.put("favor_city", r.favor_city);
			return reply(1, m);
		}
		case "Resume/saveResume": {
			User u = me(q);
			if (q.get("display_name").isEmpty())
				throw new Fail("姓名不能为空");
			boolean first = u.resume == null;
			Resume r = first ? new Resume() : u.resume;
			if (first) {
				r.id = ++nextId;
				r.create_time = now();
			}
			r.display_name = q.get("display_name");
			r.sex = q.get("sex");
			r.birthday = q.get("birthday").equals("null") ? "" : q.get("birthday");
			r.education = toInt(q.get("education"));
			r.working_age = toInt(q.get("working_age"));
			r.favor_job_type = q.get("favor_job_type");
			r.salary = toInt(q.get("salary"));
			r.favor_province = toInt(q.get("favor_province"));
			r.favor_city = toInt(q.get("favor_city"));
			r.qq = q.get("qq");
			r.last_modify_time = now();
			u.resume = r;
			// the resume's sex and home city are the user's (fellow townsmen are searched by it)
			if (!r.sex.isEmpty())
				u.sex = r.sex;
			if (r.favor_city != 0) {
				u.city_id = r.favor_city;
				u.province_id = r.favor_province != 0 ? r.favor_province : parent(r.favor_city);
			}
			if (!u.fillout_resume) {
				u.fillout_resume = true;
				credit(u, "FILLOUT_PROFILE", "完善简历奖励", q.addr, "");
			}
			return reply(1, "简历保存成功");
		}
		// ---- recruitments
		case "Recruitment/fetch": {
			User u = session(q);
			String city = q.get("city_id"), salary = q.get("salary"), type = q.get("job_type"), key = q.get("keyword");
			int resumeCity = 0;
			if (q.get("query_with_resume").equals("1")) {
				if (u == null)
					throw new Fail("请先登录");
				if (u.resume == null)
					throw new Fail("请先完善简历");
				type = u.resume.favor_job_type;
				salary = u.resume.salary == 0 ? "" : "" + u.resume.salary;
				resumeCity = u.resume.favor_city;
			}
			List<Object> rows = new ArrayList<>();
			for (JsonObject r : newest(recruitments.values())) {
				int area = num(r, "area_id"), c = parent(area), p = parent(c), pay = num(r, "salary");
				if (!city.isEmpty() && !city.equals("0") && toInt(city) != c && toInt(city) != p)
					continue;
				if (resumeCity != 0 && resumeCity != c && resumeCity != p)
					continue;
				if (!type.isEmpty() && !type.equals(str(r, "job_type")))
					continue;
				if (salary.equals("1") && pay >= 3000 || salary.equals("2") && (pay < 3000 || pay > 5000) || salary.equals("3") && pay <= 5000)
					continue;
				if (!key.isEmpty() && !str(r, "title").contains(key) && !str(companies.get(num(r, "company_id")), "company_name").contains(key))
					continue;
				rows.add(jobRow(r, u));
			}
			return reply(1, page(rows, q.get("page"), q.get("per_page")));
		}
		case "Recruitment/fetchOne": {
			User u = session(q);
			JsonObject r = job(q);
			r.addProperty("visit_times", num(r, "visit_times") + 1);
			JsonObject co = companies.get(num(r, "company_id"));
			int area = num(r, "area_id"), city = parent(area), prov = parent(city);
			Map<String, Object> rec = new LinkedHashMap<>();
			rec.put("job_type_description", seed.getAsJsonObject("job_types").get(str(r, "job_type")).getAsString());
			rec.put("age", str(r, "age"));
			rec.put("salary_description", num(r, "salary") + "元/月");
			rec.put("city", regionName(city));
			rec.put("audited", "1");
			rec.put("mobile", str(co, "mobile"));
			rec.put("education_description", seed.getAsJsonObject("educations").get(str(r, "education")).getAsString());
			rec.put("wanted_id", num(r, "wanted_id"));
			rec.put("company_name", str(co, "company_name"));
			rec.put("job_type", str(r, "job_type"));
			rec.put("remote_addr", "");
			rec.put("salary", num(r, "salary"));
			rec.put("working_age_description", str(r, "working_age"));
			rec.put("province", regionName(prov));
			rec.put("province_id", prov);
			rec.put("city_id", city);
			List<String> walf = new ArrayList<>(), names = new ArrayList<>();
			for (JsonElement w : r.getAsJsonArray("walfare")) {
				walf.add(w.getAsString());
				names.add(seed.getAsJsonObject("welfare_types").get(w.getAsString()).getAsString());
			}
			rec.put("walfare", walf);
			rec.put("extra_requirements", str(r, "extra_requirements"));
			rec.put("create_time", str(r, "create_time"));
			rec.put("company_id", num(r, "company_id"));
			rec.put("education", str(r, "education"));
			rec.put("visit_times", "" + num(r, "visit_times"));
			rec.put("title", str(r, "title"));
			rec.put("working_age", str(r, "working_age"));
			rec.put("address", str(co, "address"));
			rec.put("has_bookmarked", "" + (u != null && find(bookmarks, u.id, num(r, "wanted_id")) != null));
			rec.put("has_applied", "" + (u != null && find(applies, u.id, num(r, "wanted_id")) != null));
			rec.put("area", regionName(area));
			rec.put("walfare_descriptions", names);
			rec.put("apply_times", "" + num(r, "apply_times"));
			rec.put("area_id", area);
			int coArea = num(co, "area_id"), coCity = parent(coArea);
			Map<String, Object> c = new LinkedHashMap<>();
			c.put("city_id", "" + coCity);
			c.put("salt", "");
			c.put("company_name", str(co, "company_name"));
			c.put("mobile", str(co, "mobile"));
			c.put("create_time", "2024-01-01 00:00:00");
			c.put("company_id", num(co, "company_id"));
			c.put("last_access_time", "");
			c.put("logo", str(co, "logo"));
			c.put("province_id", "" + parent(coCity));
			c.put("area_id", "" + coArea);
			c.put("last_remote_addr", "");
			c.put("login_name", "");
			c.put("address", str(co, "address"));
			c.put("description", str(co, "description"));
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("company", c);
			m.put("recruiment", rec);
			return reply(1, m);
		}
		case "Recruitment/bookmark": {
			User u = me(q);
			int id = num(job(q), "wanted_id");
			if (find(bookmarks, u.id, id) != null)
				throw new Fail("已经收藏过该职位");
			bookmarks.add(mark(u.id, id));
			return reply(1, "收藏成功");
		}
		case "Recruitment/deleteBookmark": {
			User u = me(q);
			Mark m = find(bookmarks, u.id, num(job(q), "wanted_id"));
			if (m == null)
				throw new Fail("没有收藏该职位");
			bookmarks.remove(m);
			return reply(1, "已取消收藏");
		}
		case "Recruitment/apply": {
			User u = me(q);
			JsonObject r = job(q);
			int id = num(r, "wanted_id");
			if (find(applies, u.id, id) != null)
				throw new Fail("您已经申请过该职位");
			applies.add(mark(u.id, id));
			r.addProperty("apply_times", num(r, "apply_times") + 1);
			return reply(1, "申请成功");
		}
		case "Recruitment/myBookmark":
		case "Recruitment/myApply": {
			User u = me(q);
			List<Mark> marks = call.endsWith("myApply") ? applies : bookmarks;
			List<Object> rows = new ArrayList<>();
			for (int i = marks.size() - 1; i >= 0; i--)
				if (marks.get(i).user == u.id)
					rows.add(jobRow(recruitments.get(marks.get(i).wanted), u));
			return reply(1, page(rows, q.get("page_id"), q.get("per_page")));
		}
		// ---- friends
		case "Friend/searchByCity": {
			User u = session(q);
			Double lat = toDouble(q.get("lat")), lng = toDouble(q.get("lng"));
			if (u != null)
				position(u, q);
			int city = toInt(q.get("city"));
			List<Object> rows = new ArrayList<>();
			for (User o : users) {
				if (u != null && o.id == u.id)
					continue;
				if (city != 0 && o.city_id != city && o.province_id != city)
					continue;
				Map<String, Object> m = homeRow(o, u == null ? "" : statusTowards(u, o));
				m.put("distance", lat == null || lng == null || o.lat == null ? "" : distance(lat, lng, o.lat, o.lng));
				rows.add(m);
			}
			return reply(1, page(rows, q.get("page"), q.get("per_page")));
		}
		case "Friend/listMyFriends": {
			User u = me(q);
			List<Object> rows = new ArrayList<>();
			for (User o : users)
				if (friendOf.contains(u.id + ">" + o.id)) {
					Link l = link(u.id, o.id);
					Map<String, Object> m = userRow(o, "confirmed");
					m.put("friend_apply_time", l == null ? "" : l.apply_time);
					m.put("friend_confirm_time", l == null ? "" : l.confirm_time);
					rows.add(m);
				}
			return reply(1, page(rows, q.get("page_id"), q.get("per_page")));
		}
		case "Friend/listFriendsWaitingMeConfirm": {
			User u = me(q);
			List<Object> rows = new ArrayList<>();
			for (int i = links.size() - 1; i >= 0; i--)
				if (links.get(i).to == u.id) {
					Map<String, Object> m = homeRow(byId(links.get(i).from), links.get(i).status);
					m.put("distance", "");
					rows.add(m);
				}
			return reply(1, page(rows, q.get("page_id"), q.get("per_page")));
		}
		case "Profile/applyFriend": {
			User u = me(q), o = other(q, u);
			if (friendOf.contains(u.id + ">" + o.id))
				throw new Fail("你们已经是好友了");
			Link l = link(u.id, o.id);
			if (l != null && l.status.equals("waiting_confirm"))
				throw new Fail(l.from == u.id ? "已经发送过好友申请，请等待对方确认" : "对方已向您发出好友申请，请在好友申请中确认");
			links.remove(l);
			l = new Link();
			l.from = u.id;
			l.to = o.id;
			l.status = "waiting_confirm";
			l.apply_time = now();
			links.add(l);
			return reply(1, "好友申请已发送");
		}
		case "Profile/setFriendApplyStatus": {
			User u = me(q), o = other(q, u);
			String st = q.get("status");
			if (!st.equals("confirmed") && !st.equals("declined"))
				throw new Fail("状态不正确");
			Link l = link(o.id, u.id);
			if (l == null || l.to != u.id)
				throw new Fail("没有该好友申请");
			if (!l.status.equals("waiting_confirm"))
				throw new Fail("该申请已经处理过了");
			l.status = st;
			l.confirm_time = now();
			if (st.equals("confirmed")) {
				friendOf.add(u.id + ">" + o.id);
				friendOf.add(o.id + ">" + u.id);
			}
			return reply(1, st.equals("confirmed") ? "已同意好友申请" : "已拒绝好友申请");
		}
		case "Profile/deleteFriend": {
			User u = me(q), o = other(q, u);
			if (!friendOf.remove(u.id + ">" + o.id))
				throw new Fail("对方不是您的好友");
			if (q.get("also_remove_me").equals("true") || q.get("also_remove_me").equals("1"))
				friendOf.remove(o.id + ">" + u.id);
			return reply(1, "已删除好友");
		}
		case "Friend/invite": {
			User u = me(q);
			String mobile = mobile(q);
			if (byLogin(mobile) != null)
				throw new Fail("该手机号已注册");
			// No invitation is sent to the number, although the reply says one was. The stub only
			// remembers mobile -> inviter, so that a later Register/register from that number
			// credits the inviter even without an invite code.
			invitations.put(mobile, u.id);
			return reply(1, "邀请已发送");
		}
		// ---- points, gifts, orders
		case "Point/findMyPointGenerateLog": {
			User u = me(q);
			List<Object> rows = new ArrayList<>();
			for (int i = pointLogs.size() - 1; i >= 0; i--) {
				PointLog l = pointLogs.get(i);
				if (l.user != u.id)
					continue;
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("log_id", l.id);
				m.put("user_id", "" + l.user);
				m.put("points", "" + l.points);
				m.put("reason", l.reason);
				m.put("create_time", l.time);
				m.put("remote_addr", l.addr);
				m.put("reason_description", l.description);
				m.put("lext1", l.lext1);
				rows.add(m);
			}
			return reply(1, page(rows, q.get("page"), q.get("per_page")));
		}
		case "Product/loadAll": {
			List<Object> rows = new ArrayList<>();
			for (JsonObject p : products.values()) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("image", str(p, "image"));
				m.put("selling", "1");
				m.put("points", "" + num(p, "points"));
				m.put("remote_addr", "");
				m.put("product_name", str(p, "product_name"));
				m.put("create_time", str(p, "create_time"));
				m.put("product_id", "" + num(p, "product_id"));
				rows.add(m);
			}
			return reply(1, rows);
		}
		case "SystemMeta/getSelfServiceAddress":
			return reply(1, Collections.singletonMap("address", str(seed, "pickup_address")));
		case "Order/doExchange": {
			User u = me(q);
			JsonObject p = products.get(toInt(q.get("product_id")));
			if (p == null)
				throw new Fail("礼品不存在");
			int cost = num(p, "points");
			if (u.points < cost)
				throw new Fail("约币不足，无法兑换");
			Order o = new Order();
			o.id = ++nextId;
			o.user = u.id;
			o.product = num(p, "product_id");
			o.cost = "" + cost;
			o.province_id = toInt(q.get("province_id"));
			o.city_id = toInt(q.get("city_id"));
			o.area_id = toInt(q.get("area_id"));
			o.post_code = q.get("post_code");
			boolean self = q.get("address").isEmpty() && o.province_id == 0;
			o.address = self ? "自提：" + str(seed, "pickup_address") : q.get("address");
			o.receiver_name = q.get("receiver_name");
			o.mobile = q.get("mobile");
			o.addr = q.addr;
			o.time = now();
			orders.add(o);
			u.points -= cost;
			message(u, "兑换成功", "您已用" + cost + "约币兑换“" + str(p, "product_name") + "”，"
					+ (self ? "请到自提点领取：" + str(seed, "pickup_address") : "礼品将寄往：" + o.address) + "。");
			return reply(1, "兑换成功");
		}
		case "Order/findMyOrders": {
			User u = me(q);
			List<Object> rows = new ArrayList<>();
			for (int i = orders.size() - 1; i >= 0; i--) {
				Order o = orders.get(i);
				if (o.user != u.id)
					continue;
				JsonObject p = products.get(o.product);
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("product_name", str(p, "product_name"));
				m.put("image", str(p, "image"));
				// Shipment fields are always empty, since nothing in the stub ever ships an order.
				m.put("shipment_order", "");
				m.put("shipment_company", "");
				m.put("cost_points", o.cost);
				m.put("create_time", o.time);
				m.put("order_id", o.id);
				m.put("product_id", o.product);
				m.put("receiver_name", o.receiver_name);
				m.put("province_id", o.province_id);
				m.put("city_id", o.city_id);
				m.put("address", o.address);
				m.put("mobile", o.mobile);
				m.put("post_code", o.post_code);
				m.put("remote_addr", o.addr);
				m.put("user_id", o.user);
				rows.add(m);
			}
			return reply(1, page(rows, q.get("page"), q.get("per_page")));
		}
		// ---- messages
		case "Message/fetchPage": {
			User u = me(q);
			List<Object> rows = new ArrayList<>();
			for (int i = messages.size() - 1; i >= 0; i--)
				if (messages.get(i).user == u.id)
					rows.add(msgRow(messages.get(i)));
			return reply(1, page(rows, q.get("page_id"), q.get("per_page")));
		}
		case "Message/fetchOne": {
			Msg m = myMessage(q);
			m.readed = "Y";
			return reply(1, msgRow(m));
		}
		case "Message/deleteOne":
			messages.remove(myMessage(q));
			return reply(1, "删除成功");
		// ---- texts and settings
		case "SystemMeta/about":
			return reply(1, Collections.singletonMap("about", str(seed, "about")));
		case "SystemMeta/contact": {
			JsonObject c = seed.getAsJsonObject("contact");
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("about", str(seed, "about"));
			m.put("phone", str(c, "phone"));
			m.put("mobile", str(c, "mobile"));
			m.put("description", str(c, "description"));
			return reply(1, m);
		}
		case "SystemMeta/getRewardSetting":
			return reply(1, seed.getAsJsonObject("reward"));
		case "SystemMeta/getRegisterProtocol":
			return reply(1, Collections.singletonMap("register_protocol", str(seed, "register_protocol")));
		case "Region/loadAllRegions":
			return reply(1, regions);
		// ---- free lodging
		case "FreeHouse/loadSetting": {
			JsonObject l = seed.getAsJsonObject("lodging");
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("top_images", l.getAsJsonArray("top_images"));
			m.put("environment", str(l, "environment"));
			return reply(1, m);
		}
		case "FreeHouse/fetch": {
			int city = toInt(q.get("city_id"));
			List<Object> rows = new ArrayList<>();
			for (JsonObject h : houses.values()) {
				int area = num(h, "area_id"), c = parent(area), p = parent(c);
				if (city != 0 && city != c && city != p)
					continue;
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("address", str(h, "address"));
				m.put("area", regionName(area));
				m.put("area_id", "" + area);
				m.put("province_id", "" + p);
				m.put("city_id", "" + c);
				m.put("house_id", "" + num(h, "house_id"));
				m.put("title", str(h, "title"));
				m.put("enable", "1");
				m.put("create_time", str(h, "create_time"));
				m.put("bus_route", str(h, "bus_route"));
				m.put("province", regionName(p));
				m.put("city", regionName(c));
				rows.add(m);
			}
			Map<String, Object> pg = page(rows, q.get("page_id"), q.get("per_page"));
			pg.put("perpage", pg.get("per_page"));
			return reply(1, pg);
		}
		case "FreeHouse/apply": {
			User u = me(q);
			JsonObject h = houses.get(toInt(q.get("house_id")));
			if (h == null)
				throw new Fail("房源不存在");
			if (!houseApplies.add(u.id + ":" + num(h, "house_id")))
				throw new Fail("您已经申请过该房源");
			// The application is only recorded in houseApplies, to reject a second one from the
			// same user. No one is told of it, although the reply promises staff contact.
			return reply(1, "申请成功，请等待工作人员联系");
		}
		default:
			throw new Fail("接口不存在");
		}
	}

	// ---------------------------------------------------------------- helpers

	static User session(Req q) {
		Integer id = sessions.get(q.get("session_id"));
		User u = id == null ? null : byId(id);
		if (u != null)
			u.last_access_time = now();
		return u;
	}

	static User me(Req q) {
		User u = session(q);
		if (u == null)
			throw new Fail("请先登录");
		return u;
	}

	static User other(Req q, User me) {
		User o = byId(toInt(q.get("user_id")));
		if (o == null)
			throw new Fail("用户不存在");
		if (o.id == me.id)
			throw new Fail("不能对自己操作");
		return o;
	}

	static String login(User u, String addr) {
		String sid = token(32);
		sessions.put(sid, u.id);
		u.login_addr = addr;
		u.last_access_time = now();
		return sid;
	}

	static String mobile(Req q) {
		String m = q.get("mobile");
		if (m.isEmpty())
			throw new Fail("请输入手机号");
		if (!m.matches("1[3-9]\\d{9}"))
			throw new Fail("手机号码格式不正确");
		return m;
	}

	/**
	 * The code is not texted to the phone, although callers reply that it was sent. It is appended
	 * as a "mobile code" line to the outbox file, which is where whoever runs the stub reads it. A
	 * failed write surfaces as the SMS-failure message.
	 */
	static void sendCode(String purpose, String mobile) {
		Code c = new Code();
		c.code = String.format("%06d", RND.nextInt(1000000));
		c.expires = System.currentTimeMillis() + CODE_LIFE;
		codes.put(purpose + ":" + mobile, c); // a new code replaces the number's old one
		new File(OUTBOX).getAbsoluteFile().getParentFile().mkdirs();
		try (FileWriter w = new FileWriter(OUTBOX, StandardCharsets.UTF_8, true)) {
			w.write(mobile + " " + c.code + "\n");
		} catch (IOException e) {
			throw new Fail("短信发送失败");
		}
	}

	static void checkCode(String purpose, String mobile, String token) {
		Code c = codes.get(purpose + ":" + mobile);
		if (c == null || !c.code.equals(token))
			throw new Fail("验证码错误");
		if (System.currentTimeMillis() > c.expires) {
			codes.remove(purpose + ":" + mobile);
			throw new Fail("验证码已过期，请重新获取");
		}
	}

	static int reward(String key) {
		return num(seed.getAsJsonObject("reward"), key);
	}

	static void credit(User u, String reason, String description, String addr, String lext1) {
		PointLog l = new PointLog();
		l.id = ++nextId;
		l.user = u.id;
		l.points = reward(reason);
		l.reason = reason;
		l.description = description;
		l.time = now();
		l.addr = addr;
		l.lext1 = lext1;
		pointLogs.add(l);
		u.points += l.points;
	}

	static void message(User u, String title, String content) {
		Msg m = new Msg();
		m.id = ++nextId;
		m.user = u.id;
		m.title = title;
		m.content = content;
		m.time = now();
		messages.add(m);
	}

	static Msg myMessage(Req q) {
		User u = me(q);
		int id = toInt(q.get("message_id"));
		for (Msg m : messages)
			if (m.id == id && m.user == u.id)
				return m;
		throw new Fail("消息不存在");
	}

	static Map<String, Object> msgRow(Msg m) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("title", m.title);
		r.put("user_id", "" + m.user);
		r.put("message_id", "" + m.id);
		r.put("create_time", m.time);
		r.put("content", m.content);
		r.put("have_readed", m.readed);
		return r;
	}

	static JsonObject job(Req q) {
		JsonObject r = recruitments.get(toInt(q.get("wanted_id")));
		if (r == null)
			throw new Fail("该招聘信息不存在");
		return r;
	}

	static List<JsonObject> newest(java.util.Collection<JsonObject> c) {
		List<JsonObject> l = new ArrayList<>(c);
		l.sort((a, b) -> str(b, "create_time").compareTo(str(a, "create_time")));
		return l;
	}

	/** A row of YueGongData1 (job list, bookmarks, applications). */
	static Map<String, Object> jobRow(JsonObject r, User u) {
		JsonObject co = companies.get(num(r, "company_id"));
		int area = num(r, "area_id"), city = parent(area), prov = parent(city), id = num(r, "wanted_id");
		StringBuilder w = new StringBuilder();
		for (JsonElement e : r.getAsJsonArray("walfare"))
			w.append(w.length() > 0 ? "," : "").append(e.getAsString());
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("job_type_description", seed.getAsJsonObject("job_types").get(str(r, "job_type")).getAsString());
		m.put("age", str(r, "age"));
		m.put("salary_description", num(r, "salary") + "元/月");
		m.put("city", regionName(city));
		m.put("company_id", "" + num(r, "company_id"));
		m.put("phone", str(co, "mobile"));
		m.put("education_description", seed.getAsJsonObject("educations").get(str(r, "education")).getAsString());
		m.put("wanted_id", "" + id);
		m.put("company_name", str(co, "company_name"));
		m.put("job_type", str(r, "job_type"));
		m.put("remote_addr", "");
		m.put("salary", "" + num(r, "salary"));
		m.put("province", regionName(prov));
		m.put("working_age", str(r, "working_age"));
		m.put("province_id", "" + prov);
		m.put("extra_requirements", str(r, "extra_requirements"));
		m.put("create_time", str(r, "create_time"));
		m.put("education", str(r, "education"));
		m.put("visit_times", "" + num(r, "visit_times"));
		m.put("title", str(r, "title"));
		m.put("area_id", "" + area);
		m.put("audited", "1");
		m.put("walfare", w.toString());
		m.put("city_id", "" + city);
		m.put("address", str(co, "address"));
		m.put("has_bookmarked", "" + (u != null && find(bookmarks, u.id, id) != null));
		m.put("has_applied", "" + (u != null && find(applies, u.id, id) != null));
		m.put("area", regionName(area));
		m.put("apply_times", "" + num(r, "apply_times"));
		return m;
	}

	static Mark mark(int user, int wanted) {
		Mark m = new Mark();
		m.user = user;
		m.wanted = wanted;
		m.time = now();
		return m;
	}

	static Mark find(List<Mark> l, int user, int wanted) {
		for (Mark m : l)
			if (m.user == user && m.wanted == wanted)
				return m;
		return null;
	}

	static Link link(int a, int b) {
		for (Link l : links)
			if (l.from == a && l.to == b || l.from == b && l.to == a)
				return l;
		return null;
	}

	static String statusTowards(User me, User o) {
		if (friendOf.contains(me.id + ">" + o.id))
			return "confirmed";
		Link l = link(me.id, o.id);
		return l == null || l.status.equals("confirmed") ? "" : l.status;
	}

	/** The fields FriendsData and HomeFriendsData share; another user's chat password and invite code stay empty. */
	static Map<String, Object> userRow(User o, String friendStatus) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("user_id", "" + o.id);
		m.put("login_name", o.login_name);
		m.put("salt", "");
		m.put("display_name", o.display_name);
		m.put("sex", o.sex);
		m.put("hx_uid", o.hx_uid);
		m.put("hx_password", "");
		m.put("headimg", o.headimg);
		m.put("points", "" + o.points);
		m.put("last_place", "");
		m.put("lat", o.lat == null ? "" : "" + o.lat);
		m.put("lng", o.lng == null ? "" : "" + o.lng);
		m.put("invite_code", "");
		m.put("province_id", o.province_id == 0 ? "" : "" + o.province_id);
		m.put("city_id", o.city_id == 0 ? "" : "" + o.city_id);
		m.put("remote_addr", "");
		m.put("create_time", o.create_time);
		m.put("friend_status", friendStatus);
		m.put("province", regionName(o.province_id));
		m.put("city", regionName(o.city_id));
		return m;
	}

	/** A row of HomeFriendsData: city carries the region code, which the list names from area.txt. */
	static Map<String, Object> homeRow(User o, String friendStatus) {
		Map<String, Object> m = userRow(o, friendStatus);
		m.put("city", o.city_id == 0 ? "" : "" + o.city_id);
		m.put("status", "");
		return m;
	}

	static void position(User u, Req q) {
		Double lat = toDouble(q.get("lat")), lng = toDouble(q.get("lng"));
		if (lat != null && lng != null && (lat != 0 || lng != 0)) {
			u.lat = lat;
			u.lng = lng;
		}
	}

	static String distance(double lat1, double lng1, double lat2, double lng2) {
		double r = Math.toRadians(lat2 - lat1), s = Math.toRadians(lng2 - lng1);
		double a = Math.sin(r / 2) * Math.sin(r / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(s / 2) * Math.sin(s / 2);
		double m = 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		return m < 1000 ? Math.round(m) + "m" : String.format("%.1fkm", m / 1000);
	}

	/** per_page, page (the number of pages), total_count, data; empty page means 1, empty per_page 10. */
	static Map<String, Object> page(List<Object> rows, String page, String perPage) {
		int p = Math.max(1, toInt(page)), per = toInt(perPage) > 0 ? toInt(perPage) : 10;
		int from = Math.min(rows.size(), (p - 1) * per), to = Math.min(rows.size(), from + per);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("per_page", per);
		m.put("page", (rows.size() + per - 1) / per);
		m.put("total_count", rows.size());
		m.put("data", new ArrayList<>(rows.subList(from, to)));
		return m;
	}

	static int parent(int code) {
		JsonObject r = regionByCode.get(code);
		return r == null ? 0 : num(r, "parent_code");
	}

	static String regionName(int code) {
		JsonObject r = regionByCode.get(code);
		return r == null ? "" : str(r, "name");
	}

	static User byId(int id) {
		for (User u : users)
			if (u.id == id)
				return u;
		return null;
	}

	static User byLogin(String name) {
		for (User u : users)
			if (u.login_name.equals(name))
				return u;
		return null;
	}

	static User byInvite(String code) {
		for (User u : users)
			if (u.invite_code.equals(code))
				return u;
		return null;
	}

	static String str(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static int num(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? 0 : toInt(e.getAsString());
	}

	static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static Double toDouble(String s) {
		try {
			return Double.valueOf(s.trim());
		} catch (RuntimeException e) {
			return null;
		}
	}

	static String token(int n) {
		String chars = "abcdefghijkmnpqrstuvwxyz23456789";
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < n; i++)
			b.append(chars.charAt(RND.nextInt(chars.length())));
		return b.toString();
	}

	static String now() {
		return LocalDateTime.now().format(TIME);
	}

	static String expire() {
		return LocalDateTime.now().plusDays(30).format(TIME);
	}
}
