package amep.games.af_final.menu;

import static org.junit.Assert.assertTrue;

import amep.games.af_final.Game;
import amep.games.af_final.host.TestGame;

import android.app.AlertDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;

import org.robolectric.android.controller.ActivityController;

/** What the network tests share beyond TestGame: the player name dialog, a closed port, a player of another phone. */
public class NetTestSupport extends TestGame {

	/** TestGame.start, under the name the network tests were written with */
	public static ActivityController<Game> startGame() throws Exception {
		return start();
	}

	/** Types name into the username dialog (titled "Your player name") and presses Ok */
	public static void enterUsername(String name) throws Exception {
		typeIntoDialog((AlertDialog) waitForDialog("Your player name"), name);
	}

	/** A 127.0.0.1 port where nothing listens */
	public static int closedPort() throws Exception {
		// Port 0 lets the system pick a free loopback port. The socket closes on return, so
		// nothing listens there afterwards and a connection to it is refused.
		try(ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())){
			return s.getLocalPort();
		}
	}

	/** A POST as another phone sends it (through the proxy set to the stand-in) */
	public static void post(String url, String action, String username, String userId, String xml) throws Exception {
		// Only the free-text values are form-encoded. The action goes in as given, so it must hold
		// nothing but characters that are plain in a form body.
		String body = "action=" + action + "&username=" + URLEncoder.encode(username, "UTF-8")
			+ "&user_id=" + URLEncoder.encode(userId, "UTF-8") + "&xml=" + URLEncoder.encode(xml, "UTF-8");
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		try(OutputStream out = c.getOutputStream()){
			out.write(body.getBytes("UTF-8"));
		}
		// The response body is read in full before the disconnect. Any status but 200 fails the
		// calling test.
		assertTrue(c.getResponseCode() == 200);
		c.getInputStream().readAllBytes();
		c.disconnect();
	}
}
