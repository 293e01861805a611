package amep.games.af_final.menu.highscores;

import amep.games.af_final.Game;
import amep.games.af_final.host.GameLauncher;
import amep.games.af_final.host.GameServerStandIn;
import amep.games.af_final.menu.MenuManager;
import amep.games.af_final.menu.levelmenu.LevelInfo;
import amep.games.af_final.menu.levelmenu.LevelManager;
import amep.games.af_final.database.DBManager;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static amep.games.af_final.menu.NetTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The highscore menu's world ranking and the upload of the player's score. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameLauncher.SCREEN)
public class HighscoreMenuTest {
	private static final String UPLOAD = "http://levels.example/game_05/global_level_upload.php";
	private ActivityController<Game> controller;
	private GameServerStandIn server;
	private final ProxySelector proxies = ProxySelector.getDefault();

	@After
	public void tearDown() throws Exception {
		ProxySelector.setDefault(proxies);
		stop(controller);
		if(server != null) server.stop();
		GameServerStandIn.clearProxy();
	}

	private static String totals(long levels, long score){
		return "<root><levels></levels><total_levels>" + levels + "</total_levels><total_score>" + score
			+ "</total_score><scores_hash>x</scores_hash></root>";
	}

	/** The threads that open a connection to the upload script */
	private List<Thread> uploadingThreads() {
		List<Thread> threads = new CopyOnWriteArrayList<>();
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI u) {
				if(u.toString().equals(UPLOAD)) threads.add(Thread.currentThread());
				return proxies.select(u);
			}
			public void connectFailed(URI u, SocketAddress a, IOException e) {
				proxies.connectFailed(u, a, e);
			}
		});
		return threads;
	}

	/** The player's uploaded total comes back in the ranking between the others', rows in score order;
	 *  the uploads, from the name dialog and with the name already sent, leave the UI thread free */
	@Test
	public void uploadedScoreComesBackInTheRankingInOrder() throws Exception {
		server = GameServerStandIn.startForClient();
		post(UPLOAD, "upload", "alice", "phone-a", totals(3, 50000));
		post(UPLOAD, "upload", "bob", "phone-b", totals(1, 10000));
		controller = start();
		Game game = controller.get();
		tap(game, "Highscores");
		waitFor("the ranking", () -> texts(game.getWindow().getDecorView()).contains("alice"));
		// a won level's score, as the level saves it
		LevelInfo l = LevelManager.getLevelInfo(1);
		l.yourscore = 20000;
		DBManager.getInstance().updateScore(l);

		List<Thread> uploaders = uploadingThreads();
		tap(game, "Upload your score");
		enterUsername("tester");
		waitFor("the uploaded score", () -> texts(game.getWindow().getDecorView()).contains("tester"));
		waitForDialog("Your score has been uploaded.");
		List<String> t = texts(game.getWindow().getDecorView());
		int a = t.indexOf("alice"), me = t.indexOf("tester"), b = t.indexOf("bob");
		assertTrue(t.toString(), a >= 0 && a < me && me < b);
		assertEquals("1.", t.get(a - 1));
		assertEquals("2.", t.get(me - 1));
		assertEquals("20000", t.get(me + 1));
		assertEquals("3.", t.get(b - 1));
		// the player's own row at the end of the table: position, name, total, levels done
		assertEquals(List.of("2.", "tester", "20000", "1"), t.subList(t.lastIndexOf("tester") - 1, t.lastIndexOf("tester") + 3));
		assertEquals(4, MenuManager.currentMenu);

		tap(game, "Upload your score");
		waitFor("the second upload", () -> uploaders.size() == 2);
		assertFalse(uploaders.contains(Thread.currentThread()));
	}

	/** A server that does not answer: the menu stays and shows the connection error */
	@Test
	public void serverNotAnsweringShowsConnectionError() throws Exception {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(closedPort()));
		controller = start();
		Game game = controller.get();
		tap(game, "Highscores");
		waitForDialog("Connection error. Try again later.");
		assertEquals(4, MenuManager.currentMenu);
		assertTrue(texts(game.getWindow().getDecorView()).contains("Upload your score"));
	}
}
