package com.fenratix.doc.collator;

import com.fenratix.doc.hasher.IDocumentHasher;

import gnu.trove.THashSet;
import gnu.trove.TIntArrayList;
import gnu.trove.TIntObjectHashMap;
import gnu.trove.TIntObjectIterator;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Groups documents into cliques of similar files through the sentence hashes they share. sentMap
 * finds the bucket for a hash, orderSet holds the same buckets in natural order, and cliqueMap
 * maps each file ID to its clique.
 */
public class DocumentCollator implements IDocumentCollator
{
	private IDocumentHasher docHasher;
	
	private IDocumentResolver docResolver;

	private ISimilarityMetric simMetric;
	
	private final TIntObjectHashMap<ISentenceBucket> sentMap;
	
	private final SortedSet<ISentenceBucket> orderSet;
	
	private final Map<String, IClique> cliqueMap;
	
	private final SortedSet<IClique> cliqueSet;
	
	/**
	 * Stands in for a file known only by its ID and timestamp. Only getID, getTimestamp and
	 * compareTo work.
	 */
	protected static class AnalyzedFileProxy implements IAnalyzedFile
	{
		private final String id;
		
		private final long timestamp;
		
		public AnalyzedFileProxy(String id, long timestamp)
		{
			this.id = id;
			this.timestamp = timestamp;
		}

		@Override
		public long getTimestamp()
		{
			return timestamp;
		}
		
		@Override
		public String getID()
		{
			return id;
		}

		@Override
		public int[] getHashes()
		{
			throw new UnsupportedOperationException();
		}

		@Override
		public int[] getLengths()
		{
			throw new UnsupportedOperationException();
		}

		@Override
		public int[] getSortedHashes()
		{
			throw new UnsupportedOperationException();
		}

		@Override
		public int[] getStarts()
		{
			throw new UnsupportedOperationException();
		}

		@Override
		public int compareTo(IAnalyzedFile o)
		{
			// Newer files sort first, as in AnalyzedFile.
			return Long.compare(o.getTimestamp(), timestamp);
		}
	}
	
	protected static class CliqueProxy implements IClique
	{
		private final AnalyzedFileProxy afp;
		
		public CliqueProxy(String id)
		{
			// The ID itself is parsed as the timestamp, so it must be a decimal long or
			// NumberFormatException is thrown.
			this.afp = new AnalyzedFileProxy(id, Long.parseLong(id));
		}

		@Override
		public IAnalyzedFile first()
		{
			return afp;
		}
		
		@Override
		public int size()
		{
			return 1;
		}
		
		@Override
		public Comparator<? super IAnalyzedFile> comparator()
		{
			throw new UnsupportedOperationException();
		}
		
		@Override
		public SortedSet<IAnalyzedFile> headSet(IAnalyzedFile toElement)
		{
			throw new UnsupportedOperationException();
		}

		@Override
		public IAnalyzedFile last()
		{
			throw new UnsupportedOperationException();
		}

		@Override
		public SortedSet<IAnalyzedFile> subSet(IAnalyzedFile fromElement,
				IAnalyzedFile toElement)
		{
			throw new UnsupportedOperationException();
		}

		@Override
		public SortedSet<IAnalyzedFile> tailSet(IAnalyzedFile fromElement)
		{
			throw new UnsupportedOperationException();
		}

		@Override
		public boolean add(IAnalyzedFile o)
		{
			throw new UnsupportedOperationException();
		}

		@Override
		public boolean addAll(Collection<? extends IAnalyzedFile> c)
		{
			throw new UnsupportedOperationException();
		}

		@Override
		public void clear()
		{
			throw new UnsupportedOperationException();
		}

		@Override
		public boolean contains(Object o)
		{
			throw new UnsupportedOperationException();
		}

		@Override
		public boolean containsAll(Collection<?> c)
		{
			throw new UnsupportedOperationException();
		}

		@Override
		public boolean isEmpty()
		{
			throw new UnsupportedOperationException();
		}

