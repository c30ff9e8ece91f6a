package utils.ir.lm.unigram.sample;

import java.io.IOException;

/**
 * Interface for word frequency distributions and any objects that can be viewed as word
 * distributions or text samples.
 * 
 */
public interface UnigramSample extends Iterable<String> {

  /**
   * @param str is the word to get the frequency for
   * @return frequency for the word, or 0 if it is unknown
   */
  public double frequency(String str) throws IOException;
  
  /**
   * Gets the size of the sample as the number of words included in it (with potential duplicates).
   * 
   *  This quantity is used as the denominator in calculating maximum likelihood estimates.
   *  
   * @return size of the sample as the number of words included in it (with potential duplicates)
   * @throws IOException
   */
  public double length() throws IOException;
  
  /**
   * @return Number of distinct words with non-zero frequencies
   * @throws IOException
   */
  public long numwords() throws IOException;
  
}
