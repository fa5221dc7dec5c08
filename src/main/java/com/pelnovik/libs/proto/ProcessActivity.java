package com.pelnovik.libs.proto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Collage: lays the photos in "paths" out as one picture, a near-square grid with each photo
 * centre-cropped into its own cell, and shows it.
 */
public class ProcessActivity extends AppCompatActivity {
    private static final int CELL = 400;
    private static final int GAP = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ArrayList<String> paths = getIntent().getStringArrayListExtra("paths");
        int cols = (int) Math.ceil(Math.sqrt(paths.size()));
        int rows = (paths.size() + cols - 1) / cols;

        Bitmap collage = Bitmap.createBitmap(cols * (CELL + GAP) + GAP, rows * (CELL + GAP) + GAP, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(collage);
        canvas.drawColor(Color.WHITE);
        for (int i = 0; i < paths.size(); i++) {
            Bitmap photo = decode(paths.get(i), CELL);
            if (photo == null) continue;

            // The largest centred square of the photo fills the cell.
            int side = Math.min(photo.getWidth(), photo.getHeight());
            int left = (photo.getWidth() - side) / 2, top = (photo.getHeight() - side) / 2;
            int x = GAP + (i % cols) * (CELL + GAP), y = GAP + (i / cols) * (CELL + GAP);
            canvas.drawBitmap(photo, new Rect(left, top, left + side, top + side), new Rect(x, y, x + CELL, y + CELL), null);
            photo.recycle();
        }

        ImageView view = new ImageView(this);
        view.setImageBitmap(collage);
        setContentView(view);
    }

    /**
     * Decodes the photo at a power-of-two step down, so that its shorter side stays at least
     * size pixels.
     */
    static Bitmap decode(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
