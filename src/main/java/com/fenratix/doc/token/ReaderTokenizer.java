package com.fenratix.doc.token;

import com.fenratix.doc.chunk.IResetListener;
import com.fenratix.doc.reader.PositionedReader;

import gnu.trove.TIntArrayList;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.zip.GZIPInputStream;

import opennlp.maxent.io.BinaryGISModelReader;
import opennlp.maxent.io.GISModelReader;
import opennlp.model.MaxentModel;

/**
 * Tokenizer based on Maximum Entropy (ME). The text is cut at white space; a chunk of letters and
 * digits only is one token, any other chunk is split where the model says "T".
 */
public class ReaderTokenizer implements ITokenizer {

	protected final MaxentModel model;
	protected final TokContextGenerator cg = new TokContextGenerator();
	protected Reader reader;
	/**
	 * Wraps reader, so a char's position is read before the char.
	 */
	protected PositionedReader positionedReader;
	/**
	 * Tokens of the current chunk not yet returned.
	 */
	protected final LinkedList<IToken> tokens = new LinkedList<IToken>();
	protected final StringBuilder chunk = new StringBuilder();
	protected final TIntArrayList chunkPositions = new TIntArrayList();
	protected final List<IResetListener> listeners = new ArrayList<IResetListener>(0);

	public ReaderTokenizer() {
		this( getDefaultModel() );
	}

	public ReaderTokenizer( MaxentModel model ) {
		if( model == null ) {
			throw new NullPointerException();
		}
		this.model = model;
	}

	/**
	 * Drops buffered tokens, starts on the new reader (null stops the tokenizer) and then tells
	 * the reset listeners.
	 */
	@Override
	public boolean setReader( Reader newReader ) {
		tokens.clear();
		reader = newReader;
		positionedReader = ( newReader == null ? null : new PositionedReader(newReader) );
		for( IResetListener listener : listeners ) {
			listener.reset(this);
		}
		return true;
	}

	@Override
	public Reader getReader() {
		return reader;
	}

	@Override
	public void addResetListener( IResetListener listener ) {
		// Null and duplicate listeners are ignored.
		if( listener != null && listeners.contains(listener) == false ) {
			listeners.add(listener);
		}
	}

	@Override
	public void removeResetListener( IResetListener listener ) {
		listeners.remove(listener);
	}

	@Override
	public boolean hasNext() {
		if( tokens.isEmpty() && positionedReader != null ) {
			try {
				loadChunk();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return tokens.isEmpty() == false;
	}

	@Override
	public IToken next() {
		if( hasNext() == false ) {
			throw new NoSuchElementException();
		}
		return tokens.remove();
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Reads the next white space free chunk and splits it into tokens; adds none at end of input.
	 */
	protected void loadChunk() throws IOException {
		chunk.setLength(0);
		chunkPositions.resetQuick();
		int pos = positionedReader.position();
		int c = positionedReader.read();
		while( c != -1 && Character.isWhitespace(c) ) {
			pos = positionedReader.position();
			c = positionedReader.read();
		}
		while( c != -1 && Character.isWhitespace(c) == false ) {
			chunk.append((char) c);
			chunkPositions.add(pos);
			pos = positionedReader.position();
			c = positionedReader.read();
		}
		boolean lettersAndDigits = true;
		for( int i = 0; i < chunk.length(); i++ ) {
			lettersAndDigits &= Character.isLetterOrDigit(chunk.charAt(i));
		}
		int from = 0;
		for( int i = 1; i < chunk.length() && lettersAndDigits == false; i++ ) {
			if( model.getBestOutcome(model.eval(cg.getContext(chunk, i))).equals("T") ) {
				addToken(from, i, false);
				from = i;
			}
		}
		if( chunk.length() > 0 ) {
			// White space or the end of input follows the last token of a chunk.
			addToken(from, chunk.length(), true);
		}
	}

	protected void addToken( int from, int to, boolean followedByBreak ) {
		tokens.add(new Token(chunk.substring(from, to), chunkPositions.get(from),
				chunkPositions.get(to - 1) + 1, followedByBreak));
	}

	/**
	 * Any failure, including a missing resource, is thrown as an IllegalStateException with the
	 * failure as its cause.
	 */
	public static MaxentModel getDefaultModel() {
		URL url = ReaderTokenizer.class.getResource("token.bin.gz");
		try( InputStream is = new GZIPInputStream(url.openStream()) ) {
			GISModelReader reader = new BinaryGISModelReader(new DataInputStream(is));
			return reader.getModel();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
