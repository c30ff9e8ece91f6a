/*
 * Wraps another UnigramSample, passing frequency, length and numwords through, and on each
 * iterator() call reads every word's frequency once into a map and sorts the words by it.
 */
package utils.ir.lm.unigram.sample;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * View of a sample whose iterator gives the words from the most to the least frequent, ties in
 * String order. The order is computed from the source at each call of iterator().
 */
public class SortedUnigramSample extends UnigramSampleBase {

  private UnigramSample src;

  public SortedUnigramSample(UnigramSample sample) {
    this.src = sample;
  }

  @Override
  public double frequency(String word) throws IOException {
    return src.frequency(word);
  }

  @Override
  public double length() throws IOException {
    return src.length();
  }

  @Override
  public long numwords() throws IOException {
    return src.numwords();
  }

  @Override
  public Iterator<String> iterator() {
    List<String> words = new ArrayList<String>();
    // Frequencies are read once up front so the comparator does no I/O and cannot throw.
    Map<String, Double> freqs = new HashMap<String, Double>();
    try {
      for (String word : src) {
        words.add(word);
        freqs.put(word, src.frequency(word));
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    words.sort((a, b) -> {
      // Comparing b with a gives descending frequency, with String order breaking ties, e.g.
      // counts a 3, b 3, c 5 iterate as c, a, b.
      int cmp = Double.compare(freqs.get(b), freqs.get(a));
      return cmp != 0 ? cmp : a.compareTo(b);
    });
    return words.iterator();
  }

}
