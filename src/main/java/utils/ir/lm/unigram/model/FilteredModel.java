package utils.ir.lm.unigram.model;

import java.io.IOException;
import java.util.Iterator;
import java.util.Set;

/**
 * Unigram model view that hides the given words of another model.
 */
public class FilteredModel extends UnigramModelBase {

  private UnigramModel src;
  private Set<String> filter_words;

  public FilteredModel(UnigramModel model, Set<String> filter_words) {
    this.src = model;
    this.filter_words = filter_words;
  }

  @Override
  public double probability(String word) throws IOException {
    // A filtered word gets 0; other probabilities are passed through unchanged, not renormalized.
    return filter_words.contains(word) ? 0.0 : src.probability(word);
  }

  @Override
  public Iterator<String> iterator() {
    return new FilteredIterator(src.iterator());
  }
  
  /**
   * Iterator over the source words that skips filtered words; the next word is looked up ahead.
   */
  private class FilteredIterator implements Iterator<String> {

    private Iterator<String> iterator;
    private String next;

    /**
     * Looks ahead once here so hasNext() is correct before the first next() call.
     */
    FilteredIterator(Iterator<String> iterator) {
      this.iterator = iterator;

      next = null;
      while (iterator.hasNext()) {
        String nextword = iterator.next();
        if (!filter_words.contains(nextword)) {
          next = nextword;
          break;
        }
      }
    }

    @Override
    public boolean hasNext() {
      // A null look-ahead marks the end of the unfiltered words.
      return next != null;
    }

    @Override
    public String next() {
      // Hands out the prepared word, then advances the look-ahead past filtered words.
      String retstr = next;
      next = null;
      while (iterator.hasNext()) {
        String nextword = iterator.next();
        if (!filter_words.contains(nextword)) {
          next = nextword;
          break;
        }
      }

      return retstr;
    }

    @Override
    public void remove() {
    }

  }

  @Override
  public long numwords() throws IOException {
    long numwords = src.numwords();
    for (String word : filter_words) {
      // Only filtered words that the source model knows leave its vocabulary.
      if (src.probability(word) > 0) numwords--;
    }
    return numwords;
  }

}
