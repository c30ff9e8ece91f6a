/*
 * Runs the Indri baselines (query likelihood, SDM, RM3 and RM3 reranking) on a four-document
 * collection and checks their TREC run files, the Indri query strings and collection counts. A
 * fresh collection and query file are made before every test. Run files are read back from runs/
 * under the temporary folder.
 */
package utils.ir.baseline;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import lemurproject.indri.QueryEnvironment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import utils.TestData;
import utils.ir.analysis.TextAnalysis;
import utils.ir.indri.IndriFieldSample;
import utils.ir.indri.IndriUtils;

public class BaselineTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String index;
    private String queries;

    @Before
    public void collection() throws Exception {
        File f = tmp.newFile("collection.txt");
        // Document lengths are 3, 3, 9 and 3 words, stopwords included, which makes the collection
        // 18 words long.
        Files.writeString(f.toPath(), "<DOC>\n<DOCNO>d1</DOCNO>\n<TEXT>\ncat cat dog\n</TEXT>\n</DOC>\n<DOC>\n<DOCNO>d2</DOCNO>\n<TEXT>\ndog bird bird\n</TEXT>\n</DOC>\n"
                + "<DOC>\n<DOCNO>d3</DOCNO>\n<TEXT>\nthe cat sat on the mat with a dog\n</TEXT>\n</DOC>\n<DOC>\n<DOCNO>d4</DOCNO>\n<TEXT>\nfish fish fish\n</TEXT>\n</DOC>\n");
        // index holds the path of the text file itself, which the programs take as their index
        // argument.
        index = f.getPath();
        queries = tmp.newFile("queries").getPath();
        // Three tab-separated topics: two words found in several documents, a word in no document,
        // and a phrase whose first word is a stopword.
        Files.writeString(new File(queries).toPath(), "1\tcat dog\n2\tzebra\n3\tThe cat\n");
    }

    private List<String> run(String name) throws Exception {
        return Files.readAllLines(new File(tmp.getRoot(), "runs/" + name).toPath());
    }

    private Set<String> docnos(List<String> lines, String topic) {
        Set<String> docnos = new TreeSet<>();
        for (String line : lines)
            if (line.startsWith(topic + " "))
                docnos.add(line.split(" ")[2]);
        return docnos;
    }

    @Test
    public void queryLikelihood() throws Exception {
        TestData.out(() -> IndriQL.main(new String[] { queries, index, tmp.getRoot() + "/runs/ql", "10", "10" }));
        List<String> lines = run("ql");
        // |C| = 18; d1 has cat 2 and dog 1 of 3 words, each word 3 times in the collection
        double d1 = (Math.log((2 + 10 * 3 / 18.0) / 13) + Math.log((1 + 10 * 3 / 18.0) / 13)) / 2;
        String[] first = lines.get(0).split(" ");
        assertEquals("d1", first[2]);
        assertEquals(d1, Double.parseDouble(first[4]), 1e-9);
        // d4 holds no query word, zebra matches nothing, the stopword is dropped
        assertEquals(List.of("1 d1", "1 d2", "1 d3", "2 dummy", "3 d1", "3 d3"), lines.stream().map(l -> l.split(" ")[0] + " " + l.split(" ")[2]).toList());
    }

    @Test
    public void sequentialDependenceModel() throws Exception {
        TestData.out(() -> IndriSDM.main(new String[] { queries, index, tmp.getRoot() + "/runs/sdm", "10", "10", "0.1", "0.1" }));
        List<String> lines = run("sdm");
        // Topic 1's top line names d1 at rank 1, whatever its score.
        assertTrue(lines.get(0).startsWith("1 Q0 d1 1 "));
        assertEquals(Set.of("d1", "d2", "d3"), docnos(lines, "1"));
        assertEquals("2 Q0 dummy 1 0.0 SDM", lines.get(3));
    }

    @Test
    public void rm3ExpandsWithWordsOfTheTopDocuments() throws Exception {
        String out = TestData.out(() -> IndriRM3.main(new String[] { queries, index, tmp.getRoot() + "/runs/rm3", "10", "10", "2", "3", "0", "0.5" }));
        // With 0.5 as the last argument, the original query and the expansion terms each get
        // weight 0.5000.
        assertTrue(out.contains("RM3 query: #weight( 0.5000 #combine( cat dog ) 0.5000 #weight( "));
        // bird appears only in d2, so it enters the expansion from that top document.
        assertTrue(out.contains(" bird )"));
        List<String> lines = run("rm3");
        assertEquals(Set.of("d1", "d2", "d3"), docnos(lines, "1"));
        assertEquals("2 Q0 dummy 1 0.0 RM3", lines.get(3));
    }

    @Test
    public void rm3RerankingReordersTheQLDocuments() throws Exception {
        TestData.out(() -> IndriQL.main(new String[] { queries, index, tmp.getRoot() + "/runs/ql", "2", "10" }));
        TestData.out(() -> IndriRM3Reranking.main(new String[] { queries, index, tmp.getRoot() + "/runs/rerank", "2", "10", "1", "5", "10", "0.2" }));
        List<String> ql = run("ql");
        List<String> rerank = run("rerank");
        for (String topic : new String[] { "1", "2", "3" })
            assertEquals(docnos(ql, topic), docnos(rerank, topic));
        assertEquals(Set.of("d1", "d2"), docnos(rerank, "1"));
    }

    @Test
    public void indriQueryForms() {
        Set<String> stop = TextAnalysis.SET_STOPWORDS_INQUERY;
        // The query is lowercased, punctuation is stripped, and the stopwords The and and are
        // dropped.
        assertEquals("#combine( cat dog )", IndriUtils.getIndriCombineQuery("The Cat, and DOG!", stop));
        // With "the" removed, the unigram weight is 1 − 0.15 − 0.05 = 0.8. Each adjacent pair
        // becomes an exact #1 phrase and an unordered #uw8 window.
        assertEquals("#weight( 0.8000 #combine( cat dog bird ) 0.1500 #combine( #1( cat dog ) #1( dog bird ) ) 0.0500 #combine( #uw8( cat dog ) #uw8( dog bird ) ) )",
                IndriUtils.getIndriSDMQuery("cat the dog bird", stop, 0.15, 0.05));
        // A single remaining word has no pairs, so only the #combine part is left.
        assertEquals("#combine( cat )", IndriUtils.getIndriSDMQuery("the cat", stop, 0.15, 0.05));
    }

    @Test
    public void indriFieldSampleCountsTheCollection() throws Exception {
        QueryEnvironment env = new QueryEnvironment();
        IndriUtils.addIndex(env, new File(index));
        IndriFieldSample sample = new IndriFieldSample(env);
        // cat occurs twice in d1 and once in d3, and the length counts all 18 words.
        assertEquals(3.0, sample.frequency("cat"), 0);
        assertEquals(0.0, sample.frequency("zebra"), 0);
        assertEquals(18.0, sample.length(), 0);
    }

    @Test
    public void testPrintsTheRerankingSweep() throws Exception {
        String[] lines = TestData.out(() -> utils.ir.baseline.Test.main(new String[0])).split("\n");
        // One printed command line per setting, 175 in all. The first one is checked in full.
        assertEquals(175, lines.length);
        assertTrue(lines[0].endsWith("bin/IndriRM3Reranking.sh /mnt/nfs/experiments/queries_trec1-3 /mnt/nfs/indexes/index_indri_trec1-3 /home/user/runs_trec1-3/RM3Reranking_10_10_0.50 5000 2000 10 10 0.00 0.50"));
        // The script must exist and be executable relative to the working folder.
        assertTrue(new File("bin/IndriRM3Reranking.sh").canExecute());
    }
}
