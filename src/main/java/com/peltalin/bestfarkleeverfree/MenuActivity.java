/*
 * Builds the main menu: eight image buttons, a title and a spacer, all resized in onCreate through
 * Common. Each button reacts to raw touches rather than clicks. On press it plays the shared click
 * sound when the sound option in GlobalSaveClass is on and shows its pressed image. On release it
 * restores the normal image and acts. Six buttons open other screens, New Game sets need_new_game
 * in GlobalNonSaveClass and closes the menu, and Back just closes it.
 */
package com.peltalin.bestfarkleeverfree;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class MenuActivity extends AppCompatActivity {

    private final GlobalSaveClass saveData = GlobalSaveClass.getInstance();
    private final GlobalNonSaveClass nonSaveData = GlobalNonSaveClass.getInstance();
    /**
     * One player serves all eight buttons and is released in onDestroy.
     */
    private MediaPlayer button_sound;
    private final Common common = new Common();

    @Override
    protected void onDestroy() {
        // Released here because onCreate creates a new player each time the activity is built.
        button_sound.release();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // look up the views
        ImageView title = findViewById(R.id.titleMenu);
        ImageButton btnOptions = findViewById(R.id.btnMenuOptions);
        ImageButton btnStandings = findViewById(R.id.btnMenuStandings);
        ImageButton btnPlayers = findViewById(R.id.btnMenuPlayers);
        ImageButton btnWhosPlaying = findViewById(R.id.btnMenuWhosPlaying);
        ImageButton btnHelp = findViewById(R.id.btnMenuHelp);
        ImageButton btnNewGame = findViewById(R.id.btnMenuNewGame);
        ImageButton btnReset = findViewById(R.id.btnMenuReset);
        ImageButton btnExit = findViewById(R.id.btnMenuExit);

        TextView menu_spacer = findViewById(R.id.menuSpacer);
        // Created before any listener can run, since each listener reads button_sound on its first
        // press.
        button_sound = MediaPlayer.create(this, R.raw.button);

        btnOptions.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN plays the sound only if the saved sound option is on, then swaps in
                // the pressed image. Other actions, such as ACTION_MOVE, fall through both
                // branches and change nothing.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (saveData.get_option_sound()) {
                        button_sound.start();
                    }
                    btnOptions.setImageResource(R.drawable.btn_menu_options_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    btnOptions.setImageResource(R.drawable.btn_menu_options);
                    // The menu is not finished, so it stays on the back stack under the options
                    // screen and returning lands here again.
                    startActivity(new Intent(MenuActivity.this, OptionsActivity.class));
                }
                // Returning true claims the touch, so the ACTION_UP that follows is delivered
                // here; because of this, the button's own click handling never runs.
                return true;
            }
        });

        btnStandings.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (saveData.get_option_sound()) {
                        button_sound.start();
                    }
                    btnStandings.setImageResource(R.drawable.btn_menu_standings_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    btnStandings.setImageResource(R.drawable.btn_menu_standings);
                    startActivity(new Intent(MenuActivity.this, StandingsActivity.class));
                }
                return true;
            }
        });

        btnPlayers.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (saveData.get_option_sound()) {
                        button_sound.start();
                    }
                    btnPlayers.setImageResource(R.drawable.btn_menu_players_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    btnPlayers.setImageResource(R.drawable.btn_menu_players);
                    startActivity(new Intent(MenuActivity.this, PlayersActivity.class));
                }
                return true;
            }
        });

        btnWhosPlaying.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (saveData.get_option_sound()) {
                        button_sound.start();
                    }
                    btnWhosPlaying.setImageResource(R.drawable.btn_menu_whos_playing_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    btnWhosPlaying.setImageResource(R.drawable.btn_menu_whos_playing);
                    startActivity(new Intent(MenuActivity.this, WhosActivity.class));
                }
                return true;
            }
        });

        btnHelp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (saveData.get_option_sound()) {
                        button_sound.start();
                    }
                    btnHelp.setImageResource(R.drawable.btn_menu_help_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    btnHelp.setImageResource(R.drawable.btn_menu_help);
                    // Opens the scrolling help screen, which starts at the top of its first image.
                    startActivity(new Intent(MenuActivity.this, HelpActivity1.class));
                }
                return true;
            }
        });

        btnNewGame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (saveData.get_option_sound()) {
                        button_sound.start();
                    }
                    btnNewGame.setImageResource(R.drawable.btn_menu_new_game_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    btnNewGame.setImageResource(R.drawable.btn_menu_new_game);
                    // Records the request in the shared non-saved state before finishing, so any
                    // screen holding that instance can read it. The menu starts no game itself.
                    nonSaveData.set_need_new_game(true);
                    finish();
                }
                return true;
            }
        });

        btnReset.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (saveData.get_option_sound()) {
                        button_sound.start();
                    }
                    btnReset.setImageResource(R.drawable.btn_menu_reset_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    btnReset.setImageResource(R.drawable.btn_menu_reset);
                    // Reset does nothing here but open AreYouSureActivity, leaving the menu
                    // underneath.
                    startActivity(new Intent(MenuActivity.this, AreYouSureActivity.class));
                }
                return true;
            }
        });

        btnExit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (saveData.get_option_sound()) {
                        button_sound.start();
                    }
                    btnExit.setImageResource(R.drawable.btn_menu_back_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    btnExit.setImageResource(R.drawable.btn_menu_back);
                    // Back closes the menu without setting need_new_game, unlike New Game.
                    finish();
                }
                return true;
            }
        });

        /*
         Scale the title, the buttons and the spacer to the screen
         */
        ViewGroup.LayoutParams parms = title.getLayoutParams();
        // The title gets 1024 by 800, passed through translate_width and translate_height like
        // every size below.
        int height = common.translate_height(800);
        int width = common.translate_width(1024);
        parms.height = height;
        parms.width = width;
        title.setLayoutParams(parms);

        // All eight buttons share this one width and height, so they come out the same size.
        width = common.translate_width(300);
        height = common.translate_height(150);

        parms = btnOptions.getLayoutParams();
        parms.height = height;
        parms.width = width;
        btnOptions.setLayoutParams(parms);

        parms = btnStandings.getLayoutParams();
        parms.height = height;
        parms.width = width;
        btnStandings.setLayoutParams(parms);

        parms = btnPlayers.getLayoutParams();
        parms.height = height;
        parms.width = width;
        btnPlayers.setLayoutParams(parms);

        parms = btnWhosPlaying.getLayoutParams();
        parms.height = height;
        parms.width = width;
        btnWhosPlaying.setLayoutParams(parms);

        parms = btnHelp.getLayoutParams();
        parms.height = height;
        parms.width = width;
        btnHelp.setLayoutParams(parms);

        parms = btnNewGame.getLayoutParams();
        parms.height = height;
        parms.width = width;
        btnNewGame.setLayoutParams(parms);

        parms = btnReset.getLayoutParams();
        parms.height = height;
        parms.width = width;
        btnReset.setLayoutParams(parms);

        parms = btnExit.getLayoutParams();
        parms.height = height;
        parms.width = width;
        btnExit.setLayoutParams(parms);

        parms = menu_spacer.getLayoutParams();
        // Only the spacer's height is set; its width stays as the layout defines it.
        height = common.translate_height(187);
        parms.height = height;
        menu_spacer.setLayoutParams(parms);
    }
}
