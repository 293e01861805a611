package amep.games.af_final;

import amep.games.af_final.util.Utils;

import android.content.Context;

import java.net.URLEncoder;

/**
 * Authorization of the zipped levels database download: the server time, the device id
 * and their hash, sent as GET parameters.
 */
public class TokenInfo {
	private final long timestamp;
	private final String userId;
	private final String token;

	public TokenInfo(Context context, long timestamp){
		this.timestamp = timestamp;
		String id = Utils.getAndroidId(context);
		// A missing device id becomes empty, so the token and the user_id parameter are still
		// built.
		this.userId = id == null ? "" : id;
		// The hashed text is the timestamp followed by the id, in that order.
		this.token = Utils.getToken("" + timestamp + userId);
	}

	/**
	 * @return k=v&amp;k=v, without a leading '?' or '&amp;'
	 */
	public String getGETStatement(){
		String id = userId;
		try {
			// If encoding fails, the raw id is sent. The timestamp and token are appended without
			// encoding.
			id = URLEncoder.encode(userId, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "timestamp=" + timestamp + "&user_id=" + id + "&token=" + token;
	}
}
