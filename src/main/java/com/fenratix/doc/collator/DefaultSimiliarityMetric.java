/*
 * Judges two files alike when their hash counts differ by at most 20 and the overlap of their
 * distinct nonzero hashes beats a threshold rising with that difference.
 */
package com.fenratix.doc.collator;

import java.util.Arrays;

public class DefaultSimiliarityMetric implements ISimilarityMetric
{
	public boolean areSame(IAnalyzedFile fileOne,
			IAnalyzedFile fileTwo)
	{
		float diff = Math.abs(fileOne.getHashes().length - fileTwo.getHashes().length);
		
		if (diff > 20)
		{
			return false;
		}
		
		int[] one = fileOne.getSortedHashes();
		int[] two = fileTwo.getSortedHashes();
		
		int inCommon = 0;
		
		if (one.length < two.length)
		{
			for (int element : one)
			{
				if (Arrays.binarySearch(two, element) >= 0)
				{
					inCommon++;
				}
			}
		}
		else
		{
			for (int element : two)
			{
				if (Arrays.binarySearch(one, element) >= 0)
				{
					inCommon++;
				}
			}
		}
		
		float overlapScore = (float)inCommon / (one.length+two.length - inCommon);
		
		// Counts differing by 4 give 0.40; 10 shared of 12 and 14 distinct gives 10/16 = 0.625, so
		// alike.
		float threshold = (0.02f * diff + 0.32f);
		
		if (overlapScore > threshold)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

}
