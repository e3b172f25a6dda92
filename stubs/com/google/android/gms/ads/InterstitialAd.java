// Stand-in for the ad SDK's InterstitialAd (the SDK is not served here): with no ad server, a load completes
// on the main looper, marks the ad loaded and tells the listener; show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Here every load succeeds after one turn of the main looper and the ad unit id is ignored;
	 * the SDK fetches over the network and can report a failure to the listener instead.
	 */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				if (listener != null) {
					listener.onAdLoaded();
				}
			}
		});
	}

	/**
	 * Stays false until the main looper runs the posted task.
	 */
	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
	}
}
