/*
 * Stand-in for the game's server (http://levels.example/game_05/... and http://game-server.example/game_05/...),
 * which cannot be had: a plain HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver) that answers every endpoint
 * the client calls, in the forms the client parses, from what it holds: the scores and levels uploaded to it and
 * a levels database file it is given, served zipped with that database's version and size.
 * The client reaches it through the JVM's HTTP proxy setting (setProxy()); the URLs in the code stay as they are.
 * Reading the given database goes through android.database.sqlite, so setLevelsDatabase runs under Robolectric.
 */
package amep.games.af_final.host;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GameServerStandIn {

	/** The name the client unzips and installs (LevelNetwork.elaborateStreamDB) */
	public static final String ZIP_ENTRY = "af_data_levels_temp";

	/** Statuses of an uploaded own level (MyLevelInfo) */
	public static final int STATUS_PENDING = 1;
	public static final int STATUS_ACCEPTED = 3;

	private HttpServer server;

	// the levels database given
	private byte[] levelsDbZip;
	private int levelsDbVersion;
	private final Map<Integer, GlobalLevel> globalLevels = new HashMap<>();
	private int nextGlobalId = 1;

	// players: username -> player, user_id -> current username
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, String> currentUsername = new HashMap<>();
	// level id_unique -> username -> best score
	private final Map<Integer, Map<String, Integer>> levelScores = new HashMap<>();
	// level id_unique -> user_id -> rating
	private final Map<Integer, Map<String, Integer>> levelRatings = new HashMap<>();

	// own levels uploaded by the editor
	private final Map<Integer, OwnLevel> ownLevels = new LinkedHashMap<>();
	private int nextLevelId = 1000;

	private static class GlobalLevel {
		int idUnique, idGlobal, avgRating, numRaters, version, highscore;
		long lastChange;
		String author = "";
		StringBuilder records = new StringBuilder();
	}

	private static class Player {
		String userId;
		long totalLevels, totalScore;
	}

	private static class OwnLevel {
		int idUnique, version, status, idGlobal, globalVersion;
		String userId, username, label, records, globalRecords = "", message = "";
		long lastUpload, lastChange, globalCreation;
	}

	/**************************
	 * START / STOP / PROXY
	 **************************/
	/** Starts on 127.0.0.1; port 0 takes any free port */
	public GameServerStandIn start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
		return this;
	}

	/**
	 * The start's server: on any free port, the JVM's proxy pointed at it, serving the levels database bundled in
	 * src/main/assets (0.db, 1.db, ... joined as Utils.CopyDatabase does) when it is there.
	 */
	public static GameServerStandIn startForClient() throws IOException {
		GameServerStandIn server = new GameServerStandIn().start(0);
		server.setProxy();
		File assets = new File("src/main/assets");
		if(new File(assets, "0.db").exists()){
			File db = File.createTempFile("levels", ".db");
			db.deleteOnExit();
			try(OutputStream out = Files.newOutputStream(db.toPath())){
				for(int i = 0; i < 10 && new File(assets, i + ".db").exists(); i++){
					out.write(Files.readAllBytes(new File(assets, i + ".db").toPath()));
				}
			}
			server.setLevelsDatabase(db);
		}
		return server;
	}

	public int port(){
		return server.getAddress().getPort();
	}

	public void stop(){
		if(server != null){
			server.stop(0);
			server = null;
		}
	}

	/** Points the JVM's HTTP proxy at this server, so the client's http:// URLs reach it */
	public void setProxy(){
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
	}

	public static void clearProxy(){
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/**************************
	 * LEVELS DATABASE
	 **************************/
	/**
	 * The levels database (SQLite, tables DB_INFO, LEVEL, LEVEL_RECORDS, HIGHSCORE) to serve: it is zipped as
	 * af_data_levels_temp, its DB_INFO.VERSION is the version announced, its levels answer the per-level synch
	 * and its HIGHSCORE rows start the levels' top lists. Returns the version.
	 */
	public synchronized int setLevelsDatabase(File db) throws IOException {
		int version = 0;
		Map<Integer, GlobalLevel> levels = new HashMap<>();
		List<Object[]> highscores = new ArrayList<>();
		SQLiteDatabase sql = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			Cursor c = sql.rawQuery("SELECT VERSION FROM DB_INFO", null);
			if(c.moveToFirst()) version = c.getInt(0);
			c.close();
			c = sql.rawQuery("SELECT ID_UNIQUE, ID_GLOBAL, AUTHOR, AVG_RATING, NUM_RATERS, NUM_VERSION, LASTCHANGE, HIGHSCORE FROM LEVEL", null);
			while(c.moveToNext()){
				GlobalLevel l = new GlobalLevel();
				l.idUnique = c.getInt(0);
				l.idGlobal = c.getInt(1);
				l.author = c.isNull(2) ? "" : c.getString(2);
				l.avgRating = c.getInt(3);
				l.numRaters = c.getInt(4);
				l.version = c.getInt(5);
				l.lastChange = c.getLong(6);
				l.highscore = c.getInt(7);
				levels.put(l.idUnique, l);
			}
			c.close();
			c = sql.rawQuery("SELECT ID_UNIQUE, LEVEL_RECORDS FROM LEVEL_RECORDS ORDER BY ID_UNIQUE, NUMPROG", null);
			while(c.moveToNext()){
				GlobalLevel l = levels.get(c.getInt(0));
				if(l != null && !c.isNull(1)) l.records.append(c.getString(1));
			}
			c.close();
			c = sql.rawQuery("SELECT ID_UNIQUE, USERNAME, SCORE FROM HIGHSCORE", null);
			while(c.moveToNext()){
				if(!c.isNull(1)) highscores.add(new Object[]{c.getInt(0), c.getString(1), c.getInt(2)});
			}
			c.close();
		} finally {
			sql.close();
		}
		// zip
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try(ZipOutputStream zip = new ZipOutputStream(bytes)){
			zip.putNextEntry(new ZipEntry(ZIP_ENTRY));
			zip.write(Files.readAllBytes(db.toPath()));
			zip.closeEntry();
		}
		levelsDbZip = bytes.toByteArray();
		levelsDbVersion = version;
		globalLevels.clear();
		globalLevels.putAll(levels);
		for(GlobalLevel l : levels.values()){
			nextGlobalId = Math.max(nextGlobalId, l.idGlobal + 1);
			nextLevelId = Math.max(nextLevelId, l.idUnique + 1);
		}
		for(Object[] h : highscores){
			addScore((Integer) h[0], (String) h[1], (Integer) h[2]);
		}
		return version;
	}

	/**************************
	 * REVIEW
	 **************************/
	/**
	 * The reviewer's decision on an uploaded own level (2 reviewing, 3 accepted, 4 not accepted): the editor's
	 * update then downloads the new status. An accepted level gets a global id and its accepted version.
	 */
	public synchronized void review(int idUnique, int status, String message){
		OwnLevel l = ownLevels.get(idUnique);
		if(l == null) throw new IllegalArgumentException("no uploaded level " + idUnique);
		l.status = status;
		l.message = message == null ? "" : message;
		l.lastChange = now();
		if(status == STATUS_ACCEPTED){
			if(l.idGlobal <= 0) l.idGlobal = nextGlobalId++;
			l.globalVersion = l.version;
			l.globalRecords = l.records;
			l.globalCreation = now();
		}
	}

	/** The uploaded own levels, a line each: id, label, version and status */
	public synchronized List<String> uploadedLevels(){
		List<String> out = new ArrayList<>();
		for(OwnLevel l : ownLevels.values()){
			out.add("uploaded level " + l.idUnique + " \"" + l.label + "\" version " + l.version + " status " + l.status);
		}
		return out;
	}

	/**************************
	 * HTTP
	 **************************/
	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String script = path.substring(path.lastIndexOf('/') + 1);
			Map<String, String> p = parseForm(ex.getRequestURI().getRawQuery());
			if("POST".equals(ex.getRequestMethod())){
				try(InputStream in = ex.getRequestBody()){
					p.putAll(parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
				}
			}
			switch(script){
			case "global_level_upload.php": reply(ex, uploadScores(p)); break;
			case "global_level_get_db_info_zip.php": reply(ex, dbInfo()); break;
			case "get_current_time.php": reply(ex, result(0) + "<current_time>" + now() + "</current_time>"); break;
			case "global_level_get_db_zip.php": sendDb(ex, p); break;
			case "global_group_level_synch.php": reply(ex, levelsInfo(p)); break;
			case "level_upload.php": reply(ex, uploadLevel(p)); break;
			case "level_delete.php": reply(ex, deleteLevels(p)); break;
			case "level_get_level_to_update.php": reply(ex, levelsStatus(p)); break;
			case "level_synch.php": reply(ex, ownLevel(p)); break;
			case "user_highscore_top.php": reply(ex, ranking(p)); break;
			default: send(ex, 404, "text/plain", new byte[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(ex.getResponseCode() == -1) send(ex, 500, "text/plain", new byte[0]);
		} finally {
			ex.close();
		}
	}

	/** E1: the scores of completed levels and the player's totals (the world ranking) */
	private String uploadScores(Map<String, String> p) throws Exception {
		String username = get(p, "username");
		String userId = get(p, "user_id");
		if(isTaken(username, userId)) return result(10);
		Element root = parseXml(get(p, "xml"));
		if(root == null) return result(1);
		if(username.length() > 0){
			currentUsername.put(userId, username);
			Player player = players.computeIfAbsent(username, k -> new Player());
			player.userId = userId;
			player.totalLevels = toLong(value(root, "total_levels"));
			player.totalScore = toLong(value(root, "total_score"));
		}
		NodeList nodes = root.getElementsByTagName("level");
		for(int i = 0; i < nodes.getLength(); i++){
			Element level = (Element) nodes.item(i);
			int idUnique = (int) toLong(value(level, "id_unique"));
			int score = (int) toLong(value(level, "your_score"));
			int rating = (int) toLong(value(level, "your_rating"));
			if(username.length() > 0 && score > 0) addScore(idUnique, username, score);
			if(rating > 0) levelRatings.computeIfAbsent(idUnique, k -> new HashMap<>()).put(userId, rating);
		}
		return result(0);
	}

	/** E2: version and zipped size of the levels database */
	private String dbInfo(){
		return result(0)
			+ "<db_version>" + levelsDbVersion + "</db_version>"
			+ "<total_dim>" + (levelsDbZip == null ? 0 : levelsDbZip.length) + "</total_dim>";
	}

	/** E4: the zipped levels database, for a token made of the timestamp and the user id */
	private void sendDb(HttpExchange ex, Map<String, String> p) throws IOException {
		if(levelsDbZip == null){
			send(ex, 404, "text/plain", new byte[0]);
		}else if(!md5(get(p, "timestamp") + get(p, "user_id")).equals(get(p, "token"))){
			send(ex, 403, "text/plain", new byte[0]);
		}else{
			send(ex, 200, "application/zip", levelsDbZip);
		}
	}

	/** E5: info and top list of the asked levels that the levels database holds */
	private String levelsInfo(Map<String, String> p) throws Exception {
		String userId = get(p, "user_id");
		Element root = parseXml(get(p, "xml"));
		if(root == null) return result(1);
		StringBuilder xml = new StringBuilder(result(0));
		xml.append("<levels>");
		NodeList nodes = root.getElementsByTagName("level");
		for(int i = 0; i < nodes.getLength(); i++){
			GlobalLevel l = globalLevels.get((int) toLong(value((Element) nodes.item(i), "id_unique")));
			if(l == null) continue;
			Map<String, Integer> ratings = levelRatings.getOrDefault(l.idUnique, new HashMap<>());
			int totalVote = Math.round(l.avgRating * l.numRaters / 20f);
			for(int r : ratings.values()) totalVote += r;
			Map<String, Integer> scores = levelScores.getOrDefault(l.idUnique, new HashMap<>());
			int yourscore = 0;
			for(Map.Entry<String, Integer> s : scores.entrySet()){
				Player player = players.get(s.getKey());
				if(player != null && player.userId.equals(userId)) yourscore = Math.max(yourscore, s.getValue());
			}
			xml.append("<level>");
			xml.append(tag("id_unique", l.idUnique)).append(tag("id_global", l.idGlobal));
			xml.append(tag("last_change", l.lastChange)).append(tag("author", l.author));
			xml.append(tag("total_vote", totalVote)).append(tag("total_voters", l.numRaters + ratings.size()));
			xml.append(tag("your_rating", ratings.getOrDefault(userId, 0)));
			xml.append(tag("version", l.version)).append(tag("yourscore", yourscore));
			xml.append(tag("besthighscore", l.highscore));
			for(Map.Entry<String, Integer> s : sortByScore(scores)){
				xml.append("<highscore>").append(tag("username", s.getKey())).append(tag("score", s.getValue())).append("</highscore>");
			}
			xml.append(tag("records", l.records));
			xml.append("</level>");
		}
		xml.append("</levels>");
		return xml.toString();
	}

	/** E6: an own level, new (it gets an id) or a new version of one of the user's levels; it waits for review */
	private String uploadLevel(Map<String, String> p) throws Exception {
		String username = get(p, "username");
		String userId = get(p, "user_id");
		if(isTaken(username, userId)) return result(10);
		Element root = parseXml(get(p, "xml"));
		if(root == null) return result(1);
		NodeList nodes = root.getElementsByTagName("level");
		if(nodes.getLength() == 0) return result(1);
		Element level = (Element) nodes.item(0);
		OwnLevel l = ownLevels.get((int) toLong(value(level, "id_unique")));
		if(l == null || !l.userId.equals(userId)){
			l = new OwnLevel();
			l.idUnique = nextLevelId++;
			l.userId = userId;
			ownLevels.put(l.idUnique, l);
		}
		if(username.length() > 0) currentUsername.put(userId, username);
		l.username = username;
		l.version = (int) toLong(value(level, "version"));
		l.label = value(level, "label");
		l.records = value(level, "records");
		l.status = STATUS_PENDING;
		l.lastUpload = now();
		l.lastChange = l.lastUpload;
		return result(0) + tag("id_unique", l.idUnique);
	}

	/** E7: levels the user deleted */
	private String deleteLevels(Map<String, String> p) throws Exception {
		String userId = get(p, "user_id");
		Element root = parseXml(get(p, "xml"));
		if(root == null) return result(1);
		NodeList nodes = root.getElementsByTagName("level");
		for(int i = 0; i < nodes.getLength(); i++){
			int idUnique = (int) toLong(value((Element) nodes.item(i), "id_unique"));
			OwnLevel l = ownLevels.get(idUnique);
			if(l != null && l.userId.equals(userId)) ownLevels.remove(idUnique);
		}
		return result(0);
	}

	/** E8: status of the user's levels changed since timestamp_last_synch */
	private String levelsStatus(Map<String, String> p){
		String userId = get(p, "user_id");
		long since = toLong(get(p, "timestamp_last_synch"));
		StringBuilder xml = new StringBuilder(result(0));
		xml.append("<levels>");
		for(OwnLevel l : ownLevels.values()){
			if(!l.userId.equals(userId) || l.lastChange < since) continue;
			xml.append("<level>");
			xml.append(tag("id_unique", l.idUnique)).append(tag("last_change", l.lastChange));
			xml.append(tag("status", l.status)).append(tag("renvatec_score", 0));
			xml.append("</level>");
		}
		xml.append("</levels>");
		xml.append(tag("current_time", now()));
		return xml.toString();
	}

	/** E9: one of the user's levels */
	private String ownLevel(Map<String, String> p){
		OwnLevel l = ownLevels.get((int) toLong(get(p, "id_unique")));
		if(l == null || !l.userId.equals(get(p, "user_id"))) return result(1);
		StringBuilder xml = new StringBuilder(result(0));
		xml.append("<level>");
		xml.append(tag("id_unique", l.idUnique)).append(tag("id_global", l.idGlobal));
		xml.append(tag("global_creation_date", l.globalCreation)).append(tag("last_upload_date", l.lastUpload));
		xml.append(tag("version", l.version)).append(tag("global_version", l.globalVersion));
		xml.append(tag("status", l.status)).append(tag("records", l.records));
		xml.append(tag("global_records", l.globalRecords)).append(tag("label", l.label));
		xml.append(tag("amepmsg", l.message));
		xml.append("</level>");
		return xml.toString();
	}

	/** E11: the world ranking by total score, and the asking user's own row */
	private String ranking(Map<String, String> p){
		String me = currentUsername.get(get(p, "user_id"));
		List<Map.Entry<String, Player>> rows = new ArrayList<>(players.entrySet());
		rows.sort((a, b) -> Long.compare(b.getValue().totalScore, a.getValue().totalScore));
		StringBuilder xml = new StringBuilder(result(0));
		xml.append("<records>");
		String myRecord = "";
		int position = 0;
		for(int i = 0; i < rows.size(); i++){
			Player player = rows.get(i).getValue();
			if(i == 0 || player.totalScore != rows.get(i - 1).getValue().totalScore) position = i + 1;
			String row = tag("max_level", player.totalLevels) + tag("username", rows.get(i).getKey())
				+ tag("position", position) + tag("tot_score", player.totalScore);
			xml.append("<record>").append(row).append(tag("os", "ANDROID")).append("</record>");
			if(rows.get(i).getKey().equals(me)) myRecord = "<my_record>" + row + "</my_record>";
		}
		xml.append("</records>");
		xml.append(myRecord);
		return xml.toString();
	}

	/**************************
	 * HELPERS
	 **************************/
	/** A username belongs to the first user id that used it */
	private boolean isTaken(String username, String userId){
		if(username.length() == 0) return false;
		Player player = players.get(username);
		if(player != null) return !player.userId.equals(userId);
		for(OwnLevel l : ownLevels.values()){
			if(username.equals(l.username) && !l.userId.equals(userId)) return true;
		}
		return false;
	}

	private void addScore(int idUnique, String username, int score){
		levelScores.computeIfAbsent(idUnique, k -> new HashMap<>()).merge(username, score, Math::max);
	}

	private static List<Map.Entry<String, Integer>> sortByScore(Map<String, Integer> scores){
		List<Map.Entry<String, Integer>> list = new ArrayList<>(scores.entrySet());
		list.sort((a, b) -> b.getValue() - a.getValue());
		return list;
	}

	/** The server's clock, six hours behind UTC as the game reads it (Utils.getLocalTimestamp adds 21600 s) */
	private static long now(){
		return System.currentTimeMillis() / 1000L - 21600;
	}

	private static String result(int code){
		return "<result>" + code + "</result>";
	}

	/** An element with a plain text value (no white space around it, as the client parses numbers) */
	private static String tag(String name, Object value){
		String s = String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<" + name + ">" + s + "</" + name + ">";
	}

	private static String get(Map<String, String> p, String name){
		String v = p.get(name);
		return v == null ? "" : v;
	}

	private static long toLong(String s){
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** The text of the first descendant with that name, "" if none */
	private static String value(Element e, String name){
		NodeList nodes = e.getElementsByTagName(name);
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
	}

	private static Element parseXml(String xml){
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
			return doc.getDocumentElement();
		} catch (Exception e) {
			return null;
		}
	}

	private static Map<String, String> parseForm(String form){
		Map<String, String> p = new HashMap<>();
		if(form == null || form.length() == 0) return p;
		for(String pair : form.split("&")){
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return p;
	}

	/** md5, lower-case hex left-padded to 32 characters (as the client's Utils.getToken) */
	private static String md5(String s){
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			String res = new BigInteger(1, md.digest(s.getBytes(StandardCharsets.UTF_8))).toString(16);
			while(res.length() < 32) res = "0" + res;
			return res;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void reply(HttpExchange ex, String body) throws IOException {
		send(ex, 200, "text/xml; charset=UTF-8",
			("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root>" + body + "</root>").getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if(body.length > 0){
			try(OutputStream out = ex.getResponseBody()){
				out.write(body);
			}
		}
	}
}
