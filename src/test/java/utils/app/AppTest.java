/*
 * Runs the command-line programs end to end on tiny hand-made inputs: ClueWeb WARC and TREC web
 * cleaning, filtering by a spam-score index, and URL extraction for judged docnos. Outputs are
 * read back as TREC text through read, so each document becomes "docno|content".
 */
package utils.app;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import utils.IOUtils;
import utils.TestData;
import utils.ir.dataset.TRECTextCorpus;
import utils.ir.index.IndexDocScore;

public class AppTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * HTTP date put in every response record's header.
	 */
	private static final String DATE = "Tue, 13 Jan 2009 18:05:10 GMT";

	/** docno and content of each record of a TREC text file */
	private static List<String> read(File f) throws Exception {
		List<String> docs = new ArrayList<>();
		TRECTextCorpus corpus = new TRECTextCorpus(f, f.getName().endsWith(".gz"));
		Map<String, String> doc;
		while ((doc = corpus.next()) != null) docs.add(doc.get("docno") + "|" + doc.get("content"));
		corpus.close();
		return docs;
	}

	@Test
	public void cleanCluewebWithAndWithoutTargets() throws Exception {
		File src = tmp.newFolder("warc");
		TestData.warc(new File(src, "00.warc.gz"),
				new String[] {"clueweb09-en0000-00-00001", "http://a.example/", DATE, "<html><body><p>First page</p><script>x()</script></body></html>"},
				new String[] {"clueweb09-en0000-00-00002", "http://b.example/", DATE, "<html><body><h1>Second</h1><p>page &amp; more</p></body></html>"});
		File out = new File(tmp.getRoot(), "out/all.gz");
		CleanClueweb.main(new String[] {src.getPath(), out.getPath()});
		// The script text is dropped, &amp; is decoded, and the h1 and p texts are joined by one
		// space.
		assertEquals(List.of("clueweb09-en0000-00-00001|First page", "clueweb09-en0000-00-00002|Second page & more"), read(out));

		File targets = tmp.newFile("targets");
		// A qrels-style line whose third column is a docno. With this file as third argument, only
		// document 00002 is written.
		Files.writeString(targets.toPath(), "3 0 clueweb09-en0000-00-00002 1\n");
		// a bare file name goes to the working folder
		File bare = new File("AppTest-targets.gz");
		bare.deleteOnExit();
		CleanClueweb.main(new String[] {src.getPath(), bare.getPath(), targets.getPath()});
		assertEquals(List.of("clueweb09-en0000-00-00002|Second page & more"), read(bare));
	}

	@Test
	public void cleanCluewebFallsBackToHtmlCleanFromOneMegabyte() throws Exception {
		// Just over 1 MB of spaces sends the page to the fallback cleaner. The comment and the
		// style block are removed, entities are decoded and the runs of whitespace shrink to one
		// space.
		String html = "<html><!-- note --><style>p{}</style><body><p>big &lt;page&gt;</p>" + " ".repeat(1024 * 1024) + "<b>end</b></body></html>";
		File src = TestData.warc(tmp.newFile("01.warc.gz"), new String[] {"clueweb09-en0000-01-00001", "http://c.example/", DATE, html});
		File out = new File(tmp.getRoot(), "out/big.gz");
		CleanClueweb.main(new String[] {src.getPath(), out.getPath()});
		assertEquals(List.of("clueweb09-en0000-01-00001|big <page> end"), read(out));
	}

	@Test
	public void cleanTRECWebThenFilterByScore() throws Exception {
		File web = tmp.newFile("web.txt");
		StringBuilder sb = new StringBuilder();
		for (String docno : new String[] {"clueweb09-en0000-00-00001", "clueweb09-en0000-00-00002", "clueweb09-en0000-00-00003"}) {
			// substring(20) keeps the last five characters of the 25-character docno, so
			// "clueweb09-en0000-00-00001" gives "00001".
			sb.append("<DOC>\n<DOCNO>").append(docno).append("</DOCNO>\n<DOCHDR>\nhttp://x.example/").append(docno)
					.append(" 1.2.3.4 2009\n</DOCHDR>\n<html><body><p>text of ").append(docno.substring(20)).append("</p></body></html>\n</DOC>\n");
		}
		Files.writeString(web.toPath(), sb);
		File clean = new File("AppTest-web.txt.gz");
		clean.deleteOnExit();
		CleanTRECWeb.main(new String[] {web.getPath(), clean.getPath()});
		assertEquals(List.of("clueweb09-en0000-00-00001|text of 00001", "clueweb09-en0000-00-00002|text of 00002",
				"clueweb09-en0000-00-00003|text of 00003"), read(clean));

		File scores = tmp.newFile("scores");
		// Here each line has the score first and the docno second. IndexDocScore is called with 1
		// and 0, the reverse of IndexTest, where docno comes first and 0 and 1 are passed.
		Files.writeString(scores.toPath(), "60 clueweb09-en0000-00-00001\n59.9 clueweb09-en0000-00-00002\n");
		File index = new File(tmp.getRoot(), "spam");
		IndexDocScore.main(new String[] {scores.getPath(), index.getPath(), "1", "0"});
		File filtered = new File(tmp.getRoot(), "filtered/web.gz");
		// "60" is the minimum score a document needs to stay in the filtered output.
		CreateCluewebFilter.main(new String[] {clean.getPath(), filtered.getPath(), index.getPath(), "60"});
		// 60 reaches the minimum, 59.9 does not, and a docno without a score has -1
		assertEquals(List.of("clueweb09-en0000-00-00001|text of 00001"), read(filtered));
	}

	@Test
	public void extractURLsOfJudgedDocnos() throws Exception {
		File qrels = tmp.newFolder("qrels");
		// One judged docno from each collection: a clueweb09 docno under topic 1 and a clueweb12
		// docno under topic 201.
		Files.writeString(new File(qrels, "q").toPath(), "1 0 clueweb09-en0000-00-00001 1\n201 0 clueweb12-0000tw-00-00003 0\n");
		File map09 = tmp.newFile("map09");
		// The two maps are laid out differently: map09 has the URL then the docno, and map12 has
		// the docno then the URL.
		Files.writeString(map09.toPath(), "http://a.example/ clueweb09-en0000-00-00001\nhttp://z.example/ clueweb09-en0000-00-00009\n");
		File map12 = tmp.newFile("map12");
		Files.writeString(map12.toPath(), "clueweb12-0000tw-00-00003 http://c.example/\n");
		File out09 = new File(tmp.getRoot(), "out09");
		File out12 = new File(tmp.getRoot(), "out12");
		String printed = TestData.out(() -> ExtractURLs.main(new String[] {qrels.getPath(), map09.getPath(), map12.getPath(), out09.getPath(), out12.getPath()}));
		assertTrue(printed.startsWith("2\t1\t1"));
		// Only judged docnos are written, so the mapped but unjudged clueweb09 document 00009 is
		// absent.
		assertEquals("clueweb09-en0000-00-00001\thttp://a.example/\n", IOUtils.readContent(out09, "UTF-8"));
		assertEquals("clueweb12-0000tw-00-00003\thttp://c.example/\n", IOUtils.readContent(out12, "UTF-8"));
	}
}
