package amep.games.af_final;

import amep.games.af_final.infoinit.ScreenInfo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * The banner ad slots: the in-game HUD (level), the pause overlay (alert) and the skip-level
 * dialog (skip). No ad network is behind this class: each slot hands out an empty placeholder
 * view, shown while an ad is requested for the slot and hidden when its loading is stopped.
 */
public class Ads {

	/**
	 * Null until checkWebConfiguration and again after onDestroy. While it is null, postRefresh
	 * does nothing, but the request flags are still set, so the next view created starts in the
	 * requested state.
	 */
	private static Handler handler = null;

	private static View levelAdsView = null;
	private static View alertAdsView = null;
	private static View skipAdsView = null;

	/**
	 * The flags outlive the views. They decide the starting visibility of each new view, and
	 * postRefresh applies them to the views already given out.
	 */
	private static boolean levelRequested = false;
	private static boolean alertRequested = false;
	private static boolean skipRequested = false;

	/**
	 * Starts the ad handler (UI thread). There is no web configuration to fetch.
	 */
	public static void checkWebConfiguration(Context ctx) {
		if (handler == null)
			handler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Stops the ad handler and drops the views.
	 */
	public static void onDestroy() {
		// Pending refreshes are dropped so that none runs after the views below are released.
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
		handler = null;
		levelAdsView = null;
		alertAdsView = null;
		skipAdsView = null;
	}

	public static void requestLevelFreshAds() {
		levelRequested = true;
		postRefresh();
	}

	public static void requestAlertFreshAds() {
		alertRequested = true;
		postRefresh();
	}

	public static void requestSkipFreshAds() {
		skipRequested = true;
		postRefresh();
	}

	public static void stopSkipLoadingAds() {
		skipRequested = false;
		postRefresh();
	}

	public static View getLevelAdsView(Context ctx) {
		// Each call replaces the stored view, so only the last view given out for a slot follows
		// later requests.
		levelAdsView = createPlaceholder(ctx, levelRequested);
		return levelAdsView;
	}

	public static View getAlertAdsView(Context ctx) {
		alertAdsView = createPlaceholder(ctx, alertRequested);
		return alertAdsView;
	}

	public static View getSkipAdsView(Context ctx) {
		skipAdsView = createPlaceholder(ctx, skipRequested);
		return skipAdsView;
	}

	/**
	 * A new view each time, so it has no parent when the caller adds it; a banner's size (320x50 on
	 * the reference screen), so it takes no more of its column than an ad would.
	 */
	private static View createPlaceholder(Context ctx, boolean requested) {
		View v = new View(ctx);
		// The (int) cast truncates. With a ratio of 1.5 both ways the placeholder is 480x75.
		v.setLayoutParams(new ViewGroup.LayoutParams((int) (320 * ScreenInfo.SCREEN_RATIO_WIDTH), (int) (50 * ScreenInfo.SCREEN_RATIO_HEIGHT)));
		v.setVisibility(requested ? View.VISIBLE : View.GONE);
		return v;
	}

	/**
	 * The requests come from the game thread too: the views are updated on the UI thread.
	 */
	private static void postRefresh() {
		// The handler is read once into a local, so an onDestroy that clears the field between the
		// check and the post cannot cause a NullPointerException.
		Handler h = handler;
		if (h == null)
			return;
		h.post(new Runnable() {
			public void run() {
				// The flags are read when the runnable runs, not when it was posted, so several
				// quick requests leave every slot in the latest state.
				setShown(levelAdsView, levelRequested);
				setShown(alertAdsView, alertRequested);
				setShown(skipAdsView, skipRequested);
			}
		});
	}

	private static void setShown(View v, boolean shown) {
		if (v != null)
			v.setVisibility(shown ? View.VISIBLE : View.GONE);
	}
}
