/*
 * Shows one centred text: the app's name, a line break, then the package's version name.
 */
package com.pelnovik.libs.proto;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.TextView;

import com.ylapp.sna.col.R;

/**
 * Settings screen: the app's name and its version. Back closes it.
 */
public class SysSetActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String version = "";
        // If the lookup throws, the error is only printed and version stays empty, so the screen
        // shows the name over an empty line.
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        TextView info = new TextView(this);
        info.setGravity(Gravity.CENTER);
        info.setTextSize(20);
        info.setText(getString(R.string.app_name) + "\n" + version);
        setContentView(info);
    }
}
