package utils.ir.lm.unigram.estimator;

import java.io.IOException;

import utils.ir.lm.unigram.sample.UnigramSample;

/**
 * Interface for estimating the probability of a word under a unigram model from a sample of a text.
 * 
 */
public interface UnigramModelEstimator {

  /**
   * @param sample The sample of the text
   * @param word The word to get the probability for
   * @return The probability of the word under the fitted unigram model
   * @throws IOException
   */
  public double probability(UnigramSample sample, String word) throws IOException;
  
}
