/*
 * Holds one topic's relevance judgments, split into a map of relevant documents (score above zero)
 * and a map of judged but non-relevant ones (score zero or below). The static loaders read TREC
 * qrel lines and return a TreeMap of per-topic Qrels sorted by topic id. A path overload wraps it
 * in a File, and the File overload opens a UTF-8 reader, so every loader ends in the reader
 * overload.
 */
package utils.ir.eval;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class Qrels {
    protected String topicid;

    protected Map<String, Double> rels;
    protected Map<String, Double> nrels; // judged but not relevant

    public Qrels() {
        this((String)null);
    }

    public Qrels(String topicid) {
        this.topicid = topicid;
        rels = new HashMap<>();
        nrels = new HashMap<>();
    }

    public Qrels(Map<String, Double> judgments) {
        this(null, judgments);
    }

    public Qrels(String topicid, Map<String, Double> judgments) {
        this(topicid);
        // Each score goes to one map by sign: 2.0 goes to rels, while 0.0 or -1.0 goes to nrels.
        judgments.forEach((doc, score) -> {
            (score > 0 ? rels : nrels).put(doc, score);
        });
    }

    /**
     * The maps are stored as given, without re-sorting scores by the above-zero rule.
     */
    public Qrels(String topicid, Map<String, Double> rels, Map<String, Double> nrels) {
        this.topicid = topicid;
        this.rels = rels;
        this.nrels = nrels;
    }

    public String getTopicID() {
        return topicid;
    }

    public Qrels setTopicID(String topicid) {
        this.topicid = topicid;
        return this;
    }

    public Map<String, Double> getRels() {
        return rels;
    }

    public Map<String, Double> getNRels() {
        return nrels;
    }

    /**
     * Since nrels is copied second, a docno present in both maps keeps its nrels score.
     */
    public Map<String, Double> getJudgments() {
        Map<String, Double> judgments = new HashMap<>();
        judgments.putAll(rels);
        judgments.putAll(nrels);
        return judgments;
    }

    public int numRels() {
        return rels.size();
    }

    public int numNRels() {
        return nrels.size();
    }

    /**
     * Unjudged and non-relevant documents both give 0.0, because only rels is consulted.
     */
    public Double relevance(String docno) {
        return rels.getOrDefault(docno, 0.0);
    }

    public void collectJudgment(String docno, double relevance) {
        (relevance > 0 ? rels : nrels).put(docno, relevance);
    }

    //judged documents are from relevant and non-relevant sets
    public boolean hasBeenJudged(String docno) {
        return rels.containsKey(docno) || nrels.containsKey(docno);
    }

    //input stream must follow TREC qrel format
    public static Map<String, Qrels> loadTRECQrels(BufferedReader reader,
            Map<String, Double> mapping) throws IOException {
        //[TopicID] Ignored [DOCNO] [RELEVANCE]
        Map<String, Qrels> qrels = new TreeMap<String, Qrels>();
        String line = null;

        while ((line = reader.readLine()) != null) {
            // The trimmed line must split into exactly four fields. For example, "301 0 D1 2"
            // gives topic 301, docno D1 and label 2. A blank line yields one field and throws.
            String[] matched = line.trim().split("\\s+");
            if (matched == null || matched.length != 4)
                throw new IOException("Cannot parse a line in the qrels file: " + line);

            String qid = matched[0].trim();
            String docno = matched[2].trim();
            String label = matched[3].trim();
            double relevance = 0;
            // With a mapping, a label missing from it gives null, and unboxing that into a double
            // throws.
            if (mapping == null)
                relevance = Double.parseDouble(label); //if no label mapping is provided
            else
                relevance = mapping.get(label);

            // Topic Qrels are created on first sight of an id, so judgments for one topic may be
            // spread over the file.
            qrels.putIfAbsent(qid, new Qrels(qid));
            qrels.get(qid).collectJudgment(docno, relevance);
        }

        // The reader is closed here even when the caller passed it in.
        reader.close();
        return qrels;
    }

    public static Map<String, Qrels> loadTRECQrels(File file, Map<String, Double> mapping) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            return loadTRECQrels(reader, mapping);
        }
    }

    public static Map<String, Qrels> loadTRECQrels(String path, Map<String, Double> mapping) throws IOException {
        return loadTRECQrels(new File(path), mapping);
    }

    public static Map<String, Qrels> loadTRECQrels(BufferedReader reader) throws IOException {
        return loadTRECQrels(reader, null);
    }

    public static Map<String, Qrels> loadTRECQrels(File file) throws IOException {
        return loadTRECQrels(file, null);
    }

    public static Map<String, Qrels> loadTRECQrels(String path) throws IOException {
        return loadTRECQrels(path, null);
    }


    /**
     * Starts at zero, so an empty rels map gives 0.0; with scores {1, 3, 2}, the result is 3.
     */
    public double getRmax() {
        double max = 0.0d;
        for (double rel : rels.values()) {
            if (rel > max) {
                max = rel;
            }
        }

        return max;
    }
}
