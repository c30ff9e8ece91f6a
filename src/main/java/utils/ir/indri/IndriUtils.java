/*
 * Wraps an Indri QueryEnvironment: opening indexes, setting Dirichlet smoothing, composing
 * #combine, sequential dependence and RM3 expansion queries as strings, and turning query results
 * into SearchResult objects. The query builders all tokenise through getQueryWords, so each form
 * sees the same words. RM3 takes the ranked results of a first query on the same index and reads
 * their document vectors and collection statistics from it.
 */
package utils.ir.indri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import lemurproject.indri.DocumentVector;
import lemurproject.indri.QueryEnvironment;
import lemurproject.indri.ScoredExtentResult;

import utils.Functions;
import utils.StringUtils;
import utils.ir.eval.SearchResult;
import utils.ir.lm.unigram.sample.BufferedSample;
import utils.ir.lm.unigram.sample.TreeMapSample;

/**
 * Helpers for opening an Indri index, writing Indri queries and running them.
 */
public class IndriUtils {

    public static void addIndex(QueryEnvironment index, File path) throws Exception {
        index.addIndex(path.getAbsolutePath());
    }

    public static void setDirichletSmoothingParameter(QueryEnvironment index, int mu) throws Exception {
        // Replaces the environment's scoring rules, so it applies to the queries run after it.
        index.setScoringRules(new String[] { "method:dirichlet,mu:" + mu });
    }

    /**
     * Lower-cased words of the query, without stopwords.
     */
    private static List<String> getQueryWords(String query, Set<String> stopwords) {
        List<String> words = new ArrayList<String>();
        // Any run of characters that are not letters or digits splits words, so "don't" gives
        // "don" and "t"; a leading separator leaves an empty first element, which is skipped.
        for (String word : query.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (!word.isEmpty() && !stopwords.contains(word)) {
                words.add(word);
            }
        }
        return words;
    }

    /**
     * For example, "The cat and dog" gives #combine( cat dog ).
     */
    public static String getIndriCombineQuery(String query, Set<String> stopwords) {
        // With every word removed the result is "#combine(  )".
        return "#combine( " + String.join(" ", getQueryWords(query, stopwords)) + " )";
    }

    /**
     * Sequential dependence model: the terms weighted 1-weight_ow-weight_uw, the ordered (#1) and
     * unordered (#uw8) windows of adjacent words weighted weight_ow and weight_uw. A query of one
     * word gives the #combine query.
     */
    public static String getIndriSDMQuery(String query, Set<String> stopwords, double weight_ow, double weight_uw) {
        List<String> words = getQueryWords(query, stopwords);
        // With fewer than two words there is no adjacent pair, and the window groups would be
        // empty.
        if (words.size() < 2) {
            return getIndriCombineQuery(query, stopwords);
        }
        StringBuilder ow = new StringBuilder();
        StringBuilder uw = new StringBuilder();
        // Each adjacent pair gives one #1 and one #uw8 clause, e.g. "cat dog run" gives #1( cat
        // dog ) #1( dog run ) and the matching #uw8 pair.
        for (int ix = 0; ix + 1 < words.size(); ix++) {
            String pair = words.get(ix) + " " + words.get(ix + 1);
            ow.append("#1( " + pair + " ) ");
            uw.append("#uw8( " + pair + " ) ");
        }
        // Weights print with four decimals; weight_ow 0.1 and weight_uw 0.05 give the terms
        // 0.8500.
        return "#weight( " + StringUtils.formatDouble(1 - weight_ow - weight_uw, 4) + " #combine( " + String.join(" ", words) + " ) "
                + StringUtils.formatDouble(weight_ow, 4) + " #combine( " + ow + ") " + StringUtils.formatDouble(weight_uw, 4) + " #combine( " + uw + ") )";
    }

    public static List<SearchResult> search(QueryEnvironment index, String metadataField, String query, int top) throws Exception {
        ScoredExtentResult[] results = index.runQuery(query, top);
        // documentMetadata gives one value per result in the same order, and toSearchResults pairs
        // them by index.
        String[] docnos = index.documentMetadata(results, metadataField);
        return toSearchResults(results, docnos);
    }

