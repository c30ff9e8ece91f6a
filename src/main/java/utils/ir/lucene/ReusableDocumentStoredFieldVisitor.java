/*
 * Loads only the named stored fields of each visited document, then hands them over and empties
 * itself so the same visitor can read the next document.
 */
package utils.ir.lucene;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.DocumentStoredFieldVisitor;

/**
 * A visitor loading only the named stored fields that can be used for one document after another.
 */
public class ReusableDocumentStoredFieldVisitor extends DocumentStoredFieldVisitor {

    public ReusableDocumentStoredFieldVisitor(String... fields) {
        super(fields);
    }

    /**
     * Returns the fields loaded so far and starts empty again.
     */
    public Document getDocumentAndReset() {
        // The fields are copied into a fresh Document before the clear, so the returned one keeps
        // them after the visitor moves on.
        Document doc = new Document();
        getDocument().forEach(doc::add);
        getDocument().clear();
        return doc;
    }
}
