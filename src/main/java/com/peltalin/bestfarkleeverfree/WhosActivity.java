/*
 * Lets the player choose, for each of four seats, whether it is empty, computer or human, and
 * writes that choice back to the shared game settings on leaving. onCreate reads the stored seat
 * codes into the orig and new fields, sizes every view from design-space numbers, and wires one
 * tap handler per row that sets one seat's new code and calls update_whos_playing. That method
 * first lets smart_adjust react to the change by comparing old with new, then copies new into old
 * and moves each seat's check mark to the row for its code. The Back button compares new with orig
 * and, only if a seat differs, make_the_change stores all four seats and flags that a new game is
 * needed.
 */
package com.peltalin.bestfarkleeverfree;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class WhosActivity extends AppCompatActivity 
{
	/**
	 * Shared singletons: saveData holds seat codes, the active seat and the sound option;
	 * nonSaveData holds the need-new-game flag; savePlayers supplies the name shown on the human
	 * rows.
	 */
	private final GlobalNonSaveClass nonSaveData = GlobalNonSaveClass.getInstance();
	private final GlobalSaveClass saveData = GlobalSaveClass.getInstance();
	private final GlobalPlayerClass savePlayers = GlobalPlayerClass.getInstance();
	private final Common common = new Common();

	/**
	 * Opened in onCreate and handed to common.saveGameData whenever settings are written.
	 */
	private SharedPreferences gameData;
	/**
	 * Created in onCreate and released in onDestroy, so it exists for the whole visible life of
	 * the screen.
	 */
	private MediaPlayer button_sound;

    /**
     * One check mark per seat; only its Y position changes, to sit beside the chosen row.
     */
    ImageView check0;
    ImageView check1;
    ImageView check2;
    ImageView check3;
    /**
     * Per-seat tap targets; the empty row sets code -1, the computer row 0 and the human row 7.
     */
    TextView empty0;
    TextView empty1;
    TextView empty2;
    TextView empty3;
    TextView computer0;
	TextView computer1;
	TextView computer2;
	TextView computer3;
	TextView human0;
	TextView human1;
	TextView human2;
	TextView human3;
	TextView leftSpacer;
	TextView topSpacer;

	/**
	 * Seat codes as read in onCreate; Back compares new against these to decide whether anything
	 * is written.
	 */
	private int orig_player0, orig_player1, orig_player2, orig_player3;
	/**
	 * These initializers run before onCreate fills orig, so old starts at 0 for every seat; the
	 * first update_whos_playing therefore finds no old code above 6 and smart_adjust moves
	 * nothing.
	 */
	private int old_player0 = orig_player0;
	private int old_player1 = orig_player1;
	private int old_player2 = orig_player2;
	private int old_player3 = orig_player3;
	/**
	 * The choice being edited, set from orig in onCreate and then changed by taps and by
	 * smart_adjust.
	 */
	private int new_player0 = -1;
	private int new_player1 = -1;
	private int new_player2 = -1;
	private int new_player3 = -1;

	@Override
	protected void onDestroy()
	{
		// Frees the player created in onCreate before the activity goes away.
		button_sound.release();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_whos);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		gameData = getSharedPreferences(Common.data_filename, MODE_PRIVATE); 
		final ImageButton btnBack = findViewById(R.id.whosBtnBack);		
		button_sound = MediaPlayer.create(this, R.raw.button);
		
		// Codes 1 to 6 fold to 0 so the computer row is checked; a stored 3 becomes 0. Because
		// orig holds the folded value too, leaving without a tap writes nothing and the stored 3
		// is kept.
		orig_player0 = saveData.get_game_players(0);
		if (orig_player0 > 0 && orig_player0 < 7) orig_player0 = 0;
        orig_player1 = saveData.get_game_players(1);
        if (orig_player1 > 0 && orig_player1 < 7) orig_player1 = 0;
        orig_player2 = saveData.get_game_players(2);
        if (orig_player2 > 0 && orig_player2 < 7) orig_player2 = 0;
        orig_player3 = saveData.get_game_players(3);
        if (orig_player3 > 0 && orig_player3 < 7) orig_player3 = 0;
        // new starts equal to orig, so pressing Back with no taps finds no difference.
        new_player0 = orig_player0;
        new_player1 = orig_player1;
        new_player2 = orig_player2;
        new_player3 = orig_player3;
        check0 = findViewById(R.id.whosCheck0);
        check1 = findViewById(R.id.whosCheck1);
        check2 = findViewById(R.id.whosCheck2);
        check3 = findViewById(R.id.whosCheck3);
        empty0 = findViewById(R.id.txtEmpty0);
        empty1 = findViewById(R.id.txtEmpty1);
        empty2 = findViewById(R.id.txtEmpty2);
        empty3 = findViewById(R.id.txtEmpty3);
        computer0 = findViewById(R.id.txtComputer0);
	    computer1 = findViewById(R.id.txtComputer1);
	    computer2 = findViewById(R.id.txtComputer2);
	    computer3 = findViewById(R.id.txtComputer3);
	    human0 = findViewById(R.id.txtHuman0);
	    human1 = findViewById(R.id.txtHuman1);
	    human2 = findViewById(R.id.txtHuman2);
	    human3 = findViewById(R.id.txtHuman3);
        leftSpacer = findViewById(R.id.leftSpacer);
        topSpacer = findViewById(R.id.topSpacer);

		
		
		btnBack.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
			 	// Returning true on DOWN keeps this listener receiving the same gesture, which is
			 	// what lets the later UP arrive here.
			 	if(event.getAction() == MotionEvent.ACTION_DOWN) 
			 	{
					if (saveData.get_option_sound()) button_sound.start();
					btnBack.setImageResource(R.drawable.btn_back_down);
			 	}
			 	else
			 	if(event.getAction() == MotionEvent.ACTION_UP) 
				{
					btnBack.setImageResource(R.drawable.btn_back);
					// The else-if chain calls make_the_change at most once even when several seats
					// differ; one call writes all four seats.
					if (new_player0 != orig_player0) make_the_change();
					else
					if (new_player1 != orig_player1) make_the_change();
					else
					if (new_player2 != orig_player2) make_the_change();
					else
					if (new_player3 != orig_player3) make_the_change();
					// Runs whether or not a seat changed, then the screen closes.
					common.saveGameData(gameData);
					finish();
				}
			 	return true;
			}
		});

		// Each row listener ignores everything except UP, so a press only counts when the finger
		// lifts.
		empty0.setOnTouchListener(new OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction() == MotionEvent.ACTION_UP) 
				{
					new_player0 = -1;
					update_whos_playing();
				}
				return true;
			}
		});
		
		empty1.setOnTouchListener(new OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction() == MotionEvent.ACTION_UP) 
				{
					new_player1 = -1;
					update_whos_playing();
				}
				return true;
			}
		});
		
		empty2.setOnTouchListener(new OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction() == MotionEvent.ACTION_UP) 
				{
					new_player2 = -1;
					update_whos_playing();
				}
				return true;
			}
		});
		
		empty3.setOnTouchListener(new OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction() == MotionEvent.ACTION_UP) 
				{
					new_player3 = -1;
					update_whos_playing();
				}
				return true;
			}
		});
		
		// Computer rows store code 0 for their seat.
		computer0.setOnTouchListener(new OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction() == MotionEvent.ACTION_UP) 
				{
					new_player0 = 0;
					update_whos_playing();
				}
				return true;
			}
		});

		computer1.setOnTouchListener(new OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction() == MotionEvent.ACTION_UP) 
				{
					new_player1 = 0;
					update_whos_playing();
				}
				return true;
			}
		});
		
		computer2.setOnTouchListener(new OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction() == MotionEvent.ACTION_UP) 
				{
					new_player2 = 0;
					update_whos_playing();
				}
				return true;
			}
		});
		
		computer3.setOnTouchListener(new OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction() == MotionEvent.ACTION_UP) 
				{
					new_player3 = 0;
					update_whos_playing();
				}
				return true;
			}
		});
		
		// Human rows store code 7 for their seat.
		human0.setOnTouchListener(new OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction() == MotionEvent.ACTION_UP) 
				{
					new_player0 = 7;
					update_whos_playing();
				}
				return true;
			}
		});

		human1.setOnTouchListener(new OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction() == MotionEvent.ACTION_UP) 
				{
					new_player1 = 7;
					update_whos_playing();
				}
				return true;
			}
		});

		human2.setOnTouchListener(new OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction() == MotionEvent.ACTION_UP) 
				{
					new_player2 = 7;
					update_whos_playing();
				}
				return true;
			}
		});

		human3.setOnTouchListener(new OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction() == MotionEvent.ACTION_UP) 
				{
					new_player3 = 7;
					update_whos_playing();
				}
				return true;
			}
		});



		// Sizes are given in design units and scaled by common.translate_width and
		// translate_height; new_width and new_height are reused by later blocks.
		ViewGroup.LayoutParams params = btnBack.getLayoutParams();
		int new_width = common.translate_width(250);
		int new_height = common.translate_height(120);
		params.width = new_width;
		params.height = new_height;
		btnBack.setLayoutParams(params);
		
		params = leftSpacer.getLayoutParams();
		new_width = common.translate_width(60);
		params.width = new_width;
		leftSpacer.setLayoutParams(params);
		
		params = topSpacer.getLayoutParams();
		new_height = common.translate_height(158);
		params.height = new_height;
		topSpacer.setLayoutParams(params);

        // The 54 by 42 size is computed once here and reused by check1 to check3, so these blocks
        // must stay after this one.
        params = check0.getLayoutParams();
	    new_width = common.translate_width(54);
	    new_height = common.translate_height(42);
	    params.width = new_width;
	    params.height = new_height;
	    check0.setLayoutParams(params);

        params = check1.getLayoutParams();
        params.width = new_width;
        params.height = new_height;
        check1.setLayoutParams(params);

		params = check2.getLayoutParams();
		params.width = new_width;
		params.height = new_height;
		check2.setLayoutParams(params);

		params = check3.getLayoutParams();
		params.width = new_width;
		params.height = new_height;
		check3.setLayoutParams(params);

        // The 257 by 70 size computed here is reused for all twelve row labels, empty, computer
        // and human alike.
        params = empty0.getLayoutParams();
        new_width = common.translate_width(257);
        new_height = common.translate_height(70);
        params.width = new_width;
        params.height = new_height;
        empty0.setLayoutParams(params);

        params = empty1.getLayoutParams();
        params.width = new_width;
        params.height = new_height;
        empty1.setLayoutParams(params);

        params = empty2.getLayoutParams();
        params.width = new_width;
        params.height = new_height;
        empty2.setLayoutParams(params);

        params = empty3.getLayoutParams();
        params.width = new_width;
        params.height = new_height;
        empty3.setLayoutParams(params);

        params = computer0.getLayoutParams();
	    params.width = new_width;
	    params.height = new_height;
	    computer0.setLayoutParams(params);
	    
	    params = computer1.getLayoutParams();
	    params.width = new_width;
	    params.height = new_height;
	    computer1.setLayoutParams(params);
	   
	    params = computer2.getLayoutParams();
	    params.width = new_width;
	    params.height = new_height;
	    computer2.setLayoutParams(params);
	    
	    params = computer3.getLayoutParams();
	    params.width = new_width;
	    params.height = new_height;
	    computer3.setLayoutParams(params);
	    
	    params = human0.getLayoutParams();
	    params.width = new_width;
	    params.height = new_height;
	    human0.setLayoutParams(params);

	    params = human1.getLayoutParams();
	    params.width = new_width;
	    params.height = new_height;
	    human1.setLayoutParams(params);
	    
	    params = human2.getLayoutParams();
	    params.width = new_width;
	    params.height = new_height;
	    human2.setLayoutParams(params);
	    
	    params = human3.getLayoutParams();
	    params.width = new_width;
	    params.height = new_height;
	    human3.setLayoutParams(params);

		// Every human row shows the name for code 7, the same code the human handlers store.
		human0.setText(savePlayers.get_player_name(7));
		human1.setText(savePlayers.get_player_name(7));
		human2.setText(savePlayers.get_player_name(7));
		human3.setText(savePlayers.get_player_name(7));

        // One scaled size is applied to all twelve labels so the rows match.
        float font_size = common.translate_font_size(36);
	    empty0.setTextSize(font_size);
	    empty1.setTextSize(font_size);
	    empty2.setTextSize(font_size);
	    empty3.setTextSize(font_size);
	    computer0.setTextSize(font_size);
	    computer1.setTextSize(font_size);
	    computer2.setTextSize(font_size);
	    computer3.setTextSize(font_size);
	    human0.setTextSize(font_size);
	    human1.setTextSize(font_size);
	    human2.setTextSize(font_size);
	    human3.setTextSize(font_size);

		// Places the check marks for the stored codes before any tap.
		update_whos_playing();	
		
	}

	/**
	 * When a seat that held a human code (above 6) is changed away and no other seat holds one,
	 * the old code moves to another seat and that seat becomes active. Seat 0 moves it to seat 1;
	 * seats 1, 2 and 3 move it to seat 0. This must run before update_whos_playing copies new into
	 * old, because it compares the previous choice with the new one.
	 */
	private void smart_adjust()
	{
		// Example: seat 0 held 7 and the player taps its empty row, so new0 is -1; seats 1 to 3
		// all hold codes below 7, so new1 becomes 7 and the active seat becomes 1. The loop
		// repeats the same assignment each pass, so the outcome equals a single pass.
		if (old_player0 != new_player0 && old_player0 > 6)
		{
			for (int x = 0; x < 4; x++)
			{
				if (x == old_player0) continue;
				if (old_player1 < 7 && old_player2 < 7 && old_player3 < 7)
				{
					new_player1 = old_player0;
					saveData.set_active_seat(1);
				}
			}
		}
		// Example: seat 1 held 8, is set to computer, and no other seat holds 7 or more, so new0
		// becomes 8 and the active seat becomes 0.
		if (old_player1 != new_player1 && old_player1 > 6)
		{
			for (int x = 0; x < 4; x++)
			{
				if (x == old_player1) continue;
				if (old_player0 < 7 && old_player2 < 7 && old_player3 < 7)
				{
					new_player0 = old_player1;
					saveData.set_active_seat(0);
				}
			}
		}
		if (old_player2 != new_player2)
		{
			if (old_player2 > 6)
			{
				for (int x = 0; x < 4; x++)
				{
					if (x == old_player2) continue;
					if (old_player0 < 7 && old_player1 < 7 && old_player3 < 7)
					{
						new_player0 = old_player2;
						saveData.set_active_seat(0);
					}
				}
			}
		}
		// This loop has three passes and no skip test; each pass writes the same values, so the
		// result is the same as one pass.
		if (old_player3 != new_player3 && old_player3 > 6)
		{
			for (int x = 0; x < 3; x++)
			{
				if (old_player0 < 7 && old_player1 < 7 && old_player2 < 7)
				{
					new_player0 = old_player3;
					saveData.set_active_seat(0);
				}
			}
		}
	}
	
	/**
	 * Refreshes the screen after any change: smart_adjust first, then old is brought level with
	 * new, then each check mark moves to its row.
	 */
	private void update_whos_playing()
	{
		// Must come before the copy below; once old equals new, smart_adjust sees no change.
		smart_adjust();
		
		// After this copy, a later call with no new tap finds old equal to new and smart_adjust
		// does nothing.
		old_player0 = new_player0;
		old_player1 = new_player1;
		old_player2 = new_player2;
		old_player3 = new_player3;
		
		// Rows are about 70 design units apart, starting at 160 for empty: code 0 goes to 229, 7
		// to 299, 8 to 368 and 9 to 438.
		switch (new_player0)
		{
			case -1:
			check0.setY(common.translate_height(160));
			break;
			
			case 0:
			check0.setY(common.translate_height(229));
			break;

			case 7:
			check0.setY(common.translate_height(299));
			break;

			case 8:
			check0.setY(common.translate_height(368));
			break;
			
            case 9:
            check0.setY(common.translate_height(438));
            break;

			// Any other code lands on the last row, at 508; a stored 10, for example, ends up
			// here.
			default:
			check0.setY(common.translate_height(508));
		}

		switch (new_player1)
		{
			case -1:
			check1.setY(common.translate_height(160));
			break;
			
			case 0:
			check1.setY(common.translate_height(229));
			break;

			case 7:
			check1.setY(common.translate_height(299));
			break;
			
			case 8:
			check1.setY(common.translate_height(368));
			break;
			
            case 9:
            check1.setY(common.translate_height(438));
            break;

			default:
			check1.setY(common.translate_height(508));
		}

		switch (new_player2)
		{
			case -1:
			check2.setY(common.translate_height(160));
			break;
			
			case 0:
			check2.setY(common.translate_height(229));
			break;

			case 7:
			check2.setY(common.translate_height(299));
			break;

			case 8:
			check2.setY(common.translate_height(368));
			break;
			
            case 9:
            check2.setY(common.translate_height(438));
            break;

			default:
			check2.setY(common.translate_height(508));
		}

		switch (new_player3)
		{
			case -1:
			check3.setY(common.translate_height(160));
			break;
			
			case 0:
			check3.setY(common.translate_height(229));
			break;

			case 7:
			check3.setY(common.translate_height(299));
			break;

			case 8:
			check3.setY(common.translate_height(368));
			break;
			
            case 9:
            check3.setY(common.translate_height(438));
            break;

			default:
			check3.setY(common.translate_height(508));
		}
	}
	
	/**
	 * Writes the edited seats to saveData and the preferences file and marks the current game as
	 * needing a restart.
	 */
	private void make_the_change()
	{
		// After the last tap old already equals new, so smart_adjust changes nothing here; this
		// call only repositions the marks before the values are stored.
		update_whos_playing();
		saveData.set_game_players(0, new_player0);
		saveData.set_game_players(1, new_player1);
		saveData.set_game_players(2, new_player2);
		saveData.set_game_players(3, new_player3);
		common.saveGameData(gameData);
		// Set after the save so a later screen can tell that the seating changed.
		nonSaveData.set_need_new_game(true);
	}
}
