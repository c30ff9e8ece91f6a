/*
 * Builds a Lucene index of web page snapshots from a directory of zip archives, where each entry
 * holds one timestamped HTML capture. main opens an index writer, then walks each archive's
 * entries, takes the capture time from the entry name, reads the HTML as UTF-8 and cleans it to
 * text. It adds one document per entry with the docno, tokenized text, raw HTML and time in
 * milliseconds. The writer and directory are closed only after every archive is processed.
 */
package utils.ir.index;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.FieldType;
import org.apache.lucene.document.StoredField;
import org.apache.lucene.document.StringField;
import org.apache.lucene.index.IndexOptions;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;

import utils.HtmlClean;
import utils.IOUtils;
import utils.ir.analysis.TextAnalyzer;
import utils.ir.lucene.LuceneUtils;

public class IndexTRECWebSnapshot extends IndexBase {
    public static final String FIELD_DOCNO = "docno";

    public static final String FIELD_CONTENT = "content";

    public static final String FIELD_HTML = "html";

    public static final String FIELD_TIMESTAMP = "timestamp";

    protected IndexTRECWebSnapshot(File pathindex) throws IOException {
        super(pathindex);
    }

    public static void main(String[] args) {
        try {
            String pathsrc = args[0];
            String pathout = args[1];

            // The content is indexed with positions and term vectors but not stored, so its text
            // can be read back only from the term vectors.
            FieldType fieldTypeText = new FieldType();
            fieldTypeText.setIndexOptions(IndexOptions.DOCS_AND_FREQS_AND_POSITIONS);
            fieldTypeText.setStoreTermVectors(true);
            fieldTypeText.setStoreTermVectorPositions(true);
            fieldTypeText.setTokenized(true);
            fieldTypeText.setStored(false);
            fieldTypeText.freeze();

            Analyzer analyzer = TextAnalyzer.get("std tk", "lc");
            Directory dir = FSDirectory.open(new File(pathout).toPath());
            // CREATE mode replaces any index already at pathout.
            IndexWriter index = LuceneUtils.getIndexWriter(dir, analyzer,
                    IndexWriterConfig.OpenMode.CREATE, 115 * 1024);

            // A file that is not a readable zip throws inside the per-file try, so it is printed
            // and skipped.
            for (File f : new File(pathsrc).listFiles()) {
                try (ZipFile zipf = new ZipFile(f)) {
                    // Every entry in one archive gets the same docno, e.g. "page1.zip" gives
                    // "page1" for all its snapshots.
                    String docno = f.getName().replace(".zip", "");
                    Enumeration<? extends ZipEntry> entries = zipf.entries();
                    while (entries.hasMoreElements()) {
                        ZipEntry entry = entries.nextElement();
                        // entry names start with a yyyyMMddHHmmss snapshot time
                        String timestring = entry.getName().replace(".html", "");
                        // A name such as "20120315103000_2.html" becomes "20120315103000". An
                        // unparsable name throws and abandons the rest of that archive.
                        if (timestring.contains("_"))
                            timestring = timestring.substring(0, timestring.indexOf("_"));
                        // Parsing uses the default time zone, so the same name can yield different
                        // timestamps on different machines.
                        Date date = new SimpleDateFormat("yyyyMMddHHmmss").parse(timestring);
                        long timestamp = date.getTime();

                        InputStream instream = zipf.getInputStream(entry);
                        String html = IOUtils.readContent(instream, "UTF-8");
                        instream.close();
                        String content = HtmlClean.clean(html);

                        Document doc = new Document();
                        doc.add(new StringField(FIELD_DOCNO, docno, Field.Store.YES));
                        doc.add(new Field(FIELD_CONTENT, content, fieldTypeText));
                        doc.add(new StoredField(FIELD_HTML, html));
                        // The timestamp is stored only, so it cannot be searched or sorted on.
                        doc.add(new StoredField(FIELD_TIMESTAMP, timestamp));
                        index.addDocument(doc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            index.close();
            dir.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
