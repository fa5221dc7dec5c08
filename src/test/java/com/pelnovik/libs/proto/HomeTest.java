/*
 * Home screen checks. Launching opens home with the collage button and three other labelled
 * buttons, and with a settings image as the last child of the background. That image opens
 * SysSetActivity, whose text ends with version 1.0. One app event "13" is broadcast on start. Back
 * must be pressed twice to leave, and leaving sends event "14".
 */
package com.pelnovik.libs.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ylapp.sna.col.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /** How many app events with that id were broadcast, their action as the code gives it. */
    static int sent(String id) {
        // Counts only broadcasts whose action equals the given string and whose "id" extra
        // matches. id.equals also counts nothing when the extra is missing.
        int count = 0;
        for (Intent event : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (event.getAction().equals("cy5hcHBpbi5zZA==") && id.equals(event.getStringExtra("id"))) count++;
        }
        return count;
    }

    @Test
    public void launcherOpensHomeWithToolsAndSettings() throws Exception {
        MainActivity home = Device.start().get();

        assertEquals("Collage", ((Button) home.findViewById(R.id.layout)).getText().toString());
        for (int id : new int[] {R.id.splicing, R.id.edit, R.id.puzzle}) {
            assertFalse(((Button) home.findViewById(id)).getText().toString().isEmpty());
        }
        ViewGroup background = home.findViewById(R.id.this_bg);
        // The settings image is taken to be the background layout's last child.
        ImageView settings = (ImageView) background.getChildAt(background.getChildCount() - 1);
        assertNotNull(settings.getDrawable());
        assertEquals(1, sent("13"));

        settings.performClick();
        // Idling lets a click handler that posts to the main looper start its activity before
        // follow reads the queue.
        shadowOf(home.getMainLooper()).idle();
        SysSetActivity set = Device.follow(home, SysSetActivity.class);
        // The first TextView is SysSetActivity's "name\nversion" text, so this checks that the
        // version name is 1.0.
        assertTrue(Device.find(set.getWindow().getDecorView(), TextView.class, null).getText().toString().endsWith("1.0"));
    }

    @Test
    public void backTwiceLeaves() throws Exception {
        MainActivity home = Device.start().get();

        // The first back only shows the clickbacktxt toast and leaves home running.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(home.getString(R.string.clickbacktxt), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // Other keys return false, so home does not consume them.
        assertFalse(home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A second back finishes home, and exactly one event "14" has been sent.
        assertTrue(home.isFinishing());
        assertEquals(1, sent("14"));
    }
}
