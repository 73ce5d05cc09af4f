/*
 * Lists eight player names as text buttons: the human in slot 7 and the computers in slots 0 to 6,
 * read from the GlobalPlayerClass singleton. A tap on any name opens EnterTextActivity to rename
 * it. Before starting that activity, each listener stores a rename mode and the slot number in
 * GlobalNonSaveClass. update_player_screen fills every name from the player store, and onResume
 * calls it so a name edited in EnterTextActivity shows on return. The back button saves through
 * common.saveGameData and closes the screen.
 */
package com.peltalin.bestfarkleeverfree;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class PlayersActivity extends AppCompatActivity {

    //var's
    private final GlobalSaveClass saveData = GlobalSaveClass.getInstance();
    /**
     * Holds the rename mode and the slot for EnterTextActivity; it is written just before each
     * startActivity.
     */
    private final GlobalNonSaveClass nonSaveData = GlobalNonSaveClass.getInstance();
    /**
     * Player name store indexed 0 to 7. Slot 7 is shown as the human, and slots 0 to 6 as the
     * computer buttons.
     */
    private final GlobalPlayerClass savePlayers = GlobalPlayerClass.getInstance();
    private final Common common = new Common();
    private SharedPreferences gameData;

    //sound effects
    private MediaPlayer button_sound;

    /**
     * Assigned in onCreate. update_player_screen uses the name fields, so it must not run before
     * they are set.
     */
    TextView spacer1, txtTouch, human0, computer0, computer1, computer2, computer3, computer4, computer5, computer6;
    ImageButton btnPlayersBack;

    @Override
    public void onResume() {
        super.onResume();
        // On first start onResume runs right after onCreate, so the names are filled twice. On
        // return from EnterTextActivity, this call picks up the edited name.
        update_player_screen();  // this is for when we reselect names
    }

    @Override
    protected void onDestroy() {
        // Frees the click sound's player; no listener may start it afterwards.
        button_sound.release();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_players);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        gameData = getSharedPreferences(Common.data_filename, MODE_PRIVATE);

        //button click
        button_sound = MediaPlayer.create(PlayersActivity.this, R.raw.button);

        //define controls
        spacer1 = findViewById(R.id.playersSpacer1);
        human0 = findViewById(R.id.txtHuman0);
        computer0 = findViewById(R.id.computer0);
        computer1 = findViewById(R.id.computer1);
        computer2 = findViewById(R.id.computer2);
        computer3 = findViewById(R.id.computer3);
        computer4 = findViewById(R.id.computer4);
        computer5 = findViewById(R.id.computer5);
        computer6 = findViewById(R.id.computer6);
        txtTouch = findViewById(R.id.txtTouch);
        btnPlayersBack = findViewById(R.id.btnPlayersBack);

        //resize text and images
        //top spacer
        ViewGroup.LayoutParams params = spacer1.getLayoutParams();
        params.width = common.translate_width(134);
        params.height = common.translate_height(234);
        spacer1.setLayoutParams(params);

        // setTextSize(float) reads its argument as scaled pixels, so this converted value is
        // applied as sp to every name button.
        float font = common.translate_font_size(42);

        //text buttons
        human0.setTextSize(font);
        params = human0.getLayoutParams();
        // One width and height shared by the human button and all seven computer buttons so the
        // rows match.
        int width = common.translate_width(470);
        int height = common.translate_height(56);
        params.width = width;
        params.height = height;
        human0.setLayoutParams(params);

        computer0.setTextSize(font);
        computer1.setTextSize(font);
        computer2.setTextSize(font);
        computer3.setTextSize(font);
        computer4.setTextSize(font);
        computer5.setTextSize(font);
        computer6.setTextSize(font);

        params = computer0.getLayoutParams();
        params.width = width;
        params.height = height;
        computer0.setLayoutParams(params);

        params = computer1.getLayoutParams();
        params.width = width;
        params.height = height;
        computer1.setLayoutParams(params);

        params = computer2.getLayoutParams();
        params.width = width;
        params.height = height;
        computer2.setLayoutParams(params);

        params = computer3.getLayoutParams();
        params.width = width;
        params.height = height;
        computer3.setLayoutParams(params);

        params = computer4.getLayoutParams();
        params.width = width;
        params.height = height;
        computer4.setLayoutParams(params);

        params = computer5.getLayoutParams();
        params.width = width;
        params.height = height;
        computer5.setLayoutParams(params);

        params = computer6.getLayoutParams();
        params.width = width;
        params.height = height;
        computer6.setLayoutParams(params);

        //txtTouch
        txtTouch.setTextSize(common.translate_font_size(48));

        //human button
        human0.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (saveData.get_option_sound()) {
                        button_sound.start(); }
                    // The mode and the slot number tell EnterTextActivity what to edit. Both must
                    // be set before startActivity, because the intent carries no extras.
                    nonSaveData.set_new_name_status(Common.CHANGE_NAME);
                    // Slot 7 is the human player's, matching human0 in update_player_screen.
                    nonSaveData.set_old_name_player(7);
                    Intent enterText = new Intent(PlayersActivity.this, EnterTextActivity.class);
                    startActivity(enterText);
                    // startActivity returns at once, so this call runs before any new name is
                    // entered and redraws the current names. The edited name appears later through
                    // onResume.
                    update_player_screen(); }

                return true;
            }
        });

        // The computer listeners differ from the human one only in the slot: each computer button
        // passes its own index, 0 to 6.
        computer0.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (saveData.get_option_sound()) {
                        button_sound.start(); }
                    nonSaveData.set_new_name_status(Common.CHANGE_NAME);
                    nonSaveData.set_old_name_player(0);
                    Intent enterText = new Intent(PlayersActivity.this, EnterTextActivity.class);
                    startActivity(enterText);
                    update_player_screen(); }

                return true;
            }
        });

        computer1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (saveData.get_option_sound()) {
                        button_sound.start(); }
                    nonSaveData.set_new_name_status(Common.CHANGE_NAME);
                    nonSaveData.set_old_name_player(1);
                    Intent enterText = new Intent(PlayersActivity.this, EnterTextActivity.class);
                    startActivity(enterText);
                    update_player_screen(); }

                return true;
            }
        });

        computer2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (saveData.get_option_sound()) {
                        button_sound.start(); }
                    nonSaveData.set_new_name_status(Common.CHANGE_NAME);
                    nonSaveData.set_old_name_player(2);
                    Intent enterText = new Intent(PlayersActivity.this, EnterTextActivity.class);
                    startActivity(enterText);
                    update_player_screen(); }

                return true;
            }
        });

        computer3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (saveData.get_option_sound()) {
                        button_sound.start(); }
                    nonSaveData.set_new_name_status(Common.CHANGE_NAME);
                    nonSaveData.set_old_name_player(3);
                    Intent enterText = new Intent(PlayersActivity.this, EnterTextActivity.class);
                    startActivity(enterText);
                    update_player_screen(); }

                return true;
            }
        });

        computer4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (saveData.get_option_sound()) {
                        button_sound.start(); }
                    nonSaveData.set_new_name_status(Common.CHANGE_NAME);
                    nonSaveData.set_old_name_player(4);
                    Intent enterText = new Intent(PlayersActivity.this, EnterTextActivity.class);
                    startActivity(enterText);
                    update_player_screen(); }

                return true;
            }
        });

        computer5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (saveData.get_option_sound()) {
                        button_sound.start(); }
                    nonSaveData.set_new_name_status(Common.CHANGE_NAME);
                    nonSaveData.set_old_name_player(5);
                    Intent enterText = new Intent(PlayersActivity.this, EnterTextActivity.class);
                    startActivity(enterText);
                    update_player_screen(); }

                return true;
            }
        });

        computer6.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (saveData.get_option_sound()) {
                        button_sound.start(); }
                    nonSaveData.set_new_name_status(Common.CHANGE_NAME);
                    nonSaveData.set_old_name_player(6);
                    Intent enterText = new Intent(PlayersActivity.this, EnterTextActivity.class);
                    startActivity(enterText);
                    update_player_screen(); }

                return true;
            }
        });

        params = btnPlayersBack.getLayoutParams();
        // Back button is sized from base values 300 by 120, both converted with
        // common.translate_height.
        width = common.translate_height(300);
        height = common.translate_height(120);
        params.width = width;
        params.height = height;
        btnPlayersBack.setLayoutParams(params);

        // A press shows the pressed image. On release the normal image is restored,
        // common.saveGameData gets gameData, and the screen closes. Returning true on the press
        // keeps ACTION_UP coming to this listener.
        btnPlayersBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (saveData.get_option_sound()) {
                        button_sound.start(); }
                    btnPlayersBack.setImageResource(R.drawable.btn_back_down);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    btnPlayersBack.setImageResource(R.drawable.btn_back);
                    // Saving comes before finish so gameData reaches saveGameData while the
                    // activity is still running.
                    common.saveGameData(gameData);
                    finish(); }
                return true;
            }
        });

        // Fills the names once all views are bound; the listeners above only fire later.
        update_player_screen();
    }//end onCreate

    /**
     * Copies each slot's name into its view: slot 7 into human0 and slots 0 to 6 into the computer
     * button with the same index. The views must already be bound by onCreate.
     */
    private void update_player_screen(){
        //update text
        human0.setText(savePlayers.get_player_name(7));
        computer0.setText(savePlayers.get_player_name(0));
        computer1.setText(savePlayers.get_player_name(1));
        computer2.setText(savePlayers.get_player_name(2));
        computer3.setText(savePlayers.get_player_name(3));
        computer4.setText(savePlayers.get_player_name(4));
        computer5.setText(savePlayers.get_player_name(5));
        computer6.setText(savePlayers.get_player_name(6));
    }
}
