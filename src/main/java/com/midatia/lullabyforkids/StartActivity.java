package com.midatia.lullabyforkids;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

/**
 * Start screen: opens the lullaby player and the sound box, and holds the values both read.
 */
public class StartActivity extends Activity implements View.OnClickListener {

    public static int SDK_ID = Build.VERSION.SDK_INT;
    public static String keyID = "";
    // Nothing in the app turns ads off.
    public static boolean show_ads = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_layout);
        keyID = getResources().getString(R.string.banner_id);
        findViewById(R.id.bt_lullabies).setOnClickListener(this);
        findViewById(R.id.bt_sound_box).setOnClickListener(this);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.bt_lullabies) {
            startActivity(new Intent(this, Player.class));
        } else {
            startActivity(new Intent(this, PlayerSoundBox.class));
        }
    }
}
