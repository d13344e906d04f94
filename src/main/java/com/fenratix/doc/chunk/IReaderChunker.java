package com.fenratix.doc.chunk;

import java.io.Reader;
import java.util.Iterator;

/**
 * this interface is responsible for first chunking {@link Reader}s in a smart way,
 * and provide the chunks one by one to the client.
 * 
 */
public interface IReaderChunker<C extends IChunk> extends Iterator<C>, IHasResetListeners
{
	/**
	 * configure an {@link IReaderChunker} for use.  the {@link IReaderChunker} is ready
	 * for use immediately after this call but before any data has been chunked (ie:
	 * right after construction or after a reset).  this function would typically be
	 * called by a client first thing.
	 * 
	 * @param reader the {@link Reader} to use
	 * 
	 * @return success of operation
	 */
	boolean setReader(Reader reader);

	/**
	 * returns the current reader for this {@link IReaderChunker}
	 * 
	 * @return a {@link Reader} reference or null if non currently set
	 */
	Reader getReader();
}
