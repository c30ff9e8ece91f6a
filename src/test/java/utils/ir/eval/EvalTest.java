/*
 * Checks the ranking measures against values worked out by hand, the qrels and TREC run file
 * readers and writers, and the per-topic AP loop that Eval runs. ranked builds runs from docnos
 * alone, and qrels parses TREC qrels text and keeps topic 1.
 */
package utils.ir.eval;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import utils.StatUtils;
import utils.ir.dataset.topic.WebTrack;
import utils.ir.eval.measure.AP;
import utils.ir.eval.measure.DCG;
import utils.ir.eval.measure.ERR;
import utils.ir.eval.measure.NDCG;
import utils.ir.eval.measure.Prec;
import utils.ir.eval.measure.Recall;

public class EvalTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The rank -1 and score 0 are placeholders, because the measures read only the order and the
     * docnos.
     */
    private static List<SearchResult> ranked(String... docnos) {
        List<SearchResult> results = new ArrayList<>();
        for (String docno : docnos)
            results.add(new SearchResult(-1, docno, 0));
        return results;
    }

    private static Qrels qrels(String lines) throws IOException {
        return Qrels.loadTRECQrels(new BufferedReader(new StringReader(lines))).get("1");
    }

    @Test
    public void measuresOfAKnownRanking() throws Exception {
        // Grades: d1 3, d2 0, d3 1, d4 2, so three documents are relevant. d5 is unjudged.
        Qrels q = qrels("1 0 d1 3\n1 0 d2 0\n1 0 d3 1\n1 0 d4 2\n");
        List<SearchResult> run = ranked("d1", "d2", "d3", "d5");
        // Relevant documents sit at ranks 1 and 3, with precision 1 and 2/3, and the sum is
        // divided by the 3 relevant documents.
        assertEquals((1 + 2 / 3.0) / 3, new AP().evaluate(run, q), 1e-9);
        // A cutoff of 2 keeps only the hit at rank 1: 1/3.
        assertEquals(1 / 3.0, new AP(2).evaluate(run, q), 1e-9);
        // Gain 2^g − 1: 7 at rank 1, plus 1 at rank 3 divided by log2(4) = 2, gives 7.5.
        assertEquals(7.5, new DCG().evaluate(run, q), 1e-9);
        // The ideal order d1, d4, d3 gives 7 + 3/log2(3) + 1/2.
        assertEquals(7.5 / (7 + 3 / (Math.log(3) / Math.log(2)) + 0.5), new NDCG().evaluate(run, q), 1e-9);
        // Stop probability (2^g − 1)/2^3: d1 gives 7/8 at rank 1, and d3 gives 1/8 at rank 3,
        // reached with probability 1/8.
        assertEquals(7 / 8.0 + (1 / 8.0) * (1 / 8.0) / 3, new ERR(3).evaluate(run, q), 1e-9);
        assertEquals(0.5, new Prec(2).evaluate(run, q), 1e-9);
        assertEquals(2 / 3.0, new Recall().evaluate(run, q), 1e-9);
        // A run holding only a non-relevant document scores 0.
        assertEquals(0.0, new NDCG(20).evaluate(ranked("d2"), q), 0);
        // a run shorter than k is measured against the ideal list down to k
        assertEquals(7 / (7 + 3 / (Math.log(3) / Math.log(2)) + 0.5), new NDCG(3).evaluate(ranked("d1"), q), 1e-9);
        // An empty run gives 0 rather than dividing by zero.
        assertEquals(0.0, new Prec().evaluate(ranked(), q), 0);
    }

    @Test
    public void qrelsSplitGradesAndRefuseMalformedLines() throws Exception {
        // A grade of -1 counts as non-relevant with relevance 0 but still as judged. The highest
        // grade, 2, is Rmax.
        Qrels q = qrels("1 0 a 2\n1 0 b 0\n1 0 c -1\n");
        assertEquals(1, q.numRels());
        assertEquals(2, q.numNRels());
        assertEquals(0.0, q.relevance("c"), 0);
        assertTrue(q.hasBeenJudged("c"));
        assertEquals(2.0, q.getRmax(), 0);
        try {
            // A line missing its grade makes loading throw IOException.
            qrels("1 0 a 2\n1 0 b\n");
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void runsReadBackAsWrittenAndTopCutsBoth() throws Exception {
        File f = tmp.newFile("run");
        PrintStream out = new PrintStream(f);
        // The last argument 2 cuts the list to two lines, ranks follow list order from 1, and
        // scores are printed with Double.toString.
        SearchResult.writeTRECFormat(out, List.of(new SearchResult(3, "b", -1.25), new SearchResult(1, "a", -2.5), new SearchResult(2, "c", -3)), "7", "QL", 2);
        SearchResult.writeTRECFormat(out, List.of(new SearchResult(-1, "dummy", 0)), "8", "QL", 2);
        out.close();
        assertEquals(List.of("7 Q0 b 1 -1.25 QL", "7 Q0 a 2 -2.5 QL", "8 Q0 dummy 1 0.0 QL"), Files.readAllLines(f.toPath()));
        // Loading with 1 keeps only the first result of each topic.
        Map<String, List<SearchResult>> runs = SearchResult.loadTRECFormat(f, 1);
        assertEquals(1, runs.get("7").size());
        assertEquals("b", runs.get("7").get(0).getDocno());
        assertEquals(-1.25, runs.get("7").get(0).score, 0);
        assertEquals("dummy", runs.get("8").get(0).getDocno());
    }

    @Test
    public void evalWorkOverTheClueweb12Topics() throws Exception {
        // what Eval does for each run file of its folder
        File f = tmp.newFile("run");
        Files.writeString(f.toPath(), "201 Q0 clueweb12-0000tw-00-00001 1 -1 R\n201 Q0 clueweb12-0000tw-00-00002 2 -2 R\n"
                + "202 Q0 clueweb12-0100tw-11-00011 1 -1 R\n202 Q0 clueweb12-0100tw-11-00010 2 -2 R\n");
        // The test relies on the key order of the returned map, topics 201, 202 then 203.
        Map<Integer, Qrels> qrels = WebTrack.loadQrels("clueweb12");
        Map<String, List<SearchResult>> run = SearchResult.loadTRECFormat(f, 5000);
        List<Double> ap = new ArrayList<>();
        for (int topicid : qrels.keySet())
            ap.add(new AP(5000).evaluate(run.getOrDefault(Integer.toString(topicid), new ArrayList<>()), qrels.get(topicid)));
        // 201: 1/2, 202: (1/2)/1, 203: not in the run
        assertEquals(List.of(0.5, 0.5, 0.0), ap);
        // The mean of 0.5, 0.5 and 0 is 1/3.
        assertEquals(1 / 3.0, StatUtils.mean(ap), 1e-9);
    }
}
