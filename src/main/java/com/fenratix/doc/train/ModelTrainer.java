package com.fenratix.doc.train;

import com.fenratix.doc.sentence.Sentenizer;
import com.fenratix.doc.token.IToken;
import com.fenratix.doc.token.ReaderTokenizer;
import com.fenratix.doc.token.Token;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import opennlp.maxent.GIS;
import opennlp.maxent.io.BinaryGISModelWriter;
import opennlp.model.Event;
import opennlp.model.ListEventStream;
import opennlp.model.MaxentModel;

/**
 * Trains the default models, token/token.bin.gz and sentence/sentence.bin.gz, from a training
 * text: one sentence a line, the lines read as running text, with SPLIT where a white space free
 * chunk splits into tokens. The events are the contexts that ReaderTokenizer and Sentenizer ask
 * their models about, while Replay models answer from the text. Arguments: the training text and
 * the resource folder of the package com.fenratix.doc, both optional.
 */
public class ModelTrainer {

	public static final String SPLIT = "|";
	public static final int ITERATIONS = 100;
	public static final int CUTOFF = 1;

	/**
	 * Answers the given outcomes in turn and keeps each context it is asked about, with its
	 * answer, as a training event.
	 */
	protected static class Replay implements MaxentModel {

		protected final Iterator<String> outcomes;
		protected final List<Event> events = new ArrayList<Event>();

		public Replay( List<String> outcomes ) {
			this.outcomes = outcomes.iterator();
		}

		@Override
		public double[] eval( String[] context ) {
			String outcome = outcomes.next();
			events.add(new Event(outcome, context));
			return new double[] { outcome.equals("T") ? 1 : 0 };
		}

		@Override
		public String getBestOutcome( double[] probs ) {
			return ( probs[0] == 1 ? "T" : "F" );
		}

		@Override
		public double[] eval( String[] context, double[] probs ) {
			throw new UnsupportedOperationException();
		}

		@Override
		public double[] eval( String[] context, float[] values ) {
			throw new UnsupportedOperationException();
		}

		@Override
		public String getAllOutcomes( double[] probs ) {
			throw new UnsupportedOperationException();
		}

		@Override
		public String getOutcome( int i ) {
			throw new UnsupportedOperationException();
		}

		@Override
		public int getIndex( String outcome ) {
			throw new UnsupportedOperationException();
		}

		@Override
		public Object[] getDataStructures() {
			throw new UnsupportedOperationException();
		}

		@Override
		public int getNumOutcomes() {
			throw new UnsupportedOperationException();
		}
	}

	public static void main( String[] args ) throws IOException {
		File textFile = new File( args.length > 0 ? args[0] : "src/train/news.txt" );
		File dir = new File( args.length > 1 ? args[1] : "src/main/resources/com/fenratix/doc" );
		List<String> lines = Files.readAllLines(textFile.toPath(), StandardCharsets.UTF_8);
		StringBuilder text = new StringBuilder();
		// The answer at each place the tokenizer asks about, in reading order.
		List<String> splits = new ArrayList<String>();
		// The answer at each candidate the sentenizer evaluates: "T" at the line's last one.
		List<String> ends = new ArrayList<String>();
		for( String line : lines ) {
			List<IToken> tokens = new ArrayList<IToken>();
			for( String chunk : line.trim().split("\\s+") ) {
				String[] parts = chunk.split(Pattern.quote(SPLIT));
				String joined = String.join("", parts);
				text.append(joined).append(' ');
				boolean asked = joined.chars().allMatch(Character::isLetterOrDigit) == false;
				for( int p = 0, place = 0; p < parts.length; place += parts[p].length(), p++ ) {
					for( int i = place + 1; asked && i <= place + parts[p].length() && i < joined.length(); i++ ) {
						splits.add( i == place + parts[p].length() ? "T" : "F" );
					}
					tokens.add(new Token(parts[p], 0, parts[p].length(), p == parts.length - 1));
				}
			}
			int firstCandidate = ends.size();
			for( int i = 0; i < tokens.size(); i++ ) {
				// As in Sentenizer.loadNext, only the last of a run of punctuation is evaluated.
				if( tokens.get(i).isSentenceFinalPunc() && ( tokens.get(i).isFollowedByBreak()
						|| tokens.get(i + 1).isSentenceFinalPunc() == false ) ) {
					ends.add("F");
				}
			}
			if( ends.size() > firstCandidate ) {
				ends.set(ends.size() - 1, "T");
			}
		}
		Replay tokenReplay = new Replay(splits);
		Replay sentReplay = new Replay(ends);
		Sentenizer sentenizer = new Sentenizer(sentReplay, new ReaderTokenizer(tokenReplay));
		sentenizer.setReader(new StringReader(text.toString()));
		int sentences = 0;
		for( ; sentenizer.hasNext(); sentences++ ) {
			sentenizer.next();
		}
		if( sentences != lines.size() ) {
			throw new IllegalStateException(sentences + " sentences in " + lines.size() + " lines");
		}
		write(tokenReplay.events, new File(dir, "token/token.bin.gz"));
		write(sentReplay.events, new File(dir, "sentence/sentence.bin.gz"));
	}

	/**
	 * Trains a GIS model on the events and writes it as a gzipped binary model.
	 */
	protected static void write( List<Event> events, File file ) throws IOException {
		DataOutputStream out = new DataOutputStream(new GZIPOutputStream(new FileOutputStream(file)));
		new BinaryGISModelWriter(GIS.trainModel(new ListEventStream(events), ITERATIONS, CUTOFF, false, false), out).persist();
		System.out.println(file + ": " + events.size() + " events");
	}
}
