/*
 * Poster store flow checks. openPoster goes from home's gift button to the store and taps the
 * poster with the given ind. The first check covers event "15", StoreActivity.instance, the passed
 * ind, the poster image and the action bar title. The second taps the poster's button and expects
 * the store and the poster to finish, then continues with a pick on home that leads to
 * PuzzleActivity.
 */
package com.pelnovik.libs.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.image.puzzle.PuzzleActivity;
import com.ylapp.sna.col.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    private MainActivity home;
    private StoreActivity store;

    /** Gift, then the store, then a tap on poster ind. */
    private PostersActivity openPoster(int ind) throws Exception {
        home = Device.start().get();
        home.findViewById(R.id.this_gift).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        store = Device.follow(home, StoreActivity.class);

        // The lookup follows StoreActivity's layout: content, then the ScrollView, the vertical
        // list, row (ind - 1) / 4 and child (ind - 1) % 4. For ind 6 that is row 1, child 1.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) store.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup row = (ViewGroup) ((ViewGroup) scroll.getChildAt(0)).getChildAt((ind - 1) / 4);
        row.getChildAt((ind - 1) % 4).performClick();
        return Device.follow(store, PostersActivity.class);
    }

    @Test
    public void storeOpensTheTappedPoster() throws Exception {
        PostersActivity poster = openPoster(6);

        assertEquals(1, HomeTest.sent("15"));
        // The store has not been destroyed, so instance still points at it.
        assertSame(store, StoreActivity.instance);
        assertEquals(6, poster.getIntent().getIntExtra("ind", 0));
        BitmapDrawable shown = (BitmapDrawable) poster.findViewById(R.id.postersimg).getBackground();
        assertEquals(Color.rgb(30, 136, 229), shown.getBitmap().getPixel(1, 1));
        assertEquals(poster.getString(R.string.store_posters), poster.getSupportActionBar().getTitle());
    }

    @Test
    public void posterButtonSplicesThroughHome() throws Exception {
        PostersActivity poster = openPoster(1);
        // The photo is written after the store flow, before the pick, so the selector lists it as
        // tile 1.
        Device.photo("one", Color.RED, 100, 100, 1000);

        poster.findViewById(R.id.postersbtn).performClick();
        // The poster button finishes both the store and the poster, and it sends a second event
        // "15".
        assertTrue(store.isFinishing());
        assertTrue(poster.isFinishing());
        assertEquals(2, HomeTest.sent("15"));

        // The selector was started from home, not from the poster, so the pick and the follow run
        // against home.
        Device.pick(home, 1);
        Device.follow(home, PuzzleActivity.class);
    }
}
