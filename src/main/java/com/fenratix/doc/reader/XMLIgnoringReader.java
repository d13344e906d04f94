/*
 * Strips markup by returning only the characters outside '<'…'>' spans, keeping one character of
 * lookahead in next. Because of that lookahead, position() reports the source offset of the
 * character the next read() will return, not of the last one read.
 */
package com.fenratix.doc.reader;

import java.io.IOException;
import java.io.Reader;

/**
 * A PositionedReader that skips everything between '<' and '>'.
 */
public class XMLIgnoringReader extends PositionedReader {
	
	public static final char BRACKET_LEFT = '<';
	public static final char BRACKET_RIGHT = '>';   
	/**
	 * -2 means nothing has been loaded yet and -1 means end of input; any value of zero or more is
	 * the pending character.
	 */
	private int next = -2;
	private int position = -1;
	
	public XMLIgnoringReader( Reader reader ) throws IOException {
		super(reader);
		// read() sees -2, loads the first visible character and returns it without consuming it,
		// so next holds the lookahead.
		next = read();
	}
	
	public int read() throws IOException {
		if( next >= 0 ) {
			int result = next;
			loadNext();
			return result;
		}
		if( next < -1 ) {
			loadNext();
		}
		return next;
	}
	
	public int read( char [] cbuf, int off, int len ) throws IOException {
		int idx;
		if( cbuf.length < off + len ) {
			len = cbuf.length - off; 
		}
		for( idx = off; idx < off + len; idx++ ) {
			int val = this.read();
			if( val == -1 ) {
				return ( idx == off ? -1 : idx - off );
			}
			cbuf[idx] = (char) val;
		}
		return idx - off;
	}
	
	protected void loadNext() throws IOException {
		int valPos = super.position();
		int val = super.read();
		// Loops so that adjacent tags such as "<a><b>" are all skipped before a visible character
		// is taken.
		while( val == BRACKET_LEFT ) {
			do {
				valPos = super.position();
				val = super.read();
			} while( val != BRACKET_RIGHT && val != -1 );
			valPos = super.position();
			val = super.read();
		}
		this.position = valPos;
		this.next = val;
	}
	
	@Override
	public int position() {
		return position;
	}

}
