/*
 * Shows a landscape prompt asking the player to rate the game, with four image buttons. Each
 * button swaps to its pressed image on touch-down, playing a click if the sound option is on, and
 * acts on touch-up. Two buttons open a store listing in whatever app handles a view intent; those
 * two and the refuse button clear the review flag in the shared GlobalSaveClass singleton. The
 * later button instead records the current time as the review start. Every action writes the
 * singleton to the preferences file through Common.saveGameData and then closes the screen.
 */
package com.peltalin.bestfarkleeverfree;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

// ======================
// === ReviewActivity ===
// ======================

public class ReviewActivity extends AppCompatActivity {

    // objects and variables
    private final GlobalSaveClass saveData = GlobalSaveClass.getInstance();
    /**
     * Created in onCreate and released in onDestroy, so one player serves every button press for
     * the life of this screen.
     */
    private MediaPlayer button_sound;
    private final Common common = new Common();
    private SharedPreferences gameData;

    @Override
    protected void onDestroy() {
        // Frees the native resources of the player that onCreate built, before the activity itself
        // is torn down.
        button_sound.release();
        super.onDestroy();
    }

    // =================
    // === onCreate ===
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same preferences file that StartActivity loads from, and saveGameData writes back to it.
        gameData = getSharedPreferences(Common.data_filename, MODE_PRIVATE);
        // One player is built here and started again on every press, rather than building a new
        // one each time.
        button_sound =  MediaPlayer.create(this, R.raw.button);

        setContentView(R.layout.activity_review);
        // Locking landscape keeps a rotation from recreating the activity and redoing the sizing
        // below.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // objects -----------------------------
        TextView reviewSpacer =  findViewById(R.id.reviewSpacer);
        ViewGroup.LayoutParams lp;
        lp = reviewSpacer.getLayoutParams();                                  // touchUI
        // Sizes go through Common's translate helpers rather than raw pixels; each view's
        // LayoutParams is fetched, changed and set back so the new size takes effect.
        lp.height = common.translate_height(370);
        reviewSpacer.setLayoutParams(lp);
        // buttons -----------------------------
        final ImageButton btnAmazon = findViewById(R.id.btnAmazon);
        final ImageButton btnGoogle = findViewById(R.id.btnGoogle);
        final ImageButton btnNoNo = findViewById(R.id.btnNoNo);
        final ImageButton btnLater = findViewById(R.id.btnLater);
        // increase button size
        int buttonWidth = common.translate_width(300);
        // All four buttons get the same translated width and height so they line up in the layout.
        int buttonHeight = common.translate_height(140);
        lp = btnAmazon.getLayoutParams();
        lp.height = buttonHeight;
        lp.width  = buttonWidth;
        btnAmazon.setLayoutParams(lp);
        lp = btnGoogle.getLayoutParams();
        lp.height = buttonHeight;
        lp.width  = buttonWidth;
        btnGoogle.setLayoutParams(lp);
        lp = btnNoNo.getLayoutParams();
        lp.height = buttonHeight;
        lp.width  = buttonWidth;
        btnNoNo.setLayoutParams(lp);
        lp = btnLater.getLayoutParams();
        lp.height = buttonHeight;
        lp.width  = buttonWidth;
        btnLater.setLayoutParams(lp);
        // ===================
        // === btnAmazon   ===
        btnAmazon.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View view, final MotionEvent motionEvent) {

                // The action runs on any touch-up, even if the finger slid off the button, because
                // only the action code is checked and not the touch position.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    btnAmazon.setImageResource(R.drawable.btn_rate_amazon);
                    String url = "http://www.amazon.com/gp/mas/dl/android?p=com.peltalin.bestfarkleeverfree";
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // The listing is opened before finish(), so this screen closes behind it and
                    // is not there when the user comes back.
                    startActivity(i);
                    // stop asking to review
                    saveData.set_review_active(false);
                    // Writing right away makes the cleared flag survive even if the app is killed
                    // while the store is open.
                    common.saveGameData(gameData);
                    finish();
                }
                else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN ) {
                    // The click plays only on press, never on release, and only while the sound
                    // option is on.
                    if (saveData.get_option_sound()) button_sound.start();
                    btnAmazon.setImageResource(R.drawable.btn_rate_amazon_down);
                }
                return true;  // so that this listener can handle it
            }
        });

        // ===================
        // === btnGoogle   ===
        btnGoogle.setOnTouchListener(new View.OnTouchListener() {
            // ================
            // === onTouch   ===
            @Override
            public boolean onTouch(final View view, final MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    btnGoogle.setImageResource(R.drawable.btn_rate_google);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // Same result as the other store button: the intent gets its data through
                    // setData instead of the two-argument constructor.
                    i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.peltalin.bestfarkleeverfree"));
                    startActivity(i);
                    // stop asking to review
                    saveData.set_review_active(false);
                    common.saveGameData(gameData);
                    finish();
                }
                else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN ) {
                    if (saveData.get_option_sound()) button_sound.start();
                    btnGoogle.setImageResource(R.drawable.btn_rate_google_down);
                }
                return true;  // so that this listener can handle it
            }
        });

        // ================
        // === btnLater ===
        btnLater.setOnTouchListener(new View.OnTouchListener() {
            // ================
            // === onTouch   ===
            @Override
            public boolean onTouch(final View view, final MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    btnLater.setImageResource(R.drawable.btn_rate_later);
                    // Later leaves the review flag on and only resets the start time to now in
                    // milliseconds, so anything that measures from review_startMillies counts from
                    // this press.
                    saveData.set_review_startMillies(System.currentTimeMillis());
                    common.saveGameData(gameData);
                    finish();
                }
                else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN ) {
                    if (saveData.get_option_sound()) button_sound.start();
                    btnLater.setImageResource(R.drawable.btn_rate_later_down);
                }
                return true;  // so that this listener can handle it
            }
        });

        // ===============
        // === btnNoNo ===
        btnNoNo.setOnTouchListener(new View.OnTouchListener() {
            // ================
            // === onTouch   ===
            @Override
            public boolean onTouch(final View view, final MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    btnNoNo.setImageResource(R.drawable.btn_rate_no);
                    // stop asking to review
                    saveData.set_review_active(false);
                    // Refusing saves the cleared flag exactly as the store buttons do, but opens
                    // nothing.
                    common.saveGameData(gameData);
                    finish();
                }
                else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN ) {
                    if (saveData.get_option_sound()) button_sound.start();
                    btnNoNo.setImageResource(R.drawable.btn_rate_no_down);
                }
                return true;  // so that this listener can handle it
            }
        });
    }
}

// ==============================
// === End of  ReviewActivity ===
// ==============================
