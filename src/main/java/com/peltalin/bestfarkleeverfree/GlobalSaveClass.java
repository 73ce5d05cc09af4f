/*
 * Holds the shared state of a dice game in static fields behind a lazily created singleton: which
 * player id sits in each of four seats, whose turn it is, the leader, options, and the state of
 * six dice. Die state has three layers, each with its own flags, count and points: potential
 * holds, holds picked in the current throw, and holds kept for the turn. init_turn, init_holds,
 * init_throw and init_potential clear these from the widest layer down. xfer_throw_holds_to_holds
 * moves a throw's picks into the turn holds, and the two xfer methods add hold points into
 * turn_points. increment_active_seat and isComputerPlayer read game_players to step through seats
 * and tell computer players from the human.
 */
package com.peltalin.bestfarkleeverfree;

public class GlobalSaveClass {
    //create an instance of save
    private static GlobalSaveClass instance = null;
    //global variables that get saved between activities
    private static boolean review_active = true;
    private static long review_startMillies;
    private static int active_seat;
    /**
     * Maps seats 0 to 3 to player ids. Ids 0 to 6 are computer players, 7 is the human and -1
     * marks an empty seat, as increment_active_seat and isComputerPlayer treat them. By default
     * seat 0 holds the human and the other seats hold ids 0, 1 and 2.
     */
    private final static int[] game_players = {7,0,1,2}; //game_players {one,two,three,four}
    private static boolean can_bank;
    private static boolean game_in_progress;
    private static boolean player_has_thrown = false;
    private static int leader_seat = 0;
    private static int leader_points = 0;
    private static int option_game_speed = 1;
    private static boolean option_sound = false;
    private static boolean option_fantasy = true;
    private static boolean option_highlight = true;
    private static int standings_count = 0;
    private static boolean someone_is_over = false;
    /**
     * Starts at -1, which is outside the seat range 0 to 3.
     */
    private static int seat_that_is_over = -1;
    private static boolean game_over = false;
    private static boolean should_start_game = false;
    
    //variables saved on a per throw basis
    private static int throw_num = 0;
    //variables used to track the status of dice on a per turn basis
    //create an array of bools for 6 die
    private static int turn_points = 0;
    /**
     * Every six-entry array is indexed by die, 0 to 5. holds marks dice set aside earlier in the
     * turn, and num_holds and hold_points are its running count and score.
     */
    private final static boolean[] moving = {false,false,false,false,false,false};
    private final static boolean[] holds = {false,false,false,false,false,false};
    private static int hold_points = 0;
    private static int num_holds = 0;
    private static boolean and_rolling = false;
    private static int number_thrown = 0;
    
    //variables that get updated during throw
    private final static boolean[] throw_holds = {false,false,false,false,false,false};
    private static int throw_hold_points = 0;
    private static int num_throw_holds = 0;
    /**
     * Cleared by init_potential, which init_throw also calls, so every reset of the throw clears
     * these too.
     */
    private final static boolean[] potential_holds = {false,false,false,false,false,false};
    private static int num_potential_holds = 0;
    private static int potential_points = 0;

    //die graphic for each die
    //die_face[0] says the gfx to use for die 0
    //die_top says the face value of the top face
    private final static int[] die_face = {0,1,2,3,4,5};
    private final static int[] die_top = {0,0,0,0,0,0};

    private static boolean coming_from_start_activity = true;
    private GlobalSaveClass() {
    }
    /**
     * Synchronized so that two threads calling at once cannot both build an instance. All state is
     * static, so the instance is only a handle to it.
     */
    public static synchronized GlobalSaveClass getInstance(){
        if(instance == null) {
            instance = new GlobalSaveClass();
        }
        return instance;
    }

    /**
     * Works one way only: it sets the flag to false, and nothing in this class sets it back to
     * true.
     */
    public void reset_coming_from_start_activity() {
        coming_from_start_activity = false;
    }

    public boolean get_coming_from_start_activity() {
        return coming_from_start_activity;
    }

    public void set_review_active(boolean set) {
        review_active = set;
    }

    public boolean get_review_active() {
        return review_active;
    }

    public void set_review_startMillies(long set) {
        review_startMillies = set;
    }

    public long get_review_startMillies() {
        return review_startMillies;
    }

    public void set_active_seat(int set) {
        active_seat = set;
    }
    
