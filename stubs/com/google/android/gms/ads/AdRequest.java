// Stand-in for the ad SDK's AdRequest (the SDK is not served here): a generic request, with no ad server behind it.
package com.google.android.gms.ads;

public final class AdRequest {
	/**
	 * The SDK's Builder also has setters such as addKeyword; this one builds an empty request.
	 */
	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
