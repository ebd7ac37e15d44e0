/*
 * Gives public names to generated R.styleable arrays so widget code can read its declared
 * attributes.
 */
package com.sydarel.teachpal;

/**
 * The declare-styleable attribute sets of the app's own widgets (res/values/attrs.xml).
 */
public class StyleAttributes {

	public static final int[] ItemButton = R.styleable.ItemButton;

	public static final int[] ItemImageView = R.styleable.ItemImageView;
}
