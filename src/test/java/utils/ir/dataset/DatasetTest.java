/*
 * Tests the corpus readers: a folder of TREC text files read as one corpus, WARC records read
 * directly and through TRECWarcCorpus, and TREC web records with and without HTML cleaning. Each
 * corpus hands out maps keyed by docno, content, url or html until next returns null.
 */
package utils.ir.dataset;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import utils.IOUtils;
import utils.TestData;
import utils.ir.dataset.format.WarcRecord;

public class DatasetTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final String DATE = "Tue, 13 Jan 2009 18:05:10 GMT";

	@Test
	public void corpusDirectoryReadsPlainAndGzipFilesAsOneCorpus() throws Exception {
		File dir = tmp.newFolder("trec");
		// Spaces around the docno are trimmed, and the two TEXT sections are joined by a newline.
		Files.writeString(new File(dir, "a.txt").toPath(), "<DOC>\n<DOCNO> d1 </DOCNO>\n<TEXT>\none\n</TEXT>\n<TEXT>two</TEXT>\n</DOC>\n");
		new File(dir, "sub").mkdir();
		// A gzip file in a subfolder: the folder is read recursively and the .gz suffix picks the
		// decoder.
		var writer = IOUtils.getBufferedWriter(new File(dir, "sub/b.txt.gz"));
		writer.write("<DOC><DOCNO>d2</DOCNO><TEXT>three</TEXT></DOC>\n<DOC>\n<DOCNO>d3</DOCNO>\n</DOC>\n");
		writer.close();
		// An empty file adds no documents and raises no error.
		Files.writeString(new File(dir, "empty.txt").toPath(), "");
		List<String> docs = new ArrayList<>();
		Corpus corpus = new CorpusDirectory(dir, TRECTextCorpus.class);
		Map<String, String> doc;
		while ((doc = corpus.next()) != null) docs.add(doc.get("docno") + "|" + doc.get("content"));
		corpus.close();
		// The order in which files are read is not fixed, so the docs are sorted before comparing.
		docs.sort(null);
		// A DOC without a TEXT section gives empty content.
		assertEquals(List.of("d1|one\ntwo", "d2|three", "d3|"), docs);
	}

	@Test
	public void warcRecordsAndTheirResponses() throws Exception {
		File f = TestData.warc(tmp.newFile("00.warc.gz"),
				new String[] {"clueweb09-en0000-00-00001", "http://a.example/", DATE, "<p>one</p>"},
				new String[] {"clueweb09-en0000-00-00002", "http://b.example/", DATE, "<html><body><p>two</p><p>lines</p></body></html>"});
		// IndexCluewebTimestamp's work: the third record, its headers in file order and content
		DataInputStream in = new DataInputStream(new GZIPInputStream(new FileInputStream(f)));
		// The first read returns the warcinfo record and the second the first response.
		WarcRecord.readNextWarcRecordMod(in);
		WarcRecord.readNextWarcRecordMod(in);
		WarcRecord rec = WarcRecord.readNextWarcRecordMod(in);
		List<String> header = new ArrayList<>();
		for (Map.Entry<String, String> entry : rec.getHeaderMetadata()) header.add(entry.getKey() + ": " + entry.getValue());
		assertEquals(List.of("WARC-Type: response", "WARC-Target-URI: http://b.example/", "WARC-TREC-ID: clueweb09-en0000-00-00002",
				"Content-Length: 129"), header);
		assertTrue(rec.getContentUTF8().startsWith("HTTP/1.1 200 OK\r\n"));
		// At the end of the stream the reader returns null.
		assertNull(WarcRecord.readNextWarcRecordMod(in));
		in.close();

		// the warcinfo record is skipped; the page follows the HTTP header's blank line
		Corpus corpus = new CorpusDirectory(f, TRECWarcCorpus.class);
		Map<String, String> doc = corpus.next();
		assertEquals("clueweb09-en0000-00-00001", doc.get("docno"));
		assertEquals("http://a.example/", doc.get("url"));
		assertEquals("<p>one</p>", doc.get("html"));
		// Each paragraph of the cleaned page ends up on its own line.
		assertEquals("two\nlines", corpus.next().get("content"));
		assertNull(corpus.next());
		corpus.close();
	}

	@Test
	public void trecWebCorpusContent() throws Exception {
		String page = "<html><body><p>small</p></body></html>";
		// Over 1 MB, which sends this record down the tag-stripping path.
		String big = "<html><body><p>big</p>" + "x".repeat(1024 * 1024) + "</body></html>";
		File f = tmp.newFile("web");
		Files.writeString(f.toPath(), "<DOC>\n<DOCNO>w1</DOCNO>\n<DOCHDR>\nhttp://w.example/1 10.0.0.1\n</DOCHDR>\n" + page + "\n</DOC>\n"
				+ "<DOC>\n<DOCNO>w2</DOCNO>\n<DOCHDR>\nhttp://w.example/2\n</DOCHDR>\n" + big + "\n</DOC>\n");
		TRECWebCorpus corpus = new TRECWebCorpus(f, false);
		Map<String, String> doc = corpus.next();
		assertEquals("w1", doc.get("docno"));
		assertEquals("http://w.example/1", doc.get("url"));
		assertEquals("small", doc.get("content"));
		// a record over 1 MB only loses its tags
		assertTrue(corpus.next().get("content").trim().startsWith("big x"));
		corpus.close();

		// The extra false argument keeps the raw body, including the newlines around the page.
		corpus = new TRECWebCorpus(f.getPath(), false, false);
		assertEquals("\n" + page + "\n", corpus.next().get("content"));
		corpus.close();
	}
}
