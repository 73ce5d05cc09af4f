/*
 * Splash screen that stores the screen size, loads saved game data into the shared singletons,
 * then runs a timed intro before opening the next screen. Handler-posted Runnables chain on the
 * main thread. The first fires after 1000 ms and may play a sound; 500 ms later a fade task
 * reposts itself every 100 ms, moving alpha from the loading image to the peltalin image. When the
 * peltalin image is fully opaque, the end task runs after another 1000 ms. It opens either the
 * name-entry screen or the main screen, depending on the saved name in slot 7.
 */
package com.peltalin.bestfarkleeverfree;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

// ========================
// === StartActivity    ===
// ========================
public class StartActivity extends AppCompatActivity {

    // objects
    private final GlobalNonSaveClass nonSaveData = GlobalNonSaveClass.getInstance();
    private final GlobalSaveClass saveData = GlobalSaveClass.getInstance();
    private final GlobalPlayerClass savePlayers = GlobalPlayerClass.getInstance();
    private final Common common = new Common();
    // variables
    private final Handler startHandler = new Handler();
    /**
     * A Handler built with no Looper binds to the thread running the constructor, the main thread
     * here, so the posted tasks may touch views.
     */
    private final Handler endHandler = new Handler();
    /**
     * Each fade step moves these by 0.1 in opposite directions, so the two images trade visibility
     * step by step.
     */
    private double loading_alpha = 1.0, peltalin_alpha = 0.0;
    private MediaPlayer peltalin_sound;
    /**
     * Keeps the startup sound to at most one play, even if the first task runs again.
     */
    private boolean sound_not_started_yet = true;

    // ==================
    // === onCreate   ===
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // prevent screen from changing orientation

        peltalin_sound =  MediaPlayer.create(this, R.raw.peltalin);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int h = metrics.heightPixels;
        int w = metrics.widthPixels;
        // scaledDensity includes the user's font-size setting, unlike plain density.
        float d = metrics.scaledDensity;
        nonSaveData.set_screenDensity(d);                               // need to use scale independent pixels for fonts
        // The longer side is always stored as width, so a reading taken before landscape applies
        // still gives landscape values; 1080 by 2340 is stored as width 2340 and height 1080.
        if (w > h) {
            nonSaveData.set_screenWidth(w);
            nonSaveData.set_screenHeight(h);
        }
        else {
            nonSaveData.set_screenWidth(h);
            nonSaveData.set_screenHeight(w);
        }
        ImageView loadingImage =  findViewById(R.id.imageLoading);
        ImageView peltalinImage =  findViewById(R.id.imagePeltalin);
        TextView startSpacer =  findViewById(R.id.startSpacer);
        ViewGroup.LayoutParams lp;

        lp = startSpacer.getLayoutParams();                           // touchUI
        lp.height = common.translate_height(553);
        startSpacer.setLayoutParams(lp);
        peltalinImage.setAlpha(0f);                              // make peltalin invisible
        lp = loadingImage.getLayoutParams();                                 // touchUI
        lp.height = common.translate_height(100);
        loadingImage.setLayoutParams(lp);
        lp = peltalinImage.getLayoutParams();                                   // touchUI
        lp.height = common.translate_height(100);
        peltalinImage.setLayoutParams(lp);

        SharedPreferences gameData = getSharedPreferences(Common.data_filename, MODE_PRIVATE);

        // Loading happens before any timer fires, so the sound option and player name that the
        // tasks read hold the saved values.
        common.loadGameData(gameData);
        // Starts the chain one second after setup.
        startHandler.postDelayed(startHandlerTask1, 1000);                 // start timer

    }

    /** Stops the timers, so a closed splash opens no screen, and releases the startup sound. */
    @Override
    protected void onDestroy() {
        startHandler.removeCallbacksAndMessages(null);
        endHandler.removeCallbacksAndMessages(null);
        peltalin_sound.release();
        super.onDestroy();
    }

    // =======================
    // === startHandlerTasK ==
    final private Runnable startHandlerTask1 = new Runnable() {
        public void run() {

            // === play the startup sound once, if sound is enabled
            if ( saveData.get_option_sound() && sound_not_started_yet) {
                sound_not_started_yet = false;
                if (saveData.get_option_sound()) peltalin_sound.start();
            }
            // The fade starts 500 ms later whether or not the sound played.
            startHandler.postDelayed(startHandlerTask2, 500);
        }
    };

    final private Runnable startHandlerTask2 = new Runnable() {
        public void run() {

            ImageView loadingImage =  findViewById(R.id.imageLoading);
            ImageView peltalinImage =  findViewById(R.id.imagePeltalin);

            // 0.1 has no exact binary form, so ten additions give 0.9999999999999999; the test
            // below first passes on the eleventh step, about 1.1 s into the fade.
            loading_alpha = loading_alpha - 0.1;
            peltalin_alpha = peltalin_alpha + 0.1;
            loadingImage.setAlpha((float) loading_alpha);
            peltalinImage.setAlpha((float) peltalin_alpha);

            // Once the fade ends, no further fade step is posted and only the end task is queued.
            if( peltalin_alpha >= 1.0D) {
                // === when all done then go for it.
                endHandler.postDelayed(endHandlerTask, 1000);
            }
            else startHandler.postDelayed(startHandlerTask2, 100);
        }
    };

    // ====================
    // === endHandlerTask =
    final private Runnable endHandlerTask = new Runnable() {
        public void run() {
            // player name still the default: ask for a name first
            if (savePlayers.get_player_name(7).equals("Human")) {
                nonSaveData.set_new_name_status(Common.INITIAL_NAME);
                startActivity(new Intent(StartActivity.this, EnterTextActivity.class));
            }
            else {
                // if no game is in progress then start a new game.
                if ( !saveData.get_game_in_progress() ) nonSaveData.set_need_new_game(true);
                // need_new_game is set only on this branch; the name-entry branch leaves it as it
                // was.
                startActivity(new Intent(StartActivity.this, MainActivity.class));        // go to the main activity instead
            }
        }
    };
    // =============================
    // === end of Start Activity ===
    // =============================
}
