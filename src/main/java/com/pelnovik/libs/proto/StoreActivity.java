/*
 * Builds a scrolling grid of the 16 poster images from assets. A vertical list holds one
 * horizontal row for every four posters, and the list sits inside a ScrollView. Each tap starts
 * PostersActivity with that poster's 1-based ind. The static instance points at the live store
 * from onCreate until onDestroy.
 */
package com.pelnovik.libs.proto;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Poster store: the 16 posters, four a row. A tap opens PostersActivity with that poster's ind.
 */
public class StoreActivity extends AppCompatActivity {
    /** Set in onCreate and cleared in onDestroy. PostersActivity finishes the store through it. */
    public static StoreActivity instance = null;

    // In the order of PostersActivity's ind 1 to 16.
    private static final String[] POSTERS = {"h11.png", "h12.png", "h13.png", "h14.png",
            "h21.png", "h22.png", "h23.png", "h24.png", "h31.png", "h32.png", "h33.png",
            "h41.png", "h42.png", "h43.png", "h51.png", "h52.png"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = this;

        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < POSTERS.length; i++) {
            // A new row starts at i 0, 4, 8 and 12, so row is never null when addView runs below,
            // and 16 posters give four full rows.
            if (i % 4 == 0) {
                row = new LinearLayout(this);
                list.addView(row);
            }
            // A final copy of i, so the click listener can capture it; i 5 gives ind 6, the poster
            // "h22.png".
            final int ind = i + 1;
            ImageView poster = new ImageView(this);
            poster.setImageDrawable(PostersActivity.loadAssetDrawable(this, POSTERS[i]));
            poster.setScaleType(ImageView.ScaleType.FIT_CENTER);
            poster.setPadding(8, 8, 8, 8);
            poster.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(StoreActivity.this, PostersActivity.class);
                    intent.putExtra("ind", ind);
                    startActivity(intent);
                }
            });
            // Width 0 with weight 1 splits each row's width equally among its posters. The height
            // is 360 design units scaled by DensityUtil.dp; at scale 2/3 that is (int) (240 + 0.5)
            // = 240 pixels.
            row.addView(poster, new LinearLayout.LayoutParams(0, DensityUtil.dp(360), 1));
        }

        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Without this, instance would keep pointing at a destroyed activity.
        instance = null;
    }
}
