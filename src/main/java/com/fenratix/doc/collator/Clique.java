/*
 * Timestamp-ordered set of files judged alike, so first() is its newest file; cliques order larger
 * first, then by comparing their first files.
 */
package com.fenratix.doc.collator;

import java.util.Collection;
import java.util.TreeSet;

public class Clique extends TreeSet<IAnalyzedFile> implements IClique
{
	private static final long serialVersionUID = 1L;
	
	public Clique() { }
	
	public Clique(Collection<? extends IAnalyzedFile> c)
	{
		super(c);
	}
	
	/** headset first in sort */
	@Override
	public int compareTo(IClique c)
	{
		int cmp = c.size() - size();
		
		if (cmp == 0 && size() != 0)
		{
			return first().compareTo(c.first());
		}
		else
		{
			return cmp;
		}
	}
}
