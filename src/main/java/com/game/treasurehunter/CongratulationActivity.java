/*
 * Final screen after the last level: it slides a congratulations image down into place over one
 * second and plays a sound once. Back is ignored, so only releasing a touch on the image finishes
 * it, which returns a result to the GameActivity that started it.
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
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class CongratulationActivity extends Activity implements View.OnTouchListener {
	private ImageView view1;
	private FrameLayout main_layout;
	private MediaPlayer mPlayer = null;
	private float scale;
	private int height;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager mgr=(WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display display=mgr.getDefaultDisplay();
		height=display.getHeight();
		// Sizes come from a 320-pixel-high design; the image is 384x247 at scale 1 and 576x370 at
		// scale 1.5.
		scale = height/320.0f;
		initLayout();
		overridePendingTransition(0, 0);
		mPlayer = MediaPlayer.create(this, R.raw.congratulation);
		// Looping is not set, so the sound plays a single time.
		mPlayer.start();
	}
	
	private void initLayout(){
		main_layout = new FrameLayout(this);
		main_layout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
													LayoutParams.FILL_PARENT));
		view1 = new ImageView(this);
		view1.setImageResource(R.drawable.congratulations);
		int view1_width = (int)(384*scale);
		int view1_height = (int)(247*scale);
		FrameLayout.LayoutParams view1_params = new FrameLayout.LayoutParams(view1_width,
															view1_height,
															Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		view1.setLayoutParams(view1_params);
		main_layout.addView(view1);
		
		setContentView(main_layout);		
		
		// The animation starts one image height above the final top position, so the image enters
		// from beyond the top edge.
		Animation anim = new TranslateAnimation(0, 0, 0-view1_height, 0);		
		anim.setDuration(1000);
		view1.startAnimation(anim);
		view1.setOnTouchListener(this);
	}

	public void onBackPressed(){
		//disable back key
	}	
	
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			// Pressing dims the image to alpha 144 as feedback; releasing restores full opacity
			// before finishing.
			view1.setAlpha(144);
		}
		else if(event.getAction() == MotionEvent.ACTION_UP) {
			view1.setAlpha(255);
			finish();
		}		
		return true;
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
