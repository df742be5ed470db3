package com.taldelia.ads.others;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Class with font helper tools
 */
public class OtherLibs {

	// Enum to recover the font type
	public enum FontType {
		IS_BLACK_CONDENSED, IS_LIGHT, IS_LIGHT_COND, IS_LIGHT_CONDENSED, IS_REGULAR_CONDENSED
	}

	/**
	 * Method to create a Typeface from font
	 * 
	 * @param fontType
	 * @param context
	 * @return
	 */
	public static Typeface TypeFace(FontType fontType, Context context) {
		// Stays null only for a constant with no case; every current constant has one.
		Typeface tf = null;

		// Each call loads the font file from assets again; nothing is cached here.
		switch (fontType) {
		case IS_BLACK_CONDENSED:
			// Use the interstate black font
			tf = Typeface.createFromAsset(context.getAssets(), "fonts/InterstateBlackCondensed.ttf");
			break;
		case IS_LIGHT:
			// Use the interstate light font
			tf = Typeface.createFromAsset(context.getAssets(), "fonts/InterstateLight.ttf");
			break;
		case IS_LIGHT_COND:
			tf = Typeface.createFromAsset(context.getAssets(), "fonts/InterstateLightCond.ttf");
			break;
		case IS_LIGHT_CONDENSED:
			tf = Typeface.createFromAsset(context.getAssets(), "fonts/InterstateLightCondensed.ttf");
			break;
		case IS_REGULAR_CONDENSED:
			tf = Typeface.createFromAsset(context.getAssets(), "fonts/InterstateRegularCond.ttf");
			break;
		default:
			break;
		}

		return tf;
	}
}
