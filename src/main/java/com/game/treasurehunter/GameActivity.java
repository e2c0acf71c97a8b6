/*
 * Runs one level of play: it builds a heads-up display for level, moves and time over a
 * full-screen GameCanvas and loads the current level from Configuration through LevelManager. A
 * Handler ticks once per second while the activity is resumed, counting seconds and refreshing the
 * timer and move labels. Cleared or failed levels start a result screen for a result, and
 * onActivityResult then advances, restarts or leaves the level. Background music loops while the
 * activity is resumed.
 */
package com.game.treasurehunter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class GameActivity extends Activity {
	/**
	 * Request codes for the result screens; onActivityResult switches on them to decide what
	 * happens next.
	 */
	public static final int ACTIVITY_LEVELUP = 1;
	public static final int ACTIVITY_MENU = 2;
	public static final int ACTIVITY_CONGRATULATION = 3;
	public static final int ACTIVITY_LEVELFAILED = 4;
	private CustomTextView mLevelView = null;
	private CustomTextView mMovesView = null;
	private CustomTextView mTimerView = null;
	private GameCanvas mGameView = null;
	private AdView mAdView = null;
	private LevelManager mLevelManager = null;
	/**
	 * Seconds spent on the current level, counted by the tick handler and reset to 0 by
	 * initialize.
	 */
	private long mnTime = 0;
	/**
	 * Character choice read from the "who" extra, 0 when the extra is absent.
	 */
	public int mnWho = 0;
	private Configuration mConf = null;
	private int mnHeight;
	private float scale;
	/**
	 * Gates the tick chain: when false, the next tick neither counts nor reschedules, so ticking
	 * stops until onResume.
	 */
	private boolean mbRunning = true;
	
	private Handler mTimerHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(mbRunning == true) {
				mnTime ++;
				// A count of 125 seconds gives 2 minutes and 5 seconds, shown as 02:05.
				int min = (int)(mnTime/60);
				long sec = mnTime%60;
				try {
						mTimerView.setText(String.format("%02d:%02d", min, sec));
						// Moves are the history length minus one, never below 0: a history of 4
						// shows 3, and one of 0 or 1 shows 0.
						mMovesView.setText(Integer.toString(
								mLevelManager.getHistory().size()>1 ? mLevelManager.getHistory().size()-1 : 0));
					} catch (Exception e) {
						e.printStackTrace();
					}		    		
				// Each tick schedules the next one a second later, forming a chain that ends only
				// when mbRunning is false.
				sendEmptyMessageDelayed(0, 1000);	
			}
		}
	};	
	
	private MediaPlayer mPlayer = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		WindowManager mgr=(WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display display=mgr.getDefaultDisplay();
		mnHeight=display.getHeight();
		scale = mnHeight/320.0f;
		mnWho=getIntent().getIntExtra("who", 0);
		// initView must run before initialize, which writes to the level and move labels it
		// creates; LevelManager and Configuration must also exist by then.
		initView();
		mLevelManager = new LevelManager(this);
		mConf = new Configuration(this);
		initialize();
		mGameView.setLevelManager(mLevelManager);
		mGameView.setParent(this);
		overridePendingTransition(0, 0);
		mPlayer = MediaPlayer.create(this, R.raw.bgm2);
		if(mPlayer!=null) mPlayer.setLooping(true);
	}
	
	private void initView(){
		FrameLayout main_layout = new FrameLayout(this);
		main_layout.setBackgroundResource(R.drawable.game_bg);
		main_layout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
										LayoutParams.FILL_PARENT));
		mGameView = new GameCanvas(this);
		FrameLayout.LayoutParams canvas_params = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		mGameView.setLayoutParams(canvas_params);
		main_layout.addView(mGameView);
		
		// Text and label boxes scale from a 320-pixel-high design; at scale 1.5 the text size is
		// 21 and each box is 36 high.
		int text_size = (int)(14*scale);
		CustomTextView level_title = new CustomTextView(this);		
		FrameLayout.LayoutParams l_ti_params = new FrameLayout.LayoutParams((int)(64*scale),
				(int)(10*scale)+text_size, Gravity.LEFT | Gravity.TOP);
		l_ti_params.topMargin = (int)(10 * scale);
		l_ti_params.leftMargin = (int)(20 * scale);
		level_title.setLayoutParams(l_ti_params);
		level_title.setTextColor(0xFFFF0000);
		level_title.setTextSize(text_size);
		level_title.setGravity(Gravity.CENTER);
		level_title.setText("LEVEL");		
		main_layout.addView(level_title);
		
		mLevelView = new CustomTextView(this);		
		FrameLayout.LayoutParams l_te_params = new FrameLayout.LayoutParams((int)(64*scale),
				(int)(10*scale)+text_size, Gravity.LEFT | Gravity.TOP);
		l_te_params.topMargin = (int)(40 * scale);
		l_te_params.leftMargin = (int)(20 * scale);
		mLevelView.setLayoutParams(l_te_params);
		mLevelView.setTextColor(0xFF000000);
		mLevelView.setTextSize(text_size);
		mLevelView.setGravity(Gravity.CENTER);
		main_layout.addView(mLevelView);
		
		CustomTextView moves_title = new CustomTextView(this);		
		FrameLayout.LayoutParams m_ti_params = new FrameLayout.LayoutParams((int)(64*scale),
				(int)(10*scale)+text_size, Gravity.LEFT | Gravity.TOP);
		m_ti_params.topMargin = (int)(10 * scale);
		m_ti_params.leftMargin = (int)(240 * scale);
		moves_title.setLayoutParams(m_ti_params);
		moves_title.setTextColor(0xFFFF0000);
		moves_title.setTextSize(text_size);
		moves_title.setGravity(Gravity.CENTER);
		moves_title.setText("MOVES");
		main_layout.addView(moves_title);
		
		mMovesView = new CustomTextView(this);		
		FrameLayout.LayoutParams m_te_params = new FrameLayout.LayoutParams((int)(64*scale),
				(int)(10*scale)+text_size, Gravity.LEFT | Gravity.TOP);
		m_te_params.topMargin = (int)(40 * scale);
		m_te_params.leftMargin = (int)(240 * scale);
		mMovesView.setLayoutParams(m_te_params);
		mMovesView.setTextColor(0xFF000000);
		mMovesView.setTextSize(text_size);
		mMovesView.setGravity(Gravity.CENTER);
		main_layout.addView(mMovesView);	
		
		CustomTextView timer_title = new CustomTextView(this);		
		FrameLayout.LayoutParams t_ti_params = new FrameLayout.LayoutParams((int)(80*scale),
				(int)(10*scale)+text_size, Gravity.RIGHT | Gravity.TOP);
		t_ti_params.topMargin = (int)(10 * scale);
		t_ti_params.rightMargin = (int)(20 * scale);
		timer_title.setLayoutParams(t_ti_params);
		timer_title.setTextColor(0xFFFF0000);
		timer_title.setTextSize(text_size);
		timer_title.setGravity(Gravity.CENTER);
		timer_title.setText("TIME");
		main_layout.addView(timer_title);
		
		mTimerView = new CustomTextView(this);		
		FrameLayout.LayoutParams t_te_params = new FrameLayout.LayoutParams((int)(80*scale),
				(int)(10*scale)+text_size, Gravity.RIGHT | Gravity.TOP);
		t_te_params.topMargin = (int)(40 * scale);
		t_te_params.rightMargin = (int)(20 * scale);
		mTimerView.setLayoutParams(t_te_params);
		mTimerView.setTextColor(0xFF000000);
		mTimerView.setTextSize(text_size);
		mTimerView.setGravity(Gravity.CENTER);
		main_layout.addView(mTimerView);

		// The banner overlays the bottom centre of the canvas and is destroyed in onDestroy.
		mAdView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
	    AdRequest adRequest = new AdRequest();
	    mAdView.loadAd(adRequest);
	    FrameLayout.LayoutParams ad_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
	    		FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL); 
	    main_layout.addView(mAdView, ad_params);		
	    
		setContentView(main_layout);

	}
	
	private void initialize(){
		// Loads the level stored as current and resets the labels and time; it runs on create and
		// again whenever a level is advanced, restarted or retried.
		mLevelManager.loadLevel(mConf.mnCurrentLevel);
		mLevelView.setText(Integer.toString(mConf.mnCurrentLevel));
		mMovesView.setText(Integer.toString(
				mLevelManager.getHistory().size()>1 ? mLevelManager.getHistory().size()-1 : 0));
		mnTime = 0;
	}

	public void sendLevelUp() {
		// The time is saved before the level number changes in onActivityResult, so it is stored
		// under the level just cleared.
		mConf.setLevelTime(mConf.mnCurrentLevel, mnTime);
		// Level TOTAL_LEVELS (20) is the last one, so clearing it leads to the
		// congratulation screen instead of level-up.
		if(mConf.mnCurrentLevel >= Configuration.TOTAL_LEVELS){
			Intent intent = new Intent(this, CongratulationActivity.class);
			startActivityForResult(intent, ACTIVITY_CONGRATULATION);
		} else {
			Intent intent = new Intent(this, LevelUpActivity.class);
			startActivityForResult(intent, ACTIVITY_LEVELUP);
		}
	}
	
	public void sendLevelFailed(){
		Intent intent = new Intent(this, LevelFailedActivity.class);
		startActivityForResult(intent, ACTIVITY_LEVELFAILED);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Clearing the flag ends the tick chain at its next message, which also freezes the level
		// time while paused.
		mbRunning=false;
		if (null != mPlayer) {
			if (mPlayer.isPlaying()) mPlayer.pause();
		}		
	}

	@Override
	public void onResume()
	{
		super.onResume();
		mbRunning=true;
		// This restarts the one-second tick chain that onPause stopped. It also starts the first
		// chain after onCreate. A tick still pending from before a short pause is dropped, so that
		// only one chain runs.
		mTimerHandler.removeMessages(0);
		mTimerHandler.sendEmptyMessage(0);
		if (null != mPlayer) mPlayer.start();		
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The ad view and the canvas resources are released along with the player when the
		// activity is destroyed.
		mAdView.destroy();		
		mGameView.release();
		if (null != mPlayer) {			
			mPlayer.release();
			mPlayer = null;
		}
	}
	
	public void onBackPressed(){
		Intent intent = new Intent(this, GameMenuActivity.class);
		startActivityForResult(intent, ACTIVITY_MENU);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
		case ACTIVITY_LEVELUP:
			// Advancing ignores resultCode: clearing level 5 makes 6 current and, if 6 is above
			// the opened level, opens it; both are saved before the new level loads.
			mConf.mnCurrentLevel++;
			if(mConf.mnCurrentLevel>mConf.mnOpenedLevel) mConf.mnOpenedLevel=mConf.mnCurrentLevel;
			mConf.saveGameInfo();
			initialize();
			mGameView.initLevel();
			mGameView.setInstruction(false);
			break;

		case ACTIVITY_CONGRATULATION:
			// After the final level, control moves to level selection and this activity finishes.
			Intent intent = new Intent(this, LevelSelectActivity.class);
			startActivity(intent);
			finish();	
			break;
			
		case ACTIVITY_MENU:
			// Result codes are compared with GameMenuActivity's button IDs; any other result
			// returns to the level in progress, with ticking restarted by onResume.
			if(resultCode == GameMenuActivity.BTN_RESTART){
				initialize();
				mGameView.initLevel();
				mGameView.setInstruction(false);
			}
			else if(resultCode == GameMenuActivity.BTN_EXIT){
				Intent intent1 = new Intent(this, LevelSelectActivity.class);
				startActivity(intent1);
				finish();
			}
			break;

		case ACTIVITY_LEVELFAILED:
			// Code 1 restarts the level with instructions shown and 2 without them; other codes
			// change nothing here.
			if(resultCode ==1){
				initialize();
				mGameView.initLevel();
				mGameView.setInstruction(true);
			} else if(resultCode ==2) {
				initialize();
				mGameView.initLevel();
				mGameView.setInstruction(false);
			}
			break;
			
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
