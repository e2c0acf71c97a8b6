/*
 * Builds the game's start menu in code: a background with a centered title image that fades in
 * over two seconds, after which a bottom-left panel of three image buttons appears and fades in
 * child by child. Every size and margin is a base value times the screen height divided by 320.
 * One touch listener swaps each button's pressed and normal images and, on release, opens the
 * level or score screen or closes the menu. Background music loops while the screen is in front
 * and is released when the screen is destroyed.
 */
package com.game.treasurehunter;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

public class MainMenuActivity extends Activity implements View.OnTouchListener{
	private FrameLayout main_layout;
	private FrameLayout sub_layout;
	private ImageView title_view;
	private ImageButton start_btn;
	private ImageButton score_btn;
	private ImageButton exit_btn;

	/**
	 * Used both as view ids and as switch labels in onTouch, so each button needs a distinct
	 * value.
	 */
	private final int BTN_START = 1;
	private final int BTN_SCORE = 2;
	private final int BTN_EXIT = 3;
	
	private int height;
	
	private float scale;
	private MediaPlayer mPlayer;
	
	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager mgr = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = mgr.getDefaultDisplay();
		height = display.getHeight();
		// Base sizes below are for a 320-pixel-high screen; at a height of 480 the scale is 1.5
		// and the 274 by 250 title becomes 411 by 375.
		scale = height / 320.0f;
		initLayout();
		
		overridePendingTransition(0, 0);
		
		// Playback is not started here; onResume starts it, and onResume also runs right after
		// creation.
		mPlayer = MediaPlayer.create(this, R.raw.bgm1);
		mPlayer.setLooping(true);
	}
	
	private void initLayout() {
		int layoutWidth, layoutHeight;
		main_layout = new FrameLayout(this);
		main_layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		main_layout.setBackgroundResource(R.drawable.splash_menu_bg);

		title_view = new ImageView(this);
		title_view.setBackgroundResource(R.drawable.title);
		int title_width = (int)(274 * scale);
		int title_height = (int)(250 * scale);
		FrameLayout.LayoutParams title_params = new FrameLayout.LayoutParams(title_width, title_height);
		title_params.gravity = Gravity.CENTER;
		title_view.setLayoutParams(title_params);
		main_layout.addView(title_view);
		
		// Holds the three buttons stacked from its top: start at 0, score at 36 and exit at 72,
		// each 31 high, so at scale 1 the exit button ends at 103 inside the 104-high panel.
		sub_layout = new FrameLayout(this);
		layoutWidth = (int)(136 * scale);
		layoutHeight = (int)(104 * scale);
		FrameLayout.LayoutParams sub_params = new FrameLayout.LayoutParams(layoutWidth, layoutHeight);
		sub_params.gravity = Gravity.LEFT | Gravity.BOTTOM;
		sub_params.bottomMargin = (int)(8 * scale);
		sub_layout.setLayoutParams(sub_params);

		start_btn = new ImageButton(this);
		start_btn.setId(BTN_START);
		start_btn.setBackgroundResource(R.drawable.start_btn_n);
		int start_width = (int)(102 * scale);
		int start_height = (int)(31 * scale);
		FrameLayout.LayoutParams start_params = new FrameLayout.LayoutParams(
				start_width, start_height, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		start_btn.setLayoutParams(start_params);
		
		score_btn = new ImageButton(this);
		score_btn.setId(BTN_SCORE);
		score_btn.setBackgroundResource(R.drawable.score_btn_n);
		int score_width = (int)(112 * scale);
		int score_height = (int)(31 * scale);
		FrameLayout.LayoutParams score_params = new FrameLayout.LayoutParams(
				score_width, score_height, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		score_params.topMargin = (int)(36 * scale);
		score_btn.setLayoutParams(score_params);
		
		exit_btn = new ImageButton(this);
		exit_btn.setId(BTN_EXIT);
		exit_btn.setBackgroundResource(R.drawable.exit_btn_n);
		int exit_width = (int)(102 * scale);
		int exit_height = (int)(31 * scale);
		FrameLayout.LayoutParams exit_params = new FrameLayout.LayoutParams(
				exit_width, exit_height, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		exit_params.topMargin = (int)(72 * scale);
		exit_btn.setLayoutParams(exit_params);

		sub_layout.addView(start_btn);
		sub_layout.addView(score_btn);
		sub_layout.addView(exit_btn);
		
		main_layout.addView(sub_layout);
		
		setContentView(main_layout);
		
		start_btn.setOnTouchListener(this);
		score_btn.setOnTouchListener(this);
		exit_btn.setOnTouchListener(this);
		
		// Hidden until the title fade ends, so the buttons cannot be touched during the intro.
		sub_layout.setVisibility(View.INVISIBLE);
		
		Animation main_anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		main_anim.setDuration(2000);
		main_anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				sub_layout.setVisibility(View.VISIBLE);
				Animation sub_anim = new AlphaAnimation(0, 1);
				sub_anim.setDuration(1000);
				// The layout controller below staggers the buttons by 0.1 of this one-second fade,
				// so they appear 100 ms apart.
				sub_anim.setStartOffset(400);
				sub_anim.setRepeatMode(Animation.RESTART);
				LayoutAnimationController c = new LayoutAnimationController(sub_anim, 0.1f);
				sub_layout.setLayoutAnimation(c);
			}

			@Override public void onAnimationRepeat(Animation animation)	{}
			@Override public void onAnimationStart(Animation animation)	{}
		});
		main_layout.startAnimation(main_anim);
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes every event, so the buttons' own click handling does not run and
		// the press-and-release sequence is handled only here.
		switch (v.getId()) {
		case BTN_START:
			// DOWN only shows the pressed image; the action waits for UP.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				start_btn.setBackgroundResource(R.drawable.start_btn_p);
				break;
			} else if (event.getAction() == MotionEvent.ACTION_UP){
				start_btn.setBackgroundResource(R.drawable.start_btn_n);
				Intent intent = new Intent(this, LevelSelectActivity.class);
				startActivity(intent);
				// The menu is finished here, which is why the score screen's back handling starts
				// the menu again.
				finish();
			}
			break;
		case BTN_SCORE:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				score_btn.setBackgroundResource(R.drawable.score_btn_p);
				break;
			} else if (event.getAction() == MotionEvent.ACTION_UP){
				score_btn.setBackgroundResource(R.drawable.score_btn_n);
				Intent intent = new Intent(this, ScoreActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		case BTN_EXIT:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				exit_btn.setBackgroundResource(R.drawable.exit_btn_p);
				break;
			} else if (event.getAction() == MotionEvent.ACTION_UP){
				exit_btn.setBackgroundResource(R.drawable.exit_btn_n);
				this.finish();
			}
			break;
		}
		return true;
	}
	
	@Override
	public void onBackPressed() {
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Checked so that pause is only called while the music is playing.
		if (mPlayer.isPlaying())
			mPlayer.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mPlayer.start();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Release frees the player; setting it to null keeps a second call from releasing it
		// twice.
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}
}
