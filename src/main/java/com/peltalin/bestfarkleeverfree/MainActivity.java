/*
 * Runs one Farkle table on screen, with up to four seats, six animated dice, Throw, Hold all, Bank
 * and Menu buttons, score squares and a status line. Game and player state live in shared
 * singletons, and common.saveGameData writes them to SharedPreferences after most state changes. A
 * throw gives every free die a random face, analyzeDice marks which of them could score, and
 * diceHandlerTask moves the dice tick by tick until allDoneThrowingDice shows the result or a
 * farkle. Tapping dice or Hold all moves dice into the throw holds, which analyzeThrowHolds
 * scores; Bank animates the turn total onto the active seat and next_player passes the turn.
 * Computer seats drive the same methods through delayed Handler posts and use threshold_tables to
 * choose between throwing and banking. Once a seat reaches the winning total, every other seat
 * gets one last turn, then game_is_over records stats and offers a new game.
 */
package com.peltalin.bestfarkleeverfree;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Path;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;
import java.util.Random;

public class MainActivity extends AppCompatActivity {
    /**
     * Banner view created in onCreate and added to adView_container; loadBanner gives it a size
     * and requests an ad.
     */
    private AdView adView;
    /**
     * Banner width in pixels: the screen width minus the score column (square_width). getAdSize
     * converts it to dp.
     */
    private int adWidth;

    /**
     * All game state sits in three shared singletons. nonSaveData gives screen size, density and
     * the upper and lower dice row Y positions. saveData holds seats, turn points, dice faces,
     * hold flags and options. savePlayers holds each player slot's name, points, style and
     * statistics.
     */
    private final GlobalNonSaveClass nonSaveData = GlobalNonSaveClass.getInstance();
    private final GlobalSaveClass saveData = GlobalSaveClass.getInstance();
    private final GlobalPlayerClass savePlayers = GlobalPlayerClass.getInstance();
    private final Common common = new Common();

    /**
     * Each player is created once in onCreate and started only when saveData.get_option_sound() is
     * on.
     */
    private MediaPlayer dice_sound;
    private MediaPlayer hold_sound;
    private MediaPlayer win_sound;
    private MediaPlayer farkle_sound;
    private MediaPlayer button_sound;

    /**
     * One generator feeds die faces, travel distance, tick counts and starting animation frames,
     * as well as opponent selection, the normal style's coin flip and the winners of simulated
     * background games.
     */
    private final Random random = new Random();

    /**
     * Preferences file named by Common.data_filename; it is handed to common.saveGameData after
     * most state changes.
     */
    private SharedPreferences gameData;

    /**
     * True from game_is_over until a new game starts. While it is set, updateButtons enables
     * Throw, which then acts as Start, and onResume makes the game-over text visible again.
     */
    private boolean showing_game_is_over = false;

    ImageButton btnThrow;
    ImageButton btnHold;
    ImageButton btnBank;
    ImageButton btnMenu;

    TextView btnSpacer;
    TextView dieLeftSpacer;

    ImageView die0;
    ImageView die1;
    ImageView die2;
    ImageView die3;
    ImageView die4;
    ImageView die5;

    ImageView square0;
    ImageView square1;
    ImageView square2;
    ImageView square3;

    TextView player0txt;
    TextView player1txt;
    TextView player2txt;
    TextView player3txt;

    ImageView imgFarkle;

    /**
     * Pause in ms between computer moves. onResume sets it from the game speed option: 100, 200 or
     * 300.
     */
    private int delayMs = 0;

    private int screenW;
    private int square_width;

    TextView txtStatus;

    TextView txtGameOver;

    /**
     * Per-die animation state, indexed by die number. current_Y is the die's Y in pixels, steps is
     * the tick count chosen for this throw, and stepCount is the ticks done so far. A die stops
     * once stepCount reaches steps.
     */
    private final int[] current_Y = new int[]{0, 0, 0, 0, 0, 0};
    private final int[] steps = new int[]{0, 0, 0, 0, 0, 0};
    private final int[] stepCount = new int[]{0, 0, 0, 0, 0, 0};

    float max_travel;
    /**
     * Y limit for a falling die: once current_Y passes it, the die's delta reverses and it travels
     * back up. onCreate sets it to screen height minus button height minus die size.
     */
    private int maxDiceY = 0;

    /**
     * Current rolling frame per die, kept in 10..17 so set_die_face_image shows anim1..anim8.
     * throwDice starts each die on a random frame.
     */
    private final int[] anim_image_index = new int[]{0, 0, 0, 0, 0, 0};

    /**
     * Pixels a die moves per tick. The sign flips each time the die passes maxDiceY.
     */
    private final int[] animDelta = {0, 0, 0, 0, 0, 0};

    /**
     * Count of dice still animating. diceHandlerTask decrements it as each die lands, calls
     * allDoneThrowingDice when it hits zero, and stops reposting itself once it is no longer
     * positive.
     */
    private int diceMovingCount = 0;
    final boolean menu_button_pressed = false;

    /**
     * die0..die5 by index, filled in onCreate so loops can reach a die view by number.
     */
    final ImageView[] dice_image = new ImageView[]{null, null, null, null, null, null};

    /**
     * True while Throw shows the Start image after a game ends. Releasing Throw then starts a new
     * game instead of throwing.
     */
    boolean throw_button_is_start = false;

    /**
     * The Handlers are built with the no-argument constructor while the activity is created on the
     * main thread, so their tasks run on the UI thread. dice_handler reposts diceHandlerTask once
     * per animation tick.
     */
    final Handler dice_handler = new Handler();

    /**
     * throw_handler runs goto_throwDice for computer turns, at the start of a turn or after the
     * auto holds.
     */
    final Handler throw_handler = new Handler();

    /**
     * erase_farkle_handler hides the farkle image and passes the turn once show_farkle's pause
     * ends.
     */
    final Handler erase_farkle_handler = new Handler();

    /**
     * auto_hold_handler steps auto_hold_one through a computer player's scoring dice, one die per
     * post.
     */
    final Handler auto_hold_handler = new Handler();

    /**
     * delay_handler only ever receives the empty sleep task.
     */
    final Handler delay_handler = new Handler();

    /**
     * bank_handler runs goto_bank when a computer player decides to stop throwing.
     */
    final Handler bank_handler = new Handler();

    /**
     * Die index cursor shared by the Hold all chain and auto_hold_one. Both start it at 0 or at
     * the first scoring die, and both treat a value past 5 as done.
     */
    private int die_to_consider_moving_up = 0;

    //tasks posted to the handlers
    private final Runnable sleep = new Runnable() {
        // Does nothing when run; posting it only queues an empty message on delay_handler.
        @Override
        public void run() {
        }
    };

    private final Runnable auto_hold_one = new Runnable() {
        // Each run selects the die at the cursor, then moves the cursor to the next die still
        // marked as a potential hold. allDoneThrowingDice must point the cursor at a scoring die
        // before the first post.
        public void run() {
            move_die_up(die_to_consider_moving_up);
            die_to_consider_moving_up++;

            // Dice without a potential hold are skipped. When none remain, the cursor reaches 6
            // and the turn decision below runs instead of another hold.
            while ((die_to_consider_moving_up < 6) && (!saveData.get_potential_holds(die_to_consider_moving_up))) {
                die_to_consider_moving_up++;
            }

            // Reposts itself every delayMs, so the computer's selections appear one at a time.
            if (die_to_consider_moving_up < 6) auto_hold_handler.postDelayed(auto_hold_one, delayMs);
            else {
                // The decision waits twice the speed delay, for example 2 × 200 = 400 ms at speed
                // setting 1.
                long delay = delayMs * 2;
                if (should_computer_player_throw()) {
                    // When held plus selected dice make six, and_rolling is set, so the next
                    // throwDice moves hold points into turn points, clears the holds and rolls all
                    // six dice again.
                    if ((saveData.get_num_holds() + saveData.get_num_throw_holds()) == 6)
                        saveData.set_and_rolling(true);
                    throw_handler.postDelayed(goto_throwDice, delay);
                } else {
                    // Otherwise the computer banks after the same doubled pause.
                    bank_handler.postDelayed(goto_bank, delay);
                }
            }
            common.saveGameData(gameData);
        }
    };

    /**
     * Indexed as [style][desperation mode][dice still free − 1]; a computer keeps throwing while
     * its turn total is below the entry. Style and mode follow the labels inside. Mode 3 never
     * reaches the table, because should_computer_player_throw handles it first. Example: a normal
     * player (1) behind the leader (1) with three dice free (index 2) keeps throwing while under
     * 800.
     */
    final int[][][] threshold_tables = new int[][][]
            {
                    //timid players
                    {
                            //close to the leader
                            {200, 200, 300, 300, 400, 400},
                            //behind the leader
                            {300, 400, 400, 500, 500, 500},
                            //far behind the leader
                            {600, 700, 800, 900, 900, 900}
                    },
                    //normal players
                    {
                            //close to the leader
                            {300, 400, 500, 500, 500, 500},
                            //behind the leader
                            {400, 600, 800, 800, 800, 800},
                            //far behind the leader
                            {600, 800, 1000, 1500, 1500, 1500}
                    },
                    //aggressive players
                    {
                            //close to the leader
                            {400, 500, 600, 600, 600, 600},
                            //behind the leader
                            {700, 900, 1100, 1100, 1100, 1100},
                            //far behind the leader
                            {1000, 1200, 1500, 2000, 2000, 2000}
                    }
            };

    /**
     * One animation tick for every moving die: advance its rolling frame, shift its Y by
     * animDelta, bounce at maxDiceY, and once its ticks run out, show its real face and record
     * where it landed.
     */
    private final Runnable diceHandlerTask = new Runnable() {
        public void run() {
            int i;
            for (i = 0; i < 6; i++) {
                if (saveData.get_moving(i)) {
                    stepCount[i]++;
                    anim_image_index[i]++;
                    // Wraps the frame from 17 back to 10, cycling through the eight rolling
                    // images.
                    if (anim_image_index[i] > 17) anim_image_index[i] = 10;
                    set_die_face_image(i, anim_image_index[i]);

                    // here the y component is moved - dice are moved in view y
                    current_Y[i] = current_Y[i] + animDelta[i];

                    // Same die-number-to-view mapping as dice_image; any index above 4 goes to
                    // die5.
                    switch (i) {
                        case 0:
                            die0.setY(current_Y[i]);
                            break;
                        case 1:
                            die1.setY(current_Y[i]);
                            break;
                        case 2:
                            die2.setY(current_Y[i]);
                            break;
                        case 3:
                            die3.setY(current_Y[i]);
                            break;
                        case 4:
                            die4.setY(current_Y[i]);
                            break;
                        default:
                            die5.setY(current_Y[i]);
                            break;
                    }

                    // After the sign flip, later ticks carry the die back up. A die whose travel
                    // stays above maxDiceY never flips.
                    if (current_Y[i] > maxDiceY) animDelta[i] = animDelta[i] * -1;

                    // Landing: the die stops moving, shows the face saveData already holds, and
                    // stores its Y in die_top. updateDice and dieTapped use die_top to put it back
                    // on this spot.
                    if (stepCount[i] >= steps[i]) {
                        saveData.set_moving(i, false);
                        set_die_face_image(i, saveData.get_die_face(i));
                        saveData.set_die_top(i, current_Y[i]);
                        diceMovingCount--;
                        // The last die to land runs the post-throw handling: buttons, dice
                        // placement, farkle check and computer holds.
                        if (diceMovingCount == 0) allDoneThrowingDice();
                    }
                }
            }
            // Reposting with zero delay runs the next tick on a later pass of the main message
            // loop, so tick spacing comes from message loop timing rather than a fixed interval.
            if (diceMovingCount > 0) {
                dice_handler.postDelayed(this, 0);
            }
        }
    };

    /**
     * Wraps throwDice so it can be posted to throw_handler with a delay.
     */
    private final Runnable goto_throwDice = new Runnable() {
        public void run() {
            throwDice();
        }
    };

