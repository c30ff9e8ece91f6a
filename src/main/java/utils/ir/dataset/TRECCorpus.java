/*
 * Streams records out of a possibly gzipped text file: next skips to a line containing the begin
 * tag, copies lines up to the end tag and pulls the DOCNO out of the copy. The reader is shared
 * state, so each call resumes where the last one stopped and close ends the stream. TRECTextCorpus
 * calls this next and adds fields to the returned map.
 */
package utils.ir.dataset;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import utils.IOUtils;

/**
 * Reads a TREC format file record by record: each record runs from a begin tag to an end tag.
 */
public class TRECCorpus implements Corpus {

	protected BufferedReader reader;
	protected String tagDocBegin;
	protected String tagDocEnd;

	public TRECCorpus(File file, String tagDocBegin, String tagDocEnd, boolean gzip) throws IOException {
		InputStream instream = new FileInputStream(file);
		if (gzip) instream = new GZIPInputStream(instream);
		this.reader = IOUtils.getBufferedReader(instream);
		this.tagDocBegin = tagDocBegin;
		this.tagDocEnd = tagDocEnd;
	}

	public TRECCorpus(File file, boolean gzip) throws IOException {
		this(file, "<DOC>", "</DOC>", gzip);
	}

	public TRECCorpus(String path, String tagDocBegin, String tagDocEnd, boolean gzip) throws IOException {
		this(new File(path), tagDocBegin, tagDocEnd, gzip);
	}

	public TRECCorpus(String path, boolean gzip) throws IOException {
		this(new File(path), gzip);
	}

	private static final Pattern pattern_docno = Pattern.compile("<DOCNO>(.*?)</DOCNO>", Pattern.DOTALL);

	/**
	 * Returns the record text from its begin tag to its end tag, both included, as "doc" and the
	 * trimmed text inside DOCNO as "docno"; null at the end of the file.
	 */
	@Override
	public Map<String, String> next() throws IOException {
		// Lines before the begin tag, including any text between records, are read and dropped.
		String line;
		while ((line = reader.readLine()) != null && !line.contains(tagDocBegin));
		if (line == null) return null;
		StringBuilder sb = new StringBuilder();
		// Text before the begin tag on its own line is cut, so "doc" always starts with the tag.
		line = line.substring(line.indexOf(tagDocBegin));
		while (line != null) {
			int end = line.indexOf(tagDocEnd);
			// A record without an end tag runs to the end of the file and keeps all lines read.
			if (end >= 0) {
				sb.append(line, 0, end + tagDocEnd.length());
				break;
			}
			// readLine strips the line break, so it is put back to keep the record's line
			// structure.
			sb.append(line).append('\n');
			line = reader.readLine();
		}
		Map<String, String> doc = new HashMap<>();
		doc.put("doc", sb.toString());
		Matcher m = pattern_docno.matcher(sb);
		if (m.find()) doc.put("docno", m.group(1).trim());
		return doc;
	}

	@Override
	public void close() throws IOException {
		reader.close();
	}
}