		@Override
		public Iterator<IAnalyzedFile> iterator()
		{
			throw new UnsupportedOperationException();
		}

		@Override
		public boolean remove(Object o)
		{
			throw new UnsupportedOperationException();
		}

		@Override
		public boolean removeAll(Collection<?> c)
		{
			throw new UnsupportedOperationException();
		}

		@Override
		public boolean retainAll(Collection<?> c)
		{
			throw new UnsupportedOperationException();
		}

		@Override
		public Object[] toArray()
		{
			throw new UnsupportedOperationException();
		}

		@Override
		public <T> T[] toArray(T[] a)
		{
			throw new UnsupportedOperationException();
		}

		@Override
		public int compareTo(IClique o)
		{
			// As in Clique: larger cliques first, then the newer first file.
			int cmp = o.size() - size();
			
			return cmp != 0 ? cmp : first().compareTo(o.first());
		}
	}
	
	/**
	 * All three collaborators are required.
	 */
	public DocumentCollator(IDocumentResolver dr, ISimilarityMetric sm, IDocumentHasher dh)
	{		
		if (dr == null)
		{
			throw new NullPointerException();
		}
		if (sm == null)
		{
			throw new NullPointerException();
		}
		if (dh == null)
		{
			throw new NullPointerException();
		}
		
		this.docResolver = dr;
		this.simMetric = sm;
		this.docHasher = dh;
		
		this.cliqueSet = new TreeSet<IClique>();
		this.sentMap = new TIntObjectHashMap<ISentenceBucket>();
		this.orderSet = new TreeSet<ISentenceBucket>();
		this.cliqueMap = new HashMap<String, IClique>();
	}
	