    /**
     * Wraps bank so a computer's decision to stop can be posted to bank_handler with a delay.
     */
    private final Runnable goto_bank = new Runnable() {
        public void run() {
            bank();
        }
    };

    /**
     * Runs after show_farkle's pause. It hides the farkle image and moves to the next seat;
     * next_player in turn schedules a throw if that seat is a computer.
     */
    private final Runnable erase_farkle = new Runnable() {
        public void run() {
            imgFarkle.setImageAlpha(0);
            next_player();
        }
    };

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Refreshes the table each time the activity returns. It saves, redraws the seats, restores
     * the game-over text, picks the speed delay, starts a new game if another screen asked for
     * one, may open the review screen, and resumes a computer turn.
     */
    @Override
    public void onResume() {
        super.onResume();
        common.saveGameData(gameData);

        updatePlayers();

        if (showing_game_is_over) {
            txtGameOver.setAlpha(1.0f);
        }

        // Game speed 0 maps to 100 ms, 1 to 200 ms, and any other value to 300 ms.
        switch (saveData.get_option_game_speed()) {
            case 0: {
                delayMs = 100;
                break;
            }

            case 1: {
                delayMs = 200;
                break;
            }

            default: {
                delayMs = 300;
                break;
            }
        }

        // A new-game request from another screen is cleared before acting on it, so it fires only
        // once.
        if (nonSaveData.get_need_new_game()) {
            nonSaveData.set_need_new_game(false);
            start_a_new_game();
        } else {
            update_score_squares();
        }

        // While review tracking is active, every resume after seven days (7 × 24 × 60 × 60 × 1000
        // = 604,800,000 ms) from the recorded start opens ReviewActivity.
        if (saveData.get_review_active()) {
            long millis = Calendar.getInstance().getTimeInMillis();

            if (millis > (saveData.get_review_startMillies() + (7L * 24L * 60L * 60L * 1000L))) {
                Intent intent = new Intent(this, ReviewActivity.class);
                startActivity(intent);
            }
        }

        updateButtons();

        // If the active seat is a computer, its throw is scheduled one speed delay later.
        if (saveData.isComputerPlayer()) {
            throw_handler.postDelayed(goto_throwDice, delayMs);
        }

        // Arriving from the start screen with no game in progress starts a game. start_a_new_game
        // sets game_in_progress through init_game, so this does not start a second game right
        // after the need_new_game branch.
        if (saveData.get_coming_from_start_activity() && !saveData.get_game_in_progress()) {
            start_a_new_game();
        }

        // Clearing the flag keeps later resumes from treating the screen as freshly opened from
        // the start screen.
        saveData.reset_coming_from_start_activity();
    }

    /**
     * Builds the landscape table. It sizes every view from the screen dimensions in nonSaveData,
     * creates the banner and sounds, wires the touch listeners, and derives the dice rows and the
     * bounce limit used by the animation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The layout math below assumes landscape; screen width and height come from nonSaveData,
        // not from measured views.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        int screenH = nonSaveData.get_screenHeight();
        screenW = nonSaveData.get_screenWidth();

        // square_width is the score column width (350 units passed through
        // common.translate_width). buttonHeight is a sixth of the screen height. Most later sizes
        // derive from these two.
        square_width = common.translate_width(350);
        int buttonHeight = screenH / 6;

        FrameLayout adContainerView = findViewById(R.id.adView_container);
        ViewGroup.LayoutParams adParams = adContainerView.getLayoutParams();
        // The banner gets whatever width the score column leaves. adWidth must be set before
        // loadBanner, which reads it through getAdSize.
        adWidth = screenW - square_width;
        adParams.width = adWidth;
        adContainerView.setLayoutParams(adParams);

        // The ad view is created in code and added to the sized container before it is loaded.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.adaptive_banner_id));
        adContainerView.addView(adView);
        loadBanner();

        // Sounds
        dice_sound = MediaPlayer.create(this, R.raw.dice);
        hold_sound = MediaPlayer.create(this, R.raw.hold);
        win_sound = MediaPlayer.create(this, R.raw.win);
        farkle_sound = MediaPlayer.create(this, R.raw.farkle);
        button_sound = MediaPlayer.create(this, R.raw.button);

        // Must be assigned before any listener or resume path calls common.saveGameData.
        gameData = getSharedPreferences(Common.data_filename, Context.MODE_PRIVATE);

        btnThrow = findViewById(R.id.btnThrow);
        btnHold = findViewById(R.id.btnHold);
        btnBank = findViewById(R.id.btnBank);
        btnMenu = findViewById(R.id.btnMenu);
        btnSpacer = findViewById(R.id.btnSpacer);
        dieLeftSpacer = findViewById(R.id.dieLeftSpacer);

        die0 = findViewById(R.id.die0);
        die1 = findViewById(R.id.die1);
        die2 = findViewById(R.id.die2);
        die3 = findViewById(R.id.die3);
        die4 = findViewById(R.id.die4);
        die5 = findViewById(R.id.die5);

        square0 = findViewById(R.id.score_square_0);
        square1 = findViewById(R.id.score_square_1);
        square2 = findViewById(R.id.score_square_2);
        square3 = findViewById(R.id.score_square_3);

        player0txt = findViewById(R.id.player0text);
        player1txt = findViewById(R.id.player1text);
        player2txt = findViewById(R.id.player2text);
        player3txt = findViewById(R.id.player3text);

        imgFarkle = findViewById(R.id.imgFarkle);

        txtStatus = findViewById(R.id.txtStatus);

        // Fills the lookup array used by setup_die_image and enableDiceTouches. These need the
        // views found above.
        dice_image[0] = die0;
        dice_image[1] = die1;
        dice_image[2] = die2;
        dice_image[3] = die3;
        dice_image[4] = die4;
        dice_image[5] = die5;

        txtGameOver = this.findViewById(R.id.txtGameOver);

        // The farkle image and status line start invisible. Everywhere in this class they are
        // shown and hidden through alpha, not visibility.
        imgFarkle.setImageAlpha(0);
        txtStatus.setAlpha(0.0F);

        // Pressing down on a seat's name opens WhosActivity. When the user comes back, onResume
        // redraws the seats from saveData.
        player0txt.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                    Intent intent = new Intent(MainActivity.this, WhosActivity.class);
                    startActivity(intent);
                }
                // Returning true consumes the whole gesture, so no click handling follows. The
                // same holds for every listener below.
                return true;
            }
        });

        // Same as seat 0, but plays the button sound when sound is on.
        player1txt.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (saveData.get_option_sound()) {
                        button_sound.start();
                    }

                    Intent intent = new Intent(MainActivity.this, WhosActivity.class);
                    startActivity(intent);
                }
                return true;
            }
        });

        player2txt.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (saveData.get_option_sound()) {
                        button_sound.start();
                    }

                    Intent intent = new Intent(MainActivity.this, WhosActivity.class);
                    startActivity(intent);
                }
                return true;
            }
        });

        player3txt.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (saveData.get_option_sound()) {
                        button_sound.start();
                    }

                    Intent intent = new Intent(MainActivity.this, WhosActivity.class);
                    startActivity(intent);
                }
                return true;
            }
        });

        // Press shows the pressed image and release acts. While throw_button_is_start is set,
        // release restores the dice, clears the flag and starts a new game; otherwise it throws.
        btnThrow.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (throw_button_is_start) {
                        if (saveData.get_option_sound()) {
                            button_sound.start();
                        }
                        btnThrow.setImageResource(R.drawable.button_start_down);
                    } else {
                        btnThrow.setImageResource(R.drawable.button_throw_down);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The released image is always button_throw, which also replaces the Start
                    // image once the flag is cleared below.
                    btnThrow.setImageResource(R.drawable.button_throw);

                    if (throw_button_is_start) {
                        throw_button_is_start = false;
                        undim_dice();
                        start_a_new_game();
                    } else {
                        throwDice();
                    }
                }
                return true;
            }
        });

        // Releasing Hold all walks all six dice from index 0 through start_hold_all and selects
        // every die marked as a potential hold.
        btnHold.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (saveData.get_option_sound()) {
                        button_sound.start();
                    }
                    btnHold.setImageResource(R.drawable.button_hold_all_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    btnHold.setImageResource(R.drawable.button_hold_all);
                    // Must be reset before start_hold_all, which advances the cursor up to 6 and
                    // leaves it there.
                    die_to_consider_moving_up = 0;
                    // forces a delay between user actions
                    delay_handler.postDelayed(sleep, delayMs);
                    start_hold_all();
                }
                return true;
            }
        });

        // Releasing Bank selects any remaining scoring dice and banks the turn through bank().
        btnBank.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (saveData.get_option_sound()) {
                        button_sound.start();
                    }
                    btnBank.setImageResource(R.drawable.button_bank_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    btnBank.setImageResource(R.drawable.button_bank);
                    bank();
                }
                return true;
            }
        });

        // Releasing Menu opens MenuActivity. Settings changed there take effect in onResume.
        btnMenu.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (saveData.get_option_sound()) {
                        button_sound.start();
                    }
                    btnMenu.setImageResource(R.drawable.button_menu_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    btnMenu.setImageResource(R.drawable.button_menu);
                    Intent intent = new Intent(MainActivity.this, MenuActivity.class);
                    startActivity(intent);
                }
                return true;
            }
        });

        // set up die tap listeners
        die0.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dice react only on finger release and pass their index to dieTapped, which
                // ignores taps when no game is in progress.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dieTapped(0);
                }
                return true;
            }
        });

        die1.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dieTapped(1);
                }
                return true;
            }
        });

        die2.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dieTapped(2);
                }
                return true;
            }
        });

        die3.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dieTapped(3);
                }

                return true;
            }
        });

        die4.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dieTapped(4);
                }
                return true;
            }
        });

        die5.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dieTapped(5);
                }
                return true;
            }
        });

        // The button spacer is 328/350 of the square width; a 700 px column gives 700 × 328 / 350
        // = 656 px.
        int spacerW = (square_width * 328) / 350;

        ViewGroup.LayoutParams btnSpacerParams = btnSpacer.getLayoutParams();
        btnSpacerParams.width = spacerW;
        btnSpacer.setLayoutParams(btnSpacerParams);

        // The four score squares share the column width and are each one button height tall.
        ViewGroup.LayoutParams params = square0.getLayoutParams();
        params.width = square_width;
        params.height = buttonHeight;
        square0.setLayoutParams(params);

        params = square1.getLayoutParams();
        params.width = square_width;
        params.height = buttonHeight;
        square1.setLayoutParams(params);

        params = square2.getLayoutParams();
        params.width = square_width;
        params.height = buttonHeight;
        square2.setLayoutParams(params);

        params = square3.getLayoutParams();
        params.width = square_width;
        params.height = buttonHeight;
        square3.setLayoutParams(params);

        // Seat names use the translated size 42, with a shadow whose radius and x/y offsets are
        // all a tenth of that size.
        float f = common.translate_font_size(42);
        float shadow = f / 10.0F;

        player0txt.setText("");
        player0txt.setTextSize(f);
        player0txt.setShadowLayer(shadow, shadow, shadow, Color.BLACK);

        player1txt.setText("");
        player1txt.setTextSize(f);
        player1txt.setShadowLayer(shadow, shadow, shadow, Color.BLACK);

        player2txt.setText("");
        player2txt.setTextSize(f);
        player2txt.setShadowLayer(shadow, shadow, shadow, Color.BLACK);

        player3txt.setText("");
        player3txt.setTextSize(f);
        player3txt.setShadowLayer(shadow, shadow, shadow, Color.BLACK);

        // Fills in names and points once the text views are styled; onResume does this again.
        updatePlayers();

        txtStatus.setTextSize(f);
        params = txtStatus.getLayoutParams();
        params.width = square_width;
        txtStatus.setLayoutParams(params);

        // Game-over text uses translated size 96 and stays hidden until game_is_over.
        f = common.translate_font_size(96);
        txtGameOver.setTextSize(f);
        shadow = common.translate_width(4);
        txtGameOver.setShadowLayer(shadow, shadow, shadow, Color.BLACK);
        txtGameOver.setAlpha(0.0F);

        // Left margin of 20 translated units before die0.
        f = common.translate_width(20);
        ViewGroup.LayoutParams dieLeftSpacerParams = dieLeftSpacer.getLayoutParams();
        dieLeftSpacerParams.width = (int) f;
        dieLeftSpacer.setLayoutParams(dieLeftSpacerParams);

        // Dice are square, 120 units wide after translation. Their size also sets the lower dice
        // row and maxDiceY below.
        int dieSize = common.translate_width(120);

        params = die0.getLayoutParams();
        params.width = dieSize;
        params.height = dieSize;
        die0.setLayoutParams(params);

        params = die1.getLayoutParams();
        params.width = dieSize;
        params.height = dieSize;
        die1.setLayoutParams(params);

        params = die2.getLayoutParams();
        params.width = dieSize;
        params.height = dieSize;
        die2.setLayoutParams(params);

        params = die3.getLayoutParams();
        params.width = dieSize;
        params.height = dieSize;
        die3.setLayoutParams(params);

        params = die4.getLayoutParams();
        params.width = dieSize;
        params.height = dieSize;
        die4.setLayoutParams(params);

        params = die5.getLayoutParams();
        params.width = dieSize;
        params.height = dieSize;
        die5.setLayoutParams(params);

        // each die overlaps the one to its left by a tenth of its width
        float shift = dieSize / 10.0F * -1.0F;
        // For example, with 120 px dice the shift is −12 px, so die5 ends up 60 px left of its
        // layout position.
        die1.setTranslationX(shift);
        die2.setTranslationX(shift * 2);
        die3.setTranslationX(shift * 3);
        die4.setTranslationX(shift * 4);
        die5.setTranslationX(shift * 5);

        // Each button is the square width divided by 2.4; 700 px gives 291 px after the int cast.
        int buttonWidth = (int) (square_width / 2.4);

        params = btnThrow.getLayoutParams();
        params.width = buttonWidth;
        params.height = buttonHeight;
        btnThrow.setLayoutParams(params);

        params = btnHold.getLayoutParams();
        params.width = buttonWidth;
        params.height = buttonHeight;
        btnHold.setLayoutParams(params);

        params = btnBank.getLayoutParams();
        params.width = buttonWidth;
        params.height = buttonHeight;
        btnBank.setLayoutParams(params);

        params = btnMenu.getLayoutParams();
        params.width = buttonWidth;
        params.height = buttonHeight;
        btnMenu.setLayoutParams(params);

        // For a 1080 px tall screen with 120 px dice: 1080 − 1080 / 6 − 120 = 1080 − 180 − 120 =
        // 780.
        maxDiceY = screenH - buttonHeight - dieSize;

        // The upper row at Y 20 is where idle dice and dice in holds sit. The lower row, a third
        // of a die lower, holds dice selected this throw; with 120 px dice it is at 40 + 20 = 60.
        nonSaveData.set_dice_startY_Upper(20);
        nonSaveData.set_dice_startY_Lower((dieSize / 3) + 20);

        max_travel = screenH - nonSaveData.get_dice_startY_Lower() - buttonHeight;
    }

    //member functions
    private void start_a_new_game() {

        // Resets the table for a new game: hint text, fresh game state from init_game, dice on the
        // top row, new computer opponents, and an immediate throw if the first active seat is a
        // computer.
        saveData.set_should_start_game(false);

        showing_game_is_over = false;

        float f32 = common.translate_font_size(32);

        txtGameOver.setAlpha(0.0F);
        ViewGroup.LayoutParams params = txtStatus.getLayoutParams();
        params.width = screenW - square_width;
        txtStatus.setLayoutParams(params);
        txtStatus.setTextSize(f32);
        txtStatus.setText("500 pts needed to get on the board");
        txtStatus.setAlpha(1.0F);

        int init;

        // init_game must run first, because the dice images and score squares drawn next read the
        // dice and seat state it resets.
        init_game();

        for (init = 0; init < 6; init++) {
            setup_die_image(init, false);
        }

        move_dice_to_top();
        update_score_squares();
        // Opponents are reassigned before updatePlayers, so the newly chosen names appear at once.
        get_computer_opponents();
        updatePlayers();

        // A computer in the first seat throws straight away instead of waiting for a button.
        if (isComputerPlayer()) {
            imgFarkle.setImageAlpha(0);
            throwDice();
        }

        updateButtons();
        common.saveGameData(gameData);
    }

    /**
     * Leaves the throw button as the way forward, with the menu on; releasing it starts a new game.
     */
    private void show_start_game_screen() {
        btnThrow.setImageResource(R.drawable.button_start);
        btnHoldDisable();
        btnBankDisable();

        throw_button_is_start = true;

        btnThrowEnable();
        btnMenuEnable();

        saveData.set_active_seat_to_human();
    }

