/*
 * Talks to the highscore server for the world leaderboard. uploadRecord hands the levels flagged
 * locally to LevelNetwork. getWorldRecords fetches the top-score XML and turns each record
 * element, plus an optional my_record element, into WorldRecord objects wrapped in a WorldRecords.
 * createGetInfoForUpload builds the query string for a score upload and signs it with a checksum
 * token. The class keeps no state of its own; the only shared state it touches is the static
 * LevelNetwork.context, which uploadRecord sets before uploading.
 */
package amep.games.af_final.menu.highscores;

import amep.games.af_final.GameNetwork;
import amep.games.af_final.UserProfile;
import amep.games.af_final.database.DBManager;
import amep.games.af_final.menu.levelmenu.LevelInfo;
import amep.games.af_final.menu.levelmenu.LevelManager;
import amep.games.af_final.menu.levelmenu.LevelNetwork;
import amep.games.af_final.util.Utils;

import android.content.Context;

import java.security.NoSuchAlgorithmException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RecordsNetwork {


	/**
	 * Endpoint for leaderboard fetches; the action string passed with the request picks the server
	 * operation.
	 */
	public static final String SCRIPT_URL_TOP = "http://game-server.example/game_05/user_highscore_top.php";


	public final static String ACTION_GET_TOP = "action=top";
	public static final String ACTION_UPLOAD = "action=save";

	/**
	 * The XML_ tags are read from the leaderboard response, and several of them are reused as
	 * query-string keys when uploading.
	 */
	public static final String XML_RECORDS = "records";
	public static final String XML_RECORD = "record";
	public static final String XML_MY_RECORD = "my_record";
	public static final String XML_USERNAME = "username";
	public static final String XML_SCORE = "tot_score";
	public static final String XML_POSITION = "position";
	public static final String XML_OS = "os";
	public static final String XML_LEVEL = "max_level";
	public static final String XML_ID = "user_id";
	public static final String XML_TOKEN = "token";
	public static final String XML_EMAIL = "email";

	public static int uploadRecord(String username, Context context) {
		LevelInfo[] levelsToUploadArray;
		// Fixed at false, so only the levels the database reports as pending upload are sent, not
		// the full level list.
		boolean toUploadEverything = false;
		if (toUploadEverything)
			levelsToUploadArray = DBManager.getInstance().getAllLevels();
		else
			levelsToUploadArray = DBManager.getInstance()
					.getAllLevelsToUpload();
		// LevelNetwork.upload takes no context argument, so the static context is assigned first;
		// the upload's int result is returned unchanged.
		LevelNetwork.context = context;
		return LevelNetwork.upload(username, levelsToUploadArray);
	}

	public static WorldRecords getWorldRecords(Context context) {
		Document xml;

		// Any network or parse exception, and also a null document, makes the whole call return
		// null rather than partial data.
		try {
			xml = GameNetwork
					.sendGet(SCRIPT_URL_TOP, ACTION_GET_TOP, context);
			if (xml == null)
				return null;
		} catch (Exception e) {
			return null;
		}

		NodeList itemNodes = xml.getElementsByTagName(XML_RECORD);
		// One slot per record element, in document order.
		WorldRecord[] recs = new WorldRecord[itemNodes.getLength()];
		for (int i = 0; i < itemNodes.getLength(); i++) {
			Node itemNode = itemNodes.item(i);
			if (itemNode.getNodeType() == Node.ELEMENT_NODE) {
				Element itemElement = (Element) itemNode;
				String level = "";
				String username = "";
				String position = "";
				String score = "";
				String osS = "";

				// Each field is read from the first child text node of its tag; the chained checks
				// keep the default empty string when the tag or its text is absent.
				if (itemElement.getElementsByTagName(XML_LEVEL) != null
						&& itemElement.getElementsByTagName(XML_LEVEL).item(0) != null
						&& itemElement.getElementsByTagName(XML_LEVEL).item(0)
								.getChildNodes() != null
						&& itemElement.getElementsByTagName(XML_LEVEL).item(0)
								.getChildNodes().item(0) != null) {
					level = itemElement.getElementsByTagName(XML_LEVEL).item(0)
							.getChildNodes().item(0).getNodeValue();
				}

				if (itemElement.getElementsByTagName(XML_USERNAME) != null
						&& itemElement.getElementsByTagName(XML_USERNAME).item(
								0) != null
						&& itemElement.getElementsByTagName(XML_USERNAME)
								.item(0).getChildNodes() != null
						&& itemElement.getElementsByTagName(XML_USERNAME)
								.item(0).getChildNodes().item(0) != null) {
					username = itemElement.getElementsByTagName(XML_USERNAME)
							.item(0).getChildNodes().item(0).getNodeValue();
				}

				if (itemElement.getElementsByTagName(XML_POSITION) != null
						&& itemElement.getElementsByTagName(XML_POSITION).item(
								0) != null
						&& itemElement.getElementsByTagName(XML_POSITION)
								.item(0).getChildNodes() != null
						&& itemElement.getElementsByTagName(XML_POSITION)
								.item(0).getChildNodes().item(0) != null) {
					position = itemElement.getElementsByTagName(XML_POSITION)
							.item(0).getChildNodes().item(0).getNodeValue();
				}

				if (itemElement.getElementsByTagName(XML_SCORE) != null
						&& itemElement.getElementsByTagName(XML_SCORE).item(0) != null
						&& itemElement.getElementsByTagName(XML_SCORE)
								.item(0).getChildNodes() != null
						&& itemElement.getElementsByTagName(XML_SCORE)
								.item(0).getChildNodes().item(0) != null) {
					score = itemElement.getElementsByTagName(XML_SCORE).item(0)
							.getChildNodes().item(0).getNodeValue();
				}

				if (itemElement.getElementsByTagName(XML_OS) != null
						&& itemElement.getElementsByTagName(XML_OS).item(0) != null
						&& itemElement.getElementsByTagName(XML_OS).item(0)
								.getChildNodes() != null
						&& itemElement.getElementsByTagName(XML_OS).item(0)
								.getChildNodes().item(0) != null) {
					osS = itemElement.getElementsByTagName(XML_OS).item(0)
							.getChildNodes().item(0).getNodeValue();
				}

				// 1 = iOS, 0 = Android, -1 = unknown
				int os = -1;
				// The comparison is case-sensitive, so values such as "ios" or "Android" leave the
				// code at -1.
				if ("iOS".equals(osS))
					os = 1;
				else if ("ANDROID".equals(osS))
					os = 0;
				
				
				// Level, score and position text is parsed to Integer and unboxed into the
				// constructor.
				recs[i] = new WorldRecord(new Integer(level), new Integer(
						score), username, new Integer(position), os);
			}
		}

		
		//my record:
		NodeList itemNodesMyRecord = xml.getElementsByTagName(XML_MY_RECORD);
		WorldRecord my_rec = null;
		// If the response holds several my_record elements, the last complete one wins.
		for (int i = 0; i < itemNodesMyRecord.getLength(); i++) {
			Node itemNode = itemNodesMyRecord.item(i);
			if (itemNode.getNodeType() == Node.ELEMENT_NODE) {
				Element itemElement = (Element) itemNode;
				String level = Utils.getXMLElementValue(itemElement, XML_LEVEL);
				String username = Utils.getXMLElementValue(itemElement, XML_USERNAME);
				String position = Utils.getXMLElementValue(itemElement, XML_POSITION);
				String score = Utils.getXMLElementValue(itemElement, XML_SCORE);
				// The player's record is kept only when all four fields are non-empty, so no empty
				// string reaches the Integer parsing; its platform is always stored as 0.
				if (!"".equals(username) && !"".equals(score) && !"".equals(position) && !"".equals(level))
						my_rec = new WorldRecord(new Integer(level), new Integer(	score), username, new Integer(position), 0);
			}
		}
		// Without a usable my_record the caller still gets a non-null record, with rank, score and
		// level 0 and an empty name.
		if (my_rec == null)
			my_rec = new WorldRecord(new Integer(0), new Integer(	0), "", new Integer(0), 0);
		return new WorldRecords(recs, my_rec);
	}

	/**
	 * Gathers the local totals and the device id, then delegates; returns null when no Android id
	 * is available.
	 */
	public static String createGetInfoForUpload(String username, Context context)
			throws NoSuchAlgorithmException {
		// Element 0 is the summed score and element 1 the count of completed levels, which is sent
		// as max_level.
		long[] total = LevelManager.getTotalHighscore();
		long totalScore = total[0];
		long totalLevelDone = total[1];

		String id = Utils.getAndroidId(context);
		if (id == null)
			return null;
		return createGetInfoForUpload(totalScore, totalLevelDone, id, username);
	}

	/**
	 * Builds key=value pairs joined by &. For example, score 1200, level 7, id abc and user bob
	 * give username=bob&user_id=abc&tot_score=1200&max_level=7&email=<profile
	 * email>&cks=<token>&action=save. Values are appended exactly as given.
	 */
	public static String createGetInfoForUpload(long totScore,
			long maxLevel, String id, String username)
			throws NoSuchAlgorithmException {

		StringBuffer xml = new StringBuffer();

		xml.append(RecordsNetwork.XML_USERNAME + "=" + username);
		xml.append("&" + RecordsNetwork.XML_ID + "=" + id);
		xml.append("&" + RecordsNetwork.XML_SCORE + "=" + totScore);
		xml.append("&" + RecordsNetwork.XML_LEVEL + "=" + maxLevel);
		xml.append("&" + RecordsNetwork.XML_EMAIL + "=" + UserProfile.getEmail());

		// The checksum input interleaves fixed strings with score, level and id in this order;
		// changing the order or any of the fixed strings changes the resulting cks value.
		String toHash = "TOKEN_SALT_PART_A"
				+ totScore
				+ "TOKEN_SALT_PART_B"
				+ maxLevel
				+ "TOKEN_SALT_PART_C" + id;
		xml.append("&cks=" + Utils.getToken(toHash));
		xml.append("&" + ACTION_UPLOAD);

		return xml.toString();
	}
}
