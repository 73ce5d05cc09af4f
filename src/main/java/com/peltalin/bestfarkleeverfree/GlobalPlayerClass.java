/*
 * Stores data for eight players, ids 0 to 7, in static arrays indexed by player id, and hands out
 * access through a lazily created singleton from getInstance. Callers read and write name, style,
 * desperation mode, games played, wins, ties and points through paired setters, getters and
 * incrementers. reset zeroes the counters and points but keeps name, style and mode, while init
 * calls reset and then also restores the default style and clears the mode. Because every array is
 * static, all callers share the same values.
 */
package com.peltalin.bestfarkleeverfree;

public class GlobalPlayerClass {
    private static GlobalPlayerClass instance = null;
    //variables to save player info
    //players 0 to 6 are computer players, 7 is the human player
    final private static String[] name = {"Andrew","Britany","Charles",
            "Deborah","Elizabeth","Fran","George","Human"};
    /**
     * These zeros apply only until init gives each player id its default style.
     */
    final private static int[] style = {0,0,0,0,0,0,0,0};
    final private static int[] desp_mode = {0,0,0,0,0,0,0,0}; //desperation mode
    final private static int[] games_played = {0,0,0,0,0,0,0,0}; //games played
    final private static int[] wins = {0,0,0,0,0,0,0,0};
    final private static int[] ties = {0,0,0,0,0,0,0,0};
    final private static int[] points_this_game = {0,0,0,0,0,0,0,0};
    //spare variables
    final private static String[] spare_names = {"Andrew","Daniel","Amanda","Elizabeth",
            "Michael","Jessica","Sarah","Ashley","Matthew","Emily","Abby"};

    //constructor
    private GlobalPlayerClass() {
    }
    /**
     * The spare list has eleven entries, so the index must be 0 to 10; any other value throws
     * ArrayIndexOutOfBoundsException, just as a player id outside 0 to 7 does in the other
     * methods.
     */
    public String get_spare_name(int spare) {
        return spare_names[spare];
    }
    /**
     * The name array is static, so a new name replaces the built-in one for every caller.
     */
    public void set_player_name(int player, String setName) {
        name[player] = setName;
    }
    public String get_player_name(int player) {
        return name[player];
    }
    public void set_player_style(int player, int setStyle) {
        style[player] = setStyle;
    }
    public int get_player_style(int player) {
        return style[player];
    }
    public void set_player_desp_mode(int player, int setDesp) {
        desp_mode[player] = setDesp;
    }
    public int get_player_desp_mode(int player) {
        return desp_mode[player];
    }
    public void set_player_games_played(int player, int setGames_played) {
        games_played[player] = setGames_played;
    }
    public void increment_player_games_played(int player) {
        games_played[player]++;
    }
    public int get_player_games_played(int player) {
        return games_played[player];
    }
    public void set_player_wins(int player, int setWins) {
        wins[player] = setWins;
    }
    public void increment_player_wins(int player) {
        wins[player]++;
    }
    public int get_player_wins(int player) {
        return wins[player];
    }
    public void set_player_ties(int player, int setTies) {
        ties[player] = setTies;
    }
    public void increment_player_ties(int player) {
        ties[player]++;
    }
    public int get_player_ties(int player) {
        return ties[player];
    }
    public void set_points_this_game(int player, int setPointsThisGame) {
        points_this_game[player] = setPointsThisGame;
    }
    public int get_points_this_game(int player) {
        return points_this_game[player];
    }
    public void add_to_points_this_game(int player, int addPointsThisGame) {
        points_this_game[player] += addPointsThisGame;
    }
    /**
     * Writes the same array as set_points_this_game, and get_player_points reads it too, so both
     * pairs of names share one value per player.
     */
    public void set_player_points(int player, int setPoints) {
        points_this_game[player] = setPoints;
    }
    public int get_player_points(int player) {
        return points_this_game[player];
    }
    //sets a player's stats to 0
    public void reset(int player) {
        //reset stats only, keep name, difficulty and options
        games_played[player] = 0;
        wins[player] = 0;
        ties[player] = 0;
        points_this_game[player] = 0;
    }
    //resets stats and restores default difficulty and options
    public void init(int player) {
        reset(player);
        //set difficulty 
        switch (player) {
            case 0: style[player] = 0;
            break;
            case 1: style[player] = 1;
            break;
            case 3: style[player] = 0;
            break;
            case 4: style[player] = 1;
            break;
            case 6: style[player] = 0;
            break;
            default: style[player] = 2;
            break;
        }
        //set options
        desp_mode[player] = 0;
    }
    /**
     * Synchronized so that two threads calling at once cannot both see null and build two
     * instances. The instance has no fields of its own, since all data is static.
     */
    public static synchronized GlobalPlayerClass getInstance(){
        if(instance == null) {
            instance = new GlobalPlayerClass();
        }
        return instance;
    }
}
