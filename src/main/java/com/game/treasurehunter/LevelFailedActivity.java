/*
 * Shows a level-failed panel: a banner image with two tappable images below it, all inside a sub
 * layout that slides down from above while a one-shot sound plays. Tapping the image with id 1
 * returns result 1, tapping the one with id 2 returns result 2, and either tap closes the
 * activity. The back key is swallowed. Sizes are scaled from the screen height against a 320-pixel
 * base, and the sound player is released in onDestroy.
 */
package com.game.treasurehunter;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * レベル失敗クラス
 *
 */
public class LevelFailedActivity extends Activity implements View.OnTouchListener {
	// 画面の高さ
	private int height;
	// 実体のビュー
	private FrameLayout main_layout;
	// 子供のビュー
	private FrameLayout sub_layout;
	private ImageView view1;
	private ImageView view2;
	private ImageView view3;
	// スケール
	private float scale;
	// 音楽を再生する
	private MediaPlayer mPlayer;

	public LevelFailedActivity() {

	}

	// 構造物
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager mgr = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = mgr.getDefaultDisplay();
		height = display.getHeight();
		// A 480-pixel-high screen gives a scale of 1.5, making the panel 354 by 283 pixels.
		scale = height / 320.0f;
		// 画面を作る
		initLayout();
		// 遷移効果を外す
		overridePendingTransition(0, 0);
		// 失敗音楽を再生する
		mPlayer = MediaPlayer.create(this, R.raw.levelcomplete);
		// The sound plays once; the player stays in mPlayer so onDestroy can release it.
		mPlayer.start();
	}

	// レイアウトを作る
	private void initLayout() {
		// 実体のビュー
		main_layout = new FrameLayout(this);
		main_layout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// サブビューを作る
		sub_layout = new FrameLayout(this);
		int sub_width = (int) (236.0f * scale);
		int sub_height = (int) (189.0f * scale);
		FrameLayout.LayoutParams sub_params = new FrameLayout.LayoutParams(
				sub_width, sub_height, Gravity.TOP | Gravity.CENTER);
		sub_layout.setLayoutParams(sub_params);
		// view1を作る
		view1 = new ImageView(this);
		// Ids 1 and 2 are both what onTouch tests and the result codes it returns.
		view1.setId(1);
		view1.setImageResource(R.drawable.level_instruction);
		int view1_width = (int) (127.0f * scale);
		int view1_height = (int) (47.0f * scale);
		FrameLayout.LayoutParams view1_params = new FrameLayout.LayoutParams(
				view1_width, view1_height, Gravity.TOP | Gravity.CENTER);
		// view1 sits 142 × scale below the panel top and view2 at 104, so view2 is the upper of
		// the two; both share view1's size.
		view1_params.topMargin = (int) (142.0f * scale);
		view1.setLayoutParams(view1_params);
		sub_layout.addView(view1);
		// view2を作る
		view2 = new ImageView(this);
		view2.setId(2);
		view2.setImageResource(R.drawable.level_restart);
		FrameLayout.LayoutParams view2_params = new FrameLayout.LayoutParams(
				view1_width, view1_height, Gravity.TOP | Gravity.CENTER);
		view2_params.topMargin = (int) (104.0f * scale);
		view2.setLayoutParams(view2_params);
		sub_layout.addView(view2);
		// view3を作る
		view3 = new ImageView(this);
		view3.setBackgroundResource(R.drawable.failed);
		int view3_width = (int) (236.0f * scale);
		int view3_height = (int) (122.0f * scale);
		FrameLayout.LayoutParams view3_params = new FrameLayout.LayoutParams(
				view3_width, view3_height, Gravity.TOP | Gravity.CENTER);
		view3.setLayoutParams(view3_params);
		// view3 is added last, so in the frame layout it draws over the upper part of view2, whose
		// top at 104 lies within view3's 122-unit height.
		sub_layout.addView(view3);

		// サブビューを実体ビューにセットする
		main_layout.addView(sub_layout);
		// 実体ビューをアクチビティにセットする
		this.setContentView(main_layout);
		// アニメションを実装する
		Animation anim = new TranslateAnimation(0, 0, -sub_height, 0);
		// The panel starts its own height above its final place and slides down into position over
		// one second.
		anim.setDuration(1000);
		sub_layout.startAnimation(anim);
		// Viewリスナをセット
		view1.setOnTouchListener(this);
		view2.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only view1 and view2 have this listener, so the else branch handles view2.
		if (v.getId() == 1) {
			// ImageView.setAlpha(int) takes 0..255: 144 dims the image while pressed, and 255
			// restores it on release.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// 押下時に透明にする
				view1.setAlpha(144);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// 復活
				view1.setAlpha(255);
				// The result is set before finish so the caller receives 1 for view1 or 2 for
				// view2.
				this.setResult(1);
				this.finish();
			}
		} else {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// 押下時に透明にする
				view2.setAlpha(144);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// 復活
				view2.setAlpha(255);
				this.setResult(2);
				this.finish();
			}
		}
		return true;
	}

	// バックキャッチャー
	@Override
	public void onBackPressed() {
		// 何もしない
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releasing frees the player even if the sound is still playing.
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}
}
