/*
 * Holds one processed document's ID, timestamp and parallel per-sentence hash, start and length
 * arrays, plus a sorted array of its distinct nonzero hashes for overlap tests; files order newest
 * first.
 */
package com.fenratix.doc.collator;

import gnu.trove.TIntHashSet;

import java.util.Arrays;

/**
 * a class used for storing and comparing the content of processed documents.<br>
 * <b>NOTE</b>: this class imposses <b>natural ordering</b> that is <b>inconsistent
 * with equals</b>.
 * 
 *
 */
public class AnalyzedFile implements IAnalyzedFile
{
	private final String id;
	
	private final long timestamp;
	private final int[] hashes;
	private final int[] sorted;
	private final int[] starts;
	private final int[] lengths;
	
	public AnalyzedFile(String id, long timestamp, int[] hashes, int[] starts, int[] lengths)
	{
		// A blank ID is rejected, and a null one fails on trim.
		if (id.trim().length() == 0)
		{
			throw new IllegalArgumentException();
		}
		
		// The three arrays are parallel, one entry per sentence.
		if (hashes.length != starts.length)
		{
			throw new IllegalArgumentException();
		}
		
		if (hashes.length != lengths.length)
		{
			throw new IllegalArgumentException();
		}
		
		this.id = id;
		this.timestamp = timestamp;
		this.sorted = makeSortedHashes(hashes);
		this.hashes = hashes;
		this.starts = starts;
		this.lengths = lengths;
	}

	/**
	 * Collapses repeats, drops the zero hash, then sorts for binary search; {5, 0, 3, 5} gives {3,
	 * 5}.
	 */
	protected int[] makeSortedHashes(int[] hashes)
	{
		TIntHashSet set = new TIntHashSet(hashes);
		set.remove(0);
		
		int[] result = set.toArray();
		Arrays.sort(result);
		
		return result;
	}
	
	public String getID()
	{
		return id;
	}
	
	public long getTimestamp()
	{
		return timestamp;
	}

	public int[] getHashes()
	{
		return hashes;
	}
	
	public int[] getSortedHashes()
	{
		return sorted;
	}
	
	public int[] getStarts()
	{
		return starts;
	}

	public int[] getLengths()
	{
		return lengths;
	}
	
	@Override
	public String toString()
	{
		return getID();
	}
	
	public int compareTo(IAnalyzedFile af)
	{

		// Equal timestamps compare as 0, so a TreeSet such as Clique keeps only one such file.
		if (timestamp == af.getTimestamp())
		{
			return 0;
		}
		else
		{
			return timestamp < af.getTimestamp() ? 1 : -1;
		}
	}
}