    /**
     * Hides every die by image alpha while the game-over text shows; undim_dice restores full
     * alpha when Start is released.
     */
    private void dim_dice() {
        die0.setImageAlpha(0);
        die1.setImageAlpha(0);
        die2.setImageAlpha(0);
        die3.setImageAlpha(0);
        die4.setImageAlpha(0);
        die5.setImageAlpha(0);
    }

    private void undim_dice() {
        die0.setImageAlpha(255);
        die1.setImageAlpha(255);
        die2.setImageAlpha(255);
        die3.setImageAlpha(255);
        die4.setImageAlpha(255);
        die5.setImageAlpha(255);
    }

    /**
     * Ends the game. It counts seats tied on the leader's points to word the message, plays the
     * win sound, hides the dice, records stats and simulated games, and turns Throw into Start.
     */
    private void game_is_over() {
        int leaderSeat = saveData.get_leader_seat();
        int leaderSlot = saveData.get_game_players(leaderSeat);

        int leaderPoints = savePlayers.get_player_points(leaderSlot);
        int leaderTieCount = 0;

        // Counts occupied seats whose points equal the leader's. The leader counts itself, so a
        // count of 1 means a sole winner and more means a tie.
        for (int i = 0; i < 4; i++) {
            if (saveData.get_game_players(i) >= 0) {
                if (savePlayers.get_player_points(saveData.get_game_players(i)) == leaderPoints) {
                    leaderTieCount++;
                }
            }
        }

        String gameOverMsg;
        if (leaderTieCount == 1) {
            gameOverMsg = "Game Over\n" + savePlayers.get_player_name(leaderSlot) + " Wins";
        } else if (leaderTieCount > 1) {
            gameOverMsg = "Game ends a tie";
        } else {
            gameOverMsg = "";
        }

        if (saveData.get_option_sound()) {
            win_sound.start();
        }

        dim_dice();

        txtStatus.setAlpha(0.0F);
        txtGameOver.setText(gameOverMsg);
        txtGameOver.setAlpha(1.0F);
        saveData.set_game_in_progress(false);

        btnBankDisable();
        btnHoldDisable();
        // gather_stats runs first because it raises games played for every seated slot, and
        // play_background_games compares computer slots against slot 7's count.
        gather_stats();
        play_background_games();
        common.saveGameData(gameData);

        // Set before show_start_game_screen, so any later updateButtons call keeps Throw enabled
        // as Start.
        showing_game_is_over = true;
        show_start_game_screen();
    }

    /**
     * Derives the button states from saveData. All four are off during a computer turn. Only Throw
     * is on after game over. Otherwise the states follow whether the player has thrown, what the
     * selected dice score, and the on-board rule.
     */
    private void updateButtons() {
        if (isComputerPlayer()) {
            btnThrowDisable();
            btnHoldDisable();
            btnBankDisable();
            btnMenuDisable();
        } else if (showing_game_is_over) {
            btnThrowEnable();
        } else {
            // Throw is allowed before the first throw of a turn. After that it is allowed only
            // once the dice selected this throw score something, for example after selecting a
            // single 1.
            if (!saveData.get_player_has_thrown() || saveData.get_throw_hold_points() > 0) {
                btnThrowEnable();
            } else {
                btnThrowDisable();
            }

            if (!saveData.get_player_has_thrown()) {
                btnHoldDisable();
            } else {
                btnHoldEnable();
            }

            int activeSlot = saveData.get_active_player();

            // A player not yet on the board may bank only when turn, hold and potential points
            // together reach Common.rulesOnBoard. For example, a total of 450 keeps Bank off if
            // that rule is 500.
            if (savePlayers.get_points_this_game(activeSlot) < Common.rulesOnBoard
                    && saveData.get_turn_points() < Common.rulesOnBoard) {
                if ((saveData.get_turn_points() + saveData.get_hold_points() + saveData.get_potential_points())
                        >= Common.rulesOnBoard) {
                    btnBankEnable();
                } else {
                    btnBankDisable();
                }
            } else {
                // A player on the board needs selected dice that score, or scoring dice still
                // available, before Bank turns on.
                if ((saveData.get_throw_hold_points() <= 0) && (saveData.get_potential_points() <= 0)) {
                    btnBankDisable();
                } else {
                    btnBankEnable();
                }
            }
        }
        // Menu comes back on in every non-computer state, including the game-over screen.
        if (!isComputerPlayer()) btnMenuEnable();
    }

    private void updatePlayers() {
        // A seat value of −1 marks an empty seat, shown as dimmed 'Empty'. Any other seat shows
        // its name and this game's points and refreshes its desperation mode, which also
        // recomputes the leader and saves.
        if (saveData.get_game_players(0) == -1) {
            player0txt.setText("Empty");
            player0txt.setAlpha(0.50F);
            square0.setAlpha(0.30F);
        } else {
            String playerTxt = savePlayers.get_player_name(saveData.get_game_players(0)) + "\n";

            playerTxt += String.valueOf(savePlayers.get_points_this_game(saveData.get_game_players(0)));

            player0txt.setText(playerTxt);
            calc_desperation_mode(0);
            player0txt.setAlpha(1.0F);
            square0.setAlpha(1.0F);
        }

        if (saveData.get_game_players(1) == -1) {
            player1txt.setText("Empty");
            player1txt.setAlpha(0.50F);
            square1.setAlpha(0.30F);
        } else {
            String playerTxt = savePlayers.get_player_name(saveData.get_game_players(1)) + "\n";

            playerTxt += String.valueOf(savePlayers.get_points_this_game(saveData.get_game_players(1)));

            player1txt.setText(playerTxt);
            calc_desperation_mode(1);
            player1txt.setAlpha(1.0F);
            square1.setAlpha(1.0F);
        }

        if (saveData.get_game_players(2) == -1) {
            player2txt.setText("Empty");
            player2txt.setAlpha(0.50F);
            square2.setAlpha(0.30F);
        } else {
            String playerTxt = savePlayers.get_player_name(saveData.get_game_players(2)) + "\n";

            playerTxt += String.valueOf(savePlayers.get_points_this_game(saveData.get_game_players(2)));

            player2txt.setText(playerTxt);
            calc_desperation_mode(2);
            player2txt.setAlpha(1.0F);
            square2.setAlpha(1.0F);
        }

        if (saveData.get_game_players(3) == -1) {
            player3txt.setText("Empty");
            player3txt.setAlpha(0.50F);
            square3.setAlpha(0.30F);
        } else {
            String playerTxt = savePlayers.get_player_name(saveData.get_game_players(3)) + "\n";

            playerTxt += String.valueOf(savePlayers.get_points_this_game(saveData.get_game_players(3)));

            player3txt.setText(playerTxt);
            calc_desperation_mode(3);
            player3txt.setAlpha(1.0F);
            square3.setAlpha(1.0F);
        }
    }

