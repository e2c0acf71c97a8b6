/*
 * Shows the in-game menu as three image buttons, resume, restart and exit, built in code and sized
 * from the screen height. Pressing a button swaps in its pressed image. Releasing it restores the
 * normal image, returns the button's id as the activity result and closes the menu. The ids
 * BTN_RESUME, BTN_RESTART and BTN_EXIT double as the result codes the caller reads. The back key
 * is swallowed, so the menu closes only through a button.
 */
package com.game.treasurehunter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.ImageButton;

/**
 * ゲームメニュー画面クラス
 *
 */
public class GameMenuActivity extends Activity implements View.OnTouchListener {
	// メニュー
	// 再開ボタン
	private ImageButton mResumeButton;
	// リスタートボタン
	private ImageButton mRestartButton;
	// 終了ボタン
	private ImageButton mExitButton;
	// 画面の高さ
	private int mnHeight;
	// Viewのスケール
	private float scale;
	// ボタンクリアコード
	public static final int BTN_RESUME = 1;
	public static final int BTN_RESTART = 2;
	public static final int BTN_EXIT = 3;

	public GameMenuActivity() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager mgr = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = mgr.getDefaultDisplay();
		// Layout is based on a 320-pixel-high screen: a 480-pixel-high display gives a scale of
		// 1.5, making each button 237 by 72 pixels.
		mnHeight = display.getHeight();
		// 基準として、HVGAにしよう
		scale = mnHeight / 320.0f;
		// ビューの初期化
		initView();
		// 遷移効果を外す
		overridePendingTransition(0, 0);
	}

	// 画面を作る
	private void initView() {
		// メインの画面レイアウト
		FrameLayout main_layout = new FrameLayout(this);
		main_layout
				.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		// 各ボタンを作る
		// 宽
		int button_width = (int) (158.0f * scale);
		// 高
		int button_height = (int) (48.0f * scale);
		// 再開ボタン
		mResumeButton = new ImageButton(this);
		// The id set here is the value onTouch switches on and also the result code returned on
		// release.
		mResumeButton.setId(GameMenuActivity.BTN_RESUME);
		mResumeButton.setBackgroundResource(R.drawable.resume_normal);
		FrameLayout.LayoutParams resume_params = new FrameLayout.LayoutParams(
				button_width, button_height, Gravity.TOP | Gravity.CENTER);
		// Resume sits 56 × scale below the top, restart is centred and exit sits 56 × scale above
		// the bottom, keeping the three symmetric on any screen height.
		resume_params.topMargin = (int) (56.0f * scale);
		mResumeButton.setLayoutParams(resume_params);
		// 再遊戯ボタン
		mRestartButton = new ImageButton(this);
		mRestartButton.setId(GameMenuActivity.BTN_RESTART);
		mRestartButton.setBackgroundResource(R.drawable.restart_normal);
		FrameLayout.LayoutParams restart_params = new FrameLayout.LayoutParams(
				button_width, button_height, Gravity.CENTER);
		mRestartButton.setLayoutParams(restart_params);
		// 終了ボタン
		mExitButton = new ImageButton(this);
		mExitButton.setId(GameMenuActivity.BTN_EXIT);
		mExitButton.setBackgroundResource(R.drawable.exit_normal);
		FrameLayout.LayoutParams exit_params = new FrameLayout.LayoutParams(
				button_width, button_height, Gravity.BOTTOM | Gravity.CENTER);
		exit_params.bottomMargin = (int) (56.0f * scale);
		mExitButton.setLayoutParams(exit_params);
		// 各ボタンのリスナを登録する
		mResumeButton.setOnTouchListener(this);
		mRestartButton.setOnTouchListener(this);
		mExitButton.setOnTouchListener(this);
		// リージョンを登録する
		main_layout.addView(mResumeButton);
		main_layout.addView(mRestartButton);
		main_layout.addView(mExitButton);
		// レイアウトをアクチビティにセットする
		this.setContentView(main_layout);

		// アニメションを実装する
		Animation anim = new AlphaAnimation(0, 1);
		// Each button fades in over one second after a 400 ms offset, and the layout controller
		// starts each child 0.1 of that duration after the previous one, so the buttons appear one
		// after another.
		anim.setDuration(1000);
		anim.setStartOffset(400);
		anim.setRepeatMode(Animation.RESTART);
		// LayoutAnimationControllerを作成する
		LayoutAnimationController c = new LayoutAnimationController(anim, 0.1f);
		// アニメションをセットする
		main_layout.setLayoutAnimation(c);
	}

	// リージョンに触った時、ここで処理する
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Each button handles only its own press and release; any other action, such as a move,
		// leaves its image as it is.
		switch (view.getId()) {
		case GameMenuActivity.BTN_RESUME:// 再進行ボタン
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// 押した時
				mResumeButton.setBackgroundResource(R.drawable.resume_press);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// 離れた時
				mResumeButton.setBackgroundResource(R.drawable.resume_normal);
				// setResult comes before finish so the caller receives the code when the menu
				// closes.
				this.setResult(GameMenuActivity.BTN_RESUME);
				this.finish();
			}
			break;
		case GameMenuActivity.BTN_RESTART:// 再遊戯ボタン
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// 押した時
				mRestartButton.setBackgroundResource(R.drawable.restart_press);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// 離れた時
				mRestartButton.setBackgroundResource(R.drawable.restart_normal);
				this.setResult(GameMenuActivity.BTN_RESTART);
				this.finish();
			}
			break;
		case GameMenuActivity.BTN_EXIT:// 終了ボタン
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// 押した時
				mExitButton.setBackgroundResource(R.drawable.exit_press);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// 離れた時
				mExitButton.setBackgroundResource(R.drawable.exit_normal);
				this.setResult(GameMenuActivity.BTN_EXIT);
				this.finish();
			}
			break;
		}

		// Returning true consumes the touch, so the ImageButton's own touch handling does not run.
		return true;
	}

	// バックキャッチャー
	@Override
	public void onBackPressed() {
		// 何もしない
	}
}
