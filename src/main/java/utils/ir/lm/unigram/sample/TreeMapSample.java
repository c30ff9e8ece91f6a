package utils.ir.lm.unigram.sample;

import java.io.IOException;
import java.io.StringReader;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;

/**
 * Text sample represented a set of extended words and its (fractional) numbers of occurrences.
 * 
 * "Extended words" - are in the current implementation simple words.
 * 
 * Sample length is defined as the total number of the words.
 * 
 */
public class TreeMapSample extends UnigramSampleBase {

  /**
   * Word to fractional count. The update methods never change the length; use countLength() or
   * setLength().
   */
  protected TreeMap<String, Double> stats;
  /**
   * Stays 0.0 until set or counted.
   */
  protected double length;

  public TreeMapSample() {
    stats = new TreeMap<String, Double>();
  }

  /* Getter and setters */

  /**
   * Get term statistics [term: term frequency].
   * 
   * @return The inner TreeMap
   */
  public TreeMap<String, Double> getStats() {
    // The returned map is live: changes to it change this sample.
    return stats;
  }
  
  public TreeMap<String, Double> getStatsClone() {
    // A shallow copy is enough since String and Double are immutable.
    TreeMap<String, Double> clone = new TreeMap<String, Double>();
    for (String key: stats.keySet())
      clone.put(key, stats.get(key));
    
    return clone;
  }
  

  /**
   * Set term statistics - mainly from copied one.
   * 
   * As it is a linked structure, caution is needed CLONE first => treeMap.clone
   * 
   * @param stats term statistics [term: term frequency].
   */
  public TreeMapSample setStats(TreeMap<String, Double> stats) {
    // The map itself is kept, so the caller and this sample share it.
    this.stats = stats;
    return this;
  }
  
  public TreeMapSample setStatsClone(Map<String, Double> stats) {
    // Copies into a new TreeMap, so later changes to the argument do not reach this sample, and
    // keys end up sorted.
    this.stats = new TreeMap<String, Double>();
    for (String key: stats.keySet())
      this.stats.put(key, stats.get(key));
    
    return this;
  }


  /**
   * Get length of this sample (in some units, typically words).
   * 
   * It is set to zero by default.
   * 
   * @return the length
   */
  @Override
  public double length() {
    return length;
  }


  /**
   * Set length of this sample (in some units, typically words).
   * 
   * @param length the length (in words/terms) to set
   */
  public TreeMapSample setLength(double length) {
    this.length = length;
    return this;
  }

  /**
   * Counting the length of the text as the number of words of the text sample.
   * 
   * @return this sample, with the length set to the sum of all frequencies.
   */
  public TreeMapSample countLength() {
    // Reset first so repeated calls do not add up. Example: counts 2 and 3.5 give 5.5.
    this.length = 0;

    for (double freq : stats.values())
      this.length += freq;

    return this;
  }

  /* Updates */


  /**
   * Update an entry of the term frequency statistics map.
   * 
   * Used by other functions of this class, usually not by packages user.
   * 
   * @param word the words
   * @param newCount the num of occurrences to increase in the stats, usually equals 1.
   */
  public TreeMapSample update(String word, double newCount) {
    // an absent word starts from zero
    stats.put(word, stats.getOrDefault(word, 0.0) + newCount);
    return this;
  }

  /**
   * Update sample with words from the provided text using the given analyzer, each with weight 1.
   * 
   * @param text text line from pa file
   * @throws IOException
   */
  public TreeMapSample update(String text, Analyzer analyzer) throws IOException {
    return update(text, analyzer, 1.0);
  }

  /**
   * Update sample with the words (extended words tokens) from the provided text, adding the same
   * weight for each token.
   * 
   * @param text text line from pa file
   * @param analyzer the analyzer producing the tokens
   * @param weight the amount added for each token
   * @throws IOException
   */
  public TreeMapSample update(String text, Analyzer analyzer, double weight) throws IOException {
    // The field name is left empty since only the tokens are used.
    TokenStream ts = analyzer.tokenStream("", new StringReader(text));
    // The attribute instance is refilled on each incrementToken(), so each term is copied with
    // toString().
    CharTermAttribute attr = ts.getAttribute(CharTermAttribute.class);

    try {
      // Lucene requires reset() before incrementToken() and end() after the last token; close() in
      // finally releases the stream even on failure.
      ts.reset();
      while (ts.incrementToken()) {
        String term = attr.toString();
        update(term, weight);
      }
      ts.end();
    } finally {
      ts.close();
    }

    return this;
  }



  /**
   * Update frequency of each word the sample from words in anotherSample with multiplier based on
   * the specified weight.
   * 
   * @param anotherSample - the sample from where to get argument words
   * @param weight - multiplier of the frequency in anotherSample to add to this sample
   */
  public TreeMapSample update(UnigramSample anotherSample, double weight) throws IOException {
    // Example: frequency 4 in the other sample with weight 0.5 adds 2.
    for (String word : anotherSample)
      this.update(word, anotherSample.frequency(word) * weight);

    return this;
  }


  /**
   * Update frequency of each word the sample from words in anotherSample
   * 
   * @param anotherSample - the sample from which to get argument words
   */
  public TreeMapSample update(UnigramSample anotherSample) throws IOException {
    return this.update(anotherSample, 1.0);
  }


  /**
   * Update frequency of each word from the list of words with the same delta value (typically 1) in
   * the stats map; the sample length is not changed.
   * 
   * @param words collection of words with duplicates
   * 
   */
  public TreeMapSample update(Collection<String> words, double newCount) {
    for (String word : words)
      update(word, newCount);

    return this;
  }

  /**
   * Count term frequency from list of words.
   * 
   * @param words list with duplicates
   * @return this sample, updated with each word of the list
   */
  public TreeMapSample update(Collection<String> words) {
    return update(words, 1.0);
  }


  /**
   * Update stats from an array of words.
   * 
   * @param words
   * 
   */
  public TreeMapSample update(String... words) {
    // Duplicates add up: update("a", "a") gives a count of 2.
    for (String word : words)
      update(word, 1.0);

    return this;
  }
  
  
  /**
   * Set frequency for the word.
   * 
   * @param word
   * @param frequency
   */
  public void setFrequency(String word, double frequency) {
    // Replaces any existing count; a zero is kept as a key and still counted by numwords().
    stats.put(word, frequency);
  }
  

  @Override
  public double frequency(String word) {
    // An unknown word gives 0.0 without adding a key.
    return stats.getOrDefault(word, 0.0);
  }

  @Override
  public long numwords() {
    // Counts keys, including words whose count is zero or negative.
    return stats.size();
  }

  @Override
  public Iterator<String> iterator() {
    // Words come in ascending String order, as TreeMap keeps them.
    return stats.keySet().iterator();
  }

}
