/*
 * Declares what a laid-out reader element must provide: measuring with a FontManager, size and
 * type setters, styling, drawing itself and a cursor, and returning its character, text, index,
 * height and type. It also defines two int kind constants and a nested set of six byte kind codes.
 */
package com.tencent.mttreader;

import android.graphics.Canvas;

import com.tencent.tbs.license.reader.GroupParent;

public interface ReaderElement {

	public static final int KIND_SPACE = 0;
	public static final int KIND_TEXT = 1;

	public float measureWidth(FontManager paint);

	void setWidth(float width);
	void setHeight(float height);
	int getIndex();

	void setType(int blank);

	char getChar();

	void setStyle(Style style);

	void draw(DrawInfo document, Canvas canvas, float x, float y, boolean drawSelect);

	void drawCursor(GroupParent template, float x, float y);

	float getHeight();

	int getType();

	String getText();

	public interface Kind {
		public static final byte KIND_ZERO        = 0;
		/**
		 * Each code is one more than the one before, so the six codes run from 0 to 5.
		 */
		public static final byte KIND_ONE         = Kind.KIND_ZERO + 1;
		public static final byte KIND_TWO         = Kind.KIND_ONE + 1;
		public static final byte KIND_THREE       = Kind.KIND_TWO + 1;
		public static final byte KIND_FOUR        = Kind.KIND_THREE + 1;
		public static final byte KIND_FIVE        = Kind.KIND_FOUR + 1;
	}
}
