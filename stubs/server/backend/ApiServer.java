/*
 * A small in-memory replacement of the app's backend, for local runs and tests. It answers the
 * JSON endpoints the app posts to (<server>/xxxAction.do?reqCode=...), serves the uploaded
 * pictures under /imageSmall/ and /imageLarge/ and the apk the version check points at, creates
 * each user's account on the chat server and sends the backend's push notices there as headline
 * messages. The schools come from schools.txt beside this file.
 */
package backend;

import fi.iki.elonen.NanoHTTPD;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each request passes through serve, which returns stored picture or apk bytes by path and
 * otherwise parses the body as JSON for call. call lets sign-in, sign-up and the version check
 * through open. Every other path needs the JSESSIONID cookie of a live session whose user matches
 * any id or userid given, and is then routed by path to one handler. All state lives in this
 * instance's maps and lists, and serve is synchronized, so requests run one at a time. User,
 * picture and item ids all come from the one counter seq.
 */
public class ApiServer extends NanoHTTPD {

	static final String SCHOOLS = "stubs/server/backend/schools.txt";
	static final String PASSWORD = "[a-zA-Z0-9@#$%^&*()_+]{6,20}";
	// The account the push notices come from.
	public static final String SYSTEM = "system";

	public final String url;
	// The newest app version and its apk, offered by checkVersion.
	public String appVersion = "1.0";
	public byte[] apk = new byte[0];

	// The session cookie the current request hands out.
	String cookie;
	final String xmppHost, domain;
	final int xmppPort;
	XMPPConnection system;
	final Map<Integer, String> schools = new TreeMap<>();
	final Map<Integer, User> users = new LinkedHashMap<>();
	final Map<String, User> sessions = new HashMap<>();
	final Map<String, byte[]> images = new HashMap<>();
	final List<Post> posts = new ArrayList<>();
	final List<Question> questions = new ArrayList<>();
	final List<Tryst> trysts = new ArrayList<>();
	public final List<String> feedback = new ArrayList<>();
	// The last text messaged (a security code) or mailed (a new password) to each phone or address.
	public final Map<String, String> outbox = new HashMap<>();
	final Random random = new Random();
	int seq;

	static class User {
		int id, schoolId, age, userSkinNo = 1, chatSkinNo = 1, praiseCount;
		String uuid, phone, email, password, nickName = "", sex = "1", signature = "", locTime;
		boolean complete;
		Double lon, lat;
		List<Integer> labels = new ArrayList<>();
		final List<Pic> album = new ArrayList<>();
		final Set<User> follows = new LinkedHashSet<>(), black = new LinkedHashSet<>();
		final Map<User, String> praised = new HashMap<>(), visits = new LinkedHashMap<>();
	}

	static class Pic {
		int id;
		String url;
	}

	static class Item {
		int id, flag = 1;
		User owner, to;
		String title, content, saveTime = now(), updateTime = saveTime;
		final List<String> imgs = new ArrayList<>();
	}

	static class Post extends Item {
		final List<User> praisers = new ArrayList<>();
		final List<Item> critiques = new ArrayList<>();
	}

	static class Question extends Item {
		final List<Item> answers = new ArrayList<>();
	}

	static class Tryst extends Item {
		boolean group;
		String dateTime, place, sex;
		int ageLeast, ageMost, wantedCount;
		// Applicant to deal flag: 1 pending, 2 chosen.
		final Map<User, Integer> applicants = new LinkedHashMap<>();
	}

	public ApiServer(int port, String xmppHost, int xmppPort, String xmppDomain) throws IOException {
		super("127.0.0.1", port);
		for (String line : Files.readAllLines(Paths.get(SCHOOLS))) {
			String[] f = line.split("\t");
			schools.put(Integer.valueOf(f[0]), f[1]);
		}
		this.xmppHost = xmppHost;
		this.xmppPort = xmppPort;
		domain = xmppDomain;
		start(SOCKET_READ_TIMEOUT, true);
		url = "http://127.0.0.1:" + getListeningPort();
	}

	/**
	 * Starts one on a free loopback port, with the chat server at 127.0.0.1:5222.
	 */
	public static ApiServer startLocal() throws IOException {
		return new ApiServer(0, "127.0.0.1", 5222, "chat-server.example");
	}

