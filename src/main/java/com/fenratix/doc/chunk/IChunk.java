package com.fenratix.doc.chunk;

/**
 * This interface represents a chunk of text for use with {@link IReaderChunker}
 * implementations.
 * 
 */
public interface IChunk
{
	/**
	 * @return start index of this chunk, as compared to entire document
	 */
	int getStart();

	/**
	 * @return end index (exclusive) of this chunk, as compared to entire document
	 */
	int getEnd();

	/**
	 * @return the length of this chunk 
	 */
	int getLength();
}
