/*
 * Checks that StartActivity's two buttons open the two players, and lets other tests open a screen
 * the way a user does.
 */
package com.midatia.lullabyforkids;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /** Opens a screen the way the user does: StartActivity, then its button. */
    static <T extends Activity> ActivityController<T> open(Class<T> screen, int buttonId) {
        // The click starts an intent, which getNextStartedActivity takes from the recorded queue.
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        start.findViewById(buttonId).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        // Fails the calling test if the button opened a different screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The target gets that exact intent and is taken to resumed.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    @Test
    public void buttonsOpenBothPlayers() {
        // 27 lullaby tiles and 5 sound box tiles, so each button reaches its own list.
        assertEquals(27, open(Player.class, R.id.bt_lullabies).get().<android.widget.GridView>findViewById(R.id.songsList).getCount());
        assertEquals(5, open(PlayerSoundBox.class, R.id.bt_sound_box).get().<android.widget.GridView>findViewById(R.id.songsList).getCount());
    }
}
