/*
 * Merges one or more Lucene indexes into a single output index, driven by command-line options.
 * main parses the options and opens an IndexWriter on the output directory. It then passes each
 * input path to process, which walks folders recursively and hands every folder that isIndexFolder
 * recognises to the writer's addIndexes. The one writer is shared across all inputs, so the
 * optional force merge and the closing of writer and directory happen only after every path is
 * processed.
 */
package utils.ir.lucene;

import java.io.File;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;

import utils.ir.analysis.TextAnalyzer;

/**
 * Utility for merging Lucene indexes.
 */
public class MergeLuceneIndex {
    public static void main(String[] args) {
        try {
            Options options = new Options();
            options.addOption("i", "input", true, "input path (separate multiple paths using \";\")");
            options.addOption("o", "output", true, "output path");
            options.addOption("e", "exclude", true, "(optional) a list of excluded paths (separated using \";\")");
            options.addOption("a", "append", false, "(optional) whether to use append mode (default false)");
            options.addOption("f", "force", false, "(optional) whether to force merge index files (default false)");
            options.addOption("b", "buffer", true, "(optional) buffer size in MB (default 1024)");

            CommandLineParser parser = new DefaultParser();
            CommandLine cmd = null;
            try {
                cmd = parser.parse(options, args);
            } catch (Exception ignored) {
                HelpFormatter formatter = new HelpFormatter();
                formatter.printHelp("", options);
                // Exiting ends the JVM here, so cmd is never dereferenced while still null.
                System.exit(-1);
            }
            String pathsrc = cmd.getOptionValue("i");
            String pathout = cmd.getOptionValue("o");
            String pathexc = cmd.getOptionValue("e");
            // A non-numeric -b value throws NumberFormatException, which reaches the outer catch
            // before any index is opened.
            int bufferSize = Integer.parseInt(cmd.getOptionValue("b", "1024"));
            boolean append = cmd.hasOption("a");
            boolean forceMerge = cmd.hasOption("f");

            if (pathsrc == null || pathout == null) {
                HelpFormatter formatter = new HelpFormatter();
                formatter.printHelp(120, "MergeLuceneIndex", "Merging multiple Lucene indexes into one index.", options, "");
                System.exit(-1);
            }

            Set<String> exclude = new TreeSet<>();
            if (pathexc != null) {
                for (String path : pathexc.split(";")) {
                    // Exclusions are stored as absolute paths because isIndexFolder compares them
                    // against getAbsolutePath, which does not resolve ".." or symbolic links, so
                    // two spellings of one folder may not match.
                    exclude.add(new File(path).getAbsolutePath());
                }
            }

            String[] paths = pathsrc.split(";");
            for (String path : paths) {
                System.out.println("Input: " + path);
            }
            System.out.println("Output: " + pathout);
            System.out.println("Buffer size: " + bufferSize + " MB");
            System.out.println("Append mode: " + append);
            System.out.println("Force merge: " + forceMerge);

            Directory dirout = FSDirectory.open(new File(pathout).toPath());
            // Without -a, CREATE replaces any index already in the output directory; with -a, the
            // inputs are added to the existing index.
            IndexWriter index =
                    LuceneUtils.getIndexWriter(dirout, TextAnalyzer.get(""),
                            append ? IndexWriterConfig.OpenMode.CREATE_OR_APPEND : IndexWriterConfig.OpenMode.CREATE, bufferSize);

            for (String path : paths) {
                System.out.println(path);
                process(new File(path), index, exclude);
            }

            if (forceMerge) {
                // Merges every segment of the output, including those just added, down to one
                // segment.
                index.forceMerge(1);
            }
            // The writer is closed before its directory so that its final commit writes to a
            // directory that is still open.
            index.close();
            dirout.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A folder recognised as an index is merged whole and not descended into; any other directory
     * is explored child by child, and plain files are ignored. A failing index is only reported,
     * so the remaining inputs still merge.
     */
    private static void process(File f, IndexWriter index, Set<String> exclude) {
        if (isIndexFolder(f, exclude)) {
            try (Directory dir = FSDirectory.open(f.toPath())) {
                System.out.println(" >> merging index at " + f.getAbsolutePath());
                index.addIndexes(dir);
            } catch (Exception e) {
                System.out.println("   --> failed, please check index integrity");
                e.printStackTrace();
            }
        } else if (f.exists() && f.isDirectory()) {
            System.out.println(" >> skipping " + f.getAbsolutePath() + ", exploring sub folders");
            for (File file : f.listFiles()) {
                process(file, index, exclude);
            }
        }
    }

    /**
     * Returns true only for an existing, non-excluded directory with a direct child named like
     * "segments_1"; matches needs the whole name to fit, so a file named just "segments" does not
     * count. An excluded folder gets false here, yet process still explores its subfolders because
     * it is a directory.
     */
    private static boolean isIndexFolder(File f, Set<String> exclude) {
        if (f.exists() && f.isDirectory()) {
            if (exclude.contains(f.getAbsolutePath())) {
                System.out.println(" >> skipping " + f.getAbsolutePath() + " (in the excluded list)");
                return false;
            }
            boolean isIndexFolder = false;
            for (File file : f.listFiles()) {
                if (file.getName().matches("segments_.+")) {
                    isIndexFolder = true;
                    break;
                }
            }
            return isIndexFolder;
        } else {
            return false;
        }
    }
}
