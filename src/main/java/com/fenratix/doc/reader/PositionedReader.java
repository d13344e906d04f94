package com.fenratix.doc.reader;

import java.io.IOException;
import java.io.Reader;

/**
 * A Reader wrapper that keeps track of the character position. If the
 * backing reader already provides a position, that one is used.
 */
public class PositionedReader extends Reader implements IHasPosition {
	
	/**
	 * Every mark uses this limit, so at most 2048 chars may be read before reset().
	 */
	public static final int defaultReadAheadLimit = 2*1024;
	
	private final Reader reader;
	private final IHasPosition hasPosition;
	/**
	 * Stays -1 when the backing reader supplies the position; otherwise it starts at 0.
	 */
	private int pos = -1;
	private int mark = -1;
	
	public PositionedReader( Reader reader ) {
		if( reader == null ) {
			throw new NullPointerException();
		}
		this.reader = reader;
		// When the backing reader tracks its own position, it is used and pos and mark are left
		// untouched.
		hasPosition = ( (reader instanceof IHasPosition) ? (IHasPosition) reader : null );
		pos = ( hasPosition == null ? 0 : -1 );
	}
	
	public Reader getBackingReader() {
		return reader;
	}
	
	@Override
	public synchronized void mark( int readLimit ) throws IOException {
		if( hasPosition == null ) {
			// Keep track of the position now so we can restore it
			// if reset is called.
			mark = pos;
			reader.mark(defaultReadAheadLimit);
		}
		else {
			reader.mark(defaultReadAheadLimit);
		}
	}

	@Override
	public boolean markSupported() {
		return reader.markSupported();
	}
	
	@Override
	public synchronized void reset() throws IOException {
		if( hasPosition == null ) {
			reader.reset();
			// Restores the count saved by mark() so position() matches the rewound stream.
			pos = mark;
		}
		else {
			reader.reset();
		}
	}

	@Override
	public int read() throws IOException {
		if( hasPosition == null ) {
			int i = reader.read();
			if( i != -1 ) {
				pos++;
			}
			return i;			
		}
		else {
			return reader.read();
		}
	}

	@Override
	public int read( char [] cbuf, int off, int len ) throws IOException {
		if( hasPosition == null ) {
			int i = reader.read( cbuf, off, len );
			if( i > 0 ) {
				pos += i;
			}
			return i;			
		}
		else {
			return reader.read( cbuf, off, len );
		}
	}

	public int position() {
		return ( hasPosition == null ? pos : hasPosition.position() );
	}

	@Override
	public void close() throws IOException {
		reader.close();
	}
}
