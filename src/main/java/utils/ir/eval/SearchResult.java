/*
 * Holds ranked results and converts them to and from the six-column TREC run format:
 * writeTRECFormat prints a list in its given order, and loadTRECFormat groups file lines by topic
 * and reorders each group by its rank column.
 */
package utils.ir.eval;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import utils.IOUtils;

/**
 * One ranked document of a run: internal id, docno and score.
 */
public class SearchResult {
    protected int docid;
    protected String docno;
    protected double score;

    public SearchResult(int docid, String docno, double score) {
        this.docid = docid;
        this.docno = docno;
        this.score = score;
    }

    public String getDocno() {
        return docno;
    }

    /**
     * Writes at most top lines "topicid Q0 docno rank score runtag", ranks from 1 in list order.
     */
    public static void writeTRECFormat(PrintStream out, List<SearchResult> results, String topicid, String runtag, int top) {
        // Ranks are list positions, not scores, so the list must already be in ranked order.
        for (int ix = 0; ix < results.size() && ix < top; ix++) {
            SearchResult result = results.get(ix);
            out.println(topicid + " Q0 " + result.docno + " " + (ix + 1) + " " + result.score + " " + runtag);
        }
    }

    /**
     * Reads a TREC run file into a map from topic id to its results in rank order, at most top a
     * topic. The docid of a loaded result is its rank.
     */
    public static Map<String, List<SearchResult>> loadTRECFormat(File file, int top) throws IOException {
        // TreeMap keeps topic ids in String order, so "10" comes before "9".
        Map<String, List<SearchResult>> results = new TreeMap<>();
        BufferedReader reader = IOUtils.getBufferedReader(file);
        String line;
        while ((line = reader.readLine()) != null) {
            String[] splits = line.trim().split("\\s+");
            // Blank or short lines are skipped; columns after the fifth are ignored.
            if (splits.length < 5)
                continue;
            results.putIfAbsent(splits[0], new ArrayList<>());
            // The rank column goes into docid so the sort below can order by it; the run tag is
            // not kept.
            results.get(splits[0]).add(new SearchResult(Integer.parseInt(splits[3]), splits[2], Double.parseDouble(splits[4])));
        }
        reader.close();
        for (List<SearchResult> list : results.values()) {
            // List.sort is stable, so equal ranks keep their file order.
            list.sort((a, b) -> Integer.compare(a.docid, b.docid));
            if (list.size() > top)
                list.subList(top, list.size()).clear();
        }
        return results;
    }
}
