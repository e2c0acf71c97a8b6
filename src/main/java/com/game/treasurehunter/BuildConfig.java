package com.game.treasurehunter;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
