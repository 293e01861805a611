/*
 * Maps a theme number to one of the BackgroundTheme classes, then pushes the result to the
 * renderer flag and to the up-menu colour of each in-game screen. The theme must be applied first,
 * because it writes Background.gameUpMenuColor, which is read right after.
 */
package amep.games.af_final.draw.background;

import amep.games.af_final.Game;
import amep.games.af_final.draw.renderer.GLGameRenderer;
import amep.games.af_final.menu.EditorInGamePlay;
import amep.games.af_final.menu.InGame;
import amep.games.af_final.menu.reviewer.RevInGamePlay;

public class BackgroundManager {

	public final static int BACKGROUND_THEME_001 = 1;
	public final static int BACKGROUND_THEME_002 = 2;
	public final static int BACKGROUND_THEME_003 = 3;
	public final static int BACKGROUND_THEME_004 = 4;
	public final static int BACKGROUND_THEME_005 = 5;
	public final static int BACKGROUND_THEME_006 = 6;
	
	/**
	 * Only the b001, b002 and b003 classes are reached: themes 4 and 5 reuse b001 and b002, and 6
	 * or any unknown number, such as 0, falls to b003.
	 */
	private static void setBackground(int background_theme, int level_width, int level_height) {
		switch (background_theme) {
		case BACKGROUND_THEME_001:
			BackgroundTheme_b001.setBackground(level_width, level_height);
			break;
		case BACKGROUND_THEME_002:
			BackgroundTheme_b002.setBackground(level_width, level_height);
			break;
		case BACKGROUND_THEME_003:
			BackgroundTheme_b003.setBackground(level_width, level_height);
			break;
		case BACKGROUND_THEME_004:
			BackgroundTheme_b001.setBackground(level_width, level_height);
			break;
		case BACKGROUND_THEME_005:
			BackgroundTheme_b002.setBackground(level_width, level_height);
			break;
		default:
			BackgroundTheme_b003.setBackground(level_width, level_height);
			break;
		}
	}
	
	public static void setBackgroundInit(int background_theme, int level_width, int level_height) {
		
		setBackground(background_theme, level_width, level_height);
		
		// The GLGameRenderer.clearColorSetted flag is set to false after every theme change, once
		// the new Background.glClearColor is in place.
		GLGameRenderer.clearColorSetted = false;
		
		// Each of the three screens gets the same colour; a message is sent only to screens whose
		// handler is non-null, and the others just keep the stored value.
		InGame.upMenuColor = Background.gameUpMenuColor;
		if(InGame.upMenuColorSetHandler != null) Game.sendEmptyMessage(InGame.upMenuColorSetHandler);
		EditorInGamePlay.upMenuColor = Background.gameUpMenuColor;
		if(EditorInGamePlay.upMenuColorSetHandler != null) Game.sendEmptyMessage(EditorInGamePlay.upMenuColorSetHandler);
		RevInGamePlay.upMenuColor = Background.gameUpMenuColor;
		if(RevInGamePlay.upMenuColorSetHandler != null) Game.sendEmptyMessage(RevInGamePlay.upMenuColorSetHandler);
	}
}
