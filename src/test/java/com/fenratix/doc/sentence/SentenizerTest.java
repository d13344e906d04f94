package com.fenratix.doc.sentence;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SentenizerTest {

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
		assertEquals(List.of("Mr. Smith met Dr. Jones in the U.S. capital on Jan. 5.", "They spoke for 2.5 hours."),
				sentences(sentenizer, "Mr. Smith met Dr. Jones in the U.S. capital on Jan. 5. They spoke for 2.5 hours."));
		assertEquals(List.of("He said \"no.\"", "Then he left."), sentences(sentenizer, "He said \"no.\" Then he left."));
		assertEquals(List.of("Ms. Q. Z. Brown met Mr. P. Ng on Dec. 4.", "Both smiled!"),
				sentences(sentenizer, "Ms. Q. Z. Brown met Mr. P. Ng on Dec. 4. Both smiled!"));
	}
}
