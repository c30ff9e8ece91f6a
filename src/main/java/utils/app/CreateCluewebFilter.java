/*
 * Copies TREC text records from one corpus file into a gzip UTF-8 file, keeping only documents
 * whose score in a document-score index reaches a threshold. It first prints one batch-job command
 * line per file of a fixed source directory, each with an output path, index path and threshold of
 * 60. The arguments are source, output, score index path and minimum score.
 */
package utils.app;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import utils.FileUtils;
import utils.ir.dataset.TRECTextCorpus;
import utils.ir.index.IndexDocScore;

public class CreateCluewebFilter {
	public static void main(String args[]) {
		try {
			// output sbatch running codes
			for(File f : FileUtils.ls(new File("/mnt/nfs/collections/clueweb09_cleaned/ClueWeb09_English_01"))) {
				System.out.printf("sbatch --mem=4G /home/someuser/ir_utils/bin/CreateCluewebFilter.sh %s /home/someuser/clueweb09_cleaned_catb_spam60/%s /mnt/nfs/indexes/index_clueweb09_spamscore 60\n", f.getAbsolutePath(), f.getName());
			}
			
			String path_src = args[0];
			String path_out = args[1];
			String path_spam = args[2];
			// minscore is inclusive: with 60, a score of exactly 60 is kept and 59.9 is dropped.
			double minscore = Double.parseDouble(args[3]);
			File fout = new File(path_out).getAbsoluteFile();
			if(!fout.getParentFile().exists()) {
				FileUtils.mkdir(fout.getParentFile());
			}
			OutputStream out = new GZIPOutputStream(new FileOutputStream(path_out));
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
			
			IndexDocScore index = new IndexDocScore(new File(path_spam));
			TRECTextCorpus corpus = new TRECTextCorpus(path_src, path_src.endsWith(".gz"));
			Map<String, String> doc = null;
			int count = 0;
			while((doc = corpus.next()) != null) {
				String docno = doc.get("docno");
				String content = doc.get("content");
				// Records missing a docno or content are skipped without a score lookup but still
				// count toward progress.
				if(docno != null && content != null) {
					double score = index.getScore(docno);
					if(score >= minscore) {
						writer.write("<DOC>\n");
						writer.write("<DOCNO>" + docno + "</DOCNO>\n");
						writer.write("<TEXT>\n");
						writer.write(content);
						writer.write("</TEXT>\n");
						writer.write("</DOC>\n");
					}
				}
				count ++;
				// Progress is printed every 1000 documents read, whether kept or not.
				if(count % 1000 == 0) {
					System.out.println(" >> finished " + count + " documents");
				}
			}
			corpus.close();
			writer.close();
			out.close();
			index.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
