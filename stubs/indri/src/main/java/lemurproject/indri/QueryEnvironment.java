// Stands in for the Indri engine's Java API (a small in-memory engine over TREC text), not the
// real JNI binding.
package lemurproject.indri;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.GZIPInputStream;

/**
 * Reads TREC text (DOC elements with a DOCNO and TEXT parts) into memory and ranks documents by
 * Dirichlet-smoothed query likelihood for queries made of terms, #combine, #weight, #1 and #uwN.
 */
public class QueryEnvironment {
    private static final Pattern DOC = Pattern.compile("<DOC>(.*?)</DOC>", Pattern.DOTALL);
    private static final Pattern DOCNO = Pattern.compile("<DOCNO>(.*?)</DOCNO>", Pattern.DOTALL);
    private static final Pattern TEXT = Pattern.compile("<TEXT>(.*?)</TEXT>", Pattern.DOTALL);
    private static final Pattern TOKEN = Pattern.compile("[()]|[^\\s()]+");

    // docs.get(id - 1) holds the word ids of document id, in order
    private final List<int[]> docs = new ArrayList<>();
    private final List<String> docnos = new ArrayList<>();
    private final Map<String, Integer> vocabulary = new HashMap<>();
    private final List<String> words = new ArrayList<>();
    private final List<Postings> postings = new ArrayList<>();
    private long termCount = 0;
    private double mu = 2500;

