/*
 * Runs the default Sentenizer over short texts and checks the sentences it returns and their
 * offsets. It also checks one context from SentContextGenerator.
 */
package com.fenratix.doc.sentence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenratix.doc.token.IToken;
import com.fenratix.doc.token.Token;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SentenizerTest {

	/**
	 * setReader lets one sentenizer be reused. Each sentence's text must equal the slice between
	 * its start and end, so the offsets index the given string.
	 */
	private List<String> sentences( Sentenizer sentenizer, String text ) {
		sentenizer.setReader(new StringReader(text));
		List<String> result = new ArrayList<String>();
		while( sentenizer.hasNext() ) {
			ISentence sentence = sentenizer.next();
			assertEquals(sentence.toString(), text.substring(sentence.getStart(), sentence.getEnd()));
			assertEquals(sentence.getEnd() - sentence.getStart(), sentence.getLength());
			result.add(sentence.toString());
		}
		return result;
	}

	@Test
	public void abbreviationsInitialsAndDecimalsDoNotEndASentence() {
		Sentenizer sentenizer = new Sentenizer();
		// "Mr.", "Dr.", "U.S." and "Jan." do not end the sentence, and "2.5" is not split, but
		// "5." before "They" does end it.
		assertEquals(List.of("Mr. Smith met Dr. Jones in the U.S. capital on Jan. 5.", "They spoke for 2.5 hours."),
				sentences(sentenizer, "Mr. Smith met Dr. Jones in the U.S. capital on Jan. 5. They spoke for 2.5 hours."));
		// The closing quote after "no." stays with the first sentence.
		assertEquals(List.of("He said \"no.\"", "Then he left."), sentences(sentenizer, "He said \"no.\" Then he left."));
		assertEquals(List.of("Ms. Q. Z. Brown met Mr. P. Ng on Dec. 4.", "Both smiled!"),
				sentences(sentenizer, "Ms. Q. Z. Brown met Mr. P. Ng on Dec. 4. Both smiled!"));
	}

	@Test
	public void contextOfASpacedCandidateNamesTheWordJustBeforeIt() {
		// The tokens are built by hand, each followed by a break. Index 2 is the period being
		// asked about.
		List<IToken> tokens = List.of(new Token("He", 0, 2, true), new Token("said", 3, 7, true),
				new Token(".", 8, 9, true), new Token("Then", 10, 14, true));
		List<String> context = Arrays.asList(new SentContextGenerator().getContext(tokens, 2));
		// containsAll allows other features as well; only these four must be present.
		assertTrue(context.toString(), context.containsAll(List.of("sp", "x=", "v=said", "n=Then")));
	}
}
