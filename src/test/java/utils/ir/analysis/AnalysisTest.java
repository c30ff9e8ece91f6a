/*
 * Tests the text analysis: TextAnalyzer.get builds a chain from filter names in the order given,
 * and tokens feeds text through it, recording each term with its position increment. It also
 * checks the stemmer demo output and the size of the InQuery stopword list.
 */
package utils.ir.analysis;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;
import org.apache.lucene.analysis.tokenattributes.PositionIncrementAttribute;
import org.junit.Test;

import utils.TestData;
import utils.ir.analysis.stemming.EnglishStemmer;

public class AnalysisTest {

    /** each token with its position increment */
    private static List<String> tokens(Analyzer analyzer, String text) throws Exception {
        List<String> tokens = new ArrayList<>();
        // The field name is empty, and the test assumes the chain does not depend on it.
        TokenStream ts = analyzer.tokenStream("", text);
        CharTermAttribute term = ts.addAttribute(CharTermAttribute.class);
        PositionIncrementAttribute posinc = ts.addAttribute(PositionIncrementAttribute.class);
        // Lucene's TokenStream contract: reset before the first incrementToken, then end and close
        // once the stream is drained.
        ts.reset();
        while (ts.incrementToken())
            tokens.add(term + "+" + posinc.getPositionIncrement());
        ts.end();
        ts.close();
        return tokens;
    }

    @Test
    public void englishStemmerPrintsSnowballAndPorterStems() throws Exception {
        // EnglishStemmer.main prints two lines, one stem per stemmer.
        assertEquals("consol\nconsolingli\n", TestData.out(() -> EnglishStemmer.main(new String[0])));
    }

    @Test
    public void analyzerChainsInTheOrderNamed() throws Exception {
        String text = "The cats were running home";
        // Without "no oov", each dropped stopword adds 1 to the next token's increment: the
        // dropped "The" makes cat+2 and "were" makes running+2. With it, every increment is 1.
        // kstem turns cats into cat and leaves running as it is.
        assertEquals(List.of("cat+1", "running+1", "home+1"), tokens(TextAnalyzer.get("std tk", "lc", "kstem", "indri stop", "no oov"), text));
        assertEquals(List.of("cat+2", "running+2", "home+1"), tokens(TextAnalyzer.get("std tk", "lc", "kstem", "indri stop"), text));
        // stopwords are matched as they stand: without "lc" the capital The stays
        assertEquals(List.of("The+1", "cats+1", "running+2", "home+1"), tokens(TextAnalyzer.get("indri stop"), text));
        // With an empty spec the five words still come out as five tokens.
        assertEquals(5, tokens(TextAnalyzer.get(""), text).size());
        // The InQuery stopword set holds exactly 418 words.
        assertEquals(418, TextAnalysis.SET_STOPWORDS_INQUERY.size());
    }
}
