/*
 * Runs a lullaby player screen that plays bundled audio assets chosen from a grid, with
 * play/pause, previous/next, repeat, shuffle, a liked-songs list, a sleep timer, a night-light
 * toggle, a banner ad and notification controls. The adapter supplies the song order in
 * songsListArray, songModel is the current track, and play() builds a MediaPlayer for it from the
 * assets folder, while stop() releases that player so the next play() loads whatever songModel
 * then holds. When a track finishes, setNextSong picks the next one from list order or from a
 * shuffled copy, and playback restarts through onTrackPlay. On API 26 and above, a broadcast
 * receiver sends notification button actions into the same Playable methods as the on-screen
 * buttons, so the fields mp, songModel, playing, isLooping, randomSong and posSuffle are shared by
 * both paths.
 */
package com.midatia.lullabyforkids;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.midatia.lullabyforkids.Services.CreateNotification;
import com.midatia.lullabyforkids.Services.OnClearFromRecentService;
import com.midatia.lullabyforkids.Services.Playable;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

public class PlayerSoundBox extends Activity implements OnClickListener, Playable {

    /**
     * Flipped by a long press on the like-list button; because it is static, its value outlives
     * this activity instance for as long as the process lives.
     */
    public static boolean likeList;
    /**
     * Null whenever no track is loaded; play() resumes a non-null player and otherwise creates a
     * new one for songModel, and stop() sets it back to null.
     */
    private MediaPlayer mp;
    private TextView storyName = null;
    private TextView storyTime = null;
    private Button btPlay = null;
    private Button btLoop;
    private Button btRndSong;
    private Button btLikeList;
    private Button btTime;
    private Button btShowNightLight;
    private ListPrefAdapterSoundBox adapter;
    private String key_id = "";
    private LinearLayout admobView = null;
    private LinearLayout mPlayer = null;
    private AdView adView = null;
    private int story_namber = 0;
    private int old_story_namber = -1;
    private int story_pos_inlist = 0;
    private ArrayList<View> allView = new ArrayList<>();
    /**
     * Mirrors whether audio is running; the play button and the notification "actionplay" both
     * read it to choose between pause and play.
     */
    private boolean playing = false;
    /**
     * isLooping and randomSong are kept apart by onClick: turning either one on switches the other
     * off along with its button image.
     */
    private boolean isLooping = false;
    private boolean randomSong = false;
    private boolean likeSong = false;
    /**
     * Index into shuffleSongsListArray for random mode; it goes back to 0 when random mode is
     * switched on or the list is rebuilt.
     */
    private int posSuffle = 0;
    private SharedPreferences preferens;
    private SharedPreferences.Editor ed;
    /**
     * Drives the once-per-second progress refresh; onDestroy removes its pending callbacks.
     */
    private final Handler handler = new Handler();
    private Runnable updTime = null;
    /**
     * Counted down by one every minute in startTimer; reaching zero stops playback.
     */
    int timer; //в минутах
    /**
     * With hour left at 0, the time picker first opens at 00:20.
     */
    int min = 20;
    int hour;
    private final int TIME_DIALOG_ID = 0;
    private final Handler handler_time = new Handler();
    /**
     * songsListArray follows the adapter's current order, and shuffleSongsListArray is a shuffled
     * copy of it that random mode walks through.
     */
    private ArrayList<Model> songsListArray;
    private ArrayList<Model> shuffleSongsListArray;
    private Model songModel;
    private GridView songsList;
    private ImageView songImg;
    private ImageView flySongImg;
    private Animation animImg;
    private Animation danceButtonsAnim;
    private int distance;

