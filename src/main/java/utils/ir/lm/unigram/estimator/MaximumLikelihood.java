/*
 * Estimates a word's probability as its sample frequency divided by the sample length.
 */
package utils.ir.lm.unigram.estimator;

import java.io.IOException;

import utils.ir.lm.unigram.sample.UnigramSample;

/**
 * Maximum likelihood unigram word probability estimate.
 * 
 */
public class MaximumLikelihood implements UnigramModelEstimator {

  @Override
  public double probability(UnigramSample sample, String word) throws
    IOException { 
    
    // For example, a word seen 3 times in a 12-word sample gets 3/12 = 0.25.
    return sample.frequency(word)/sample.length();
    
  }

}
