package com.image.pipcustom.libs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.ImageView;

import com.image.BitmapLoader;

import java.io.File;

/**
 * Stand-in for the picture-in-picture library's screen (a small working replacement, not the
 * library). It composes the photo in "file_path", smaller and framed in white, centred over a
 * dimmed copy of itself that fills the picture, shows that and saves it as a JPEG to
 * "extra_output".
 */
public class SelectedImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageView view = new ImageView(this);
        setContentView(view);
        try {
            Bitmap photo = BitmapLoader.load(getIntent().getStringExtra("file_path"), 1024);
            int w = photo.getWidth(), h = photo.getHeight();

            Bitmap picture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(picture);
            canvas.drawBitmap(photo, 0, 0, null);
            canvas.drawColor(Color.argb(128, 0, 0, 0));

            // The inner photo takes 60% of each side, inside a white frame.
            int frame = Math.max(2, Math.min(w, h) / 50);
            Rect inner = new Rect(w / 5, h / 5, w - w / 5, h - h / 5);
            Paint white = new Paint();
            white.setColor(Color.WHITE);
            canvas.drawRect(inner.left - frame, inner.top - frame, inner.right + frame, inner.bottom + frame, white);
            canvas.drawBitmap(photo, null, inner, null);
            photo.recycle();

            view.setImageBitmap(picture);
            BitmapLoader.saveJpeg(picture, (File) getIntent().getSerializableExtra("extra_output"));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
