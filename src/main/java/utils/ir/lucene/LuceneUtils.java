/*
 * Builds Lucene index writers and looks up a document by one exact term. getIndexWriter only wraps
 * an IndexWriterConfig. find walks the index segment by segment and returns the first document
 * that is live and holds the term, as an index-wide id. When the term occurs in several documents,
 * the caller gets only the first such id.
 */
package utils.ir.lucene;

import java.io.IOException;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.LeafReaderContext;
import org.apache.lucene.index.PostingsEnum;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.DocIdSetIterator;
import org.apache.lucene.store.Directory;
import org.apache.lucene.util.Bits;

/**
 * Helpers for writing and looking up Lucene indexes.
 */
public class LuceneUtils {

    /**
     * The mode decides whether an index already in dir is replaced, appended to or either, and
     * ramBufferMB sets how much memory holds added documents before they are flushed.
     */
    public static IndexWriter getIndexWriter(Directory dir, Analyzer analyzer, IndexWriterConfig.OpenMode mode, int ramBufferMB) throws IOException {
        IndexWriterConfig config = new IndexWriterConfig(analyzer);
        config.setOpenMode(mode);
        config.setRAMBufferSizeMB(ramBufferMB);
        return new IndexWriter(dir, config);
    }

    /**
     * The id of the live document holding the exact term value in field, or -1.
     */
    public static int find(IndexReader index, String field, String value) throws IOException {
        Term term = new Term(field, value);
        for (LeafReaderContext leaf : index.leaves()) {
            // A null postings list means this segment lacks the term. PostingsEnum.NONE asks for
            // document ids only, without frequencies.
            PostingsEnum postings = leaf.reader().postings(term, PostingsEnum.NONE);
            if (postings == null)
                continue;
            // getLiveDocs is null when the segment has no deletions, and then every document in it
            // counts as live.
            Bits live = leaf.reader().getLiveDocs();
            for (int doc = postings.nextDoc(); doc != DocIdSetIterator.NO_MORE_DOCS; doc = postings.nextDoc()) {
                // Adding docBase turns the segment-local id into the reader-wide one: doc 3 in a
                // segment whose docBase is 100 gives 103.
                if (live == null || live.get(doc))
                    return leaf.docBase + doc;
            }
        }
        return -1;
    }
}
