package com.xinlan.imageeditlibrary.editimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.image.BitmapLoader;

import java.io.File;

/**
 * Stand-in for the image edit library's editor (a small working replacement, not the library).
 * It shows the photo; Rotate turns it 90 degrees, Save writes it as a JPEG to the output path
 * and answers RESULT_OK. Back cancels and writes nothing.
 */
public class EditImageActivity extends Activity {
    /** The editor's mode, which callers reset to 0; this stand-in has that one mode. */
    public static int q = 0;

    private Bitmap photo;
    private ImageView view;

    public static void start(Activity activity, String sourcePath, String outputPath, int requestCode) {
        Intent intent = new Intent(activity, EditImageActivity.class);
        intent.putExtra("file_path", sourcePath);
        intent.putExtra("extra_output", outputPath);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        photo = BitmapLoader.load(getIntent().getStringExtra("file_path"), 1024);
        view = new ImageView(this);
        view.setImageBitmap(photo);

        Button rotate = new Button(this);
        rotate.setText("Rotate");
        rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
                view.setImageBitmap(photo);
            }
        });

        Button save = new Button(this);
        save.setText("Save");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    BitmapLoader.saveJpeg(photo, new File(getIntent().getStringExtra("extra_output")));
                    setResult(RESULT_OK);
                    finish();
                } catch (Throwable e) {
                    e.printStackTrace();
                    Toast.makeText(EditImageActivity.this, "Could not save", Toast.LENGTH_SHORT).show();
                }
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(rotate);
        root.addView(save);
        root.addView(view, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
    }
}
