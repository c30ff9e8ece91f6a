/*
 * Rewrites one TREC web-format file as TREC text records, copying each document's number and
 * content field into a new file. The input is read as gzip when its name ends in .gz.
 */
package utils.app;

import java.io.BufferedWriter;
import java.io.File;
import java.util.Map;

import utils.FileUtils;
import utils.IOUtils;
import utils.ir.dataset.TRECWebCorpus;

public class CleanTRECWeb {
	public static void main(String [] args) {
		try {
			// Anything other than exactly two arguments prints usage and exits.
			if(args.length != 2) {
				System.out.println("Usage:");
				System.out.println("\targs[0]\t\tSource data file (TREC web format)");
				System.out.println("\targs[1]\t\tCleaned data file (TREC text format)");
				System.exit(0);
			}
			
			String pathsrc = args[0];
			String pathout = args[1];
			
			File fsrc = new File(pathsrc);
			File fout = new File(pathout).getAbsoluteFile();
			if(!fout.getParentFile().exists()) {
				fout.getParentFile().mkdirs();
			}
			if(fout.exists()) {
				FileUtils.rm(fout);
			}
			
			boolean srcgzip = fsrc.getName().endsWith(".gz");
			boolean outgzip = fout.getName().endsWith(".gz");
			
			System.out.print(" >> processing " + fsrc.getAbsolutePath());
			int count = 0;
			BufferedWriter writer = IOUtils.getBufferedWriter(fout);
			TRECWebCorpus dataset = new TRECWebCorpus(fsrc, srcgzip, true); 
			Map<String, String> doc = null;
			while((doc = dataset.next()) != null) {
				String docno = doc.get("docno");
				String content = doc.get("content");
				// Documents without content produce no record but are still counted below.
				if(content != null) {
					writer.write("<DOC>\n");
					writer.write("<DOCNO>" + docno + "</DOCNO>\n");
					writer.write("<TEXT>\n");
					writer.write(content);
					writer.write("</TEXT>\n");
					writer.write("</DOC>\n");
				}
				
				count ++;
			}
			dataset.close();
			// The message is printed only after both streams are closed, so the count refers to a
			// finished file.
			writer.close();
			System.out.println(", " + count + " documents stored");
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
