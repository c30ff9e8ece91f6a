/*
 * Extends a TREC record reader so that each raw record under key "doc" also gains "html", "url"
 * and "content" fields. Two regexes pull out the page body after the DOCHDR header and the header
 * text itself, whose first token becomes the url. "content" is either the html as is or plain
 * text. Records of up to 1 MiB are parsed with Jsoup and HtmlToPlainText, and larger ones get a
 * regex tag strip. Constructors without the flag default to cleaning.
 */
package utils.ir.dataset;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import utils.HtmlToPlainText;

public class TRECWebCorpus extends TRECCorpus {

	/* remove html and only keep plain text */
	private boolean cleanhtml;

	public TRECWebCorpus(File file, String tagDocBegin, String tagDocEnd, boolean gzip, boolean cleanhtml) throws IOException {
		super(file, tagDocBegin, tagDocEnd, gzip);
		this.cleanhtml = cleanhtml;
	}

	public TRECWebCorpus(File file, boolean gzip, boolean cleanhtml) throws IOException {
		super(file, gzip);
		this.cleanhtml = cleanhtml;
	}

	public TRECWebCorpus(String path, String tagDocBegin, String tagDocEnd, boolean gzip, boolean cleanhtml) throws IOException {
		super(path, tagDocBegin, tagDocEnd, gzip);
		this.cleanhtml = cleanhtml;
	}

	public TRECWebCorpus(String path, boolean gzip, boolean cleanhtml) throws IOException {
		super(path, gzip);
		this.cleanhtml = cleanhtml;
	}

	public TRECWebCorpus(File file, String tagDocBegin, String tagDocEnd, boolean gzip) throws IOException {
		this(file, tagDocBegin, tagDocEnd, gzip, true);
	}

	public TRECWebCorpus(File file, boolean gzip) throws IOException {
		this(file, gzip, true);
	}

	public TRECWebCorpus(String path, String tagDocBegin, String tagDocEnd, boolean gzip) throws IOException {
		this(path, tagDocBegin, tagDocEnd, gzip, true);
	}

	public TRECWebCorpus(String path, boolean gzip) throws IOException {
		this(path, gzip, true);
	}

	public boolean cleanhtml() {
		return cleanhtml;
	}

	public void setCleanhtml(boolean cleanhtml) {
		this.cleanhtml = cleanhtml;
	}

	/**
	 * The lazy ".+?" stops at the first closing header tag, and the greedy group runs to the last
	 * closing DOC tag; for example "<DOC><DOCHDR>x</DOCHDR><p>hi</p></DOC>" yields "<p>hi</p>".
	 * DOTALL lets both spans cross lines.
	 */
	private static final Pattern pattern_content = Pattern.compile("<DOC>.+?</DOCHDR>(.+)</DOC>",Pattern.DOTALL|Pattern.MULTILINE|Pattern.CASE_INSENSITIVE);
	private static final Pattern pattern_header = Pattern.compile("<DOCHDR>(.+?)</DOCHDR>",Pattern.DOTALL|Pattern.MULTILINE|Pattern.CASE_INSENSITIVE);
	/**
	 * Reads the next document and adds its HTML (the part after <tt>&lt;/DOCHDR&gt;</tt>),
	 * its url (first token of the <tt>&lt;DOCHDR&gt;</tt> header) and its content.
	 *
	 * @return
	 * 		the next document, or null at the end
	 */
	@Override
	public Map<String,String> next() throws IOException {
		Map<String,String> doc = super.next();
		// Records without a "doc" key are returned unchanged, and null signals the end.
		if (doc!=null && doc.get("doc")!=null) {
			Matcher mcontent = pattern_content.matcher(doc.get("doc"));
			// Defaults to the empty string, so "html" and "url" are always present even when a
			// pattern fails to match.
			String html = "";
			if (mcontent.find())
				html = mcontent.group(1);
			doc.put("html", html);

			// document url
			Matcher mheader = pattern_header.matcher(doc.get("doc"));
			String url = "";
			if (mheader.find()) {
				url = mheader.group(1).trim().split("\\s+")[0].trim();
			}
			doc.put("url", url);

			if (cleanhtml) {
				// exclude large pages for clean html
				if (doc.get("doc").length()<=1024*1024) {
					try {
						String cleaned = null;
						try {
							Document htmldoc = Jsoup.parse(doc.get("html"));
							cleaned = new HtmlToPlainText().getPlainText(htmldoc);
						} catch (Exception e) {e.printStackTrace();}
						// A parse failure leaves cleaned null, so the raw html is stored as
						// content instead.
						if (cleaned==null) cleaned = doc.get("html");
						doc.put("content", cleaned);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Each tag becomes a space so that words on either side stay separate, while
					// entities and script text remain.
					String cleaned = doc.get("html").replaceAll("<[^>]+>"," ");
					doc.put("content", cleaned);
				}
			} else {
				doc.put("content", html);
			}
		}
		return doc;
	}
}