    /**
     * Places each die after a throw. Dice in holds go to the upper row; the rest stay where they
     * landed (die_top). Faces are then redrawn and, with the option on, scoring dice get
     * highlighted images.
     */
    private void updateDice() {
        int i;

        if (saveData.get_holds(0)) {
            die0.setY(nonSaveData.get_dice_startY_Upper());
        } else {
            die0.setY(saveData.get_die_top(0));
        }

        if (saveData.get_holds(1)) {
            die1.setY(nonSaveData.get_dice_startY_Upper());
        } else {
            die1.setY(saveData.get_die_top(1));
        }

        if (saveData.get_holds(2)) {
            die2.setY(nonSaveData.get_dice_startY_Upper());
        } else {
            die2.setY(saveData.get_die_top(2));
        }

        if (saveData.get_holds(3)) {
            die3.setY(nonSaveData.get_dice_startY_Upper());
        } else {
            die3.setY(saveData.get_die_top(3));
        }

        if (saveData.get_holds(4)) {
            die4.setY(nonSaveData.get_dice_startY_Upper());
        } else {
            die4.setY(saveData.get_die_top(4));
        }

        if (saveData.get_holds(5)) {
            die5.setY(nonSaveData.get_dice_startY_Upper());
        } else {
            die5.setY(saveData.get_die_top(5));
        }

        for (i = 0; i < 6; i++) {
            setup_die_image(i, false);
        }

        // Highlighting must come after the plain redraw above, which would otherwise overwrite it.
        if (saveData.get_option_highlight()) highlight_potential_scoring_dice();
    }

    /**
     * Resets all four squares to the plain image, then lights the active seat's square. Any seat
     * value other than 0–2 lights square 3.
     */
    private void update_score_squares() {
        square0.setImageResource(R.drawable.score_square);
        square1.setImageResource(R.drawable.score_square);
        square2.setImageResource(R.drawable.score_square);
        square3.setImageResource(R.drawable.score_square);

        switch (saveData.get_active_seat()) {
            case 0: {
                square0.setImageResource(R.drawable.score_square_on);
                break;
            }

            case 1: {
                square1.setImageResource(R.drawable.score_square_on);
                break;
            }

            case 2: {
                square2.setImageResource(R.drawable.score_square_on);
                break;
            }

            default: {
                square3.setImageResource(R.drawable.score_square_on);
                break;
            }
        }
    }

    /**
     * Advances the active seat in order 0..3, wrapping around and skipping seats set to −1.
     * Example: active seat 1 with seats 2 and 3 empty moves to seat 0.
     */
    private void next_seat() {
        int slot;

        slot = saveData.get_active_seat();
        slot++;
        if (slot > 3) slot = 0;

        while (saveData.get_game_players(slot) == -1) {
            slot++;
            if (slot > 3) slot = 0;
        }

        saveData.set_active_seat(slot);

        // Returning to the seat that first passed the winning total ends the game, because every
        // other seat has had one last turn. Otherwise the new seat starts a fresh turn. Example:
        // seat 1 crosses, seats 2, 3 and 0 play, and the return to seat 1 sets game over.
        if (saveData.get_someone_is_over() && saveData.get_seat_that_is_over() == slot) {
            saveData.set_game_over(true);
        } else {
            saveData.init_turn();
        }

        common.saveGameData(gameData);
    }

    private void next_player() {
        next_seat();

        if (!saveData.get_game_over()) {
            // Hides the previous turn's total before the next seat starts.
            txtStatus.setAlpha(0.0F);
            updatePlayers();
            move_dice_to_top();
            update_score_squares();
            updateButtons();

            int active_seat = saveData.get_active_seat();
            int active_slot = saveData.get_game_players(active_seat);

            // Once the leader has reached Common.rulesPointsToWin, each following turn starts with
            // a 'Last chance' banner centered over the dice area.
            if (saveData.get_leader_points() >= Common.rulesPointsToWin) {
                ViewGroup.LayoutParams params = txtStatus.getLayoutParams();
                params.width = screenW - square_width;
                txtStatus.setLayoutParams(params);

                txtStatus.setText("Last chance for " + savePlayers.get_player_name(active_slot));

                calc_desperation_mode(active_seat);
                float f = common.translate_font_size(36);

                txtStatus.setTextSize(f);

                // Centering uses the view's current width: x = (screenW − square_width) / 2 −
                // width / 2. For a 1200 px area and a 300 px label, x = 600 − 150 = 450.
                float w = txtStatus.getWidth();
                float x = ((screenW - square_width) / 2) - (w / 2);

                txtStatus.setX(x);
                txtStatus.setY(0);
                txtStatus.setAlpha(1.0F);
            }

            // A computer seat throws one speed delay later; the farkle image is cleared first in
            // case it still shows.
            if (saveData.isComputerPlayer()) {
                imgFarkle.setImageAlpha(0);
                throw_handler.postDelayed(goto_throwDice, delayMs);
            }
        } else {
            game_is_over();
        }
    }

    //control views
    private void enableDiceTouches() {
        // Marks each die view clickable. The touch listeners set in onCreate do the actual
        // handling.
        int i;
        for (i = 0; i < 6; i++) {
            dice_image[i].setClickable(true);
        }
    }

    /**
     * Shows the running turn total in the dice area, widened back to the area width and placed at
     * 0,0, because the bank animation and last-chance banner move and narrow it.
     */
    private void update_status_line() {
        ViewGroup.LayoutParams params = txtStatus.getLayoutParams();
        params.width = screenW - square_width;
        txtStatus.setLayoutParams(params);

        float f = common.translate_font_size(42);
        txtStatus.setTextSize(f);
        // Turn points plus committed hold points plus the score of this throw's selections; for
        // example 300 + 200 + 150 shows '650'. A total of zero hides the line.
        int total = saveData.get_turn_points() + saveData.get_hold_points() + saveData.get_throw_hold_points();

        if (total > 0) {
            txtStatus.setText(String.valueOf(total));
            txtStatus.setAlpha(1.0f);
        } else {
            txtStatus.setAlpha(0.0f);
        }

        txtStatus.setX(0);
        txtStatus.setY(0);
    }

    private void dieTapped(int dnum) {
        if (!saveData.get_game_in_progress()) {  //cannot tap die and ruin game over screen
            return;
        }

        // Dice already in holds ignore taps. Other dice toggle between free, at their landing Y,
        // and selected this throw, on the lower row.
        if (!saveData.get_holds(dnum)) {
            if (saveData.get_throw_holds(dnum)) {
                if (saveData.get_option_sound()) hold_sound.start();

                saveData.set_throw_holds(dnum, false);
                // num_throw_holds must change with the flag one for one; move_die_up and bank use
                // the matching increment.
                saveData.decrement_num_throw_holds();
                switch (dnum) {
                    case 0:
                        die0.setY(saveData.get_die_top(dnum));
                        break;
                    case 1:
                        die1.setY(saveData.get_die_top(dnum));
                        break;
                    case 2:
                        die2.setY(saveData.get_die_top(dnum));
                        break;
                    case 3:
                        die3.setY(saveData.get_die_top(dnum));
                        break;
                    case 4:
                        die4.setY(saveData.get_die_top(dnum));
                        break;
                    default:
                        die5.setY(saveData.get_die_top(dnum));
                        break;
                }
            } else {
                if (saveData.get_option_sound()) hold_sound.start();

                saveData.set_throw_holds(dnum, true);
                saveData.increment_num_throw_holds();
                switch (dnum) {
                    case 0:
                        die0.setY(nonSaveData.get_dice_startY_Lower());
                        break;
                    case 1:
                        die1.setY(nonSaveData.get_dice_startY_Lower());
                        break;
                    case 2:
                        die2.setY(nonSaveData.get_dice_startY_Lower());
                        break;
                    case 3:
                        die3.setY(nonSaveData.get_dice_startY_Lower());
                        break;
                    case 4:
                        die4.setY(nonSaveData.get_dice_startY_Lower());
                        break;
                    default:
                        die5.setY(nonSaveData.get_dice_startY_Lower());
                        break;
                }
            }

            analyzeThrowHolds();
            update_status_line();

            int num_holds = saveData.get_num_holds() + saveData.get_num_throw_holds();
            // and_rolling is cleared first, so deselecting a die after all six were held turns it
            // off again.
            saveData.set_and_rolling(false);
            if (num_holds == 6) saveData.set_and_rolling(true);

            updateButtons();
            updatePlayers();
            common.saveGameData(gameData);
        }
    }

    /**
     * Keeps the farkle image up for a time set by game speed (500, 800 or 1100 ms) before
     * erase_farkle passes the turn. Speed values beyond 2 also get 1100.
     */
    private void show_farkle() {
        int delay;

        switch (saveData.get_option_game_speed()) {
            case 0: {
                delay = 500;
                break;
            }

            case 1: {
                delay = 800;
                break;
            }

            case 2: {
                delay = 1100;
                break;
            }

            default: {
                delay = 1100;
                break;
            }

        }

        // Only the turn change is delayed; the image and sound are already started by
        // allDoneThrowingDice.
        erase_farkle_handler.postDelayed(erase_farkle, delay);
    }

    //control dice
    private void allDoneThrowingDice() {
        // Runs once, when the last die of a throw lands.
        updateButtons();
        updateDice();

        // No potential holds means the throw scored nothing, a farkle. The image and sound start
        // here and show_farkle schedules the turn change.
        if (saveData.get_num_potential_holds() == 0) {
            imgFarkle.setImageAlpha(255);
            if (saveData.get_option_sound()) {
                farkle_sound.start();
            }
            show_farkle();
        }

        // On a computer seat, the cursor moves to the first die marked as a potential hold, and
        // auto_hold_one starts after twice the speed delay. With no such die, nothing is posted
        // here.
        if (saveData.isComputerPlayer()) {
            die_to_consider_moving_up = 0;

            while ((die_to_consider_moving_up < 6) && (!saveData.get_potential_holds(die_to_consider_moving_up))) {
                die_to_consider_moving_up++;
            }

            if (die_to_consider_moving_up < 6) {
                long delay = delayMs * 2;
                auto_hold_handler.postDelayed(auto_hold_one, delay);
            }
        } else {
            updateButtons();
        }

        common.saveGameData(gameData);
    }

    /**
     * Draws a die's stored face, where 0..5 mean one..six. highlight picks the _on images only
     * when the highlight option is also on, and any face above 4 shows six.
     */
    private void setup_die_image(int die, boolean highlight) {
        int face = saveData.get_die_face(die);

        // Either flag being off falls back to the plain images.
        if ((!highlight) || (!saveData.get_option_highlight())) {
            switch (face) {
                case 0:
                    dice_image[die].setImageResource(R.drawable.one);
                    break;
                case 1:
                    dice_image[die].setImageResource(R.drawable.two);
                    break;
                case 2:
                    dice_image[die].setImageResource(R.drawable.three);
                    break;
                case 3:
                    dice_image[die].setImageResource(R.drawable.four);
                    break;
                case 4:
                    dice_image[die].setImageResource(R.drawable.five);
                    break;
                default:
                    dice_image[die].setImageResource(R.drawable.six);
                    break;
            }
        } else {
            switch (face) {
                case 0:
                    dice_image[die].setImageResource(R.drawable.one_on);
                    break;
                case 1:
                    dice_image[die].setImageResource(R.drawable.two_on);
                    break;
                case 2:
                    dice_image[die].setImageResource(R.drawable.three_on);
                    break;
                case 3:
                    dice_image[die].setImageResource(R.drawable.four_on);
                    break;
                case 4:
                    dice_image[die].setImageResource(R.drawable.five_on);
                    break;
                default:
                    dice_image[die].setImageResource(R.drawable.six_on);
                    break;
            }
        }
    }

