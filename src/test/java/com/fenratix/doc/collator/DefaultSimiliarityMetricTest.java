package com.fenratix.doc.collator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class DefaultSimiliarityMetricTest
{
	private static IAnalyzedFile file(int... hashes)
	{
		return new AnalyzedFile("1", 1, hashes, new int[hashes.length], new int[hashes.length]);
	}
	
	/** The first hashes, then hash 1 again until there are length of them. */
	private static IAnalyzedFile padded(int length, int... hashes)
	{
		int[] result = new int[length];
		Arrays.fill(result, 1);
		System.arraycopy(hashes, 0, result, 0, hashes.length);
		return file(result);
	}
	
	@Test
	public void thresholdRisesWithCountDifferenceAndStopsPastTwenty()
	{
		DefaultSimiliarityMetric metric = new DefaultSimiliarityMetric();
		IAnalyzedFile five = file(1, 2, 3, 4, 5);
		// Same distinct hashes: overlap 1.0, matched up to a difference of 20, never past it.
		assertTrue(metric.areSame(five, padded(25, 1, 2, 3, 4, 5)));
		assertFalse(metric.areSame(five, padded(26, 1, 2, 3, 4, 5)));
		
		// 6 shared of 12 distinct, overlap 0.5: above 0.36 at a difference of 2, not above 0.52 at 10.
		IAnalyzedFile ten = file(1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
		assertTrue(metric.areSame(ten, file(1, 2, 3, 4, 5, 6, 11, 12)));
		assertFalse(metric.areSame(ten, padded(20, 1, 2, 3, 4, 5, 6, 11, 12)));
		assertFalse(metric.areSame(padded(20, 1, 2, 3, 4, 5, 6, 11, 12), ten));
	}
}
