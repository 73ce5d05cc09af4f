/*
 * Tests the game screen by driving the real app through Driver. Each test saves a human name and
 * four seats, launches from the launcher intent, lets the splash run and opens MainActivity with a
 * scripted Dice as its random source. It then touches dice and buttons and checks the views and
 * the shared GlobalSaveClass and GlobalPlayerClass state. Faces are scripted 0–5: face 0 alone
 * scores 100 and shows the one-pip image, face 4 alone scores 50, and other lone faces score
 * nothing. A throw of n dice takes the first n queued faces, and any faces left over go to the
 * game's later throws, such as a computer turn.
 */
package com.peltalin.bestfarkleeverfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game screen's jobs, each started from the launcher with a saved name. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * Field initializers run in declaration order for each test instance, so building Driver first
     * restores the static fields of the three global classes before anything reads them. Each test
     * therefore starts as a fresh process would.
     */
    private final Driver app = new Driver();
    /**
     * There is one Dice per test. start gives it to the game as its random field, and throwDice
     * refills its face queue.
     */
    private final Driver.Dice dice = new Driver.Dice();
    private final GlobalSaveClass saveData = GlobalSaveClass.getInstance();
    private final GlobalNonSaveClass nonSaveData = GlobalNonSaveClass.getInstance();
    private final GlobalPlayerClass players = GlobalPlayerClass.getInstance();
    /**
     * Stays null until start runs.
     */
    private MainActivity game;

    /**
     * seats holds four entries that become game_players0..3 in prefs. 7 seats the human, whose
     * name is player_name7. 0 seats a computer whose player index the game picks. -1 leaves the
     * seat showing "Empty".
     */
    private void start(int... seats) {
        game = app.game(dice, seats);
        // Fantasy is turned off after launch, so a throw that scores nothing farkles instead of
        // throwing again. fantasyDiceThrowAgainWhenNothingScores turns it back on.
        saveData.set_option_fantasy(false);
    }

    /**
     * The type parameter lets the caller's variable type choose the cast. A wrong type fails with
     * ClassCastException at the call site.
     */
    private <T extends android.view.View> T view(int id) {
        return game.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Dice.next replaces the whole queue, so faces left from an earlier call are dropped. touch
     * also idles the main looper, so the throw's immediate work has run before this returns.
     */
    private void throwDice(Integer... faces) {
        dice.next(faces);
        Driver.touch(view(R.id.btnThrow));
    }

    /**
     * Returns the resource id that Robolectric's shadow says the drawable was built from, which
     * tells which die or button image is showing.
     */
    private int image(int id) {
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * In tests that seat 7, 0, -1, -1, seat 1 holds the computer's player index.
     */
    private int computer() {
        return saveData.get_game_players(1);
    }

    @Test
    public void newGameSeatsPlayersAndEnablesThrow() {
        start(7, 0, 0, -1);

        assertEquals("Zoe\n0", text(R.id.player0text));
        // Two computer seats get distinct indexes inside 0–6, and index 7 stays the human's.
        int one = saveData.get_game_players(1), two = saveData.get_game_players(2);
        assertNotEquals(one, two);
        assertTrue(one >= 0 && one <= 6 && two >= 0 && two <= 6);
        assertEquals(players.get_player_name(one) + "\n0", text(R.id.player1text));
        assertEquals("Empty", text(R.id.player3text));
        assertEquals("500 pts needed to get on the board", text(R.id.txtStatus));
        assertTrue(view(R.id.btnThrow).isEnabled());
        assertFalse(view(R.id.btnHold).isEnabled());
        assertFalse(view(R.id.btnBank).isEnabled());
    }

    @Test
    public void throwRollsMarksScoringDiceAndPlaysSound() {
        start(7, 0, -1, -1);
        // Sound is switched on after launch and before the throw that should play it.
        saveData.set_option_sound(true);

        // Only face 0 scores in this throw, so only die 0 becomes a potential hold.
        throwDice(0, 1, 1, 2, 3, 5);

        int[] faces = {0, 1, 1, 2, 3, 5};
        for (int d = 0; d < 6; d++) {
            assertEquals(faces[d], saveData.get_die_face(d));
            assertEquals(d == 0, saveData.get_potential_holds(d));
        }
        // The scoring die shows its highlighted image, and the non-scoring die 1 shows its plain
        // one.
        assertEquals(R.drawable.one_on, image(R.id.die0));
        assertEquals(R.drawable.two, image(R.id.die1));
        // dice_sound is read by reflection. Driver's media-info provider gives every sound a
        // length, so playback can start under Robolectric.
        assertTrue(((MediaPlayer) Driver.get(game, "dice_sound")).isPlaying());
    }

    @Test
    public void tappingADieSelectsItAndScores() {
        start(7, 0, -1, -1);
        throwDice(0, 1, 1, 2, 3, 5);
        ImageView die0 = view(R.id.die0);
        // Throw stays off after a throw until a scoring die is selected.
        assertFalse(view(R.id.btnThrow).isEnabled());

        // The first touch drops the die to the lower row and shows its 100. The second touch puts
        // it back at its die_top and hides the status again.
        Driver.touch(die0);
        assertEquals(nonSaveData.get_dice_startY_Lower(), die0.getY(), 0);
        assertEquals("100", text(R.id.txtStatus));
        assertTrue(view(R.id.btnThrow).isEnabled());

        Driver.touch(die0);
        assertEquals(saveData.get_die_top(0), die0.getY(), 0);
        assertEquals(0f, view(R.id.txtStatus).getAlpha(), 0);
        assertFalse(view(R.id.btnThrow).isEnabled());
    }

    /** Each throw is scored (analyzeDice), held (analyzeThrowHolds), then farkled away. */
    @Test
    public void scoringTable() {
        // The human plays alone, so no computer turn runs between rows.
        start(7, -1, -1, -1);
        // Each row holds the expected points and then six faces. For example, 1,1,1 scores 200,
        // 1,1,1,1 scores 1000, and four 1s plus a pair scores whatever Common.rulesfourKindwPair
        // holds.
        Object[][] table = {
                {100, new Integer[]{0, 1, 1, 2, 3, 5}},
                {50, new Integer[]{4, 1, 1, 2, 3, 5}},
                {300, new Integer[]{0, 0, 0, 1, 2, 3}},
                {200, new Integer[]{1, 1, 1, 2, 3, 5}},
                {300, new Integer[]{2, 2, 2, 1, 3, 5}},
                {400, new Integer[]{3, 3, 3, 1, 2, 5}},
                {500, new Integer[]{4, 4, 4, 1, 2, 3}},
                {600, new Integer[]{5, 5, 5, 1, 2, 3}},
                {1000, new Integer[]{1, 1, 1, 1, 2, 3}},
                {2000, new Integer[]{1, 1, 1, 1, 1, 2}},
                {3000, new Integer[]{1, 1, 1, 1, 1, 1}},
                {1500, new Integer[]{0, 1, 2, 3, 4, 5}},
                {1500, new Integer[]{1, 1, 2, 2, 3, 3}},
                {2500, new Integer[]{1, 1, 1, 2, 2, 2}},
                {Common.rulesfourKindwPair, new Integer[]{1, 1, 1, 1, 2, 2}},
        };
        for (Object[] row : table) {
            // The faces text is used as the failure message, so a failing row names itself.
            String faces = java.util.Arrays.toString((Integer[]) row[1]);
            throwDice((Integer[]) row[1]);
            assertEquals(faces, row[0], saveData.get_potential_points());

            // Hold selects every scoring die, and their points move into throw_hold_points.
            Driver.touch(view(R.id.btnHold));
            assertEquals(faces, row[0], saveData.get_throw_hold_points());
            assertTrue(faces, view(R.id.btnThrow).isEnabled());

            // No prefix of these faces scores, so the throw farkles however many dice are left.
            // After a hold of all six, the game throws six again.
            throwDice(1, 1, 2, 2, 3, 5);
            // 2000 ms lets the farkle finish. With a lone human the turn comes back with
            // turn_points at 0, ready for the next row.
            Driver.idle(2000);
            assertEquals(0, saveData.get_turn_points());
        }
    }

    @Test
    public void holdAllSelectsEveryScoringDie() {
        start(7, 0, -1, -1);
        // Faces 0 and 4 score 100 + 50 = 150. Die 2, face 1, does not score, so it stays in place.
        throwDice(0, 4, 1, 1, 2, 3);

        Driver.touch(view(R.id.btnHold));

        assertEquals(nonSaveData.get_dice_startY_Lower(), view(R.id.die0).getY(), 0);
        assertEquals(nonSaveData.get_dice_startY_Lower(), view(R.id.die1).getY(), 0);
        assertEquals(saveData.get_die_top(2), view(R.id.die2).getY(), 0);
        assertEquals("150", text(R.id.txtStatus));
        // After Hold, no unselected scoring die is left.
        assertEquals(0, saveData.get_num_potential_holds());
    }

    @Test
    public void bankAddsTheTurnAndPassesIt() {
        start(7, 0, -1, -1);
        // Faces 4,4,4 make 500 and face 0 adds 100, so 600 is enough to bank from off the board.
        throwDice(4, 4, 4, 0, 1, 2);
        assertTrue(view(R.id.btnBank).isEnabled());

        Driver.touch(view(R.id.btnBank));
        // 300 ms lets the bank finish and the turn pass.
        Driver.idle(300);

        assertEquals(600, players.get_points_this_game(7));
        assertEquals("Zoe\n600", text(R.id.player0text));
        assertEquals(1, saveData.get_active_seat());
    }

    @Test
    public void bankNeedsFiveHundredUntilOnTheBoard() {
        start(7, 0, -1, -1);
        // 100 is under the 500 needed to get on the board, so Bank stays off before and after
        // selecting.
        throwDice(0, 1, 1, 2, 3, 5);
        assertFalse(view(R.id.btnBank).isEnabled());
        Driver.touch(view(R.id.die0));
        assertFalse(view(R.id.btnBank).isEnabled());

        // At 1000 points the human is on the board. The next five-dice throw, whose face 0 scores
        // 100, enables Bank.
        players.set_player_points(7, 1000);
        throwDice(0, 1, 2, 2, 3);
        assertTrue(view(R.id.btnBank).isEnabled());
    }

    @Test
    public void setOfOnesOrFivesIsNotCountedTwiceTowardsTheBoard() {
        start(7, 0, -1, -1);
        // Three single face-4 dice are held on successive throws, 50 each, for a turn of 150.
        throwDice(4, 1, 1, 2, 3, 5);
        Driver.touch(view(R.id.die0));
        throwDice(4, 1, 2, 3, 5);
        Driver.touch(view(R.id.die1));
        throwDice(4, 2, 3, 5);
        Driver.touch(view(R.id.die2));

        // The triple of face 0 scores 300 once, not also 100 per die. 150 + 300 = 450 is still
        // under 500, so Bank stays off.
        throwDice(0, 0, 0);

        assertEquals(300, saveData.get_potential_points());
        assertFalse(view(R.id.btnBank).isEnabled());
    }

    @Test
    public void selectedTripScoresAtItsOwnFace() {
        start(7, 0, -1, -1);
        // 1,1,1 would score 200 and 5,5,5 scores 600. Selecting only dice 3–5 shows 600.
        throwDice(1, 1, 1, 5, 5, 5);

        Driver.touch(view(R.id.die3));
        Driver.touch(view(R.id.die4));
        Driver.touch(view(R.id.die5));

        assertEquals("600", text(R.id.txtStatus));
    }

    @Test
    public void farkleLosesTheTurnAndPassesIt() {
        start(7, 0, -1, -1);
        throwDice(0, 1, 1, 2, 3, 5);
        Driver.touch(view(R.id.die0));

        // Five dice with no scoring face make a farkle, and the farkle image becomes fully opaque.
        throwDice(1, 1, 2, 2, 3);
        assertEquals(255, ((ImageView) view(R.id.imgFarkle)).getImageAlpha());

        // After 600 ms the image is hidden, the turn has passed to seat 1 and the human's 100 is
        // lost.
        Driver.idle(600);
        assertEquals(0, ((ImageView) view(R.id.imgFarkle)).getImageAlpha());
        assertEquals(1, saveData.get_active_seat());
        assertEquals(0, players.get_points_this_game(7));
    }

    @Test
    public void hotDiceRollAllSixAndKeepThePoints() {
        start(7, 0, -1, -1);
        // A straight uses all six dice, so Hold takes every die for 1500.
        throwDice(0, 1, 2, 3, 4, 5);
        Driver.touch(view(R.id.btnHold));

        // Hot dice: all six are thrown again, the status ends in " and rolling", and 1500 carries
        // over while the new throw shows its own 100.
        throwDice(0, 1, 1, 2, 3, 5);

        assertTrue(text(R.id.txtStatus).endsWith(" and rolling"));
        assertEquals(6, saveData.get_number_thrown());
        assertEquals(1500, saveData.get_turn_points());
        assertEquals(100, saveData.get_potential_points());
    }

    @Test
    public void computerTakesItsTurnAndHandsBack() {
        start(7, 0, -1, -1);
        // The first six faces farkle the human's throw. The next six, 4,4,4,0,1,2 for 600, are the
        // computer's throw.
        throwDice(1, 1, 2, 2, 3, 5, 4, 4, 4, 0, 1, 2);
        Driver.idle(600);

        assertEquals(1, saveData.get_active_seat());
        // While the computer plays, every control is off, Menu included.
        for (int id : new int[]{R.id.btnThrow, R.id.btnHold, R.id.btnBank, R.id.btnMenu}) {
            assertFalse(view(id).isEnabled());
        }

        // 3000 ms lets the computer bank its 600 and hand the turn back to seat 0.
        Driver.idle(3000);
        assertEquals(600, players.get_points_this_game(computer()));
        assertEquals(0, saveData.get_active_seat());
        assertTrue(view(R.id.btnThrow).isEnabled());
    }

    @Test
    public void computerOffTheBoardThrowsOnUnderFiveHundred() {
        start(7, 0, -1, -1);
        // The human farkles. The computer throws 100, which is under 500, holds it and throws five
        // more dice: 4,4,4,0,1 for 600. It then banks 700.
        throwDice(1, 1, 2, 2, 3, 5, 0, 1, 1, 2, 3, 5, 4, 4, 4, 0, 1);

        Driver.idle(5000);

        assertEquals(700, players.get_points_this_game(computer()));
    }

    @Test
    public void computerOnTheBoardBanksAtItsStylesThreshold() {
        start(7, 0, -1, -1);
        players.set_player_points(computer(), 1000);

        // Style 0 banks a single throw of 0,0,0 worth 300, taking the computer from 1000 to 1300.
        players.set_player_style(computer(), 0);
        throwDice(1, 1, 2, 2, 3, 5, 0, 0, 0, 1, 2, 3);
        Driver.idle(5000);
        assertEquals(1300, players.get_points_this_game(computer()));

        // Style 2 does not bank at 300. It throws the three remaining dice, 1,2,3, which farkle,
        // so the total stays 1300 and number_thrown is 3.
        players.set_player_style(computer(), 2);
        throwDice(1, 1, 2, 2, 3, 5, 0, 0, 0, 1, 2, 3, 1, 2, 3);
        Driver.idle(5000);
        assertEquals(1300, players.get_points_this_game(computer()));
        assertEquals(3, saveData.get_number_thrown());
    }

    @Test
    public void gameEndsAfterTheLastChances() {
        start(7, 0, -1, -1);
        // 9800 + 600 reaches 10400. The dice are loaded before Bank so the computer's last-chance
        // throw farkles.
        players.set_player_points(7, 9800);
        throwDice(4, 4, 4, 0, 1, 2);
        dice.next(1, 1, 2, 2, 3, 5);
        Driver.touch(view(R.id.btnBank));
        Driver.idle(300);

        assertEquals("Last chance for " + players.get_player_name(computer()), text(R.id.txtStatus));
        // 3000 ms lets the last chance run out and the game end.
        Driver.idle(3000);

        assertEquals("Game Over\nZoe Wins", text(R.id.txtGameOver));
        assertEquals(1, players.get_player_wins(7));
        // Every player index 0–7, seated or not, is expected to count the game as played.
        for (int p = 0; p < 8; p++) {
            assertEquals(1, players.get_player_games_played(p));
        }
        assertTrue(view(R.id.btnThrow).isEnabled());
        assertTrue(view(R.id.btnMenu).isEnabled());
        // After the game ends, Throw shows the start image and starts a new game.
        assertEquals(R.drawable.button_start, image(R.id.btnThrow));

        // Touching Throw starts a new game, clears the human's points and hides the game-over
        // text.
        Driver.touch(view(R.id.btnThrow));
        assertTrue(saveData.get_game_in_progress());
        assertEquals(0, players.get_points_this_game(7));
        assertEquals(0f, view(R.id.txtGameOver).getAlpha(), 0);
    }

    @Test
    public void equalTopScoresEndInATie() {
        start(7, 0, -1, -1);
        players.set_player_points(7, 9800);
        // The computer already holds 10400, the same total the human reaches by banking 600. The
        // computer then farkles, so the top scores tie.
        players.set_player_points(computer(), 10400);
        throwDice(4, 4, 4, 0, 1, 2);
        dice.next(1, 1, 2, 2, 3, 5);
        Driver.touch(view(R.id.btnBank));
        Driver.idle(3000);

        assertEquals("Game ends a tie", text(R.id.txtGameOver));
        assertEquals(1, players.get_player_ties(7));
        assertEquals(1, players.get_player_ties(computer()));
        assertEquals(0, players.get_player_wins(7));
    }

    @Test
    public void fantasyDiceThrowAgainWhenNothingScores() {
        start(7, 0, -1, -1);
        saveData.set_option_fantasy(true);

        // The first six faces score nothing, so fantasy throws again and uses the second six,
        // which start with a scoring face 0.
        throwDice(1, 1, 2, 2, 3, 5, 0, 1, 1, 2, 3, 5);

        assertEquals(0, saveData.get_die_face(0));
        assertEquals(100, saveData.get_potential_points());
        assertEquals(0, ((ImageView) view(R.id.imgFarkle)).getImageAlpha());
    }

    @Test
    public void savedGameIsRestoredOnANewStart() {
        start(7, 0, -1, -1);
        // These values are changed only to check that they survive a restart.
        saveData.set_option_game_speed(2);
        players.set_player_wins(3, 4);
        throwDice(0, 1, 1, 2, 3, 5);
        Driver.touch(view(R.id.die0));
        int opponent = computer();
        // Selecting a die writes the hold points to prefs at once.
        assertEquals(100, Driver.prefs().getInt("throw_hold_points", 0));

        // A new Driver restores the statics, so player 7's name is back to its default until the
        // app loads prefs.
        Driver restarted = new Driver();
        assertEquals("Human", players.get_player_name(7));
        // No Dice is injected here, and the restored state asserted below does not depend on it.
        restarted.launch();
        Driver.idle(4000);
        assertTrue(restarted.follow() instanceof MainActivity);

        assertEquals("Zoe", players.get_player_name(7));
        assertEquals(opponent, computer());
        assertEquals(0, saveData.get_active_seat());
        assertEquals(100, saveData.get_throw_hold_points());
        assertTrue(saveData.get_throw_holds(0));
        assertEquals(5, saveData.get_die_face(5));
        assertEquals(2, saveData.get_option_game_speed());
        assertEquals(4, players.get_player_wins(3));
    }

    @Test
    public void seatNamesOpenWhosPlayingAndMenuOpensTheMenu() {
        start(7, 0, -1, -1);

        // Touching a seat name starts WhosActivity. started() reads that intent without opening
        // it.
        Driver.touch(view(R.id.player1text));
        assertEquals(WhosActivity.class.getName(), app.started().getComponent().getClassName());

        Driver.touch(view(R.id.btnMenu));
        assertEquals(MenuActivity.class.getName(), app.started().getComponent().getClassName());
    }
}
