package utils.ir.lm.unigram.model;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * View of a unigram model whose iterator gives the words from the most to the least probable, ties
 * in String order. The order is computed from the source at each call of iterator().
 */
public class SortedUnigramModel extends UnigramModelBase {

  private UnigramModel src;

  public SortedUnigramModel(UnigramModel model) {
    this.src = model;
  }

  @Override
  public double probability(String word) throws IOException {
    return src.probability(word);
  }

  @Override
  public long numwords() throws IOException {
    return src.numwords();
  }

  @Override
  public Iterator<String> iterator() {
    List<String> words = new ArrayList<String>();
    Map<String, Double> probs = new HashMap<String, Double>();
    try {
      for (String word : src) {
        words.add(word);
        probs.put(word, src.probability(word));
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    words.sort((a, b) -> {
      int cmp = Double.compare(probs.get(b), probs.get(a));
      return cmp != 0 ? cmp : a.compareTo(b);
    });
    return words.iterator();
  }

}
