/*
 * Parses records byte by byte: readNextWarcRecordMod skips to a line starting with WARC/, collects
 * header lines until an empty one, then reads exactly Content-Length bytes so the stream is left
 * at the record's end. Header names keep file order in a LinkedHashMap.
 */
package utils.ir.dataset.format;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * One record of a ClueWeb WARC file: a version line (WARC/0.18 in ClueWeb09, WARC/1.0 in
 * ClueWeb12), header lines up to a blank line, then Content-Length bytes of content.
 */
public class WarcRecord {

	private Map<String, String> header = new LinkedHashMap<>();
	private byte[] content;

	/**
	 * Reads one line, ending at '\n', without its line break; null at the end of the stream.
	 */
	private static String readLine(DataInputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1 && b != '\n') bytes.write(b);
		// A last line without '\n' is still returned; only an empty read at the end gives null.
		if (b == -1 && bytes.size() == 0) return null;
		// Removing every '\r' makes CRLF lines look like LF lines, so a CRLF blank line counts as
		// empty.
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8).replace("\r", "");
	}

	/**
	 * Reads the next record, or returns null at the end of the stream.
	 */
	public static WarcRecord readNextWarcRecordMod(DataInputStream in) throws IOException {
		String line;
		while ((line = readLine(in)) != null && !line.startsWith("WARC/"));
		if (line == null) return null;
		WarcRecord rec = new WarcRecord();
		while ((line = readLine(in)) != null && !line.isEmpty()) {
			int colon = line.indexOf(':');
			// Lines with no colon, or starting with one, are skipped; a repeated name keeps its
			// last value.
			if (colon > 0) rec.header.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
		}
		String length = rec.header.get("Content-Length");
		rec.content = new byte[length == null ? 0 : Integer.parseInt(length)];
		// readFully throws EOFException when the stream ends before Content-Length bytes.
		in.readFully(rec.content);
		return rec;
	}

	/**
	 * Header name/value pairs in file order.
	 */
	public Set<Map.Entry<String, String>> getHeaderMetadata() {
		return header.entrySet();
	}

	public String getHeaderMetadataItem(String name) {
		return header.get(name);
	}

	public byte[] getContent() {
		return content;
	}

	public String getContentUTF8() {
		return new String(content, StandardCharsets.UTF_8);
	}
}