    public int get_active_seat() {
        return active_seat;
    }
    //player sitting in the active seat
    public int get_active_player() {
        // Reads the active seat and maps it through game_players, so the result is -1 when that
        // seat is empty.
        return game_players[active_seat];
    }
    public void set_throw_num(int set) {
        throw_num = set;
    }
    public int get_throw_num() {
        return throw_num;
    }
    public void set_can_bank(boolean set) {
        can_bank = set;
    }
    public boolean get_can_bank() {
        return can_bank;
    }
    public void set_game_in_progress(boolean set) {
        game_in_progress = set;
    }
    public boolean get_game_in_progress() {
        return game_in_progress;
    }
    public void set_game_players(int player, int id) {
        game_players[player] = id;
    }
    public int get_game_players(int player) {
        return game_players[player];
    }
    public void set_player_has_thrown(boolean set) {
        player_has_thrown = set;
    }
    public boolean get_player_has_thrown() {
        return player_has_thrown;
    }
    public void set_leader_seat(int seat) {
        leader_seat = seat;
    }
    public int get_leader_seat() {
        return leader_seat;
    }
    public void set_leader_points(int set) {
        leader_points = set;
    }
    public int get_leader_points() {
        return leader_points;
    }
    public void set_option_game_speed(int set) {
        option_game_speed = set;
    }
    public int get_option_game_speed() {
        return option_game_speed;
    }
    public void set_option_sound(boolean set) {
        option_sound = set;
    }
    public boolean get_option_sound() {
        return option_sound;
    }
    public void set_option_fantasy(boolean set) {
        option_fantasy = set;
    }
    public boolean get_option_fantasy() {
        return option_fantasy;
    }
    public void set_option_highlight(boolean set) {
        option_highlight = set;
    }
    public boolean get_option_highlight() {
        return option_highlight;
    }
    public void set_standings_count(int set) {
        standings_count = set;
    }
    public void increment_standings_count() {
        standings_count++;
    }
    public int get_standings_count() {
        return standings_count;
    }
    public void set_someone_is_over(boolean set) {
        someone_is_over = set;
    }
    public boolean get_someone_is_over() {
        return someone_is_over;
    }
    public void set_seat_that_is_over(int set) {
        seat_that_is_over = set;
    }
    public int get_seat_that_is_over() {
        return seat_that_is_over;
    }
    public void set_game_over(boolean set) {
        game_over = set;
    }
    public boolean get_game_over() {
        return game_over;
    }
    public void set_should_start_game(boolean set) { should_start_game = set; }
    public boolean get_should_start_game() {
        return should_start_game;
    }
    public void set_turn_points(int set) {
        turn_points = set;
    }
    public int get_turn_points() {
        return turn_points;
    }
    public void add_to_turn_points(int add) {
        turn_points += add;
    }
    public void set_holds(int die, boolean set) {
        holds[die] = set;
    }
    public boolean get_holds(int die) {
        return holds[die];
    }
    public void set_moving(int die, boolean set) {
        moving[die] = set;
    }
    public boolean get_moving(int die) {
        return moving[die];
    }
    public void set_hold_points(int set) {
        hold_points = set;
    }
    public int get_hold_points() {
        return hold_points;
    }
    public void add_to_hold_points(int add) {
        hold_points += add;
    }
    public void set_num_holds(int set) {
        num_holds = set;
    }
    public int get_num_holds() {
        return num_holds;
    }
    public void increment_num_holds() {
        num_holds++;
    }
    public void set_and_rolling(boolean set) {
        and_rolling = set;
    }
    public boolean get_and_rolling() {
        return and_rolling;
    }
    
    /* vars for the throw */
    public void set_number_thrown(int set) {
        number_thrown = set;
    }
    public int get_number_thrown() {
        return number_thrown;
    }
    public void increment_number_thrown() {
        number_thrown++;
    }
    public void set_throw_holds(int die, boolean set) {
        throw_holds[die] = set;
    }
    public boolean get_throw_holds(int die) {
        return throw_holds[die];
    }
    public void set_throw_hold_points(int set) {
        throw_hold_points = set;
    }
    public int get_throw_hold_points() {
        return throw_hold_points;
    }
    public void set_num_throw_holds(int set) {
        num_throw_holds = set;
    }
    public int get_num_throw_holds() {
        return num_throw_holds;
    }
    public void increment_num_throw_holds() {
        num_throw_holds++;
    }
    public void decrement_num_throw_holds() {
        num_throw_holds--;
    }
    public void set_potential_holds(int die, boolean set) {
        potential_holds[die] = set;
    }
    public boolean get_potential_holds(int die) {
        return potential_holds[die];
    }
    public void set_num_potential_holds(int set) {
        num_potential_holds = set;
    }
    public int get_num_potential_holds() {
        return num_potential_holds;
    }
    public void decrement_num_potential_holds() {
        num_potential_holds--;
    }
    public void set_potential_points(int set) {
        potential_points = set;
    }
    public int get_potential_points() {
        return potential_points;
    }
    public void set_die_face(int die, int set) {
        die_face[die] = set;
    }
    public int get_die_face(int die) {
        return die_face[die];
    }
    public void set_die_top(int die, int set) {
        die_top[die] = set;
    }
    public int get_die_top(int die) {
        return die_top[die];
    }

