package amep.games.af_final;

import amep.games.af_final.util.Utils;

import android.content.Context;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Requests to the game's server: every reply is an XML document, null means no answer (no connection or error).
 * Each request carries the device id (user_id), so the server knows whose levels and scores are asked for.
 */
public class GameNetwork {
	/** Server time, answered as &lt;current_time&gt; in unix seconds */
	public final static String TIMESTAMP_SCRIPT_URL = "http://levels.example/game_05/get_current_time.php";
	/**
	 * The query has no leading '?', because sendGet adds it.
	 */
	public final static String TIMESTAMP_ACTION = "action=gettime";

	public final static String XML_RESULT = "result";
	public final static String XML_CURRENT_TIME = "current_time";

	/**
	 * The timeouts are in milliseconds. A dead server holds the calling thread for seconds, so
	 * these calls must stay off the UI thread, where Android refuses network access.
	 */
	private final static int CONNECT_TIMEOUT = 15000;
	private final static int READ_TIMEOUT = 30000;

	/**
	 * Posts the form fields action, username, user_id and xml to the url.
	 * @return the reply, null if there is no answer
	 */
	public static Document sendPost(String action, String url, String xml, Context context, String username){
		HttpURLConnection conn = null;
		try {
			String body = "action=" + encode(action)
				+ "&username=" + encode(username)
				+ "&user_id=" + encode(getUserId(context))
				+ "&xml=" + encode(xml);
			// Content-Length is the byte count, not the character count. A non-ASCII username
			// makes the two differ.
			byte[] bytes = body.getBytes("UTF-8");
			conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// With a fixed length the body is streamed rather than buffered, and writing any other
			// number of bytes fails the request.
			conn.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			return readDocument(conn);
		} catch (Exception e) {
			return null;
		} finally {
			// The connection is released on success and on every failure.
			if(conn != null) conn.disconnect();
		}
	}

	/**
	 * GETs url?query (the query has no leading '?'), adding the user_id when a context is given.
	 * @return the reply, null if there is no answer
	 */
	public static Document sendGet(String url, String query, Context context){
		HttpURLConnection conn = null;
		try {
			String fullUrl = url + "?" + query;
			String userId = getUserId(context);
			// getTimestamp passes no context, so its request carries no user_id.
			if(userId.length() > 0){
				fullUrl += "&user_id=" + encode(userId);
			}
			conn = open(fullUrl);
			conn.setRequestMethod("GET");
			return readDocument(conn);
		} catch (Exception e) {
			return null;
		} finally {
			if(conn != null) conn.disconnect();
		}
	}

	/**
	 * The value of &lt;result&gt;, 11 (connection error) for a null document or a missing value
	 */
	public static int getResultFromDocument(Document doc){
		// Connection errors and unreadable replies both map to 11.
		if(doc == null) return 11;
		try {
			return Integer.parseInt(Utils.getSingleElementFromParent(doc, XML_RESULT).trim());
		} catch (Exception e) {
			return 11;
		}
	}

	/**
	 * The server time in seconds; 11 on a connection error, 0 if the server gives none
	 */
	public static long getTimestamp(){
		Document doc = sendGet(TIMESTAMP_SCRIPT_URL, TIMESTAMP_ACTION, null);
		// Both the error value 11 and the no-time value 0 lie far below any real unix time, so a
		// caller can tell them apart from a server time.
		if(doc == null) return 11;
		// A non-zero result means the server answered but gave no time.
		if(getResultFromDocument(doc) != 0) return 0;
		try {
			return Long.parseLong(Utils.getSingleElementFromParent(doc, XML_CURRENT_TIME).trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setUseCaches(false);
		return conn;
	}

	private static Document readDocument(HttpURLConnection conn) throws Exception {
		// Any status other than 200 counts as no answer, and its body is not parsed.
		if(conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
		InputStream in = conn.getInputStream();
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} finally {
			in.close();
		}
	}

	private static String getUserId(Context context){
		if(context == null) return "";
		String id = Utils.getAndroidId(context);
		return id == null ? "" : id;
	}

	private static String encode(String s) throws Exception {
		// A null value is sent as an empty field, so the field name is still present.
		return URLEncoder.encode(s == null ? "" : s, "UTF-8");
	}
}
