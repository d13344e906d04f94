/*
 * Decides per analyzed file whether prune removes it from the collator.
 */
package com.fenratix.doc.collator;

public interface IPruningStrategy
{
	boolean shouldPrune(IAnalyzedFile file);
}
