/*
 * Shared helper that holds the fixed scoring constants and converts 1024x768 design coordinates
 * into screen pixels, using the size and density stored in GlobalNonSaveClass. It also copies game
 * and player state between the GlobalSaveClass and GlobalPlayerClass singletons and a
 * SharedPreferences file. saveGameData writes each field under a fixed key and loadGameData reads
 * the same keys back, so a key added or renamed in one must change in the other too. loadGameData
 * either restores from the file or, when the file fails its check, clears it, seeds defaults and
 * writes them out through saveGameData. Instances only reference the singletons, so every Common
 * object works on the same shared state.
 */
package com.peltalin.bestfarkleeverfree;

import android.content.SharedPreferences;

class Common {
    public final static String data_filename = "farkle14.dat";

    /**
     * These are values of GlobalNonSaveClass's new_name_status as EnterTextActivity reads them;
     * that screen treats 1 as adding a new player and any value other than 0 and 1 as a rename.
     */
    public final static int INITIAL_NAME = 0;
    public final static int CHANGE_NAME = 2;

    // These are the scoring rules for the app.  Once you change them, they
    // will be applied to the playing field.

    private final GlobalSaveClass saveData = GlobalSaveClass.getInstance();
    private final GlobalNonSaveClass nonSaveData = GlobalNonSaveClass.getInstance();
    private final GlobalPlayerClass savePlayers = GlobalPlayerClass.getInstance();

    public static final int rulesSingle1 = 100;
    public static final int rulesSingle5 = 50;
    public static final int rulesThreePairs = 1500;
    public static final int rulesStraight = 1500;
    public static final int rulesfourKindwPair = 1500;
    public static final int rulesTriplets = 2500;
    public static final int rulesPointsToWin = 10000;

    /**
     * Three of a kind scores differently for each face 1 to 6, while four, five and six of a kind
     * score the same for every face.
     */
    public static final int rulesthreeKind1 = 300;
    public static final int rulesthreeKind2 = 200;
    public static final int rulesthreeKind3 = 300;
    public static final int rulesthreeKind4 = 400;
    public static final int rulesthreeKind5 = 500;
    public static final int rulesthreeKind6 = 600;

    public static final int rulesfourKind1 = 1000;
    public static final int rulesfourKind2 = 1000;
    public static final int rulesfourKind3 = 1000;
    public static final int rulesfourKind4 = 1000;
    public static final int rulesfourKind5 = 1000;
    public static final int rulesfourKind6 = 1000;

    public static final int rulesfiveKind1 = 2000;
    public static final int rulesfiveKind2 = 2000;
    public static final int rulesfiveKind3 = 2000;
    public static final int rulesfiveKind4 = 2000;
    public static final int rulesfiveKind5 = 2000;
    public static final int rulesfiveKind6 = 2000;

    public static final int rulessixKind1 = 3000;
    public static final int rulessixKind2 = 3000;
    public static final int rulessixKind3 = 3000;
    public static final int rulessixKind4 = 3000;
    public static final int rulessixKind5 = 3000;
    public static final int rulessixKind6 = 3000;

