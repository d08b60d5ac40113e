/*
 * A reader element that stacks several ReaderPage layouts into one drawable block. draw walks
 * every page's lines from top to bottom and places each element at its line's stored x position.
 * Width and height are whatever was set, not measured. The index passed to setType is what draw
 * hands to DrawInfo and what getIndex returns.
 */
package com.tencent.tbs.license.reader;

import android.graphics.Canvas;

import com.tencent.mttreader.DrawInfo;
import com.tencent.mttreader.FontManager;
import com.tencent.mttreader.PageLine;
import com.tencent.mttreader.ReaderElement;
import com.tencent.mttreader.ReaderPage;
import com.tencent.mttreader.Style;

public class ReaderPageBlock implements ReaderElement
{
	private ReaderPage[] pages;
	private int pageIndex;
	private float width;
	private float height;


	public void setPages(ReaderPage[] pages)
	{
		this.pages = pages;
	}


	public ReaderPage getPage(int pageIndex)
	{
		// With no pages set the count is 0, so every index returns null.
		if ((pageIndex >= 0) && (pageIndex < getPageCount()))
		{
			return pages[pageIndex];
		}
		else
		{
			return null;
		}
	}


	/**
	 * pages must have been set before this call; every page in the array is recycled.
	 */
	public void recycleAll()
	{
		for (ReaderPage page: pages)
		{
			page.recycle();
		}
	}


	public int getPageCount()
	{
		return (pages != null) ? pages.length : 0;
	}

	@Override
	public float getHeight()
	{
		return height;
	}

	@Override
	public float measureWidth(FontManager fontMgr)
	{
		return width;
	}

	@Override
	public void setHeight(float height)
	{
		this.height = height;
	}

	@Override
	public void setWidth(float width)
	{
		this.width = width;
	}

	@Override
	public void draw(DrawInfo drawInfo, Canvas canvas, float x, float y, boolean ignoreLinks)
	{
		drawInfo.setPageIndex(pageIndex);
		// Every page is drawn in array order, whatever pageIndex holds.
		for (int i = 0; i < pages.length; ++i)
		{
			final ReaderPage page = pages[i];
			for (PageLine pageLine: page.getLines())
			{
				final float lineY = y + pageLine.marginTop;

				for (int j = pageLine.start; (j < pageLine.end); ++j)
				{
					try
					{
						// Element j's x position is stored at offset j - start in its line's list.
						page.getElements()[j].draw(drawInfo, canvas, pageLine.xPositions.get(j - pageLine.start), lineY, ignoreLinks);
					}
					catch (Throwable e)
					{
						// Catching here lets one failing element be skipped while the rest of the
						// page still draws.
						e.printStackTrace();
					}
				}
				// The next line starts below this one's bottom margin: with y 0, marginTop 4,
				// height 20 and marginBottom 6, it starts at 30.
				y = lineY + pageLine.height + pageLine.marginBottom;
			}
		}
	}

	@Override
	public void setStyle(Style style)
	{
	}

	@Override
	public char getChar()
	{
		return 0;
	}

	@Override
	public void setType(int type)
	{
		// The type value is kept as the page index.
		pageIndex=type;
	}

	@Override
	public void drawCursor(GroupParent groupParent, float x, float y)
	{

	}

	@Override
	public int getIndex()
	{
		return pageIndex;
	}

	@Override
	public String getText()
	{
		return null;
	}

	@Override
	public int getType()
	{
		return 0;
	}
}
