/*
 * Callback that receives the object whose reset is being announced.
 */
package com.fenratix.doc.chunk;

public interface IResetListener
{
	void reset(Object source);
}
