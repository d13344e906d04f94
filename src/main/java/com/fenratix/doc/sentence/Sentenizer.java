package com.fenratix.doc.sentence;

import com.fenratix.doc.chunk.IResetListener;
import com.fenratix.doc.token.IToken;
import com.fenratix.doc.token.ITokenizer;
import com.fenratix.doc.token.ReaderTokenizer;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.zip.GZIPInputStream;

import opennlp.model.MaxentModel;
import opennlp.maxent.io.BinaryGISModelReader;
import opennlp.maxent.io.GISModelReader;

/**
 * Sentence splitter based on Maximum Entropy (ME).
 */
public class Sentenizer implements ISentenizer, IResetListener {
	
	protected final MaxentModel model;
	protected final SentContextGenerator cg;
	protected ITokenizer tokenizer;
	/**
	 * Tokens read from the tokenizer but not yet in a sentence; remove() pops from the head.
	 */
	protected final LinkedList<IToken> tokens = new LinkedList<IToken>();
	/**
	 * One-sentence lookahead; null when no sentence remains.
	 */
	protected ISentence next;
	protected final List<IResetListener> listeners = new ArrayList<IResetListener>(0);

	
	public Sentenizer() {
		this( new ReaderTokenizer() );
	}
	
	public Sentenizer( ITokenizer tokenizer ) {
		this( getDefaultModel(), tokenizer );
	}
	
	public Sentenizer( MaxentModel model ) {
		this( model, new ReaderTokenizer() );
	}

	public Sentenizer( MaxentModel model, ITokenizer tokenizer ) {
		if( model  == null ) {
			throw new NullPointerException();
		}
		this.model = model;
		cg = new SentContextGenerator();
		// The field starts null, so any non-null tokenizer triggers a reset that preloads the
		// first sentence; a null one leaves next null.
		setTokenizer(tokenizer);
	}
	
	/**
	 * Changes the Tokenizer for the current Sentenizer.
	 * When the Tokenizer is changed, any buffered data about the next
	 * Sentence is invalidated. hasNext() will return true immediately
	 * after this method is called so long as there is a next() Sentence
	 * in the new Tokenizer object.
	 *
	 * @param newTokenizer The Tokenizer to use, may be null.
	 * @return Returns true if the underlying Tokenizer is changed, false if it is the same one.
	 */
	public boolean setTokenizer( ITokenizer newTokenizer ) {
		if( tokenizer == newTokenizer ) {
			// Nothing has changed.
			return false;
		}
		else{
			if( tokenizer != null ) {
				tokenizer.removeResetListener(this);
			}
			tokenizer = newTokenizer;
			if( tokenizer != null ) {
				tokenizer.addResetListener(this);
			}
			reset(tokenizer);
			return true;
		}
	}
	
	@Override
	public void reset( Object objectReset ) {
		// Only resets from the current tokenizer clear the buffer and reload.
		if( tokenizer != null && objectReset == tokenizer ) {
			tokens.clear();
			loadNext();
			notifyResetListeners();
		}
	}
	
	protected void notifyResetListeners() {
		for( IResetListener listener : listeners ) {
			listener.reset(this);
		}
	}
	
	@Override
	public void addResetListener( IResetListener listener ) {
		// Null and duplicate listeners are ignored.
		if( listener!= null && listeners.contains(listener) == false ) {
			listeners.add(listener);
		}
	}
	
	@Override
	public void removeResetListener( IResetListener listener ) {
		listeners.remove(listener);
	}

	/**
	 * If there is no current tokenizer, Null is returned, otherwise
	 * the reader of the current underlying tokenizer is returned.
	 */
	@Override
	public Reader getReader() {
		return ( tokenizer == null ? null : tokenizer.getReader() );
	}

