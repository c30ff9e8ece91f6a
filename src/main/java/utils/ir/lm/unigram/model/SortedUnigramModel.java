/*
 * Wraps another UnigramModel, passing probability and numwords through and, on iteration, copying
 * every word's probability into a TreeMapSample whose sort() gives the ranked order. Each
 * iterator() call walks the whole source again.
 */
package utils.ir.lm.unigram.model;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Iterator;

import utils.ir.lm.unigram.sample.TreeMapSample;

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
    // the probabilities as a sample, whose sorted view gives the order
    TreeMapSample probs = new TreeMapSample();
    try {
      // setFrequency stores each probability as the word's count, so sorting by count sorts by
      // probability.
      for (String word : src)
        probs.setFrequency(word, src.probability(word));
    } catch (IOException e) {
      // iterator() cannot throw IOException, so read errors surface as UncheckedIOException from
      // this call.
      throw new UncheckedIOException(e);
    }
    return probs.sort().iterator();
  }

}
