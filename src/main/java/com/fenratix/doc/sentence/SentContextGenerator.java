package com.fenratix.doc.sentence;

import com.fenratix.doc.token.IToken;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Similar to the SDContextGenerator, but only with features 
 * applicable to sentence breaking.
 */
public class SentContextGenerator {
	
	public static final String EMPTY = ""; 

	public static final char SPACE = ' ';

	// boolean features
	public static final String SP = "sp"; //previous token is followed by white space
	public static final String SN = "sn"; //this token is followed by white space and is not last in list
	public static final String EOS_EQ = "eos="; //surface form of the candidate token
	public static final String X_EQ = "x=";
	public static final String V_EQ = "v=";
	public static final String S_EQ = "s=";
	public static final String N_EQ = "n=";
	public static final String XCAP = "xcap";
	public static final String VCAP = "vcap";
	public static final String SCAP = "scap";
	public static final String NCAP = "ncap";
	
	
	/**
	 * The feature list and buffer are shared between calls, so one instance must not be used by
	 * two threads.
	 */
	List<String> features = new ArrayList<String>(11);
	StringBuilder buffer = new StringBuilder();
	
	public SentContextGenerator() {}
	
	/**
	 * Constructs a context for the token at the specified index
	 * in the list of tokens.
	 */
	public String[] getContext( List<IToken> tokens, int idx ) {
		features.clear();
		
		//endtoken previous token followed by whitespace
		if ((idx > 0) && tokens.get(idx - 1).isFollowedByBreak() ) {
			features.add(SP);
		}
		
		//endtoken followed by whitespace
		if ((idx < tokens.size() - 1) && tokens.get(idx).isFollowedByBreak() ) {
			features.add(SN);
		}
		
		features.add(makeString(EOS_EQ, tokens.get(idx).getSurfaceForm())); //end of sentence token head
		
		// Positioned so previous() returns the token just before the candidate.
		ListIterator<IToken> itr = tokens.listIterator(idx);
		String value = getPrefix(itr);

		//prefix
		features.add(makeString(X_EQ, value));
		if(value.length() > 0)
			features.add(Integer.toString(value.length()));
		
		if (isFirstUpper(value))
			features.add(XCAP); 

		//word before the prefix
		value = getPrevious(itr);
		features.add(makeString(V_EQ, value)); 
		if (isFirstUpper(value))
			features.add(VCAP); 

		//move back to the candidate token
		while (itr.hasNext() && itr.nextIndex() != idx)
			itr.next();
		
		//suffix
		value = getSuffix(itr);
		features.add(makeString(S_EQ, value)); 
		if (isFirstUpper(value))
			features.add(SCAP); 

		//next token
		value = getNext(itr);
		features.add(makeString(N_EQ, value));
		if (isFirstUpper(value))
			features.add(NCAP); 

		return features.toArray(new String[features.size()]);
	}
	
	protected String makeString( CharSequence... css ) {
		buffer.setLength(0);
		for( CharSequence cs : css) {
			buffer.append(cs);
		}
		return buffer.toString();
	}
	
	/**
	 * Consumes the candidate first. Empty if the candidate is followed by a break; otherwise it
	 * joins tokens up to a break, stepping back before any sentence-final punctuation so it is not
	 * consumed.
	 */
	protected String getSuffix( ListIterator<IToken> itr )  {
		if( itr.next().isFollowedByBreak() == true ) {
			return EMPTY;
		}
		buffer.setLength(0);
		while( itr.hasNext() ) {
			IToken token = itr.next();
			if( token.isSentenceFinalPunc() == false ) {
				buffer.append(token.getSurfaceForm());
				if( token.isFollowedByBreak() == true ) {
					break;
				}
			}
			else {
				itr.previous();
				break;
			}
		}
		return buffer.toString();
	}
	
	/**
	 * Joins tokens up to and including the first one followed by a break.
	 */
	protected String getNext( ListIterator<IToken> itr )  {
		if( itr.hasNext() == false ) {
			return EMPTY;
		}
		buffer.setLength(0);
		while( itr.hasNext() ) {
			IToken token = itr.next();
			buffer.append(token.getSurfaceForm());
			if( token.isFollowedByBreak() == true ) {
				break;
			}
		}
		return buffer.toString();
	}
	
	/**
	 * Empty if the token before the candidate is followed by a break. The prefix stops at
	 * punctuation or a break, leaving the iterator at the prefix start (the candidate if empty).
	 */
	protected String getPrefix( ListIterator<IToken> itr ) {
		if( itr.hasPrevious() == false ) {
			return EMPTY;
		}
		IToken token = itr.previous();
		if( token.isFollowedByBreak() == true ) {
			itr.next();
			return EMPTY;	
		}
		buffer.setLength(0);
		buffer.append(token.getSurfaceForm());
		while (itr.hasPrevious()) {
			token = itr.previous();
			if( token.isSentenceFinalPunc() == false && token.isFollowedByBreak() == false ) {
				buffer.insert(0, token.getSurfaceForm());
			}
			else {
				itr.next();
				break;
			}
		}
		return buffer.toString();
	}
	
	/**
	 * Always takes the first token before the iterator, then extends backwards until a token
	 * followed by a break.
	 */
	protected String getPrevious( ListIterator<IToken> itr ) {
		if( itr.hasPrevious() == false ) {
			return EMPTY;
		}
		IToken token = itr.previous();
		buffer.setLength(0);
		buffer.append(token.getSurfaceForm());
		while (itr.hasPrevious()) {
			token = itr.previous();
			if( token.isFollowedByBreak() == true ) {
				break;
			}
			buffer.insert(0, token.getSurfaceForm());
		}
		return buffer.toString();
	}

	protected boolean isFirstUpper( String s ) {
		if (s.length() > 0 && Character.isUpperCase(s.charAt(0))) {
			return true;
		}
		return false;
	}
	
}
