/*
 * Holds one element's bounds, visibility and GroupParent content; it starts as an empty rectangle,
 * visible and with no content.
 */
package com.tencent.mttreader;

import android.graphics.RectF;

import com.tencent.tbs.license.reader.GroupParent;

public class ElementInfo {
	public RectF bounds;
	public boolean visible;
	public GroupParent content;

	public ElementInfo() {
		bounds = new RectF();
		content = null;
		visible = true;
	}
}
