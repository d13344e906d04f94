package com.fenratix.doc.collator;

import java.util.SortedSet;

/**
 * Clique interface.  Natural ordering is specified as 'head-set first'.
 * 
 */
public interface IClique extends SortedSet<IAnalyzedFile>, Comparable<IClique>
{

}
