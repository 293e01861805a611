package amep.games.af_final.menu;

import amep.games.af_final.Game;
import amep.games.af_final.host.GameLauncher;
import amep.games.af_final.Initializer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** What the network tests share: waiting, tapping, the game's dialogs, a player of another phone. */
public class NetTestSupport {

	/** Runs the game until the condition holds, failing after 20 s */
	public static void waitFor(String what, BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while(!condition.getAsBoolean()){
			if(System.currentTimeMillis() > end){
				StringBuilder seen = new StringBuilder();
				for(Dialog d : ShadowDialog.getShownDialogs()) if(d.isShowing()) seen.append(texts(d.getWindow().getDecorView()));
				throw new AssertionError("timed out waiting for " + what + " (menu " + MenuManager.currentMenu + ", dialogs " + seen + ")");
			}
			GameLauncher.runFor(100);
		}
	}

	/** Creates Game and waits until its start has opened the databases (the menus need them) */
	public static ActivityController<Game> startGame() throws Exception {
		ActivityController<Game> c = GameLauncher.createGame();
		waitFor("the databases", () -> Initializer.dbInitialized);
		return c;
	}

	/** Taps the visible view (or the clickable row around it) that shows text */
	public static void tap(Game game, String text) throws Exception {
		waitFor("'" + text + "' on screen", () -> GameLauncher.findByText(game.getWindow().getDecorView(), text) != null);
		View v = GameLauncher.findByText(game.getWindow().getDecorView(), text);
		while(!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
		v.performClick();
		GameLauncher.runFor(200);
	}

	/** The shown dialog that holds text, null if none */
	public static Dialog shownDialogWith(String text){
		for(Dialog d : ShadowDialog.getShownDialogs()){
			if(d.isShowing() && contains(d.getWindow().getDecorView(), text)) return d;
		}
		return null;
	}

	/** Waits for the dialog with that title or text */
	public static Dialog waitForDialog(String text) throws Exception {
		waitFor("a dialog with '" + text + "'", () -> shownDialogWith(text) != null);
		return shownDialogWith(text);
	}

	/** Types name into the username dialog (titled "Your player name") and presses Ok */
	public static void enterUsername(String name) throws Exception {
		AlertDialog d = (AlertDialog) waitForDialog("Your player name");
		EditText edit = find(d.getWindow().getDecorView(), EditText.class);
		assertNotNull(edit);
		edit.setText(name);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		GameLauncher.runFor(200);
	}

	/** The texts of the visible TextViews under v, in screen order */
	public static List<String> texts(View v){
		List<String> out = new ArrayList<>();
		collect(v, out);
		return out;
	}

	/** A 127.0.0.1 port where nothing listens */
	public static int closedPort() throws Exception {
		try(ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())){
			return s.getLocalPort();
		}
	}

	/** A POST as another phone sends it (through the proxy set to the stand-in) */
	public static void post(String url, String action, String username, String userId, String xml) throws Exception {
		String body = "action=" + action + "&username=" + URLEncoder.encode(username, "UTF-8")
			+ "&user_id=" + URLEncoder.encode(userId, "UTF-8") + "&xml=" + URLEncoder.encode(xml, "UTF-8");
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		try(OutputStream out = c.getOutputStream()){
			out.write(body.getBytes("UTF-8"));
		}
		assertTrue(c.getResponseCode() == 200);
		c.getInputStream().readAllBytes();
		c.disconnect();
	}

	private static boolean contains(View v, String text){
		for(String s : texts(v)) if(s.contains(text)) return true;
		return false;
	}

	private static void collect(View v, List<String> out){
		if(v.getVisibility() != View.VISIBLE) return;
		if(v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
		if(v instanceof ViewGroup){
			ViewGroup g = (ViewGroup) v;
			for(int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View v, Class<T> type){
		if(type.isInstance(v)) return (T) v;
		if(v instanceof ViewGroup){
			ViewGroup g = (ViewGroup) v;
			for(int i = 0; i < g.getChildCount(); i++){
				T found = find(g.getChildAt(i), type);
				if(found != null) return found;
			}
		}
		return null;
	}
}
