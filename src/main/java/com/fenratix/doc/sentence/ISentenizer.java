/*
 * Names the reader chunker whose chunks are ISentence values.
 */
package com.fenratix.doc.sentence;

import com.fenratix.doc.chunk.IReaderChunker;

public interface ISentenizer extends IReaderChunker<ISentence> {

}
