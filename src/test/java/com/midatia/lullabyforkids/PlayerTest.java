/*
 * Runs the lullaby player screen, opened each time through StartActivity's button. setUp resets
 * the static liked-only flags, keys asset sources by their offset, records each source a media
 * player opens and gives it the duration field's length. Tests move time with idle, which runs the
 * main looper's posted work, timers and the media player shadow's playback. The package-private
 * helpers act on whichever screen is current, so PlayerSoundBoxTest reuses them.
 */
package com.midatia.lullabyforkids;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.midatia.lullabyforkids.Services.OnClearFromRecentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Read each time a source is opened, so a test sets it before opening the screen; 65000 ms
     * shows as the total "1:5", in minutes and seconds without padding.
     */
    private int duration = 65000;
    private final List<DataSource> opened = new ArrayList<>();
    /**
     * The screen all helpers read; openPlayer and use replace it.
     */
    private Activity screen;

    @Before
    public void setUp() {
        // Static, so a value left by an earlier test would carry over; each test starts with the
        // full lists.
        Player.likeList = false;
        PlayerSoundBox.likeList = false;
        // Each openFd gives a new descriptor, so keying a source by its offset alone lets asset()
        // and the player's own opening of the same file compare equal.
        DataSource.setFileDescriptorTransform((fd, offset) -> "offset " + offset);
        // Each source gets the current duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            opened.add(source);
            return new ShadowMediaPlayer.MediaInfo(duration, 0);
        });
    }

    // Helpers shared with PlayerSoundBoxTest.

    ActivityController<Player> openPlayer() {
        ActivityController<Player> controller = StartActivityTest.open(Player.class, R.id.bt_lullabies);
        screen = controller.get();
        return controller;
    }

    void use(Activity activity) {
        screen = activity;
    }

    /**
     * The tile helpers index the grid's child views, which match adapter positions only while the
     * grid shows its first item at the top.
     */
    GridView grid() {
        return screen.findViewById(R.id.songsList);
    }

    String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The resource id that the view's background was created from, so icons are compared as ids.
     */
    int background(int id) {
        return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
    }

    void click(int id) {
        screen.findViewById(id).performClick();
    }

    void longClick(int id) {
        screen.findViewById(id).performLongClick();
    }

    void tap(int position) {
        // Runs the grid's item click listener with the position as both position and id.
        grid().performItemClick(grid().getChildAt(position), position, position);
    }

    void longPress(int position) {
        grid().getOnItemLongClickListener().onItemLongClick(grid(), grid().getChildAt(position), position, position);
    }

    int heart(int position) {
        ImageView heart = grid().getChildAt(position).findViewById(R.id.likeSong);
        return shadowOf(heart.getDrawable()).getCreatedFromResId();
    }

    void idle(long ms) {
        // Moves the looper clock forward by ms and runs everything due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Builds the source the player makes for this asset, so it equals the recorded one when the
     * player opened this file.
     */
    DataSource asset(String path) throws Exception {
        try (AssetFileDescriptor afd = screen.getAssets().openFd(path)) {
            return DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        }
    }

    DataSource lastOpened() {
        return opened.get(opened.size() - 1);
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void gridShowsEveryTrackWithShortNameAndSavedHeart() {
        openPlayer();
        // The first title has 29 characters, so it shows as its first 28 plus "..".
        assertEquals(27, grid().getCount());
        TextView name = grid().getChildAt(0).findViewById(R.id.songName);
        assertEquals("1.Twinkle, Twinkle, Little Sta..", name.getText().toString());
        assertEquals(R.drawable.k26, ((Model) grid().getItemAtPosition(26)).getSongResID());
        // With no saved likes, the default marks tile 0 as liked and tile 2 as not.
        assertEquals(R.drawable.hart_on, heart(0));
        assertEquals(R.drawable.hart_off, heart(2));
    }

    @Test
    public void tappingATilePlaysItsAssetAndPostsTheNotification() throws Exception {
        openPlayer();
        tap(1);
        assertEquals(asset("songs/1.aac"), lastOpened());
        assertEquals("2. Rock-a-bye Baby", text(R.id.storyName));
        idle(1000);
        // One second into the 65-second track, as elapsed over total.
        assertEquals("0:1/1:5", text(R.id.storyTime));
        idle(1000);
        assertEquals("0:2/1:5", text(R.id.storyTime));
        assertEquals(R.drawable.mp_pause, background(R.id.bt_play));
        assertEquals(R.drawable.ic_pause_black_24dp, notifications().get(0).getSmallIcon().getResId());

        View fly = screen.findViewById(R.id.fly_song_img);
        // Tapping the tile that is already playing shows the floating picture, and clicking the
        // picture hides it.
        tap(1);
        assertEquals(View.VISIBLE, fly.getVisibility());
        fly.performClick();
        assertEquals(View.GONE, fly.getVisibility());
        click(R.id.bt_play);
        tap(1);
        click(R.id.bt_play);
        assertEquals(R.drawable.mp_pause, background(R.id.bt_play));
    }

    @Test
    public void pauseKeepsThePlaceAndPreviousNextWrapStopped() {
        openPlayer();
        // Play, let 3 s pass, then pause; 5 more idle seconds leave 0:3, and 1 s after resuming it
        // reads 0:4, so pausing keeps the place.
        click(R.id.bt_play);
        idle(3000);
        click(R.id.bt_play);
        assertEquals(R.drawable.mp_play, background(R.id.bt_play));
        idle(5000);
        assertEquals("0:3/1:5", text(R.id.storyTime));
        click(R.id.bt_play);
        idle(1000);
        assertEquals("0:4/1:5", text(R.id.storyTime));

        // Previous from the first track wraps to the last one and stops, showing the listed time
        // "0:02" instead of a position; next wraps back to the first.
        click(R.id.bt_previous);
        assertEquals("27. Good Night, Little Star", text(R.id.storyName));
        assertEquals("0:02", text(R.id.storyTime));
        assertEquals(R.drawable.mp_play, background(R.id.bt_play));
        click(R.id.bt_next);
        assertEquals("1. Twinkle, Twinkle, Little Star", text(R.id.storyName));
        click(R.id.bt_next);
        assertEquals("2. Rock-a-bye Baby", text(R.id.storyName));
        assertEquals(R.drawable.ic_play_arrow_black_24dp, notifications().get(0).getSmallIcon().getResId());
    }

    @Test
    public void trackEndPlaysTheNextInListOrderTheSameWithLoopAndAllShuffledWithRandom() {
        // 2-second tracks, so each idle(duration) reaches the end of one track.
        duration = 2000;
        openPlayer();
        click(R.id.bt_play);
        idle(duration);
        assertEquals("2. Rock-a-bye Baby", text(R.id.storyName));
        assertEquals(R.drawable.mp_pause, background(R.id.bt_play));

        click(R.id.bt_loop_song);
        idle(duration);
        assertEquals("2. Rock-a-bye Baby", text(R.id.storyName));

        // Random turns loop off; over 27 track ends every title differs, which independent random
        // picks would almost never give, and the order differs from list order starting at index
        // 2.
        click(R.id.bt_rnd_song);
        List<String> order = new ArrayList<>();
        List<String> listOrder = new ArrayList<>();
        for (int i = 0; i < 27; i++) {
            idle(duration);
            order.add(text(R.id.storyName));
            Model inList = (Model) grid().getItemAtPosition((i + 2) % 27);
            listOrder.add((inList.getsNo() + 1) + ". " + inList.getSongName());
        }
        assertEquals(27, new HashSet<>(order).size());
        assertNotEquals(listOrder, order);
    }

    @Test
    public void loopAndRandomEachTurnTheOtherOff() {
        openPlayer();
        // Loop and random exclude each other, and a second click on loop turns it off.
        click(R.id.bt_loop_song);
        assertEquals(R.drawable.tb_loop_on, background(R.id.bt_loop_song));
        assertEquals(screen.getString(R.string.toast_reapit), toast());
        click(R.id.bt_rnd_song);
        assertEquals(R.drawable.tb_rnd_on, background(R.id.bt_rnd_song));
        assertEquals(R.drawable.tb_loop_off, background(R.id.bt_loop_song));
        assertEquals(screen.getString(R.string.toast_random), toast());
        click(R.id.bt_loop_song);
        assertEquals(R.drawable.tb_rnd_off, background(R.id.bt_rnd_song));
        click(R.id.bt_loop_song);
        assertEquals(R.drawable.tb_loop_off, background(R.id.bt_loop_song));
    }

    @Test
    public void likesAreSavedWhenTheScreenClosesAndShownNextTime() {
        ActivityController<Player> first = openPlayer();
        // A long press toggles: tile 0 goes from liked to not liked, and tile 2 the other way.
        longPress(0);
        longPress(2);
        assertEquals(R.drawable.hart_on, heart(2));
        first.pause().stop().destroy();

        openPlayer();
        assertEquals(R.drawable.hart_off, heart(0));
        assertEquals(R.drawable.hart_on, heart(2));
    }

    @Test
    public void likedOnlyListOpensClosesAndRefusesWhenEmpty() {
        ActivityController<Player> first = openPlayer();
        // A short click only shows the long-click hint; a long click switches to the 9 default
        // likes and back.
        click(R.id.bt_like_list);
        assertEquals(screen.getString(R.string.toast_long_click), toast());
        longClick(R.id.bt_like_list);
        assertEquals(9, grid().getCount());
        assertEquals(R.drawable.like_list_on, background(R.id.bt_like_list));
        longClick(R.id.bt_like_list);
        assertEquals(27, grid().getCount());
        assertEquals(R.drawable.like_list_off, background(R.id.bt_like_list));

        // Unlikes the 9 default likes directly on the models; the next long click then refuses the
        // empty list, keeps all 27 tiles and shows toast_add_lullaby.
        for (int i : new int[]{0, 1, 4, 5, 8, 10, 13, 16, 22}) {
            ((Model) grid().getItemAtPosition(i)).swichLikeSong();
        }
        longClick(R.id.bt_like_list);
        assertEquals(27, grid().getCount());
        assertFalse(Player.likeList);
        assertEquals(screen.getString(R.string.toast_add_lullaby), toast());
    }

    @Test
    public void sleepTimerCountsDownAndStopsPlaybackAtZero() {
        openPlayer();
        // The timer also needs a long click; its picker opens at 0:20 in 24-hour form.
        click(R.id.bt_time);
        assertEquals(screen.getString(R.string.toast_long_click), toast());
        longClick(R.id.bt_time);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(0, shadowOf(picker).getHourOfDay());
        assertEquals(20, shadowOf(picker).getMinute());
        assertTrue(shadowOf(picker).getIs24HourView());

        tap(1);
        picker.updateTime(0, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        longClick(R.id.bt_time);
        picker.updateTime(0, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Two minutes show as 00:02 and count down by one each minute; playback goes on at 00:01
        // and stops at 00:00.
        assertEquals("00:02", text(R.id.bt_time));
        idle(60000);
        assertEquals("00:01", text(R.id.bt_time));
        assertEquals(R.drawable.mp_pause, background(R.id.bt_play));
        idle(60000);
        assertEquals("00:00", text(R.id.bt_time));
        assertEquals(R.drawable.mp_play, background(R.id.bt_play));
        assertEquals("0:02", text(R.id.storyTime));
    }

    @Test
    public void nightLightHidesAndShowsThePanel() {
        openPlayer();
        View panel = screen.findViewById(R.id.player);
        // Long clicks toggle the panel; a short click hides it, and on a hidden panel it shows the
        // long-click hint instead.
        longClick(R.id.bt_hide_show_night_light);
        assertEquals(View.GONE, panel.getVisibility());
        longClick(R.id.bt_hide_show_night_light);
        assertEquals(View.VISIBLE, panel.getVisibility());
        click(R.id.bt_hide_show_night_light);
        assertEquals(View.GONE, panel.getVisibility());
        click(R.id.bt_hide_show_night_light);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(screen.getString(R.string.toast_long_click), toast());
    }

    @Test
    public void secondBackPressWithinTheTimeCloses() {
        openPlayer();
        // A second press 1300 ms after the first is too late and starts a new wait, while a third
        // press 1000 ms after that closes the screen, so the window lies between 1000 and 1300 ms.
        screen.onBackPressed();
        assertEquals(screen.getString(R.string.toast_dbl_fo_exit), toast());
        idle(1300);
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        idle(1000);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void notificationButtonsReachTheReceiverAndMoveThePlayer() throws Exception {
        openPlayer();
        NotificationManager manager = screen.getSystemService(NotificationManager.class);
        assertTrue(manager.getNotificationChannel("channel1") != null);
        tap(1);
        Notification notification = notifications().get(0);
        assertEquals("channel1", notification.getChannelId());
        assertEquals("Rock-a-bye Baby", notification.extras.getString(Notification.EXTRA_TITLE));
        // The next button's saved intent carries the receiver's action and this package.
        Intent next = shadowOf(notification.actions[2].actionIntent).getSavedIntent();
        assertEquals("TRACKS_TRACKS", next.getAction());
        assertEquals(screen.getPackageName(), next.getPackage());

        // idle(0) delivers each broadcast to the screen's receiver; play pauses, previous goes
        // from track 2 to track 1, and two nexts reach track 3.
        notification.actions[1].actionIntent.send();
        idle(0);
        assertEquals(R.drawable.mp_play, background(R.id.bt_play));
        notification.actions[0].actionIntent.send();
        idle(0);
        assertEquals("1. Twinkle, Twinkle, Little Star", text(R.id.storyName));
        notification.actions[2].actionIntent.send();
        notification.actions[2].actionIntent.send();
        idle(0);
        assertEquals("3. Hush, Little Baby", text(R.id.storyName));
    }

    @Test
    public void clearingFromRecentsRemovesTheNotification() {
        openPlayer();
        // Opening the player starts the service; it is built here from that intent, because a
        // started service does not run by itself in the test.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(OnClearFromRecentService.class.getName(), service.getComponent().getClassName());
        tap(1);
        assertEquals(1, notifications().size());
        OnClearFromRecentService running = Robolectric.buildService(OnClearFromRecentService.class, service)
                .create().startCommand(0, 1).get();
        running.onTaskRemoved(new Intent());
        assertEquals(0, notifications().size());
        assertTrue(shadowOf(running).isStoppedBySelf());
    }

    @Test
    public void bannerIsRequestedOnlineForKidsAndNotOffline() {
        openPlayer();
        LinearLayout container = screen.findViewById(R.id.adMob);
        // Online, the container holds an AdView whose unit id is banner_id, the value
        // StartActivity put in keyID.
        assertEquals(View.VISIBLE, container.getVisibility());
        AdView banner = (AdView) container.getChildAt(0);
        assertEquals(screen.getString(R.string.banner_id), banner.getAdUnitId());
        assertEquals(StartActivity.keyID, banner.getAdUnitId());
        // The request is tagged child-directed and caps ad content at G through the AdMob extras.
        assertTrue(banner.getAdRequest().isTaggedForChildDirectedTreatment());
        Bundle extras = banner.getAdRequest().getNetworkExtrasBundle(AdMobAdapter.class);
        assertEquals("G", extras.getString("max_ad_content_rating"));

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the reopened screen adds no banner and hides the container.
        shadowOf(network).setActiveNetworkInfo(null);
        openPlayer();
        container = screen.findViewById(R.id.adMob);
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
    }

    // ListPrefAdapter: any nonzero entry is a like, written back as 1.
    @Test
    public void likeStringIsReadAndWrittenBack() {
        openPlayer();
        String saved = "0,7,1,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,1";
        SharedPreferences preferences = screen.getPreferences(Context.MODE_PRIVATE);
        // commit writes at once, so the adapter built next reads this string under Player's key;
        // the 7 at index 1 comes back as 1.
        preferences.edit().putString("likeSongsList", saved).commit();
        ListPrefAdapter adapter = new ListPrefAdapter(screen, preferences);
        assertEquals(saved.replace('7', '1'), adapter.getStringFromLikeSongsArray());
    }
}
