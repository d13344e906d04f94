package com.fenratix.doc.token;

import com.fenratix.doc.chunk.IChunk;

/**
 * A chunk of text that is one token; start and end are offsets in the source document.
 */
public interface IToken extends IChunk {

	/**
	 * Gets the text of the token as it appears in the document.
	 */
	public String getSurfaceForm();

	/**
	 * True when white space or the end of input follows the token.
	 */
	public boolean isFollowedByBreak();

	/**
	 * True when the token is ".", "?" or "!".
	 */
	public boolean isSentenceFinalPunc();

	/**
	 * True when the token holds a letter or a digit.
	 */
	public boolean isAlphanumeric();

	/**
	 * Hash of the surface form.
	 */
	public int getTokenHash();

}
