/*
 * Set of files sharing one sentence hash, which getSentenceHash returns.
 */
package com.fenratix.doc.collator;

import java.util.Set;

public interface ISentenceBucket extends Set<IAnalyzedFile>, Comparable<ISentenceBucket>
{
	int getSentenceHash();
}
