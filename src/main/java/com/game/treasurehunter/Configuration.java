/*
 * Reads and writes game progress in the private CONFIG shared preferences: the highest opened
 * level and the current level, both defaulting to 1, plus one stored time per level. The public
 * fields are working copies that reach storage only when saveGameInfo runs.
 */
package com.game.treasurehunter;

import android.content.Context;
import android.content.SharedPreferences;

public class Configuration {
	public static final String PREFS_NAME="CONFIG";
	public static final int TOTAL_LEVELS=20;
	public static final String OPENED_LEVEL="OPENED"; 
	public static final String CURRENT_LEVEL="CURRENT";
	public static final String LEVELTIME = "LEVELTIME";
	
	private SharedPreferences mSPref=null;
	public int mnOpenedLevel=0;
	public int mnCurrentLevel = 0;
	
	public Configuration(Context context) {
		mSPref=context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		loadGameInfo();
	}
	
	public void loadGameInfo() {
		mnOpenedLevel=mSPref.getInt(OPENED_LEVEL, 1);
		mnCurrentLevel=mSPref.getInt(CURRENT_LEVEL, 1);
	}    
	
	public void saveGameInfo() {
		SharedPreferences.Editor ed=mSPref.edit();
		ed.putInt(OPENED_LEVEL, mnOpenedLevel);
		ed.putInt(CURRENT_LEVEL, mnCurrentLevel);
		ed.commit();
	}
	
	public void setLevelTime(int level, long time) {
		SharedPreferences.Editor ed=mSPref.edit();
		// Keys are built per level, so level 3 is stored under LEVELTIME3; getLevelTime returns 0
		// for a level never timed.
		ed.putLong(LEVELTIME + level, time);
		ed.commit();
	}

	public long getLevelTime(int level){		
		return mSPref.getLong(LEVELTIME + level, 0);
	}
}
