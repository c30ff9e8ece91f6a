/*
 * Pulls WarcRecords from a possibly gzipped stream one at a time, skips every record whose
 * WARC-Type is not response, and splits the HTTP response into header and page. With cleanhtml the
 * page is parsed by jsoup and flattened by HtmlToPlainText into "content". The stream is the only
 * state, so each next resumes after the last record read.
 */
package utils.ir.dataset;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.jsoup.Jsoup;

import utils.HtmlToPlainText;
import utils.ir.dataset.format.WarcRecord;

/**
 * Reads the response records of a WARC file: docno, url, the HTML page and, with cleanhtml, its
 * plain text as content.
 */
public class TRECWarcCorpus implements Corpus {

	private DataInputStream instream;

	/* remove html and only keep plain text */
	private boolean cleanhtml;

	public TRECWarcCorpus(File file, boolean gzip, boolean cleanhtml) throws IOException {
		InputStream in = new FileInputStream(file);
		if (gzip) in = new GZIPInputStream(in);
		this.instream = new DataInputStream(in);
		this.cleanhtml = cleanhtml;
	}

	public TRECWarcCorpus(File file, boolean gzip) throws IOException {
		this(file, gzip, true);
	}

	@Override
	public Map<String, String> next() throws IOException {
		WarcRecord rec;
		while ((rec = WarcRecord.readNextWarcRecordMod(instream)) != null) {
			if (!"response".equals(rec.getHeaderMetadataItem("WARC-Type"))) continue;
			// the HTTP header ends at the first blank line; the page follows it
			String response = rec.getContentUTF8();
			int crlf = response.indexOf("\r\n\r\n");
			int lf = response.indexOf("\n\n");
			String html = "";
			// Whichever blank-line form comes first ends the header, e.g. "HTTP/1.1 200
			// OK\r\n\r\n<html>" is cut at the CRLF pair plus 4; with neither, the page is empty.
			if (crlf >= 0 && (lf < 0 || crlf < lf)) html = response.substring(crlf + 4);
			else if (lf >= 0) html = response.substring(lf + 2);
			Map<String, String> doc = new HashMap<>();
			// Missing headers give null values in the map.
			doc.put("docno", rec.getHeaderMetadataItem("WARC-TREC-ID"));
			doc.put("url", rec.getHeaderMetadataItem("WARC-Target-URI"));
			doc.put("html", html);
			if (cleanhtml) doc.put("content", new HtmlToPlainText().getPlainText(Jsoup.parse(html)));
			return doc;
		}
		return null;
	}

	@Override
	public void close() throws IOException {
		instream.close();
	}
}