	@Override
	public void stop() {
		super.stop();
		if (system != null) {
			system.disconnect();
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8087;
		System.out.println(new ApiServer(port, "127.0.0.1", 5222, "chat-server.example").url);
		Thread.currentThread().join();
	}

	@Override
	public synchronized Response serve(IHTTPSession session) {
		String path = session.getUri();
		byte[] out = null;
		Response.Status status = Response.Status.OK;
		String type = "application/octet-stream";
		cookie = null;
		try {
			// Both prefixes are twelve characters long, so the same stored bytes answer the small
			// and the large path.
			if (path.startsWith("/imageSmall/") || path.startsWith("/imageLarge/")) {
				out = images.get(path.substring(12));
			} else if (path.equals("/wx.apk")) {
				out = apk;
			} else {
				// The body must carry a content-length header; a missing one makes parseInt throw,
				// which ends as a 500.
				byte[] body = new byte[Integer.parseInt(session.getHeaders().get("content-length"))];
				new java.io.DataInputStream(session.getInputStream()).readFully(body);
				JSONObject in = new JSONObject(new String(body, StandardCharsets.UTF_8));
				JSONObject res = call(path, session.getQueryParameterString().replace("reqCode=", ""), in,
						session.getHeaders());
				if (res != null) {
					out = res.toString().getBytes(StandardCharsets.UTF_8);
					type = "application/json;charset=UTF-8";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = Response.Status.INTERNAL_ERROR;
		}
		if (out == null && status == Response.Status.OK) {
			status = Response.Status.NOT_FOUND;
		}
		Response response = newFixedLengthResponse(status, type, new java.io.ByteArrayInputStream(
				out == null ? new byte[0] : out), out == null ? 0 : out.length);
		if (cookie != null) {
			response.addHeader("Set-Cookie", cookie);
		}
		return response;
	}

	JSONObject call(String path, String code, JSONObject in, Map<String, String> headers) throws Exception {
		if (path.equals("/loginAction.do") || path.equals("/registerAction.do")
				|| path.equals("/appVersionInfoAction.do")) {
			return open(code, in);
		}
		Matcher cookie = Pattern.compile("JSESSIONID=([^;\\s]+)").matcher(
				String.valueOf(headers.get("cookie")));
		User me = cookie.find() ? sessions.get(cookie.group(1)) : null;
		String header = headers.get("userid");
		// A body with neither id nor userId passes the id check; either one naming another user,
		// or a differing userid header, gives -99.
		if (me == null || me.id != in.optInt(in.has("id") ? "id" : "userId", me.id)
				|| (header != null && !header.equals("" + me.id))) {
			return res(-99);
		}
		switch (path) {
		case "/userAction.do":
			return user(code, in, me);
		case "/userRosterAction.do":
		case "/userSubPraiseAction.do":
			return roster(code, in, me);
		case "/alumniCircleAction.do":
		case "/feelingSayAction.do":
			return alumni(code, in, me);
		case "/questionAction.do":
			return question(code, in, me);
		case "/tinyTrystAction.do":
		case "/groupTrystAction.do":
			return tryst(path.startsWith("/group"), code, in, me);
		case "/nearbyPeopleAction.do":
			return nearby(code, in, me);
		case "/schoolTopAction.do":
			List<User> list = new ArrayList<>();
			for (User u : users.values()) {
				if (u.complete && u.sex.equals("1") == code.equals("queryBoyOrder")) {
					list.add(u);
				}
			}
			list.sort(Comparator.comparingInt(u -> -u.praiseCount));
			JSONArray tops = new JSONArray();
			for (User u : list.subList(0, Math.min(list.size(), in.optInt("pageSize", 100)))) {
				tops.put(userInfo(u).put("praiseCount", u.praiseCount));
			}
			return res(tops.length() == 0 ? -1 : 1).put("tops", tops);
		}
		return null;
	}

	/** Sign-in, sign-up, password recovery and the version check: no session needed. */
	JSONObject open(String code, JSONObject in) throws Exception {
		String phone = in.optString("phoneNumber"), email = in.optString("email"),
				password = in.optString("password");
		User u;
		switch (code) {
		case "checkVersion":
			// A newer major version must be installed (2), a newer minor one may be (1).
			String version = in.optString("version");
			// Example: appVersion 2.0 against 1.9 compares majors 2 and 1 and gives 2; against
			// 2.0.0 it gives 0, as missing parts count as zero.
			return res(1).put("flag", newer(appVersion.split("\\.")[0], version.split("\\.")[0]) ? 2
					: newer(appVersion, version) ? 1 : 0).put("appInfo",
					new JSONObject().put("version", appVersion).put("description", "")
							.put("apkurl", url + "/wx.apk"));
		case "userLogin":
			if (in.optString("username").isEmpty() || password.isEmpty()) {
				return res(-4);
			}
			u = byLogin(in.optString("username"));
			if (u == null) {
				return res(-2);
			}
			if (!u.password.equals(password)) {
				return res(-1);
			}
			String sid = UUID.randomUUID().toString().replace("-", "");
			sessions.put(sid, u);
			cookie = "JSESSIONID=" + sid + "; Path=/";
			JSONArray black = new JSONArray();
			for (User b : u.black) {
				black.put(b.uuid);
			}
			return res(1).put("id", u.id).put("uuid", u.uuid).put("infoFlag", u.complete ? 1 : -1)
					.put("chatSkinNo", u.chatSkinNo).put("userSkinNo", u.userSkinNo)
					.put("roomAddr", "school" + u.schoolId + "@conference." + domain)
					.put("simpleDefriendList", black).put("info", userInfo(u));
		case "phoneValid":
			if (!phone.matches("\\d{11}")) {
				return res(-2);
			}
			return byLogin(phone) != null ? res(-1) : res(1).put("vcode", vcode(phone));
		case "emailValid":
			if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				return res(-2);
			}
			return res(byLogin(email) != null ? -1 : 1);
		case "phoneRegister":
		case "emailRegister":
			String name = code.equals("phoneRegister") ? phone : email;
			if (!password.matches(PASSWORD)) {
				return res(-1);
			}
			if (name.isEmpty() || byLogin(name) != null) {
				return res(-2);
			}
			u = new User();
			u.id = ++seq;
			u.uuid = UUID.randomUUID().toString().replace("-", "");
			if (code.equals("phoneRegister")) {
				u.phone = name;
			} else {
				u.email = name;
			}
			users.put(u.id, u);
			// u.password is still null here, so chatAccount creates the chat account rather than
			// changing a password.
			chatAccount(u, password);
			return res(1).put("id", u.id);
		case "searchSchool":
			JSONArray found = new JSONArray();
			for (Map.Entry<Integer, String> s : schools.entrySet()) {
				if (s.getValue().contains(in.optString("keyword"))) {
					int count = 0;
					for (User x : users.values()) {
						count += x.schoolId == s.getKey() ? 1 : 0;
					}
					found.put(new JSONObject().put("schoolId", s.getKey()).put("schoolName", s.getValue())
							.put("userNumber", count));
				}
			}
			return res(1).put("schools", found);
		case "gatherInfoSave":
			u = users.get(in.optInt("id"));
			if (u == null) {
				return res(-1);
			}
			String[] birthday = in.optString("birthday").trim().split("-");
			if (!schools.containsKey(in.optInt("schoolId")) || in.optString("nickName").isEmpty()
					|| birthday.length != 3) {
				return res(-2);
			}
			u.schoolId = in.optInt("schoolId");
			u.nickName = in.optString("nickName");
			u.sex = in.optString("sex", "1");
			// Age is whole years since the birthday; a part that is not a number, or an impossible
			// date, throws and the request ends as a 500.
			u.age = Period.between(LocalDate.of(Integer.parseInt(birthday[0]),
					Integer.parseInt(birthday[1]), Integer.parseInt(birthday[2])), LocalDate.now()).getYears();
			u.labels = ints(in.optJSONArray("lables"));
			if (in.has("headPic")) {
				u.album.add(0, pic(in.optString("headPic")));
			}
			u.complete = true;
			return res(1).put("username", u.phone != null ? u.phone : u.email);
		case "phonePassFind":
			u = byLogin(phone);
			return u == null ? res(-2) : res(1).put("id", u.id).put("vcode", vcode(phone));
		case "emailPassFind":
			u = byLogin(email);
			if (u == null) {
				return res(-2);
			}
			// Mails the user a new password.
			chatAccount(u, vcode(email) + "pw");
			outbox.put(email, u.password);
			return res(1);
		case "phonePassReset":
			u = users.get(in.optInt("id"));
			if (u == null || !password.matches(PASSWORD)) {
				return res(-1);
			}
			chatAccount(u, password);
			return res(1);
		}
		return null;
	}

	/** Profile, album, skins, password and feedback. */
	JSONObject user(String code, JSONObject in, User me) throws Exception {
		User t = users.get(in.optInt("targetId"));
		Pic pic = null;
		for (Pic p : me.album) {
			if (p.id == in.optInt("userPicId")) {
				pic = p;
			}
		}
		switch (code) {
		case "loadUserInfo":
			if (t == null) {
				return res(-1);
			}
			// Viewing another profile moves the viewer to the end of its visit list, which is then
			// read newest first.
			if (t != me) {
				t.visits.remove(me);
				t.visits.put(me, now());
			}
			List<User> visitors = new ArrayList<>(t.visits.keySet());
			Collections.reverse(visitors);
			JSONArray visits = new JSONArray();
			for (User v : visitors) {
				visits.put(new JSONObject().put("userId", v.id).put("img", headPic(v)).put("time", t.visits.get(v)));
			}
			JSONObject info = userInfo(t).put("schoolId", t.schoolId).put("praiseCount", t.praiseCount)
					.put("lables", new JSONArray(t.labels)).put("uuid", t.uuid).put("userSkinNo", t.userSkinNo)
					.put("visits", visits).put("album", album(t));
			for (Post p : posts) {
				if (p.owner == t) {
					info.put("news", new JSONObject().put("content", p.content).put("imgs", new JSONArray(p.imgs)));
				}
			}
			return res(1).put("info", info).put("flag", me.follows.contains(t) ? 2 : 1)
					.put("defriendFlag", me.black.contains(t) ? 2 : 1)
					.put("praiseFlag", today().equals(me.praised.get(t)) ? 2 : 1);
		case "loadUserBasic":
			for (User u : users.values()) {
				if (u.uuid.equals(in.optString("uuid"))) {
					return res(1).put("info", userInfo(u));
				}
			}
			return res(-1);
		case "editUserInfo":
			if (in.optString("nickName").isEmpty()) {
				return res(-1);
			}
			me.nickName = in.optString("nickName");
			me.signature = in.optString("signature");
			me.labels = ints(in.optJSONArray("lables"));
			return res(1);
		case "addUserAlbumPic":
			JSONArray imgs = in.optJSONArray("imgs");
			for (int i = 0; imgs != null && i < imgs.length() && me.album.size() < 24; i++) {
				me.album.add(pic(imgs.optString(i)));
			}
			return res(1).put("album", album(me));
		case "editHeadPicFromAlbum":
			if (pic == null) {
				return res(-1);
			}
			me.album.remove(pic);
			me.album.add(0, pic);
			return res(1).put("picPath", pic.url);
		case "deleteUserAlbumPic":
			if (pic == null) {
				return res(-1);
			}
			if (me.album.size() == 1) {
				return res(-5);
			}
			me.album.remove(pic);
			return res(1);
		case "editPass":
			if (!me.password.equals(in.optString("passwordOld"))
					|| !in.optString("passwordNew").matches(PASSWORD)) {
				return res(-1);
			}
			chatAccount(me, in.optString("passwordNew"));
			return res(1);
		case "setUserSkin":
		case "setChatSkin":
			int skin = in.optInt(code.equals("setUserSkin") ? "userSkinNo" : "chatSkinNo");
			if (skin < 1 || skin > 6) {
				return res(-1);
			}
			if (code.equals("setUserSkin")) {
				me.userSkinNo = skin;
			} else {
				me.chatSkinNo = skin;
			}
			return res(1);
		case "suggestFeedback":
			if (in.optString("content").trim().isEmpty()) {
				return res(-1);
			}
			feedback.add(me.id + ": " + in.optString("content"));
			return res(1);
		}
		return null;
	}

	/** Follows, black list, search, and liking a user (once a day). */
	JSONObject roster(String code, JSONObject in, User me) throws Exception {
		User t = users.get(in.optInt("targetId"));
		List<User> list = new ArrayList<>();
		switch (code) {
		case "loadUserRoster":
			List<User> friends = new ArrayList<>();
			// A followed user who follows back counts as a friend, otherwise as an attention.
			for (User u : me.follows) {
				(u.follows.contains(me) ? friends : list).add(u);
			}
			List<User> fans = new ArrayList<>();
			for (User u : users.values()) {
				if (u.follows.contains(me) && !me.follows.contains(u)) {
					fans.add(u);
				}
			}
			return res(1).put("friends", users(friends)).put("attentions", users(list)).put("funs", users(fans));
		case "searchFriend":
			String q = in.optString("idOrNick");
			for (User u : users.values()) {
				if (u != me && u.complete && !q.isEmpty() && (q.equals("" + u.id) || u.nickName.contains(q))) {
					list.add(u);
				}
			}
			return res(1).put("users", users(list));
		case "attentionUser":
			if (t == null || t == me) {
				return res(-1);
			}
			if (!me.follows.add(t)) {
				return res(-5);
			}
			push(me, t, 1, me.id, "新的关注", me.nickName + "关注了你");
			return res(1);
		case "cancleAttentionUser":
			return res(me.follows.remove(t) ? 1 : -1);
		case "defriendUser":
			if (t == null || t == me) {
				return res(-1);
			}
			me.black.add(t);
			return res(1).put("uuid", t.uuid);
		case "CancleDefriendUser":
			return me.black.remove(t) ? res(1).put("uuid", t.uuid) : res(-1);
		case "loadDefriendRoster":
			return res(1).put("defriendUsers", users(me.black));
		case "subPraise":
			// Map.put returns the day stored before, so a second like on the same day is refused
			// with -1.
			if (t == null || today().equals(me.praised.put(t, today()))) {
				return res(-1);
			}
			t.praiseCount++;
			return res(1);
		}
		return null;
	}

	/** The alumni feed: lists, posts, comments, replies and likes. */
	JSONObject alumni(String code, JSONObject in, User me) throws Exception {
		Post post = find(posts, in.optInt("feelingSayId"));
		String content = in.optString("content");
		if (code.startsWith("list")) {
			User t = users.get(in.optInt("targetId"));
			List<Post> shown = new ArrayList<>();
			for (Post p : posts) {
				if (code.startsWith("listAlumni") || (code.startsWith("listMyRoster")
						? p.owner == me || me.follows.contains(p.owner) : p.owner == t)) {
					shown.add(p);
				}
			}
			JSONArray news = new JSONArray();
			for (Post p : page(shown, in.optInt("feelingSayId"), code.endsWith("AddNew"), in.optInt("pageSize", 10))) {
				news.put(post(p, me, 3));
			}
			return res(news.length() == 0 ? -1 : 1).put("news", news);
		}
		switch (code) {
		case "moreNewsInfo":
			if (post == null) {
				return res(-1);
			}
			JSONObject all = post(post, me, Integer.MAX_VALUE);
			return res(1).put("feelingSay", all).put("count", post.critiques.size())
					.put("critiques", all.get("critiques"));
		case "saveFeelingSay":
			post = item(new Post(), me, in);
			if (content.trim().isEmpty() && post.imgs.isEmpty()) {
				return res(-1);
			}
			posts.add(post);
			for (User u : users.values()) {
				if (u.follows.contains(me)) {
					push(me, u, 7, post.id, "校友圈", me.nickName + "发布了新动态");
				}
			}
			return res(1).put("feelingSay", post(post, me, 3));
		case "critique":
		case "reply":
			User to = users.get(in.optInt("targetUserId"));
			// A reply goes to whichever post holds the critique with feelingCritiqueId, overriding
			// feelingSayId; the last match wins.
			for (Post p : posts) {
				for (Item c : p.critiques) {
					if (code.equals("reply") && c.id == in.optInt("feelingCritiqueId")) {
						post = p;
					}
				}
			}
			if (content.trim().isEmpty()) {
				return res(-1);
			}
			if (post == null) {
				return res(-2);
			}
			Item critique = item(new Item(), me, in);
			critique.to = to;
			post.critiques.add(critique);
			post.updateTime = critique.saveTime;
			push(me, to != null ? to : post.owner, 10, post.id, "校友圈",
					me.nickName + (to != null ? "回复了你" : "评论了你的动态"));
			return res(1).put("feelingSay", post(post, me, Integer.MAX_VALUE));
		case "subPraise":
			if (post == null || post.praisers.contains(me)) {
				return res(-1);
			}
			post.praisers.add(me);
			push(me, post.owner, 10, post.id, "校友圈", me.nickName + "赞了你的动态");
			return res(1);
		case "deleteFeelingSay":
			if (post == null) {
				return res(-2);
			}
			if (post.owner != me) {
				return res(-1);
			}
			posts.remove(post);
			return res(1);
		}
		return null;
	}

	/** Questions and answers. */
	JSONObject question(String code, JSONObject in, User me) throws Exception {
		Question question = find(questions, in.optInt("questionId"));
		switch (code) {
		case "queryQuestionList":
		case "queryQuestionListRefresh":
		case "myQuestionList":
		case "myAnswerList":
			List<Question> shown = new ArrayList<>();
			for (Question q : questions) {
				boolean answered = false;
				for (Item a : q.answers) {
					answered |= a.owner == me;
				}
				if (code.startsWith("query") || (code.equals("myQuestionList") ? q.owner == me : answered)) {
					shown.add(q);
				}
			}
			JSONArray list = new JSONArray();
			for (Question q : page(shown, in.optInt("questionId"), code.endsWith("Refresh"), in.optInt("pageSize", 10))) {
				list.put(question(q));
			}
			return res(list.length() == 0 ? -1 : 1).put("questions", list);
		case "saveQuestion":
			if (in.optString("title").trim().isEmpty() || in.optString("content").trim().isEmpty()) {
				return res(-1);
			}
			question = item(new Question(), me, in);
			questions.add(question);
			return res(1).put("question", question(question));
		case "loadQuestion":
			if (question == null) {
				return res(-1);
			}
			JSONArray answers = new JSONArray();
			for (Item a : question.answers) {
				answers.put(new JSONObject().put("answerId", a.id).put("content", a.content).put("flag", a.flag)
						.put("saveTime", a.saveTime).put("userInfo", userInfo(a.owner)));
			}
			return res(1).put("questionInfo", question(question).put("answers", answers))
					.put("userInfo", userInfo(question.owner));
		case "answerQuestion":
			if (in.optString("content").trim().isEmpty()) {
				return res(-1);
			}
			if (question == null) {
				return res(-2);
			}
			question.answers.add(item(new Item(), me, in));
			push(me, question.owner, 6, question.id, "问答", me.nickName + "回答了你的问题");
			return res(1);
		case "dealQuestion":
			Item answer = null;
			for (Question q : questions) {
				for (Item a : q.answers) {
					if (a.id == in.optInt("answerId")) {
						question = q;
						answer = a;
					}
				}
			}
			if (answer == null) {
				return res(-2);
			}
			if (question.owner != me) {
				return res(-3);
			}
			if (question.flag == 2) {
				return res(-5);
			}
			question.flag = answer.flag = 2;
			push(me, answer.owner, 6, question.id, "问答", "你的回答被选为最佳答案");
			return res(1);
		case "deleteQuestion":
			if (question == null) {
				return res(-2);
			}
			if (question.owner != me) {
				return res(-3);
			}
			questions.remove(question);
			return res(1);
		}
		return null;
	}

	/** Mini dates (one applicant is chosen) and teams (up to wantedCount are). */
	JSONObject tryst(boolean group, String code, JSONObject in, User me) throws Exception {
		String key = group ? "groupTrystId" : "tinyTrystId", name = group ? "小组活动" : "小约会";
		Tryst tryst = null;
		for (Tryst t : trysts) {
			if (t.group == group && t.id == in.optInt(key)) {
				tryst = t;
			}
		}
		switch (code.replace("TinyTryst", "").replace("GroupTryst", "")) {
		case "queryList":
		case "queryListRefresh":
		case "myList":
		case "myApplyList":
			List<Tryst> shown = new ArrayList<>();
			for (Tryst t : trysts) {
				if (t.group == group && (code.startsWith("query")
						|| (code.contains("Apply") ? t.applicants.containsKey(me) : t.owner == me))) {
					shown.add(t);
				}
			}
			JSONArray list = new JSONArray();
			for (Tryst t : page(shown, in.optInt(key), code.endsWith("Refresh"), in.optInt("pageSize", 10))) {
				JSONObject item = new JSONObject().put("trystInfo", trystInfo(t)).put("userInfo", userInfo(t.owner));
				if (code.contains("Apply")) {
					// 1 chosen, 0 waiting, 2 not chosen.
					item.put("applyFlag", t.applicants.get(me) == 2 ? 1 : t.flag == 1 ? 0 : 2);
				}
				list.put(item);
			}
			return res(list.length() == 0 ? -1 : 1).put("trysts", list);
		case "save":
			if (in.optString("title").trim().isEmpty() || in.optString("content").trim().isEmpty()) {
				return res(group ? -2 : -1);
			}
			for (Tryst t : trysts) {
				// Each user may save one tryst of each kind per calendar day, judged by the date
				// prefix of saveTime.
				if (t.group == group && t.owner == me && t.saveTime.startsWith(today())) {
					return res(group ? -1 : -2);
				}
			}
			tryst = item(new Tryst(), me, in);
			tryst.group = group;
			tryst.dateTime = in.optString("dateTime");
			tryst.place = in.optString("place");
			tryst.sex = in.optString("sex", "0");
			tryst.ageLeast = in.optInt("ageLeast");
			tryst.ageMost = in.optInt("ageMost");
			tryst.wantedCount = in.optInt("wantedCount");
			trysts.add(tryst);
			return res(1).put("tryst", new JSONObject().put("trystInfo", trystInfo(tryst)).put("userInfo", userInfo(me)));
		case "load":
		case "myInfo":
			if (tryst == null) {
				return res(group ? -1 : -6);
			}
			JSONArray applicants = new JSONArray();
			for (Map.Entry<User, Integer> a : tryst.applicants.entrySet()) {
				applicants.put(userInfo(a.getKey()).put("dealFlag", a.getValue()));
			}
			return res(1).put("trystInfo", trystInfo(tryst)).put("userInfo", userInfo(tryst.owner))
					.put("applyList", applicants).put("flag", tryst.applicants.containsKey(me) ? 2 : 1);
		case "apply":
			if (tryst == null || tryst.flag != 1) {
				return res(group ? -5 : tryst == null ? -6 : -1);
			}
			if (tryst.owner == me || tryst.applicants.containsKey(me)) {
				return res(-2);
			}
			tryst.applicants.put(me, 1);
			push(me, tryst.owner, group ? 9 : 8, tryst.id, name, me.nickName + "申请了你的" + name);
			return res(1).put("flag", 2);
		case "cancleApply":
			if (tryst == null) {
				return res(-6);
			}
			Integer deal = tryst.applicants.get(me);
			if (deal != null && deal == 2) {
				return res(-4);
			}
			if (tryst.flag != 1) {
				return res(-1);
			}
			if (deal == null) {
				return res(-2);
			}
			tryst.applicants.remove(me);
			return res(1).put("flag", 1);
		case "deal":
			User chosen = users.get(in.optInt("targetId"));
			if (tryst == null || tryst.owner != me) {
				return res(-3);
			}
			if (tryst.flag != 1) {
				return res(-1);
			}
			if (tryst.applicants.get(chosen) == null) {
				return res(-2);
			}
			tryst.applicants.put(chosen, 2);
			// A mini date closes at its first choice; a team closes once the chosen count reaches
			// wantedCount, so a wantedCount of zero or one also closes it at the first choice.
			if (!group || Collections.frequency(tryst.applicants.values(), 2) >= tryst.wantedCount) {
				tryst.flag = 2;
			}
			push(me, chosen, group ? 4 : 2, tryst.id, name, "你已被选为" + name + "的参加人");
			return res(1);
		case "delete":
			if (tryst == null || tryst.owner != me) {
				return res(-1);
			}
			trysts.remove(tryst);
			for (User u : tryst.applicants.keySet()) {
				push(me, u, group ? 5 : 3, tryst.id, name, tryst.title + " 已被删除");
			}
			return res(1);
		}
		return null;
	}

	/** Locations, people nearby, and people by label. */
	JSONObject nearby(String code, JSONObject in, User me) throws Exception {
		int size = in.optInt("pageSize", 10);
		List<User> found = new ArrayList<>();
		if (code.equals("updateMyLocation")) {
			me.lon = in.optDouble("longitude");
			me.lat = in.optDouble("latitude");
			me.locTime = now();
			return res(1);
		}
		if (code.equals("searchForLable")) {
			List<Integer> labels = ints(in.optJSONArray("lableId"));
			for (User u : users.values()) {
				if (u != me && u.complete && !Collections.disjoint(u.labels, labels)) {
					found.add(u);
				}
			}
			int from = Math.min(found.size(), (in.optInt("whatPage", 1) - 1) * size);
			List<User> page = found.subList(from, Math.min(found.size(), from + size));
			// Example: 25 matches with size 10 give 3 pages; whatPage 3 shows users 21 to 25, and
			// whatPage 4 gives an empty page with -9.
			return res(page.isEmpty() ? -9 : 1).put("pageCount", (found.size() + size - 1) / size)
					.put("usersArray", users(page));
		}
		double lon = in.optDouble("longitude"), lat = in.optDouble("latitude");
		String sex = in.optString("sex", "0");
		List<Integer> shown = ints(in.optJSONArray("userIds"));
		for (User u : users.values()) {
			if (u != me && u.lon != null && (sex.equals("0") || sex.equals(u.sex))) {
				found.add(u);
			}
		}
		// pageCount is taken before users the client has already shown are removed, so it counts
		// all matches.
		int pages = (found.size() + size - 1) / size;
		found.removeIf(u -> shown.contains(u.id));
		found.sort(code.equals("distanceQueryList") ? Comparator.comparingDouble(u -> km(u, lon, lat))
				: Comparator.comparing((User u) -> u.locTime).reversed());
		JSONArray people = new JSONArray();
		for (User u : found.subList(0, Math.min(size, found.size()))) {
			people.put(userInfo(u).put("updateTime", u.locTime).put("distance", km(u, lon, lat)));
		}
		return res(1).put("pageCount", pages).put("nearPeoplesArray", people);
	}

	/** Creates the user's chat account, or changes its password, then keeps the password. */
	void chatAccount(User u, String password) {
		try {
			XMPPConnection c = connect();
			try {
				// A null password means a new user; otherwise the old password signs in before the
				// change. Chat server failures are only logged, and the password is stored either
				// way.
				if (u.password == null) {
					new AccountManager(c).createAccount(u.uuid, password);
				} else {
					c.login(u.uuid, u.password);
					new AccountManager(c).changePassword(password);
				}
			} finally {
				c.disconnect();
			}
		} catch (XMPPException e) {
			System.err.println("chat account " + u.uuid + ": " + e);
		}
		u.password = password;
	}

	/** Sends a push notice, a headline message with a JSON body, from the system account. */
	void push(User from, User to, int type, int id, String title, String content) {
		if (to == null || to == from) {
			return;
		}
		try {
			// The system account is signed in on first use and kept; creating it fails quietly
			// once it exists, and the resource name carries the listening port.
			if (system == null || !system.isAuthenticated()) {
				XMPPConnection c = connect();
				try {
					new AccountManager(c).createAccount(SYSTEM, SYSTEM);
				} catch (XMPPException exists) {
				}
				c.login(SYSTEM, SYSTEM, "api" + getListeningPort());
				system = c;
			}
			Message message = new Message(to.uuid + "@" + domain, Message.Type.headline);
			message.setBody(new JSONObject().put("type", type).put("id", id).put("title", title)
					.put("content", content).put("time", now()).toString());
			system.sendPacket(message);
		} catch (Exception e) {
			System.err.println("push to " + to.uuid + ": " + e);
		}
	}

	XMPPConnection connect() throws XMPPException {
		ConnectionConfiguration config = new ConnectionConfiguration(xmppHost, xmppPort, domain);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		config.setReconnectionAllowed(false);
		XMPPConnection c = new XMPPConnection(config);
		c.connect();
		return c;
	}

	User byLogin(String name) {
		for (User u : users.values()) {
			if (name.equals(u.phone) || name.equals(u.email)) {
				return u;
			}
		}
		return null;
	}

	/** Makes a security code and texts it to the phone. */
	String vcode(String phone) {
		outbox.put(phone, String.format("%06d", random.nextInt(1000000)));
		return outbox.get(phone);
	}

	/** Stores a Base64 picture (line breaks and all) and returns its URL. */
	String store(String base64) {
		String name = ++seq + ".jpg";
		images.put(name, Base64.getDecoder().decode(base64.replaceAll("\\s", "")));
		return url + "/imageSmall/" + name;
	}

	Pic pic(String base64) {
		Pic p = new Pic();
		p.id = ++seq;
		p.url = store(base64);
		return p;
	}

	<T extends Item> T item(T item, User me, JSONObject in) {
		item.id = ++seq;
		item.owner = me;
		item.title = in.optString("title");
		item.content = in.optString("content");
		JSONArray imgs = in.optJSONArray("imgs");
		for (int i = 0; imgs != null && i < imgs.length(); i++) {
			item.imgs.add(store(imgs.optString(i)));
		}
		return item;
	}

	/** Newest first: from the top (anchor 0), newer than the anchor, or older than it. */
	static <T extends Item> List<T> page(List<T> all, int anchor, boolean newer, int size) {
		// Example: ids 1 to 30 and size 10: anchor 0 gives 30 to 21, anchor 21 gives 20 to 11, or
		// 30 to 22 when newer is true.
		List<T> out = new ArrayList<>();
		for (int i = all.size() - 1; i >= 0 && out.size() < size; i--) {
			int id = all.get(i).id;
			if (anchor == 0 || (newer ? id > anchor : id < anchor)) {
				out.add(all.get(i));
			}
		}
		return out;
	}

	static <T extends Item> T find(List<T> list, int id) {
		for (T t : list) {
			if (t.id == id) {
				return t;
			}
		}
		return null;
	}

	static String headPic(User u) {
		return u.album.isEmpty() ? "" : u.album.get(0).url;
	}

	JSONObject userInfo(User u) throws JSONException {
		return new JSONObject().put("userId", u.id).put("headPic", headPic(u)).put("nickName", u.nickName)
				.put("sex", u.sex).put("age", u.age).put("signature", u.signature)
				.put("school", schools.getOrDefault(u.schoolId, ""));
	}

	JSONArray users(Collection<User> list) throws JSONException {
		JSONArray out = new JSONArray();
		for (User u : list) {
			out.put(userInfo(u));
		}
		return out;
	}

	static JSONArray album(User u) throws JSONException {
		JSONArray out = new JSONArray();
		for (Pic p : u.album) {
			out.put(new JSONObject().put("picPath", p.url).put("userPicId", p.id));
		}
		return out;
	}

	/** A feed item as the viewer sees it, with its first critiques. */
	JSONObject post(Post p, User me, int critiques) throws JSONException {
		JSONArray praises = new JSONArray(), list = new JSONArray();
		for (User u : p.praisers) {
			praises.put(u.nickName);
		}
		for (Item c : p.critiques.subList(0, Math.min(critiques, p.critiques.size()))) {
			list.put(new JSONObject().put("id", c.id).put("content", c.content).put("fromUserInfo", who(c.owner))
					.put("toUserInfo", who(c.to)));
		}
		return new JSONObject().put("feelingSayId", p.id).put("content", p.content).put("saveTime", p.saveTime)
				.put("updateTime", p.updateTime).put("praiseFlag", p.praisers.contains(me) ? 2 : 1)
				.put("count", p.critiques.size()).put("imgs", new JSONArray(p.imgs)).put("praises", praises)
				.put("critiques", list).put("userInfo", userInfo(p.owner));
	}

	static JSONObject who(User u) throws JSONException {
		return new JSONObject().put("userId", u == null ? 0 : u.id).put("nickName", u == null ? "" : u.nickName);
	}

	JSONObject question(Question q) throws JSONException {
		return new JSONObject().put("questionId", q.id).put("title", q.title).put("content", q.content)
				.put("saveTime", q.saveTime).put("flag", q.flag).put("answerCount", q.answers.size())
				.put("imgs", new JSONArray(q.imgs)).put("userInfo", userInfo(q.owner));
	}

	static JSONObject trystInfo(Tryst t) throws JSONException {
		return new JSONObject().put(t.group ? "groupTrystId" : "tinyTrystId", t.id).put("title", t.title)
				.put("content", t.content).put("dateTime", t.dateTime).put("saveTime", t.saveTime)
				.put("place", t.place).put("sex", t.sex).put("ageLeast", t.ageLeast).put("ageMost", t.ageMost)
				.put("applyCount", t.applicants.size()).put("flag", t.flag).put("wantedCount", t.wantedCount)
				.put("dealCount", Collections.frequency(t.applicants.values(), 2));
	}

	static JSONObject res(int result) throws JSONException {
		return new JSONObject().put("result", result);
	}

	static List<Integer> ints(JSONArray array) {
		List<Integer> out = new ArrayList<>();
		for (int i = 0; array != null && i < array.length(); i++) {
			out.add(array.optInt(i));
		}
		return out;
	}

	/** Whether dotted version a is above b. */
	static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			// An empty part of b counts as zero, so a client sending no version gets flag 2
			// whenever appVersion's major is above zero.
			int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d > 0;
			}
		}
		return false;
	}

	static double km(User u, double lon, double lat) {
		double a = Math.pow(Math.sin(Math.toRadians(u.lat - lat) / 2), 2) + Math.cos(Math.toRadians(lat))
				* Math.cos(Math.toRadians(u.lat)) * Math.pow(Math.sin(Math.toRadians(u.lon - lon) / 2), 2);
		// Haversine distance, with 12742 km as the earth's diameter.
		return 12742 * Math.asin(Math.sqrt(a));
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String today() {
		return now().substring(0, 10);
	}
}
