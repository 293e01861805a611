/*
 * Shows a list of similar level numbers through the Game alert message.
 */
package amep.games.af_final.menu.reviewer;

import amep.games.af_final.Game;

public class ReviewerTabUtilities
{
	public static void launchCompare(ReviewerLevelInfo level)
	{
	}
	
	private static void showResult(int[] simLevels)
	{
		// For [4, 9] this builds "Similar levels are:" followed by "4, 9, ", keeping the trailing
		// separator; an empty array gets the no-similar-levels text instead.
		String str = "Similar levels are:\n\n";
		for(int i=0;i<simLevels.length;i++)
			str += simLevels[i] + ", ";
		if(simLevels.length==0)
			str += "NO SIMILAR LEVELS!!!";
		Game.ALERT_TITLE = "Results";
		Game.ALERT_MSG = str;
		Game.sendEmptyMessage(Game.alert);
	}
}
