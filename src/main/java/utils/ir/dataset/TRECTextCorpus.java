/*
 * Extends TRECCorpus.next by finding every TEXT element in the record and storing their joined
 * bodies under "content", leaving "doc" and "docno" as the parent set them.
 */
package utils.ir.dataset;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * TREC text records, with the text inside TEXT as "content".
 */
public class TRECTextCorpus extends TRECCorpus {

	public TRECTextCorpus(File file, boolean gzip) throws IOException {
		super(file, gzip);
	}

	public TRECTextCorpus(String path, boolean gzip) throws IOException {
		super(path, gzip);
	}

	private static final Pattern pattern_text = Pattern.compile("<TEXT>(.*?)</TEXT>", Pattern.DOTALL);

	/**
	 * Several TEXT parts are trimmed and joined by a newline; a record without one has an empty
	 * content.
	 */
	@Override
	public Map<String, String> next() throws IOException {
		Map<String, String> doc = super.next();
		if (doc != null) {
			StringJoiner content = new StringJoiner("\n");
			// The lazy .*? with DOTALL ends each match at the nearest close tag, so "<TEXT> a
			// </TEXT><TEXT>b</TEXT>" gives the content "a\nb".
			Matcher m = pattern_text.matcher(doc.get("doc"));
			while (m.find()) content.add(m.group(1).trim());
			doc.put("content", content.toString());
		}
		return doc;
	}
}
