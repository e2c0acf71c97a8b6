/*
 * Screen where the player picks the boy or girl and then starts the game. Touching a character
 * image makes it fully opaque, dims the other to alpha 144 and records the choice as 0 or 1.
 * Releasing the play button passes that choice as the "who" extra to GameActivity and finishes
 * this screen. Sizes are scaled from a 320-pixel-high design by the display height, and a looping
 * track plays while the activity is resumed.
 */
package com.game.treasurehunter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

public class CharacterSelectActivity extends Activity implements View.OnTouchListener {
	/**
	 * View IDs given to the three touch targets so the one shared onTouch handler can tell them
	 * apart.
	 */
	private final int BTN_BOY = 1;
	private final int BTN_GIRL = 2;
	private final int BTN_PLAY = 3;
	private ImageView mBoyView = null;
	private ImageView mGirlView = null;
	private ImageButton mPlayButton = null;
	/**
	 * mnWho starts at 0, so the boy is sent if the player touches neither image.
	 */
	private int mnHeight, mnWho = 0;
	private float scale;
	private MediaPlayer mPlayer = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager mgr=(WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display display=mgr.getDefaultDisplay();
		mnHeight=display.getHeight();
		// A 480-pixel-high display gives scale 1.5, so the 360x210 container becomes 540x315.
		scale = mnHeight/320.0f; 
		initView();
		// Passing 0 for both animations switches screens with no transition effect.
		overridePendingTransition(0, 0);
		mPlayer = MediaPlayer.create(this, R.raw.bgm1);
		// MediaPlayer.create returns null when it cannot create a player, so every later use
		// checks mPlayer first.
		if(mPlayer!=null) mPlayer.setLooping(true);
	}
	
	private void initView(){
		FrameLayout main_layout = new FrameLayout(this);
		main_layout.setBackgroundResource(R.drawable.game_bg);
		main_layout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
													LayoutParams.FILL_PARENT));
		FrameLayout container_layout = new FrameLayout(this);
		container_layout.setBackgroundResource(R.drawable.level_container);		
		int container_width = (int)(360*scale);
		int container_height = (int)(210*scale);
		FrameLayout.LayoutParams container_params = new FrameLayout.LayoutParams(container_width,
															container_height,
															Gravity.CENTER);
		container_layout.setLayoutParams(container_params);
		main_layout.addView(container_layout);
		
		mBoyView = new ImageView(this);
		mBoyView.setId(BTN_BOY);
		mBoyView.setImageResource(R.drawable.boy6_1);
		FrameLayout.LayoutParams boy_params = new FrameLayout.LayoutParams((int)(89*scale), (int)(151*scale), Gravity.LEFT | Gravity.TOP);
		boy_params.leftMargin=(int)(54*scale);
		boy_params.topMargin=(int)(38*scale);
		mBoyView.setLayoutParams(boy_params);
		container_layout.addView(mBoyView);
		
		mGirlView = new ImageView(this);
		mGirlView.setId(BTN_GIRL);
		mGirlView.setImageResource(R.drawable.girl6_2);
		// The girl starts dimmed so the display matches the default choice of the boy.
		mGirlView.setAlpha(144);
		FrameLayout.LayoutParams girl_params = new FrameLayout.LayoutParams((int)(79*scale), (int)(151*scale), Gravity.RIGHT | Gravity.TOP);
		girl_params.rightMargin=(int)(54*scale);
		girl_params.topMargin=(int)(38*scale);
		mGirlView.setLayoutParams(girl_params);
		container_layout.addView(mGirlView);
		
		mPlayButton = new ImageButton(this);
		mPlayButton.setId(BTN_PLAY);
		mPlayButton.setBackgroundResource(R.drawable.start_btn_n);
		int start_width = (int)(84*scale);
		int start_height = (int)(26*scale);
		FrameLayout.LayoutParams play_params = new FrameLayout.LayoutParams(start_width,
															start_height,
															Gravity.RIGHT | Gravity.BOTTOM);
		play_params.bottomMargin = (int)(24*scale);
		play_params.rightMargin = (int)(12*scale);
		mPlayButton.setLayoutParams(play_params);
		mPlayButton.setOnTouchListener(this);
		// The play button is added to the outer layout, so its margins are measured from the
		// screen's bottom-right corner, not the container's.
		main_layout.addView(mPlayButton);
		
		
		setContentView(main_layout);	
		mBoyView.setOnTouchListener(this);
		mGirlView.setOnTouchListener(this);
		mPlayButton.setOnTouchListener(this);
	}
	
	/**
	 * Back opens the main menu as a new activity and closes this one.
	 */
	public void onBackPressed(){
		Intent intent = new Intent(this, MainMenuActivity.class);
		startActivity(intent);
		finish();
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		// Character images react to any touch action, including moves, while the play button shows
		// its pressed image on down and starts the game only on up.
		if(v.getId()==BTN_BOY) {
			mBoyView.setAlpha(255);
			mGirlView.setAlpha(144);
			mnWho = 0;
		} else if(v.getId()==BTN_GIRL) {
			mBoyView.setAlpha(144);
			mGirlView.setAlpha(255);
			mnWho = 1;
		}else if(v.getId()==BTN_PLAY) {
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				mPlayButton.setBackgroundResource(R.drawable.start_btn_p);
			}
			else if(event.getAction() == MotionEvent.ACTION_UP) {
				mPlayButton.setBackgroundResource(R.drawable.start_btn_n);
				Intent intent = new Intent(this, GameActivity.class);
				intent.putExtra("who", mnWho);
				startActivity(intent);
				finish();
			}
		}
		// Returning true consumes each event, so the view keeps receiving the rest of the gesture,
		// including the ACTION_UP that starts the game.
		return true;
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();		
		if (null != mPlayer) {
			if (mPlayer.isPlaying()) mPlayer.pause();
		}	
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Music starts on every resume; onPause pauses it and onDestroy releases it.
		if (null != mPlayer) mPlayer.start();	
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (null != mPlayer) {			
			mPlayer.release();
			mPlayer = null;
		}
	}
}
