/*
 * Checks the unigram samples, estimators and models on small hand-counted examples: the weighted
 * counts and length of a TreeMapSample, the maximum-likelihood estimate drawn from them, a
 * weighted MixtureSample of two samples, the cache limit of a BufferedSample, and how a
 * FilteredModel hides given words. Each test builds its data inline, so every expected number
 * follows from the words written in the test.
 */
package utils.ir.lm;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import utils.ir.analysis.TextAnalyzer;
import utils.ir.lm.unigram.estimator.MaximumLikelihood;
import utils.ir.lm.unigram.model.FilteredModel;
import utils.ir.lm.unigram.model.UnigramModelBase;
import utils.ir.lm.unigram.sample.BufferedSample;
import utils.ir.lm.unigram.sample.MixtureSample;
import utils.ir.lm.unigram.sample.TreeMapSample;

public class LmTest {

  /**
   * Copies an Iterable into a list so that its iteration order can be compared with assertEquals.
   */
  private static List<String> list(Iterable<String> words) {
    List<String> list = new ArrayList<>();
    words.forEach(list::add);
    return list;
  }

  @Test
  public void samplesAndMaximumLikelihood() throws Exception {
    // b, a and b count 1 each and the three lowercased words of the sentence count 0.5 each, so b
    // has 2, a has 1 and the length is 3 + 1.5 = 4.5.
    TreeMapSample a = new TreeMapSample().update("b", "a", "b").update("The dogs ran", TextAnalyzer.get("lc"), 0.5).countLength();
    assertEquals(4.5, a.length(), 1e-9);
    assertEquals(2.0 / 4.5, new MaximumLikelihood().probability(a, "b"), 1e-9);
    assertEquals(List.of("a", "b", "dogs", "ran", "the"), list(a));
    TreeMapSample b = new TreeMapSample().update("b").countLength();
    // The mixture weights a by 0.5 and b by 2, so the frequency of b is 0.5*2 + 2*1 = 3 and the
    // length is 0.5*4.5 + 2*1 = 4.25.
    MixtureSample mix = new MixtureSample(new TreeMapSample[] {a, b}, new double[] {0.5, 2});
    assertEquals(3.0, mix.frequency("b"), 1e-9);
    assertEquals(4.25, mix.length(), 1e-9);
    // sorted views: most frequent first, ties by word
    assertEquals(List.of("b", "a", "dogs", "ran", "the"), list(a.sort()));
  }

  @Test
  public void bufferedSampleCachesUpToItsLimit() throws Exception {
    int[] calls = new int[1];
    // The override counts every frequency lookup that reaches the source, which shows which
    // lookups the buffer answers itself.
    TreeMapSample src = new TreeMapSample() {
      @Override
      public double frequency(String word) {
        calls[0]++;
        return super.frequency(word);
      }
    };
    src.update("x", "y", "z").countLength();
    BufferedSample buffer = new BufferedSample(src, 2);
    // The first pass misses on all three words and the second pass misses only on z, which gives
    // the four source calls checked below.
    for (int ix = 0; ix < 2; ix++)
      for (String word : new String[] {"x", "q", "z"})
        buffer.frequency(word);
    // x and the unseen q are kept; z goes to the source each time
    assertEquals(4, calls[0]);
    assertEquals(3.0, buffer.length(), 0);
  }

  @Test
  public void filteredModelHidesItsWords() throws Exception {
    // The counts are 2 for "the" and 1 each for a, cat and sat over a length of 5, so the sort
    // below puts "the" first and breaks the ties by word.
    TreeMapSample sample = new TreeMapSample().update("the", "cat", "the", "a", "sat").countLength();
    UnigramModelBase model = new UnigramModelBase() {
      public double probability(String word) throws IOException {
        return sample.frequency(word) / sample.length();
      }

      public long numwords() {
        return sample.numwords();
      }

      public Iterator<String> iterator() {
        return sample.iterator();
      }
    };
    assertEquals(List.of("the", "a", "cat", "sat"), list(model.sort()));
    FilteredModel filtered = new FilteredModel(model, Set.of("a", "the"));
    assertEquals(List.of("cat", "sat"), list(filtered));
    assertEquals(0.0, filtered.probability("the"), 0);
    // The remaining words keep their unfiltered probability, 1 of 5 for cat, rather than being
    // renormalised over the words that are left.
    assertEquals(0.2, filtered.probability("cat"), 1e-9);
    assertEquals(2, filtered.numwords());
    // a filter word first and last in the source
    assertEquals(List.of("cat"), list(new FilteredModel(model, Set.of("a", "sat", "the"))));
  }
}