    // LIfe cycle ->

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_layout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The activity's own preference file; the adapter reads it, and onDestroy stores the liked
        // songs in it under "likeBoxSoundList".
        preferens = getPreferences(MODE_PRIVATE);
        ed = preferens.edit();
        admobView = findViewById(R.id.adMob);
        // Must run before setBunner, which uses key_id as the ad unit id.
        parsKeyID();
        setBunner();
        adapter = new ListPrefAdapterSoundBox(this, preferens);
        songsList = findViewById(R.id.songsList);
        songsList.setAdapter(adapter.getAdapter());
        songsList.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        songsList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    final int position, long id) {
                songsListArray = adapter.getAdapter().getSongsArray(); //обновим порядок
                // Tracks are compared by sNo, so tapping the song that is already current only
                // plays the flying-image animation and does not restart it.
                if (songModel.getsNo() != songsListArray.get(position).getsNo()) { //играет не то, что скролим
                    songModel = (Model) parent.getItemAtPosition(position);
                    hideShowPlayList();
                    // stop() releases the old player first; otherwise play() would find mp
                    // non-null and just resume the previous song.
                    stop();
                    onTrackPlay();
                    view.clearAnimation();
                    view.setAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.start_play));
                    playing = true;
                } else { //играет то, что скролим, просто показываем анимацию
                    setflyImg(true);
                }
            }
        });
        //LongClick
        songsList.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // Flips the like state on the model and updates only the heart icon in this cell;
                // returning true consumes the press so no click follows.
                Model trackLongClicked = (Model) parent.getItemAtPosition(position);
                trackLongClicked.swichLikeSong(); //изменение состояния
                ImageView like_img = view.findViewById(R.id.likeSong);
                //установим нужную пикчу
                like_img.setImageResource(trackLongClicked.getLikeSongDraw());
                return true;
            }
        });
        // The notification channel, receiver and clear-from-recent service are set up only on API
        // 26+, and onDestroy uses the same check when cancelling and unregistering.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
            // Receives broadcasts that carry an "actionname" extra, which broadcastReceiver below
            // maps to track actions.
            registerReceiver(broadcastReceiver, new IntentFilter("TRACKS_TRACKS"));
            startService(new Intent(getBaseContext(), OnClearFromRecentService.class));
        }
        // Lets the hardware volume keys adjust the music stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        animImg = AnimationUtils.loadAnimation(this, R.anim.start_play);
        // Worked example: a 1920 px tall display gives 1920 / 2 = 960 with integer division, times
        // 0.5 = 480.
        distance = (int) (getWindowManager().getDefaultDisplay().getHeight() / 2 * 0.5); //на 50% от 1/2 высоты игрока
        danceButtonsAnim = AnimationUtils.loadAnimation(this, R.anim.danse_buttons);
        storyName = findViewById(R.id.storyName);
        storyTime = findViewById(R.id.storyTime);
        mPlayer = findViewById(R.id.player);
        songImg = findViewById(R.id.song_img);
        flySongImg = findViewById(R.id.fly_song_img);
        // The grid starts visible and the large song image hidden.
        showPlayList();
        btPlay = findViewById(R.id.bt_play);
        Button btPrevious = findViewById(R.id.bt_previous);
        Button btNext = findViewById(R.id.bt_next);
        btLoop = findViewById(R.id.bt_loop_song);
        btShowNightLight = findViewById(R.id.bt_hide_show_night_light);
        btRndSong = findViewById(R.id.bt_rnd_song);
        btTime = findViewById(R.id.bt_time);
        btLikeList = findViewById(R.id.bt_like_list);
        flySongImg.setOnClickListener(this);
        btPlay.setOnClickListener(this);
        btPrevious.setOnClickListener(this);
        btNext.setOnClickListener(this);
        btLoop.setOnClickListener(this);
        btRndSong.setOnClickListener(this);
        btLikeList.setOnClickListener(this);
        btLikeList.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                likeList = !likeList;
                // When the adapter reports no songs, the flag is flipped back, so likeList ends up
                // as it was, and a toast asks the user to add a lullaby.
                if (adapter.getAdapter().getSongsArray().size() > 0) {
                    if (!likeList) {
                        btLikeList.setBackgroundResource(R.drawable.like_list_off);
                    } else {
                        btLikeList.setBackgroundResource(R.drawable.like_list_on);
                    }
                    // Rebuilding the adapter also reshuffles, resets posSuffle and makes the first
                    // song current, stopped.
                    refreshSongsAdapter();
                } else {
                    likeList = !likeList;
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_add_lullaby),
                            Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });
        btShowNightLight.setOnClickListener(this);
        btShowNightLight.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press shows or hides the player panel, while a short click in onClick can
                // only hide it.
                if (mPlayer.getVisibility() == View.VISIBLE) {
                    mPlayer.setVisibility(View.GONE);
                } else {
                    mPlayer.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
        btTime.setOnClickListener(this);
        btTime.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // showDialog leads to onCreateDialog, which builds the time picker for this id.
                showDialog(TIME_DIALOG_ID);
                return true;
            }
        });
        songsListArray = adapter.getAdapter().getSongsArray();
        // The shuffled copy is made once here and rebuilt only in refreshSongsAdapter.
        shuffleSongsListArray = (ArrayList<Model>) songsListArray.clone();
        Collections.shuffle(shuffleSongsListArray);
        // The first song in adapter order becomes current, and setText shows its title and length
        // before anything plays.
        songModel = songsListArray.get(0);
        setText();
    }

    @Override
    public void onClick(View v) {
        // Editor.clear marks every key in this preference file for removal at the next commit.
        // onDestroy commits it with likeBoxSoundList, and a clear in the same commit is applied
        // before the puts, so that key is kept.
        ed.clear();
        switch (v.getId()) {
            case (R.id.bt_previous):
                onTrackPrevious();
                break;
            case (R.id.bt_play):
                // The same button pauses or plays depending on playing; the play path also sets
                // playing and calls hidePlayList.
                if (playing) {
                    onTrackPause();
                } else {
                    onTrackPlay();
                    playing = true;
                    hidePlayList();
                }
                break;
            case (R.id.bt_next):
                onTrackNext();
                break;
            case (R.id.bt_loop_song):
                // isLooping still holds the old state here, so the image shows the new state
                // before the flag flips below.
                if (isLooping) {
                    btLoop.setBackgroundResource(R.drawable.tb_loop_off);
                } else {
                    btLoop.setBackgroundResource(R.drawable.tb_loop_on);
                    btRndSong.setBackgroundResource(R.drawable.tb_rnd_off);
                    randomSong = false;
                }
                isLooping = !isLooping;
                Toast.makeText(this, getResources().getString(R.string.toast_reapit),
                        Toast.LENGTH_SHORT).show();
                break;
            case (R.id.fly_song_img):
                setflyImg(false);
                break;
            case (R.id.bt_rnd_song):
                // Turning random on resets posSuffle, so the shuffled walk starts again from the
                // front.
                if (randomSong) {
                    btRndSong.setBackgroundResource(R.drawable.tb_rnd_off);
                } else {
                    btRndSong.setBackgroundResource(R.drawable.tb_rnd_on);
                    btLoop.setBackgroundResource(R.drawable.tb_loop_off);
                    isLooping = false;
                    posSuffle = 0;
                }
                randomSong = !randomSong;
                Toast.makeText(this, getResources().getString(R.string.toast_random),
                        Toast.LENGTH_SHORT).show();
                break;
            case (R.id.bt_hide_show_night_light):
                // A short click can only hide the panel; when it is already hidden, a toast points
                // to the long press.
                if (mPlayer.getVisibility() == View.VISIBLE) {
                    mPlayer.setVisibility(View.GONE);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.toast_long_click),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case (R.id.bt_time):
                Toast.makeText(this, getResources().getString(R.string.toast_long_click),
                        Toast.LENGTH_LONG).show();
                break;
            case (R.id.bt_like_list):
                Toast.makeText(this, getResources().getString(R.string.toast_long_click),
                        Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Setting the adapter again makes the grid redraw from the adapter's current song array before
     * the shuffle copy is rebuilt from it.
     */
    private void refreshSongsAdapter() {
        songsList.setAdapter(adapter.getAdapter());
        songsList.invalidate();
        songsListArray = adapter.getAdapter().getSongsArray();
        shuffleSongsListArray.clear();
        shuffleSongsListArray = (ArrayList<Model>) songsListArray.clone();
        Collections.shuffle(shuffleSongsListArray);
        posSuffle = 0;
        songModel = songsListArray.get(0);
        stop();
    }

    /**
     * Chooses hide or show from the grid's current visibility.
     */
    void hideShowPlayList() {
        if (songsList.getVisibility() == View.VISIBLE) {
            hidePlayList();
        } else {
            showPlayList();
        }
    }

    private void hidePlayList() {
    }

    private void showPlayList() {
        songImg.setVisibility(View.GONE);
        songsList.setVisibility(View.VISIBLE);
    }

    /**
     * Set by the first back press; a second press while it is true finishes the activity.
     */
    private boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, getResources().getString(R.string.toast_dbl_fo_exit),
                Toast.LENGTH_SHORT).show();
        // The flag resets after 1200 ms, so the two back presses must come within 1.2 seconds for
        // the screen to close.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 1200);
    }
    // PLAYER METHODS ->

    void setflyImg(boolean show) {
        // Showing restarts the fly animation with the current song's image; hiding acts only when
        // the image is visible and plays the gone_indot animation first.
        if (show) {
            flySongImg.clearAnimation();
            flySongImg.setVisibility(View.VISIBLE);
            flySongImg.setImageResource(songModel.getSongResID());
            flySongImg.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fly_img));
        } else {
            if (flySongImg.getVisibility() == View.VISIBLE) {
                flySongImg.clearAnimation();
                flySongImg.setAnimation(AnimationUtils.loadAnimation(this, R.anim.gone_indot));
                flySongImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Divides by densityDpi / 160; at 480 dpi the factor is 3, so 300 px gives 100 dp.
     */
    public float pxToDp(float px) {
        return px / (getApplicationContext().getResources().getDisplayMetrics().densityDpi
                / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    private void setNextSong() {
        int indexOfInList = songsListArray.indexOf(songModel);
        // In repeat mode songModel is left as it is, so the same track plays again; otherwise the
        // next index wraps, e.g. index 4 of 5 songs gives 5 >= 5, so index 0.
        if (!isLooping) {
            if (indexOfInList + 1 >= songsListArray.size()) {
                songModel = songsListArray.get(0);
            } else {
                songModel = songsListArray.get(indexOfInList + 1);
            }
        }
        // Random mode then replaces that choice with the next shuffled track, wrapping posSuffle
        // to 0 when posSuffle + 1 reaches the copy's size.
        if (randomSong) {
            if ((posSuffle + 1) >= shuffleSongsListArray.size()) {
                posSuffle = 0;
                songModel = shuffleSongsListArray.get(posSuffle);
            } else {
                posSuffle++;
                songModel = shuffleSongsListArray.get(posSuffle);
            }
        }
    }

    public void play() {
        try {
            btPlay.setBackgroundResource(R.drawable.mp_pause);
            // A paused player is resumed from its current position; a new one is built only after
            // stop() has set mp to null.
            if (mp != null) {
                mp.start();
            } else {
                mp = new MediaPlayer();
                // The asset path comes from the song number, e.g. sNo 3 opens "soundbox/3.aac".
                AssetFileDescriptor afd = getAssets().openFd("soundbox/" + songModel.getsNo() + ".aac");
                mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // The player does not depend on the caller's descriptor once setDataSource
                // returns, so it can be closed right away.
                afd.close();
                mp.prepare();
                mp.start();
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // On completion the next song is chosen, the finished player is released
                        // so play() builds one for the new songModel, and onTrackPlay updates the
                        // notification.
                        setNextSong();
                        stop();
                        onTrackPlay();
                    }
                });
            }
        } catch (Exception e) {
            // Any failure opening or preparing the asset is only logged, and the progress updater
            // below still starts.
            Log.d("result", "key CAN NOT load mp3 ");
        }
        startPlayProgressUpdater();
    }

    /**
     * setText runs even when nothing was playing, so after next or previous the labels show the
     * new songModel.
     */
    private void stop() {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
            btPlay.setBackgroundResource(R.drawable.mp_play);
            playing = false;
        }
        setText();
    }

    /**
     * Keeps mp alive, unlike stop(), so the next play() resumes where it paused.
     */
    private void pause() {
        setText();
        if (mp != null) {
            mp.pause();
            btPlay.setBackgroundResource(R.drawable.mp_play);
            playing = false;
        }
    }

    private void setText() {
        // Song numbers are shown from 1, e.g. sNo 0 shows as "1. " plus its name.
        storyName.setText((songModel.getsNo() + 1) + ". " + songModel.getSongName());
        storyTime.setText(songModel.getSongTime());
        if (mp != null) {
            double finalTimeMilis = mp.getDuration();
            double currentTimeMilis = mp.getCurrentPosition();
            // Seconds are not zero-padded: 65,000 ms gives 1 minute and 65 - 60 = 5 seconds, so
            // "1:5", which is shown as current/total.
            String curTime = String.format("%d:%d",
                    TimeUnit.MILLISECONDS.toMinutes((long) currentTimeMilis),
                    TimeUnit.MILLISECONDS.toSeconds((long) currentTimeMilis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) currentTimeMilis)));
            String finalTime = String.format("%d:%d",
                    TimeUnit.MILLISECONDS.toMinutes((long) finalTimeMilis),
                    TimeUnit.MILLISECONDS.toSeconds((long) finalTimeMilis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTimeMilis)));
            storyTime.setText(curTime + "/" + finalTime);
        } else {
            storyTime.setText(songModel.getSongTime());
        }
        songImg.setImageResource(songModel.getSongResID());
        flySongImg.setImageResource(songModel.getSongResID());
    }

    /**
     * While mp exists, it reposts itself every 1000 ms and refreshes the labels each time; once mp
     * is null it calls stop(), which only refreshes the text, and posts nothing more.
     */
    public void startPlayProgressUpdater() {
        if (mp != null) {
            Runnable playProgressTask = new Runnable() {
                @Override
                public void run() {
                    startPlayProgressUpdater();
                }
            };
            handler.postDelayed(playProgressTask, 1000);
        } else {
            stop();
        }
        setText();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == TIME_DIALOG_ID) {
            // The final true gives a 24-hour picker seeded with the last picked hour and minute.
            TimePickerDialog timePickerDialog = new TimePickerDialog(this, timeSetListener, hour, min, true);
            timePickerDialog.setTitle(getResources().getString(R.string.time_to_stop));
            return timePickerDialog;
        }
        return null;
    }

    TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            hour = hourOfDay;
            min = minute;
            // Hours and minutes become total minutes, e.g. 1:30 becomes 90, which the button shows
            // as "01:30".
            timer = (hour * 60) + min;
            btTime.setText(getDigitTime(timer));
            // A countdown starts only when none is running; a running one keeps ticking from the
            // new timer value.
            if (view.isShown()) {
                if (updTime == null) {
                    startTimer();
                }
            }
        }
    };

    /**
     * Trace: a timer of 2 posts a tick; a minute later the timer is 1 and another tick is posted;
     * one minute after that the timer is 0, so playback stops, updTime is cleared and the button
     * shows "00:00".
     */
    public void startTimer() {
        //обновление таймера
        btTime.setText(getDigitTime(timer));
        if (timer <= 0 && updTime != null) {
            stop();
            updTime = null;
            btTime.setText("00:00");
        } else if (updTime == null && timer > 0) {
            // The runnable is created once per countdown and reused for every minute's tick.
            updTime = new Runnable() {
                @Override
                public void run() {
                    timer--;
                    startTimer();
                }
            };
        }
        if (timer > 0) {
            if (updTime != null) {
                handler_time.postDelayed(updTime, 1000 * 60);
            }
        }
    }

    private String getDigitTime(int timerToNormal) {
        // 125 minutes gives hour 2 and minute 5, so "02:05"; values below 10 get a leading zero,
        // and hours above 99 print in full.
        int hour_int = timerToNormal / 60;
        int min_int = timerToNormal - hour_int * 60;
        String h = hour_int > 9 ? String.valueOf(hour_int) : "0" + hour_int;
        String mins = min_int > 9 ? String.valueOf(min_int) : "0" + min_int;
        return h + ":" + mins;
    }

    private void parsKeyID() {
        key_id = StartActivity.keyID;
    }

    private void setBunner() {
        // A banner is built only when a network is connected and StartActivity.show_ads is set.
        if (checkInternetConnection() && StartActivity.show_ads) {// есть интернет и показывать рекламу
            adView = new AdView(this);
            adView.setAdUnitId(key_id);
            adView.setAdSize(getAdSize());
            // Clears the container so it holds just this banner, which becomes visible only once
            // onAdLoaded fires.
            admobView.removeAllViews();
            admobView.addView(adView);

            adView.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    //здесь код на случай успешной загрузки рекламы
                    super.onAdLoaded();
                    admobView.setVisibility(View.VISIBLE);
                }
            });

            Bundle extras = new Bundle();
            // The request limits ads to content rating G and tags them for child-directed
            // treatment.
            extras.putString("max_ad_content_rating", "G");

            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .tagForChildDirectedTreatment(true)
                    .build();
            adView.loadAd(adRequest);
        }
    }

    private AdSize getAdSize() {
        // Определяем ширину блока рекламы, установим что блок будет трезжать на весь экран
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float widthPixels = outMetrics.widthPixels;
        // Width in dp, e.g. 1080 px at density 3 gives 360, used for the anchored adaptive banner.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getPortraitAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private boolean checkInternetConnection() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null with no active network, so the null check must come
        // first.
        return cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected();
    }

    @Override
    public void onDestroy() {
        // commit writes synchronously, so the liked list is on disk before the activity is torn
        // down.
        ed.putString("likeBoxSoundList", adapter.getStringFromLikeSongsArray());
        ed.commit();
        stop();
        if (adView != null) adView.destroy();
        // Removing the callbacks ends both the progress refresh chain and the sleep timer chain.
        handler.removeCallbacksAndMessages(null);
        handler_time.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.cancelAll();
            unregisterReceiver(broadcastReceiver);
        }
    }

    //NOTIFICATION ->
    NotificationManager notificationManager;

    private void createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance means notifications on this channel appear without a sound.
            NotificationChannel notificationChannel = new NotificationChannel("channel1", "Demo Studio", NotificationManager.IMPORTANCE_LOW);
            notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action_name = intent.getExtras().getString("actionname");
            // Maps notification buttons to the same Playable methods as the on-screen buttons,
            // with "actionplay" toggling on playing.
            switch (action_name) {
                case "actionprevious":
                    onTrackPrevious();
                    break;
                case "actionplay":
                    if (playing) {
                        onTrackPause();
                    } else {
                        onTrackPlay();
                    }
                    break;
                case "actionnext":
                    onTrackNext();
                    break;
            }
        }
    };

    //Методы Интерфейса Playable
    @Override
    public void onTrackPrevious() {
        // Index 0 wraps to the last song; like next, it stops playback and leaves the new song
        // selected and ready, with a play icon in the notification.
        int previous = songsListArray.indexOf(songModel) - 1;
        if (previous < 0) {
            songModel = songsListArray.get(songsListArray.size() - 1);
        } else {
            songModel = songsListArray.get(previous);
        }
        stop();
        setflyImg(false);
        CreateNotification.createNotification(PlayerSoundBox.this, songModel, R.drawable.ic_play_arrow_black_24dp);
    }

    @Override
    public void onTrackPlay() {
        // The notification shows a pause icon because playback is starting.
        CreateNotification.createNotification(PlayerSoundBox.this, songModel, R.drawable.ic_pause_black_24dp);
        play();
        playing = true;
    }

    @Override
    public void onTrackPause() {
        // Switches the notification back to a play icon; pause() keeps the player for resuming.
        CreateNotification.createNotification(PlayerSoundBox.this, songModel, R.drawable.ic_play_arrow_black_24dp);
        pause();
        playing = false;
    }

    @Override
    public void onTrackNext() {
        // Wraps past the end, e.g. index 4 of 5 gives 5, so index 0; unlike setNextSong, repeat
        // and random mode are ignored here.
        int next = songsListArray.indexOf(songModel) + 1;
        if (next >= songsListArray.size()) {
            songModel = songsListArray.get(0);
        } else {
            songModel = songsListArray.get(next);
        }
        stop();
        setflyImg(false);
        CreateNotification.createNotification(PlayerSoundBox.this, songModel, R.drawable.ic_play_arrow_black_24dp);
    }
}
