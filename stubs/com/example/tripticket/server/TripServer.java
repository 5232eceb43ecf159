// Stands in for the app's XML server (http://<host>/TourismServer1/...): answers every request of
// shared/server-protocol.md from the data file tripserver.txt and from what it stored before.
// The app reaches it through the JVM's http.proxyHost/http.proxyPort; it plays the SMS gateway too.
// The user address (https://<host>/TourismServer1/user-totalMethod.action) is served over TLS only,
// reached through https.proxyHost/https.proxyPort, with a certificate that the stand-in makes at start.
package com.example.tripticket.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import static java.nio.charset.StandardCharsets.UTF_8;

public class TripServer {
	static final String BASE = "http://m.tourism.example/TourismServer1/";

	/** What request 1162 answers; the app itself reports 3.022. Tests may change both. */
	public volatile String version = "3.022";
	public volatile String downloadUrl = BASE + "download/tripticket.apk";

	static class Sight {
		int id, cat, kind, pid, price, disc, sales, hot;
		String name, addr, xs, ys;
		double xx, yy;

		Sight(String[] f) {
			id = Integer.parseInt(f[1]);
			name = f[2];
			cat = Integer.parseInt(f[3]);
			kind = Integer.parseInt(f[4]);
			pid = Integer.parseInt(f[5]);
			addr = f[6];
			xs = f[7];
			ys = f[8];
			xx = Double.parseDouble(xs);
			yy = Double.parseDouble(ys);
			price = Integer.parseInt(f[9]);
			disc = Integer.parseInt(f[10]);
			sales = Integer.parseInt(f[11]);
			hot = Integer.parseInt(f[12]);
		}
	}

	static class User {
		String uid, password, name, phone, address, email, postal, rangeId, tzsdId;
		String gtype = "1", systate = "1", smstate = "1";
	}

	private final HttpServer http;
	private final HttpsServer https;
	/** Takes the CONNECT of an https request sent through the proxy setting. */
	private final ServerSocket tunnel;
	/** The stand-in's own key and certificate for the https host names; a client trusts it. */
	public final KeyStore keyStore;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final Random random = new Random();
	private final Map<String, List<String[]>> data = new HashMap<>();
	private final List<Sight> sights = new ArrayList<>();
	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, String> smsCodes = new HashMap<>();
	private final Map<String, List<String[]>> comments = new HashMap<>();
	private final List<Map<String, String>> feedback = new ArrayList<>();
	private final Map<String, Map<String, String>> bookmarks = new HashMap<>();
	private final Map<String, Set<String>> deleted = new HashMap<>();
	private final Map<String, Set<String>> read = new HashMap<>();
	private final Map<String, Map<String, String>> carts = new HashMap<>();
	private final Map<String, Map<String, String>> buyers = new HashMap<>();
	private final Map<String, Map<String, String>> orders = new HashMap<>();
	private final List<Map<String, String>> bookings = new ArrayList<>();
	private int nextId = 1000;
	private static byte[] png;

	public static TripServer start(int port) throws Exception {
		return new TripServer(port);
	}

	public static void main(String[] args) throws Exception {
		TripServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("TripServer listening on 127.0.0.1:" + s.port() + ", https proxy on 127.0.0.1:" + s.tunnelPort());
	}