    public static final int rulesOnBoard = 500;

/////////////////////////////////////////////////////////////////////////////////////////////
// scaling support
/////////////////////////////////////////////////////////////////////////////////////////////

public int translate_height(int number_height) {
    // Screen size and density must already be stored in GlobalNonSaveClass; while they are still
    // 0, the float division yields NaN and the int cast returns 0.
    int screen_height = nonSaveData.get_screenHeight();
    float screen_density = nonSaveData.get_screenDensity();

    // The density divides in and multiplies back out, so this equals number_height * screen_height
    // / 768. For example, 117 on a 1536-pixel-tall screen at density 2 gives 117 * 768 / 768 * 2 =
    // 234. The int cast truncates any fraction.
    return (int) (number_height * (screen_height / screen_density) / 768 * screen_density);
}


public int translate_width(int number_width) {
    int screen_width = nonSaveData.get_screenWidth();
    float screen_density = nonSaveData.get_screenDensity();

    // Same scaling against a 1024-wide design: 240 on a 2048-pixel-wide screen at density 2 gives
    // 1024 * 240 / 1024 * 2 = 480.
    return (int) ((screen_width / screen_density * number_width / 1024f ) * screen_density);
}

public float translate_font_size(int number_height) {
    int screen_height = nonSaveData.get_screenHeight();
    float screen_density = nonSaveData.get_screenDensity();

    // Unlike the other two methods, the density stays in the divisor, giving number_height *
    // screen_height / (768 * density). For example, 48 on a 1536-pixel-tall screen at density 2
    // gives 1536 * 24 / 768 = 48. The int cast drops the fraction before the value is widened back
    // to float, and setTextSize treats it as scaled pixels.
    return (int) (screen_height * (number_height / screen_density) / 768f);
}

/////////////////////////////////////////////////////////////////////////////////////////////
// saveGameData() - Save the game data for the next time we start up the game.
/////////////////////////////////////////////////////////////////////////////////////////////
public void saveGameData(SharedPreferences data_file) {

    // Every put is staged on this one editor and written together by the commit at the end, which
    // blocks until the data is stored.
    SharedPreferences.Editor e = data_file.edit();

    e.putBoolean("review_active", saveData.get_review_active());
    e.putLong("review_startMillies", saveData.get_review_startMillies());
    e.putInt("active_seat", saveData.get_active_seat());
    e.putBoolean("can_bank", saveData.get_can_bank());
    e.putBoolean("game_in_progress", saveData.get_game_in_progress());
    // Each key gets the index appended; for example, seat 2 is stored as game_players2, and
    // loadGameData builds the same strings to read it back.
    for (int xx = 0; xx < 4; xx++)
        e.putInt("game_players" + xx, saveData.get_game_players(xx));
    e.putInt("leader_seat", saveData.get_leader_seat());
    e.putInt("leader_points", saveData.get_leader_points());
    e.putInt("option_game_speed", saveData.get_option_game_speed());
    e.putBoolean("option_sound", saveData.get_option_sound());
    e.putBoolean("option_fantasy", saveData.get_option_fantasy());
    e.putBoolean("option_highlight", saveData.get_option_highlight());

    e.putInt("standings_count", saveData.get_standings_count());
    e.putBoolean("someone_is_over", saveData.get_someone_is_over());
    e.putInt("seat_that_is_over", saveData.get_seat_that_is_over());
    e.putBoolean("game_over", saveData.get_game_over());
    e.putBoolean("should_start_game", saveData.get_should_start_game());

    e.putInt("throw_num", saveData.get_throw_num());
    e.putInt("turn_points", saveData.get_turn_points());
    e.putInt("hold_points", saveData.get_hold_points());
    e.putInt("num_holds", saveData.get_num_holds());
    e.putBoolean("and_rolling", saveData.get_and_rolling());
    e.putInt("number_thrown", saveData.get_number_thrown());
    e.putInt("throw_hold_points", saveData.get_throw_hold_points());
    e.putInt("num_throw_holds", saveData.get_num_throw_holds());
    e.putInt("num_potential_holds", saveData.get_num_potential_holds());

    e.putInt("potential_points", saveData.get_potential_points());

    // Stores six dice, each with its three hold flags, its face and its top value.
    for (int xx = 0; xx < 6; xx++) {
        e.putBoolean("holds" + xx, saveData.get_holds(xx));
        e.putBoolean("throw_holds" + xx, saveData.get_throw_holds(xx));
        e.putBoolean("potential_holds" + xx, saveData.get_potential_holds(xx));
        e.putInt("die_face" + xx, saveData.get_die_face(xx));
        e.putInt("die_top" + xx, saveData.get_die_top(xx));
    }

    // Stores eight player slots, numbered 0 to 7, in the same order loadGameData reads them.
    for (int xx = 0; xx < 8; xx++) {
        // person data
        e.putString("player_name" + xx, savePlayers.get_player_name(xx));
        e.putInt("style" + xx, savePlayers.get_player_style(xx));
        e.putInt("desp_mode" + xx, savePlayers.get_player_desp_mode(xx));
        e.putInt("games_played" + xx, savePlayers.get_player_games_played(xx));
        e.putInt("wins" + xx, savePlayers.get_player_wins(xx));
        e.putInt("ties" + xx, savePlayers.get_player_ties(xx));
        e.putInt("points_this_game" + xx, savePlayers.get_points_this_game(xx));
    }

    e.putBoolean("data_is_valid", true);

    e.commit();


}

/////////////////////////////////////////////////////////////////////////////////////////////
// loadGameData() - Data file exists so load it.
/////////////////////////////////////////////////////////////////////////////////////////////
public void loadGameData(SharedPreferences data_file) {

    // The file counts as valid only when player 7's name is stored and is not the literal Human. A
    // missing key returns the defaultValue marker, so a new or cleared file always takes the reset
    // branch.
    if (!data_file.getString("player_name7","defaultValue").equals("defaultValue") && !data_file.getString("player_name7","defaultValue").equals("Human")) {
        // Data file is valid

        // Game Data
        saveData.set_review_active(data_file.getBoolean("review_active", true));
        // A missing key falls back to the second argument; here a missing timestamp becomes the
        // current time.
        saveData.set_review_startMillies(data_file.getLong("review_startMillies", System.currentTimeMillis()));

        saveData.set_active_seat(data_file.getInt("active_seat", 0));
        saveData.set_can_bank(data_file.getBoolean("can_bank", true));
        saveData.set_game_in_progress(data_file.getBoolean("game_in_progress", false));

        for (int xx = 0; xx < 4; xx++) {
            // A missing seat reads as -1, which is the open-seat value the reset branch also uses.
            int zz = data_file.getInt("game_players" + xx, -1);
            saveData.set_game_players(xx, zz);
        }

        saveData.set_leader_seat(data_file.getInt("leader_seat", 0));
        saveData.set_leader_points(data_file.getInt("leader_points", 0));

        saveData.set_active_seat(data_file.getInt("active_seat", 0));
        saveData.set_option_game_speed(data_file.getInt("option_game_speed", 0));
        saveData.set_option_sound(data_file.getBoolean("option_sound", false));
        saveData.set_option_fantasy(data_file.getBoolean("option_fantasy", true));
        saveData.set_option_highlight(data_file.getBoolean("option_highlight", true));

        saveData.set_standings_count(data_file.getInt("standings_count", 0));
        saveData.set_someone_is_over(data_file.getBoolean("someone_is_over", false));
        saveData.set_seat_that_is_over(data_file.getInt("seat_that_is_over", 0));
        saveData.set_game_over(data_file.getBoolean("game_over", true));
        saveData.set_should_start_game(data_file.getBoolean("should_start_game", false));

        saveData.set_throw_num(data_file.getInt("throw_num", 0));
        saveData.set_turn_points(data_file.getInt("turn_points", 0));
        saveData.set_hold_points(data_file.getInt("hold_points", 0));
        saveData.set_num_holds(data_file.getInt("num_holds", 0));
        saveData.set_and_rolling(data_file.getBoolean("and_rolling", false));
        saveData.set_number_thrown(data_file.getInt("number_thrown", 0));
        saveData.set_throw_hold_points(data_file.getInt("throw_hold_points", 0));
        saveData.set_num_throw_holds(data_file.getInt("num_throw_holds", 0));
        saveData.set_num_potential_holds(data_file.getInt("num_potential_holds", 0));
        saveData.set_potential_points(data_file.getInt("potential_points", 0));

        for (int xx = 0; xx < 6; xx++) {
            saveData.set_holds(xx, data_file.getBoolean("holds" + xx, false));
            saveData.set_throw_holds(xx, data_file.getBoolean("throw_holds" + xx, false));
            saveData.set_potential_holds(xx, data_file.getBoolean("potential_holds" + xx, false));
            saveData.set_die_face(xx, data_file.getInt("die_face" + xx, 0));
            saveData.set_die_top(xx, data_file.getInt("die_top" + xx, 0));
        }

        // Player data
        for (int xx = 0; xx < 8; xx++) {
            savePlayers.set_player_name(xx, data_file.getString("player_name" + xx, "defaultValue"));
            savePlayers.set_player_style(xx, data_file.getInt("style" + xx, 0));
            savePlayers.set_player_desp_mode(xx, data_file.getInt("desp_mode" + xx, 0));
            savePlayers.set_player_games_played(xx, data_file.getInt("games_played" + xx, 0));
            savePlayers.set_player_wins(xx, data_file.getInt("wins" + xx, 0));
            savePlayers.set_player_ties(xx, data_file.getInt("ties" + xx, 0));
            savePlayers.set_points_this_game(xx, data_file.getInt("points_this_game" + xx, 0));
        }

    } else {
        // data file is not valid, reset everything

        SharedPreferences.Editor e = data_file.edit();

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the later saveGameData commit starts from an empty set and leaves no keys from the old
        // file behind.
        e.clear();
        e.apply();

        // Prepares each of the eight player slots before seats are assigned; what init sets is
        // held in GlobalPlayerClass.
        for (int xx = 0; xx < 8; xx++) savePlayers.init(xx);

        saveData.set_review_startMillies(System.currentTimeMillis());

        // game_players status: player index per seat, -1 for an open seat.
        saveData.set_game_players(0, 7); // seat 0 has this player (human by default)
        saveData.set_game_players(1, 0); // seat 1 has this player (computer by default)
        saveData.set_game_players(2, -1); // open seat
        saveData.set_game_players(3, -1); // open seat
        saveData.set_game_in_progress(false);

        // Persists the fresh defaults immediately, so the file and the singletons agree before any
        // screen reads them.
        saveGameData(data_file);
    }
}

}
