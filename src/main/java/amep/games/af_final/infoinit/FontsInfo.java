package amep.games.af_final.infoinit;

import android.graphics.Typeface;

/**
 * The typeface of the menu titles and main buttons. No font asset is shipped, so it is the
 * platform default.
 */
public class FontsInfo {
	/**
	 * The platform's default face, never loaded from an asset.
	 */
	public static Typeface gameFont = Typeface.DEFAULT;
}
