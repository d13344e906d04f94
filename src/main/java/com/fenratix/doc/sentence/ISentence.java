package com.fenratix.doc.sentence;

import com.fenratix.doc.chunk.IChunk;
import com.fenratix.doc.token.IToken;

import java.util.List;

/**
 * A chunk of text that is a sentence.
 * 
 *
 */
public interface ISentence extends IChunk {
	
	/**
	 * Gets the tokens contained by this Sentence.
	 * 
	 * @return Returns a List of the IToken child objects.
	 */
	public List<IToken> getTokens();

	/**
	 * Hash of the sentence. Hashes use hashes of individual tokens
	 * to create a composite identifier for a given sentence.
	 * 
	 * @return Returns the hash as a single integer.
	 */
	public int getSentenceHash();

}