    /**
     * Adds the documents of a TREC text file, or of every file under a folder; files named .gz are
     * gunzipped.
     */
    public void addIndex(String path) throws Exception {
        // This stub parses raw TREC text files here, unlike Indri, where addIndex opens a
        // repository already built by its indexer.
        List<Path> files;
        try (Stream<Path> walk = Files.walk(Paths.get(path))) {
            files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
        for (Path file : files) {
            String content;
            try (InputStream in = file.toString().endsWith(".gz") ? new GZIPInputStream(Files.newInputStream(file)) : Files.newInputStream(file)) {
                content = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            Matcher doc = DOC.matcher(content);
            while (doc.find()) {
                addDocument(doc.group(1));
            }
        }
    }

    private void addDocument(String doc) {
        Matcher docno = DOCNO.matcher(doc);
        docnos.add(docno.find() ? docno.group(1).trim() : "");
        List<Integer> ids = new ArrayList<>();
        Matcher text = TEXT.matcher(doc);
        while (text.find()) {
            // Words are split on anything but letters and digits and are only lowercased, with no
            // stemming or stopping, whereas Indri applies whatever its index was built with.
            for (String word : text.group(1).split("[^\\p{L}\\p{N}]+")) {
                if (!word.isEmpty()) {
                    ids.add(wordId(word.toLowerCase(Locale.ROOT)));
                }
            }
        }
        int[] array = ids.stream().mapToInt(Integer::intValue).toArray();
        docs.add(array);
        termCount += array.length;
        Map<Integer, Integer> tf = new TreeMap<>();
        for (int id : array) {
            tf.merge(id, 1, Integer::sum);
        }
        for (Map.Entry<Integer, Integer> entry : tf.entrySet()) {
            postings.get(entry.getKey()).add(docs.size(), entry.getValue());
        }
    }

    private int wordId(String word) {
        Integer id = vocabulary.get(word);
        if (id == null) {
            id = words.size();
            vocabulary.put(word, id);
            words.add(word);
            postings.add(new Postings());
        }
        return id;
    }

    /**
     * Reads mu from rules such as "method:dirichlet,mu:1000".
     */
    public void setScoringRules(String[] rules) throws Exception {
        // Only mu is read here, and any method other than dirichlet throws, whereas Indri accepts
        // its other smoothing methods and their parameters.
        for (String rule : rules) {
            for (String part : rule.split(",")) {
                String[] kv = part.trim().split(":", 2);
                if (kv.length == 2 && kv[0].equals("method") && !kv[1].equals("dirichlet")) {
                    throw new Exception("Unsupported smoothing method: " + kv[1]);
                }
                if (kv.length == 2 && kv[0].equals("mu")) {
                    mu = Double.parseDouble(kv[1]);
                }
            }
        }
    }

    /**
     * The argument is ignored in this stub, unlike Indri, which uses it to set the memory the
     * environment may use.
     */
    public void setMemory(long memory) throws Exception {
    }

    /**
     * Does nothing in this stub, whereas Indri releases the indexes it opened.
     */
    public void close() throws Exception {
    }

    public long termCount() throws Exception {
        return termCount;
    }

    /**
     * Collection count of a term (plain or quoted as "word") or of a #1 / #uwN expression.
     */
    public double expressionCount(String expression) throws Exception {
        // Only a single term or a #1 or #uwN window is accepted here, whereas Indri counts any
        // extent expression in its query language.
        String exp = expression.trim();
        if (exp.length() >= 2 && exp.startsWith("\"") && exp.endsWith("\"")) {
            exp = exp.substring(1, exp.length() - 1);
        }
        Node node = new Parser(exp).parse();
        if (!(node instanceof Count)) {
            throw new Exception("Not a term or window expression: " + expression);
        }
        return ((Count) node).cf;
    }

    public ScoredExtentResult[] runQuery(String query, int n) throws Exception {
        return run(query, null, n);
    }

    /**
     * Ranks only the given documents.
     */
    public ScoredExtentResult[] runQuery(String query, int[] docids, int n) throws Exception {
        Set<Integer> only = new HashSet<>();
        for (int docid : docids) {
            only.add(docid);
        }
        return run(query, only, n);
    }

    private ScoredExtentResult[] run(String query, Set<Integer> only, int n) throws Exception {
        // Only terms, #combine, #weight, #1 and #uwN parse in this stub; any other Indri operator
        // or field restriction throws.
        Parser parser = new Parser(query);
        Node root = parser.parse();
        // only documents holding some term or window of the query are scored
        Set<Integer> matched = new TreeSet<>();
        for (Count count : parser.counts) {
            matched.addAll(count.tf.keySet());
        }
        if (only != null) {
            matched.retainAll(only);
        }
        List<ScoredExtentResult> results = new ArrayList<>();
        for (int doc : matched) {
            results.add(new ScoredExtentResult(doc, root.belief(doc), 0, docs.get(doc - 1).length));
        }
        results.sort((a, b) -> a.score != b.score ? Double.compare(b.score, a.score) : Integer.compare(a.document, b.document));
        return results.subList(0, Math.max(0, Math.min(n, results.size()))).toArray(new ScoredExtentResult[0]);
    }

    public String[] documentMetadata(ScoredExtentResult[] results, String field) throws Exception {
        // Only docno is known in this stub, whereas Indri returns any metadata field stored in the
        // index.
        if (!"docno".equals(field)) {
            throw new Exception("Unknown metadata field: " + field);
        }
        String[] values = new String[results.length];
        for (int i = 0; i < results.length; i++) {
            values[i] = docnos.get(results[i].document - 1);
        }
        return values;
    }

    public DocumentVector[] documentVectors(int[] documentIDs) throws Exception {
        DocumentVector[] vectors = new DocumentVector[documentIDs.length];
        for (int i = 0; i < documentIDs.length; i++) {
            int[] doc = docs.get(documentIDs[i] - 1);
            Map<Integer, Integer> stems = new LinkedHashMap<>();
            int[] positions = new int[doc.length];
            for (int p = 0; p < doc.length; p++) {
                Integer stem = stems.get(doc[p]);
                if (stem == null) {
                    stem = stems.size();
                    stems.put(doc[p], stem);
                }
                positions[p] = stem;
            }
            vectors[i] = new DocumentVector(stems.keySet().stream().map(words::get).toArray(String[]::new), positions);
        }
        return vectors;
    }

    /** The documents holding a word, with its count in each. */
    private static class Postings {
        int[] docs = new int[2];
        int[] tfs = new int[2];
        int size = 0;

        void add(int doc, int tf) {
            if (size == docs.length) {
                docs = Arrays.copyOf(docs, size * 2);
                tfs = Arrays.copyOf(tfs, size * 2);
            }
            docs[size] = doc;
            tfs[size++] = tf;
        }
    }

    private abstract static class Node {
        abstract double belief(int doc);
    }

    /** #combine (all weights 1) and #weight: the weighted mean of the children's beliefs. */
    private static class Weight extends Node {
        final List<Double> weights = new ArrayList<>();
        final List<Node> children = new ArrayList<>();

        @Override
        double belief(int doc) {
            double total = 0;
            for (double weight : weights) {
                total += weight;
            }
            double belief = 0;
            for (int i = 0; total != 0 && i < children.size(); i++) {
                belief += weights.get(i) / total * children.get(i).belief(doc);
            }
            return belief;
        }
    }

    /** A term or window, with its count in each document holding it and in the collection. */
    private class Count extends Node {
        final Map<Integer, Integer> tf = new HashMap<>();
        long cf = 0;

        Count(String term) {
            Integer id = vocabulary.get(term);
            if (id != null) {
                Postings p = postings.get(id);
                for (int k = 0; k < p.size; k++) {
                    tf.put(p.docs[k], p.tfs[k]);
                    cf += p.tfs[k];
                }
            }
        }

        /** #1 when ordered (window unused), #uwN otherwise. */
        Count(List<String> terms, boolean ordered, int window) {
            int[] ids = new int[terms.size()];
            Postings rarest = null;
            for (int i = 0; i < ids.length; i++) {
                Integer id = vocabulary.get(terms.get(i));
                if (id == null) {
                    return;
                }
                ids[i] = id;
                if (rarest == null || postings.get(id).size < rarest.size) {
                    rarest = postings.get(id);
                }
            }
            for (int k = 0; k < rarest.size; k++) {
                int[] doc = docs.get(rarest.docs[k] - 1);
                int n = ordered ? countOrdered(doc, ids) : countUnordered(doc, ids, window);
                if (n > 0) {
                    tf.put(rarest.docs[k], n);
                    cf += n;
                }
            }
        }

        @Override
        double belief(int doc) {
            // a term or window the collection never holds ranks no document differently
            if (cf == 0) {
                return 0;
            }
            return Math.log((tf.getOrDefault(doc, 0) + mu * cf / termCount) / (docs.get(doc - 1).length + mu));
        }
    }

    private static int countOrdered(int[] doc, int[] ids) {
        int count = 0;
        for (int i = 0; i + ids.length <= doc.length; i++) {
            int k = 0;
            while (k < ids.length && doc[i + k] == ids[k]) {
                k++;
            }
            if (k == ids.length) {
                count++;
            }
        }
        return count;
    }

    /**
     * Non-overlapping matches: from a position holding one of the words, all the words must occur
     * within the next window positions; a match continues the scan after its last word.
     */
    private static int countUnordered(int[] doc, int[] ids, int window) {
        int count = 0;
        int i = 0;
        while (i < doc.length) {
            boolean[] used = new boolean[ids.length];
            int left = ids.length;
            int j = i;
            for (; j < Math.min(doc.length, i + window) && left > 0; j++) {
                for (int k = 0; k < ids.length; k++) {
                    if (!used[k] && ids[k] == doc[j]) {
                        used[k] = true;
                        left--;
                        break;
                    }
                }
                if (j == i && left == ids.length) {
                    break;
                }
            }
            if (left == 0) {
                count++;
                i = j;
            } else {
                i++;
            }
        }
        return count;
    }

    /** Recursive-descent parser; keeps the terms and windows met in counts. */
    private class Parser {
        final List<String> tokens = new ArrayList<>();
        final List<Count> counts = new ArrayList<>();
        int pos = 0;

        Parser(String query) {
            Matcher m = TOKEN.matcher(query);
            while (m.find()) {
                tokens.add(m.group());
            }
        }

        /** Several nodes side by side are combined. */
        Node parse() throws Exception {
            Weight top = new Weight();
            while (pos < tokens.size()) {
                top.weights.add(1.0);
                top.children.add(node());
            }
            if (top.children.isEmpty()) {
                throw new Exception("Empty query");
            }
            return top.children.size() == 1 ? top.children.get(0) : top;
        }

        String peek() throws Exception {
            if (pos == tokens.size()) {
                throw new Exception("Unexpected end of query");
            }
            return tokens.get(pos);
        }

        String next() throws Exception {
            String token = peek();
            pos++;
            return token;
        }

        Node node() throws Exception {
            String token = next();
            if (token.equals("(") || token.equals(")")) {
                throw new Exception("Unexpected " + token + " in query");
            }
            if (!token.startsWith("#")) {
                return count(new Count(token.toLowerCase(Locale.ROOT)));
            }
            String op = token.substring(1).toLowerCase(Locale.ROOT);
            if (!next().equals("(")) {
                throw new Exception("Missing ( after " + token);
            }
            if (op.equals("combine") || op.equals("weight")) {
                Weight weight = new Weight();
                while (!peek().equals(")")) {
                    weight.weights.add(op.equals("weight") ? Double.parseDouble(next()) : 1.0);
                    weight.children.add(node());
                }
                pos++;
                return weight;
            }
            if (!op.equals("1") && !op.matches("uw\\d+")) {
                throw new Exception("Unsupported operator " + token);
            }
            List<String> terms = new ArrayList<>();
            while (!peek().equals(")")) {
                String term = next();
                if (term.equals("(") || term.startsWith("#")) {
                    throw new Exception("Only terms may appear in " + token);
                }
                terms.add(term.toLowerCase(Locale.ROOT));
            }
            pos++;
            if (terms.isEmpty()) {
                throw new Exception("Empty " + token);
            }
            boolean ordered = op.equals("1");
            return count(new Count(terms, ordered, ordered ? terms.size() : Integer.parseInt(op.substring(2))));
        }

        Count count(Count count) {
            counts.add(count);
            return count;
        }
    }
}
