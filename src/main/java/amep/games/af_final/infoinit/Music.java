package amep.games.af_final.infoinit;

import amep.games.af_final.R;
import amep.games.af_final.menu.MenuManager;
import amep.games.af_final.menu.MyMenu;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Sound effects (SoundPool, loaded once) and the looping background music (MediaPlayer): menu
 * music in the menus, game music in the in-game menus 5 to 8. Effects are fired from the game
 * thread, so runSound only hands a sample to the pool and never waits.
 */
public class Music {
	/* Values stored in the profile's SOUND_ENABLED column */
	public static final int MUSIC_ON = 1;
	/**
	 * Any stored value other than MUSIC_ON means off.
	 */
	public static final int MUSIC_OFF = 0;

	/**
	 * Sound of each runSound index: 0 speed boost, 1 manual bomb, 2 multiplying split, 3 enlarge,
	 * 4 contact bomb, 5 arrow stops, 6 arrow relaunch, 7 grenade split, 8-10 ice/wood/stone hit,
	 * 11-13 ice/wood/stone destroyed, 14 sling shot, 15 bullet gone, 16 target hit, 17 target
	 * destroyed, 18 TNT hit, 19 strong bullet impact, 20 TNT explodes.
	 */
	private static final int[] SOUNDS = {
		R.raw.bullet_speed, R.raw.explosion, R.raw.bullet_multiplying, R.raw.bullet_effect,
		R.raw.explosion, R.raw.bullet_effect, R.raw.bullet_effect, R.raw.bullet_multiplying,
		R.raw.ice_touched, R.raw.wood_touched, R.raw.stone_touched,
		R.raw.ice_destroyed, R.raw.wood_destroyed, R.raw.stone_destroyed,
		R.raw.fionda, R.raw.bullet_destroyed, R.raw.target_destroyed, R.raw.target_destroyed,
		R.raw.wood_touched, R.raw.stone_touched, R.raw.explosion
	};
	/* Hits without a file of their own reuse a louder sound at half volume */
	private static final float[] VOLUMES = {
		1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0.5f, 1, 0.5f, 0.5f, 1
	};
	/**
	 * Every resource runSound or finishLevel can play must be listed here, including fionda2 and
	 * finish_level. An unlisted one has no sample and stays silent.
	 */
	private static final int[] LOADED = {
		R.raw.bullet_speed, R.raw.explosion, R.raw.bullet_multiplying, R.raw.bullet_effect,
		R.raw.ice_touched, R.raw.wood_touched, R.raw.stone_touched, R.raw.ice_destroyed,
		R.raw.wood_destroyed, R.raw.stone_destroyed, R.raw.fionda, R.raw.fionda2,
		R.raw.bullet_destroyed, R.raw.target_destroyed, R.raw.finish_level
	};
	/**
	 * At most 8 effects play at the same time.
	 */
	private static final int MAX_STREAMS = 8;

	/**
	 * Read by the game thread without the lock, so the flag is volatile.
	 */
	private static volatile boolean soundOn = false;
	/* published only once every effect has been handed to it */
	private static volatile SoundPool soundPool;
	/* raw resource id -> SoundPool sample id */
	private static final SparseIntArray samples = new SparseIntArray();
	/* The sling alternates between its two sounds */
	private static boolean secondFionda = false;

	private static MediaPlayer backPlayer;
	private static int backResource = 0;

	/**
	 * Turns every sound on or off. On, it loads the effects the first time and plays the
	 * background music of the current menu; off, it pauses the music and the playing effects.
	 */
	public static synchronized void setSound(boolean enabled) {
		// Set before loading, so runSound starts working as soon as the pool is published.
		soundOn = enabled;
		if (enabled) {
			loadEffects();
			// Resumes the effects that autoPause stopped.
			if (soundPool != null) soundPool.autoResume();
			// The track follows the menu shown when the sound is turned on.
			playBackground(isInGameMenu() ? R.raw.back_music : R.raw.menu_back_music);
		} else {
			pauseBackground();
			if (soundPool != null) soundPool.autoPause();
		}
	}

	/**
	 * Takes the stored profile value: only MUSIC_ON turns the sound on.
	 */
	public static void setSound(int enabled) {
		setSound(enabled == MUSIC_ON);
	}

	/**
	 * soundIndex indexes both SOUNDS and VOLUMES. The two must keep the same length and order, and
	 * an index outside them throws.
	 */
	public static void runSound(int soundIndex) {
		// These checks take no lock. The pool is null until every effect has been handed to it.
		if (!soundOn || soundPool == null) return;
		int resource = SOUNDS[soundIndex];
		if (resource == R.raw.fionda) {
			// The flag starts false, so the first shot plays fionda2, then fionda, and so on in
			// turn.
			secondFionda = !secondFionda;
			if (secondFionda) resource = R.raw.fionda2;
		}
		// get returns 0 for a resource that was never loaded.
		int sample = samples.get(resource);
		if (sample != 0) {
			// Priority 1, no loop and normal rate.
			soundPool.play(sample, VOLUMES[soundIndex], VOLUMES[soundIndex], 1, 0, 1f);
		}
	}

	/**
	 * Called once per game update: the game music comes back after a finished level paused it.
	 */
	public static synchronized void updateSound() {
		// Any player that is not playing restarts here, including one paused by finishLevel. After
		// setSound(false) soundOn is false, so nothing restarts.
		if (soundOn && backPlayer != null && !backPlayer.isPlaying()) {
			try {
				backPlayer.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A won level stops the music for the finish jingle; the next game update restarts it.
	 */
	public static synchronized void finishLevel() {
		if (!soundOn) return;
		pauseBackground();
		int sample = samples.get(R.raw.finish_level);
		if (soundPool != null && sample != 0) {
			// Priority 2 puts the jingle above the effects.
			soundPool.play(sample, 1f, 1f, 2, 0, 1f);
		}
	}

	private static boolean isInGameMenu() {
		// The menus from INGAME to REV_MENU_IN_GAME_PLAY use the game music.
		return MenuManager.currentMenu >= MyMenu.INGAME && MenuManager.currentMenu <= MyMenu.REV_MENU_IN_GAME_PLAY;
	}

	private static void loadEffects() {
		// Loads only once. With no context nothing loads, and a later setSound(true) tries again.
		if (soundPool != null || SystemInfo.context == null) return;
		SoundPool pool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
		for (int i = 0; i < LOADED.length; i++) {
			try {
				samples.put(LOADED[i], pool.load(SystemInfo.context, LOADED[i], 1));
			} catch (RuntimeException e) {
				// a missing or unreadable file leaves that sound silent
				e.printStackTrace();
			}
		}
		// The pool is assigned only after the loop.
		soundPool = pool;
	}

	/**
	 * Keeps the player when the track is the same (a paused track resumes), otherwise replaces it.
	 */
	private static void playBackground(int resource) {
		// Keeping the same player preserves the playback position of a paused track.
		if (backPlayer == null || backResource != resource) {
			if (backPlayer != null) {
				backPlayer.release();
				backPlayer = null;
			}
			// Recorded even if creation fails. backPlayer then stays null, so the next call tries
			// to create it again.
			backResource = resource;
			if (SystemInfo.context != null) {
				// null when the file cannot be played
				backPlayer = MediaPlayer.create(SystemInfo.context, resource);
			}
			if (backPlayer == null) return;
			backPlayer.setLooping(true);
		}
		try {
			// A player in an error state throws here, and that failure is only logged.
			if (!backPlayer.isPlaying()) backPlayer.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	private static void pauseBackground() {
		try {
			if (backPlayer != null && backPlayer.isPlaying()) backPlayer.pause();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
}
