/*
 * Converts WARC web-crawl files into one gzip-compressed, UTF-8 file of TREC text records, each
 * holding a document number and the plain text of its HTML. main reads the arguments, clears the
 * output and optionally loads a set of target document numbers. index then walks the corpus path
 * recursively and appends records through one shared writer. That writer is closed only after the
 * whole walk ends.
 */
package utils.app;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.GZIPOutputStream;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import utils.FileUtils;
import utils.HtmlClean;
import utils.HtmlToPlainText;
import utils.IOUtils;
import utils.ir.dataset.TRECWarcCorpus;

public class CleanClueweb {
	public static void main(String [] args) {
		try {
			if(args.length == 0) {
				System.out.println("Usage:");
				System.out.println("\targs[0]\t\tCorpus path.");
				System.out.println("\targs[1]\t\tOutput path.");
				System.out.println("\targs[2]\t\tA list of target docnos.");
				System.exit(0);
			}
			
			String pathsrc = args[0];
			String pathout = args[1];
			String pathtarget = null;
			// The third argument is optional; without it targets stays null and every document is
			// kept.
			if(args.length >= 3) {
				pathtarget = args[2];
			}
			
			File fsrc = new File(pathsrc);
			File fout = new File(pathout).getAbsoluteFile();
			if(!fout.getParentFile().exists()) {
				fout.getParentFile().mkdirs();
			}
			if(fout.exists()) {
				FileUtils.rm(fout);
			}
			
			Set<String> targets = null;
			if(pathtarget != null) {
				targets = new TreeSet<String>();
				loadTarget(new File(pathtarget), targets);
				System.out.println(" >> " + targets.size() + " target documents loaded");
			}
			
			fout.getParentFile().mkdir();
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new GZIPOutputStream(new FileOutputStream(pathout)), "UTF-8"));
			index(fsrc, writer, targets);
			writer.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Gathers each whitespace-separated token that starts with lowercase "clueweb", from one file
	 * or recursively from every file under a directory. For example, the line "1 0
	 * clueweb09-en0000-00-00000 1" adds only its third token, and duplicates collapse in the set.
	 */
	private static void loadTarget(File f, Set<String> targets) throws IOException {
		if(f.isFile()) {
			BufferedReader reader = IOUtils.getBufferedReader(f);
			String line = null;
			while((line = reader.readLine())!= null) {
				String [] splits = line.split("\\s+");
				for(String split : splits) {
					if(split.startsWith("clueweb")) {
						targets.add(split);
					}
				}
			}
			reader.close();
		} else {
			for(File file : f.listFiles()) {
				loadTarget(file, targets);
			}
		}
	}
	
	private static void index(File file, BufferedWriter writer, Set<String> targets) throws IOException {
		if(file.isDirectory()) {
			for(File f : file.listFiles()) {
				index(f, writer, targets);
			}
		} else {
			System.out.print(" >> processing " + file.getAbsolutePath());
			int count = 0;
			TRECWarcCorpus dataset = new TRECWarcCorpus(file, true, false); 
			Map<String, String> doc = null;
			while((doc = dataset.next()) != null) {
				String docno = doc.get("docno");
				// A null or empty target set keeps all documents; otherwise a document is skipped
				// unless its docno is listed exactly.
				if(targets != null && targets.size() != 0 && !targets.contains(docno)) {
					continue;
				}
				String html = doc.get("html");
				String text = null;
				try {
					// pages of 1 MB or more skip Jsoup and go to the HTML cleaner
					if(html.getBytes().length < 1024*1024) {
						Document jsoupd = Jsoup.parse(html);
						// Leftover tag-like runs become spaces and every whitespace run, newlines
						// included, collapses to one space, so each record's text sits on a single
						// line.
						text = new HtmlToPlainText().getPlainText(jsoupd).replaceAll("<[^>]+>", " ").replaceAll("\\s+", " ").trim();
					}
				} catch(Exception e) {
				}
				// Oversized pages and pages Jsoup threw on fall back to HtmlClean; if that also
				// throws, the document gets no record.
				if(text == null) {
					try {
						text = HtmlClean.clean(html);
					} catch(Exception e) {
					}
				}
				if(text != null) {
					writer.write("<DOC>\n");
					writer.write("<DOCNO>" + docno + "</DOCNO>\n");
					writer.write("<TEXT>\n");
					writer.write(text);
					writer.write("</TEXT>\n");
					writer.write("</DOC>\n");
				}
				// The count includes documents dropped for lack of text, so the printed total is
				// documents read after target filtering.
				count ++;
			}
			dataset.close();
			System.out.println(", " + count + " documents stored");
		}
	}
}
