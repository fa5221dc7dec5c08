package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's banner view (not the real SDK): a plain solid placeholder of its
 * size with the word "Ad". A height that is not fixed gets the standard banner's 50 dp.
 */
public class AdView extends TextView {
    public AdView(Context context, AdSize size) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int width = size.width > 0 ? (int) (size.width * density) : size.width;
        int height = (int) ((size.height > 0 ? size.height : AdSize.BANNER.height) * density);
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
        setBackgroundColor(Color.parseColor("#1E88E5"));
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setText("Ad");
    }
}
