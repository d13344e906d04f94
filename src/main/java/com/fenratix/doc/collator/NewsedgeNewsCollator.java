/*
 * DocumentCollator preset with a NewsedgeNewsHasher; callers may also supply the similarity
 * metric, which otherwise defaults to DefaultSimiliarityMetric, and the ISentenizer given to the
 * hasher.
 */
package com.fenratix.doc.collator;

import com.fenratix.doc.hasher.NewsedgeNewsHasher;
import com.fenratix.doc.sentence.ISentenizer;

public class NewsedgeNewsCollator extends DocumentCollator
{
	public NewsedgeNewsCollator(IDocumentResolver dr)
	{
		super(dr, new DefaultSimiliarityMetric(), new NewsedgeNewsHasher());
	}
	
	public NewsedgeNewsCollator(IDocumentResolver dr, ISimilarityMetric sm)
	{
		super(dr, sm, new NewsedgeNewsHasher());
	}
	
	public NewsedgeNewsCollator(IDocumentResolver dr, ISimilarityMetric sm, ISentenizer s)
	{
		super(dr, sm, new NewsedgeNewsHasher(s));
	}
}
