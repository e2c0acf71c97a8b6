/*
 * Shows the stored completion time for each opened level: a scaled title, then a scrollable list
 * with one row per level, each pairing a level label with a minutes-and-seconds time read from
 * Configuration. Sizes scale with screen height over 320 as on the menu, and Back returns to a
 * fresh main menu.
 */
package com.game.treasurehunter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class ScoreActivity extends Activity {
	
	private int height;
	private float scale;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager mgr = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = mgr.getDefaultDisplay();
		height = display.getHeight();
		// At a height of 480 the scale is 1.5, so the 40-unit title text is drawn at 60 pixels.
		scale = height / 320.0f;
		
		initLayout();
		
		overridePendingTransition(0, 0);
	}

	private void initLayout(){
		FrameLayout main_layout = new FrameLayout(this);
		main_layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		main_layout.setBackgroundResource(R.drawable.splash_menu_bg);
		
		CustomTextView titleView = new CustomTextView(this);
		titleView.setText("COMPLETE TIMES");
		titleView.setTextColor(0xfffb008e);
		// Pixel units are used so the text size follows the same height-based scale as the layout
		// instead of the device's density.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * scale);
		titleView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		FrameLayout.LayoutParams title_params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		title_params.topMargin = (int) (20 * scale);
		titleView.setLayoutParams(title_params);
		main_layout.addView(titleView);

		ScrollView scroll = new ScrollView(this);
		scroll.setVerticalScrollBarEnabled(false);
		// Fixed height of 220 base units under an 80-unit top margin; rows beyond that height are
		// reached by scrolling, with the scroll bar hidden.
		FrameLayout.LayoutParams scroll_params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int)(220 * scale), Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		scroll_params.topMargin = (int)(80 * scale);
		scroll.setLayoutParams(scroll_params);
		main_layout.addView(scroll);

		LinearLayout scoreLayout = new LinearLayout(this);
		scoreLayout.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams score_params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		scoreLayout.setLayoutParams(score_params);
		scroll.addView(scoreLayout);
		
		Configuration conf = new Configuration(this);
		// One row per opened level; if the count is zero the list stays empty under the title.
		for (int i = 0; i < conf.mnOpenedLevel; i++) {
			LinearLayout subscore_layout = new LinearLayout(this);
			subscore_layout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			subscore_layout.setLayoutParams(layout_params);
			
			CustomTextView levelView = new CustomTextView(this);
			// Level numbers shown and passed to getLevelTime start at 1 while i starts at 0.
			levelView.setText("LEVEL" + (i + 1));
			levelView.setTextColor(0xff2705b8);
			levelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18 * scale);
			levelView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			LinearLayout.LayoutParams level_params = new LinearLayout.LayoutParams((int)(240 * scale), (int)(20 * scale));
			level_params.topMargin = (int)(20 * scale);
			levelView.setLayoutParams(level_params);
			subscore_layout.addView(levelView);

			CustomTextView scoreView = new CustomTextView(this);
			// The stored time is treated as seconds: 125 gives 2 minutes and 5 seconds, shown as
			// 02m05s.
			int minutes = (int) (conf.getLevelTime(i + 1) / 60);
			int seconds = (int) (conf.getLevelTime(i + 1) % 60);
			scoreView.setText(String.format("%02dm%02ds", minutes, seconds));
			scoreView.setTextColor(0xff2705b8);
			scoreView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18 * scale);
			scoreView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			// Label and time widths total 340 base units, so each row is that wide inside the
			// wrap-content scroll view.
			LinearLayout.LayoutParams subscore_params = new LinearLayout.LayoutParams((int)(100 * scale), (int)(20 * scale));
			subscore_params.topMargin = (int)(20 * scale);
			scoreView.setLayoutParams(subscore_params);
			subscore_layout.addView(scoreView);

			scoreLayout.addView(subscore_layout);
		}
		
		setContentView(main_layout);
	}
	
	@Override
	public void onBackPressed() {
		// A new menu is started because the menu finished itself when it opened this screen.
		Intent intent = new Intent(this, MainMenuActivity.class);
		startActivity(intent);
		finish();
	}
}
