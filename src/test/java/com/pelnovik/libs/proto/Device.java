/*
 * Test helpers that play the device and the user. start installs the app's package info with a
 * signature, marks external storage as mounted and sets up the manifest's launcher activity. photo
 * writes a solid PNG into DCIM with a chosen modified time. follow opens whichever screen an
 * activity started. pick drives the image selector and returns its answer. find searches a view
 * tree depth first.
 */
package com.pelnovik.libs.proto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.image.multi_image_selector.MultiImageSelectorActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** What a device gives the app (a signed package, mounted storage), and a user's steps. */
public class Device {
    /** Starts the app from the manifest's launcher intent. */
    @SuppressWarnings("unchecked")
    public static ActivityController<MainActivity> start() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        String name = RuntimeEnvironment.getApplication().getPackageName();
        // The launcher intent comes from the manifest. Its component's class name is loaded below,
        // so start opens whatever activity the manifest names.
        Intent launch = pm.getLaunchIntentForPackage(name);
        PackageInfo info = pm.getPackageInfo(name, PackageManager.GET_ACTIVITIES);
        // The package info gets a signature before it is reinstalled, so code that reads the app's
        // signatures finds one.
        info.signatures = new Signature[] {new Signature("3082010a0282010100c0ffee")};
        shadowOf(pm).installPackage(info);
        // Marks external storage as mounted for any code that checks its state before using the
        // public directories.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        Class<MainActivity> main = (Class<MainActivity>) Class.forName(launch.getComponent().getClassName());
        // setup takes the activity through create, start and resume.
        return Robolectric.buildActivity(main, launch).setup();
    }

    /** A solid photo file in DCIM. */
    public static File photo(String name, int color, int width, int height, long modified) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Callers pass distinct times so that the selector's newest-first order is fixed.
        // PhotoTest gives red the largest time so it lists first.
        file.setLastModified(modified);
        return file;
    }

    /** Opens the next screen that the activity started, as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // Takes the next started intent off the shadow's queue. If nothing was started it is null,
        // and the next line throws NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Failing with the started class's name shows which screen actually opened.
        if (!intent.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps the tiles of the selector that from started, then Done unless single, and hands its answer back. */
    public static Activity pick(Activity from, int... tiles) {
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        Activity selector = Robolectric.buildActivity(MultiImageSelectorActivity.class, request.intent).setup().get();
        GridView grid = find(selector.getWindow().getDecorView(), GridView.class, null);
        // Each tile is clicked in the given order, with the tile as both position and id.
        // PhotoTest treats tile 0 as the camera tile.
        for (int tile : tiles) grid.performItemClick(null, tile, tile);
        // find returns null when no view has the text "Done", as in single mode, and then nothing
        // is clicked.
        View done = find(selector.getWindow().getDecorView(), TextView.class, "Done");
        if (done != null) done.performClick();
        // The result goes back to from only when the selector finished. A refused pick, such as
        // one under the minimum count, leaves from with no result.
        if (selector.isFinishing()) {
            shadowOf(from).receiveResult(request.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        }
        return selector;
    }

    /** The first view of that class, with that text when one is given. */
    public static <T extends View> T find(View view, Class<T> type, String text) {
        // When text is given, the view is cast to TextView, so passing text with a type that is
        // not a TextView throws ClassCastException. The order is pre-order: the view itself first,
        // then its children by index.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
