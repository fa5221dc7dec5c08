package com.image.puzzle;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.image.BitmapLoader;

import java.util.ArrayList;

/**
 * Stand-in for the splicing library's screen (a small working replacement, not the library):
 * joins the photos in "paths" one under the other, each scaled to one width, into one long
 * picture, and shows it.
 */
public class PuzzleActivity extends Activity {
    private static final int WIDTH = 720;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ArrayList<Bitmap> photos = new ArrayList<>();
        int height = 0;
        for (String path : getIntent().getStringArrayListExtra("paths")) {
            Bitmap photo = BitmapLoader.load(path, WIDTH);
            if (photo == null) continue;

            photos.add(photo);
            height += photo.getHeight() * WIDTH / photo.getWidth();
        }

        Bitmap joined = Bitmap.createBitmap(WIDTH, Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(joined);
        int top = 0;
        for (Bitmap photo : photos) {
            int h = photo.getHeight() * WIDTH / photo.getWidth();
            canvas.drawBitmap(photo, null, new Rect(0, top, WIDTH, top + h), null);
            top += h;
            photo.recycle();
        }

        ImageView view = new ImageView(this);
        view.setAdjustViewBounds(true);
        view.setImageBitmap(joined);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(view);
        setContentView(scroll);
    }
}
