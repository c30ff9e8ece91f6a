/*
 * Test helpers that capture what a lambda prints to System.out and write small gzip WARC files.
 * warc builds every record in memory through record, then compresses the whole text in one write.
 */
package utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * Inputs made by hand for the tests, and the output of a program.
 */
public class TestData {

	public interface Program {
		void run() throws Exception;
	}

	/**
	 * What the program printed to System.out.
	 */
	public static String out(Program program) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Autoflush and UTF-8 make every printed byte reach the buffer, which is later decoded
		// with the same charset.
		System.setOut(new PrintStream(bytes, true, "UTF-8"));
		try {
			program.run();
		} finally {
			// Restored in finally, so a program that throws does not leave later tests printing
			// into this buffer.
			System.setOut(old);
		}
		return bytes.toString("UTF-8");
	}

	/**
	 * A .warc.gz laid out as ClueWeb09's: a warcinfo record, then a response record for each
	 * {docno, url, HTTP date, html}.
	 */
	public static File warc(File file, String[]... docs) throws IOException {
		StringBuilder sb = new StringBuilder();
		record(sb, "WARC-Type: warcinfo\r\n", "software: hand made\r\n");
		for (String[] doc : docs) {
			// Each doc array is read by position: 0 docno, 1 URL, 2 HTTP date, 3 html.
			record(sb, "WARC-Type: response\r\nWARC-Target-URI: " + doc[1] + "\r\nWARC-TREC-ID: " + doc[0] + "\r\n",
					"HTTP/1.1 200 OK\r\nContent-Type: text/html\r\nDate: " + doc[2] + "\r\n\r\n" + doc[3]);
		}
		OutputStream out = new GZIPOutputStream(new FileOutputStream(file));
		out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
		out.close();
		return file;
	}

	private static void record(StringBuilder sb, String header, String content) {
		// Content-Length counts UTF-8 bytes, not chars, so non-ASCII html still gives the right
		// length. Each record ends with two CRLFs.
		sb.append("WARC/0.18\r\n").append(header).append("Content-Length: ")
				.append(content.getBytes(StandardCharsets.UTF_8).length).append("\r\n\r\n").append(content).append("\r\n\r\n");
	}
}