    /**
     * Finds the die view by id and draws image_index. 0..5 are the faces and 10..17 the eight
     * rolling frames; 6..9 and any other value leave the image unchanged. Die numbers outside 1..5
     * go to die0.
     */
    private void set_die_face_image(int dnum, int image_index) {
        ImageView die_img;

        switch (dnum) {
            case 1:
                die_img = findViewById(R.id.die1);
                break;
            case 2:
                die_img = findViewById(R.id.die2);
                break;
            case 3:
                die_img = findViewById(R.id.die3);
                break;
            case 4:
                die_img = findViewById(R.id.die4);
                break;
            case 5:
                die_img = findViewById(R.id.die5);
                break;
            default:
                die_img = findViewById(R.id.die0);
                break;
        }

        switch (image_index) {
            case 0:
                die_img.setImageResource(R.drawable.one);
                break;
            case 1:
                die_img.setImageResource(R.drawable.two);
                break;
            case 2:
                die_img.setImageResource(R.drawable.three);
                break;
            case 3:
                die_img.setImageResource(R.drawable.four);
                break;
            case 4:
                die_img.setImageResource(R.drawable.five);
                break;
            case 5:
                die_img.setImageResource(R.drawable.six);
                break;
            case 10:
                die_img.setImageResource(R.drawable.anim1);
                break;
            case 11:
                die_img.setImageResource(R.drawable.anim2);
                break;
            case 12:
                die_img.setImageResource(R.drawable.anim3);
                break;
            case 13:
                die_img.setImageResource(R.drawable.anim4);
                break;
            case 14:
                die_img.setImageResource(R.drawable.anim5);
                break;
            case 15:
                die_img.setImageResource(R.drawable.anim6);
                break;
            case 16:
                die_img.setImageResource(R.drawable.anim7);
                break;
            case 17:
                die_img.setImageResource(R.drawable.anim8);
                break;
            default:
                break;
        }
    }

    /**
     * Redraws only dice marked as potential holds with the highlighted image. setup_die_image
     * still applies the option check.
     */
    private void highlight_potential_scoring_dice() {
        for (int i = 0; i < 6; i++) {
            if (saveData.get_potential_holds(i)) {
                setup_die_image(i, true);
            }
        }
    }

    /**
     * Starts a throw. It turns the last throw's selections into holds, handles and-rolling, then
     * gives every die not in holds a random face, travel and tick count and starts the animation.
     * Faces are final before any die moves, so analyzeDice runs on them at once.
     */
    private void throwDice() {
        // Bound for the random extra travel: screen height divided by density, scaled by 200/752.
        // This local hides the field of the same name.
        float max_travel = (((nonSaveData.get_screenHeight() / (nonSaveData.get_screenDensity())) * 200f) / 752f);
        int max_travel_int = (int) max_travel;

        // With all six dice in holds, xfer_and_rolling_points runs before the hold flags below
        // change.
        if (saveData.get_num_holds() == 6) saveData.xfer_and_rolling_points();

        // Every die gets its plain face and a random starting frame 10..17. Dice selected last
        // throw move up to the upper row, where they stay as holds.
        for (int h = 0; h < 6; h++) {
            setup_die_image(h, false);

            anim_image_index[h] = random.nextInt(8) + 10;

            if (saveData.get_throw_holds(h)) {
                switch (h) {
                    case 0:
                        die0.setY(nonSaveData.get_dice_startY_Upper());
                        break;
                    case 1:
                        die1.setY(nonSaveData.get_dice_startY_Upper());
                        break;
                    case 2:
                        die2.setY(nonSaveData.get_dice_startY_Upper());
                        break;
                    case 3:
                        die3.setY(nonSaveData.get_dice_startY_Upper());
                        break;
                    case 4:
                        die4.setY(nonSaveData.get_dice_startY_Upper());
                        break;
                    default:
                        die5.setY(nonSaveData.get_dice_startY_Upper());
                        break;
                }
            }
        }

        // The first throw of a turn has no selections to transfer; later throws turn the previous
        // selections into holds.
        if (saveData.get_player_has_thrown()) saveData.xfer_throw_holds_to_holds();

        saveData.set_player_has_thrown(true);

        diceMovingCount = 0;
        // All six dice were committed. The status line gets ' and rolling', hold points join turn
        // points and the holds are cleared, so all six dice roll again.
        if (saveData.get_and_rolling()) {
            txtStatus.append(" and rolling");
            saveData.xfer_hold_points_to_turn_points();
            saveData.init_holds();
        }

        saveData.set_and_rolling(false);

        // Computer players always throw normally. A human uses the fantasy path only when that
        // option is on.
        if (saveData.isComputerPlayer() || !saveData.get_option_fantasy()) {
            //normal throw

            saveData.set_number_thrown(0);
            for (int d = 0; d < 6; d++) {
                if (!saveData.get_holds(d)) {
                    switch (d) {
                        case 0:
                            die0.setY(nonSaveData.get_dice_startY_Lower());
                            break;
                        case 1:
                            die1.setY(nonSaveData.get_dice_startY_Lower());
                            break;
                        case 2:
                            die2.setY(nonSaveData.get_dice_startY_Lower());
                            break;
                        case 3:
                            die3.setY(nonSaveData.get_dice_startY_Lower());
                            break;
                        case 4:
                            die4.setY(nonSaveData.get_dice_startY_Lower());
                            break;
                        default:
                            die5.setY(nonSaveData.get_dice_startY_Lower());
                            break;
                    }

                    current_Y[d] = (int) nonSaveData.get_dice_startY_Lower();

                    stepCount[d] = 0;
                    int max_travel_int_s = common.translate_height(max_travel_int);
                    // Travel runs from the lower row to the menu button's top, plus a random extra
                    // below the translated bound. For example, bottom 900, lower row 60 and extra
                    // 100 give 940 px.
                    int rand_travel = random.nextInt(max_travel_int_s);
                    float effective_bottom = btnMenu.getY();
                    float effective_travel = effective_bottom - nonSaveData.get_dice_startY_Lower() + rand_travel;
                    diceMovingCount++;
                    saveData.increment_number_thrown();
                    int ran = random.nextInt(6);
                    saveData.set_die_face(d, ran);

                    setup_die_image(d, false);

                    // Tick count depends on speed: 10–20, 15–30 or 20–40, so slower settings
                    // animate longer.
                    switch (saveData.get_option_game_speed()) {
                        case 0:
                            steps[d] = (random.nextInt(11)) + 10;
                            break;
                        case 1:
                            steps[d] = (random.nextInt(16)) + 15;
                            break;
                        default:
                            steps[d] = (random.nextInt(21)) + 20;
                            break;
                    }

                    // Travel divided by ticks, truncated to int; 940 px over 20 ticks moves 47 px
                    // per tick.
                    animDelta[d] = (int) effective_travel / steps[d];

                    saveData.set_moving(d, true);
                }
            }

            // diceMovingCount is already final here. The first tick runs only after this method
            // returns, because it is posted to the same main thread.
            analyzeDice();
            dice_handler.postDelayed(diceHandlerTask, 0);

            // Human turns get dice touches and fresh button states; the same calls are made again
            // after both paths.
            if (!saveData.isComputerPlayer()) {
                enableDiceTouches();
                updateButtons();
            }
        } else {
            //fantasy throw: rethrow once if the first throw scores nothing

            int number_of_fantasy_sessions = 0;
            boolean keep_trying = true;
            // keep_trying stops the loop as soon as analyzeDice finds any potential points. The
            // second pass's faces stand even if they score nothing.
            while ((keep_trying) && (number_of_fantasy_sessions < 2)) {
                diceMovingCount = 0;
                saveData.set_number_thrown(0);

                for (int d = 0; d < 6; d++) {
                    if (!saveData.get_holds(d)) {
                        //animation is started - get ready to set currentY
                        switch (d) {
                            case 0:
                                die0.setY(nonSaveData.get_dice_startY_Lower());
                                break;
                            case 1:
                                die1.setY(nonSaveData.get_dice_startY_Lower());
                                break;
                            case 2:
                                die2.setY(nonSaveData.get_dice_startY_Lower());
                                break;
                            case 3:
                                die3.setY(nonSaveData.get_dice_startY_Lower());
                                break;
                            case 4:
                                die4.setY(nonSaveData.get_dice_startY_Lower());
                                break;
                            default:
                                die5.setY(nonSaveData.get_dice_startY_Lower());
                                break;
                        }

                        current_Y[d] = (int) nonSaveData.get_dice_startY_Lower();

                        stepCount[d] = 0;
                        int max_travel_int_s = common.translate_height(max_travel_int);
                        int rand_travel = random.nextInt(max_travel_int_s);

                        float effective_bottom = btnMenu.getY();
                        float effective_travel = effective_bottom - nonSaveData.get_dice_startY_Lower() + rand_travel;
                        int ran = random.nextInt(6);
                        saveData.set_die_face(d, ran);
                        setup_die_image(d, false);

                        switch (saveData.get_option_game_speed()) {
                            case 0:
                                steps[d] = (random.nextInt(11)) + 10;
                                break;
                            case 1:
                                steps[d] = (random.nextInt(16)) + 15;
                                break;
                            default:
                                steps[d] = (random.nextInt(21)) + 20;
                                break;
                        }

                        animDelta[d] = (int) effective_travel / steps[d];
                        saveData.increment_number_thrown();
                    }
                }
                analyzeDice();
                // removeCallbacks keeps a single diceHandlerTask queued across both passes. It
                // cannot run until this method returns on the main thread, so the moving flags set
                // after the loop are in place by then.
                dice_handler.removeCallbacks(diceHandlerTask);
                dice_handler.postDelayed(diceHandlerTask, 0);

                if (saveData.get_potential_points() != 0) keep_trying = false;
                number_of_fantasy_sessions++;
            }

            // The free dice are marked moving and counted only here, once their final faces are
            // known.
            for (int d2 = 0; d2 < 6; d2++) {
                if (!saveData.get_holds(d2)) {
                    diceMovingCount++;

                    saveData.set_moving(d2, true);
                }
            }
        }

        //update the dice touches and the buttons
        enableDiceTouches();
        updateButtons();

        if (saveData.get_option_sound()) {
            dice_sound.start();
        }
    }

    /**
     * Returns the face that occurs most among dice not in holds, or −1 when every die is held.
     * Ties go to the face that first reached the top count; free faces 2,2,5,5 return 2.
     */
    private int dominant_die() {
        return dominant_die(false);
    }

    /** As dominant_die, but among the dice selected from this throw when selected is true. */
    private int dominant_die(boolean selected) {
        int retval;
        int max_collector = 0;
        int[] count = new int[]{0, 0, 0, 0, 0, 0};

        for (int ii = 0; ii < 6; ii++) {
            count[ii] = 0;
        }

        retval = -1;
        for (int d = 0; d < 6; d++) {
            // With selected true, only dice flagged as throw holds count; otherwise every die not
            // in holds counts.
            if (selected ? saveData.get_throw_holds(d) : !saveData.get_holds(d)) {
                count[saveData.get_die_face(d)]++;
                if (count[saveData.get_die_face(d)] > max_collector) {
                    max_collector = count[saveData.get_die_face(d)];
                    retval = saveData.get_die_face(d);
                }
            }
        }
        return (retval);
    }

    /**
     * True when every die that is neither held nor selected shows face 4 (a five), and also when
     * no such die is left.
     */
    private boolean only_things_not_held_are_fives() {
        boolean retval;

        retval = true;

        for (int i = 0; i < 6; i++) {
            if ((!saveData.get_holds(i)) && (!saveData.get_throw_holds(i))) {
                if (!(saveData.get_die_face(i) == 4)) {
                    retval = false;
                }
            }
        }

        return (retval);
    }

