/*
 * Tests NewsedgeNewsCollator on XML resources stored beside this class, each named by a decimal ID
 * that also serves as its timestamp. Each test builds a collator, fills it with add or addAll, and
 * then checks its cliques, the posted IDs, the sentence buckets, or the effect of prune.
 */
package com.fenratix.doc.collator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenratix.doc.hasher.NewsedgeNewsHasher;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Test;

/**
 * 100, 101 and 102 are near-duplicates, as are 300 and 301; 200 shares no sentence with
 * anything; 400 says one of 200's sentences twice and nothing else.
 */
public class NewsedgeNewsCollatorTest
{
	/**
	 * Unlike a resolver that records URLs in getID, getDoc finds any ID as a class resource, so it
	 * works for files the collator has not seen yet.
	 */
	private static final IDocumentResolver RESOLVER = new IDocumentResolver()
	{
		public String getID(URL doc)
		{
			// replace removes every ".xml" in the name, not only a trailing one.
			return new File(doc.getPath()).getName().replace(".xml", "");
		}
		
		public long getTimestamp(String id)
		{
			return Long.parseLong(id);
		}
		
		public URL getDoc(String id)
		{
			return NewsedgeNewsCollatorTest.class.getResource(id + ".xml");
		}
	};
	
	private static List<URL> docs(String... ids)
	{
		List<URL> result = new ArrayList<URL>();
		for (String id : ids)
		{
			result.add(RESOLVER.getDoc(id));
		}
		return result;
	}
	
	/**
	 * Adds the files one by one in the given order. This differs from addAll, which only the
	 * posting test uses.
	 */
	private static NewsedgeNewsCollator collate(String... ids) throws IOException
	{
		NewsedgeNewsCollator collator = new NewsedgeNewsCollator(RESOLVER);
		for (URL doc : docs(ids))
		{
			collator.add(doc);
		}
		return collator;
	}
	
	private static List<String> ids(Collection<IAnalyzedFile> files)
	{
		List<String> result = new ArrayList<String>();
		for (IAnalyzedFile file : files)
		{
			result.add(file.getID());
		}
		return result;
	}
	
	/**
	 * A new hasher gives the file's sentence hashes in order, and the tests index into them to
	 * reach particular buckets.
	 */
	private static int[] hashes(String id) throws IOException
	{
		return new NewsedgeNewsHasher().hash(RESOLVER.getDoc(id));
	}
	
	@Test
	public void nearDuplicatesFormOneCliqueNewestFirst() throws IOException
	{
		// 200 is added between clique members but joins nothing. 300 has no partner here because
		// 301 is not added, so exactly one clique forms.
		NewsedgeNewsCollator collator = collate("100", "200", "101", "102", "300");
		assertEquals(Arrays.asList("102", "101", "100"), ids(collator.getClique("100")));
		assertEquals(collator.getClique("100"), collator.getClique("102"));
		// A file with no clique gives null, not an empty clique.
		assertNull(collator.getClique("200"));
		assertEquals(1, collator.getCliques().size());
	}
	
	@Test
	public void addAllPostsOneIdPerCliqueLargestThenNewestFirst() throws IOException
	{
		NewsedgeNewsCollator collator = new NewsedgeNewsCollator(RESOLVER);
		List<List<String>> posted = new ArrayList<List<String>>();
		collator.addAll(docs("200", "100", "300", "101", "102"), new IResultListener<List<String>>()
		{
			public void postResults(List<String> results)
			{
				posted.add(results);
			}
		});
		// addAll posts one list for the whole call. 102 stands for the clique of three, then 300
		// and 200 follow as singletons, the newer ID first.
		assertEquals(Arrays.asList(Arrays.asList("102", "300", "200")), posted);
	}
	
	@Test
	public void bucketsHoldTheFilesSharingASentenceMostSharedFirst() throws IOException
	{
		NewsedgeNewsCollator collator = collate("100", "101", "102", "200");
		// The third sentence is in all of 100, 101 and 102; the last of 102 only in 102.
		int[] hashes = hashes("102");
		// The bucket is an unordered set, so the IDs are sorted before they are compared.
		assertEquals(Arrays.asList("100", "101", "102"), sorted(ids(collator.getFiles(hashes[2]))));
		assertEquals(Arrays.asList("102"), ids(collator.getFiles(hashes[6])));
		int previous = Integer.MAX_VALUE;
		for (ISentenceBucket bucket : collator.getCountSet())
		{
			assertTrue(bucket.size() <= previous);
			assertEquals(bucket, collator.getFiles(bucket.getSentenceHash()));
			previous = bucket.size();
		}
		// The bucket shared by all three near-duplicates is the largest, so it comes first in the
		// count set.
		assertEquals(3, collator.getCountSet().first().size());
		// The 6 sentences of 100, 1 of 101 and 2 of 102 alone, 4 of 200.
		assertEquals(13, collator.getCountSet().size());
	}
	
	@Test
	public void pruneRemovesFilesFromEveryBucketAndClique() throws IOException
	{
		// All seven files are added so that pruning can be checked against shared buckets and both
		// cliques.
		NewsedgeNewsCollator collator = collate("100", "101", "102", "200", "300", "301", "400");
		// 400 holds one of 200's sentences twice: the bucket keeps 200.
		assertTrue(collator.prune(file -> file.getID().equals("400")));
		// 400 leaves its bucket, which survives because it still holds 200.
		assertEquals(Arrays.asList("200"), ids(collator.getFiles(hashes("400")[0])));
		
		// 200 is alone in each of its buckets: they all go.
		assertTrue(collator.prune(file -> file.getID().equals("200")));
		for (int hash : hashes("200"))
		{
			// A bucket emptied by pruning is dropped, so getFiles gives null.
			assertNull(collator.getFiles(hash));
		}
		
		// The clique of three shrinks to one and now sorts after the clique of two.
		assertTrue(collator.prune(file -> file.getID().equals("100") || file.getID().equals("101")));
		assertNull(collator.getClique("100"));
		assertEquals(Arrays.asList("102"), ids(collator.getFiles(hashes("100")[2])));
		// This bucket held only pruned files, so it is gone.
		assertNull(collator.getFiles(hashes("101")[5]));
		List<List<String>> cliques = new ArrayList<List<String>>();
		for (IClique clique : collator.getCliques())
		{
			cliques.add(ids(clique));
		}
		// The clique of two now comes before 102's clique of one. Within each clique the newer ID
		// comes first.
		assertEquals(Arrays.asList(Arrays.asList("301", "300"), Arrays.asList("102")), cliques);
		for (ISentenceBucket bucket : collator.getCountSet())
		{
			assertFalse(bucket.isEmpty());
		}
		// prune reports false when the predicate matches no file.
		assertFalse(collator.prune(file -> false));
	}
	
	/**
	 * Sorting with a null comparator uses natural String order, in place.
	 */
	private static List<String> sorted(List<String> list)
	{
		list.sort(null);
		return list;
	}
}
