/*
 * A document's sentence hashes with parallel starts and lengths, comparable.
 */
package com.fenratix.doc.collator;

public interface IAnalyzedFile extends Comparable<IAnalyzedFile>
{
	String getID();
	
	long getTimestamp();
	
	int[] getHashes();
	
	int[] getSortedHashes();
	
	int[] getStarts();
	
	int[] getLengths();
}
