/*
 * Builds topics from two input forms: parseTrecAdhoc reads the whole stream and runs regexes over
 * each top block, while parseSimple reads id:query lines. Both keep input order and skip entries
 * they cannot parse.
 */
package utils.ir.dataset.topic;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import utils.IOUtils;

/**
 * A TREC topic: its id and its query.
 */
public class TRECTopic {

	protected String id;
	public String query;

	public TRECTopic(String id, String query) {
		this.id = id;
		this.query = query;
	}

	public String getID() {
		return id;
	}

	private static final Pattern pattern_topic = Pattern.compile("<top>(.*?)</top>", Pattern.DOTALL|Pattern.CASE_INSENSITIVE);
	/**
	 * The optional "Number:" prefix is skipped, so "<num> Number: 301" gives the id 301.
	 */
	private static final Pattern pattern_num = Pattern.compile("<num>\\s*(?:Number:)?\\s*(\\S+)", Pattern.CASE_INSENSITIVE);
	/**
	 * The title runs up to the next desc or narr tag, or to the end of the block, with an optional
	 * "Topic:" prefix left out.
	 */
	private static final Pattern pattern_title = Pattern.compile("<title>\\s*(?:Topic:)?(.*?)(?=<desc>|<narr>|$)", Pattern.DOTALL|Pattern.CASE_INSENSITIVE);

	/**
	 * Reads TREC ad hoc topics (top, num, title, desc, narr); the query is the title.
	 */
	public static List<TRECTopic> parseTrecAdhoc(InputStream instream) throws IOException {
		String content = IOUtils.readContent(instream, IOUtils.DEFAULT_CHARSET);
		List<TRECTopic> topics = new ArrayList<>();
		Matcher mtopic = pattern_topic.matcher(content);
		while (mtopic.find()) {
			Matcher mnum = pattern_num.matcher(mtopic.group(1));
			Matcher mtitle = pattern_title.matcher(mtopic.group(1));
			// A block missing num or title is dropped; a title over several lines becomes one line
			// with single spaces.
			if (mnum.find() && mtitle.find())
				topics.add(new TRECTopic(mnum.group(1), mtitle.group(1).replaceAll("\\s+", " ").trim()));
		}
		return topics;
	}

	/**
	 * Reads one topic a line as id:query.
	 */
	public static List<TRECTopic> parseSimple(InputStream instream) throws IOException {
		BufferedReader reader = IOUtils.getBufferedReader(instream);
		List<TRECTopic> topics = new ArrayList<>();
		String line;
		while ((line = reader.readLine()) != null) {
			int colon = line.indexOf(':');
			// Only the first colon splits, so "5:a:b" gives id 5 and query "a:b"; a line with no
			// colon, or one starting with a colon, is skipped.
			if (colon > 0)
				topics.add(new TRECTopic(line.substring(0, colon).trim(), line.substring(colon + 1).trim()));
		}
		return topics;
	}
}
