/*
 * Runs the Lucene command-line tools end to end on small indexes built in a temporary folder. The
 * index helper turns a few snapshot documents into an index under indexes/<name> by running
 * IndexTRECWebSnapshot. The tests check results only through the printed output of
 * PrintLuceneIndexInfo, which TestData.out captures.
 */
package utils.ir.lucene;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import utils.TestData;
import utils.ir.index.IndexTRECWebSnapshot;
import utils.ir.index.IndexTest;

public class LuceneTest {

    /**
     * JUnit gives each test a fresh temporary root and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each call gets its own zip folder, so snapshot inputs never mix, while all outputs go under
     * the shared indexes folder that the merge test scans.
     */
    private String index(String name, String... docnos) throws Exception {
        File out = new File(tmp.getRoot(), "indexes/" + name);
        IndexTRECWebSnapshot.main(new String[] { IndexTest.snapshots(tmp.newFolder(name + "_zips"), docnos).getPath(), out.getPath() });
        return out.getPath();
    }

    @Test
    public void printsCountAndStoredFields() throws Exception {
        String path = index("one", "a");
        String out = TestData.out(() -> PrintLuceneIndexInfo.main(new String[] { path }));
        assertTrue(out.startsWith("Number of documents: 2\n"));
        // the docno is indexed as one term, the html only stored
        assertTrue(out.contains("\ndocno                         true      false     false     false"));
        assertTrue(out.contains("\nhtml                          true      false"));
    }

    @Test
    public void mergesIndexesFoundUnderTheInputsLeavingOutExcluded() throws Exception {
        index("one", "a");
        String two = index("two", "b", "c");
        String merged = new File(tmp.getRoot(), "merged").getPath();
        // Merging every index under indexes gives 2 + 4 = 6 documents, two per snapshot docno as
        // in the first test.
        MergeLuceneIndex.main(new String[] { "-i", new File(tmp.getRoot(), "indexes").getPath(), "-o", merged, "-f" });
        assertTrue(TestData.out(() -> PrintLuceneIndexInfo.main(new String[] { merged })).startsWith("Number of documents: 6\n"));
        // Excluding index two's path with -e leaves only the 2 documents of index one.
        MergeLuceneIndex.main(new String[] { "-i", new File(tmp.getRoot(), "indexes").getPath(), "-o", merged, "-e", two });
        assertTrue(TestData.out(() -> PrintLuceneIndexInfo.main(new String[] { merged })).startsWith("Number of documents: 2\n"));
    }
}
