/*
 * Shows and edits four game options (speed, sound, fantasy and highlight), each displayed as an
 * ImageView whose picture reflects the value held in the GlobalSaveClass singleton. onCreate sizes
 * the views, attaches touch listeners and then calls updateOptionsScreen once. Each option
 * listener changes one value on press and calls updateOptionsScreen again, which redraws all four
 * pictures. The back button's release is where this screen hands gameData to common.saveGameData
 * before finishing.
 */
package com.peltalin.bestfarkleeverfree;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

public class OptionsActivity extends AppCompatActivity {

    //var's
    private final GlobalSaveClass saveData = GlobalSaveClass.getInstance();
    private final GlobalPlayerClass savePlayers = GlobalPlayerClass.getInstance();
    private final Common common = new Common();
    /**
     * Preferences file named by Common.data_filename, opened in onCreate and passed to
     * common.saveGameData when the back button is released.
     */
    private SharedPreferences gameData;

    //sound effects
    private MediaPlayer button_sound;

    @Override
    protected void onDestroy() {
        // Frees the player's native resources, so button_sound must not be started after this
        // point.
        button_sound.release();
        super.onDestroy();
    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        gameData = getSharedPreferences(Common.data_filename, MODE_PRIVATE);

        button_sound = MediaPlayer.create(OptionsActivity.this, R.raw.button);
        final ImageButton btnBack = findViewById(R.id.btnOptionsBack);
        ImageView txtSpeed = findViewById(R.id.txtSpeed);
        ImageView txtSound = findViewById(R.id.txtSound);
        ImageView txtFantasy = findViewById(R.id.txtFantasy);
        ImageView txtHighlight = findViewById(R.id.txtHighlight);

        //position option images
        int left = common.translate_width(440);
        int top = common.translate_height(126);
        int width = common.translate_width(200);
        int height = common.translate_height(102);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) txtSpeed.getLayoutParams();
        params.height = height;
        params.width = width;
        // Only txtSpeed gets a top margin; the other three keep the vertical placement the layout
        // gives them.
        params.topMargin = top;
        params.leftMargin = left;
        txtSpeed.setLayoutParams(params);

        params = (ConstraintLayout.LayoutParams) txtSound.getLayoutParams();
        params.height = height;
        params.width = width;
        params.leftMargin = left;
        txtSound.setLayoutParams(params);

        params = (ConstraintLayout.LayoutParams) txtFantasy.getLayoutParams();
        params.height = height;
        params.width = width;
        params.leftMargin = left;
        txtFantasy.setLayoutParams(params);

        params = (ConstraintLayout.LayoutParams) txtHighlight.getLayoutParams();
        params.height = height;
        params.width = width;
        params.leftMargin = left;
        txtHighlight.setLayoutParams(params);


        //position back button
        params = (ConstraintLayout.LayoutParams) btnBack.getLayoutParams();
        params.width = common.translate_width(300);
        params.height = common.translate_height(160);

        btnBack.setLayoutParams(params);

        //button actions
        //back button
        btnBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (saveData.get_option_sound()) {
                        button_sound.start(); }
                    btnBack.setImageResource(R.drawable.btn_back_down);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    btnBack.setImageResource(R.drawable.btn_back);
                    // Saving comes before finish so the options changed here are passed to
                    // saveGameData before the activity closes.
                    common.saveGameData(gameData);
                    finish(); }
                return true;
            }
        });

        //speed button
        txtSpeed.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Acts on press only, so one tap changes the value once.
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (saveData.get_option_sound()) { button_sound.start(); }
                    int game_speed = saveData.get_option_game_speed();
                    // Decrement with wrap: 2 becomes 1, 1 becomes 0, and 0 becomes -1, which is
                    // reset to 2. With the mapping in updateOptionsScreen, successive taps go
                    // slow, medium, fast, then back to slow.
                    game_speed--;
                    if (game_speed < 0) { game_speed = 2; }
                    saveData.set_option_game_speed(game_speed);
                    updateOptionsScreen(); }
                return true;
            }
        });

        //sound button
        txtSound.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The click is checked before the flip, so turning sound off still clicks and
                    // turning it on is silent.
                    if (saveData.get_option_sound()) { button_sound.start(); }
                    boolean option_flag = !saveData.get_option_sound();
                    saveData.set_option_sound(option_flag);
                    updateOptionsScreen(); }
                return true;
            }
        });

        //fantasy button
        txtFantasy.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (saveData.get_option_sound()) { button_sound.start(); }
                    boolean option_flag = !saveData.get_option_fantasy();
                    saveData.set_option_fantasy(option_flag);
                    updateOptionsScreen(); }
                return true;
            }
        });

        //highlight
        txtHighlight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (saveData.get_option_sound()) { button_sound.start(); }
                    boolean option_flag = !saveData.get_option_highlight();
                    saveData.set_option_highlight(option_flag);
                    updateOptionsScreen(); }
                return true;
            }
        });

        // Draws the current values once at start; the listeners call it again after each change.
        updateOptionsScreen();
    }//end onCreate

    /**
     * Looks up the four views again and sets each picture from the stored value. Speed 0, 1 and 2
     * map to fast, medium and slow, and the three flags map to on or off. A speed outside 0 to 2
     * leaves the speed picture unchanged.
     */
    private void updateOptionsScreen() {
        //display option settings

        ImageView txtSpeed = findViewById(R.id.txtSpeed);
        ImageView txtSound = findViewById(R.id.txtSound);
        ImageView txtFantasy = findViewById(R.id.txtFantasy);
        ImageView txtHighlight = findViewById(R.id.txtHighlight);

        switch (saveData.get_option_game_speed()) {
            case 0: txtSpeed.setImageResource(R.drawable.fast); break;
            case 1: txtSpeed.setImageResource(R.drawable.medium); break;
            case 2: txtSpeed.setImageResource(R.drawable.slow); break;
        }

        if (saveData.get_option_sound()) { txtSound.setImageResource(R.drawable.on); }
        else { txtSound.setImageResource(R.drawable.off); }

        if (saveData.get_option_fantasy()) { txtFantasy.setImageResource(R.drawable.on); }
        else { txtFantasy.setImageResource(R.drawable.off); }

        if (saveData.get_option_highlight()) { txtHighlight.setImageResource(R.drawable.on); }
        else { txtHighlight.setImageResource(R.drawable.off); }
    }

}//end class
