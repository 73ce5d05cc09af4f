/*
 * Tests the name, menu, options, standings, players, seating, help, reset and review screens
 * through Driver's activity stack. Each screen is reached by touching a button and following the
 * intent it started. Control returns with back() once the top screen has finished, which pauses,
 * resumes and destroys the controllers in the order Android would. The tests check the views, the
 * shared globals and the SharedPreferences file the app writes. Positions are compared with
 * Common.translate_height, which turns layout heights into screen pixels.
 */
package com.peltalin.bestfarkleeverfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Name entry, the menu and its screens, and the review prompt, each reached as a user does. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Built before the globals are read, so each test starts with the statics restored.
     */
    private final Driver app = new Driver();
    private final GlobalSaveClass saveData = GlobalSaveClass.getInstance();
    private final GlobalPlayerClass players = GlobalPlayerClass.getInstance();
    /**
     * Used here only for translate_height.
     */
    private final Common common = new Common();
    private MainActivity game;

    private void startGame() {
        // No faces are queued, so every throw uses the Dice's seeded Random.
        game = app.game(new Driver.Dice(), 7, 0, -1, -1);
    }

    /** Opens the menu from the game, then the screen behind the given menu button. */
    private Activity fromMenu(int button) {
        // The game is paused and stopped under the menu, and the menu under the chosen screen, so
        // the stack ends as game, menu, screen.
        Driver.touch(game.findViewById(R.id.btnMenu));
        Activity menu = app.follow();
        Driver.touch(menu.findViewById(button));
        return app.follow();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int image(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Sets the text, then fires the keyboard's Done action, which is what these screens act on.
     */
    private static void enter(Activity a, String name) {
        EditText field = a.findViewById(R.id.txtName);
        field.setText(name);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void firstNameRenamesTheComputerWithTheSameName() {
        // No name is saved, so the splash leads to the name screen.
        Activity names = app.launchAndWait();

        // An empty name starts no screen and leaves player 7's default name in place.
        enter(names, "");
        assertNull(app.started());
        assertEquals("Human", players.get_player_name(7));

        // Player 0 is expected under a name that differs from the one just entered.
        enter(names, "Andrew");
        assertEquals("Andrew", players.get_player_name(7));
        assertEquals("Daniel", players.get_player_name(0));
        assertTrue(app.follow() instanceof MainActivity);
    }

    @Test
    public void menuOpensEachScreen() {
        startGame();
        Driver.touch(game.findViewById(R.id.btnMenu));
        Activity menu = app.follow();
        int[] buttons = {R.id.btnMenuOptions, R.id.btnMenuStandings, R.id.btnMenuPlayers,
                R.id.btnMenuWhosPlaying, R.id.btnMenuHelp, R.id.btnMenuReset};
        Class<?>[] screens = {OptionsActivity.class, StandingsActivity.class, PlayersActivity.class,
                WhosActivity.class, HelpActivity1.class, AreYouSureActivity.class};
        // Each touch only starts an intent, so the menu stays on top. getNextStartedActivity
        // removes the intent it returns, so each pass sees only its own button's intent.
        for (int i = 0; i < screens.length; i++) {
            Driver.touch(menu.findViewById(buttons[i]));
            assertEquals(screens[i].getName(), app.started().getComponent().getClassName());
        }
    }

    @Test
    public void menuNewGameRestartsAndBackResumes() {
        startGame();
        Driver.touch(game.findViewById(R.id.btnMenu));
        // The points change while the menu is open. Exit returns to a game that shows 700 rather
        // than resetting.
        players.set_player_points(7, 700);
        Driver.touch(app.follow().findViewById(R.id.btnMenuExit));
        app.back();
        assertEquals("Zoe\n700", text(game, R.id.player0text));

        Driver.touch(game.findViewById(R.id.btnMenu));
        // New Game returns to a game with scores cleared and the off-the-board status.
        Driver.touch(app.follow().findViewById(R.id.btnMenuNewGame));
        app.back();
        assertEquals("Zoe\n0", text(game, R.id.player0text));
        assertEquals("500 pts needed to get on the board", text(game, R.id.txtStatus));
    }

    @Test
    public void optionsCycleToggleSaveAndApply() {
        startGame();
        // Speed 1 shows the medium image. Each touch then cycles medium, fast, slow and back to
        // medium.
        saveData.set_option_game_speed(1);
        Activity options = fromMenu(R.id.btnMenuOptions);
        assertEquals(R.drawable.medium, image(options, R.id.txtSpeed));

        int[] speeds = {R.drawable.fast, R.drawable.slow, R.drawable.medium};
        for (int speed : speeds) {
            Driver.touch(options.findViewById(R.id.txtSpeed));
            assertEquals(speed, image(options, R.id.txtSpeed));
        }
        // Sound starts off after the reset, so two touches end on off. Fantasy and highlight start
        // on, so one touch turns each off.
        Driver.touch(options.findViewById(R.id.txtSound));
        assertEquals(R.drawable.on, image(options, R.id.txtSound));
        Driver.touch(options.findViewById(R.id.txtSound));
        assertEquals(R.drawable.off, image(options, R.id.txtSound));
        Driver.touch(options.findViewById(R.id.txtFantasy));
        assertEquals(R.drawable.off, image(options, R.id.txtFantasy));
        Driver.touch(options.findViewById(R.id.txtHighlight));
        assertEquals(R.drawable.off, image(options, R.id.txtHighlight));

        // Back finishes the screen and writes the options to prefs.
        Driver.touch(options.findViewById(R.id.btnOptionsBack));
        assertTrue(options.isFinishing());
        assertEquals(1, Driver.prefs().getInt("option_game_speed", -1));
        assertFalse(Driver.prefs().getBoolean("option_fantasy", true));
        assertFalse(Driver.prefs().getBoolean("option_highlight", true));

        // back() returns the menu, Exit finishes it, and the second back() resumes the game.
        Driver.touch(app.back().findViewById(R.id.btnMenuExit));
        app.back();
        // The game applies speed 1 as a 200 ms delay.
        assertEquals(200, Driver.get(game, "delayMs"));
        Driver.Dice dice = (Driver.Dice) Driver.get(game, "random");
        dice.next(0, 1, 1, 2, 3, 5);
        Driver.touch(game.findViewById(R.id.btnThrow));
        // With highlight off, the scoring face 0 shows the plain image rather than one_on.
        assertEquals(R.drawable.one, image(game, R.id.die0));
    }

    @Test
    public void standingsRankAndShowTheNoteFiveTimes() {
        startGame();
        // Ties count half. Player 0 scores (3 + 2/2) / 10 = .400, player 1 scores 1/2 = .500 and
        // player 2 scores 2/4 = .500. Player 3 has 0 games and shows .000.
        players.set_player_games_played(0, 10);
        players.set_player_wins(0, 3);
        players.set_player_ties(0, 2);
        players.set_player_games_played(1, 2);
        players.set_player_wins(1, 1);
        players.set_player_games_played(2, 4);
        players.set_player_wins(2, 2);
        // With the count at 4, this visit shows the note fully opaque, and the next visit shows it
        // with alpha 0.
        saveData.set_standings_count(4);

        Activity standings = fromMenu(R.id.btnMenuStandings);

        assertTrue(text(standings, R.id.standingsNames).startsWith("Britany\nCharles\nAndrew\nDeborah\n"));
        assertTrue(text(standings, R.id.standingsPct).startsWith(".500\n.500\n.400\n.000\n"));
        assertTrue(text(standings, R.id.standingsGamesPlayed).startsWith("2\n4\n10\n0\n"));
        assertEquals(1f, standings.findViewById(R.id.msgBackgroundGames).getAlpha(), 0);

        Driver.touch(standings.findViewById(R.id.btnStandingsBack));
        Activity menu = app.back();
        Driver.touch(menu.findViewById(R.id.btnMenuStandings));
        assertEquals(0f, app.follow().findViewById(R.id.msgBackgroundGames).getAlpha(), 0);
    }

    @Test
    public void playersRenameAndSave() {
        startGame();
        Activity list = fromMenu(R.id.btnMenuPlayers);
        assertEquals("Zoe", text(list, R.id.txtHuman0));

        // The rename screen's title carries the computer's current name.
        Driver.touch(list.findViewById(R.id.computer3));
        Activity rename = app.follow();
        assertEquals("Enter new name for Deborah", text(rename, R.id.txtTitle));
        enter(rename, "Zed");
        app.back();
        assertEquals("Zed", text(list, R.id.computer3));
        Driver.touch(list.findViewById(R.id.computer3));
        // Cancel leaves the name as it was.
        Driver.touch(app.follow().findViewById(R.id.enterBtnCancel));
        app.back();
        assertEquals("Zed", text(list, R.id.computer3));

        // Back writes the names to prefs.
        Driver.touch(list.findViewById(R.id.btnPlayersBack));
        assertTrue(list.isFinishing());
        assertEquals("Zed", Driver.prefs().getString("player_name3", null));
    }

    @Test
    public void whosPlayingMovesTheHumanAndStartsANewGame() {
        startGame();
        Driver.touch(game.findViewById(R.id.player0text));
        Activity whos = app.follow();

        // Each check mark's y is compared with scaled layout heights, so the test asserts rows
        // rather than raw pixels.
        Driver.touch(whos.findViewById(R.id.txtComputer2));
        assertEquals(common.translate_height(229), whos.findViewById(R.id.whosCheck2).getY(), 0);
        // Emptying seat 0, where the human sat, moves the human to seat 1. Seat 1's check moves,
        // and prefs later hold 7 there.
        Driver.touch(whos.findViewById(R.id.txtEmpty0));
        assertEquals(common.translate_height(160), whos.findViewById(R.id.whosCheck0).getY(), 0);
        assertEquals(common.translate_height(299), whos.findViewById(R.id.whosCheck1).getY(), 0);

        Driver.touch(whos.findViewById(R.id.whosBtnBack));
        assertEquals(-1, Driver.prefs().getInt("game_players0", 0));
        assertEquals(7, Driver.prefs().getInt("game_players1", 0));
        // Returning starts a new game with the new seats, and the human in seat 1 is active.
        app.back();

        assertEquals("Empty", text(game, R.id.player0text));
        assertEquals("Zoe\n0", text(game, R.id.player1text));
        int computer = saveData.get_game_players(2);
        assertEquals(players.get_player_name(computer) + "\n0", text(game, R.id.player2text));
        assertEquals(1, saveData.get_active_seat());
        assertTrue(game.findViewById(R.id.btnThrow).isEnabled());
    }

    @Test
    public void whosPlayingMovesALoneHumanFromSeatThreeToSeatZero() {
        startGame();
        Driver.touch(game.findViewById(R.id.player0text));
        Activity whos = app.follow();

        // The human moves to seat 3, a computer takes seat 0 and seat 3 is emptied. The lone human
        // then lands in seat 0.
        Driver.touch(whos.findViewById(R.id.txtHuman3));
        Driver.touch(whos.findViewById(R.id.txtComputer0));
        Driver.touch(whos.findViewById(R.id.txtEmpty3));
        // whosCheck0 lands at the same height whosCheck1 reached when it took the human in the
        // previous test.
        assertEquals(common.translate_height(299), whos.findViewById(R.id.whosCheck0).getY(), 0);

        Driver.touch(whos.findViewById(R.id.whosBtnBack));
        assertEquals(7, Driver.prefs().getInt("game_players0", 0));
        assertEquals(-1, Driver.prefs().getInt("game_players3", 0));
        app.back();
        assertEquals("Zoe\n0", text(game, R.id.player0text));
        assertEquals(0, saveData.get_active_seat());
        assertTrue(game.findViewById(R.id.btnThrow).isEnabled());
    }

    @Test
    public void helpScrollsJumpsAndTurnsPages() {
        startGame();
        Activity help = fromMenu(R.id.btnMenuHelp);
        ImageView page = help.findViewById(R.id.imgHelp1);

        // The tap falls midway between the two scaled heights, near the left edge, and jumps the
        // page to a fixed offset.
        int row = (common.translate_height(148) + common.translate_height(299)) / 2;
        Driver.press(page, MotionEvent.ACTION_DOWN, 10, row);
        Driver.press(page, MotionEvent.ACTION_UP, 10, row);
        assertEquals(common.translate_height(-920), page.getY(), 0);

        Driver.touch(help.findViewById(R.id.btnHelpTop));
        assertEquals(0, page.getY(), 0);
        // A tap at x 600 in the next band jumps to another offset and swaps in the second page
        // image.
        row = (common.translate_height(299) + common.translate_height(446)) / 2;
        Driver.press(page, MotionEvent.ACTION_DOWN, 600, row);
        Driver.press(page, MotionEvent.ACTION_UP, 600, row);
        assertEquals(common.translate_height(-700), page.getY(), 0);
        assertEquals(R.drawable.best_farkle_ever_help_android_2, image(help, R.id.imgHelp1));

        // Top also brings back the first page image.
        Driver.touch(help.findViewById(R.id.btnHelpTop));
        assertEquals(R.drawable.best_farkle_ever_help_android_1, image(help, R.id.imgHelp1));
        // Dragging moves the page by the finger's change: 350 to 300 gives -50. Moving back to 500
        // would give +150, but the page stops at 0.
        Driver.press(page, MotionEvent.ACTION_DOWN, 10, 350);
        Driver.press(page, MotionEvent.ACTION_MOVE, 10, 300);
        assertEquals(-50, page.getY(), 0);
        Driver.press(page, MotionEvent.ACTION_MOVE, 10, 500);
        assertEquals(0, page.getY(), 0);
        // A very long drag stops at screen height minus the two scaled heights.
        Driver.press(page, MotionEvent.ACTION_MOVE, 10, -5000);
        int bottom = GlobalNonSaveClass.getInstance().get_screenHeight() - common.translate_height(83)
                - common.translate_height(5000);
        assertEquals(bottom, page.getY(), 0);
        Driver.press(page, MotionEvent.ACTION_UP, 10, -5000);

        Driver.touch(help.findViewById(R.id.btnHelpExit));
        assertTrue(help.isFinishing());
    }

    @Test
    public void helpFlingKeepsMovingAndSlows() {
        startGame();
        Activity help = fromMenu(R.id.btnMenuHelp);
        ImageView page = help.findViewById(R.id.imgHelp1);
        // A 20-pixel flick is followed by main-looper tasks run one at a time, recording how far
        // each task moved the page.
        Driver.press(page, MotionEvent.ACTION_DOWN, 10, 300);
        Driver.press(page, MotionEvent.ACTION_MOVE, 10, 280);
        Driver.press(page, MotionEvent.ACTION_UP, 10, 280);
        List<Float> steps = new ArrayList<>();
        float last = page.getY();
        while (!shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            if (page.getY() != last) steps.add(last - page.getY());
            last = page.getY();
        }

        // The page must keep moving over more than ten steps, each step no larger than the one
        // before, and end slower than it started.
        assertTrue(steps.size() > 10);
        for (int i = 1; i < steps.size(); i++) {
            assertTrue(steps.get(i) > 0 && steps.get(i) <= steps.get(i - 1));
        }
        assertTrue(steps.get(steps.size() - 1) < steps.get(0));
        // Once the flick stops, idling moves it no further.
        Driver.idle(1000);
        assertEquals(last, page.getY(), 0);
    }

    @Test
    public void resetClearsRecordsOnYesOnly() {
        startGame();
        for (int p = 0; p < 8; p++) {
            players.set_player_games_played(p, 5);
            players.set_player_wins(p, 2);
            players.set_player_ties(p, 1);
        }
        Activity sure = fromMenu(R.id.btnMenuReset);
        // Cancel finishes the prompt without touching the records.
        Driver.touch(sure.findViewById(R.id.btnCancel));
        assertTrue(sure.isFinishing());
        assertEquals(5, players.get_player_games_played(3));

        // back() pops the finished prompt and returns the menu.
        Activity menu = app.back();
        Driver.touch(menu.findViewById(R.id.btnMenuReset));
        sure = app.follow();
        // Yes clears games, wins, ties and points for all eight players but keeps their names.
        Driver.touch(sure.findViewById(R.id.btnYes));
        assertTrue(sure.isFinishing());
        for (int p = 0; p < 8; p++) {
            assertEquals(0, players.get_player_games_played(p));
            assertEquals(0, players.get_player_wins(p));
            assertEquals(0, players.get_player_ties(p));
            assertEquals(0, players.get_points_this_game(p));
        }
        assertEquals("Zoe", players.get_player_name(7));
        assertEquals("Deborah", players.get_player_name(3));
    }

    /** Opens the game with the review time passed, and follows it to the review prompt. */
    private Activity reviewPrompt() {
        // The start time is set eight days back and committed before the game starts, so the game
        // opens the review prompt at once.
        Driver.prefs().edit().putLong("review_startMillies",
                System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000).commit();
        startGame();
        Activity review = app.follow();
        assertTrue(review instanceof ReviewActivity);
        return review;
    }

    /**
     * The store request is a VIEW intent for the given page, and choosing it sets review_active to
     * false in prefs.
     */
    private void assertStorePage(String url) {
        Intent store = app.started();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(url, store.getDataString());
        assertFalse(Driver.prefs().getBoolean("review_active", true));
    }

    @Test
    public void reviewRateOpensTheStoreAndStopsAsking() {
        Activity review = reviewPrompt();

        Driver.touch(review.findViewById(R.id.btnGoogle));

        assertStorePage("https://play.google.com/store/apps/details?id=com.peltalin.bestfarkleeverfree");
        assertTrue(review.isFinishing());
        // Back in the game, no further screen is started.
        app.back();
        assertNull(app.started());
    }

    /** Lets the review time pass again, and returns to the game through the menu. */
    private Activity promptAgain() {
        // The globals are armed directly, and a round trip through the menu's Exit resumes the
        // game, which then starts the prompt again.
        app.back();
        saveData.set_review_active(true);
        saveData.set_review_startMillies(System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000);
        Driver.touch(game.findViewById(R.id.btnMenu));
        Driver.touch(app.follow().findViewById(R.id.btnMenuExit));
        app.back();
        return app.follow();
    }

    @Test
    public void reviewOtherChoices() {
        Driver.touch(reviewPrompt().findViewById(R.id.btnAmazon));
        assertStorePage("http://www.amazon.com/gp/mas/dl/android?p=com.peltalin.bestfarkleeverfree");

        // Later keeps asking but resets the start time to within the last minute.
        Driver.touch(promptAgain().findViewById(R.id.btnLater));
        assertTrue(Driver.prefs().getBoolean("review_active", false));
        assertTrue(System.currentTimeMillis() - Driver.prefs().getLong("review_startMillies", 0) < 60000);

        Activity review = promptAgain();
        // No starts no screen and stops further prompts.
        Driver.touch(review.findViewById(R.id.btnNoNo));
        assertNull(app.started());
        assertFalse(Driver.prefs().getBoolean("review_active", true));
    }
}
