/*
 * Writes a small Newsedge-style file with a headline and three body paragraphs. It checks that
 * NewsedgeNewsHasher gives one hash per body sentence and that the starts and lengths pick out
 * each sentence's exact text in the file.
 */
package com.fenratix.doc.hasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NewsedgeNewsHasherTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void hashesEachBodySentenceAndLocatesItInTheFile() throws IOException {
		String[] sentences = { "Mr. Lee said the plan, in his view, was \"good.\"", "Voters agreed.",
				"Mr. Lee said the plan in his view was good!" };
		// The headline lies outside body.content, so it adds no hash.
		String xml = "<doc>\n<headline>Council meets today.</headline>\n<body.content>\n<p>" + sentences[0]
				+ "</p>\n<p>" + sentences[1] + "</p>\n<p>" + sentences[2] + "</p>\n</body.content>\n</doc>\n";
		File file = folder.newFile("doc.xml");
		Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));

		NewsedgeNewsHasher hasher = new NewsedgeNewsHasher();
		int[] hashes = hasher.hash(file.toURI().toURL());
		int[] starts = hasher.getStarts();
		int[] lengths = hasher.getLengths();
		assertEquals(3, hashes.length);
		for( int i = 0; i < hashes.length; i++ ) {
			// The XML is pure ASCII, so string indexes match the file offsets.
			assertEquals(sentences[i], xml.substring(starts[i], starts[i] + lengths[i]));
		}
		// Punctuation does not count.
		assertEquals(hashes[0], hashes[2]);
		assertNotEquals(hashes[0], hashes[1]);
	}
}
