package utils.ir.lm.unigram.model;

import java.io.IOException;

/**
 * Interface for any object with a unigram probability distribution
 * 
 */
public interface UnigramModel extends Iterable<String> {

  /**
   * Get the probability for a single word
   * 
   * @param str is the word to get the probability for
   * @return the probability for the word, or 0 if it is unknown
   */
  public double probability(String str) throws IOException;
  
  /**
   * Number of words in the model; FilteredModel subtracts the filtered words its source knows
   * from its source's count.
   */
  public long numwords() throws IOException;
  
}
