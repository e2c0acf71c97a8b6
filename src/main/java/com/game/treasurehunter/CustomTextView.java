package com.game.treasurehunter;

import android.content.Context;
import android.widget.TextView;

/**
 * The text view that the game's screens create in code and style with setText, setTextColor,
 * setTextSize and setGravity. No font is named, so it keeps the system one.
 */
public class CustomTextView extends TextView {
	public CustomTextView(Context context) {
		super(context);
	}
}