    public static List<SearchResult> toSearchResults(ScoredExtentResult[] results, String[] docnos) {
        List<SearchResult> list = new ArrayList<SearchResult>();
        for (int ix = 0; ix < results.length; ix++) {
            list.add(new SearchResult(results[ix].document, docnos[ix], results[ix].score));
        }
        return list;
    }

    /**
     * RM3: the relevance model of the first min(fbDocs, fbResults.length) feedback documents, each
     * weighted by the softmax of the scores, its fbTerms most probable words (stopwords dropped)
     * mixed with the original query as #weight( fbOrigWeight origQuery 1-fbOrigWeight #weight(
     * p1 w1 p2 w2 ... ) ). Document models are smoothed with the collection model when fbMu > 0.
     */
    public static String getIndriRM3Query(QueryEnvironment index, String origQuery, ScoredExtentResult[] fbResults, Set<String> stopwords, int fbDocs, int fbTerms,
            double fbMu, double fbOrigWeight) throws Exception {
        // Fewer first-pass results than fbDocs just shrink the feedback set.
        int numdocs = Math.min(fbDocs, fbResults.length);
        int[] docids = new int[numdocs];
        double[] scores = new double[numdocs];
        for (int ix = 0; ix < numdocs; ix++) {
            docids[ix] = fbResults[ix].document;
            scores[ix] = fbResults[ix].score;
        }
        // With softmax, scores -5 and -6 weigh the two documents about 0.73 and 0.27.
        double[] weights = Functions.softmax(scores, new double[numdocs]);

        DocumentVector[] vectors = index.documentVectors(docids);
        TreeMapSample[] docs = new TreeMapSample[numdocs];
        Set<String> vocabulary = new TreeSet<String>();
        for (int ix = 0; ix < numdocs; ix++) {
            docs[ix] = new TreeMapSample();
            // Each position entry is an index into stems, so counting entries gives each stem's
            // frequency in the document.
            for (int position : vectors[ix].positions) {
                docs[ix].update(vectors[ix].stems[position], 1.0);
            }
            docs[ix].countLength();
            vocabulary.addAll(docs[ix].getStats().keySet());
        }

        // The collection sample is built only when smoothing is on; otherwise pc stays 0 and index
        // statistics are never read.
        BufferedSample collection = fbMu > 0 ? new IndriFieldSample(index).useBuffer() : null;
        TreeMapSample rm = new TreeMapSample();
        for (String word : vocabulary) {
            if (stopwords.contains(word)) {
                continue;
            }
            double pc = fbMu > 0 ? collection.frequency(word) / collection.length() : 0;
            double prob = 0;
            for (int ix = 0; ix < numdocs; ix++) {
                if (fbMu > 0) {
                    // Dirichlet smoothing: tf 2, length 100, fbMu 10 and pc 0.01 give 2.1 / 110,
                    // about 0.0191.
                    prob += weights[ix] * (docs[ix].frequency(word) + fbMu * pc) / (docs[ix].length() + fbMu);
                } else {
                    // Unsmoothed, a document without the word adds nothing for it.
                    prob += weights[ix] * docs[ix].frequency(word) / docs[ix].length();
                }
            }
            // The relevance model is kept as a sample so sort() can rank words by probability.
            rm.update(word, prob);
        }

        StringBuilder expansion = new StringBuilder();
        int count = 0;
        for (String word : rm.sort()) {
            // The count is checked before it is incremented, so at most fbTerms words are kept.
            if (count++ >= fbTerms) {
                break;
            }
            // Each expansion word is preceded by its relevance-model probability, printed with
            // eight decimals.
            expansion.append(StringUtils.formatDouble(rm.frequency(word), 8) + " " + word + " ");
        }
        // With fbOrigWeight 0.5 both outer weights print as 0.5000.
        return "#weight( " + StringUtils.formatDouble(fbOrigWeight, 4) + " " + origQuery + " " + StringUtils.formatDouble(1 - fbOrigWeight, 4) + " #weight( "
                + expansion + ") )";
    }
}
