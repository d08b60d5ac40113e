/*
 * Serves the shared strings of a spreadsheet part (xl/sharedStrings.xml) by index and appends new
 * ones. load() buffers the whole stream, parses it, reads count and uniqueCount from /sst, then
 * calls preParse(), which walks each si element once and keeps a StringBlock bookmark for every
 * 200th one. getSharedString answers from a cache of 200 entries, then from stringIndex for
 * strings added after loading, then by rewinding the shared parser to a block's mark and stepping
 * forward. handleModification appends strings through PageRange, and flushModification writes them
 * out through stringIndex. The parser position is shared, so walks over it lock the parser.
 */
package com.tencent.tbs.license.reader;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class SharedStringsTable implements PageRange 
{
	private static final String TAG = "SharedStringPrvd";
	
	/**
	 * Bookmark for strings startIndex to startIndex+199: it keeps the first string already parsed
	 * and the parser mark taken just after reading it, so later strings in the block are reached
	 * by scanning forward from there.
	 */
	class StringBlock
	{
		int streamMark = -1;
		int startIndex = -1;
		XmlNode firstNode = null;
		public StringBlock( XmlNode node, int index, int mark )
		{
			firstNode = node;
			startIndex = index;
			streamMark = mark;
		}
		
		public XmlNode getNode( int idx ) throws XmlException
		{
			if ( parser == null )
				return null;
			
			synchronized( parser ) 
			{
				// Accepts startIndex through startIndex+blockSize, while callers pick the block by
				// idx/200, so idx always falls inside it.
				if ( idx < startIndex || idx > startIndex + blockSize )
					return null;
					
				if ( idx == startIndex )
					return firstNode;
				int si = startIndex;
				XmlNode node = null;
				// Rewinding is needed because other lookups move the same parser. Example: idx 437
				// uses block 2 (startIndex 400) and steps over 37 si elements; the string found is
				// cached, and if the elements run out first the result is null.
				parser.restore( streamMark );
				
				while( parser.moveToElement(4, "si") )
				{
					si++;
					if ( si == idx )
					{
						node = new XmlNode();
						readTextNode( node );
						readRichTextRun( node );
						nodeCache.put( idx, node );
						break;
					}
				}
				if ( node != null )
					return node;
			}
			return null;
		}
	}
	
	private XmlDocumentBuilder reader = null;
	private XmlPullReader parser = null;
	private XmlPathCursor cursor = null;
	ExcelReaderContext context;
	
	private final String defaultXml = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n"+
	"<sst xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" count=\"0\" uniqueCount=\"0\"></sst>";
	/**
	 * -1 means unknown. load() may fill both from the sst attributes, and preParse() then resets
	 * count to the number of si elements actually found.
	 */
	private int count = -1;
	private int uniqueCount = -1;
	private SharedStringIndex stringIndex = new SharedStringIndex();
	
	private final int blockSize = 200;
	private  int lastIndex = -1;
	
	/**
	 * Kept in insertion order (accessOrder false) and trimmed by removeEldestEntry once it holds
	 * more than 200 entries, so the string stored earliest goes first even if it was read
	 * recently.
	 */
	private LinkedHashMap<Integer,XmlNode> nodeCache = new LinkedHashMap<Integer,XmlNode>( blockSize+1, 0.75f, false ) {
		@Override
		protected  boolean removeEldestEntry( Map.Entry eldest )
		{
			return size() > blockSize;
		}
	};
	
	/**
	 * Maps idx/blockSize to the StringBlock that starts there; only preParse() fills it.
	 */
	private HashMap<Integer,StringBlock> blockMap = new HashMap<Integer,StringBlock>();
	
	public SharedStringsTable( ExcelReaderContext ctx )
	{
		context = ctx;
	}
	
	/**
	 * Example: index 437 with blockSize 200 maps to block 2.
	 */
	private int blockIndexOf( int idx )
	{
		return ( idx/blockSize );
	}
	
	private String readText() throws XmlException
	{
		String text = null;
		int index = parser.getTextIndex();
		if ( index != -1 )
			text = parser.getString( index );
		return text;
	}
	/**
	 * Returns false when load() left no parser or a parse error occurs. Each string whose index is
	 * divisible by 200 is read in full to seed its block; the others are only stepped over.
	 */
	public boolean preParse()
	{
		Log2.debug( TAG, "preParse ..." );
		if ( parser == null )
			return false;
		int si = -1;
		try 
		{
			synchronized( parser )
			{
				if ( parser.moveToElement(2, "si") )
				{
					si = 0;
					XmlNode node = new XmlNode();
					readTextNode( node );
					readRichTextRun( node );
					
					StringBlock block = new StringBlock( node, si, parser.getCurrentIndex() );
					blockMap.put( blockIndexOf(si), block );
					
					while( parser.moveToElement(4, "si") )
					{
						si++;
						if ( si%blockSize == 0 )
						{
							node = new XmlNode();
							readTextNode( node );
							readRichTextRun( node );
							block = new StringBlock( node, si, parser.getCurrentIndex() );
							
							blockMap.put( blockIndexOf(si), block );
						}
					}
				}
				// With no si elements, si stays -1, so count becomes 0 and lastIndex -1, and the
				// first added string gets index 0.
				this.count = si +1;
				this.lastIndex = si;
			}
		} 
		catch (XmlException e)
		{
			e.printStackTrace();
			// Keeps the larger of what was walked and what the count attribute claimed. Example:
			// count 500 and a failure at si 120 give lastIndex 499 and count 500.
			this.lastIndex = Math.max( si, this.count - 1 );
			this.count = this.lastIndex + 1;
			return false;
		}
		return true;
	}
	public void load( InputStream is )
	{
		if ( reader == null )
			reader = new XmlDocumentBuilder();
		
		byte[] buf = null;
		try 
		{
			// A null stream is replaced by defaultXml, an empty sst with count 0, so the later
			// steps still get a parser.
			if ( is != null )
			{
				// The whole part is buffered in memory in reads of 16 KiB before parsing.
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] tmp = new byte[16*1024];
				int n;
				while( ( n = is.read( tmp ) ) != -1 )
					bos.write( tmp, 0, n );
				buf = bos.toByteArray();
			}
			else
				buf = defaultXml.getBytes();
			
			reader.setDocument( buf );
			
			reader.parse( context, true );
			parser = reader.getReader();
			
			cursor = new XmlPathCursor( parser );
			cursor.selectPath( "/sst" );
			
			if ( -1 != cursor.evaluate() )
			{
				String num = readAttribute( "count" );
				if ( num != null )
				{
					try
					{
						count = Integer.valueOf( num );
					}
					catch( NumberFormatException e )
					{
						e.printStackTrace();
					}
				}
				
				String unusum = readAttribute( "uniqueCount" );
				if ( unusum != null )
				{					
					try
					{
						uniqueCount = Integer.valueOf( unusum );
					}
					catch( NumberFormatException e )
					{
						e.printStackTrace();
					}
				}
				// When only one attribute is present or parsable, its value fills the other; both
				// go to stringIndex before preParse() recounts.
				if ( count < 0 && uniqueCount >= 0 )
				{
					count = uniqueCount;
				}
				if ( uniqueCount < 0 && count >= 0 )
				{
					uniqueCount = count;
				}
				stringIndex.setCounts( count, uniqueCount );
			}
			
			preParse();
		}
		catch (IOException e) 
		{
			// Each exception is printed and swallowed, so load() never throws. A failure before
			// parser is assigned leaves preParse returning false and getSharedString returning
			// null.
			e.printStackTrace();
		}
		catch( CodecException e )
		{
			e.printStackTrace();
		} 
		catch( XmlSyntaxException e )
		{
			e.printStackTrace();
		}
		catch( XmlInputException e )
		{
			e.printStackTrace();
		}
		catch( XmlLoadException e )
		{
			e.printStackTrace();
		} 
		catch (XmlException e) 
		{
			e.printStackTrace();
		}
		catch (PathSyntaxException e) 
		{
			e.printStackTrace();
		}
		catch (PathEvalException e) 
		{
			e.printStackTrace();
		}
		catch (ExcelException e) 
		{
			e.printStackTrace();
		}
	}
	
	public boolean hasPendingChanges()
	{
		return stringIndex.hasChanges();
	}
		
	/**
	 * Synchronized on this, while the block walk also locks the parser. Lookup order: a negative
	 * index or no parser gives null, then the cache, then stringIndex for indexes at or past
	 * count, then the block walk.
	 */
	public synchronized XmlNode getSharedString( int idx )
	{
		Log2.debug( TAG, "getSharedStringNode ..." + "idx:" + idx  );
		if ( parser == null )
			return null;		

		if ( idx < 0 )
			return null;
		
		XmlNode node = nodeCache.get( idx );
		if ( node != null )
			return node;

		// added string , not saved to stream
		if ( idx >= count )
		{
			node = stringIndex.getNode( idx );
			if ( node != null )
				return node;
		}

		try 
		{
			int blockIdx = blockIndexOf( idx );
			StringBlock blk = blockMap.get( blockIdx );
			if ( blk != null )
				return blk.getNode( idx );

			// Reached when no block covers idx and stringIndex had no string for it.
			Log2.error( TAG, "getSharedStringNode failed for idx:" + idx );
		}
		catch( XmlException e )
		{
			e.printStackTrace();
		}

		return null;
	}
	
    /**
     * Stores the text of a t element, when one is found, under the key "t"; readText gives null
     * when the parser has no text index.
     */
    private void readTextNode( XmlNode node ) throws XmlException
    {
		if( parser.moveToElement(2, "t") )
		{
            XmlElement text = new XmlTextElement();
            text.value = readText();
            node.putChild( "t", text );
			parser.moveTo( 1 );
		}
    }
	/**
	 * Gathers every rich-text run into one "r" element on node, created on first use, so a string
	 * with three runs gets one "r" element with three children.
	 */
	private void readRichTextRun( XmlNode node ) throws XmlException
	{
        if( parser.moveToElement(2, "r") )
        {
            XmlRunElement r = new XmlRunElement();
            readRun( r );

            XmlElement e = node.getChild( "r" );
            if ( e == null )
            {
            	e = new XmlElement();
            	node.putChild( "r", e );
            }
            e.addChild( r );
            
            while( parser.moveToElement( 4, "r" ) )
            {
                r = new XmlRunElement();
                readRun( r );
                e.addChild( r );
            }
            parser.moveTo( 1 );
        }
	}
	
	/**
	 * A run holds optional text and an optional rPr. Each font property is stored under its own
	 * element name with its val attribute as value, and color keeps only those of auto, indexed,
	 * rgb, theme and tint that are present.
	 */
	private void readRun( XmlRunElement r ) throws XmlException
	{
		if( parser.moveToElement(2, "t") )
		{
			XmlElement text = new XmlTextElement();
			text.value = readText();
			r.putChild( "t", text );
			parser.moveTo( 1 );
		}
		
		if ( parser.moveToElement( 2, "rPr" ) )
		{
			XmlElement rPr = new XmlRunPropertiesElement();
			// The do-while(false) body runs exactly once.
			do
			{
				if ( parser.moveToElement( 2, "color" ) )
				{
					XmlElement color = new XmlColorElement();
					String atv = readAttribute( "auto" );
					if ( atv != null )
						color.setAttribute( "auto", atv );

					atv = readAttribute( "indexed" );
					if ( atv != null )
						color.setAttribute( "indexed", atv );

					atv = readAttribute( "rgb" );
					if ( atv != null )
						color.setAttribute( "rgb", atv );

					atv = readAttribute( "theme" );
					if ( atv != null )
						color.setAttribute( "theme", atv );

					atv = readAttribute( "tint" );
					if ( atv != null )
						color.setAttribute( "tint", atv );

					rPr.putChild( "color", color );

					parser.moveTo( 1 );
				}
				
				readFontProperty( rPr, "rFont" );
				readFontProperty( rPr, "charset" );
				readFontProperty( rPr, "family" );
				readFontProperty( rPr, "b" );
				readFontProperty( rPr, "i" );
				readFontProperty( rPr, "strike" );
				readFontProperty( rPr, "outline" );
				readFontProperty( rPr, "shadow" );
				readFontProperty( rPr, "extend" );
				readFontProperty( rPr, "sz" );
				readFontProperty( rPr, "u" );
				readFontProperty( rPr, "vertAlign" );
				readFontProperty( rPr, "scheme" );
				
			
			} while( false );
			r.putChild( "rPr", rPr );
			parser.moveTo( 1 );
		}
	}
	
	private void readFontProperty( XmlElement rPr, String rootName ) throws XmlException
	{
		if ( parser.moveToElement( 2, rootName ) )
		{
			String val = readAttribute( "val" );
			XmlElement el = new XmlElement();
			el.value = val;
			rPr.putChild( rootName, el );
			parser.moveTo( 1 );
		}
	}
	
	/**
	 * Returns null when the current element lacks the attribute.
	 */
	private String readAttribute( String attrName ) throws XmlException
	{
		String val = null;
		int index = parser.getAttributeIndex( attrName );

		if ( index != -1 )
			val = parser.getString( index );
		return val;
	}
	

	
	private void readFully( InputStream is, byte[] buffer, int size )
	{
		int readed = 0;
		while( readed < size )
		{
			int left = size - readed;
			int count = left > 16*1024 ? 16*1024 : left;
			try 
			{
				readed += is.read( buffer, readed, count );
			} catch (IOException e) 
			{
				e.printStackTrace();
				return;
			}
		}
	}

	// implement PageRange interface
	@Override
	public boolean handleModification( Modification mf )
	{
		Log2.debug( TAG, "handleModification ..." );
		// Null or empty text is refused with index -1, and nothing is stored.
		if ( TextUtils.isEmpty( mf.getText() ) )
		{
			mf.index = -1;
			return false;
		}
		
		String text = XmlTextUtils.escape( mf.getText() );
		
		XmlNode node = new XmlNode();
		XmlElement t = new XmlTextElement();
		t.value = text;
		node.putChild( "t", t );
		
		// Example: with lastIndex 499 the new string gets index 500, which is at or past count, so
		// getSharedString still finds it in stringIndex after the cache evicts it.
		mf.index = ++lastIndex;
		nodeCache.put( mf.index, node );
		stringIndex.addString( mf.index, text );
		return true;
	}
	
	public boolean flushModification( OutputStream os ) throws XmlModifyException, XmlOutputException, IOException, PathEvalException, PathSyntaxException, XmlException
	{
		Log2.debug( TAG, "flushModification ..." );
		// Locks the parser so the write cannot interleave with a block walk; load() must have run
		// first, because synchronizing on a null parser throws NullPointerException.
		synchronized( parser ) 
		{
			return stringIndex.write( os, parser, cursor );
		}
	}
	
	@Override
	public String getPartName() 
	{
		return "xl/sharedStrings.xml";
	} 
}
