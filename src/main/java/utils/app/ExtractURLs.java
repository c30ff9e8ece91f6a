/*
 * Collects every ClueWeb document number named in a directory of judgment files. It then scans two
 * URL listings, one for ClueWeb09 and one for ClueWeb12, and writes the docno and URL of each
 * wanted document to a matching output file. Counts of wanted and found documents per collection
 * are printed as it goes.
 */
package utils.app;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.util.Set;
import java.util.TreeSet;

import utils.IOUtils;

public class ExtractURLs {
	public static void main(String [] args) {
		try {
			String path_qrels = args[0];
			String path_clueweb09 = args[1];
			String path_clueweb12 = args[2];
			String path_clueweb09_out = args[3];
			String path_clueweb12_out = args[4];
			
			Set<String> docnos = new TreeSet<String>();
			for(File f : new File(path_qrels).listFiles()) {
				BufferedReader reader = IOUtils.getBufferedReader(f);
				String line;
				while((line = reader.readLine()) != null) {
					String [] splits = line.split("\\s+");
					for(String split : splits) {
						// Tokens are lowercased before matching, so the set holds only lowercase
						// docnos and a listing line matches only if its docno is lowercase too.
						split = split.toLowerCase();
						if(split.startsWith("clueweb")) {
							docnos.add(split);
						}
					}
				}
				reader.close();
			}
			int count_qrels_09 = 0;
			int count_qrels_12 = 0;
			int count_urls_09 = 0;
			int count_urls_12 = 0;
			// Docnos that start with clueweb but with neither 09 nor 12 count only toward the
			// total.
			for(String docno : docnos) {
				if(docno.startsWith("clueweb09")) {
					count_qrels_09 ++;
				} else if(docno.startsWith("clueweb12")) {
					count_qrels_12 ++;
				}
			}
			System.out.println(docnos.size() + "\t" + count_qrels_09 + "\t" + count_qrels_12);
			int count = 0;
			{
				BufferedReader reader = IOUtils.getBufferedReader(path_clueweb09);
				BufferedWriter writer = IOUtils.getBufferedWriter(path_clueweb09_out);
				String line;
				while((line = reader.readLine()) != null) {
					String [] splits = line.split("\\s+");
					// The ClueWeb09 listing puts the URL in the first column and the docno in the
					// second.
					String docno = splits[1];
					String url = splits[0];
					if(docnos.contains(docno)) {
						writer.write(docno + "\t" + url + "\n");
						count_urls_09 ++;
					}
					count ++;
					if(count % 10000 == 0) {
						System.out.println(count + "\t" + count_urls_09 + "/" + count_qrels_09 + "\t" + count_urls_12 + "/" + count_qrels_12);
					}
				}
				reader.close();
				writer.close();
			}
			
			{
				// A separate line counter restarts progress for the second listing, while the
				// found counts from the first scan carry into its messages.
				int count1 = 0;
				BufferedReader reader = IOUtils.getBufferedReader(path_clueweb12);
				BufferedWriter writer = IOUtils.getBufferedWriter(path_clueweb12_out);
				String line;
				while((line = reader.readLine()) != null) {
					String [] splits = line.split("\\s+");
					// The ClueWeb12 listing has the reverse column order, with the docno first.
					String docno = splits[0];
					String url = splits[1];
					if(docnos.contains(docno)) {
						writer.write(docno + "\t" + url + "\n");
						count_urls_12 ++;
					}
					count1 ++;
					if(count1 % 10000 == 0) {
						System.out.println(count1 + "\t" + count_urls_09 + "/" + count_qrels_09 + "\t" + count_urls_12 + "/" + count_qrels_12);
					}
				}
				reader.close();
				writer.close();
			}
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
