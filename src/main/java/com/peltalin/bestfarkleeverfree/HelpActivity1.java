/*
 * Shows the help as one tall image inside a fixed area, scrolled by moving the image's Y position.
 * A drag moves the image by the finger's change in Y. On release, a speed above one pixel per
 * event hands off to scrollHandlerTask, which keeps moving the image and slowing it down. imgTop,
 * scroll_speed and imgBottomTop are shared between the touch listener and that task. A tap on the
 * first image reads a table of contents: the left half jumps within that image, and the right half
 * swaps in a second, shorter image and jumps within it. The top button resets to the first image,
 * and the back button closes the screen.
 */
package com.peltalin.bestfarkleeverfree;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class HelpActivity1 extends AppCompatActivity {
    private final GlobalSaveClass saveData = GlobalSaveClass.getInstance();
    private final GlobalNonSaveClass nonSaveData = GlobalNonSaveClass.getInstance();
    private final Common common = new Common();
    /**
     * 0 while the first help image is shown, 1 after a table-of-contents tap has switched to the
     * second. Only 0 lets taps navigate, and only the top button sets it back to 0.
     */
    private int current_page = 0;
    private int overviewTop;
    private int mainTop;
    private int howplayTop;
    private int buttonTop;
    private int menuTop;
    /**
     * Bounds of the table-of-contents rows, measured down from the top of the first image. They
     * are set at the end of onCreate, which finishes before any touch can read them.
     */
    private int tocy1 = 0;
    private int tocy2 = 0;
    private int tocy3 = 0;
    private int tocy4 = 0;
    private int howchangeTop;
    private int helpScreenH = 0;
    private MediaPlayer button_sound;
    private int imageHeight = 0;
    /**
     * Current Y of the image. At 0 its top edge shows, and the clamps keep it between imgBottomTop
     * and 0.
     */
    private int imgTop = 0;
    /**
     * Lowest allowed imgTop: the visible height minus the image height. For example, with
     * helpScreenH 700 and imageHeight 5000 it is -4300, which puts the image's bottom edge at the
     * bottom of the visible area.
     */
    private int imgBottomTop = 0;
    private int touchX = 0;
    private int touchY = 0;
    private int oldY = 0;
    /**
     * Finger movement in pixels since the previous move event, positive when dragging down. Its
     * last value seeds the fling.
     */
    private float scroll_speed = 0;
    /**
     * Half the screen width, splitting the table of contents into a left and a right column.
     */
    private int midway = 0;

    private final Handler scrollHandler = new Handler();

    private final Runnable scrollHandlerTask = new Runnable() {
        // keeps a fling scrolling, slowing down each step until it stops
        @Override
        public void run() {

            ImageView imgHelp1 = findViewById(R.id.imgHelp1);
            if (scroll_speed != 0) {
                // Each step keeps 97% of the speed. A fling starting at 40 becomes 38.8, then
                // about 37.6, and falls to 1 or below after roughly 120 steps.
                scroll_speed = (float) (scroll_speed - (0.03 * scroll_speed));
            }
            imgTop = (int) (imgTop + scroll_speed);
            // Hitting either end clamps the image and zeroes the speed, so the check below does
            // not repost and the fling ends.
            if (imgTop > 0) {
                imgTop = 0;
                scroll_speed = 0;
            }
            if (imgTop < imgBottomTop) {
                imgTop = imgBottomTop;
                scroll_speed = 0;
            }

            imgHelp1.setY(imgTop);

            if (scroll_speed > 1 || scroll_speed < -1) {
                // Reposts itself with no delay, so the next step runs on a later pass of the main
                // thread's message queue.
                scrollHandler.postDelayed(scrollHandlerTask, 0);
            }
        }
    };


    @Override
    protected void onDestroy() {
        // Frees the click sound that every touch listener here plays, once the screen is being
        // destroyed.
        button_sound.release();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help1);
        setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        midway = nonSaveData.get_screenWidth() / 2;

        button_sound = MediaPlayer.create(HelpActivity1.this, R.raw.button);

        final ImageView imgHelp1 = findViewById(R.id.imgHelp1);

        final ImageButton btnTop = findViewById(R.id.btnHelpTop);
        final ImageButton btnExit = findViewById(R.id.btnHelpExit);
        // Set the scale of the buttons
        ViewGroup.LayoutParams parms = btnTop.getLayoutParams();
        int width = common.translate_width(200);
        int height = common.translate_height(72);
        parms.width = width;
        parms.height = height;
        btnTop.setLayoutParams(parms);
        width = common.translate_width(215);
        height = common.translate_height(82);
        parms = btnExit.getLayoutParams();
        parms.width = width;
        parms.height = height;
        btnExit.setLayoutParams(parms);
        btnTop.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (saveData.get_option_sound()) {
                        button_sound.start();
                    }
                    btnTop.setImageResource(R.drawable.button_help_top_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    btnTop.setImageResource(R.drawable.button_help_top);
                    // Goes back to the first image at its top. The height and lower bound are
                    // rebuilt because a table-of-contents jump may have swapped in the 4500-tall
                    // second image.
                    imgTop = 0;
                    current_page = 0;
                    ViewGroup.LayoutParams parms = imgHelp1.getLayoutParams();
                    imageHeight = common.translate_height(5000);
                    parms.height = imageHeight;
                    imgBottomTop = helpScreenH - imageHeight;
                    imgHelp1.setLayoutParams(parms);
                    imgHelp1.setImageResource(R.drawable.best_farkle_ever_help_android_1);
                    imgHelp1.setY(imgTop);

                }
                // Consuming every event keeps the following ACTION_UP coming to this listener.
                return true;
            }
        });
        btnExit.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (saveData.get_option_sound()) {
                        button_sound.start();
                    }
                    btnExit.setImageResource(R.drawable.btn_back_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    btnExit.setImageResource(R.drawable.btn_back);
                    finish();
                }
                return true;
            }
        });

        TextView underButton = findViewById(R.id.underButton);
        parms = underButton.getLayoutParams();
        height = common.translate_height(83);
        parms.height = height;
        underButton.setLayoutParams(parms);
        // The visible height for the image is the screen height less the bar under the buttons.
        // imgBottomTop is worked out from it.
        helpScreenH = nonSaveData.get_screenHeight();
        helpScreenH = helpScreenH - height;

        parms = imgHelp1.getLayoutParams();
        imageHeight = common.translate_height(5000);
        parms.height = imageHeight;
        // must be negative
        imgBottomTop = helpScreenH - imageHeight;
        imgHelp1.setLayoutParams(parms);
        imgHelp1.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                touchX = (int) event.getRawX();
                touchY = (int) event.getRawY();
                // Converts the screen Y to a Y within the image. With imgTop at -500, a touch at
                // 200 lands at 700 in the image, so the contents bounds hold wherever the image is
                // scrolled.
                int touchYin = touchY - imgTop;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A touch stops a running fling, so a tap with no move is not a fling.
                        oldY = touchY;
                        scroll_speed = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The speed is the distance moved since the last event, so a fast final
                        // drag leaves a large value for ACTION_UP to test.
                        scroll_speed = touchY - oldY;
                        oldY = touchY;
                        imgTop = imgTop + (int) scroll_speed;
                        if (imgTop > 0) {
                            imgTop = 0;
                        }
                        if (imgTop < imgBottomTop) {
                            imgTop = imgBottomTop;
                            scroll_speed = 0;
                        }
                        imgHelp1.setY(imgTop);
                        break;
                    case MotionEvent.ACTION_UP:
                        // are we flinging?
                        if (scroll_speed < -1 || scroll_speed > 1) {
                            // Hands over to scrollHandlerTask, which carries on from the last
                            // move's speed.
                            scrollHandler.postDelayed(scrollHandlerTask, 0);
                        } else {
                            // in here we go by what the user touched
                            if (current_page == 0) {
                                // are we on getting around?
                                if (touchX < midway) {
                                    // Left column: each row jumps to a section of the same image
                                    // without changing its size or bounds.
                                    if (touchYin > tocy1 && touchYin < tocy2) {
                                        imgTop = overviewTop;
                                        imgHelp1.setY(imgTop);
                                    } else if (touchYin > tocy2 && touchYin <= tocy3) {
                                        imgTop = mainTop;
                                        imgHelp1.setY(imgTop);
                                    } else if (touchYin > tocy3 && touchYin <= tocy4) {
                                        imgTop = howplayTop;
                                        imgHelp1.setY(imgTop);
                                    }
                                } else {
                                    // Right column: each row shows the second image and sets its
                                    // 4500 height. imgBottomTop is recomputed so later drags and
                                    // flings clamp to the new image, and then the image is placed
                                    // at that section's Y.
                                    if (touchYin > tocy1 && touchYin <= tocy2) {
                                        imgTop = buttonTop;
                                        current_page = 1;
                                        imgHelp1.setImageResource(R.drawable.best_farkle_ever_help_android_2);
                                        ViewGroup.LayoutParams parms = imgHelp1.getLayoutParams();
                                        imageHeight = common.translate_height(4500);
                                        parms.height = imageHeight;
                                        // must be negative
                                        imgBottomTop = helpScreenH - imageHeight;
                                        imgHelp1.setLayoutParams(parms);
                                        imgHelp1.setY(imgTop);
                                    } else if (touchYin > tocy2 && touchYin <= tocy3) {
                                        imgTop = menuTop;
                                        current_page = 1;
                                        imgHelp1.setImageResource(R.drawable.best_farkle_ever_help_android_2);
                                        ViewGroup.LayoutParams parms = imgHelp1.getLayoutParams();
                                        imageHeight = common.translate_height(4500);
                                        parms.height = imageHeight;
                                        // must be negative
                                        imgBottomTop = helpScreenH - imageHeight;
                                        imgHelp1.setLayoutParams(parms);
                                        imgHelp1.setY(imgTop);
                                    } else if (touchYin > tocy3 && touchYin <= tocy4) {
                                        imgTop = howchangeTop;
                                        current_page = 1;
                                        ViewGroup.LayoutParams parms = imgHelp1.getLayoutParams();
                                        imgHelp1.setImageResource(R.drawable.best_farkle_ever_help_android_2);
                                        imageHeight = common.translate_height(4500);
                                        parms.height = imageHeight;
                                        // must be negative
                                        imgBottomTop = helpScreenH - imageHeight;
                                        imgHelp1.setLayoutParams(parms);
                                        imgHelp1.setY(imgTop);
                                    }
                                }
                            }
                        }
                        break;
                }
                return true;
            }
        });

        // Contents bounds and jump targets, all passed through translate_height like the image
        // heights. The jump targets are zero or negative because they are imgTop values that lift
        // a section to the top.
        tocy1 = common.translate_height(148);
        tocy2 = common.translate_height(299);
        tocy3 = common.translate_height(446);
        tocy4 = common.translate_height(594);
        overviewTop = common.translate_height(-920);
        mainTop = common.translate_height(-1520);
        howplayTop = common.translate_height(-2580);
        buttonTop = common.translate_height(0);
        menuTop = common.translate_height(-700);
        howchangeTop = common.translate_height(-3200);
    }
}
