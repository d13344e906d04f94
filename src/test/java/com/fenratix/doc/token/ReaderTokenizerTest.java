/*
 * Tokenizes one line with the default model. It checks each token's offsets, hash and flags, where
 * breaks fall between tokens, and that setReader fires the reset listener.
 */
package com.fenratix.doc.token;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenratix.doc.chunk.IResetListener;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ReaderTokenizerTest {

	@Test
	public void splitsChunksIntoTokensAtTheirOffsets() {
		ReaderTokenizer tokenizer = new ReaderTokenizer();
		List<Object> resets = new ArrayList<Object>();
		tokenizer.addResetListener(new IResetListener() {
			public void reset( Object source ) {
				resets.add(source);
			}
		});
		// With no reader set, hasNext gives false rather than failing.
		assertFalse(tokenizer.hasNext());
		String text = "The firm's shares rose 2.5 percent, to $40.  Why?";
		assertTrue(tokenizer.setReader(new StringReader(text)));
		assertEquals(1, resets.size());
		assertEquals(tokenizer, resets.get(0));

		StringBuilder forms = new StringBuilder();
		while( tokenizer.hasNext() ) {
			IToken token = tokenizer.next();
			// "|" marks a token that runs straight into the next one, and " " marks one followed
			// by white space or the end of input.
			forms.append(token.getSurfaceForm()).append(token.isFollowedByBreak() ? " " : "|");
			assertEquals(token.getSurfaceForm(), text.substring(token.getStart(), token.getEnd()));
			assertEquals(token.getSurfaceForm().hashCode(), token.getTokenHash());
			// \w also matches "_", which does not occur in this text, so the pattern agrees with
			// isAlphanumeric here.
			assertEquals(token.getSurfaceForm().matches(".*\\w.*"), token.isAlphanumeric());
			assertEquals(token.getSurfaceForm().matches("[.?!]"), token.isSentenceFinalPunc());
		}
		// The two spaces before "Why" yield a single break because white space between chunks is
		// skipped.
		assertEquals("The firm|'s shares rose 2.5 percent|, to $|40|. Why|? ", forms.toString());
	}
}