	@Override
	public boolean add(URL doc) throws IOException
	{
		// A null document changes nothing.
		if (doc == null)
		{
			return false;
		}
		
		// resolve the document ID and timestamp
		String fileID = docResolver.getID(doc);
		// The timestamp is resolved from the ID, not from the URL.
		long timestamp = docResolver.getTimestamp(fileID);
		
		// hash the document
		int[] hashes = docHasher.hash(doc);
		
		// Read only after hash(doc), so they describe this document.
		int[] starts = docHasher.getStarts();
		int[] lengths = docHasher.getLengths();
		
		// analyzed representation of the document
		IAnalyzedFile targetFile = new AnalyzedFile(fileID, timestamp, hashes, starts, lengths);
		
		// chache for same files
		Set<IAnalyzedFile> simFiles = null;
		// cache for newly confirmed or already confirmed cliques
		SortedSet<IClique> simCliques = null;
		
		// cache for non-same files
		Set<IAnalyzedFile> nonSimFiles = null;
		// cache for non-similar cliques
		Set<IClique> nonSimCliques = null;
		
		boolean changed = false;
				
		for (int hash : hashes)
		{
			// skip sentences that hashed to "0" value
			if (hash == 0)
			{
				continue;
			}
			
			// retrieve the files derived from the current sentence
			ISentenceBucket bucket = sentMap.get(hash);
			
			// if NULL the sentence bucket needs to be created
			if (bucket == null)
			{
				// make it
				bucket = new SentenceBucket(hash);
				// add it to the universe
				sentMap.put(hash, bucket);
				
				// structure has changed
				changed = true;
			}
			
			// if the document is already in the bucket, we can skip comparisons,
			// we will see this bucket when other documents are added
			if (bucket.contains(targetFile))
			{
				continue;
			}
			
			// A file already judged, directly or through its clique, is skipped, so areSame runs
			// at most once per file per add.
			for (IAnalyzedFile aFile : bucket)
			{
				// skip checking for similarity if already done
				if (
						(simFiles != null && simFiles.contains(aFile)) ||
						(nonSimFiles != null && nonSimFiles.contains(aFile)) ||
						(simCliques != null && contains(simCliques, aFile)) ||
						(nonSimCliques != null && contains(nonSimCliques, aFile))
						)
				{
					continue;
				}
				
				// test if file is part of existing clique
				IClique clique = cliqueMap.get(aFile.getID());
				
				if (simMetric.areSame(targetFile, aFile))
				{
					// if it is not part of an existing cluster, add to similarity set
					// to make new or add to existing cluster
					if (clique == null)
					{
						if (simFiles == null)
						{
							simFiles = new THashSet<IAnalyzedFile>();
						}
						
						simFiles.add(aFile);
					}
					// otherwise add to clique set (which will be checked again for
					// future files, perhaps they match until a pruning event)
					else
					{
						if (simCliques == null)
						{
							simCliques = new TreeSet<IClique>();
						}
						
						// A matching file that is already in a clique pulls in the whole clique.
						simCliques.add(clique);
					}
				}
				// same as above but for non-sim sets
				else
				{
					if (clique == null)
					{
						if (nonSimFiles == null)
						{
							nonSimFiles = new THashSet<IAnalyzedFile>();
						}
						
						nonSimFiles.add(aFile);
					}
					else
					{
						if (nonSimCliques == null)
						{
							nonSimCliques = new THashSet<IClique>();
						}

						nonSimCliques.add(clique);
					}
				}
			}
			
			// currently depend on TreeSet for counter hash 
			orderSet.remove(bucket);
			// The bucket leaves orderSet before it changes and is added back afterward, so the
			// TreeSet places it by its new contents.
			bucket.add(targetFile);
			orderSet.add(bucket);
			
			// structure changed
			changed = true;
		}
		
		// if there is no similarity, we are finished
		if (simFiles == null && simCliques == null)
		{
			return changed;
		}
		
		// otherwise find or create a clique
		
		IClique clique;
				
		// check if we need to merge existing cliques
		if (simCliques != null)
		{
			clique = null;
			
			// Iteration follows clique order, so the largest clique, then the newest, absorbs the
			// others.
			for (IClique oldClique : simCliques)
			{
				if (clique == null)
				{
					clique = oldClique;
				}
				else
				{
					clique.addAll(oldClique);
				}
				
				// Each clique leaves cliqueSet while still unchanged. A lookup after addAll would
				// search by the new size and miss it.
				cliqueSet.remove(oldClique);
			}
			
			// fold in any new files that we may have found
			if (simFiles != null)
			{
				for (IAnalyzedFile simFile : simFiles)
				{
					clique.add(simFile);
				}
			}
		}
		else
		{
			clique = new Clique(simFiles);
		}
		
		// if we didn't merge, it might be that we found files that form a new
		// clique or we might belong in an existing one		
		clique.add(targetFile);
		
		// let the clique sort itself
		cliqueSet.add(clique);
		
		// Every member, merged ones included, is pointed at the surviving clique, so cliqueMap
		// never refers to an absorbed clique.
		for (IAnalyzedFile aFile : clique)
		{
			cliqueMap.put(aFile.getID(), clique);
		}
		
		return changed;
	}
	
	
	protected boolean contains(Set<IClique> cliques, IAnalyzedFile file)
	{
		for (IClique c : cliques)
		{
			if (c.contains(file))
			{
				return true;
			}
		}
		
		return false;
	}

	@Override
	public void addAll(Collection<? extends URL> docs,
			IResultListener<List<String>> resultHandler) throws IOException
	{	
		// Duplicate URLs are added only once.
		Set<URL> uniqueDocs = new THashSet<URL>(docs);

		for (URL doc : uniqueDocs)
		{
			add(doc);
		}
		
		if (resultHandler == null)
		{
			return;
		}
		
		Set<IClique> uniqueCliques = new THashSet<IClique>();

		// Runs after every add, so clique lookups reflect the whole batch.
		for (URL doc : uniqueDocs)
		{
			String id = docResolver.getID(doc);
			
			IClique clique = cliqueMap.get(id);
			
			if (clique == null)
			{
				// A document outside any clique still gets a result entry.
				uniqueCliques.add(new CliqueProxy(id));
			}
			else
			{
				uniqueCliques.add(clique);
			}
		}
		
		List<IClique> cliqueList = new ArrayList<IClique>(uniqueCliques);
		
		// Largest cliques first; each result is that clique's newest file ID.
		Collections.sort(cliqueList);
		
		List<String> results = new ArrayList<String>(cliqueList.size());
		
		for (IClique c : cliqueList)
		{
			results.add(c.first().getID());
		}
		
		resultHandler.postResults(results);
		
		return;
	}
	
