/*
 * A ReaderElement that draws a row of ReaderPageBlock boxes side by side. Each box sits on the
 * baseline and rises by height; it gets an optional background, an outline, an optional highlight,
 * and then its own content. The width from measureWidth is whatever setWidth stored and is not
 * worked out from the items. setType stores a mode that getIndex returns. setItems must come
 * before reset and draw, since both walk items directly, while getItem and getItemCount handle
 * null.
 */
package com.tencent.tbs.license.reader;

import android.graphics.Canvas;
import android.graphics.Paint;
import com.tencent.mttreader.MeasureContext;
import com.tencent.tbs.license.reader.PageRenderer;
import com.tencent.mttreader.ReaderElement;
import com.tencent.mttreader.DrawInfo;
import com.tencent.mttreader.FontManager;
import com.tencent.mttreader.Style;

public class RulerView implements ReaderElement
{
    private float height;
    private float spacing;
    private int mode;
    private Paint paint = new Paint();
    private ReaderPageBlock[] items;

    public void setItems(ReaderPageBlock[] items)
    {
        this.items = items;
    }

    public ReaderPageBlock getItem(int index)
    {
        // Bounds check: with three items, index 3 or -1 returns null instead of throwing.
        if (index >= 0 && index < getItemCount())
            return items[index];
        else
            return null;
    }

    public void reset()
    {
        for (ReaderPageBlock bs : items)
        {
            bs.recycleAll();
        }
    }

    public int getItemCount()
    {
        return items != null ? items.length : 0;
    }

    @Override
    public char getChar()
    {
        return 0;
    }

    @Override
    public int getType()
    {
        return 0;
    }

    @Override
    public String getText()
    {
        return null;
    }

    @Override
    public void setType(int type)
    {
        mode = type;
    }

    @Override
    public int getIndex()
    {
        return mode;
    }

    @Override
    public float getHeight()
    {
        return height;
    }

    @Override
    public float measureWidth(FontManager mp)
    {
        return spacing;
    }

    @Override
    public void setHeight(float size)
    {
        height = size;
    }

    @Override
    public void setWidth(float size)
    {
        spacing = size;
    }

    @Override
    public void setStyle(Style style)
    {

    }

    @Override
    public void draw(DrawInfo renderer, Canvas canvas, float left, float baseLine, boolean isHiLited)
    {
        // The x offset is a float, so each box starts where the previous one ended. Two blocks
        // 10.6 wide start at 0 and 10.6.
        float offset = 0;
        for (int i = 0; i < items.length; i++)
        {
            ReaderPageBlock bs = items[i];
            GroupParent gp = renderer.getGroupParent(bs.getIndex());

            // attribute 24 turns on the background fill
            if (gp.hasAttribute(24))
            {
                paint.setColor(gp.getBackgroundColor());
                // The background is filled before the outline, so the border lines draw over it.
                canvas.drawRect(left + offset, baseLine - height, left + offset + bs.measureWidth((MeasureContext) null), baseLine, paint);
            }

            paint.setColor(gp.getLineColor());
            // The four lines trace the top, right, bottom and left edges of the box in that order.
            canvas.drawLine(left + offset, baseLine - height, left + offset + bs.measureWidth((MeasureContext) null), baseLine - height, paint);
            canvas.drawLine(left + offset + bs.measureWidth((MeasureContext) null), baseLine - height, left + offset + bs.measureWidth((MeasureContext) null), baseLine, paint);
            canvas.drawLine(left + offset + bs.measureWidth((MeasureContext) null), baseLine, left + offset, baseLine, paint);
            canvas.drawLine(left + offset, baseLine, left + offset, baseLine - height, paint);

            // The highlight is painted after the border but before the block content, so the
            // content stays visible on top.
            if (isHiLited)
            {
                canvas.drawRect(left + offset, baseLine - height, left + offset + bs.measureWidth((MeasureContext) null), baseLine, renderer.getHighlightPaint());
            }

            // The block receives the box's top edge, baseLine - height, as its vertical position,
            // not the baseline.
            bs.draw(renderer, canvas, left + offset, baseLine - height, isHiLited);

            offset = offset + bs.measureWidth((MeasureContext) null);
        }
    }

    @Override
    public void drawCursor(GroupParent renderer, float left, float baseLine)
    {
    }

}
