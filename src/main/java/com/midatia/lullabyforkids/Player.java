/*
 * Plays lullabies bundled as AAC assets, listed in a grid supplied by ListPrefAdapter, through one
 * MediaPlayer held in mp. Grid taps, on-screen buttons and notification broadcasts all lead into
 * the Playable callbacks, which refresh the notification through CreateNotification and then play,
 * pause or stop. songModel is the current song and is shared by every path; stop releases mp and
 * sets it to null, so the next play builds a new player for whatever songModel points to then. One
 * handler refreshes the time text every second, another runs a per-minute sleep countdown, and
 * onDestroy saves liked songs and clears both handlers.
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
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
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

public class Player extends Activity implements View.OnClickListener, Playable {

    private SharedPreferences preferens;
    private SharedPreferences.Editor ed;
    private Button btPlay;
    private Button btLoop;
    private Button btRndSong;
    private Button btShowNightLight;
    private ImageView songImg,flySongImg;
    private Animation animImg;
    private Animation danceButtonsAnim;
    /**
     * Static, so its value lasts across Player instances in the same process; a long press on the
     * like-list button flips it.
     */
    public static boolean likeList;
    private Button btLikeList;
    private ListPrefAdapter adapter;

    private String key_id ="";
    private LinearLayout admobView = null;
    private LinearLayout mPlayer =null;
    private AdView adView=null;

    private GridView songsList;
    private ArrayList<Model> songsListArray;
    private TextView storyName=null;
    private TextView storyTime =null;
    private Model songModel;
    private int story_namber=0;
    private int old_story_namber=-1;
    private int story_pos_inlist = 0;

    private ArrayList<View> allView = new ArrayList<View>();
    private int distance;

    private boolean playing = false;
    private boolean isLooping = false;
    private boolean randomSong=false;
    private boolean likeSong=false;
    /**
     * Index into shuffleSongsListArray; reset to 0 when random mode is switched on or the list is
     * rebuilt.
     */
    private int posSuffle=0;
    private ArrayList<Model> shuffleSongsListArray;
    /**
     * Null whenever no track is loaded; play() uses null to choose between resuming and building a
     * new player.
     */
    private MediaPlayer mp;
    private final Handler handler = new Handler();
    /**
     * Sleep-countdown task; non-null means a countdown is running, so onTimeSet does not start a
     * second one.
     */
    private Runnable updTime =null;
    private Button btTime;
    /**
     * Starting values for the time picker: 0 hours and 20 minutes; timer holds the remaining
     * countdown in minutes.
     */
    int min = 20;
    int timer ;
    int hour;
    private final int TIME_DIALOG_ID = 0;
    /**
     * Kept apart from handler so the per-minute countdown and the per-second progress loop run on
     * separate queues.
     */
    private final Handler handler_time  = new Handler();
    NotificationManager notificationManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_layout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Preferences private to this activity; onDestroy saves the liked-song list here.
        preferens = getPreferences(MODE_PRIVATE);
        ed = preferens.edit();
        admobView = findViewById(R.id.adMob);
        parsKeyID();
        setBunner();
        adapter = new ListPrefAdapter(this, preferens);
        songsList= findViewById(R.id.songsList);
        songsList.setAdapter( adapter.getAdapter());
        songsList.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        songsList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                songsListArray=adapter.getAdapter().getSongsArray();
                // Tapping the song that is already current only shows the flying image, so its
                // playback is not restarted.
                if(songModel.getsNo() == songsListArray.get(position).getsNo()){
                    setflyImg(true);
                }else{
                    // A different song stops the current player and starts the tapped one; stop()
                    // must run first so play() creates a new player rather than resuming the old
                    // one.
                    songModel = (Model) parent.getItemAtPosition(position);
                    hideShowPlayList();
                    stop();
                    onTrackPlay();
                    view.clearAnimation();
                    view.setAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.start_play));
                    playing=true;
                }
            }
        });
        songsList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Model mdl=(Model)parent.getItemAtPosition(position);
                mdl.swichLikeSong();
                ((ImageView) view.findViewById(R.id.likeSong)).setImageResource(mdl.getLikeSongDraw());
                return true;
            }
        });

        // The receiver, channel and service are set up only on API 26 and later; onDestroy checks
        // the same condition before unregistering.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
            registerReceiver(broadcastReceiver, new IntentFilter("TRACKS_TRACKS"));
            startService(new Intent(getBaseContext(), OnClearFromRecentService.class));
        }
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        animImg =AnimationUtils.loadAnimation(this, R.anim.start_play);
        Display display = getWindowManager().getDefaultDisplay();
        // Quarter of the display height, for example 1920 px gives 480.
        distance = (int) (display.getHeight()/2 * 0.5);
        danceButtonsAnim = AnimationUtils.loadAnimation(this, R.anim.danse_buttons);
        storyName=findViewById(R.id.storyName);
        storyTime=findViewById(R.id.storyTime);
        mPlayer=findViewById(R.id.player);
        songImg=findViewById(R.id.song_img);
        flySongImg=findViewById(R.id.fly_song_img);
        showPlayList();
        btPlay=findViewById(R.id.bt_play);
        Button btPrevious=findViewById(R.id.bt_previous);
        Button btNext=findViewById(R.id.bt_next);
        btLoop=findViewById(R.id.bt_loop_song);
        btShowNightLight=findViewById(R.id.bt_hide_show_night_light);
        btRndSong=findViewById(R.id.bt_rnd_song);
        btTime=findViewById(R.id.bt_time);
        btLikeList=findViewById(R.id.bt_like_list);
        flySongImg.setOnClickListener( this);
        btPlay.setOnClickListener( this );
        btPrevious.setOnClickListener( this );
        btNext.setOnClickListener( this );
        btLoop.setOnClickListener( this );
        btRndSong.setOnClickListener( this );
        btLikeList.setOnClickListener( this );
        btLikeList.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The flag flips first; when getSongsArray is then empty, the flip is undone and a
                // toast is shown instead.
                likeList = !likeList;
                if(adapter.getAdapter().getSongsArray().size()>0){
                    if(likeList==false)btLikeList.setBackgroundResource(R.drawable.like_list_off);
                    else btLikeList.setBackgroundResource(R.drawable.like_list_on);
                    refreshSongsAdapter();
                }else{
                    likeList = !likeList;
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_add_lullaby), Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });

        btShowNightLight.setOnClickListener( this );
        btShowNightLight.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press toggles the player panel both ways, while a short click (see
                // onClick) can only hide it.
                if(mPlayer.getVisibility()== View.VISIBLE){
                    mPlayer.setVisibility( View.GONE );
                }else{
                    mPlayer.setVisibility( View.VISIBLE );
                }
                return true;
            }
        });
        btTime.setOnClickListener( this );
        btTime.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Goes through onCreateDialog with TIME_DIALOG_ID to build the time picker.
                showDialog(TIME_DIALOG_ID);
                return true;
            }
        });


        songsListArray = adapter.getAdapter().getSongsArray();
        // A shallow clone, so shuffling reorders only the copy and songsListArray keeps grid order
        // for next and previous; get(0) below requires at least one song.
        shuffleSongsListArray= (ArrayList<Model>) songsListArray.clone();
        Collections.shuffle(shuffleSongsListArray);
        songModel = songsListArray.get(0);
        setText();

    }//end onCreate

    /**
     * Rebinds the grid, rebuilds the shuffle from the new list and resets to its first song, which
     * is left stopped.
     */
    private void refreshSongsAdapter(){
        songsList.setAdapter( adapter.getAdapter());
        songsList.invalidate();
        songsListArray = adapter.getAdapter().getSongsArray();
        shuffleSongsListArray.clear();
        shuffleSongsListArray= (ArrayList<Model>) songsListArray.clone();
        Collections.shuffle(shuffleSongsListArray);
        posSuffle=0;
        songModel = songsListArray.get(0);
        stop();
    }

    private void setText(){
        // Songs are shown numbered from 1, so sNo 0 displays as "1. ".
        storyName.setText((songModel.getsNo()+1)+". " + songModel.getSongName() );
        storyTime.setText(songModel.getSongTime() );
        if (mp != null) {
            double totalTime =mp.getDuration();
            double currentTime =mp.getCurrentPosition();
            // Shows position/duration as minutes:seconds; for example, 95000 ms of 185000 ms gives
            // "1:35/3:5", because seconds are not zero-padded.
            storyTime.setText(String.format("%d:%d",
                            TimeUnit.MILLISECONDS.toMinutes((long) currentTime),
                            TimeUnit.MILLISECONDS.toSeconds((long) currentTime) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) currentTime))
                    ) + "/" +
                            String.format("%d:%d",
                                    TimeUnit.MILLISECONDS.toMinutes((long) totalTime),
                                    TimeUnit.MILLISECONDS.toSeconds((long) totalTime) -
                                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) totalTime))
                            )
            );
        }
        songImg.setImageResource(songModel.getSongResID());
        flySongImg.setImageResource(songModel.getSongResID());
    }
    public void onClick(View v){
        // Any pending editor changes are dropped on each click; the like list is written later in
        // onDestroy.
        ed.clear();
        switch (v.getId()){
            case R.id.bt_like_list:
                Toast.makeText(this, getResources().getString(R.string.toast_long_click),Toast.LENGTH_SHORT).show();
                break;
            case R.id.bt_time:
                Toast.makeText(this, getResources().getString(R.string.toast_long_click),Toast.LENGTH_LONG).show();
                break;
            case R.id.bt_hide_show_night_light:
                if (mPlayer.getVisibility() == View.VISIBLE) {
                    mPlayer.setVisibility(View.GONE);
                }else {
                    Toast.makeText(this, getResources().getString(R.string.toast_long_click), Toast.LENGTH_SHORT).show();
                }
                break;
            // Random and loop exclude each other; turning random on clears loop and restarts the
            // shuffle order at position 0.
            case R.id.bt_rnd_song:
                if(randomSong==true){
                    btRndSong.setBackgroundResource(R.drawable.tb_rnd_off);
                }else{
                    btRndSong.setBackgroundResource(R.drawable.tb_rnd_on);
                    btLoop.setBackgroundResource(R.drawable.tb_loop_off);
                    isLooping=false;
                    posSuffle=0;
                }
                randomSong = !randomSong;
                Toast.makeText(this, getResources().getString(R.string.toast_random),Toast.LENGTH_SHORT).show();
                break;
            case R.id.bt_loop_song:
                // Turning loop on clears random, so setNextSong never sees both flags set.
                if(isLooping == true){
                    btLoop.setBackgroundResource(R.drawable.tb_loop_off);
                }else{
                    btLoop.setBackgroundResource(R.drawable.tb_loop_on);
                    btRndSong.setBackgroundResource(R.drawable.tb_rnd_off);
                    randomSong =false;
                }
                isLooping=!isLooping;
                Toast.makeText(this, getResources().getString(R.string.toast_reapit),Toast.LENGTH_SHORT).show();
                break;
            case R.id.bt_previous:
                onTrackPrevious();
                break;
            case R.id.bt_next:
                onTrackNext();
                break;
            // The one button toggles between pause and play, using the playing flag.
            case R.id.bt_play:
                if(playing){
                    onTrackPause();
                }else{
                    onTrackPlay();
                    playing=true;
                    hidePlayList();
                }
                break;
            case R.id.fly_song_img:
                setflyImg(false);
                break;
        }
    }
    /**
     * Showing restarts the fly animation with the current song's image; hiding acts only if the
     * image is visible.
     */
    void setflyImg(boolean show){
        if(show){
            flySongImg.clearAnimation();
            flySongImg.setVisibility(View.VISIBLE);
            flySongImg.setImageResource(songModel.getSongResID());
            flySongImg.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fly_img));
        }else{
            if(flySongImg.getVisibility() == View.VISIBLE){
                flySongImg.clearAnimation();
                flySongImg.setAnimation(AnimationUtils.loadAnimation(this, R.anim.gone_indot));
                flySongImg.setVisibility(View.GONE);
            }
        }
    }

    void hideShowPlayList(){
        if(songsList.getVisibility()==View.VISIBLE)hidePlayList();
        else showPlayList();
    }

    private void hidePlayList(){
    }

    private void showPlayList(){
        songImg.setVisibility(View.GONE);
        songsList.setVisibility(View.VISIBLE);
    }

    /**
     * Divides by densityDpi/160; for example, at 480 dpi the factor is 3, so 300 px gives 100 dp.
     */
    public float pxToDp(float px){
       return px/ (getApplicationContext().getResources().getDisplayMetrics().densityDpi/(float) DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Chooses the song to play after a completion. In loop mode songModel is left unchanged.
     * Otherwise it moves to the next grid index, wrapping to 0. In random mode that choice is
     * replaced by the next shuffle entry: with 5 songs and posSuffle 4, it wraps to posSuffle 0.
     */
    private void setNextSong(){
        int num = songsListArray.indexOf(songModel);
        if(isLooping==false) {
            num++;
            if(num >= songsListArray.size()) songModel=songsListArray.get( 0 );
            else songModel=songsListArray.get( num );
        }
        if(randomSong==true){
            if(posSuffle+1 >= shuffleSongsListArray.size()) {
                posSuffle=0;
                songModel= shuffleSongsListArray.get( 0 );
            } else {
                posSuffle++;
                songModel= shuffleSongsListArray.get( posSuffle);
            }
        }
    }

    /**
     * Resumes mp if a player exists; otherwise opens "songs/<sNo>.aac" from assets, prepares it
     * synchronously and starts it.
     */
    public void play(){
        try {
            btPlay.setBackgroundResource(R.drawable.mp_pause);
            if (mp != null)mp.start();
            else {
                mp = new MediaPlayer();
                AssetFileDescriptor afd = getAssets().openFd("songs/" + songModel.getsNo() + ".aac");
                mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                mp.prepare();
                mp.start();
                // On completion, advance, release the finished player, then onTrackPlay creates a
                // new player for the new songModel.
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        setNextSong();
                        stop();
                        onTrackPlay();
                    }
                });
            }
        } catch (Exception e){
            // Load errors are only logged; the progress updater still runs below.
            Log.d("result", "key CAN NOT load mp3 ");
        }
        startPlayProgressUpdater();
    }

    /**
     * Button and playing flag are reset only when a player existed, but the text is refreshed
     * either way.
     */
    private void stop(){
        if (mp!= null) {
            mp.stop();
            mp.release();
            mp = null;
            btPlay.setBackgroundResource(R.drawable.mp_play);
            playing=false;
        }
        setText();
    }

    private void pause(){
        setText();
        if (mp!= null) {
            mp.pause();
            btPlay.setBackgroundResource(R.drawable.mp_play);
            playing = false;
        }
    }



    /**
     * Reposts itself every second while mp is non-null; once mp is null it calls stop(), which
     * only refreshes the text, and the chain ends.
     */
    public void startPlayProgressUpdater()
    {
        if (mp != null) {
            Runnable playProgressTask = new Runnable() {
                public void run() {
                    startPlayProgressUpdater();
                }
            };
            handler.postDelayed(playProgressTask, 1000);
        }else{
            stop();
        }
        setText();
    }


    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case  TIME_DIALOG_ID:
                // 24-hour picker that opens at the last chosen hour and minute, 0:20 the first
                // time.
                TimePickerDialog tpd = new TimePickerDialog(this, timeSetListener, hour, min, true);
                tpd.setTitle(getResources().getString(R.string.time_to_stop));
                return tpd;
        }
        return null;
    }

    private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            hour = hourOfDay;
            min = minute;
            // Converts to total minutes; for example, 1:30 gives 90.
            timer=hour*60+min;
            btTime.setText(getDigitTime(timer));
            // Starts a countdown only if none is running; otherwise the running countdown carries
            // on from the new timer value.
            if(view.isShown()){
                if( updTime ==null)startTimer();
            }

        }
    };

    /**
     * Runs once per minute. For example, timer 2 shows 00:02 and posts; a minute later it is 1; at
     * 0 with a task present it stops playback, clears updTime and shows 00:00, and no further post
     * is made.
     */
    public void startTimer() {

        btTime.setText (getDigitTime( timer) );
        if(timer<=0 && updTime !=null){
            stop ();
            updTime =null;
            btTime.setText ("00:00");
        }else if(timer>0){
            if( updTime ==null) {
                updTime = new Runnable() {
                    public void run() {
                        timer--;
                        startTimer();
                    }
                };
            }
        }
        if( (timer>0)&&( updTime !=null))handler_time.postDelayed( updTime , 1000*60);

    }
    /**
     * Splits minutes into zero-padded hours and minutes; for example, 125 gives "02:05" and 90
     * gives "01:30".
     */
    private String getDigitTime(int time){
        int hours;
        int minutes;

        hours = time/60;
        minutes = time - hours*60;
        String strHours = (hours<=9) ? "0"+String.valueOf(hours) : String.valueOf(hours);
        String strMinutes = (minutes<=9) ? "0"+String.valueOf(minutes) : String.valueOf(minutes);
        return  strHours + ":" + strMinutes;
    }


    private void parsKeyID() {
        // Copies the ad unit ID from StartActivity; setBunner needs this to run first.
        key_id = StartActivity.keyID;
    }

    private void setBunner() {
        // Loads a banner only when online and StartActivity.show_ads is set; the container becomes
        // visible only after an ad loads.
        if (checkInternetConnection() && StartActivity.show_ads) {
            adView = new AdView(this);
            adView.setAdUnitId(key_id);
            adView.setAdSize(getAdSize());
            admobView.removeAllViews();
            admobView.addView(adView);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    admobView.setVisibility(View.VISIBLE);
                }
            });

            Bundle extras = new Bundle();
            // The request carries a G content-rating extra and is tagged for child-directed
            // treatment.
            extras.putString("max_ad_content_rating", "G");
            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .tagForChildDirectedTreatment(true)
                    .build();
            adView.loadAd(adRequest);
        }
    }

    /**
     * Anchored adaptive banner sized to the screen width in dp; for example, 1080 px at density 3
     * gives 360.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getPortraitAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private boolean checkInternetConnection() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return  ((cm.getActiveNetworkInfo() != null) && (cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()));
    }

    @Override
    public void onDestroy() {
        // Likes are saved before stop(), and commit() writes synchronously so they are stored
        // before the activity ends.
        ed.putString("likeSongsList", adapter.getStringFromLikeSongsArray());
        ed.commit();
        stop();
        if (adView != null) adView.destroy();
        handler.removeCallbacksAndMessages(null);
        handler_time.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // notificationManager is assigned only in createChannel, which runs under the same API
            // 26 check.
            notificationManager.cancelAll();
            unregisterReceiver(broadcastReceiver);
        }

    }
    private boolean doubleBackToExitPressedOnce=false;
    @Override
    public void onBackPressed() {
        // A second back press within 1200 ms exits; otherwise the first press only shows a toast
        // and arms the flag.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        doubleBackToExitPressedOnce = true;
        Toast.makeText(this, getResources().getString(R.string.toast_dbl_fo_exit), Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 1200);
    }


    /**
     * Handles "TRACKS_TRACKS" broadcasts by reading the "actionname" extra; values that match no
     * case are ignored.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getExtras().getString("actionname");

            switch (action) {
                case  "actionprevious":
                    onTrackPrevious();
                    break;
                case  "actionplay":
                    // Play toggles on the playing flag, the same way as the on-screen play button.
                    if (playing) {
                        onTrackPause();
                    } else {
                        onTrackPlay();
                    }
                    break;
                case  "actionnext":
                    onTrackNext();
                    break;
            }
        }
    };

    /**
     * Creates a low-importance channel "channel1" and keeps the NotificationManager that onDestroy
     * later uses to cancel notifications.
     */
    private void createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("channel1",
                    "KOD Dev", NotificationManager.IMPORTANCE_LOW);

            notificationManager = getSystemService(NotificationManager.class);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    @Override
    public void onTrackPrevious() {

        // Steps back one place in grid order, wrapping from index 0 to the last song; the new song
        // is left stopped, and the notification shows the play icon.
        int pos = songsListArray.indexOf(songModel)-1;
        if (pos <0){
            songModel=songsListArray.get(songsListArray.size()-1);
        }else {
            songModel = songsListArray.get(pos);
        }
        stop();
        setflyImg(false);
        CreateNotification.createNotification(Player.this,songModel, R.drawable.ic_play_arrow_black_24dp);
    }

    @Override
    public void onTrackPlay() {
        // The notification shows a pause icon because playback is about to start.
        CreateNotification.createNotification(Player.this,songModel, R.drawable.ic_pause_black_24dp);
        play();
        playing = true;
    }

    @Override
    public void onTrackPause() {
        CreateNotification.createNotification(Player.this, songModel,R.drawable.ic_play_arrow_black_24dp );
        pause();
        playing = false;
    }

    @Override
    public void onTrackNext() {
        // Steps forward in grid order, wrapping from the last song to index 0; like previous, the
        // new song is loaded stopped with a play icon.
        int pos = songsListArray.indexOf(songModel)+1;
        if (pos >=songsListArray.size()){
            songModel=songsListArray.get(0);
        }else {
            songModel = songsListArray.get(pos);
        }
        stop();
        setflyImg(false);
        CreateNotification.createNotification(Player.this,songModel, R.drawable.ic_play_arrow_black_24dp);
    }
}
