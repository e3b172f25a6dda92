// Stand-in for the ad SDK's AdSize (the SDK is not served here): the one size FrameActivity asks for.
package com.google.android.gms.ads;

public final class AdSize {
	/**
	 * Only this constant exists here; the SDK also defines BANNER and others.
	 */
	public static final AdSize SMART_BANNER = new AdSize();
}
