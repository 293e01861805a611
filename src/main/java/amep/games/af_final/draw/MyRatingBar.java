package amep.games.af_final.draw;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of star images showing a rating from 0 to numStars. The star images go from empty to
 * full, so with 3 images a star is shown empty, half or full, with 5 images by quarters.
 */
public class MyRatingBar {
	private final Context context;
	private final int[] starImageIds;
	private final int starWidth;
	private final int starHeight;
	private final int numStars;

	public MyRatingBar(Context c, int[] starImageIds, int starWidth, int starHeight, int numStars) {
		this.context = c;
		this.starImageIds = starImageIds;
		this.starWidth = starWidth;
		this.starHeight = starHeight;
		this.numStars = numStars;
	}

	/**
	 * A new horizontal layout showing the rating; a rating that is not a finite number (a
	 * division by zero) shows no stars.
	 */
	public LinearLayout getRatingBar(float rating) {
		if (Float.isInfinite(rating)) rating = 0;
		// The number of fill steps per star: 3 images give 2 steps and 5 give 4. With one image
		// every star uses it.
		int steps = starImageIds.length - 1;

		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER);
		for (int i = 0; i < numStars; i++) {
			// Each star takes the part of the rating above its index, clamped to 0..1.
			float fill = rating - i;
			if (fill < 0) fill = 0;
			if (fill > 1) fill = 1;
			// With rating 2.3 and 5 images, star 2 has fill 0.3 and index round(1.2) = 1. Stars 0
			// and 1 are full (index 4).
			int index = Math.round(fill * steps);
			ImageView star = new ImageView(context);
			star.setImageResource(starImageIds[index]);
			star.setScaleType(ImageView.ScaleType.FIT_XY);
			// Every star has the same pixel size, and FIT_XY stretches the image to it.
			star.setLayoutParams(new LinearLayout.LayoutParams(starWidth, starHeight));
			bar.addView(star);
		}
		return bar;
	}
}
