/*
 * Immutable token: its surface form, its start and exclusive end offsets in the source, and
 * whether a break follows it. ReaderTokenizer sets end to one past the position of the token's
 * last char. ModelTrainer sets the offsets to 0 and the form's length.
 */
package com.fenratix.doc.token;

/**
 * Class that represents a Token.
 */
public class Token implements IToken {

	private final String surfaceForm;
	private final int start;
	private final int end;
	private final boolean followedByBreak;

	public Token( String surfaceForm, int start, int end, boolean followedByBreak ) {
		this.surfaceForm = surfaceForm;
		this.start = start;
		this.end = end;
		this.followedByBreak = followedByBreak;
	}

	@Override
	public String getSurfaceForm() {
		return surfaceForm;
	}

	@Override
	public boolean isFollowedByBreak() {
		return followedByBreak;
	}

	@Override
	public boolean isSentenceFinalPunc() {
		return surfaceForm.equals(".") || surfaceForm.equals("?") || surfaceForm.equals("!");
	}

	@Override
	public boolean isAlphanumeric() {
		// Returns true at the first letter or digit, so "$40" counts. "," and an empty form do
		// not.
		for( int i = 0; i < surfaceForm.length(); i++ ) {
			if( Character.isLetterOrDigit(surfaceForm.charAt(i)) ) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int getTokenHash() {
		return surfaceForm.hashCode();
	}

	@Override
	public int getStart() {
		return start;
	}

	@Override
	public int getEnd() {
		return end;
	}

	@Override
	public int getLength() {
		return end - start;
	}
}
