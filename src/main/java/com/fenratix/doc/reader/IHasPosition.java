package com.fenratix.doc.reader;

/**
 * Implemented by readers that can report how many characters they have consumed; PositionedReader
 * defers to it.
 */
public interface IHasPosition {
	
	/**
	 * Gets the position in characters.
	 *
	 */
	public int position();

}
