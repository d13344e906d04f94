package com.fenratix.doc.token;

import java.util.ArrayList;
import java.util.List;

/**
 * Like SentContextGenerator, but with the features of one place between two chars of a white
 * space free chunk, for deciding whether the chunk is split there.
 */
public class TokContextGenerator {

	public static final String P_EQ = "p="; //char before the place
	public static final String N_EQ = "n="; //char after the place
	public static final String PN_EQ = "pn="; //classes of the chars on either side
	public static final String SHAPE_EQ = "shape="; //classes of two chars on either side, ^ and $ for the chunk ends
	public static final String PRE_EQ = "pre="; //the chunk up to the place
	public static final String SUF_EQ = "suf="; //the chunk from the place on

	/**
	 * The feature list is shared between calls, so one instance must not be used by two threads.
	 */
	List<String> features = new ArrayList<String>(6);

	public TokContextGenerator() {}

	/**
	 * Constructs a context for the place before the char at idx, 0 < idx < chunk.length().
	 */
	public String[] getContext( CharSequence chunk, int idx ) {
		features.clear();
		char prev = chunk.charAt(idx - 1);
		char next = chunk.charAt(idx);
		features.add(P_EQ + prev);
		features.add(N_EQ + next);
		features.add(PN_EQ + charClass(prev) + charClass(next));
		features.add(SHAPE_EQ + ( idx > 1 ? charClass(chunk.charAt(idx - 2)) : '^' ) + charClass(prev)
				+ charClass(next) + ( idx + 1 < chunk.length() ? charClass(chunk.charAt(idx + 1)) : '$' ));
		features.add(PRE_EQ + chunk.subSequence(0, idx));
		features.add(SUF_EQ + chunk.subSequence(idx, chunk.length()));
		return features.toArray(new String[features.size()]);
	}

	/**
	 * 'A' for an upper case letter, 'a' for another letter, '0' for a digit, else the char itself.
	 */
	protected char charClass( char c ) {
		if( Character.isUpperCase(c) ) {
			return 'A';
		}
		if( Character.isLetter(c) ) {
			return 'a';
		}
		return ( Character.isDigit(c) ? '0' : c );
	}

}
