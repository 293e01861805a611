/*
 * Stand-in for the outside Renvatec rewards SDK (com.renvatec.main.Renvatec, a third-party library
 * that opens its own rewards/coupon screens and talks to its own service). It has only the member
 * the game calls and no service behind it: starting it only logs the call.
 */
package com.renvatec.main;

import android.content.Context;
import android.util.Log;

public class Renvatec {

	/**
	 * The real SDK opens its rewards screen here. The stand-in shows nothing.
	 */
	public static void RenvatecStart(Context context, boolean show) {
		Log.i("Renvatec", "RenvatecStart(show=" + show + "): rewards SDK stand-in, nothing to show");
	}
}
