/*
 * Starts the app through Driver under Robolectric and checks three launches: a first run that
 * opens the name entry screen and writes default preferences, a saved game that opens the game
 * screen, and a back press on the splash screen after which no other screen starts.
 */
package com.peltalin.bestfarkleeverfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Driver app = new Driver();
    private final GlobalNonSaveClass nonSaveData = GlobalNonSaveClass.getInstance();

    @Test
    public void firstRunAsksForTheName() {
        EnterTextActivity names = (EnterTextActivity) app.launchAndWait();

        // The first run is expected to leave a landscape screen size, with width greater than
        // height.
        assertTrue(nonSaveData.get_screenWidth() > nonSaveData.get_screenHeight());
        assertTrue(Driver.prefs().getBoolean("data_is_valid", false));
        assertEquals("Human", Driver.prefs().getString("player_name7", null));
        assertEquals("Enter your name here", ((TextView) names.findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void savedNameOpensTheGame() {
        Driver.savedGame("Zoe", 7, 0, -1, -1);

        MainActivity game = (MainActivity) app.launchAndWait();

        assertTrue(GlobalSaveClass.getInstance().get_game_in_progress());
        // The player label holds the saved name and "0" on two lines.
        assertEquals("Zoe\n0", ((TextView) game.findViewById(R.id.player0text)).getText().toString());
    }

    @Test
    public void backOnTheSplashOpensNothingLater() {
        Activity splash = app.launch();
        Driver.idle(1000);
        splash.onBackPressed();
        app.back();
        // The longer wait gives a delayed screen start time to happen, so the null check below is
        // meaningful.
        Driver.idle(4000);

        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
