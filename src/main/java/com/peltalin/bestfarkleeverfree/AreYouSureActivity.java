/*
 * Confirmation screen where releasing Yes resets the records of all eight players through
 * GlobalPlayerClass and closes, while releasing Cancel closes without changing anything. Both
 * buttons are sized, and Yes is placed, in a 1024x768 design space that Common scales to the real
 * screen. Each button plays a click sound on press when the sound option in GlobalSaveClass is on.
 * The sound player is created in onCreate and released in onDestroy, so it exists for the
 * activity's whole lifetime.
 */
package com.peltalin.bestfarkleeverfree;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

public class AreYouSureActivity extends AppCompatActivity {

    private final GlobalSaveClass saveData = GlobalSaveClass.getInstance();
    private final GlobalPlayerClass savePlayers = GlobalPlayerClass.getInstance();
    private final Common common = new Common();
    /**
     * Created in onCreate and released in onDestroy, so onDestroy relies on onCreate having run.
     */
    private MediaPlayer button_sound;

@Override
protected void onDestroy() {
    button_sound.release();
    super.onDestroy();
}

/////////////////////////////////////////////////////////////////////////////////////////////
// onCreate() - Display buttons. Adjust based on screen resolution.
/////////////////////////////////////////////////////////////////////////////////////////////

@Override
protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_are_you_sure);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

    final ImageButton btnYes = findViewById(R.id.btnYes);
    final ImageButton btnCancel = findViewById(R.id.btnCancel);

    button_sound = MediaPlayer.create(this,R.raw.button);

    // Design units become pixels; for example, 117 on a 1536-pixel-tall screen maps to 234 pixels.
    int button_height = common.translate_height(117);
    int button_width = common.translate_width(240);

    ViewGroup.LayoutParams params = btnYes.getLayoutParams();
    params.height = button_height;
    params.width = button_width;
    btnYes.setLayoutParams(params);

    params = btnCancel.getLayoutParams();
    params.height = button_height;
    params.width = button_width;
    btnCancel.setLayoutParams(params);

    int x = common.translate_width(260);
    int y = common.translate_height(516);

    // Reuses the same layout params object cast to margin params, so the parent layout must supply
    // margin params or this cast throws.
    ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) btnYes.getLayoutParams();
    // Only the left and top margins change: 260 and 516 design units place Yes, and the right and
    // bottom margins keep their layout values.
    margins.setMargins(x,y,margins.rightMargin,margins.bottomMargin);
    btnYes.setLayoutParams(margins);

    btnYes.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent be) {
            if (be.getAction() == MotionEvent.ACTION_DOWN) {
                if (saveData.get_option_sound())
                    button_sound.start();
                btnYes.setImageResource(R.drawable.button_yes_down);
            } else if (be.getAction() == MotionEvent.ACTION_UP) {
                btnYes.setImageResource(R.drawable.button_yes);
                // Player slots 0 through 7 are all reset before the screen closes.
                for (int person_loop = 0; person_loop < 8; person_loop++) savePlayers.reset(person_loop);
                AreYouSureActivity.this.finish();
            }
            // Returning true consumes every event, so the button's own click handling never
            // receives it.
            return true;
        }
    });

    btnCancel.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent be) {
            if (be.getAction() == MotionEvent.ACTION_DOWN) {
                if (saveData.get_option_sound())
                    button_sound.start();
                btnCancel.setImageResource(R.drawable.button_cancel_down);
            } else if (be.getAction() == MotionEvent.ACTION_UP) {
                btnCancel.setImageResource(R.drawable.button_cancel);
                AreYouSureActivity.this.finish();
            }
            return true;
        }
    });



}


}
