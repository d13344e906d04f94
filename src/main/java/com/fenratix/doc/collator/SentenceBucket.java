package com.fenratix.doc.collator;

import java.util.HashSet;

/**
 * The files that share one sentence hash. AnalyzedFile has no equals, so files are held by
 * identity. Natural order: buckets holding more files first, equal sizes by sentence hash, so two
 * distinct buckets never compare as 0.
 */
public class SentenceBucket extends HashSet<IAnalyzedFile> implements ISentenceBucket
{
	private static final long serialVersionUID = 1L;
	
	private final int sentenceHash;
	
	public SentenceBucket(int sentenceHash)
	{
		this.sentenceHash = sentenceHash;
	}
	
	@Override
	public int getSentenceHash()
	{
		return sentenceHash;
	}
	
	@Override
	public int compareTo(ISentenceBucket b)
	{
		int cmp = b.size() - size();
		
		return cmp != 0 ? cmp : Integer.compare(sentenceHash, b.getSentenceHash());
	}
}
