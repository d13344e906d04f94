package com.fenratix.doc.reader;

import java.io.IOException;
import java.io.Reader;

/**
 * A subclass of PositionedReader that only reads the text between the
 * body.content start and end tags of Newsedge XML files.
 */
public class NewsedgeNewsReader extends PositionedReader {
	
	public static final String TAG_START = "<body.content>";
	public static final String TAG_END = "</body.content>";
	
	/**
	 * Mark support is required because read() looks ahead for the end tag and then resets. The
	 * constructor consumes input through TAG_START; if it never appears, the input is exhausted.
	 */
	public NewsedgeNewsReader( Reader reader ) throws IOException {
		super(reader);
		if( reader.markSupported() == false ) {
			throw new IllegalArgumentException();
		}
		readForward();
	}
	
	protected void readForward() throws IOException {
		readForwardUntil(TAG_START);
	}
	

	/**
	 * Stops right after the last character of str, or at end of input.
	 */
	protected void readForwardUntil( String str ) throws IOException {
		int idx = 0;
		while( idx < str.length() ) {
			int c = super.read();
			if( c == -1 ) {
				break;
			}
			if( c == str.charAt(idx) ) {
				idx++;
			}
			else if( idx > 0 ) {
				idx = 0;
			}			
		}
	}
	
	/**
	 * Returns -1 at the end tag, hiding everything after it. Both tags start with '<', so only a
	 * '<' triggers the lookahead; on a mismatch, reset() rewinds so the characters after '<' are
	 * read again.
	 */
	public int read() throws IOException {
		int result = super.read();
		if( result != TAG_START.charAt(0) ) {
			return result;
		}
		// If we're here, a '<' was found.
		// Is the rest of the end tag right after it?
		mark(TAG_END.length());
		int idx = 1;
		while( idx < TAG_END.length() ) {
			int c = super.read();
			if( c == -1 ) {
				break;
			}
			else if( c == TAG_END.charAt(idx) ) {
				idx++;
			}
			else {
				break;
			}			
		}
		if( idx == TAG_END.length() ) {
			return -1;
		}
		reset();
		return result;
	}
	
	/**
	 * Goes through read() one char at a time so end-tag detection still applies; returns -1 only
	 * when nothing was read.
	 */
	@Override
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

}
