/*
 * Maps document URLs to IDs, and IDs to timestamps and URLs.
 */
package com.fenratix.doc.collator;

import java.net.URL;

public interface IDocumentResolver
{
	String getID(URL doc);
	
	long getTimestamp(String id);
	
	URL getDoc(String id);
}
