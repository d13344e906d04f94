/*
 * Chains UTF8ByteBufferReader, NewsedgeNewsReader and XMLIgnoringReader over a written file. It
 * checks that only the body.content text comes out, one char per byte, and that each char carries
 * its byte offset in the file.
 */
package com.fenratix.doc.reader;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReaderChainTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readsBodyTextOneCharPerByteAtFileOffsets() throws IOException {
		// The é is two bytes in UTF-8, so it should come out as two chars.
		String body = "Caf\u00e9 owner said \"hi\".";
		File file = folder.newFile("doc.xml");
		Files.write(file.toPath(), ("<doc><headline>Not this.</headline>\n<body.content>\n<p>" + body
				+ "</p>\n</body.content>\n<tail>Nor this.</tail></doc>").getBytes(StandardCharsets.UTF_8));
		XMLIgnoringReader reader = new XMLIgnoringReader(new NewsedgeNewsReader(
				UTF8ByteBufferReader.getReaderForURL(file.toURI().toURL())));
		StringBuilder text = new StringBuilder();
		List<Integer> positions = new ArrayList<Integer>();
		// The position is taken before each read, so it belongs to the char about to be returned.
		for( int pos = reader.position(), c = reader.read(); c != -1; pos = reader.position(), c = reader.read() ) {
			text.append((char) c);
			positions.add(pos);
		}
		// One char per byte: the file read as ISO-8859-1 has the same chars at the same offsets.
		String bytes = new String(body.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
		// The newlines around the paragraph inside body.content come through, while tags and text
		// outside the body do not.
		assertEquals("\n" + bytes + "\n", text.toString());
		int start = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).indexOf(bytes);
		for( int k = 0; k < bytes.length(); k++ ) {
			// k + 1 skips the leading newline.
			assertEquals(start + k, (int) positions.get(k + 1));
		}
	}
}
