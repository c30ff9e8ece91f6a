/*
 * Reads a fixed gzip WARC file, skips its first two records and prints the header fields and UTF-8
 * content of the third.
 */
package utils.app;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import utils.ir.dataset.format.WarcRecord;

public class IndexCluewebTimestamp
{

	public static void main(String args[]) {
		try {
			DataInputStream instream = new DataInputStream(new GZIPInputStream(new FileInputStream("/home/someuser/Downloads/00.warc.gz")));
			
			WarcRecord rec = WarcRecord.readNextWarcRecordMod(instream);
			rec = WarcRecord.readNextWarcRecordMod(instream);
			rec = WarcRecord.readNextWarcRecordMod(instream);
			// rec is used unchecked, so the file must hold at least three records.
			for(Map.Entry<String, String> entry : rec.getHeaderMetadata()) {
				System.out.println(entry.getKey() + ": " + entry.getValue());
			}
			
			System.out.println(rec.getContentUTF8());
			instream.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
