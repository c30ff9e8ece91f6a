package utils.ir.lm.unigram.sample;

import java.io.IOException;

    /**
 * Base class that provides default implementations on basis of {@link #frequency(String)} and
 * {@link #iterator()}.
 * 
 * Use this for any sample implementations.
 * 
 */
public abstract class UnigramSampleBase implements UnigramSample {

  /**
   * Each call builds a new unlimited cache, so keep the returned object to reuse cached
   * frequencies.
   */
  public BufferedSample useBuffer() throws IOException {
    return new BufferedSample(this);
  }

  public SortedUnigramSample sort() {
    return new SortedUnigramSample(this);
  }
}
