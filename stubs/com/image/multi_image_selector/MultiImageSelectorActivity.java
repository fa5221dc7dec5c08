/*
 * Reads the launch extras in onCreate, with defaults of no camera tile, single mode, a minimum of
 * 1 and a maximum of 9, then builds a three-column grid and fills the shared photos list by
 * walking both folders recursively. The adapter and the click handler both shift grid positions by
 * one when the camera tile is present. A camera capture is saved, the list is reloaded, and the
 * new file then goes through pick like a tap. The picked list stays in tap order, and done returns
 * it only once it reaches minCount.
 */
package com.image.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.image.BitmapLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Stand-in for the image selector library's screen (a small working replacement, not the
 * library). It lists the photos under DCIM and Pictures, newest first, with a camera tile first
 * when asked. single: a tap answers that photo. multi: taps toggle, Done answers the selection
 * in the order picked. Back answers RESULT_CANCELED.
 */
public class MultiImageSelectorActivity extends Activity {
    static final String SHOW_CAMERA = "show_camera";
    static final String MULTI = "multi";
    static final String MIN_COUNT = "min_count";
    static final String MAX_COUNT = "max_count";

    private static final int REQUEST_CAMERA = 100;

    private final ArrayList<String> photos = new ArrayList<>();
    private final ArrayList<String> picked = new ArrayList<>();
    // Each photo is decoded once; a tap or a scroll redraws the tiles from here.
    private final HashMap<String, Bitmap> thumbnails = new HashMap<>();

    private boolean showCamera;
    private boolean multi;
    private int minCount;
    private int maxCount;

    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return photos.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(-1, 300);
            if (showCamera && position == 0) {
                TextView camera = new TextView(MultiImageSelectorActivity.this);
                camera.setLayoutParams(params);
                camera.setGravity(Gravity.CENTER);
                camera.setText("Camera");
                camera.setTextColor(Color.WHITE);
                camera.setBackgroundColor(Color.DKGRAY);
                return camera;
            }

            String path = photos.get(showCamera ? position - 1 : position);
            ImageView tile = new ImageView(MultiImageSelectorActivity.this);
            tile.setLayoutParams(params);
            tile.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (!thumbnails.containsKey(path)) {
                thumbnails.put(path, BitmapLoader.load(path, 300));
            }
            tile.setImageBitmap(thumbnails.get(path));
            // A picked tile gets a thick blue frame.
            boolean isPicked = picked.contains(path);
            int frame = isPicked ? 16 : 2;
            tile.setPadding(frame, frame, frame, frame);
            tile.setBackgroundColor(isPicked ? Color.parseColor("#1E88E5") : Color.TRANSPARENT);
            return tile;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showCamera = getIntent().getBooleanExtra(SHOW_CAMERA, false);
        multi = getIntent().getBooleanExtra(MULTI, false);
        minCount = getIntent().getIntExtra(MIN_COUNT, 1);
        maxCount = getIntent().getIntExtra(MAX_COUNT, 9);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (multi) {
            Button done = new Button(this);
            done.setText("Done");
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    done();
                }
            });
            root.addView(done);
        }

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (showCamera && position == 0) {
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                } else {
                    pick(photos.get(showCamera ? position - 1 : position));
                }
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);

        loadPhotos();
    }

    private void loadPhotos() {
        photos.clear();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        Collections.sort(photos, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Long.compare(new File(b).lastModified(), new File(a).lastModified());
            }
        });
        adapter.notifyDataSetChanged();
    }

    private void collect(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;

        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collect(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                photos.add(file.getAbsolutePath());
            }
        }
    }

    private void pick(String path) {
        if (!multi) {
            picked.add(path);
            done();
            return;
        }

        if (!picked.remove(path)) {
            if (picked.size() >= maxCount) {
                Toast.makeText(this, "You can pick at most " + maxCount + " photos", Toast.LENGTH_SHORT).show();
                return;
            }
            picked.add(path);
        }
        adapter.notifyDataSetChanged();
    }

    private void done() {
        if (picked.size() < minCount) {
            Toast.makeText(this, "Pick at least " + minCount + " photos", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent data = new Intent();
        data.putStringArrayListExtra("select_result", picked);
        setResult(RESULT_OK, data);
        finish();
    }

    /** The camera answers the photo as the "data" bitmap. It is saved under DCIM and picked. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null) return;

        try {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
            dir.mkdirs();
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            BitmapLoader.saveJpeg((Bitmap) data.getExtras().get("data"), file);
            loadPhotos();
            pick(file.getAbsolutePath());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
