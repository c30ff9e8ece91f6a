package utils.ir.lm.unigram.sample;

import java.io.IOException;
import java.util.Iterator;

/**
 * Sample implementation that wraps another sample and caches its word frequencies; the size of the
 * cache is configurable.
 * 
 * Frequency can be obtained for unseen words. When speaking about the total number of words in the
 * sample, this class is consistent with the original one: the length is set to the length of the
 * original sample in the constructor.
 * 
 * Words with zero frequency can be stored in the cache so that access to the original sample could
 * be a performance win in some cases.
 * 
 */
public class BufferedSample extends UnigramSampleBase {

  private UnigramSample src;

  private TreeMapSample buffer;
  // a value of zero or less means an unlimited cache
  private int max_buffer;

  public BufferedSample(UnigramSample src) throws IOException {
    this(src, 0);
  }

  public BufferedSample(UnigramSample src, int max_buffer) throws IOException {
    this.src = src;
    this.max_buffer = max_buffer;
    // The length is copied once from the source, so later changes to the source length are not
    // seen.
    this.buffer = new TreeMapSample().setLength(src.length());
  }

  @Override
  public double frequency(String word) throws IOException {
    // containsKey rather than frequency, so cached zero frequencies still count as hits and skip
    // the source.
    if (buffer.stats.containsKey(word))
      return buffer.frequency(word);
    
    double freq = src.frequency(word);
    // Once max_buffer words are cached, other words go to the source on every call. Example: with
    // a limit of 2, a third word is never stored.
    if (max_buffer <= 0 || buffer.numwords() < max_buffer)
      buffer.setFrequency(word, freq);
    
    return freq;
  }

  @Override
  public double length() {
    return buffer.length();
  }

  @Override
  public long numwords() throws IOException {
    return src.numwords();
  }

  @Override
  public Iterator<String> iterator() {
    return src.iterator();
  }


}
