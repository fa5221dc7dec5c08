/*
 * Photo tool checks. setUp starts home and writes three solid photos of different shapes and ages.
 * Each test taps a home button and picks tiles with Device.pick. It then follows or builds the
 * next screen and checks the pixels or size of the picture it shows or saves.
 */
package com.pelnovik.libs.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.pipcustom.libs.SelectedImageActivity;

import com.image.puzzle.PuzzleActivity;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import com.ylapp.sna.col.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
    private MainActivity home;
    private String red, green, blue;

    @Before
    public void setUp() throws Exception {
        home = Device.start().get();
        // The selector lists newest first, after the camera tile: red 1, green 2, blue 3.
        red = Device.photo("red", Color.RED, 300, 150, 3000000).getPath();
        // The shapes differ on purpose: red is 300x150, green 150x300 and blue 200x200. Their
        // modified times decrease in the order red, green, blue.
        green = Device.photo("green", Color.GREEN, 150, 300, 2000000).getPath();
        blue = Device.photo("blue", Color.BLUE, 200, 200, 1000000).getPath();
    }

    /**
     * Takes the first ImageView under the content view and expects its drawable to be a
     * BitmapDrawable, or the cast fails.
     */
    static Bitmap shown(Activity screen) {
        ImageView view = Device.find(screen.findViewById(android.R.id.content), ImageView.class, null);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void collageHoldsEachPhotoInItsCell() {
        home.findViewById(R.id.layout).performClick();
        // Tiles 3, 1, 2 are blue, red and green, and the paths keep that tap order.
        Device.pick(home, 3, 1, 2);

        ProcessActivity collage = Device.follow(home, ProcessActivity.class);
        assertEquals(Arrays.asList(blue, red, green), collage.getIntent().getStringArrayListExtra("paths"));
        Bitmap picture = shown(collage);
        // Worked through ProcessActivity: 3 paths give cols = ceil(sqrt 3) = 2 and rows = (3 + 1)
        // / 2 = 2. Cell i starts at x = 8 + (i % 2) * 408, so cell centres fall at 208 and 616.
        // Blue (i 0) is at (208, 208), red (i 1) at (616, 208) and green (i 2) at (208, 616). The
        // fourth cell stays white.
        assertEquals(Color.BLUE, picture.getPixel(208, 208));
        assertEquals(Color.RED, picture.getPixel(616, 208));
        assertEquals(Color.GREEN, picture.getPixel(208, 616));
        assertEquals(Color.WHITE, picture.getPixel(616, 616));
    }

    @Test
    public void splicingJoinsPhotosTopToBottom() {
        home.findViewById(R.id.splicing).performClick();
        Device.pick(home, 1, 3);

        Bitmap picture = shown(Device.follow(home, PuzzleActivity.class));
        // Both scaled to 720 wide: red 360 high, then blue 720 high.
        assertEquals(1080, picture.getHeight());
        // Red fills rows 0 to 360, so (360, 180) is its centre. Blue fills rows 360 to 1080, and
        // 720 is its middle.
        assertEquals(Color.RED, picture.getPixel(360, 180));
        assertEquals(Color.BLUE, picture.getPixel(360, 720));
    }

    @Test
    public void selectorRefusesPastCountAndUnderMinCount() throws Exception {
        // Three tiny gray photos with times 0, 1 and 2 list after the first three, making six
        // tiles from 1 to 6.
        for (int i = 0; i < 3; i++) Device.photo("more" + i, Color.GRAY, 10, 10, i);
        home.findViewById(R.id.splicing).performClick();
        Activity selector = Device.pick(home, 1, 2, 3, 4, 5, 6);
        // The sixth tap is refused with a toast, and the answer holds the first five paths.
        assertEquals("You can pick at most 5 photos", ShadowToast.getTextOfLatestToast());
        assertEquals(5, shadowOf(selector).getResultIntent().getStringArrayListExtra("select_result").size());

        home.findViewById(R.id.layout).performClick();
        // Collage needs at least two photos, so one photo plus Done is refused and the selector
        // stays open.
        selector = Device.pick(home, 1);
        assertEquals("Pick at least 2 photos", ShadowToast.getTextOfLatestToast());
        assertFalse(selector.isFinishing());
    }

    @Test
    public void cameraTilePicksTheTakenPhoto() {
        home.findViewById(R.id.edit).performClick();
        // Tile 0 is the camera tile, which starts an image capture instead of selecting.
        Activity selector = Device.pick(home, 0);
        Intent camera = shadowOf(selector).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        Bitmap taken = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The camera returns a 40x30 bitmap in "data". The selector saves it under DCIM and
        // answers with that path, and a width of 40 shows it is the same picture.
        shadowOf(selector).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", taken));
        ArrayList<String> answer = shadowOf(selector).getResultIntent().getStringArrayListExtra("select_result");
        assertTrue(answer.get(0).contains("DCIM"));
        assertEquals(40, BitmapFactory.decodeFile(answer.get(0)).getWidth());
    }

    @Test
    public void editRotatesAndSavesToOutput() {
        home.findViewById(R.id.edit).performClick();
        Device.pick(home, 1);
        ShadowActivity.IntentForResult edit = shadowOf(home).getNextStartedActivityForResult();
        // The editor is started for a result with request code 9.
        assertEquals(9, edit.requestCode);

        Activity editor = Robolectric.buildActivity(EditImageActivity.class, edit.intent).setup().get();
        // Rotating the 300x150 red photo and saving it must give a 150x300 picture at the path in
        // extra_output.
        Device.find(editor.getWindow().getDecorView(), TextView.class, "Rotate").performClick();
        Device.find(editor.getWindow().getDecorView(), TextView.class, "Save").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(edit.intent.getStringExtra("extra_output"));
        assertEquals(150, saved.getWidth());
        assertEquals(300, saved.getHeight());
    }

    @Test
    public void pictureInPictureFramesPhotoOverDimmedCopy() {
        home.findViewById(R.id.puzzle).performClick();
        // Tile 3 is the 200x200 blue photo.
        Device.pick(home, 3);

        Activity pip = Device.follow(home, SelectedImageActivity.class);
        Bitmap saved = BitmapFactory.decodeFile(((File) pip.getIntent().getSerializableExtra("extra_output")).getPath());
        // The centre keeps the photo's blue. The corner at (5, 5) shows the dimmed copy behind it
        // at about half brightness, blue 127.
        assertClose(Color.BLUE, saved.getPixel(100, 100));
        assertClose(Color.rgb(0, 0, 127), saved.getPixel(5, 5));
    }

    static void assertClose(int expected, int actual) {
        // Each RGB channel may differ by less than 12, to allow for JPEG loss. Alpha is not
        // compared. On failure, the message shows the actual colour in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 12
                && Math.abs(Color.green(expected) - Color.green(actual)) < 12
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
    }
}
