/*
 * Stand-in for the app's HTTP server and for the SMS gateway (neither can be had here). One small
 * server on 127.0.0.1: in-memory tables filled from seed.json, every endpoint the app calls
 * answered from what is stored and what was posted, in the shapes the app parses; uploaded files
 * and placeholder pictures served under /aiteba/; the SMS gateway at /sms/ keeps each message
 * (phone, text) in sms(), where a tester can read it.
 */
package com.quadeto.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class AppServer {
	public interface Endpoint {
		Object answer(Map<String, String> p, Map<String, byte[]> files) throws Exception;
	}

	private final HttpServer http;
	private final Map<String, Endpoint> endpoints = new HashMap<>();
	private final Map<String, byte[]> uploads = Collections.synchronizedMap(new HashMap<>());
	private final List<String[]> sms = Collections.synchronizedList(new ArrayList<>());
	private final Map<String, Map<String, String>> asked = Collections.synchronizedMap(new HashMap<>());
	private final Map<String, String> answerNext = Collections.synchronizedMap(new HashMap<>());
	final List<JSONObject> users = new ArrayList<>(), rubbers = new ArrayList<>(), services = new ArrayList<>(),
			posts = new ArrayList<>(), messages = new ArrayList<>(), replies = new ArrayList<>(), orders = new ArrayList<>(),
			invitations = new ArrayList<>(), addresses = new ArrayList<>(), collects = new ArrayList<>(),
			extracts = new ArrayList<>(), flowers = new ArrayList<>(), feedback = new ArrayList<>();
	int latestVersion;
	private int nextPk = 1000;

	public AppServer(int port) throws Exception {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		JSONObject seed;
		try (InputStream in = AppServer.class.getResourceAsStream("/seed.json")) {
			seed = new JSONObject(new String(Http.read(in), StandardCharsets.UTF_8));
		}
		latestVersion = seed.getInt("version");
		load(seed, "users", users);
		load(seed, "rubbers", rubbers);
		load(seed, "services", services);
		load(seed, "posts", posts);
		load(seed, "messages", messages);
		load(seed, "replies", replies);
		Endpoints.register(this);
	}

	private static void load(JSONObject seed, String name, List<JSONObject> table) throws Exception {
		JSONArray rows = seed.getJSONArray(name);
		for (int i = 0; i < rows.length(); i++)
			table.add(rows.getJSONObject(i));
	}

	public AppServer start() {
		http.start();
		return this;
	}

	public void stop() {
		http.stop(0);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The app's server base, what Keywords.COMMON is set to. */
	public String base() {
		return "http://127.0.0.1:" + port() + "/aiteba/";
	}

	public String smsGateway() {
		return "http://127.0.0.1:" + port() + "/sms/";
	}

	/** The SMS messages sent so far, each {phone, text}. */
	public List<String[]> sms() {
		synchronized (sms) {
			return new ArrayList<>(sms);
		}
	}

	/** What the last call of an endpoint (its path under the base) posted. */
	public Map<String, String> lastAsked(String endpoint) {
		return asked.get(endpoint);
	}

	/**
	 * The next call of an endpoint gets this reply instead of its own, or fails with HTTP 500 when
	 * the reply is null; the call after it is answered as usual.
	 */
	public void answerNext(String endpoint, String reply) {
		answerNext.put(endpoint, reply);
	}

	/** The file the update check points at. */
	public void setUpdateFile(byte[] apk) {
		uploads.put("aiteba-update.apk", apk);
	}

	/** The version the update check offers. */
	public void setLatestVersion(int version) {
		latestVersion = version;
	}

	void on(String path, Endpoint e) {
		endpoints.put(path, e);
	}

	synchronized int pk() {
		return ++nextPk;
	}

	static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** The first row whose field equals value, or null. */
	static JSONObject find(List<JSONObject> table, String field, Object value) {
		for (JSONObject row : table)
			if (String.valueOf(row.opt(field)).equals(String.valueOf(value)))
				return row;
		return null;
	}

	interface Test {
		boolean test(JSONObject row) throws Exception;
	}

	static List<JSONObject> where(List<JSONObject> table, Test test) throws Exception {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject row : table)
			if (test.test(row))
				out.add(row);
		return out;
	}

	String uploaded(byte[] bytes, String suffix) {
		String name = "up" + pk() + suffix;
		uploads.put(name, bytes);
		return name;
	}

	private void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, byte[]> files = new LinkedHashMap<>();
			Map<String, String> p = Http.params(ex, files);
			if (path.startsWith("/sms/")) {
				sms.add(new String[] { p.get("smsMob"), p.get("smsText") });
				Http.send(ex, 200, "text/plain; charset=utf-8", "1".getBytes(StandardCharsets.UTF_8));
				return;
			}
			String name = path.startsWith("/aiteba/") ? path.substring(8) : path;
			Endpoint e = endpoints.get(name);
			if (e == null) {
				if (name.endsWith(".php")) {
					Http.send(ex, 404, "text/plain", new byte[0]);
					return;
				}
				byte[] file = uploads.get(name);
				Http.send(ex, 200, name.endsWith(".apk") ? "application/octet-stream" : "image/png",
						file != null ? file : placeholder(name));
				return;
			}
			asked.put(name, p);
			if (answerNext.containsKey(name)) {
				String once = answerNext.remove(name);
				Http.send(ex, once == null ? 500 : 200, "application/json; charset=utf-8",
						String.valueOf(once).getBytes(StandardCharsets.UTF_8));
				return;
			}
			Object reply;
			synchronized (this) {
				reply = e.answer(p, files);
			}
			Http.send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception err) {
			err.printStackTrace();
			try {
				Http.send(ex, 500, "text/plain", String.valueOf(err).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
			}
		}
	}

	/** A small solid PNG, its colour taken from the name. */
	static byte[] placeholder(String name) throws Exception {
		int w = 32, h = 32, rgb = name.hashCode() & 0x7f7f7f | 0x404040;
		byte[] raw = new byte[h * (1 + 3 * w)];
		for (int y = 0, i = 0; y < h; y++) {
			raw[i++] = 0;
			for (int x = 0; x < w; x++) {
				raw[i++] = (byte) (rgb >> 16);
				raw[i++] = (byte) (rgb >> 8);
				raw[i++] = (byte) rgb;
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		byte[] buf = new byte[raw.length + 64];
		int n = d.deflate(buf);
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2)
				.put((byte) 0).put((byte) 0).put((byte) 0);
		chunk(out, "IHDR", ihdr.array());
		chunk(out, "IDAT", java.util.Arrays.copyOf(buf, n));
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(java.io.ByteArrayOutputStream out, String type, byte[] data) throws Exception {
		out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	/** Runs the server alone until stopped: java ... com.quadeto.standin.AppServer [port]. */
	public static void main(String[] args) throws Exception {
		AppServer s = new AppServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090).start();
		System.out.println("stand-in server at " + s.base() + ", SMS gateway at " + s.smsGateway());
	}
}
