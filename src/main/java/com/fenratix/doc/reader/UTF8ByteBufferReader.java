package com.fenratix.doc.reader;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.FileChannel;

/**
 * A Reader that reads data from a memory mapped file that stores the bytes
 * of the file as UTF8.
 */
public class UTF8ByteBufferReader extends Reader {
	
	/**
	 * Each read returns one byte of the buffer as one char.
	 */
	private final ByteBuffer buffer;
	private int mark = -1;
	
	public UTF8ByteBufferReader( ByteBuffer buffer ) {
		if( buffer == null ) {
			throw new NullPointerException();
		}
		this.buffer = buffer;
	}

	/**
	 * The whole input is in memory, so readAheadLimit is ignored and reset() can rewind any
	 * distance.
	 */
	public void mark( int readAheadLimit ) throws IOException {
		mark = buffer.position();
	}

	
	public boolean markSupported() {
		return true;
	}

	
	public int read() throws IOException {
		return ( buffer.position() < buffer.limit() ? buffer.get() & 0xFF : -1 );
	}

	
	public int read( CharBuffer target ) throws IOException {
		int i;
		int len = target.remaining();
		for( i = 0; i < len; i++ ) {
			int c = this.read();
			if( c == -1 ) {
				return i;
			}
			target.append( (char) c );
		}
		return i; 
	}
	
	
	/**
	 * Throws IOException if mark() was never called; the mark persists, so reset() may be
	 * repeated.
	 */
	public void reset() throws IOException {
		if( mark == -1 ) {
			throw new IOException();
		}
		buffer.position(mark);
	}

	
	/**
	 * Clamps to the bytes remaining, e.g. skip(10) with 4 left moves 4 and returns 4.
	 */
	public long skip( long n ) throws IOException {
		int len = buffer.remaining();
		int skip = ( n < len ? (int) n : len );
		buffer.position(buffer.position() + skip);
		return skip;
	}

	
	/**
	 * Returns -1 only when the buffer is already empty; otherwise len is cut to the bytes
	 * remaining.
	 */
	public int read( char [] cbuf, int off, int len ) throws IOException {
		if( buffer.remaining() == 0 ) {
			return -1;
		}
		int i;
		len = Math.min(len, buffer.remaining());
		for( i = 0; i < len; i++ ) {
			int c = read();
			if( c == -1 ) {
				return i;
			}
			cbuf[off + i] = (char) c;
		}
		return i;
	}

	
	public void close() throws IOException {
	}
	
	
	/**
	 * Gets a Reader for a URL. File URLs are read through a
	 * memory mapped UTF8ByteBufferReader.
	 */
	public static Reader getReaderForURL( URL url ) throws IOException {
		// File URLs are memory mapped. Other URLs use openStream decoded with the platform default
		// charset; BufferedReader supports mark, which NewsedgeNewsReader requires.
		File file = getFileForURL(url);
		if( file != null ) {
			return getUTF8ReaderForFile( file );
		}
		else {
			InputStream is = new BufferedInputStream(url.openStream());
			return new BufferedReader(new InputStreamReader(is));
		}
	}
	
	/**
	 * If the URL refers to a file, the File object is returned.
	 */
	public static File getFileForURL( URL url ) throws IOException {
		if( !url.getProtocol().equals("file") ) {
			return null;
		}
		else {
			// Decodes escapes in the path, e.g. "/a%20b.xml" becomes "/a b.xml"; a "+" stays.
			String path = URLDecoder.decode(url.getPath().replace("+", "%2B"), "UTF-8");
			return new File(path);
		}
	}
	

	/**
	 * Creates a UTF8ByteBufferReader for the specified File.
	 */
	public static Reader getUTF8ReaderForFile( File f ) throws IOException {
		// The mapping stays valid after the stream and its channel are closed.
		try( FileInputStream fileStream = new FileInputStream(f) ) {
			// Maps the whole file; files over Integer.MAX_VALUE bytes cannot be mapped.
			ByteBuffer buffer = fileStream.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, f.length());
			return new UTF8ByteBufferReader( buffer );
		}
	}	

}
