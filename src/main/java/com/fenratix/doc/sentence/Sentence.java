/*
 * Holds a fixed copy of a run of tokens, with character offsets taken from its first and last
 * token. Its sentence hash, which NewsedgeNewsHasher collects per sentence, ignores
 * non-alphanumeric tokens, while equals and hashCode compare the whole token list.
 */
package com.fenratix.doc.sentence;

import com.fenratix.doc.token.IToken;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Class that represents a Sentence.
 * 
 */
public class Sentence implements ISentence {

	// The sentence hash is computed lazily
	private final int start;
	private final int end;
	private final int length;
	private final List<IToken> tokens;
	/**
	 * 0 means not yet computed, so a sentence whose hash really is 0 recomputes it on each call.
	 */
	private int hash = 0;
	
	public Sentence( List<? extends IToken> list ) {
		this(list, 0, list.size()-1);
	}
	
	public Sentence( List<? extends IToken> sourceList, int from, int to ) {
		// Both from and to are inclusive: from 2 to 4 gives size 3, and to below from throws.
		int size = to - from + 1;
		if( size < 1 ) {
			throw new IllegalArgumentException();
		}
		List<IToken> copy = Arrays.asList(new IToken[size]);
		for( int i = 0; i < size; i++ ) {
			IToken token = sourceList.get(from + i);
			if( token == null ) {
				throw new NullPointerException();
			}
			copy.set(i, token);
		}
		this.tokens = Collections.unmodifiableList(copy);
		start = tokens.get(0).getStart();
		end = tokens.get(tokens.size()-1).getEnd(); 
		// Measured from the first token's start to the last token's end, so it also spans the gaps
		// between tokens.
		length = end - start;
	}
	
	@Override
	public int getSentenceHash() {
		int h;
		// Example: alphanumeric token hashes 5 and 7 with a comma token between them give 31*5+7 =
		// 162, and the comma changes nothing.
		if ((h = hash) == 0) {
			// Exclude all non alphanumeric tokens.
			h = 0;
			for( int i = 0; i < tokens.size(); i++ ) {
				if( tokens.get(i).isAlphanumeric() == true ) {
					h = 31*h + tokens.get(i).getTokenHash();
				}
			}
			hash = h;
		}
		return h;
	}

	@Override
	public List<IToken> getTokens() {
		return tokens;
	}

	@Override
	public int getStart() {
		return start;
	}

	@Override
	public int getLength() {
		return length;
	}

	@Override
	public int getEnd() {
		return end;
	}
	
	/**
	 * Gets the Sentence as a String, re-creating the
	 * surface forms of the Token objects and re-adding white
	 * space.
	 */
	public String toString() {
		// The first pass sizes the builder exactly: surface lengths plus one space for each break
		// that is not after the last token.
		int size = 0;
		Iterator<IToken> i = tokens.iterator();
		while( i.hasNext() ) {
			IToken t = i.next();
			size += t.getSurfaceForm().length();
			if( t.isFollowedByBreak() == true && i.hasNext() == true ) {
				size++; 
			}
		}
		StringBuilder sb = new StringBuilder(size);
		i = tokens.iterator();
		while( i.hasNext() ) {
			IToken t = i.next();
			sb.append( t.getSurfaceForm() );
			if( t.isFollowedByBreak() == true && i.hasNext() == true ) {
				sb.append(" ");
			}
		}
		return sb.toString();
	}

	@Override
	public int hashCode() {
		return 31 + tokens.hashCode();
	}

	@Override 
	public boolean equals( Object obj ) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Any ISentence implementation with an equal token list counts as equal, which matches
		// hashCode depending only on the token list.
		if ( ISentence.class.isAssignableFrom(obj.getClass()) == false ) {
			return false;
		}
		ISentence other = (ISentence) obj;
		if (!tokens.equals(other.getTokens())) {
			return false;
		}
		return true;
	}
}
