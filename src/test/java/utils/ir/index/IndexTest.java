/*
 * Builds each kind of index on small inputs and reads it back: ClueWeb archives giving URL, HTML
 * and timestamp, a TREC news archive, a docno-to-score index and one Lucene document per web
 * snapshot. snapshots makes the zip folder that IndexTRECWebSnapshot reads.
 */
package utils.ir.index;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.store.FSDirectory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import utils.IOUtils;
import utils.TestData;
import utils.ir.analysis.TextAnalyzer;
import utils.ir.lucene.LuceneUtils;

public class IndexTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void archiveCluewebGivesBackURLHTMLAndTimestamp() throws Exception {
		File src = tmp.newFolder("en0000");
		// The second page has a date that cannot be parsed, so its timestamp must come back null.
		TestData.warc(new File(src, "00.warc.gz"),
				new String[] {"clueweb09-en0000-00-00001", "http://a.example/", "Tue, 13 Jan 2009 18:05:10 GMT", "<p>one</p>"},
				new String[] {"clueweb09-en0000-00-00002", "http://b.example/", "not a date", "<p>two</p>"});
		File base = tmp.newFolder("archive");
		// English dates are read whatever the default locale
		Locale locale = Locale.getDefault();
		// Switched to the German locale so the English date must parse anyway, and restored in
		// finally for the other tests.
		Locale.setDefault(Locale.GERMANY);
		try {
			IndexArchiveClueweb.main(new String[] {src.getPath(), new File(base, "en0000").getPath(), "16"});
		} finally {
			Locale.setDefault(locale);
		}
		// The archive is opened on the parent folder, not on the en0000 folder that main wrote.
		IndexArchiveClueweb archive = new IndexArchiveClueweb(base);
		assertEquals("http://a.example/", archive.getURL("clueweb09-en0000-00-00001"));
		assertEquals("<p>two</p>", archive.getHTML("clueweb09-en0000-00-00002"));
		// Milliseconds since the epoch for 13 Jan 2009 18:05:10 GMT: 1230768000 (1 Jan 2009) + 12
		// days + 65110 seconds, times 1000.
		assertEquals(Long.valueOf(1231869910000L), archive.getTimestamp("clueweb09-en0000-00-00001"));
		assertNull(archive.getTimestamp("clueweb09-en0000-00-00002"));
		try {
			// An unknown docno throws IOException, while getTimestamp returns null for an
			// unparsable date.
			archive.getURL("clueweb09-en0000-00-00003");
			fail();
		} catch (java.io.IOException expected) {
		}
		archive.close();
	}

	@Test
	public void archiveTRECNewsGivesBackContent() throws Exception {
		File src = tmp.newFolder("disk1-5");
		var writer = IOUtils.getBufferedWriter(new File(src, "la010189.gz"));
		writer.write("<DOC>\n<DOCNO> LA010189-0001 </DOCNO>\n<TEXT>\nThe first story.\n</TEXT>\n</DOC>\n<DOC>\n<DOCNO> LA010189-0002 </DOCNO>\n<TEXT>\nSecond.\n</TEXT>\n</DOC>\n");
		writer.close();
		// what IndexArchiveTRECNews.main does with its fixed paths
		FSDirectory dir = FSDirectory.open(new File(tmp.getRoot(), "index").toPath());
		IndexWriter index = LuceneUtils.getIndexWriter(dir, TextAnalyzer.get("std tk", "lc", "kstem", "indri stop", "no oov"), IndexWriterConfig.OpenMode.CREATE, 1000000);
		// The private static index(File, IndexWriter) is called by reflection so the writer can
		// point at the temporary folder.
		Method method = IndexArchiveTRECNews.class.getDeclaredMethod("index", File.class, IndexWriter.class);
		method.setAccessible(true);
		method.invoke(null, src, index);
		index.close();
		IndexArchiveTRECNews archive = new IndexArchiveTRECNews(new File(tmp.getRoot(), "index"));
		// The docno is matched without its padding spaces, and the content comes back without its
		// surrounding newlines.
		assertEquals("Second.", archive.getContent("LA010189-0002"));
		archive.close();
	}

	@Test
	public void docScoreIndex() throws Exception {
		File scores = tmp.newFile("scores");
		// Here the docno comes first and the score second, which the 0 and 1 arguments point at.
		Files.writeString(scores.toPath(), "clueweb09-en0000-00-00001 87\nclueweb09-en0000-00-00002 12.5\n");
		File path = new File(tmp.getRoot(), "scoreindex");
		IndexDocScore.main(new String[] {scores.getPath(), path.getPath(), "0", "1"});
		IndexDocScore index = new IndexDocScore(path);
		assertEquals(87, index.getScore("clueweb09-en0000-00-00001"), 0);
		assertEquals(12.5, index.getScore("clueweb09-en0000-00-00002"), 0);
		// A docno missing from the index scores -1.
		assertEquals(-1, index.getScore("clueweb09-en0000-00-00003"), 0);
		index.close();
	}

	/** A folder of DOCNO.zip files, each holding dated HTML snapshots. */
	public static File snapshots(File dir, String... docnos) throws Exception {
		for (String docno : docnos) {
			ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, docno + ".zip")));
			// Two snapshots per zip, so two zips give four Lucene documents.
			for (String name : new String[] {"20120315083000.html", "20120401000000_2.html"}) {
				zip.putNextEntry(new ZipEntry(name));
				zip.write(("<html><body><p>" + docno + " at " + name + "</p></body></html>").getBytes("UTF-8"));
				zip.closeEntry();
			}
			zip.close();
		}
		return dir;
	}

	@Test
	public void webSnapshotIndexHasADocumentPerSnapshot() throws Exception {
		File out = new File(tmp.getRoot(), "snapshots");
		IndexTRECWebSnapshot.main(new String[] {snapshots(tmp.newFolder("zips"), "a", "b").getPath(), out.getPath()});
		IndexTRECWebSnapshot index = new IndexTRECWebSnapshot(out);
		assertEquals(4, index.getIndexReader().numDocs());
		// Either of b's two snapshot documents may be the match, and both contain the tested text.
		int docid = LuceneUtils.find(index.getIndexReader(), IndexTRECWebSnapshot.FIELD_DOCNO, "b");
		assertTrue(docid >= 0);
		assertTrue(index.getIndexReader().document(docid).get(IndexTRECWebSnapshot.FIELD_HTML).contains("<p>b at 2012"));
		// A docno with no zip gives -1.
		assertEquals(-1, LuceneUtils.find(index.getIndexReader(), IndexTRECWebSnapshot.FIELD_DOCNO, "c"));
		index.close();
	}
}