    /**
     * Scores the dice not in holds as if the best combination were taken. Equal-face pair counts
     * classify the roll, single ones and fives are added, and the points, hold count and per-die
     * flags go to saveData.
     */
    private void analyzeDice() {
        boolean[] pairs = new boolean[]{false, false, false, false, false, false};
        boolean[] ptHolds = new boolean[]{false, false, false, false, false, false};

        int potPts = 0;
        int nPotHolds = 0;

        int activeSlot = saveData.get_game_players(saveData.get_active_seat());

        int ddie = dominant_die();

        int distinctCount = 0;
        int pairs_collector = 0;

        // pairs_collector counts equal pairs among free dice, where n matching dice add n(n−1)/2.
        // A triple gives 3, four of a kind 6, five 10, six 15, a triple plus a pair 4, four plus a
        // pair 7, three pairs 3 and two triples 6. distinctCount counts the different faces.
        for (int d = 0; d < 6 - 1; d++) {
            if (!saveData.get_holds(d)) {
                if (!pairs[saveData.get_die_face(d)]) {
                    pairs[saveData.get_die_face(d)] = true;
                    distinctCount++;
                }

                for (int p = d + 1; p < (6); p++) {
                    if (!saveData.get_holds(p)) {
                        if (saveData.get_die_face(d) == saveData.get_die_face(p)) {
                            pairs_collector++;
                        }
                    }
                }
            }
        }

        // The outer loop stops before die 5, so that die's face is added to the distinct set here.
        if (!pairs[saveData.get_die_face(5)]) {
            pairs[saveData.get_die_face(5)] = true;
            distinctCount++;
        }

        // Counts with no case here (1, 2, 5 and so on) leave potPts at zero before singles are
        // added.
        switch (pairs_collector) {
            case 0:
                if (saveData.get_number_thrown() == 6) {  //straight for 1500
                    potPts = Common.rulesStraight;
                    for (int h = 0; h < 6; h++) {
                        ptHolds[h] = true;
                        nPotHolds++;
                    }
                }
                break;
            case 10: //5 of a kind for 2000
                potPts = 2000;
                if ((ddie < 0) || (ddie > 5)) potPts = 0;
                for (int h = 0; h < 6; h++) {
                    if (saveData.get_die_face(h) == ddie) {
                        ptHolds[h] = true;
                        nPotHolds++;
                    }
                }
                break;
            case 15: //6 of a kind for 3000
                potPts = 3000;
                if ((ddie < 0) || (ddie > 5)) potPts = 0;
                for (int h = 0; h < 6; h++) {
                    ptHolds[h] = true;
                    nPotHolds++;
                }
                break;
            case 3: // Trip or 3 pairs
                // A count of 3 is one triple or three pairs. Three pairs needs six dice thrown and
                // exactly three distinct faces, for example faces 0,0,2,2,5,5.
                if ((saveData.get_number_thrown() == 6) && (distinctCount == 3)) {  //3 pairs for 1500
                    potPts = Common.rulesThreePairs;
                    for (int h = 0; h < 6; h++) {
                        ptHolds[h] = true;
                        nPotHolds++;
                    }
                } else {
                    // Otherwise the triple's face, ddie, picks its Common three-of-a-kind value,
                    // and the free dice showing that face are marked.
                    switch (ddie) {
                        case 0:
                            potPts = Common.rulesthreeKind1;
                            break;
                        case 1:
                            potPts = Common.rulesthreeKind2;
                            break;
                        case 2:
                            potPts = Common.rulesthreeKind3;
                            break;
                        case 3:
                            potPts = Common.rulesthreeKind4;
                            break;
                        case 4:
                            potPts = Common.rulesthreeKind5;
                            break;
                        case 5:
                            potPts = Common.rulesthreeKind6;
                            break;
                        default:
                            potPts = 0;
                            break;
                    }

                    for (int h = 0; h < 6; h++) {
                        if (!saveData.get_holds(h) && (saveData.get_die_face(h) == ddie)) {
                            ptHolds[h] = true;
                            nPotHolds++;
                        }
                    }
                }
                break;
            case 4: //trip + pair
                // The triple's face has the higher count, so dominant_die returns it. Faces
                // 3,3,3,1,1 give ddie 3, and the triple's value is scored.
                switch (ddie) {
                    case 0:
                        potPts = Common.rulesthreeKind1;
                        break;
                    case 1:
                        potPts = Common.rulesthreeKind2;
                        break;
                    case 2:
                        potPts = Common.rulesthreeKind3;
                        break;
                    case 3:
                        potPts = Common.rulesthreeKind4;
                        break;
                    case 4:
                        potPts = Common.rulesthreeKind5;
                        break;
                    case 5:
                        potPts = Common.rulesthreeKind6;
                        break;
                    default:
                        potPts = 0;
                        break;
                }

                for (int h = 0; h < 6; h++) {
                    if (saveData.get_die_face(h) == ddie) {
                        ptHolds[h] = true;
                        nPotHolds++;
                    }
                }
                break;
            case 6: //2 trips or 4 of a kind
                // A count of 6 is two triples (six thrown, two distinct faces) or four of a kind,
                // which scores 1000 when ddie is a valid face.
                if ((saveData.get_number_thrown() == 6) && (distinctCount == 2)) {  //2 trips for 2500
                    potPts = Common.rulesTriplets;
                    for (int h = 0; h < 6; h++) {
                        ptHolds[h] = true;
                        nPotHolds++;
                    }
                } else {
                    potPts = 1000;
                    if ((ddie < 0) || (ddie > 5)) potPts = 0;
                    for (int h = 0; h < 6; h++) {
                        if (saveData.get_die_face(h) == ddie) {
                            ptHolds[h] = true;
                            nPotHolds++;
                        }
                    }
                }
                break;
            case 7: // 4 of a kind + pair
                // Four of a kind plus a pair marks all six dice at Common.rulesfourKindwPair.
                potPts = Common.rulesfourKindwPair;
                for (int h = 0; h < 6; h++) {
                    ptHolds[h] = true;
                    nPotHolds++;
                }
                break;
        }

        boolean must_take_it = false;
        if (saveData.isComputerPlayer() && (saveData.get_num_potential_holds() != 0)) {
            must_take_it = true;
        }

        // Each free die not already in a combination adds Common.rulesSingle1 for a one (face 0)
        // or Common.rulesSingle5 for a five (face 4). With can_roll both are added in one pass;
        // otherwise all ones are added before the fives. Faces 0,4,2,3 with no combination give
        // both singles and two holds.
        if (!must_take_it) {
            if (saveData.can_roll()) {
                for (int d = 0; d < 6; d++) {
                    if ((!saveData.get_holds(d)) && (!ptHolds[d])) {
                        if (saveData.get_die_face(d) == 0) {
                            potPts += Common.rulesSingle1;
                            ptHolds[d] = true;
                            nPotHolds += 1;
                        } else {
                            if (saveData.get_die_face(d) == 4) {
                                potPts += Common.rulesSingle5;
                                ptHolds[d] = true;
                                nPotHolds += 1;
                            }
                        }
                    }
                }
            } else {
                for (int d = 0; d < 6; d++) {
                    if ((!saveData.get_holds(d)) && (!ptHolds[d]) && (saveData.get_die_face(d) == 0)) {
                        potPts += Common.rulesSingle1;
                        ptHolds[d] = true;
                        nPotHolds += 1;
                    }
                }
                for (int d = 0; d < 6; d++) {
                    if ((!saveData.get_holds(d)) && (!ptHolds[d]) && (saveData.get_die_face(d) == 4)) {
                        potPts += Common.rulesSingle5;
                        ptHolds[d] = true;
                        nPotHolds += 1;
                    }
                }
            }
        }

        // These results feed the farkle test and auto holds in allDoneThrowingDice, updateButtons,
        // the highlighting, Hold all and bank.
        saveData.set_potential_points(potPts);
        saveData.set_num_potential_holds(nPotHolds);

        for (int i = 0; i < 6; i++) {
            saveData.set_potential_holds(i, ptHolds[i]);
        }

        common.saveGameData(gameData);
    }

    /**
     * Scores only the dice selected this throw, using the same pair-count classification as
     * analyzeDice, plus single ones and fives not in a combination. The total goes to throw hold
     * points; dice that are not selected add nothing.
     */
    private void analyzeThrowHolds() {
        boolean[] pairs = new boolean[]{false, false, false, false, false, false};
        boolean[] thHolds = new boolean[]{false, false, false, false, false, false};

        int thrPts = 0;

        // Passing true counts only the throw-hold dice, so the combination comes from the
        // selection, not the whole throw.
        int ddie = dominant_die(true);

        int distinctCount = 0;
        int pairs_collector = 0;

        for (int d = 0; d < (6 - 1); d++) {
            if (saveData.get_throw_holds(d)) {
                if (!pairs[saveData.get_die_face(d)]) {
                    pairs[saveData.get_die_face(d)] = true;
                    distinctCount++;
                }

                for (int p = d + 1; p < 6; p++) {
                    if ((d != p) && saveData.get_throw_holds(p)) {
                        if (saveData.get_die_face(d) == saveData.get_die_face(p)) pairs_collector++;
                    }
                }
            }
        }

        if (saveData.get_throw_holds(5)) {
            if (!pairs[saveData.get_die_face(5)]) {
                pairs[saveData.get_die_face(5)] = true;
                distinctCount++;
            }
        }

        switch (pairs_collector) {
            case 0:
                // A straight counts only when all six dice are selected.
                if (saveData.get_num_throw_holds() == 6) {  //straight for 1500
                    thrPts = Common.rulesStraight;
                    for (int h = 0; h < 6; h++) {
                        thHolds[h] = true;
                    }
                }
                break;
            case 10: //5 of a kind for 2000
                thrPts = 2000;
                if ((ddie < 0) || (ddie > 5)) thrPts = 0;
                for (int h = 0; h < 6; h++) {
                    if (saveData.get_die_face(h) == ddie) {
                        thHolds[h] = true;
                    }
                }
                break;
            case 15: //6 of a kind for 3000
                thrPts = 3000;
                if ((ddie < 0) || (ddie > 5)) thrPts = 0;
                for (int h = 0; h < 6; h++) {
                    thHolds[h] = true;
                }
                break;
            case 3: // Trip or 3 pairs
                if ((saveData.get_num_throw_holds() == 6) && (distinctCount == 3)) {  //3 pairs for 1500
                    thrPts = Common.rulesThreePairs;
                    for (int h = 0; h < 6; h++) {
                        thHolds[h] = true;
                    }
                } else {
                    switch (ddie) {
                        case 0:
                            thrPts = Common.rulesthreeKind1;
                            break;
                        case 1:
                            thrPts = Common.rulesthreeKind2;
                            break;
                        case 2:
                            thrPts = Common.rulesthreeKind3;
                            break;
                        case 3:
                            thrPts = Common.rulesthreeKind4;
                            break;
                        case 4:
                            thrPts = Common.rulesthreeKind5;
                            break;
                        case 5:
                            thrPts = Common.rulesthreeKind6;
                            break;
                        default:
                            thrPts = 0;
                            break;
                    }
                    for (int h = 0; h < 6; h++) {
                        if (saveData.get_throw_holds(h) && (saveData.get_die_face(h) == ddie)) {
                            thHolds[h] = true;
                        }
                    }
                }
                break;
            case 4: //trip + pair
                switch (ddie) {
                    case 0:
                        thrPts = Common.rulesthreeKind1;
                        break;
                    case 1:
                        thrPts = Common.rulesthreeKind2;
                        break;
                    case 2:
                        thrPts = Common.rulesthreeKind3;
                        break;
                    case 3:
                        thrPts = Common.rulesthreeKind4;
                        break;
                    case 4:
                        thrPts = Common.rulesthreeKind5;
                        break;
                    case 5:
                        thrPts = Common.rulesthreeKind6;
                        break;
                    default:
                        thrPts = 0;
                        break;
                }
                for (int h = 0; h < 6; h++) {
                    if (saveData.get_die_face(h) == ddie) {
                        thHolds[h] = true;
                    }
                }
                break;
            case 6: //2 trips or 4 of a kind
                if ((saveData.get_num_throw_holds() == 6) && (distinctCount == 2)) {  //2 trips for 2500
                    thrPts = Common.rulesTriplets;
                    for (int h = 0; h < 6; h++) {
                        thHolds[h] = true;
                    }
                } else {
                    thrPts = 1000;
                    if ((ddie < 0) || (ddie > 5)) thrPts = 0;
                    for (int h = 0; h < 6; h++) {
                        if (saveData.get_die_face(h) == ddie) {
                            thHolds[h] = true;
                        }
                    }
                }
                break;
            case 7: // 4 of a kind + pair
                thrPts = Common.rulesfourKindwPair;
                for (int h = 0; h < 6; h++) {
                    thHolds[h] = true;
                }
                break;
        }

        // Singles count only for selected dice that are not in holds and not in a combination.
        // Selecting a lone 1 and a lone 5 gives rulesSingle1 + rulesSingle5.
        for (int d = 0; d < 6; d++) {
            if ((!saveData.get_holds(d)) && saveData.get_throw_holds(d)) {
                if ((!thHolds[d])) {
                    if (saveData.get_die_face(d) == 4) {
                        thrPts += Common.rulesSingle5;
                        thHolds[d] = true;
                    } else {
                        if (saveData.get_die_face(d) == 0) {
                            thrPts += Common.rulesSingle1;
                            thHolds[d] = true;
                        }
                    }
                }
            }
        }

        // updateButtons and update_status_line read this value; Throw is enabled only when it is
        // above zero.
        saveData.set_throw_hold_points(thrPts);
        common.saveGameData(gameData);
    }

