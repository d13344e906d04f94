package com.fenratix.doc.collator;

/**
 * metric for testing analyzed file uniqueness
 * 
 */
public interface ISimilarityMetric
{
	/**
	 * test if two analyzed files are the same.  the "default" {@link ISimilarityMetric}
	 * is described as follows:<br>
	 * <ol>
	 * <li><code><b>if</b> ((files are too close in length both absolute and relative) <b>AND</b>
	 * (all-hashed overlap score is large enough))</code> then files are similar
	 * <li>same files are files that have the same distinct hashes (no repeats) and
	 * same length
	 * <li>similar files are from same sub pair-wise graph (clique), ie: there is same hash
	 * tie between the pair of files somewhere in graph tree
	 * <li>dissimilar files are different files that get the same hashed value.  in the
	 * current model dissimilar files would not end in a sub-graph unless they
	 * were similar.  this is inherit in the above principle coming from the fact that
	 * only similar files get tagged with the same hash (not nutually exclusive)
	 * </ol>
	 * 
	 * the longer the documents, the harder it is for them to be considered equivilant
	 * if the overall hash intersection is a percentage small enough, the heavier the
	 * documents hash values need match.
	 */
	boolean areSame(IAnalyzedFile fileOne, IAnalyzedFile fileTwo);

}
