package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the ad SDK's native ad (not the real SDK): a title and a plain icon.
 */
public class NativeAd {
    public final String title;
    public final Drawable icon;

    public NativeAd(Context context) {
        title = "Sponsored";
        icon = new ColorDrawable(Color.parseColor("#FB8C00"));
    }
}
