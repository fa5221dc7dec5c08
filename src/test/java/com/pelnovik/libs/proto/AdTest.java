/*
 * Robolectric checks of the ads on two screens. On the home screen, the native ad shows with its
 * title and one icon, and it is replaced on resume only once 20 seconds of looper time have
 * passed. On the poster screen, a banner AdView shows and the slot is emptied after a pause.
 */
package com.pelnovik.libs.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.ylapp.sna.col.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
    @Test
    public void homeShowsNativeAdAtMostOncePer20Seconds() throws Exception {
        MainActivity.resumeGuard = true;
        ActivityController<MainActivity> controller = Device.start();
        ViewGroup slot = controller.get().findViewById(R.id.adMainView);
        ViewGroup icon = controller.get().findViewById(R.id.adIconMainView);
        View ad = slot.getChildAt(0);
        assertEquals(View.VISIBLE, slot.getVisibility());
        // The first TextView inside the ad view is the title strip from AdViewBuilder, so its text
        // ends with "Ad".
        assertTrue(Device.find(ad, TextView.class, null).getText().toString().endsWith("Ad"));
        assertEquals(1, icon.getChildCount());

        // This resume comes straight after start, well inside 20 seconds. Idling runs any posted
        // main-thread work, so a reload would show up in the next check.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(ad, slot.getChildAt(0));

        // Moving the main looper clock on 20 seconds makes the next resume load a new ad view. The
        // icon count must stay 1, so the old icon is replaced rather than stacked.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(ad, slot.getChildAt(0));
        assertEquals(1, icon.getChildCount());
    }

    @Test
    public void posterShowsBannerAndDropsAdAfterPause() throws Exception {
        Device.start();
        ActivityController<PostersActivity> controller = Robolectric.buildActivity(PostersActivity.class).setup();
        ViewGroup slot = controller.get().findViewById(R.id.posteradMainView);
        // The slot's first child is a wrapper, and the banner AdView is the wrapper's first child.
        assertTrue(((ViewGroup) slot.getChildAt(0)).getChildAt(0) instanceof AdView);

        // The final call is a pause, and after idling the slot must hold no children.
        controller.pause().resume().pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, slot.getChildCount());
    }
}
