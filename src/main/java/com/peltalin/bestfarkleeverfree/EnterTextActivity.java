/*
 * Name-entry screen whose purpose comes from GlobalNonSaveClass's new_name_status: 0 asks for the
 * human's first name, 1 asks for a new player, and any other value renames the player whose index
 * is in old_name_player. When the keyboard's Done action delivers a non-empty name, the first-name
 * case stores it as player 7 and opens MainActivity, while the rename case stores it on the chosen
 * player and closes the screen. After either store, rename_duplicate_computer_name moves any
 * clashing player onto an unused spare name. Cancel closes without storing anything.
 */
package com.peltalin.bestfarkleeverfree;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class EnterTextActivity extends AppCompatActivity {

    private final GlobalPlayerClass savePlayers = GlobalPlayerClass.getInstance();
    private final GlobalNonSaveClass nonSaveData = GlobalNonSaveClass.getInstance();
    private final Common common = new Common();
    TextView txtName, txtTitle;

    /////////////////////////////////////////////////////////////////////////////////////////////
// onCreate() - for this subactivity
/////////////////////////////////////////////////////////////////////////////////////////////

@Override
protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_enter_name);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

    txtName = findViewById(R.id.txtName);
    txtTitle = findViewById(R.id.txtTitle);
    final ImageButton btnCancel = findViewById(R.id.enterBtnCancel);

    txtName.setFocusableInTouchMode(true);

    // Android does not pass touches to the OnTouchListener of a disabled view. The Cancel listener
    // below only runs while the button is enabled.
    btnCancel.setEnabled(true);

    txtTitle.setTextSize(common.translate_font_size(48));

    switch (nonSaveData.get_new_name_status()) {
        case Common.INITIAL_NAME:
            txtTitle.setText("Enter your name here");
            break;
        case 1:
            txtTitle.setText("Enter name for new player");
            break;
        default:
            txtTitle.setText("Enter new name for " + savePlayers.get_player_name(nonSaveData.get_old_name_player()));
            break;
    }

    int button_height = common.translate_height(100);
    int button_width = common.translate_width(250);

    ViewGroup.LayoutParams params = btnCancel.getLayoutParams();
    params.height = button_height;
    params.width = button_width;
    btnCancel.setLayoutParams(params);

    btnCancel.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent be) {
            if (be.getAction() == MotionEvent.ACTION_DOWN) {
                btnCancel.setImageResource(R.drawable.button_cancel_down);
            } else if (be.getAction() == MotionEvent.ACTION_UP) {
                btnCancel.setImageResource(R.drawable.button_cancel);
                EnterTextActivity.this.finish();
            }
            return true;
        }
    });



    // txtName stuff ///////////////////////////////////////////////////////////////////////
    txtName.setTextSize( common.translate_font_size(48));
    // Shifts the field down by 190 units of the 768-tall design, converted to pixels for this
    // screen.
    float x = common.translate_height(190);

    txtName.setTranslationY(x);

    txtName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // An empty name is ignored and the screen stays open.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Looks up the field by id; this returns the same view held in txtName.
                String new_name = ((TextView) EnterTextActivity.this.findViewById(R.id.txtName)).getText().toString();
                if (new_name.length() > 0) {

                    switch (nonSaveData.get_new_name_status()) {
                        case Common.INITIAL_NAME://////////////////////////////////////////////////
                            savePlayers.set_player_name(7, new_name);
                            rename_duplicate_computer_name();
                            // This case opens MainActivity without finishing this screen, so the
                            // screen stays on the back stack.
                            startActivity(new Intent(EnterTextActivity.this, MainActivity.class));
                            break;

                        default://////////////////////////////////////////////////////////////////
                            int zz = nonSaveData.get_old_name_player();
                            savePlayers.set_player_name(zz, new_name);
                            rename_duplicate_computer_name();
                            EnterTextActivity.this.finish();
                            break;

                        case 1://////////////////////////////////////////////////////////////////
                            System.out.println("ERROR");
                            break;
                    }
                }
            }

            // Returning false leaves the action unconsumed, so the text view's default handling
            // for it still runs.
            return false;
        }
    });

}




    /**
     * Only player 7's name is compared, whatever slot was just renamed, and only the first player
     * among slots 0 to 6 that matches it is moved. Spare names are tried from index 0 upward until
     * one matches none of the eight current names. For example, if players 7 and 2 share a name,
     * spare 0 is held by player 4 and spare 1 by nobody, then player 2 takes spare 1.
     */
    private void rename_duplicate_computer_name() {

        String my_new_name; // Name the human player just picked
        boolean dupe1 = true; // Start true so the spare name search runs at least once
        int loop1, loop2, spare;

        my_new_name = savePlayers.get_player_name(7);

        // loop1 stops at the first match; ending at 7 means no other player shares the name.
        for(loop1=0;loop1<7;loop1++) if (my_new_name.equals(savePlayers.get_player_name(loop1))) break;

        if (loop1 < 7) {
            // found another player that already has this name.
            // Look for a spare name that nobody is using yet.
            spare = -1;
            while (dupe1) {
                spare++;    // spare should start at 0 when starting to search for the first name
                // on the spare names list.
                dupe1 = false;

                // All eight names are checked, including player 7 and the player about to be
                // renamed, so the chosen spare differs from every current name.
                for(loop2=0;loop2<8;loop2++) {
                    if (savePlayers.get_spare_name(spare).equals(savePlayers.get_player_name(loop2))) {
                        dupe1 = true;
                    }
                }
            }
            savePlayers.set_player_name(loop1, savePlayers.get_spare_name(spare));
        }
    }

}
