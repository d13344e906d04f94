package com.fenratix.doc.hasher;

import com.fenratix.doc.reader.NewsedgeNewsReader;
import com.fenratix.doc.reader.UTF8ByteBufferReader;
import com.fenratix.doc.reader.XMLIgnoringReader;
import com.fenratix.doc.sentence.ISentence;
import com.fenratix.doc.sentence.ISentenizer;
import com.fenratix.doc.sentence.Sentenizer;
import com.fenratix.doc.token.ReaderTokenizer;

import gnu.trove.TIntArrayList;

import java.io.IOException;
import java.io.Reader;
import java.net.URL;

import opennlp.model.MaxentModel;

/**
 * Creates a document hash for an Newsedge Xml document.
 */
public class NewsedgeNewsHasher implements IDocumentHasher {
	
	// The initial size of the buffers. These should sized for
	// the average number of sentences in an article. 
	public final int DEFAULT_STARTING_BUFFER_SIZE = 100; 
	
	// Splits the document text into sentences.
	private final ISentenizer sentenizer;
	
	// Building blocks for the return value of the hash method.
	private final TIntArrayList hashList = new TIntArrayList(DEFAULT_STARTING_BUFFER_SIZE);
	private final TIntArrayList startList = new TIntArrayList(DEFAULT_STARTING_BUFFER_SIZE);
	private final TIntArrayList lengthList = new TIntArrayList(DEFAULT_STARTING_BUFFER_SIZE);
	
	public NewsedgeNewsHasher() {
		// Uses the default models; if one fails to load, getDefaultModel throws
		// IllegalStateException.
		this(ReaderTokenizer.getDefaultModel(), Sentenizer.getDefaultModel());
	}

	public NewsedgeNewsHasher(MaxentModel tokenModel, MaxentModel sentModel) {
		this(new Sentenizer(sentModel, new ReaderTokenizer(tokenModel)) );
	}
	

	/**
	 * A null sentenizer throws NullPointerException.
	 */
	public NewsedgeNewsHasher(ISentenizer sentenizer) {
		if( sentenizer == null ) {
			throw new NullPointerException();
		}
		this.sentenizer = sentenizer;
	}

	@Override
	public int[] hash(URL url) throws IOException {
		if( url == null) {
			throw new NullPointerException();
		}
		
		// NewsedgeNewsReader must see the raw tags to find the body.content start and end tags, so
		// it wraps the source before the tag-stripping XMLIgnoringReader does.
		Reader reader = UTF8ByteBufferReader.getReaderForURL(url);
		reader = new NewsedgeNewsReader(reader);
		reader = new XMLIgnoringReader(reader);
		// Sentences are only reloaded when the tokenizer reports a reset to the sentenizer or
		// next() is called.
		sentenizer.setReader( reader );
		
		// The same lists are reused on every call, so one instance must not hash two URLs at once.
		hashList.resetQuick();
		startList.resetQuick();
		lengthList.resetQuick();
		
		while( sentenizer.hasNext() ) {
			ISentence sentence = sentenizer.next();
			hashList.add( sentence.getSentenceHash() );
			startList.add( sentence.getStart() );
			lengthList.add( sentence.getLength() );
		}
		
		// The hash, start and length arrays are parallel: index i in each describes the same
		// sentence. getStarts and getLengths reflect the most recent hash call.
		return hashList.toNativeArray();
	}

	@Override
	public int[] getStarts() {
		return startList.toNativeArray(); 
	}

	@Override
	public int[] getLengths() {
		return lengthList.toNativeArray();
	}
}
