package com.pelnovik.libs.proto;

/**
 * Sizes in the code are designed for a 3x screen. scale turns them into this screen's pixels;
 * MainActivity sets it to scaledDensity / 3.
 */
public class DensityUtil {
    public static float scale = 1f;

    public static int dp(int size) {
        return (int) (size * scale + 0.5f);
    }
}
