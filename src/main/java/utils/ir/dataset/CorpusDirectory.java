/*
 * Chains every regular file found under one or more paths into a single document stream, keeping
 * only one per-file reader open at a time. The constructor collects the files depth-first into a
 * list and opens the first. next() drains the current reader, and when that reader returns null it
 * closes it and opens the following file by index. The format class chooses which reader type is
 * built, and a ".gz" name suffix switches that reader to gzip input.
 */
package utils.ir.dataset;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CorpusDirectory implements Corpus {
	protected List<File> files;
	protected Class<? extends Corpus> format;
	/**
	 * Index of the next file to open; it reaches files.size() once every file has been opened.
	 */
	protected int nextfix;
	protected Corpus corpus;

	public CorpusDirectory(File source, Class<? extends Corpus> format) throws IOException {
		this(new File[] {source}, format);
	}

	public CorpusDirectory(File[] sources, Class<? extends Corpus> format) throws IOException {
		this.format = format;
		files = new ArrayList<>();
		for (File source:sources) scanAllFiles(source);
		// When no files are found, corpus stays null and next() returns null at once.
		if (nextfix < files.size()) {
			corpus = getDataset(files.get(nextfix));
			nextfix++;
		}
	}

	/** recursively adds all files from the directory and subdirectories */
	private void scanAllFiles(File f) {
		if (f.isDirectory()) {
			File[] files = f.listFiles();
			if (files != null) {
				for (File file:files)
					scanAllFiles(file);
			}
		} else {
			files.add(f);
		}
	}

	private Corpus getDataset(File file) throws IOException {
		if (format == TRECTextCorpus.class) {
			return file.getName().endsWith(".gz") ? new TRECTextCorpus(file, true) : new TRECTextCorpus(file, false);
		} else if (format == TRECWarcCorpus.class) {
			return file.getName().endsWith(".gz") ? new TRECWarcCorpus(file, true) : new TRECWarcCorpus(file, false);
		} else if (format == TRECWebCorpus.class) {
			return file.getName().endsWith(".gz") ? new TRECWebCorpus(file, true) : new TRECWebCorpus(file, false);
		}
		return null;
	}

	@Override
	public Map<String, String> next() throws IOException {
		// reached end
		if (corpus == null) return null;
		Map<String, String> doc=null;
		// Loops so that files yielding no documents are skipped until a document or the end of the
		// list is reached.
		while (true) {
			doc = corpus.next();
			if (doc!=null)
				break;
			// close previous and open next file
			corpus.close();
			// After the last file is closed, doc is still null, so null is returned as the end
			// marker.
			if (nextfix >= files.size())
				break;
			corpus = getDataset(files.get(nextfix));
			nextfix++;
		}
		return doc;
	}

	@Override
	public void close() throws IOException {
		// Only the current reader needs closing, since next() already closed the earlier ones.
		if (corpus != null)
			corpus.close();
	}
}
