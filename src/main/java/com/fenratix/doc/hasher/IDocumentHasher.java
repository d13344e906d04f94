package com.fenratix.doc.hasher;

import java.io.IOException;
import java.net.URL;

/**
 * Interface that defines a process that maps a URL to
 * an array of integer hashes.
 * 
 *
 */
public interface IDocumentHasher {
	
	/**
	 * Hashes the URL to create an array of integers.
	 * 
	 * @param url A URL to convert into a series of integers.
	 * @return An array of ints summarizing the URL.
	 */
	public int[] hash(URL url) throws IOException;
	
	/**
	 * Returns the starting positions of each of the hashed blocks,
	 * such as sentences or phrases.
	 */
	public int[] getStarts();
	
	/**
	 * Returns the lengths of each of the entries that are hashed.
	 */
	public int[] getLengths();

}
