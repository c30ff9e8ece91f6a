/*
 * Turns a list of option names into a Lucene Analyzer whose stream is a StandardTokenizer wrapped
 * by filters in the order given. The options are read only when Lucene calls createComponents, so
 * an unknown name fails there rather than in get. Stopword removal uses one set built once from
 * the INQUERY list, and NoGapFilter rewrites the position increments left behind by removal.
 */
package utils.ir.analysis;

import java.io.IOException;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.CharArraySet;
import org.apache.lucene.analysis.LowerCaseFilter;
import org.apache.lucene.analysis.StopFilter;
import org.apache.lucene.analysis.TokenFilter;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.Tokenizer;
import org.apache.lucene.analysis.en.KStemFilter;
import org.apache.lucene.analysis.standard.StandardTokenizer;
import org.apache.lucene.analysis.tokenattributes.PositionIncrementAttribute;

/**
 * Builds Lucene analysis chains from option names.
 */
public class TextAnalyzer {

    /**
     * false makes matching case-sensitive, so only lower-case tokens are caught.
     */
    private static final CharArraySet stopwords_inquery = new CharArraySet(TextAnalysis.SET_STOPWORDS_INQUERY, false);

    /**
     * A StandardTokenizer ("std tk"), then the filters in the order named: "lc" lower-cases,
     * "kstem" is the Krovetz stemmer, "indri stop" removes the INQUERY stopwords and "no oov"
     * leaves no gap where a word was removed. Empty options are skipped.
     */
    public static Analyzer get(String... options) {
        return new Analyzer() {
            @Override
            protected TokenStreamComponents createComponents(String fieldName) {
                Tokenizer source = new StandardTokenizer();
                TokenStream ts = source;
                // Each filter wraps the stream built so far, so order matters: "lc" must precede
                // "indri stop" to remove "The", and "no oov" must follow it to close the gaps it
                // leaves.
                for (String option : options) {
                    switch (option) {
                    case "":
                    case "std tk":
                        break;
                    case "lc":
                        ts = new LowerCaseFilter(ts);
                        break;
                    case "kstem":
                        ts = new KStemFilter(ts);
                        break;
                    case "indri stop":
                        ts = new StopFilter(ts, stopwords_inquery);
                        break;
                    case "no oov":
                        ts = new NoGapFilter(ts);
                        break;
                    default:
                        throw new IllegalArgumentException("Unknown analysis option: " + option);
                    }
                }
                // The tokenizer is passed apart from the last filter so Lucene can give it the
                // reader while consumers read from the end of the chain.
                return new TokenStreamComponents(source, ts);
            }
        };
    }

    /**
     * Sets every position increment to 1.
     */
    private static final class NoGapFilter extends TokenFilter {
        private final PositionIncrementAttribute posinc = addAttribute(PositionIncrementAttribute.class);

        NoGapFilter(TokenStream input) {
            super(input);
        }

        @Override
        public boolean incrementToken() throws IOException {
            if (!input.incrementToken())
                return false;
            // StopFilter gives the next kept token an increment above 1 for each removed word;
            // forcing 1 makes "cat of dog" put dog right after cat, as position 1 instead of 2.
            posinc.setPositionIncrement(1);
            return true;
        }
    }
}