	/**
	 * If there is no tokenizer, it won't work, otherwise it passes the
	 * Reader to the tokenizer via setReader. To change the tokenizer
	 * on this, use setTokenizer().
	 */
	@Override
	public boolean setReader(Reader newReader) {
		// next is not reloaded here; it is refreshed only when the tokenizer calls reset on this
		// listener.
		return ( tokenizer == null ? false : tokenizer.setReader(newReader) );
	}

	@Override
	public boolean hasNext() {
		if( next != null ) {
			return true;
		}
		return false;
	}

	@Override
	public ISentence next() {
		if( tokenizer == null ) {
			throw new IllegalStateException();
		}
		if( next == null ) {
			throw new NoSuchElementException();
		}
		ISentence result = next;
		loadNext();
		return result;		
	}
	
	@Override
	public void remove() {
		throw new UnsupportedOperationException(); 
	}
	
	protected void loadNext() {
		next = null;
		if( tokenizer == null ) {
			return;
		}
		// i is kept across refills so tokens already scanned are not evaluated again.
		int i = 0;
		while( true ) {
			for( ; i < tokens.size(); i++ ) {
				if( tokens.get(i).isSentenceFinalPunc() == true ) {
					if( tokens.get(i).isFollowedByBreak() == false && i + 1 < tokens.size() && tokens.get(i + 1).isSentenceFinalPunc() == true ) {
						// Part of a run of punctuation; only its last token is evaluated.
					}
					else {
						double[] probs = model.eval(cg.getContext(tokens, i));
						if (model.getBestOutcome(probs).equals("T")) {
							// Extends the sentence over trailing non-alphanumeric tokens glued to
							// the punctuation, up to an alphanumeric one. For a "." without a break
							// followed by a quote with a break, i moves onto the quote.
							for (int j = i; j + 1 < tokens.size() && tokens.get(j).isFollowedByBreak() == false; j++) {
								if( tokens.get(j + 1).isAlphanumeric() == false ) {
									i++;
								}
								else {
									break;
								}
							}
							// The sentence copies the tokens before they are removed from the
							// buffer below.
							next = new Sentence(tokens, 0, i);
							// Clean out to here from the buffer.
							for( int j = 0; j <= i; j++ ) {
								tokens.remove();
							}
							return;
						}
					}
				}
			}
			// If we're here, there isn't another sentence at the moment.
			if( fillQueue() == false ) {
				if( tokens.isEmpty() == false ) {
					// There are dangling tokens.
					next = new Sentence(tokens);
					tokens.clear();
				}
				return;
			}
		}
	}
	
	/**
	 * Reads until sentence-final punctuation, then a break, then the next token followed by a
	 * break, so the candidate's following word is buffered for getNext. Returns false only when no
	 * token was added.
	 */
	protected boolean fillQueue() {
		boolean added = false;
		boolean foundPunc = false;
		boolean foundBreak = false;
		while( tokenizer.hasNext() == true ) {
			IToken token = tokenizer.next();
			added = tokens.add(token);
			if( foundPunc == false || foundBreak == false ) {
				if( foundPunc == false ) {
					if( token.isSentenceFinalPunc() ) {
						foundPunc = true;
						if( token.isFollowedByBreak() ) {
							foundBreak = true;
						}
					}
				}
				else { // found foundPunc, but not foundBreak.
					if( token.isFollowedByBreak() ) {
						foundBreak = true;
					}
				}
			}
			else { // foundPunc and foundBreak.
				if( token.isFollowedByBreak() == true ) {
					// End sentence at this point.
					break;
				}
			}
		}
		return added;
	}
	
	
	/**
	 * Any failure, including a missing resource, is thrown as an IllegalStateException with the
	 * failure as its cause.
	 */
	public static MaxentModel getDefaultModel() {
		URL url = Sentenizer.class.getResource("sentence.bin.gz");
		try( InputStream is = new GZIPInputStream(url.openStream()) ) {
			GISModelReader reader = new BinaryGISModelReader(new DataInputStream(is));
			return reader.getModel();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
