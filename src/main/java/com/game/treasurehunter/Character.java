/*
 * Holds one walking character: 32 sprite frames, a centre position and a two-state walk cycle.
 * Repeated update calls advance the cycle and move by elapsed time; draw picks a frame from
 * direction and cycle; release recycles the frames.
 */
package com.game.treasurehunter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

public class Character {
	private float mfX, mfY;
	long updateStepTime, updateStateTime;
	private int mnState, mnWidth, mnHeight;
	private float mfScale;
	private Resources mRes;
	private ArrayList<Bitmap> mBitmaps;
	
	public Character(Resources res, float scale, int who) {
		mfX=-100;
		mfY=-100;
		mBitmaps = new ArrayList<Bitmap>();
		mfScale=scale;
		mRes=res;
		mnWidth = (int)(51*scale);
		mnHeight = (int)(76*scale);
		Bitmap bitmap;
		// Frame i is decoded from the resource ID i past the first, so each character's 32 frames
		// must have consecutive IDs.
		for(int i=0; i<32; i++){
			if(who==0){
				bitmap = BitmapFactory.decodeResource(mRes, R.drawable.boy0_1+i);
			} else {
				bitmap = BitmapFactory.decodeResource(mRes, R.drawable.girl0_1+i);
			}
			mBitmaps.add(i, bitmap);			
		}
	}
	
	public void setPos(float x, float y) {
		mfX=x;
		mfY=y;
	}	
	
	public PointF getPos(){
		return new PointF(mfX, mfY);
	}
	
	public void draw(Canvas canvas, int direction){
		RectF rect=new RectF(mfX-mnWidth/2,
							 mfY-mnHeight/2-28*mfScale,
								mfX+mnWidth/2,
								mfY+mnHeight/2-28*mfScale);
		
		// The index is direction*4 plus a state of 0 or 1, so direction must be 0 to 7; direction
		// 2 in state 1 shows frame 9.
		canvas.drawBitmap(mBitmaps.get(direction*4+mnState),
				null, rect, null);							 
	}
	
	public void update(float xstep, float ystep){
		long t = System.currentTimeMillis();
		if(t-updateStateTime>200){
			mnState=(mnState+1)%2;
			updateStateTime=t;
		}
		// Steps are per second: a 50 ms gap with xstep 100 moves x by 5, while gaps of 200 ms or
		// more move nothing.
		if(t-updateStepTime<200) {
			mfX += (t-updateStepTime)*xstep/1000;
			mfY += (t-updateStepTime)*ystep/1000;
		}
		updateStepTime = t;
	}
	
	public void initPos(){
		mfX=-100;
		mfY=-100;
	}
	
	public void release(){		
		Bitmap bitmap;
		for(int i=0; i<32; i++){
			bitmap = mBitmaps.get(i);
			bitmap.recycle();
		}		
	}
}
