// Stand-in for the ad service's AdSize: the ad service is not rebuilt, this lets the game run.
package com.google.ads;

public class AdSize {
	/** The standard banner, 320 by 50 dp. */
	public static final AdSize BANNER = new AdSize(320, 50);

	final int width;
	final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