	TripServer(int port) throws Exception {
		Path file = Path.of(System.getProperty("tripserver.data", "stubs/com/example/tripticket/server/tripserver.txt"));
		for (String line : Files.readAllLines(file, UTF_8)) {
			if (line.isBlank() || line.startsWith("#"))
				continue;
			String[] f = line.split("\\|", -1);
			if (f[0].equals("sight"))
				sights.add(new Sight(f));
			else
				data.computeIfAbsent(f[0], k -> new ArrayList<>()).add(f);
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(pool);
		http.start();

		keyStore = selfSignedKey();
		KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
		keys.init(keyStore, KEY_PASSWORD);
		SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
		tls.init(keys.getKeyManagers(), null, null);
		https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		https.createContext("/", this::handle);
		https.setExecutor(pool);
		https.start();
		tunnel = new ServerSocket(port == 0 ? 0 : port + 1, 50, InetAddress.getLoopbackAddress());
		pool.execute(this::acceptTunnels);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The port for https.proxyPort. */
	public int tunnelPort() {
		return tunnel.getLocalPort();
	}

	public void stop() {
		http.stop(0);
		https.stop(0);
		try {
			tunnel.close();
		} catch (IOException e) {
		}
		pool.shutdownNow();
	}

	private static final char[] KEY_PASSWORD = "tripserver".toCharArray();

	/** Makes a key and a certificate for the app's host names with the JDK's keytool. */
	private static KeyStore selfSignedKey() throws Exception {
		Path dir = Files.createTempDirectory("tripserver"), file = dir.resolve("key.p12");
		Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
				"-genkeypair", "-keystore", file.toString(), "-storepass", new String(KEY_PASSWORD), "-alias", "tripserver",
				"-keyalg", "EC", "-dname", "CN=m.tourism.example", "-validity", "3650",
				"-ext", "SAN=dns:m.tourism.example,dns:m.tripticket.example").inheritIO().start();
		if (keytool.waitFor() != 0)
			throw new IOException("keytool failed");
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(file)) {
			ks.load(in, KEY_PASSWORD);
		}
		Files.delete(file);
		Files.delete(dir);
		return ks;
	}

	private void acceptTunnels() {
		while (!tunnel.isClosed()) {
			try {
				Socket client = tunnel.accept();
				pool.execute(() -> connect(client));
			} catch (IOException e) {
				return;
			}
		}
	}

