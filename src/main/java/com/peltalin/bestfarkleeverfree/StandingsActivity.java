/*
 * Shows a landscape standings table for eight player slots read from GlobalPlayerClass. Slots are
 * ranked by a rate that counts a win as two points and a tie as one, divided by twice the games
 * played. onCreate sizes the six text columns and the back button, bumps a visit counter in
 * GlobalSaveClass that hides a hint after five visits, and fills the table. onResume fills it
 * again, so it shows changes made on other screens. update_standings works out each rate, orders
 * the slots with repeated selection passes, and writes one newline-separated string per column.
 */
package com.peltalin.bestfarkleeverfree;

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

import java.text.DecimalFormat;
import java.text.NumberFormat;

// ===========================
// === StandingsActivity   ===
// ===========================

public class StandingsActivity extends AppCompatActivity {

    // objects, variables
    private final GlobalSaveClass saveData = GlobalSaveClass.getInstance();
    private final GlobalPlayerClass savePlayers = GlobalPlayerClass.getInstance();
    private MediaPlayer button_sound;
    private final Common common = new Common();
    /**
     * Each column is one multi-line TextView with rank i on line i, so all six need the same
     * height, font size and ordering for the rows to line up.
     */
    TextView nums, names, games, wins, ties, pct, msg;

    //===============
    // === onResume
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen; on first show it runs right after onCreate's own
        // call and writes the same values again.
        update_standings();
    }


    @Override
    protected void onDestroy() {
        button_sound.release();
        super.onDestroy();
    }

    //===============
    // === onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_standings);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        button_sound =  MediaPlayer.create(this, R.raw.button);

        // === back button ===================
        ViewGroup.LayoutParams lp;
        final ImageButton btnBack =  findViewById(R.id.btnStandingsBack);
        btnBack.setOnTouchListener(new View.OnTouchListener() {
            // ================
            // === onTouch   ===
            @Override
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN ) {
                    // Press plays the click if sound is on and shows the pressed image; release
                    // restores the image and closes the screen.
                    if (saveData.get_option_sound()) button_sound.start();
                    btnBack.setImageResource(R.drawable.btn_back_down);
                }
                else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    btnBack.setImageResource(R.drawable.btn_back);
                    finish();
                }
                return true;
            }
        });

        // === convenience definitions =============================================================
        ImageView standingsSpacer =  findViewById(R.id.standingsSpacer);
        nums =  findViewById(R.id.standingsNumbers);
        names =  findViewById(R.id.standingsNames);
        games =  findViewById(R.id.standingsGamesPlayed);
        wins =  findViewById(R.id.standingsWins);
        ties =  findViewById(R.id.standingsTies);
        pct =  findViewById(R.id.standingsPct);
        msg =  findViewById(R.id.msgBackgroundGames);

        // === only show message for first 5 times the user views standings.
        saveData.increment_standings_count();
        // The counter goes up before this check, so the hint shows on visits one to five and is
        // hidden from the sixth on; alpha 0 hides it but it keeps its space in the layout.
        if (saveData.get_standings_count() > 5) msg.setAlpha(0.0f);

        // === sizes ===============================================================================
        float stSize = common.translate_font_size(32);
        // One shared font size keeps rows at the same height in every column.
        nums.setTextSize(stSize);
        names.setTextSize(stSize);
        games.setTextSize(stSize);
        wins.setTextSize(stSize);
        ties.setTextSize(stSize);
        pct.setTextSize(stSize);
        float bgSize = common.translate_font_size(24);
        msg.setTextSize(bgSize);
        // back button, spacer
        lp = btnBack.getLayoutParams();                                   // touchUI
        lp.width = common.translate_width(200);
        lp.height = common.translate_height(100);
        btnBack.setLayoutParams(lp);
        lp = standingsSpacer.getLayoutParams();                           // touchUI
        lp.width = common.translate_width(183);
        lp.height = common.translate_height(191);
        standingsSpacer.setLayoutParams(lp);
        // increase TextView height
        final int MAX_PLAYERS = 8;
        // Eight rows of 49 plus one spare row give 8*49+49 = 441 before translation, and every
        // column uses this same height.
        int height = common.translate_height(MAX_PLAYERS * 49 + 49);          // (49 tall each, one blank line under)
        lp = nums.getLayoutParams();
        lp.width = common.translate_width(185);
        lp.height = height;
        nums.setLayoutParams(lp);
        lp = names.getLayoutParams();
        lp.width = common.translate_width(262);
        lp.height = height;
        names.setLayoutParams(lp);
        lp = games.getLayoutParams();
        lp.width = common.translate_width(134);
        lp.height = height;
        games.setLayoutParams(lp);
        lp = wins.getLayoutParams();
        lp.width = common.translate_width(123);
        lp.height = height;
        wins.setLayoutParams(lp);
        lp = ties.getLayoutParams();
        lp.width = common.translate_width(119);
        lp.height = height;
        ties.setLayoutParams(lp);
        lp = pct.getLayoutParams();
        lp.width = common.translate_width(138);
        lp.height = height;
        pct.setLayoutParams(lp);
        // === update ==============================================================================
        update_standings();
    }

    // === update_standings ========================================================================
    private void update_standings() {
        // Must match the eight rank labels written to nums and the MAX_PLAYERS in onCreate.
        final int MAX_PLAYERS = 8;
        int w = 0, t = 0, gp = 0;
        double woverGp = 0;
        // Eleven entries are allocated, but only indexes 0 to 7 are read or written.
        int[] top =      {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        double[] topval = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        double[] valtop = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        int[] topgp =     {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        int m = 0;

        // === find WoverGp for each player ========================================================
        for (int i = 0; i < MAX_PLAYERS; i++) {
            w = savePlayers.get_player_wins(i);
            t = savePlayers.get_player_ties(i);
            gp = savePlayers.get_player_games_played(i);
            topgp[i] = gp;

            // A slot with no games gets rate 0, which avoids dividing by zero and ranks it level
            // with a player who has played but scored nothing.
            if (gp > 0) {
                // The sum goes into a double before the division, so the result keeps its
                // fraction: 3 wins, 2 ties and 6 games give (6+2)/12 = 0.667.
                woverGp = w * 2 + t;
                woverGp /= gp * 2;
                topval[i] = woverGp;
            } else {
                topval[i] = 0;
            }
        }
        // === now sort them =======================================================================
        // highest percentage first, equal percentages ordered by fewer games played
        int j, gm1 = 0;
        double bWorG = 0;
        int bGp = 0;

        for (int i = 0; i < MAX_PLAYERS; i++) {
            // Each pass restarts from sentinels that any slot's rate and game count beat, so the
            // first slot scanned always becomes the first candidate.
            bWorG = -99.99;
            bGp = 999999;
            for (j = 0; j < MAX_PLAYERS; j++) {
                gm1 = topgp[j];
                if (topval[j] > bWorG) {
                    bWorG = topval[j];
                    bGp = gm1;
                    m = j;
                }
                else if (topval[j] == bWorG && gm1 < bGp) {
                    // Reached when the rate equals the best so far and the slot has fewer games:
                    // at .500, a slot with 4 games ranks above one with 10. On equal games the
                    // strict test keeps the lower slot index.
                    bWorG = topval[j];
                    bGp = gm1;
                    m = j;
                }
            }

            // top[i] holds the slot index for rank i and valtop[i] its rate; the label loops below
            // read both.
            top[i] = m;
            valtop[i] = bWorG;
            // Marks the chosen slot so later passes skip it: a rate of -1 loses to any unpicked
            // slot with a rate of 0 or more, and 9999 games loses any tie. Eight passes over eight
            // slots make 64 comparisons.
            topval[m] = -1;
            topgp[m] = 9999;
        }

        // === update labels =======================================================================
        StringBuilder mess = new StringBuilder("1.\n2.\n3.\n4.\n5.\n6.\n7.\n8.");

        // The rank labels are fixed text and assume exactly eight rows.
        nums.setText(mess.toString());

        mess = new StringBuilder();
        for (int i = 0; i < MAX_PLAYERS; i++) {
            // Each column looks up the slot through top[i], so every column lists the same slot on
            // the same line.
            mess.append(savePlayers.get_player_name(top[i])).append("\n");
        }
        names.setText(mess.toString());

        mess = new StringBuilder();
        for (int i = 0; i < MAX_PLAYERS; i++) mess.append(savePlayers.get_player_games_played(top[i])).append("\n");
        games.setText(mess.toString());
        mess = new StringBuilder();
        for (int i = 0; i < MAX_PLAYERS; i++) mess.append(savePlayers.get_player_wins(top[i])).append("\n");
        wins.setText(mess.toString());
        mess = new StringBuilder();
        for (int i = 0; i < MAX_PLAYERS; i++) mess.append(savePlayers.get_player_ties(top[i])).append("\n");
        ties.setText(mess.toString());
        mess = new StringBuilder();
        // The pattern prints three decimals with no leading zero, so 0.667 shows as ".667", 0 as
        // ".000" and 1 as "1.000".
        NumberFormat formatter = new DecimalFormat(".000");
        for (int i = 0; i < MAX_PLAYERS; i++) mess.append(formatter.format(valtop[i])).append("\n");
        pct.setText(mess.toString());
    }

}
//====================================
//=== end of StandingsActivity  =====
//====================================
