/*
 * Holds per-run values shared across screens behind a lazily created singleton: the screen size
 * and density that Common's scaling reads, the dice start heights, a new-game flag, and the
 * name-entry mode and target. Every field is static, so all accessors read the same storage.
 */
package com.peltalin.bestfarkleeverfree;

public class GlobalNonSaveClass {
    private static GlobalNonSaveClass instance;

    // These values are calculated on the fly, meaning that they are not written
    // in the resume game file.

    // Scaling System values.
    private static int screenWidth, screenHeight;
    private static float screenDensity, dice_startY_Upper, dice_startY_Lower;

    private static boolean need_new_game;

    // Menus
    private static int new_name_status, old_name_player;

    private GlobalNonSaveClass() {}

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized GlobalNonSaveClass getInstance() {
        if (null == instance) {
            instance = new GlobalNonSaveClass();
        }
        return instance;
    }

    /**
     * Each value stays 0 or false until it is set; until the size and density are set, Common's
     * translate methods return 0.
     */
    public void set_screenWidth(int value) { screenWidth = value; }
    public int get_screenWidth() { return screenWidth; }

    public void set_screenHeight(int value) { screenHeight = value; }
    public int get_screenHeight() { return screenHeight; }

    public void set_screenDensity(float value) { screenDensity = value; }
    public float get_screenDensity() { return screenDensity; }

    public void set_dice_startY_Upper(float value) { dice_startY_Upper = value; }
    public float get_dice_startY_Upper() { return dice_startY_Upper; }

    public void set_dice_startY_Lower(float value) { dice_startY_Lower = value; }
    public float get_dice_startY_Lower() { return dice_startY_Lower; }

    public void set_need_new_game(boolean value) { need_new_game = value; }
    public boolean get_need_new_game() { return need_new_game; }

    /**
     * EnterTextActivity reads 0 as the first name, 1 as a new player and any other value as a
     * rename of the player at index old_name_player.
     */
    public void set_new_name_status(int value) { new_name_status = value; }
    public int get_new_name_status() { return new_name_status; }

    public void set_old_name_player(int value) { old_name_player = value; }
    public int get_old_name_player() { return old_name_player; }

}
