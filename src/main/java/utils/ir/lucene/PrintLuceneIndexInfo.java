package utils.ir.lucene;

import java.io.File;

import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.FieldInfo;
import org.apache.lucene.index.FieldInfos;
import org.apache.lucene.index.IndexOptions;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexableField;
import org.apache.lucene.index.IndexableFieldType;
import org.apache.lucene.index.Terms;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;

/**
 * Utility for printing Lucene index information.
 */
public class PrintLuceneIndexInfo {
    public static void main(String[] args) {
        try {
            if (args.length == 0) {
                System.out.println("Usage:");
                System.out.println("\targs[0]\t\tIndex path.");
                System.exit(0);
            }
            String path = args[0];

            Directory dir = FSDirectory.open(new File(path).toPath());
            IndexReader index = DirectoryReader.open(dir);
            // numDocs leaves out deleted documents.
            System.out.printf("Number of documents: %d\n", index.numDocs());
            System.out.printf("%-30s%-10s%-10s%-10s%-10s\n", "Field", "Stored", "Tokenized", "DocVect", "PosVect");
            // Columns come from document 0 alone, so fields it lacks are not listed. An empty
            // index fails here and is reported by the catch below. The reader rebuilds each field's
            // type, so indexing options come from the index: it keeps no tokenized flag, and a
            // field indexed with term frequencies counts as tokenized.
            FieldInfos infos = FieldInfos.getMergedFieldInfos(index);
            for (IndexableField field : index.document(0).getFields()) {
                String fieldName = field.name();
                IndexableFieldType type = field.fieldType();
                FieldInfo info = infos.fieldInfo(fieldName);
                Terms vector = index.termVectors().get(0, fieldName);
                System.out.printf("%-30s%-10s%-10s%-10s%-10s\n", fieldName, type.stored(), info.getIndexOptions().compareTo(IndexOptions.DOCS_AND_FREQS) >= 0, type.storeTermVectors(), vector != null && vector.hasPositions());
            }

            index.close();
            dir.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
