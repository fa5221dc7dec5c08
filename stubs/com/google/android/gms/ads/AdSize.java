package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's banner size (not the real SDK): width and height in dp, where -1
 * and -2 are MATCH_PARENT and WRAP_CONTENT.
 */
public class AdSize {
    /** The standard banner, 320 by 50 dp. */
    public static final AdSize BANNER = new AdSize(320, 50);

    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
