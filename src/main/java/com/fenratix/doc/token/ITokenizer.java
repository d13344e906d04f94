package com.fenratix.doc.token;

import com.fenratix.doc.chunk.IReaderChunker;

/**
 * A token chunker over a Reader; adds no members.
 */
public interface ITokenizer extends IReaderChunker<IToken> {

}
