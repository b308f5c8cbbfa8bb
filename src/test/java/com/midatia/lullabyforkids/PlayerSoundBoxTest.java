/*
 * Drives PlayerSoundBox through PlayerTest's helpers, opening it each time with StartActivity's
 * sound box button.
 */
package com.midatia.lullabyforkids;

import android.content.Context;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * What the sound box does in its own way; the jobs it shares with Player are in PlayerTest.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerSoundBoxTest {

    private final PlayerTest app = new PlayerTest();

    @Before
    public void setUp() {
        app.setUp();
    }

    private ActivityController<PlayerSoundBox> openSoundBox() {
        ActivityController<PlayerSoundBox> controller = StartActivityTest.open(PlayerSoundBox.class, R.id.bt_sound_box);
        app.use(controller.get());
        return controller;
    }

    @Test
    public void soundBoxShowsItsOwnListPlaysFromItsFolderAndFiltersItsLikes() throws Exception {
        openSoundBox();
        assertEquals(5, app.grid().getCount());
        assertEquals("1.Rain", ((TextView) app.grid().getChildAt(0).findViewById(R.id.songName)).getText().toString());
        app.tap(1);
        // Position 1 plays soundbox/1.aac: file names count from zero, while titles count from
        // one.
        assertEquals(app.asset("soundbox/1.aac"), app.lastOpened());
        assertEquals("2. Sea", app.text(R.id.storyName));
        // Pause, tap the same tile, then play again, and it ends up playing.
        app.click(R.id.bt_play);
        app.tap(1);
        app.click(R.id.bt_play);
        assertEquals(R.drawable.mp_pause, app.background(R.id.bt_play));

        // The default "1,0,0,0,0" likes one track, so liked-only shows one tile, and Player's flag
        // stays off.
        app.longClick(R.id.bt_like_list);
        assertEquals(1, app.grid().getCount());
        assertFalse(Player.likeList);
    }

    @Test
    public void soundBoxLikesAreSavedUnderItsOwnKeyAndShownNextTime() {
        ActivityController<PlayerSoundBox> first = openSoundBox();
        app.longPress(1);
        // Closing the screen saves the likes; the long press at position 1 adds a second like to
        // the default first one.
        first.pause().stop().destroy();
        assertEquals("1,1,0,0,0", first.get().getPreferences(Context.MODE_PRIVATE).getString("likeBoxSoundList", null));

        openSoundBox();
        assertEquals(R.drawable.hart_on, app.heart(1));
    }
}
