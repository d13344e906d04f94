package com.fenratix.doc.collator;

import com.fenratix.doc.hasher.IDocumentHasher;

import java.io.IOException;
import java.net.URL;
import java.util.Collection;
import java.util.List;
import java.util.SortedSet;

public interface IDocumentCollator
{
	/**
	 * add a document to the collator.
	 * 
	 * @param doc document to add
	 * 
	 * @return true if the globals changed as a result the document operation
	 * 
	 * @throws IOException errors reading document during processing
	 */
	boolean add(URL doc) throws IOException;

	/**
	 * add a collices of documents to the collator.  the effact of add() are the same,
	 * however if a non-NULL listener is provided, that object will be given a list
	 * of IDs for documents that represent the text cliques that were given in the
	 * list of files.  basically it will list which document was most similar given
	 * the list of files passed in.<br>
	 * <b>NOTE</b>: files that are currently in a clique but are not identified will
	 * be returned with their original clique they appear in.
	 * 
	 * @param docs docs to add
	 * @param resultHandler if non-NULL will be passed similar clique results
	 * 
	 * @throws IOException errors reading documents during processing
	 */
	void addAll(Collection<? extends URL> docs, IResultListener<List<String>> resultHandler) throws IOException;
	
	/**
	 * returns the files that share the same sentence hash
	 * 
	 * @param sentenceHash hash value of the target sentence
	 * 
	 * @return bucket of files for the sentence, or null if not present
	 */
	ISentenceBucket getFiles(int sentenceHash);
	
	/**
	 * returns the set clique that holds the analyzed file with the target ID,
	 * if it exists
	 * 
	 * @param id ID of the file to get
	 * 
	 * @return Set, if exists for file or null if the file doesn't exist or isn't part
	 * of a clique
	 */
	IClique getClique(String id);
	
	/**
	 * return a sorted set of cliques
	 * 
	 * @return sorted set of cliques
	 */
	SortedSet<IClique> getCliques();
	
	/**
	 * returns the sentence buckets in their natural ordering
	 * 
	 * @return an ordered set of sentence buckets
	 */
	SortedSet<ISentenceBucket> getCountSet();
	
	/**
	 * prune files from the collation given the {@link IPruningStrategy}.
	 * 
	 * @param pruningStrategy strategy to use to determine pruning
	 * 
	 * @return true if pruning actually took place
	 */
	boolean prune(IPruningStrategy pruningStrategy);
	
	/**
	 * @return the {@link IDocumentHasher} that is being used
	 */
	IDocumentHasher getDocumentHasher();
	
	/**
	 * @return current {@link ISimilarityMetric} being used
	 */
	ISimilarityMetric getSimilarityMetric();
	
	/**
	 * @return the {@link IDocumentResolver} being used
	 */
	IDocumentResolver getDocumentResolver();
}
