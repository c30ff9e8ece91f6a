// Stands in for the Indri engine's Java API (a small in-memory engine over TREC text), not the
// real JNI binding.
package lemurproject.indri;

/**
 * One ranked document: its id, its score and the extent [begin, end) scored, here the whole
 * document.
 */
public class ScoredExtentResult {
    public int document;
    public double score;
    public int begin;
    public int end;

    public ScoredExtentResult(int document, double score, int begin, int end) {
        this.document = document;
        this.score = score;
        this.begin = begin;
        this.end = end;
    }
}