    /**
     * Puts every die on the upper row with its plain face, at the start of a game and of each new
     * turn.
     */
    private void move_dice_to_top() {
        die0.setY(nonSaveData.get_dice_startY_Upper());
        setup_die_image(0, false);

        die1.setY(nonSaveData.get_dice_startY_Upper());
        setup_die_image(1, false);

        die2.setY(nonSaveData.get_dice_startY_Upper());
        setup_die_image(2, false);

        die3.setY(nonSaveData.get_dice_startY_Upper());
        setup_die_image(3, false);

        die4.setY(nonSaveData.get_dice_startY_Upper());
        setup_die_image(4, false);

        die5.setY(nonSaveData.get_dice_startY_Upper());
        setup_die_image(5, false);
    }

    //player intervention
    private void move_die_up(int die_num) {
        // Selects one die for this throw: sets its throw-hold flag, moves it from the
        // potential-hold count to the throw-hold count, lifts it to the lower row and rescores.
        // Callers pass only dice marked as potential holds, which keeps both counts in step.
        if (saveData.get_option_sound()) hold_sound.start();

        saveData.set_throw_holds(die_num, true);
        saveData.increment_num_throw_holds();
        saveData.set_potential_holds(die_num, false);
        saveData.decrement_num_potential_holds();

        switch (die_num) {
            case 0:
                die0.setY(nonSaveData.get_dice_startY_Lower());
                break;
            case 1:
                die1.setY(nonSaveData.get_dice_startY_Lower());
                break;
            case 2:
                die2.setY(nonSaveData.get_dice_startY_Lower());
                break;
            case 3:
                die3.setY(nonSaveData.get_dice_startY_Lower());
                break;
            case 4:
                die4.setY(nonSaveData.get_dice_startY_Lower());
                break;
            default:
                die5.setY(nonSaveData.get_dice_startY_Lower());
                break;
        }

        analyzeThrowHolds();
        update_status_line();
    }

    /**
     * Walks the cursor from its current value to 5 by recursion, at most six calls deep, selecting
     * each free die marked as a potential hold, then finishes with post_hold_all.
     */
    private void start_hold_all() {
        if ((!saveData.get_holds(die_to_consider_moving_up)) && (saveData.get_potential_holds(die_to_consider_moving_up))) {
            move_die_up(die_to_consider_moving_up);
            delay_handler.postDelayed(sleep, delayMs);
        }

        die_to_consider_moving_up++;

        if (die_to_consider_moving_up > 5) post_hold_all();
        else start_hold_all();
    }

    /**
     * After Hold all, the selections are rescored and and_rolling is set when held plus selected
     * dice make six. updateButtons runs before init_potential, so Bank still sees this throw's
     * potential points.
     */
    private void post_hold_all() {
        analyzeThrowHolds();
        int num_holds = saveData.get_num_holds() + saveData.get_num_throw_holds();
        saveData.set_and_rolling(false);
        if (num_holds == 6) saveData.set_and_rolling(true);
        update_status_line();
        updateButtons();
        saveData.init_potential();
        common.saveGameData(gameData);
    }

