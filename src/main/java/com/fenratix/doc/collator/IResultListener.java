/*
 * Receives results; DocumentCollator.addAll posts one file ID per clique.
 */
package com.fenratix.doc.collator;

public interface IResultListener<R>
{
	void postResults(R results);
}