	@Override
	public IClique getClique(String id)
	{
		return cliqueMap.get(id);
	}

	@Override
	public SortedSet<IClique> getCliques()
	{
		// Returns the live set, so changes made by callers affect the collator.
		return cliqueSet;
	}

	@Override
	public SortedSet<ISentenceBucket> getCountSet()
	{
		// Returns the live set; its order relies on buckets being removed and re-added around
		// every change.
		return orderSet;
	}

	@Override
	public ISentenceBucket getFiles(int sentenceHash)
	{
		return sentMap.get(sentenceHash);
	}
	
	@Override
	public boolean prune(IPruningStrategy pruningStrategy)
	{
		boolean changed = false;
		
		// Hashes of emptied buckets other than the one being iterated; they leave sentMap after
		// the loop, as removing them under bucketItr would break it.
		TIntArrayList emptied = new TIntArrayList();
		
		TIntObjectIterator<ISentenceBucket> bucketItr = sentMap.iterator();
		
		while (bucketItr.hasNext())
		{
			bucketItr.advance();
			
			ISentenceBucket thisBucket = bucketItr.value();
			
			Iterator<IAnalyzedFile> fileItr = thisBucket.iterator();
			
			while (fileItr.hasNext())
			{
				IAnalyzedFile aFile = fileItr.next();
				
				if (pruningStrategy.shouldPrune(aFile))
				{
					changed = true;
					
					// Files that never joined a clique have no entry here.
					IClique clique = cliqueMap.remove(aFile.getID());
					
					// files that never joined a clique have no entry
					if (clique != null)
					{
						// Leaves cliqueSet before it changes and returns only if it still holds files.
						cliqueSet.remove(clique);
						clique.remove(aFile);
						
						if (clique.isEmpty() == false)
						{
							cliqueSet.add(clique);
						}
					}
					
					// Distinct nonzero hashes, so each bucket is changed once.
					for (int hash : aFile.getSortedHashes())
					{
						ISentenceBucket otherBucket = sentMap.get(hash);
						
						// buckets emptied through bucketItr have no entry
						if (otherBucket == null)
						{
							continue;
						}
						
						// Leaves orderSet before the bucket changes and returns only if the bucket
						// still holds files.
						orderSet.remove(otherBucket);

						// The bucket being iterated must be changed through fileItr; removing from
						// it directly would break that iterator.
						if (otherBucket == thisBucket)
						{
							fileItr.remove();

							if (thisBucket.isEmpty())
							{
								// Empty buckets leave sentMap, so later lookups return null.
								bucketItr.remove();
							}
							else
							{
								orderSet.add(thisBucket);
							}
						}
						else
						{
							otherBucket.remove(aFile);
							
							if (otherBucket.isEmpty())
							{
								emptied.add(hash);
							}
							else
							{
								orderSet.add(otherBucket);
							}
						}
					}
				}
			}
		}
		
		for (int hash : emptied.toNativeArray())
		{
			sentMap.remove(hash);
		}
		
		return changed;
	}
	
	@Override
	public IDocumentHasher getDocumentHasher()
	{
		return docHasher;
	}

	@Override
	public IDocumentResolver getDocumentResolver()
	{
		return docResolver;
	}

	@Override
	public ISimilarityMetric getSimilarityMetric()
	{
		return simMetric;
	}
}
