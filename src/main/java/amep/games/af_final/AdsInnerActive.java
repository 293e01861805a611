package amep.games.af_final;

import amep.games.af_final.menu.MyMenu;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The full-screen (interstitial) ad slot, MyMenu.root_inneractive_ads. No ad network is behind
 * this class: the ad shown is an empty placeholder view. The pauses, finished levels and game
 * overs are counted, and every few of them the ad is shown; BACK during play hides it.
 */
public class AdsInnerActive {

	private static final int PAUSES_PER_AD = 5;
	private static final int FINISHES_PER_AD = 3;
	private static final int GAMEOVERS_PER_AD = 3;

	/** any message hides the ad */
	public static Handler hide = null;

	/**
	 * These counts run from initialize and are never reset between levels. With PAUSES_PER_AD at
	 * 5, the 5th, 10th and 15th pause each show the ad.
	 */
	private static int pauseCounter = 0;
	private static int finishCounter = 0;
	private static int gameOverCounter = 0;

	/**
	 * This view is only touched on the UI thread, in the posted runnable and in handleMessage.
	 */
	private static View adView = null;

	/**
	 * Resets the counters and creates the handler on the UI thread (Game.onCreate).
	 */
	public static synchronized void initialize() {
		pauseCounter = 0;
		finishCounter = 0;
		gameOverCounter = 0;
		// The handler is bound to the main looper, so hide messages and the runnables show posts
		// run on the UI thread in the order they were sent.
		hide = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				removeAd();
			}
		};
	}

	public static synchronized void pause() {
		pauseCounter++;
		if (pauseCounter % PAUSES_PER_AD == 0)
			show();
	}

	public static synchronized void finishlevel() {
		finishCounter++;
		if (finishCounter % FINISHES_PER_AD == 0)
			show();
	}

	public static synchronized void gameover() {
		gameOverCounter++;
		if (gameOverCounter % GAMEOVERS_PER_AD == 0)
			show();
	}

	/**
	 * The events come from the game thread: the view work is posted to the UI thread.
	 */
	private static void show() {
		// When ads are off, or before initialize, the counters still advance but nothing is shown.
		if (!GameHandler.WITH_INNER_ADS || hide == null)
			return;
		hide.post(new Runnable() {
			public void run() {
				LinearLayout root = MyMenu.root_inneractive_ads;
				if (root == null)
					return;
				// The previous ad is removed first, so repeated shows never stack two views in the
				// root.
				removeAd();
				adView = new View(root.getContext());
				root.addView(adView);
			}
		});
	}

	private static void removeAd() {
		if (adView != null && adView.getParent() instanceof ViewGroup)
			((ViewGroup) adView.getParent()).removeView(adView);
		adView = null;
	}
}
