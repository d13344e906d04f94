import com.fenratix.doc.collator.IClique;
import com.fenratix.doc.collator.IDocumentResolver;
import com.fenratix.doc.collator.NewsedgeNewsCollator;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collates the Newsedge XML files named on the command line, prints the IDs that addAll posts,
 * then each clique. A file's ID is its name less ".xml", a decimal timestamp.
 */
public class CollateExample
{
	static class FileResolver implements IDocumentResolver
	{
		private final Map<String, URL> docs = new HashMap<String, URL>();
		
		public String getID(URL doc)
		{
			String id = new File(doc.getPath()).getName().replaceFirst("\\.xml$", "");
			docs.put(id, doc);
			return id;
		}
		
		public long getTimestamp(String id)
		{
			return Long.parseLong(id);
		}
		
		public URL getDoc(String id)
		{
			return docs.get(id);
		}
	}
	
	public static void main(String[] args) throws IOException
	{
		NewsedgeNewsCollator collator = new NewsedgeNewsCollator(new FileResolver());
		List<URL> docs = new ArrayList<URL>();
		for (String arg : args)
		{
			docs.add(new File(arg).toURI().toURL());
		}
		collator.addAll(docs, results -> System.out.println("results: " + results));
		for (IClique clique : collator.getCliques())
		{
			System.out.println("clique: " + clique);
		}
	}
}