    /**
     * Slides the status total from where it sits to the active seat, at square0's X and the seat
     * name's Y plus half a name height. When the slide ends, it adds the turn total to that
     * player, finds the new leader, resets the status line and passes the turn.
     */
    private void start_score_anim() {
        double score_square_X = square0.getX();
        double extra = player0txt.getHeight() / 2;

        double end_at;

        switch (saveData.get_active_seat()) {
            case 0:
                end_at = player0txt.getY() + extra;
                break;
            case 1:
                end_at = player1txt.getY() + extra;
                break;
            case 2:
                end_at = player2txt.getY() + extra;
                break;
            default:
                end_at = player3txt.getY() + extra;
                break;
        }

        ViewGroup.LayoutParams params = txtStatus.getLayoutParams();
        // The status text is narrowed to the square width for the slide and widened back when it
        // lands.
        params.width = square_width;
        txtStatus.setLayoutParams(params);

        Path path = new Path();
        // The path runs in a straight line from the status text's current position to the seat's
        // name.
        path.setLastPoint(txtStatus.getX(), txtStatus.getY());
        path.lineTo((float) score_square_X, (float) end_at);

        // Animating with a Path moves the X and Y properties together along the line.
        ObjectAnimator xyAnim = ObjectAnimator.ofFloat(txtStatus, "X", "Y", path);

        xyAnim.setInterpolator(new LinearInterpolator());
        // Slide lasts 250, 500 or 800 ms depending on game speed.
        switch (saveData.get_option_game_speed()) {
            case 0: {
                xyAnim.setDuration(250);
                break;
            }

            case 1: {
                xyAnim.setDuration(500);
                break;
            }

            default: {
                xyAnim.setDuration(800);
                break;
            }
        }
        xyAnim.start();

        // Scoring happens only in onAnimationEnd, so the turn passes only after the slide
        // finishes.
        xyAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewGroup.LayoutParams params = txtStatus.getLayoutParams();
                params.width = screenW - square_width;
                txtStatus.setLayoutParams(params);

                int activeSlot = saveData.get_active_player();
                // The score is read when the slide ends; turn 500 + hold 0 + selected 250 adds 750
                // to the player.
                int score = saveData.get_turn_points() + saveData.get_hold_points() + saveData.get_throw_hold_points();

                savePlayers.add_to_points_this_game(activeSlot, score);
                determine_leader();
                updatePlayers();
                txtStatus.setText("");
                txtStatus.setX(0);
                txtStatus.setY(0);
                next_player();

                // After next_player, a human seat gets fresh button states. Computer seats were
                // already scheduled by next_player.
                if (!saveData.isComputerPlayer()) updateButtons();
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Banks the turn. Every free die still marked as a potential hold is first selected and
     * lifted, so scoring dice the player left unselected are included. The selections are then
     * rescored, and start_score_anim adds the total and passes the turn.
     */
    private void bank() {
        for (int d = 0; d < 6; d++) {
            if (!saveData.get_holds(d) && !saveData.get_throw_holds(d) && saveData.get_potential_holds(d)) {
                saveData.set_throw_holds(d, true);
                saveData.increment_num_throw_holds();
                saveData.set_potential_holds(d, false);
                saveData.decrement_num_potential_holds();

                switch (d) {
                    case 0:
                        die0.setY(nonSaveData.get_dice_startY_Lower());
                        break;
                    case 1:
                        die1.setY(nonSaveData.get_dice_startY_Lower());
                        break;
                    case 2:
                        die2.setY(nonSaveData.get_dice_startY_Lower());
                        break;
                    case 3:
                        die3.setY(nonSaveData.get_dice_startY_Lower());
                        break;
                    case 4:
                        die4.setY(nonSaveData.get_dice_startY_Lower());
                        break;
                    default:
                        die5.setY(nonSaveData.get_dice_startY_Lower());
                        break;
                }
            }
        }

        analyzeThrowHolds();
        update_status_line();
        start_score_anim();
        common.saveGameData(gameData);
    }

    //game start
    public void init_game() {
        // Resets a game: seat 0 active, end flags cleared and the game marked in progress. Points
        // and desperation are cleared for all eight player slots, the active seat moves to the
        // first occupied seat, and a fresh turn starts with the dice at the upper row.
        saveData.set_active_seat(0);

        saveData.set_game_over(false);
        saveData.set_someone_is_over(false);
        saveData.set_seat_that_is_over(-1);
        saveData.set_game_in_progress(true);

        // Clears slots 0..7: the seven computer slots and slot 7.
        for (int i = 0; i < 8; i++) {
            savePlayers.set_player_points(i, 0);
            savePlayers.set_player_desp_mode(i, 0);
        }

        int slot = 0;

        // Advances to the first seat not set to −1; reaching 4 sets the active seat back to 0.
        while (saveData.get_game_players(slot) == -1) {
            slot++;
            if (slot == 4) {
                saveData.set_active_seat(0);
            } else {
                saveData.set_active_seat(slot);
            }
        }

        // The new turn and dice reset happen only after the active seat is settled.
        saveData.init_turn();
        saveData.reset_dice((int) nonSaveData.get_dice_startY_Upper());
        common.saveGameData(gameData);
    }

    //game end
    private void gather_stats() {
        // Records results for every seated slot: one game played each, a win for a sole top
        // scorer, or a tie for each top scorer when several share the top. Scores 5000, 5000, 3000
        // give two ties and no win.
        determine_leader();
        int whos_won = saveData.get_game_players(saveData.get_leader_seat());
        int whos_won_score = savePlayers.get_points_this_game(whos_won);
        int ties_collector = 0;

        //winner by points
        for (int i = 0; i < 4; i++) {
            int this_guy = saveData.get_game_players(i);

            if (this_guy >= 0) {
                int score = savePlayers.get_points_this_game(this_guy);
                if (score == whos_won_score) ties_collector++;
                savePlayers.increment_player_games_played(this_guy);
            }
        }

        // The second pass needs the full tie count from the first, so wins and ties cannot be
        // awarded in one loop.
        for (int i = 0; i < 4; i++) {
            int this_guy = saveData.get_game_players(i);

            if (this_guy >= 0) {
                int score = savePlayers.get_points_this_game(this_guy);
                if (score == whos_won_score) {
                    if (ties_collector == 1) {
                        savePlayers.increment_player_wins(this_guy);
                    } else if (ties_collector > 1) {
                        savePlayers.increment_player_ties(this_guy);
                    }
                }
            }
        }

        common.saveGameData(gameData);
    }

    /**
     * Finds the highest score among occupied seats. Strict > keeps the lowest seat on ties, and an
     * empty table leaves seat and points at −1.
     */
    private void determine_leader() {
        saveData.set_leader_seat(-1);
        saveData.set_leader_points(-1);

        int i;

        for (i = 0; i < 4; i++) {
            if (saveData.get_game_players(i) >= 0) {
                int slot = saveData.get_game_players(i);
                int score = savePlayers.get_points_this_game(slot);

                if (score > saveData.get_leader_points()) {
                    saveData.set_leader_points(score);
                    saveData.set_leader_seat(i);
                }
            }
        }

        // The first time the leader reaches Common.rulesPointsToWin, that seat is recorded as
        // over. Later calls never move it, even if another seat passes it.
        if (!saveData.get_someone_is_over() && saveData.get_leader_points() >= Common.rulesPointsToWin) {
            saveData.set_someone_is_over(true);
            saveData.set_seat_that_is_over(saveData.get_leader_seat());
        }

        common.saveGameData(gameData);
    }

    /**
     * Sets a seat's desperation mode for threshold_tables: 0 for the leader or a seat close to it,
     * 1 behind, 2 far behind, and 3 once the leader has reached the winning total.
     */
    private void calc_desperation_mode(int this_player) {
        determine_leader();

        int slot = saveData.get_game_players(this_player);

        // first test if you are the leader
        if (this_player == saveData.get_leader_seat()) {
            savePlayers.set_player_desp_mode(slot, 0);
        } else {
            // The leader's score this game, compared with the winning total below.
            int whos_won_score = savePlayers.get_points_this_game(saveData.get_game_players(saveData.get_leader_seat()));

            // only two else conditions needed because leader is taken care of
            if (whos_won_score >= Common.rulesPointsToWin) {
                savePlayers.set_player_desp_mode(slot, 3);
            } else {
                // Closeness compares the points this player still needs with the points the leader
                // still needs.
                int my_score = savePlayers.get_player_points(slot);
                float diff = (Common.rulesPointsToWin - my_score);
                float diff2 = (Common.rulesPointsToWin - whos_won_score);

                // 7000 needed against the leader's 4000 gives 1.75, so mode 1. 3000 against 2000
                // gives 1.5, so mode 0. 9000 against 3000 gives 3.0, so mode 2.
                float ratio = diff / diff2;
                if (ratio < 1.75) {
                    savePlayers.set_player_desp_mode(slot, 0);  //close to the leader
                } else if (ratio < 3.00) {
                    savePlayers.set_player_desp_mode(slot, 1);  //behind the leader
                } else {
                    savePlayers.set_player_desp_mode(slot, 2);  //far behind the leader
                }
            }
        }
        common.saveGameData(gameData);
    }

    /**
     * Draws three different values from 0..6 and gives them, in seat order, to seats whose player
     * is 0..6. Seats holding −1 or 7 and above keep their values.
     */
    private void get_computer_opponents() {
        int[] options = new int[]{0, 0, 0};

        options[0] = random.nextInt(7);
        options[1] = random.nextInt(7);
        while (options[0] == options[1]) {
            options[1] = random.nextInt(7);
        }
        options[2] = random.nextInt(7);
        // Redraws until the third value differs from both earlier ones; the second was made
        // distinct the same way.
        while ((options[0] == options[2]) || (options[1] == options[2])) {
            options[2] = random.nextInt(7);
        }

        int o = 0;

        // o only advances on a reassigned seat, so the computer seats take options 0, 1 and 2 in
        // turn.
        for (int i = 0; i < 4; i++) {
            if ((saveData.get_game_players(i) >= 0) && (saveData.get_game_players(i) < 7)) {
                saveData.set_game_players(i, options[o]);
                o++;
            }
        }

        common.saveGameData(gameData);
    }

    //player info
    private boolean isComputerPlayer() {
        // A seat is a computer when its player slot is 0..6. −1 means empty, and 7 or above is not
        // a computer.
        int slot = saveData.get_active_seat();
        int slot_val = saveData.get_game_players(slot);

        return ((slot_val != -1) && (slot_val < 7));
    }

    /**
     * Decides whether a computer keeps throwing. In mode 3 it throws while the turn total is below
     * the gap to the leader. With all six dice used, aggressive always throws and normal throws on
     * a 50% draw. Any style still off the board keeps throwing. Otherwise it throws while below
     * the table threshold for the dice still free.
     */
    private boolean should_computer_player_throw() {
        boolean retval;

        int turn_score = saveData.get_turn_points() + saveData.get_hold_points() + saveData.get_throw_hold_points();
        int player_slot = saveData.get_active_player();
        int player_score = savePlayers.get_points_this_game(player_slot);
        int player_dmode = savePlayers.get_player_desp_mode(player_slot);
        int player_pstyle = savePlayers.get_player_style(player_slot);

        int sides_still_in_play;

        retval = false;

        // Dice still free: two held and one selected leave 6 − 2 − 1 = 3 in play.
        sides_still_in_play = 6 - saveData.get_num_holds() - saveData.get_num_throw_holds();

        // With the leader at 10200 and the player at 9000, the gap is 1200, so the computer keeps
        // throwing until its turn total reaches 1200.
        if (player_dmode == 3) {
            int thisguy = saveData.get_game_players(saveData.get_leader_seat());
            int delta = savePlayers.get_points_this_game(thisguy) - player_score;
            if (turn_score < delta) retval = true;
        } else if (sides_still_in_play == 0) {
            if (player_pstyle == 2) {  //aggressive
                retval = true;
            } else if (player_pstyle == 1) { //normal
                // nextInt(1000) < 500 is a 50% chance.
                int num = random.nextInt(1000);
                if (num < 500) {
                    retval = true;
                } else {
                    if ((player_score == 0) && (turn_score < Common.rulesOnBoard)) {
                        retval = true;
                    }
                }
            } else {  // timid
                if ((player_score == 0) && (turn_score < Common.rulesOnBoard)) {
                    retval = true;
                }
            }
        } else {
            // A player with no points this game keeps throwing until the turn total reaches
            // Common.rulesOnBoard.
            if ((player_score == 0) && (turn_score < Common.rulesOnBoard)) {
                retval = true;
            } else {
                // The index is dice free minus one; a timid player close to the leader with one
                // die free stops at 200.
                if (turn_score < threshold_tables[player_pstyle][player_dmode][sides_still_in_play - 1]) {
                    retval = true;
                }
            }
        }
        return (retval);
    }

    //player button controls
    private void btnThrowDisable() {
        // Disabled buttons are also drawn at half alpha so their state is visible; each Enable
        // counterpart restores full alpha.
        btnThrow.setEnabled(false);
        btnThrow.setAlpha(0.5f);
    }

    private void btnThrowEnable() {
        btnThrow.setEnabled(true);
        btnThrow.setAlpha(1.0f);
    }

    private void btnHoldDisable() {
        btnHold.setEnabled(false);
        btnHold.setAlpha(0.5f);
    }

    private void btnHoldEnable() {
        btnHold.setEnabled(true);
        btnHold.setAlpha(1.0f);
    }

    private void btnBankDisable() {
        btnBank.setEnabled(false);
        btnBank.setAlpha(0.5f);
    }

    private void btnBankEnable() {
        btnBank.setEnabled(true);
        btnBank.setAlpha(1.0f);
    }

    private void btnMenuDisable() {
        btnMenu.setEnabled(false);
        btnMenu.setAlpha(0.5f);
    }

    private void btnMenuEnable() {
        btnMenu.setEnabled(true);
        btnMenu.setAlpha(1.0f);
    }

    /**
     * Simulates games among computer slots 0..6 so their games-played counts keep pace with slot
     * 7. While enough slots lag slot 7 to fill a table the size of this game, the first lagging
     * slots in index order each get a game, and one of them gets a random win.
     */
    private void play_background_games() {
        int num_players = 0;
        for (int i = 0; i < 4; i++) {
            if (saveData.get_game_players(i) >= 0) num_players++;
        }

        // Slot 7's count is the target. gather_stats has already raised it for this game if slot 7
        // was seated.
        int current_games = savePlayers.get_player_games_played(7);
        int avail1;
        int avail2;
        int avail3;
        int avail4;
        boolean done_playing;

        switch (num_players) {
            case 1:
                //no background play
                break;
            case 2:
                done_playing = false;
                // Two seats, slot 7 at 10 games, slots 0–6 at 9: tables (0,1), (2,3) and (4,5) are
                // played, then slot 6 alone cannot fill a table and stays at 9.
                while (!done_playing) {
                    avail1 = -1;
                    for (int i = 0; i < 7; i++) {
                        if (savePlayers.get_player_games_played(i) < current_games) {
                            avail1 = i;
                            break;
                        }
                    }

                    avail2 = -1;
                    if (avail1 >= 0) {
                        for (int i = 0; i < 7; i++) {
                            if (i != avail1) {
                                if (savePlayers.get_player_games_played(i) < current_games) {
                                    avail2 = i;
                                    break;
                                }
                            }
                        }
                    }

                    if ((avail1 == -1) || (avail2 == -1)) {
                        done_playing = true;
                    } else {
                        savePlayers.increment_player_games_played(avail1);
                        savePlayers.increment_player_games_played(avail2);

                        // Each of the two gets the win on a 50% draw.
                        int rw = random.nextInt(1000);
                        if (rw < 500) {
                            savePlayers.increment_player_wins(avail1);
                        } else {
                            savePlayers.increment_player_wins(avail2);
                        }
                    }
                }
                break;
            case 3:
                done_playing = false;
                while (!done_playing) {
                    avail1 = -1;
                    for (int i = 0; i < 7; i++) {
                        if (savePlayers.get_player_games_played(i) < current_games) {
                            avail1 = i;
                            break;
                        }
                    }

                    avail2 = -1;
                    if (avail1 >= 0) {
                        for (int i = 0; i < 7; i++) {
                            if (i != avail1) {
                                if (savePlayers.get_player_games_played(i) < current_games) {
                                    avail2 = i;
                                    break;
                                }
                            }
                        }
                    }

                    avail3 = -1;
                    if (avail2 >= 0) {
                        for (int i = 0; i < 7; i++) {
                            if ((i != avail1) && (i != avail2)) {
                                if (savePlayers.get_player_games_played(i) < current_games) {
                                    avail3 = i;
                                    break;
                                }
                            }
                        }
                    }

                    if ((avail1 == -1) || (avail2 == -1) || (avail3 == -1)) {
                        done_playing = true;
                    } else {
                        savePlayers.increment_player_games_played(avail1);
                        savePlayers.increment_player_games_played(avail2);
                        savePlayers.increment_player_games_played(avail3);

                        int rw = random.nextInt(1000);
                        // Each of the three wins in about a third of draws: below 333, below 666,
                        // or the rest.
                        if (rw < 333) {
                            savePlayers.increment_player_wins(avail1);

                        } else if (rw < 666) {
                            savePlayers.increment_player_wins(avail2);
                        } else {
                            savePlayers.increment_player_wins(avail3);
                        }
                    }
                }
                break;
            // Any seat count other than 1, 2 or 3 plays tables of four slots.
            default:
                done_playing = false;
                while (!done_playing) {
                    avail1 = -1;
                    for (int i = 0; i < 7; i++) {
                        if (savePlayers.get_player_games_played(i) < current_games) {
                            avail1 = i;
                            break;
                        }
                    }

                    avail2 = -1;
                    if (avail1 >= 0) {
                        for (int i = 0; i < 7; i++) {
                            if (i != avail1) {
                                if (savePlayers.get_player_games_played(i) < current_games) {
                                    avail2 = i;
                                    break;
                                }
                            }
                        }
                    }

                    avail3 = -1;
                    if (avail2 >= 0) {
                        for (int i = 0; i < 7; i++) {
                            if ((i != avail1) && (i != avail2)) {
                                if (savePlayers.get_player_games_played(i) < current_games) {
                                    avail3 = i;
                                    break;
                                }
                            }
                        }
                    }

                    avail4 = -1;
                    if (avail3 >= 0) {
                        for (int i = 0; i < 7; i++) {
                            if ((i != avail1) && (i != avail2) && (i != avail3)) {
                                if (savePlayers.get_player_games_played(i) < current_games) {
                                    avail4 = i;
                                    break;
                                }
                            }
                        }
                    }

                    if ((avail1 == -1) || (avail2 == -1) || (avail3 == -1) || (avail4 == -1)) {
                        done_playing = true;
                    } else {
                        savePlayers.increment_player_games_played(avail1);
                        savePlayers.increment_player_games_played(avail2);
                        savePlayers.increment_player_games_played(avail3);
                        savePlayers.increment_player_games_played(avail4);

                        // Each of the four wins on a 25% band of the draw.
                        int rw = random.nextInt(1000);
                        if (rw < 250) {
                            savePlayers.increment_player_wins(avail1);
                        } else {
                            if (rw < 500) {
                                savePlayers.increment_player_wins(avail2);
                            } else {
                                if (rw < 750) {
                                    savePlayers.increment_player_wins(avail3);
                                } else {
                                    savePlayers.increment_player_wins(avail4);
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Converts the pixel width in adWidth to dp by dividing by the display density, so 1200 px at
     * density 2.0 becomes 600 dp. It then asks the ads library for an anchored adaptive banner of
     * that width in the current orientation.
     */
    private AdSize getAdSize() {
        // Convert the ad container width to dp for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adWidth;

        // This local int hides the field of the same name and holds the width in dp.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Builds a default request and sizes the banner with getAdSize; the ads library needs the size
     * set before loadAd is called.
     */
    private void loadBanner() {
        // Create an ad request.
        AdRequest.Builder adBuilder = new AdRequest.Builder();
        AdRequest adRequest = adBuilder.build();

        // Get the adaptive ad size.
        AdSize adSize = getAdSize();

        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

}
