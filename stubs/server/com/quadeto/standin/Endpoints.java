/*
 * Part of the stand-in for the app's HTTP server (stubs/server): every endpoint the app calls,
 * each answer computed from the tables and the posted parameters.
 */
package com.quadeto.standin;

import static com.quadeto.standin.AppServer.find;
import static com.quadeto.standin.AppServer.now;
import static com.quadeto.standin.AppServer.where;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class Endpoints {
	private static final int SERVICE_PAGE = 20, SHOP_PAGE = 20, PEOPLE_PAGE = 10, POST_PAGE = 10, MESSAGE_PAGE = 20;
	private static final List<String> ONGOING = List.of("0", "1", "3", "-1");

	private final AppServer s;

	private Endpoints(AppServer s) {
		this.s = s;
	}

	static JSONObject body(Object body) throws Exception {
		return new JSONObject().put("body", body);
	}

	static <T> List<T> page(List<T> rows, String page, int size) {
		int p = page == null || page.isEmpty() ? 1 : Integer.parseInt(page);
		int from = Math.min(rows.size(), (p - 1) * size);
		return rows.subList(from, Math.min(rows.size(), from + size));
	}

	static JSONArray array(List<?> items) {
		return new JSONArray(items);
	}

	static List<Object> list(JSONArray a) throws Exception {
		List<Object> out = new ArrayList<>();
		for (int i = 0; i < a.length(); i++)
			out.add(a.get(i));
		return out;
	}

	JSONObject user(Object pk) {
		return find(s.users, "pk", pk);
	}

	JSONObject rubber(Object pk) {
		return find(s.rubbers, "pk", pk);
	}

	JSONObject service(Object pk) {
		return find(s.services, "pk", pk);
	}

	/** The user's technician record (kind door) or store (kind store). */
	JSONObject rubberOf(Object upk, String kind) throws Exception {
		for (JSONObject r : s.rubbers)
			if (String.valueOf(r.opt("upk")).equals(String.valueOf(upk)) && r.getString("kind").equals(kind))
				return r;
		return null;
	}

	String img(String name) {
		return name == null || name.isEmpty() ? "" : s.base() + name;
	}

	String noSlash() {
		return s.base().substring(0, s.base().length() - 1);
	}

	JSONArray wall(JSONObject u) throws Exception {
		JSONArray out = new JSONArray();
		JSONArray images = u.getJSONArray("images");
		for (int i = 0; i < images.length(); i++)
			out.put(new JSONObject().put("url", img(images.getString(i))));
		return out;
	}

	static double distance(double lat1, double lon1, double lat2, double lon2) {
		double r = 6371, dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return r * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	List<JSONObject> repliesOf(String kind, Object target) throws Exception {
		return where(s.replies, r -> r.getString("kind").equals(kind) && String.valueOf(r.opt("target")).equals(String.valueOf(target)));
	}

	JSONObject replyList(String kind, Object target) throws Exception {
		List<JSONObject> rows = repliesOf(kind, target);
		if (rows.isEmpty())
			return body(0);
		JSONArray out = new JSONArray();
		for (JSONObject r : rows) {
			JSONObject u = user(r.get("upk"));
			out.put(new JSONObject().put("uname", u == null ? "" : u.getString("username"))
					.put("uimg", u == null ? "" : u.getString("userimg")).put("retext", r.getString("retext"))
					.put("redate", r.getString("redate")));
		}
		return body(out).put("path", s.base());
	}

	List<JSONObject> openInvitations(Object spk) throws Exception {
		String nowText = now("yyyy-MM-dd HH:mm:ss");
		return where(s.invitations, i -> String.valueOf(i.opt("spk")).equals(String.valueOf(spk))
				&& i.getString("date").compareTo(nowText) > 0);
	}

	String orderNumber(int pk) {
		return "AT" + now("yyyyMMddHHmmss") + pk;
	}

	/** An order as the order lists show it to the customer (side 1) or the provider (side 2). */
	JSONObject orderRow(JSONObject o, boolean customer) throws Exception {
		JSONObject svc = service(o.get("spk")), r = rubber(o.get("rpk")), u = user(o.get("upk"));
		boolean door = o.getString("number").isEmpty();
		return new JSONObject().put("pk1", String.valueOf(o.get("pk"))).put("idNumber", o.getString("idNumber"))
				.put("rname", customer ? r.getString("name") : u.getString("username")).put("sadd", o.optString("ladd"))
				.put("sdate", o.optString("sdate")).put("sname", svc.getString("sname"))
				.put("simg", svc.getJSONArray("simg").optString(0)).put("bprice", o.getString("bprice"))
				.put("sprice", o.getString("sprice")).put("idtype", o.getString("idtype"))
				.put("rpk", String.valueOf(o.get("rpk"))).put("shopname", door ? "" : r.getString("name"))
				.put("totalprice", o.getString("totalprice")).put("indetime", o.getString("indetime"))
				.put("number", o.getString("number")).put("lcontact", door ? o.optString("lcontact") : u.getString("userid"))
				.put("userid", u.getString("userid"));
	}

	JSONObject orderList(Map<String, String> p, boolean ongoing) throws Exception {
		boolean customer = !"2".equals(p.get("type"));
		String who = p.get("pk1");
		List<JSONObject> rows = where(s.orders, o -> (customer ? String.valueOf(o.get("upk")).equals(who) && !o.optBoolean("userDeleted")
				: String.valueOf(o.get("rpk")).equals(who) && !o.optBoolean("providerDeleted"))
				&& ONGOING.contains(o.getString("idtype")) == ongoing);
		if (rows.isEmpty())
			return body(0);
		JSONArray out = new JSONArray();
		for (int i = rows.size() - 1; i >= 0; i--)
			out.put(orderRow(rows.get(i), customer));
		return body(out).put("path", s.base());
	}

	/** A door order waiting for payment, as Paymentdetails.php and addIndent.php answer it. */
	JSONObject payment(JSONObject o) throws Exception {
		JSONObject svc = service(o.get("spk")), r = rubber(o.get("rpk"));
		return body(new JSONObject().put("pk", String.valueOf(o.get("pk"))).put("rname", r.getString("name"))
				.put("idNumber", o.getString("idNumber")).put("rimg", r.getString("img")).put("lname", o.optString("lname"))
				.put("ladd", o.optString("ladd")).put("lcontact", o.optString("lcontact"))
				.put("simg", svc.getJSONArray("simg").optString(0)).put("sname", svc.getString("sname"))
				.put("sprice", o.getString("sprice"))).put("path", new JSONArray().put(s.base()).put(s.base()));
	}

	double turnover(Object rpk, boolean withdrawn) throws Exception {
		double sum = 0;
		for (JSONObject o : s.orders)
			if (String.valueOf(o.get("rpk")).equals(String.valueOf(rpk)) && List.of("1", "3", "4").contains(o.getString("idtype")))
				sum += Double.parseDouble(o.getString("totalprice"));
		if (withdrawn)
			for (JSONObject e : where(s.extracts, e -> String.valueOf(e.get("rpk")).equals(String.valueOf(rpk))))
				sum -= e.getDouble("number");
		return sum;
	}

	JSONObject storeItem(JSONObject svc, boolean invitations) throws Exception {
		JSONObject b = new JSONObject();
		for (String k : new String[] { "sname", "sdiscounprice", "grouppages", "sprice", "stext", "sexplain", "people" })
			b.put(k, svc.optString(k));
		b.put("count", String.valueOf(svc.opt("count"))).put("simg", svc.getJSONArray("simg"));
		JSONObject reply = body(b).put("Path", new JSONArray().put(s.base()).put(s.base()));
		if (!invitations)
			return reply;
		List<JSONObject> open = openInvitations(svc.get("pk"));
		JSONArray inv = new JSONArray();
		for (JSONObject i : open) {
			JSONObject u = user(i.get("upk"));
			inv.put(new JSONObject().put("pk", String.valueOf(i.get("pk"))).put("count", String.valueOf(i.getJSONArray("members").length()))
					.put("date", i.getString("date")).put("uname", u.getString("username")).put("img", u.getString("userimg")));
		}
		return reply.put("Invitation", open.isEmpty() ? (Object) 0 : inv);
	}

	void saveService(JSONObject svc, Map<String, String> p, Map<String, byte[]> files) throws Exception {
		for (String k : new String[] { "sname", "stext", "sexplain", "slocation", "sprice", "sdiscounprice", "stime", "grouppages", "people" })
			if (p.containsKey(k))
				svc.put(k, p.get(k));
		for (byte[] f : files.values())
			svc.getJSONArray("simg").put(s.uploaded(f, ".jpg"));
	}

	static void register(AppServer s) {
		new Endpoints(s).all();
	}

	private void all() {
		try {
			routes();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private void routes() throws Exception {
		// account and start
		s.on("home/loginfrom.php", (p, f) -> {
			JSONObject u = find(s.users, "userid", p.get("username"));
			if (u == null || !u.getString("pwd").equals(p.get("upwd")))
				return body(new JSONObject().put("type", "0"));
			return body(new JSONObject().put("type", "1").put("pk", u.getLong("pk")));
		});
		s.on("userController/ckuserid.php", (p, f) -> body(find(s.users, "userid", p.get("userid")) != null ? 1 : 0));
		s.on("userController/registeredUser.php", (p, f) -> {
			if (find(s.users, "userid", p.get("userid")) != null)
				return body(new JSONObject().put("type", "0"));
			int pk = s.pk();
			byte[] avatar = f.get("images");
			s.users.add(new JSONObject().put("pk", pk).put("userid", p.get("userid")).put("pwd", p.get("loginpwd"))
					.put("username", p.getOrDefault("username", p.get("userid"))).put("usersex", p.getOrDefault("usersex", ""))
					.put("userage", "").put("usertype", p.getOrDefault("usertype", "1")).put("userconstellation", "")
					.put("usersignature", "").put("declaration", "").put("userimg", avatar == null ? "" : s.uploaded(avatar, ".jpg"))
					.put("images", new JSONArray()).put("lon", 0).put("lat", 0).put("door", 2).put("store", 2));
			return body(new JSONObject().put("type", "1").put("pk", pk));
		});
		s.on("userController/updateuserpwd.php", (p, f) -> {
			JSONObject u = find(s.users, "userid", p.get("userid"));
			String pwd = p.getOrDefault("loginpwd", "");
			boolean ok = u != null && pwd.length() >= 6;
			if (ok)
				u.put("pwd", pwd);
			return body(new JSONObject().put("type", ok));
		});
		s.on("bannerController/query.php", (p, f) -> new JSONObject().put("type", 0).put("url", s.base() + "aiteba-update.apk")
				.put("version", String.valueOf(s.latestVersion)));
		// profile and photo wall
		s.on("userController/queryuser.php", (p, f) -> {
			JSONObject u = user(p.get("pk"));
			if (u == null)
				return body(0);
			return body(new JSONObject().put("usertype", u.getString("usertype")).put("username", u.getString("username"))
					.put("userage", u.getString("userage")).put("userconstellation", u.getString("userconstellation"))
					.put("usersignature", u.getString("usersignature")).put("userimg", img(u.getString("userimg")))
					.put("usersex", u.getString("usersex")).put("images", wall(u)));
		});
		s.on("userController/queryuserdata.php", (p, f) -> {
			JSONObject u = user(p.get("pk"));
			if (u == null)
				return body(0);
			JSONObject b = new JSONObject();
			for (String k : new String[] { "username", "usersex", "userage", "userconstellation", "usersignature", "declaration" })
				b.put(k, u.getString(k));
			return body(b.put("userimg", img(u.getString("userimg"))).put("images", wall(u)));
		});
		s.on("userController/updateuserdata.php", (p, f) -> {
			JSONObject u = user(p.get("pk"));
			if (u == null || p.getOrDefault("username", "").isEmpty())
				return body(false);
			for (String k : new String[] { "username", "usersex", "userage", "userconstellation", "usersignature", "declaration" })
				if (p.containsKey(k))
					u.put(k, p.get(k));
			return body(true);
		});
		s.on("photowallContriller/addorupatePhotowall.php", (p, f) -> {
			JSONObject u = user(p.get("pk"));
			if (u == null || f.isEmpty())
				return body(false);
			for (byte[] file : f.values())
				u.getJSONArray("images").put(s.uploaded(file, ".jpg"));
			return body(true);
		});
		s.on("photowallContriller/delectpho.php", (p, f) -> {
			for (JSONObject u : s.users) {
				List<Object> images = list(u.getJSONArray("images"));
				if (images.remove(p.get("ingname"))) {
					u.put("images", array(images));
					return body(true);
				}
			}
			return body(false);
		});
		// nearby people, flowers, posts
		s.on("lidlatController/saveandqueryUsers.php", (p, f) -> {
			JSONObject me = user(p.get("upk"));
			double lat = Double.parseDouble(p.get("latitude")), lon = Double.parseDouble(p.get("longitude"));
			if (me != null)
				me.put("lat", lat).put("lon", lon);
			List<JSONObject> others = where(s.users, u -> me == null || u != me);
			others.sort((a, b) -> Double.compare(distance(lat, lon, a.optDouble("lat"), a.optDouble("lon")),
					distance(lat, lon, b.optDouble("lat"), b.optDouble("lon"))));
			JSONArray out = new JSONArray();
			for (JSONObject u : page(others, p.get("page"), PEOPLE_PAGE))
				out.put(new JSONArray().put(u.getLong("pk")).put(u.getString("userimg")).put(u.getString("usertype"))
						.put(Math.round(distance(lat, lon, u.getDouble("lat"), u.getDouble("lon")) * 100) / 100.0));
			return body(out).put("path", noSlash());
		});
		s.on("lidlatController/querylialatuser.php", (p, f) -> {
			JSONObject me = user(p.get("setpk")), u = user(p.get("getpk"));
			if (u == null)
				return body(0);
			long count = where(s.flowers, x -> String.valueOf(x.get("get")).equals(p.get("getpk"))).size();
			// the newest post with a picture stands for the person's posts
			List<JSONObject> own = where(s.posts, x -> String.valueOf(x.get("upk")).equals(p.get("getpk")) && x.getJSONArray("img").length() > 0);
			JSONObject last = own.isEmpty() ? null : own.get(own.size() - 1);
			String bbsimg = last == null ? "" : img(last.getJSONArray("img").getString(0));
			double dis = me == null ? 0 : distance(me.getDouble("lat"), me.getDouble("lon"), u.getDouble("lat"), u.getDouble("lon"));
			return body(new JSONObject().put("username", u.getString("username")).put("userage", u.getString("userage"))
					.put("usertype", u.getString("usertype")).put("userflowersnumber", count == 0 ? "" : String.valueOf(count))
					.put("userimg", img(u.getString("userimg"))).put("usersignature", u.getString("usersignature"))
					.put("declaration", u.getString("declaration")).put("dis", String.valueOf(Math.round(dis * 10) / 10.0))
					.put("bbsimg", bbsimg).put("bbstext", last == null ? "" : last.getString("text")).put("images", wall(u)));
		});
		s.on("flowercontroller/setFlower.php", (p, f) -> {
			String day = now("yyyy-MM-dd");
			boolean given = !where(s.flowers, x -> String.valueOf(x.get("set")).equals(p.get("setupk"))
					&& String.valueOf(x.get("get")).equals(p.get("getupk")) && x.getString("day").equals(day)).isEmpty();
			if (!given)
				s.flowers.add(new JSONObject().put("set", p.get("setupk")).put("get", p.get("getupk")).put("day", day));
			return body(new JSONObject().put("type", !given));
		});
		s.on("bbsController/querlistbbs.php", (p, f) -> {
			List<JSONObject> own = where(s.posts, x -> String.valueOf(x.get("upk")).equals(p.get("pk1")));
			Collections.reverse(own);
			JSONArray out = new JSONArray();
			for (JSONObject post : page(own, p.get("page"), POST_PAGE)) {
				JSONObject u = user(post.get("upk"));
				out.put(new JSONObject().put("pk1", String.valueOf(post.get("pk"))).put("text", post.getString("text"))
						.put("time", post.getString("time")).put("tite", post.getString("tite")).put("userimg", u.getString("userimg"))
						.put("username", u.getString("username")).put("img", post.getJSONArray("img"))
						.put("sums", post.getString("sums")));
			}
			return body(out).put("path", new JSONArray().put(noSlash()).put(noSlash()));
		});
		s.on("bbsController/deletepk.php", (p, f) -> {
			JSONObject post = find(s.posts, "pk", p.get("pk1"));
			boolean ok = post != null && String.valueOf(post.get("upk")).equals(p.get("userpk"));
			if (ok)
				s.posts.remove(post);
			return body(ok ? 1 : 0);
		});
		s.on("replyController/querybbsReply.php", (p, f) -> replyList("post", p.get("pk")));
		s.on("replyController/queryReply.php", (p, f) -> replyList("4".equals(p.get("type")) ? "store" : "service", p.get("pk")));
		s.on("replyController/addReply.php", (p, f) -> {
			String text = p.getOrDefault("retext", "").trim();
			if (text.isEmpty() || user(p.get("upk")) == null)
				return body(false);
			String kind = "4".equals(p.get("type")) ? "store" : "2".equals(p.get("type")) ? "post" : "service";
			Object target = p.get("getspk");
			if (kind.equals("service")) {
				JSONObject o = find(s.orders, "pk", target);
				if (o == null)
					return body(false);
				target = o.get("spk");
			}
			s.replies.add(new JSONObject().put("pk", s.pk()).put("upk", p.get("upk")).put("kind", kind).put("target", target)
					.put("retext", text).put("redate", now("yyyy-MM-dd HH:mm")));
			return body(true);
		});
		s.on("feedbackController/addFeedback.php", (p, f) -> {
			String text = p.getOrDefault("ftext", "").trim();
			if (text.isEmpty())
				return body(false);
			s.feedback.add(new JSONObject().put("upk", p.get("upk")).put("ftext", text));
			return body(true);
		});
		// services tab
		s.on("rubberController/finShop.php", (p, f) -> {
			String city = p.getOrDefault("addr", "");
			List<JSONObject> shops = where(s.rubbers, r -> r.getString("kind").equals("store") && r.getString("city").equals(city));
			if (!p.getOrDefault("latitude", "").isEmpty() && !p.getOrDefault("longitude", "").isEmpty()) {
				double lat = Double.parseDouble(p.get("latitude")), lon = Double.parseDouble(p.get("longitude"));
				shops.sort((a, b) -> Double.compare(distance(lat, lon, a.optDouble("lat"), a.optDouble("lon")),
						distance(lat, lon, b.optDouble("lat"), b.optDouble("lon"))));
			}
			List<JSONObject> rows = page(shops, p.get("page"), SHOP_PAGE);
			if (rows.isEmpty())
				return body(0);
			JSONArray out = new JSONArray();
			for (JSONObject r : rows)
				out.put(new JSONObject().put("pk1", String.valueOf(r.get("pk"))).put("url", r.getString("img")).put("add", r.getString("add"))
						.put("name", r.getString("name")).put("shodate", r.getString("shodate")).put("incount", r.getString("phone"))
						.put("shopscontact", String.valueOf(repliesOf("store", r.get("pk")).size())));
			return body(out).put("path", s.base());
		});
		s.on("rubberController/Shopdate.php", (p, f) -> {
			JSONObject r = rubber(p.get("pk1"));
			if (r == null)
				return body(0);
			JSONArray items = new JSONArray();
			for (JSONObject svc : where(s.services, x -> String.valueOf(x.get("rpk")).equals(p.get("pk1")) && x.getString("checkstyle").equals("1")))
				items.put(new JSONObject().put("pk", String.valueOf(svc.get("pk"))).put("sname", svc.getString("sname"))
						.put("simg", svc.getJSONArray("simg").optString(0)).put("sprice", svc.getString("sprice"))
						.put("sdiscounprice", svc.getString("sdiscounprice")).put("sscore", String.valueOf(svc.get("count")))
						.put("collection", String.valueOf(openInvitations(svc.get("pk")).size())));
			JSONObject reply = body(new JSONObject().put("name", r.getString("name")).put("shodate", r.getString("shodate"))
					.put("add", r.getString("add")).put("incount", r.getString("phone"))
					.put("shopscontact", String.valueOf(repliesOf("store", r.get("pk")).size())).put("url", r.getString("img")))
					.put("path", new JSONArray().put(s.base()).put(s.base()));
			return items.length() == 0 ? reply : reply.put("bodylist", items);
		});
		s.on("servicesController/queryaddrList.php", (p, f) -> {
			String city = p.getOrDefault("addr", "");
			List<JSONObject> rows = page(where(s.services, x -> {
				JSONObject r = rubber(x.get("rpk"));
				return r.getString("kind").equals("door") && r.getString("city").equals(city) && x.getString("checkstyle").equals("1");
			}), p.get("page"), SERVICE_PAGE);
			if (rows.isEmpty())
				return body("");
			JSONArray out = new JSONArray();
			for (JSONObject x : rows) {
				String pk = String.valueOf(x.get("pk"));
				out.put(new JSONObject().put("pk1", pk).put("sname", x.getString("sname")).put("simg", x.getJSONArray("simg").optString(0))
						.put("sprice", x.getString("sprice")).put("sdiscounprice", x.getString("sdiscounprice"))
						.put("sscore", rubber(x.get("rpk")).getString("score")).put("count", String.valueOf(x.get("count")))
						.put("collection", String.valueOf(where(s.collects, c -> c.getString("spk").equals(pk)).size()))
						.put("sfjrxb", String.valueOf(rubber(x.get("rpk")).get("consecmon"))));
			}
			return body(out).put("Path", s.base());
		});
		s.on("servicesController/queryServices.php", (p, f) -> {
			JSONObject x = service(p.get("pk"));
			if (x == null || !x.getString("checkstyle").equals("1"))
				return body("");
			JSONObject r = rubber(x.get("rpk"));
			String pk = String.valueOf(x.get("pk"));
			boolean mine = !where(s.collects, c -> c.getString("spk").equals(pk) && c.getString("upk").equals(p.get("upk"))).isEmpty();
			return body(new JSONObject().put("rk1", String.valueOf(r.get("pk"))).put("sname", x.getString("sname"))
					.put("stext", x.getString("stext")).put("sdiscounprice", x.getString("sdiscounprice")).put("sprice", x.getString("sprice"))
					.put("rlcount", String.valueOf(repliesOf("service", x.get("pk")).size())).put("stime", x.getString("stime"))
					.put("sexplain", x.getString("sexplain")).put("collection", mine ? "1" : "0").put("puphop", r.getString("phone"))
					.put("rimg", r.getString("img")).put("rname", r.getString("name")).put("sdate", r.getString("shodate"))
					.put("ssunt", String.valueOf(x.get("count"))).put("slocation", x.optString("slocation"))
					.put("simg", x.getJSONArray("simg"))).put("path", new JSONArray().put(s.base()).put(s.base()));
		});
		s.on("servicesController/queryService.php", (p, f) -> {
			JSONObject x = service(p.get("pk"));
			if (x == null)
				return body("");
			if (rubber(x.get("rpk")).getString("kind").equals("store"))
				return storeItem(x, true);
			JSONObject b = new JSONObject();
			for (String k : new String[] { "sname", "stext", "sdiscounprice", "sprice", "stime", "sexplain", "slocation" })
				b.put(k, x.optString(k));
			return body(b.put("simg", x.getJSONArray("simg"))).put("Path", s.base());
		});
		s.on("servicesController/queryshopService.php", (p, f) -> {
			JSONObject x = service(p.get("pk"));
			return x == null ? body("") : storeItem(x, false);
		});
		s.on("servicesController/querylist.php", (p, f) -> {
			List<JSONObject> rows = where(s.services, x -> String.valueOf(x.get("rpk")).equals(p.get("rpk")) && !x.optBoolean("deleted"));
			if (rows.isEmpty())
				return body("");
			JSONArray out = new JSONArray();
			for (JSONObject x : rows)
				out.put(new JSONObject().put("pk1", String.valueOf(x.get("pk"))).put("sname", x.getString("sname"))
						.put("simg", x.getJSONArray("simg").optString(0)).put("sdiscounprice", x.getString("sdiscounprice"))
						.put("sprice", x.getString("sprice")).put("checkstyle", x.getString("checkstyle"))
						.put("count", String.valueOf(x.get("count"))));
			return body(out).put("Path", s.base());
		});
		s.on("servicesController/delService.php", (p, f) -> {
			JSONObject x = service(p.get("pk"));
			if (x != null)
				s.services.remove(x);
			return body(x != null);
		});
		s.on("servicesController/delimg.php", (p, f) -> {
			JSONObject x = service(p.get("pk1"));
			if (x == null)
				return body(0);
			List<Object> images = list(x.getJSONArray("simg"));
			boolean ok = images.remove(p.get("url"));
			x.put("simg", array(images));
			return body(ok ? 1 : 0);
		});
		AppServer.Endpoint addService = (p, f) -> {
			JSONObject r = rubber(p.get("rpk"));
			if (r == null || p.getOrDefault("sname", "").isEmpty())
				return body(false);
			JSONObject x = new JSONObject().put("pk", s.pk()).put("rpk", r.get("pk")).put("simg", new JSONArray()).put("count", 0)
					.put("checkstyle", "0");
			saveService(x, p, f);
			s.services.add(x);
			return body(true);
		};
		s.on("servicesController/addandroidServices.php", addService);
		s.on("servicesController/addshopService.php", addService);
		AppServer.Endpoint saveService = (p, f) -> {
			JSONObject x = service(p.get("pk"));
			if (x == null)
				return body(false);
			saveService(x, p, f);
			return body(true);
		};
		s.on("servicesController/updateshopServices.php", saveService);
		s.on("servicesController/updateshopService.php", saveService);
		s.on("servicesController/updateimg.php", (p, f) -> {
			JSONObject r = rubber(p.get("rpk"));
			if (r == null || f.isEmpty())
				return body(false);
			r.put("img", s.uploaded(f.values().iterator().next(), ".jpg"));
			return body(true);
		});
		s.on("collectController/addCollect.php", (p, f) -> {
			if (service(p.get("spk")) == null)
				return body(false);
			s.collects.add(new JSONObject().put("upk", p.get("userpk")).put("spk", p.get("spk")));
			return body(true);
		});
		s.on("collectController/delCollect.php", (p, f) -> body(s.collects.removeAll(where(s.collects, c -> c.getString("spk").equals(p.get("spk"))))));
		s.on("collectController/querylistCollect.php", (p, f) -> {
			JSONArray out = new JSONArray();
			for (JSONObject c : where(s.collects, c -> c.getString("upk").equals(p.get("pk")))) {
				JSONObject x = service(c.get("spk"));
				if (x != null)
					out.put(new JSONObject().put("pk1", String.valueOf(x.get("pk"))).put("sname", x.getString("sname"))
							.put("simg", x.getJSONArray("simg").optString(0)).put("sdiscounprice", x.getString("sdiscounprice"))
							.put("sprice", x.getString("sprice")).put("sscore", rubber(x.get("rpk")).getString("score"))
							.put("count", String.valueOf(x.get("count"))).put("collection", "1"));
			}
			return out.length() == 0 ? body(0) : body(out).put("path", s.base());
		});
		// addresses
		s.on("seraddController/addSeradd.php", (p, f) -> {
			if (user(p.get("upk")) == null || p.getOrDefault("uname", "").isEmpty() || p.getOrDefault("address", "").isEmpty())
				return body(false);
			s.addresses.add(new JSONObject().put("pk1", s.pk()).put("upk", p.get("upk")).put("uname", p.get("uname"))
					.put("address", p.get("address")).put("contact", p.getOrDefault("contact", "")));
			return body(true);
		});
		s.on("seraddController/querySeraddlist.php", (p, f) -> {
			JSONArray out = new JSONArray();
			for (JSONObject a : where(s.addresses, a -> a.getString("upk").equals(p.get("upk"))))
				out.put(new JSONObject().put("pk1", a.getLong("pk1")).put("uname", a.getString("uname"))
						.put("address", a.getString("address")).put("contact", a.getString("contact")));
			return out.length() == 0 ? body("") : body(out);
		});
		s.on("seraddController/delSeradd.php", (p, f) -> body(s.addresses.removeAll(where(s.addresses,
				a -> a.getString("upk").equals(p.get("upk")) && String.valueOf(a.get("pk1")).equals(p.get("pk"))))));
		// orders
		s.on("indentContriller/addShopIndent.php", (p, f) -> {
			JSONObject x = service(p.get("spk"));
			if (x == null || user(p.get("upk")) == null || p.getOrDefault("number", "").isEmpty())
				return body(0);
			int pk = s.pk();
			String number = p.get("number"), total = p.getOrDefault("totalprices", "0");
			s.orders.add(new JSONObject().put("pk", pk).put("idNumber", orderNumber(pk)).put("upk", p.get("upk")).put("rpk", x.get("rpk"))
					.put("spk", x.get("pk")).put("number", number).put("totalprice", total)
					.put("sprice", String.valueOf(Integer.parseInt(total) / Integer.parseInt(number))).put("bprice", total)
					.put("idtype", "0").put("indetime", now("yyyy-MM-dd HH:mm")));
			return body(new JSONObject().put("pk1", pk).put("idNumber", orderNumber(pk)));
		});
		s.on("indentContriller/addIndent.php", (p, f) -> {
			JSONObject x = service(p.get("spk"));
			JSONObject a = find(s.addresses, "pk1", p.get("apk"));
			if (x == null || a == null || !a.getString("upk").equals(p.get("upk")) || p.getOrDefault("sdate", "").isEmpty())
				return body(0);
			int pk = s.pk();
			JSONObject o = new JSONObject().put("pk", pk).put("idNumber", orderNumber(pk)).put("upk", p.get("upk"))
					.put("rpk", x.get("rpk")).put("spk", x.get("pk")).put("number", "").put("totalprice", x.getString("sdiscounprice"))
					.put("sprice", x.getString("sdiscounprice")).put("bprice", x.getString("sdiscounprice")).put("idtype", "0")
					.put("indetime", now("yyyy-MM-dd HH:mm")).put("sdate", p.get("sdate")).put("lname", a.getString("uname"))
					.put("ladd", a.getString("address")).put("lcontact", a.getString("contact"));
			s.orders.add(o);
			return payment(o);
		});
		s.on("indentContriller/Paymentdetails.php", (p, f) -> {
			JSONObject o = find(s.orders, "pk", p.get("pk"));
			return o == null ? body("") : payment(o);
		});
		s.on("indentContriller/updatetypeone.php", (p, f) -> {
			JSONObject o = find(s.orders, "pk", p.get("pk"));
			if (o == null || !o.getString("idtype").equals("0"))
				return body(0);
			o.put("idtype", "1");
			JSONObject x = service(o.get("spk"));
			x.put("count", x.getInt("count") + o.optInt("number", 1));
			return body(rubber(o.get("rpk")).getString("phone"));
		});
		s.on("indentContriller/ongoingIndent.php", (p, f) -> orderList(p, true));
		s.on("indentContriller/historyIndent.php", (p, f) -> orderList(p, false));
		s.on("indentContriller/updatetypeshree.php", (p, f) -> state(p, "1", "3"));
		s.on("indentContriller/updatetypefour.php", (p, f) -> {
			JSONObject o = find(s.orders, "pk", p.get("pk"));
			boolean ok = o != null && List.of("1", "3").contains(o.getString("idtype"));
			if (ok)
				o.put("idtype", "4");
			return body(ok);
		});
		s.on("indentContriller/cancelTheOrder.php", (p, f) -> {
			JSONObject o = find(s.orders, "pk", p.get("pk"));
			boolean ok = o != null && o.getString("idtype").equals("0");
			if (ok)
				s.orders.remove(o);
			return body(ok);
		});
		s.on("indentContriller/userDelIndent.php", (p, f) -> hide(p, "userDeleted"));
		s.on("indentContriller/technicianDelIndent.php", (p, f) -> hide(p, "providerDeleted"));
		s.on("indentContriller/userRefund.php", (p, f) -> {
			JSONObject o = find(s.orders, "pk", p.get("pk"));
			if (o == null || !List.of("1", "3").contains(o.getString("idtype")))
				return body(0);
			o.put("idtype", "-1");
			return body(rubber(o.get("rpk")).getString("phone"));
		});
		s.on("indentContriller/yiyeetixiae.php", (p, f) -> {
			if (rubber(p.get("rpk")) == null)
				return body(0);
			boolean pending = !where(s.extracts, e -> String.valueOf(e.get("rpk")).equals(p.get("rpk")) && e.optBoolean("pending")).isEmpty();
			return body(new JSONObject().put("turnover", turnover(p.get("rpk"), true)).put("amount", turnover(p.get("rpk"), false))
					.put("type", pending ? 1 : 0));
		});
		// group buys
		s.on("invitationController/checkPurchase.php", (p, f) -> {
			JSONObject i = find(s.invitations, "pk", p.get("pk1"));
			if (i == null)
				return body(0);
			boolean member = String.valueOf(i.get("upk")).equals(p.get("upk")) || list(i.getJSONArray("members")).contains(p.get("upk"));
			int people = Integer.parseInt(service(i.get("spk")).getString("people"));
			return body(!member && i.getJSONArray("members").length() < people ? 1 : 0);
		});
		s.on("invitationController/addinvitation.php", (p, f) -> {
			JSONObject o = find(s.orders, "pk", p.get("indentmun"));
			if (o == null)
				return body(0);
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date start = fmt.parse(p.getOrDefault("indate", now("yyyy-MM-dd HH:mm:ss")).trim());
			s.invitations.add(new JSONObject().put("pk", s.pk()).put("spk", o.get("spk")).put("rpk", o.get("rpk"))
					.put("upk", p.get("upk")).put("date", fmt.format(new Date(start.getTime() + 24 * 3600 * 1000L)))
					.put("members", new JSONArray().put(p.get("upk"))));
			return body(1);
		});
		s.on("invitationController/updateinvitation.php", (p, f) -> {
			JSONObject i = find(s.invitations, "pk", p.get("pk"));
			if (i == null)
				return body(0);
			i.getJSONArray("members").put(p.get("upk"));
			return body(1);
		});
		s.on("invitationController/fininvitation.php", (p, f) -> {
			JSONObject i = find(s.invitations, "pk", p.get("pk1"));
			if (i == null)
				return body(0);
			JSONArray out = new JSONArray();
			for (Object m : list(i.getJSONArray("members"))) {
				JSONObject u = user(m);
				out.put(new JSONArray().put(u.getString("userimg")).put(u.getString("username")));
			}
			return body(out).put("path", s.base());
		});
		// merchants
		s.on("realnameController/querstyle.php", (p, f) -> {
			JSONObject u = user(p.get("upk"));
			return new JSONObject().put("type", u == null ? 2 : u.getInt("1".equals(p.get("usertype")) ? "store" : "door"));
		});
		s.on("realnameController/andaddrealname.php", (p, f) -> {
			JSONObject u = user(p.get("upk"));
			if (u == null || p.getOrDefault("rname", "").isEmpty() || p.getOrDefault("idcard", "").isEmpty())
				return body(false);
			u.put("1".equals(p.get("usertype")) ? "store" : "door", 0);
			return body(true);
		});
		s.on("rubberController/quertRubber.php", (p, f) -> {
			boolean store = "1".equals(p.get("usertype"));
			JSONObject r = rubberOf(p.get("upk"), store ? "store" : "door");
			if (r == null)
				return body(0);
			JSONObject b = store ? new JSONObject().put("pk1", String.valueOf(r.get("pk"))).put("name", r.getString("name"))
					.put("add", r.getString("add")).put("shodate", r.getString("shodate")).put("shopscontact", r.getString("phone"))
					.put("url", r.getString("img"))
					: new JSONObject().put("pk1", String.valueOf(r.get("pk"))).put("rubbername", r.getString("name"))
							.put("rubberimg", r.getString("img")).put("rubberplace", r.getString("add"))
							.put("servicedate", r.getString("shodate")).put("score", r.getString("score"))
							.put("consecmon", r.getInt("consecmon"));
			return body(b).put("path", s.base());
		});
		s.on("rubberController/updatedateRubber.php", (p, f) -> rubberSet(rubberOf(p.get("upk"), "door"), "shodate", p.get("servicedate")));
		s.on("rubberController/updatedateRubbers.php", (p, f) -> rubberSet(rubber(p.get("rpk")), "shodate", p.get("shodate")));
		s.on("rubberController/updateconsecmonRubber.php", (p, f) -> {
			JSONObject r = rubberOf(p.get("upk"), "door");
			if (r == null)
				return body(false);
			r.put("consecmon", Integer.parseInt(p.getOrDefault("consecmon", "0")));
			return body(true);
		});
		s.on("messageController/querymessage.php", (p, f) -> {
			List<JSONObject> rows = page(where(s.messages, m -> String.valueOf(m.get("rpk")).equals(p.get("rpk"))), p.get("page"), MESSAGE_PAGE);
			if (rows.isEmpty())
				return body(0);
			JSONArray out = new JSONArray();
			for (JSONObject m : rows)
				out.put(new JSONObject().put("pk1", String.valueOf(m.get("pk"))).put("sername", m.getString("sername"))
						.put("cause", m.getString("cause")).put("mstype", m.getString("mstype")).put("mesdate", m.getString("mesdate")));
			return body(out);
		});
		s.on("extractController/quryexdate.php", (p, f) -> {
			JSONArray out = new JSONArray();
			for (JSONObject e : where(s.extracts, e -> String.valueOf(e.get("rpk")).equals(p.get("rpk"))))
				out.put(new JSONObject().put("exdate", e.getString("exdate")).put("number", String.valueOf(e.get("number"))));
			return out.length() == 0 ? body(0) : body(out);
		});
		s.on("extractController/addextract.php", (p, f) -> {
			double number = Double.parseDouble(p.getOrDefault("number", "0"));
			if (rubber(p.get("rpk")) == null || number < 100 || number > turnover(p.get("rpk"), true))
				return body(0);
			s.extracts.add(new JSONObject().put("rpk", p.get("rpk")).put("number", number).put("exdate", now("yyyy-MM-dd"))
					.put("pending", true));
			return body(1);
		});
	}

	private JSONObject state(Map<String, String> p, String from, String to) throws Exception {
		JSONObject o = find(s.orders, "pk", p.get("pk"));
		boolean ok = o != null && o.getString("idtype").equals(from);
		if (ok)
			o.put("idtype", to);
		return body(ok);
	}

	private JSONObject hide(Map<String, String> p, String side) throws Exception {
		JSONObject o = find(s.orders, "pk", p.get("pk"));
		if (o != null)
			o.put(side, true);
		return body(o != null);
	}

	private JSONObject rubberSet(JSONObject r, String field, String value) throws Exception {
		if (r == null || value == null || !value.contains("-"))
			return body(false);
		r.put(field, value);
		return body(true);
	}
}
