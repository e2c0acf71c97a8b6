/*
 * Holds a point in base coordinates plus its position scaled to the view, with a hit test around
 * that scaled position.
 */
package com.game.treasurehunter;

public class TreasurePoint {
	public int mnXPos = 0;
	public int mnYPos = 0;
	public float mfWScale = 1;
	public float mfHScale = 1;
	public int mnViewXPos = 0;
	public int mnViewYPos = 0;
	
	public TreasurePoint(int x, int y) {
		mnXPos = x;
		mnYPos = y;
	}
	
	public TreasurePoint(TreasurePoint p) {
		mnXPos = p.mnXPos;
		mnYPos = p.mnYPos;
		mfWScale = p.mfWScale;
		mfHScale = p.mfHScale;
		mnViewXPos = p.mnViewXPos;
		mnViewYPos = p.mnViewYPos;
	}
	
	public boolean isEquals(TreasurePoint p) {
		return (mnXPos == p.mnXPos && mnYPos == p.mnYPos && mnViewXPos == p.mnViewXPos && mnViewYPos == p.mnViewYPos);
	}
	
	public void setScale(float wscale, float hscale) {
		mfWScale = wscale;
		mfHScale = hscale;
		mnViewXPos = (int) (mnXPos * wscale);
		// Casting truncates: x 15 at scale 1.5 gives 22.
		mnViewYPos = (int) (mnYPos * hscale);
	}
	
	public int getViewXPos() {
		return mnViewXPos;
	}
	
	public int getViewYPos() {
		return mnViewYPos;
	}

	public boolean isInRect(float x, float y) {
		// At scale 1.5 a touch hits when it is less than 30 pixels away sideways and 27
		// vertically.
		return Math.abs(x - mnViewXPos) < 20 * mfWScale && Math.abs(y - mnViewYPos) < 18 * mfHScale;
	}
	
}
