package com.fenratix.doc.chunk;

/**
 * Holds IResetListener objects that are told when this object resets.
 */
public interface IHasResetListeners
{
	/**
	 * add a {@link IResetListener}
	 * 
	 * @param listener listener to be added
	 */
	void addResetListener(IResetListener listener);

	/**
	 * remove a {@link IResetListener}
	 * 
	 * @param listener listener to be removed
	 */
	void removeResetListener(IResetListener listener);
}
