/*
 * Fills the given RelativeLayout with a full-width yellow strip holding the ad's title followed by
 * "Ad". The ad arrives untyped, as AdManager's message obj, and is cast to NativeAd. Style 4 with
 * a MainActivity context also wraps the ad's icon in a 120-unit square and adds it to the
 * activity's adIconContainer.
 */
package com.pelnovik.libs.proto.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.pelnovik.libs.proto.DensityUtil;
import com.pelnovik.libs.proto.MainActivity;

/**
 * Builds a native ad's view: its title and the word "Ad". One plain layout serves styles 1, 2
 * and 4; style 4, the home screen's, also puts the ad's icon into MainActivity's icon container.
 */
public class AdViewBuilder {
    public static void build(Object ad, int style, RelativeLayout into, Context context) {
        // Any other object throws ClassCastException here, for example the AdView that a kind 2
        // request answers with.
        NativeAd nativeAd = (NativeAd) ad;

        TextView title = new TextView(context);
        title.setText(nativeAd.title + "   Ad");
        title.setTextColor(Color.BLACK);
        title.setBackgroundColor(Color.parseColor("#FFF59D"));
        title.setGravity(Gravity.CENTER);
        title.setPadding(16, 16, 16, 16);
        into.addView(title, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        // Both conditions must hold. With style 4 and a context that is not a MainActivity, only
        // the title is added.
        if (style == 4 && context instanceof MainActivity) {
            MainActivity main = (MainActivity) context;
            RelativeLayout iconView = new RelativeLayout(context);
            ImageView icon = new ImageView(context);
            icon.setImageDrawable(nativeAd.icon);
            iconView.addView(icon, new ViewGroup.LayoutParams(DensityUtil.dp(120), DensityUtil.dp(120)));
            main.adIconContainer.addView(iconView);
            // build removes no earlier icon itself, so keeping the container at one icon is left
            // to the caller. AdTest expects exactly one icon.
            main.adIconView = iconView;
        }
    }
}