	/** Reads the CONNECT request up to its blank line, then joins the client to the TLS server both ways. */
	private void connect(Socket client) {
		try (client; Socket server = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort())) {
			InputStream in = client.getInputStream();
			for (int last = 0; last != 0x0d0a0d0a;) {
				int c = in.read();
				if (c < 0)
					return;
				last = last << 8 | c;
			}
			client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(UTF_8));
			pool.execute(() -> {
				try (client) {
					server.getInputStream().transferTo(client.getOutputStream());
				} catch (IOException e) {
				}
			});
			in.transferTo(server.getOutputStream());
		} catch (IOException e) {
		}
	}

	/** The code last "sent" by SMS to that phone, or null. */
	public synchronized String lastSmsCode(String phone) {
		return smsCodes.get(phone);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			byte[] out;
			String type;
			if (ex.getRequestURI().getPath().endsWith("user-totalMethod.action") && !(ex instanceof HttpsExchange)) {
				ex.sendResponseHeaders(403, -1);
				return;
			} else if ("GET".equals(ex.getRequestMethod()) && ex.getRequestURI().getPath().matches(".*\\.(png|jpg|gif)")) {
				out = png();
				type = "image/png";
			} else if ("POST".equals(ex.getRequestMethod())) {
				String xml = "";
				for (String pair : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
					int i = pair.indexOf('=');
					if (i > 0 && pair.substring(0, i).equals("xml"))
						xml = URLDecoder.decode(pair.substring(i + 1), UTF_8);
				}
				out = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + answer(parse(xml))).getBytes(UTF_8);
				type = "text/xml; charset=UTF-8";
			} else {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
		} catch (Exception e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	/** Every element without child elements, by name (the nested setting of request 160 too). */
	static Map<String, String> parse(String xml) throws Exception {
		NodeList all = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getElementsByTagName("*");
		Map<String, String> r = new HashMap<>();
		for (int i = 0; i < all.getLength(); i++) {
			Element e = (Element) all.item(i);
			if (e.getElementsByTagName("*").getLength() == 0)
				r.put(e.getTagName(), e.getTextContent());
		}
		return r;
	}

	synchronized String answer(Map<String, String> r) {
		String uid = opt(r, "uid");
		switch (String.valueOf(r.get("type"))) {
		case "32":
			return opt(r, "username") == null ? tmpUser() : login(opt(r, "username"), r.get("password"));
		case "33":
			return register(uid, opt(r, "username"), r.get("password"));
		case "31":
			return response("info", text("agreement"));
		case "34":
			return response("info", text("help"));
		case "3031":
			return sendSms(uid, opt(r, "phonenum"));
		case "3032":
			return checkSms(uid, opt(r, "phonenum"), opt(r, "phonecontent"), opt(r, "username"));
		case "3033": {
			User u = uid == null ? null : users.get(uid);
			if (u == null)
				return response("state", "1002");
			u.address = r.get("address");
			u.email = r.get("email");
			u.postal = r.get("postal");
			return response("state", "1001");
		}
		case "3631": {
			User u = settings(uid);
			String[] range = find("range", 1, u.rangeId);
			return response("uid", uid, "tset", u.systate, "rangeid", range[1], "range", range[2], "url", downloadUrl);
		}
		case "363": {
			User u = settings(uid);
			String[] t = find("pushtime", 1, u.tzsdId);
			return "<data>" + node("list", "gtype", u.gtype, "systate", u.systate, "smstate", u.smstate, "id", t[1], "name", t[2]) + "</data>";
		}
		case "1163":
			return nodes("tzsd", "range", "id", "name");
		case "161":
			return nodes("tzsd", "pushtime", "id", "name");
		case "163": {
			if (find("range", 1, opt(r, "rangeid")) == null)
				return response("state", "1019");
			settings(uid).rangeId = opt(r, "rangeid");
			return response("state", "1018");
		}
		case "160": {
			if (find("pushtime", 1, opt(r, "tzsdid")) == null)
				return response("state", "1019");
			User u = settings(uid);
			u.tzsdId = opt(r, "tzsdid");
			u.gtype = r.get("gtype");
			u.systate = r.get("systate");
			u.smstate = r.get("smstate");
			return response("state", "1018");
		}
		case "1162": {
			boolean newer = !version.equals(opt(r, "version"));
			return response("state", newer ? "1" : "0", "url", downloadUrl, "version", version,
					"info", newer ? "发现新版本" + version + "，请下载更新。" : "当前版本已经是最新版本。");
		}
		case "23":
			return r.containsKey("num") ? push(uid, opt(r, "typeid"), num(opt(r, "num"))) : messages(r, uid);
		case "21": {
			String[] m = find("message", 1, opt(r, "nid"));
			if (m == null)
				return response("state", "1002");
			read.computeIfAbsent(uid, k -> new HashSet<>()).add(m[1]);
			return response("title", m[3], "content", m[6], "author", m[4], "date", m[5]);
		}
		case "2121": {
			String[] m = find("message", 1, opt(r, "nid"));
			if (m == null)
				return response("state", "1002");
			deleted.computeIfAbsent(uid, k -> new HashSet<>()).add(m[1]);
			return response("state", "1001");
		}
		case "40":
			return nodes("provinces", "province", "id", "name");
		case "41": {
			StringBuilder b = new StringBuilder("<data>");
			for (String[] c : all("city"))
				if (c[3].equals(opt(r, "pid")))
					b.append(node("city", "cid", c[1], "name", c[2], "pid", c[3]));
			return b.append("</data>").toString();
		}
		case "75":
		case "1050":
		case "1051":
		case "1056":
			return sightList(r);
		case "76":
			return sightDetail(sight(opt(r, "sid")));
		case "77": {
			Sight s = sight(opt(r, "sid"));
			if (s != null)
				for (String[] p : pages(s))
					if (p[0].equals(opt(r, "sxid")) || p[1].equals(opt(r, "field")))
						return response("info", p[3]);
			return response("info", "");
		}
		case "1052":
			return nodes("list", "category", "id", "sopt");
		case "1053":
			return nodes("list", "kind", "id", "stype");
		case "144":
			return bookmark(uid, opt(r, "sid"), opt(r, "sname"), opt(r, "atype"));
		case "145": {
			List<String> page = new ArrayList<>();
			for (Map.Entry<String, String> e : bookmarks.getOrDefault(uid, Map.of()).entrySet())
				page.add(node("sight", "sid", e.getKey(), "sname", e.getValue(), "uid", uid));
			return "<data>" + String.join("", page(page, r)) + "</data>";
		}
		case "80": {
			List<String[]> list = comments.getOrDefault(opt(r, "sid"), List.of());
			List<String> page = new ArrayList<>();
			for (int i = list.size() - 1; i >= 0; i--) {
				String[] c = list.get(i);
				page.add(node("comment", "uname", c[0], "time", c[1], "info", c[2], "lenver", c[3]));
			}
			return "<data><total>" + list.size() + "</total>" + String.join("", page(page, r)) + "</data>";
		}
		case "81": {
			if (sight(opt(r, "sid")) == null)
				return response("state", "9999");
			String name = opt(r, "nickname");
			comments.computeIfAbsent(opt(r, "sid"), k -> new ArrayList<>()).add(new String[] { name == null ? "游客" : name,
					new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), r.get("content"), r.get("lenver") });
			return response("state", "1006");
		}
		case "82":
			if (opt(r, "content") == null)
				return response("state", "1002");
			feedback.add(r);
			return response("state", "1001");
		case "6198": {
			String id = "" + nextId++;
			carts.put(id, r);
			return response("paid", id, "state", "1001");
		}
		case "6199": {
			String id = "" + nextId++;
			buyers.put(id, r);
			return response("aid", id, "state", "1001");
		}
		case "6202": {
			if (!buyers.containsKey(opt(r, "aid")) || !carts.containsKey(opt(r, "paid")))
				return response("state", "1002");
			String id = "" + nextId++;
			orders.put(id, new HashMap<>(r));
			return response("orderid", id, "state", "1001");
		}
		case "6203": {
			Map<String, String> o = orders.get(opt(r, "orderid"));
			if (o == null)
				return response("state", "1002");
			o.put("paystate", r.get("state"));
			o.put("context", r.get("context"));
			return response("state", "1001");
		}
		case "6204": {
			int n, p;
			try {
				n = Integer.parseInt(r.get("num").trim());
				p = Integer.parseInt(r.get("cosprice").trim());
			} catch (Exception e) {
				return response("state", "1002", "content", "预订失败：购票张数或价格有误");
			}
			bookings.add(r);
			return response("state", "1001", "content",
					"预订成功：" + r.get("sightname") + "，" + r.get("amtime") + "，" + n + "张，共计" + (n * p) + "元");
		}
		case "121":
			return around(pos(r), num(opt(r, "zbjl")));
		case "122": {
			Sight s = sight(opt(r, "sid"));
			return around(s == null ? null : new double[] { s.xx, s.yy }, num(opt(r, "zbjl")));
		}
		case "1815": {
			double[] p = pos(r);
			if (p == null)
				return "<data/>";
			double x = p[0] - 0.0065, y = p[1] - 0.006, xpi = Math.PI * 3000.0 / 180.0;
			double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xpi);
			double t = Math.atan2(y, x) - 0.000003 * Math.cos(x * xpi);
			return response("xx", String.format(Locale.ROOT, "%.6f", z * Math.cos(t)), "yy", String.format(Locale.ROOT, "%.6f", z * Math.sin(t)));
		}
		case "180": {
			String tel = String.valueOf(opt(r, "tel"));
			String[] p = tel.length() < 7 ? null : find("prefix", 1, tel.substring(0, 7));
			return p == null ? response("gsd", "", "mut", "", "zipcode", "", "codefor", "")
					: response("gsd", p[2], "mut", p[3], "zipcode", p[4], "codefor", p[5]);
		}
		case "181":
			return nodes("phone", "phonebook", "id", "name");
		case "182": {
			StringBuilder b = new StringBuilder("<data>");
			for (String[] p : all("phone"))
				if (p[1].equals(opt(r, "phoneid")))
					b.append(node("phone", "tel", p[3], "name", p[2]));
			return b.append("</data>").toString();
		}
		default:
			return response("state", "9999");
		}
	}

	// ---------------------------------------------------------------- users

	private User newUser(String uid) {
		User u = new User();
		u.uid = uid == null ? "" + nextId++ : uid;
		u.password = String.format("%06d", random.nextInt(1000000));
		users.put(u.uid, u);
		return u;
	}

	/** The user whose settings a request reads or changes; any uid gets defaults first. */
	private User settings(String uid) {
		User u = uid == null ? null : users.get(uid);
		if (u == null)
			u = uid == null ? new User() : newUser(uid);
		if (u.rangeId == null)
			u.rangeId = find("default", 1, "range")[2];
		if (u.tzsdId == null)
			u.tzsdId = find("default", 1, "pushtime")[2];
		return u;
	}

	private String tmpUser() {
		User u = newUser(null);
		return response("uid", u.uid, "password", u.password);
	}

	private String login(String account, String password) {
		for (User u : users.values())
			if (account.equals(u.name) || account.equals(u.phone))
				return !u.password.equals(password) ? response("state", "1005")
						: response("state", "1003", "uid", u.uid, "nickname", u.name, "phonenum", u.phone);
		return response("state", "1004");
	}

	private String register(String uid, String name, String password) {
		for (User u : users.values())
			if (name == null || name.equals(u.name) || name.equals(u.phone))
				return response("state", "1002");
		User u = uid != null && users.containsKey(uid) ? users.get(uid) : newUser(null);
		u.name = name;
		u.password = password;
		return response("state", "1001");
	}

	private String sendSms(String uid, String phone) {
		for (User u : users.values())
			if (phone != null && phone.equals(u.phone) && !u.uid.equals(uid))
				return response("state", "1003", "uid", uid);
		User u = uid != null && users.containsKey(uid) ? users.get(uid) : newUser(uid);
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone, code);
		// The code only goes to standard output and into smsCodes, where lastSmsCode reads it
		// back; no text message reaches the phone, as it would through a real SMS gateway.
		System.out.println("[TripServer SMS] to " + phone + ": 验证码 " + code);
		return response("state", "1001", "uid", u.uid);
	}

	private String checkSms(String uid, String phone, String code, String name) {
		String sent = smsCodes.get(phone);
		if (sent == null)
			return response("state", "1003");
		if (!sent.equals(code))
			return response("state", "1002");
		User u = uid == null ? null : users.get(uid);
		for (User v : users.values())
			if (u == null && name != null && name.equals(v.name))
				u = v;
		if (u == null)
			u = newUser(uid);
		u.phone = phone;
		smsCodes.remove(phone);
		return response("state", "1001", "phonenum", phone);
	}

	// ---------------------------------------------------------------- messages

	private List<String[]> visible(String uid, String typeid) {
		List<String[]> list = new ArrayList<>();
		for (String[] m : all("message"))
			if (m[2].equals(typeid) && !deleted.getOrDefault(uid, Set.of()).contains(m[1]))
				list.add(m);
		return list;
	}

	private String messages(Map<String, String> r, String uid) {
		List<String[]> list = visible(uid, opt(r, "typeid"));
		list.sort(Comparator.comparingInt((String[] m) -> Integer.parseInt(m[1])).reversed());
		List<String> page = new ArrayList<>();
		for (String[] m : list)
			page.add(node("news", "id", m[1], "icon", BASE + "icon/news.png", "title", m[3], "state",
					read.getOrDefault(uid, Set.of()).contains(m[1]) ? "1" : "0"));
		return "<data><total>" + list.size() + "</total>" + String.join("", page(page, r)) + "</data>";
	}

	/** The oldest message of the type newer than num, or no response node. */
	private String push(String uid, String typeid, Double num) {
		String[] best = null;
		for (String[] m : visible(uid, typeid)) {
			int id = Integer.parseInt(m[1]);
			if ((num == null || id > num) && (best == null || id < Integer.parseInt(best[1])))
				best = m;
		}
		return best == null ? "<data/>"
				: response("id", best[1], "icon", BASE + "icon/news.png", "title", best[3], "content", best[6], "state", "0");
	}

	// ---------------------------------------------------------------- sights

	private Sight sight(String sid) {
		for (Sight s : sights)
			if (String.valueOf(s.id).equals(sid))
				return s;
		return null;
	}

	/** The sent position as {longitude, latitude} in degrees, or null when unknown. */
	static double[] pos(Map<String, String> r) {
		Double x = num(opt(r, "xx")), y = num(opt(r, "yy"));
		if (x == null || y == null)
			return null;
		return Math.abs(x) > 1000 || Math.abs(y) > 1000 ? new double[] { x / 1e6, y / 1e6 } : new double[] { x, y };
	}

	/** Whole metres from pos to the sight (haversine), 0 when pos is unknown. */
	static long space(Sight s, double[] pos) {
		if (pos == null)
			return 0;
		double la1 = Math.toRadians(pos[1]), la2 = Math.toRadians(s.yy);
		double a = Math.pow(Math.sin((la2 - la1) / 2), 2)
				+ Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(Math.toRadians(s.xx - pos[0]) / 2), 2);
		return Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
	}

	private String sightList(Map<String, String> r) {
		String type = r.get("type");
		double[] pos = pos(r);
		Double range = type.equals("75") || type.equals("1051") ? num(opt(r, "zbjl")) : null;
		boolean filter = type.equals("1051") || type.equals("1056");
		Double space = filter ? num(opt(r, "space")) : null;
		String price = filter ? opt(r, "price") : null, key = type.equals("1050") ? opt(r, "keyword") : null;
		List<Sight> hits = new ArrayList<>();
		for (Sight s : sights) {
			long d = space(s, pos);
			int p = s.disc;
			if (range != null && d > range * 1000 || space != null && d > space * 1000)
				continue;
			if (key != null && !s.name.contains(key) && !s.addr.contains(key))
				continue;
			if ("100".equals(price) && p > 100 || "200".equals(price) && (p <= 100 || p > 200)
					|| "300".equals(price) && (p <= 200 || p > 300))
				continue;
			if (filter && !(is(opt(r, "stype"), s.cat) && is(opt(r, "kind"), s.kind) && is(opt(r, "pid"), s.pid)))
				continue;
			hits.add(s);
		}
		Comparator<Sight> c;
		switch (type.equals("75") ? String.valueOf(r.get("sort")) : "4") {
		case "1":
			c = Comparator.comparingInt(s -> s.hot);
			break;
		case "6":
			c = Comparator.comparingInt(s -> s.disc);
			break;
		case "7":
			c = Comparator.comparingInt(s -> s.sales);
			break;
		default:
			c = Comparator.comparingLong(s -> space(s, pos));
		}
		if (type.equals("75") && "1".equals(r.get("order")))
			c = c.reversed();
		hits.sort(c.thenComparingInt(s -> s.id));
		List<String> page = new ArrayList<>();
		for (Sight s : hits)
			page.add(node("sight", "id", s.id, "icon", icon(s), "name", s.name, "stype", catName(s), "xx", s.xs, "yy", s.ys,
					"sightprice", s.price, "discountprice", s.disc, "tcount", s.sales, "addr", s.addr, "space", space(s, pos),
					"cnum", s.hot, "ico", BASE + "icon/kind" + s.kind + ".png", "classify", s.kind, "Itemcode", "S" + s.id));
		return "<data><total>" + hits.size() + "</total>" + String.join("", page(page, r)) + "</data>";
	}

	/** A filter id matches when absent (null, or 0 for "no choice") or equal. */
	static boolean is(String id, int value) {
		return id == null || id.equals("0") || id.equals(String.valueOf(value));
	}

	private String icon(Sight s) {
		return BASE + "icon/sight" + s.id + ".png";
	}

	private String catName(Sight s) {
		return find("category", 1, "" + s.cat)[2];
	}

	/** Sub-pages of a sight: {sxid, field, title, html}; gold sights have a fifth. */
	private List<String[]> pages(Sight s) {
		String kind = find("kind", 1, "" + s.kind)[2], prov = find("province", 1, "" + s.pid)[2];
		List<String[]> p = new ArrayList<>();
		p.add(new String[] { "", "intro", "景区简介", "<p>" + s.name + "位于" + s.addr + "，是" + prov + "的" + catName(s)
				+ "类景区。</p><p>人气" + s.hot + "，已售门票" + s.sales + "张。</p>" });
		p.add(new String[] { "", "ticket", "门票信息",
				"<p>门市价：" + s.price + "元</p><p>优惠价：" + s.disc + "元</p><p>票务种类：" + kind + "</p>" });
		p.add(new String[] { "", "traffic", "交通指南", "<p>地址：" + s.addr + "</p><p>经度：" + s.xs + "，纬度：" + s.ys + "</p>" });
		p.add(new String[] { "", "notice", "游玩须知", "<p>请于预订日期持订单短信到" + s.name + "售票处取票入园。</p>" });
		if (s.kind == 4)
			p.add(new String[] { "", "booking", "预订说明",
					"<p>" + s.name + "支持景区现付：在线预订后，游玩当日在景区按" + s.disc + "元/张付款取票。</p>" });
		for (int i = 0; i < p.size(); i++)
			p.get(i)[0] = "" + (s.id * 10 + i + 1);
		return p;
	}

	private String sightDetail(Sight s) {
		if (s == null)
			return response("state", "9999");
		StringBuilder b = new StringBuilder("<data>");
		b.append(node("must", "id", s.id, "name", s.name, "icon", icon(s), "sightprice", s.price, "discountprice", s.disc, "tcount",
				s.sales, "stype", catName(s), "cnum", s.hot, "ico", BASE + "icon/kind" + s.kind + ".png", "classify", s.kind,
				"Itemcode", "S" + s.id, "productid", 100000 + s.id, "ticket", find("kind", 1, "" + s.kind)[2]));
		for (String[] p : pages(s))
			b.append(node("optional", "sxid", p[0], "class", "sight", "field", p[1], "icon", BASE + "icon/" + p[1] + ".png", "title", p[2]));
		return b.append("</data>").toString();
	}

	private String around(double[] pos, Double km) {
		StringBuilder b = new StringBuilder("<data>");
		for (Sight s : sights)
			if (pos != null && (km == null || space(s, pos) <= km * 1000))
				b.append(node("sight", "id", s.id, "name", s.name, "xx", s.xs, "yy", s.ys));
		return b.append("</data>").toString();
	}

	private String bookmark(String uid, String sid, String sname, String atype) {
		Map<String, String> m = bookmarks.computeIfAbsent(uid, k -> new LinkedHashMap<>());
		if ("1".equals(atype)) {
			if (m.containsKey(sid))
				return response("state", "1014");
			Sight s = sight(sid);
			m.put(sid, sname != null ? sname : s != null ? s.name : "");
			return response("state", "1012");
		}
		return response("state", "2".equals(atype) && m.remove(sid) != null ? "1012" : "1013");
	}

	// ---------------------------------------------------------------- helpers

	private List<String[]> all(String kind) {
		return data.getOrDefault(kind, List.of());
	}

	private String[] find(String kind, int col, String value) {
		for (String[] f : all(kind))
			if (f[col].equals(value))
				return f;
		return null;
	}

	private String text(String name) {
		return find("text", 1, name)[2];
	}

	/** One node per record of a data kind, with the given element names for its fields. */
	private String nodes(String node, String kind, String... names) {
		StringBuilder b = new StringBuilder("<data>");
		for (String[] f : all(kind)) {
			Object[] kv = new Object[names.length * 2];
			for (int i = 0; i < names.length; i++) {
				kv[2 * i] = names[i];
				kv[2 * i + 1] = f[i + 1];
			}
			b.append(node(node, kv));
		}
		return b.append("</data>").toString();
	}

	/** The rows of page pn (from 1) of rm rows each. */
	static List<String> page(List<String> rows, Map<String, String> r) {
		Double rm = num(opt(r, "rm")), pn = num(opt(r, "pn"));
		int size = rm == null || rm < 1 ? 10 : rm.intValue(), from = (pn == null || pn < 1 ? 0 : pn.intValue() - 1) * size;
		return rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
	}

	static String opt(Map<String, String> r, String key) {
		String v = r.get(key);
		return v == null || v.isBlank() || v.trim().equals("null") ? null : v.trim();
	}

	static Double num(String s) {
		try {
			return s == null ? null : Double.valueOf(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static String response(Object... kv) {
		return node("response", kv);
	}

	static String node(String name, Object... kv) {
		StringBuilder b = new StringBuilder("<").append(name).append('>');
		for (int i = 0; kv != null && i < kv.length; i += 2)
			b.append('<').append(kv[i]).append('>').append(esc(kv[i + 1])).append("</").append(kv[i]).append('>');
		return b.append("</").append(name).append('>').toString();
	}

	static String esc(Object v) {
		return v == null ? "" : v.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static synchronized byte[] png() throws IOException {
		if (png == null) {
			BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 48; x++)
				for (int y = 0; y < 48; y++)
					img.setRGB(x, y, 0x3A8FD9);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			png = out.toByteArray();
		}
		return png;
	}
}
