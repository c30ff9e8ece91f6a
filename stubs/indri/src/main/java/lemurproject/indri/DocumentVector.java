// Stands in for the Indri engine's Java API (a small in-memory engine over TREC text), not the
// real JNI binding.
package lemurproject.indri;

/**
 * The words of one document: stems holds its distinct words, and positions[i] is the index into
 * stems of the word at position i.
 */
public class DocumentVector {
    public String[] stems;
    public int[] positions;

    public DocumentVector(String[] stems, int[] positions) {
        this.stems = stems;
        this.positions = positions;
    }
}