    //functions to help track game progress
    //moves to the next seat, wrapping around and skipping empty seats (-1)
    public void increment_active_seat() {
        // Wraps after seat 3. Example: with players {7,0,-1,2} and active seat 1, the seat moves
        // to 2, which is empty, so the loop moves on to 3. A later call goes from 3 to 4 and wraps
        // to 0.
        active_seat++;
        if (active_seat == 4) {
            active_seat = 0;
        }
        // Loops until it finds a seat that is not -1, so at least one seat must hold a player or
        // this never ends.
        while(game_players[active_seat] == -1) {
            active_seat++;
            if (active_seat == 4) {
                active_seat = 0;
            }
        }
    }
    public void set_active_seat_to_human() {
        active_seat = 0;
        // Scans from seat 0 for the first id of 7 or more; with the default {7,0,1,2} it stops at
        // seat 0 at once. Some seat must hold such an id, or the index passes 3 and throws.
        while (game_players[active_seat] < 7) {
            active_seat++;
        }
    }
    //throw and turn functions
    public void init_potential() {
        // The lowest reset: it clears only the potential holds, their count and their points.
        int i;
        for (i = 0; i < 6; i++) {
            set_potential_holds(i,false);
        }
        set_num_potential_holds(0);
        set_potential_points(0);
    }
    public void init_throw() {
        int i;
        for (i = 0; i < 6; i++) {
            set_throw_holds(i,false);
        }
        set_num_throw_holds(0);
        set_throw_hold_points(0);
        init_potential();
    }
    public void init_holds() {
        int i;
        for (i = 0; i < 6; i++) {
            set_holds(i,false);
        }
        set_num_holds(0);
        set_hold_points(0);
        init_throw();
    }
    public void init_turn() {
        // The resets are chained: init_turn calls init_holds, which calls init_throw, which calls
        // init_potential. Each level therefore also clears every level below it, so a caller
        // should use the lowest level that covers what must be cleared.
        set_turn_points(0);
        set_player_has_thrown(false);
        set_and_rolling(false);
        init_holds();
    }
    public void xfer_and_rolling_points() {
        // Adds hold_points to turn_points but leaves hold_points as it is, unlike
        // xfer_hold_points_to_turn_points, so a second call adds the same points again.
        add_to_turn_points(hold_points);
    }
    public void xfer_hold_points_to_turn_points() {
        add_to_turn_points(hold_points);
        set_hold_points(0);
    }
    public void xfer_throw_holds_to_holds() {
        int i;
        for (i = 0; i < 6; i++) {
            // Each flagged die is marked held and counted, and the point total is added once after
            // the loop. The points must be added before init_throw, which zeroes
            // throw_hold_points.
            if (throw_holds[i]) {
                set_holds(i,true);
                increment_num_holds();
            }
        }
        add_to_hold_points(throw_hold_points);
        init_throw ();
    }
    public boolean isComputerPlayer() {
        // Only ids 0 to 6 count as computer players, so an empty seat (-1) or the human (7) gives
        // false.
        int player = game_players[active_seat];
        return player != -1 && player < 7;
    }

    //true only if every die not held shows face 0 or 4
    public boolean can_roll() {
        int i;
        // Held dice are skipped whatever their graphic. Example: after reset_dice no die is held
        // and die i shows graphic i, so die 1 with graphic 1 makes the loop return false at i = 1.
        for (i = 0; i < 6; i++) {
            if ((holds[i] == false) && (die_face[i] != 4) && (die_face[i] != 0)) {
                return false;
            }
        }
        return true;
    }

    //reset dice
    public void reset_dice(int top) {
        // Restores graphic i to die i, sets every top face to the given value and clears the hold
        // flags. It leaves num_holds, hold_points and the throw state alone, so call init_holds or
        // init_turn as well if those must also be cleared.
        int i;
        for (i = 0; i < 6; i++) {
            set_die_face(i,i);
            set_die_top(i,top);
            set_holds(i,false);
        }
    }
}
