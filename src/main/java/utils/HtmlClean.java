/*
 * Strips HTML to text in a fixed series of regex passes, then decodes entities with jsoup's Parser
 * and squeezes white space to single spaces.
 */
package utils;

import java.util.regex.Pattern;

import org.jsoup.parser.Parser;

/**
 * Turns HTML into plain text with regular expressions only, for pages a DOM parser cannot take.
 */
public class HtmlClean {

	private static final Pattern pattern_comment = Pattern.compile("<!--.*?-->", Pattern.DOTALL);
	/**
	 * The backreference \1 makes the closing tag match the opening name, so a style element is not
	 * ended by a closing script tag; the lazy .*? stops at the first matching close.
	 */
	private static final Pattern pattern_script = Pattern.compile("<(script|style)\\b[^>]*>.*?</\\1\\s*>", Pattern.DOTALL|Pattern.CASE_INSENSITIVE);
	private static final Pattern pattern_tag = Pattern.compile("<[^>]*>");

	/**
	 * Drops comments, script and style elements and all tags, decodes character entities and
	 * collapses white space.
	 */
	public static String clean(String html){
		// Comments go first so that tags or scripts inside them are not matched later; each
		// removal leaves a space so words on either side stay apart.
		String text = pattern_comment.matcher(html).replaceAll(" ");
		text = pattern_script.matcher(text).replaceAll(" ");
		text = pattern_tag.matcher(text).replaceAll(" ");
		text = Parser.unescapeEntities(text, false);
		return text.replaceAll("\\s+", " ").trim();
	}
}
