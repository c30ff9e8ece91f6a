package utils.ir.lm.unigram.sample;

import java.io.IOException;
import java.util.Iterator;

/**
 * Maximum likelihood text sample which is a convex combination of a group of samples.
 * 
 * The combination is specified in terms of word probabilities.
 * All the models structured should be estimated from samples of the same length.
 * 
 */
public class MixtureSample extends UnigramSampleBase {

  protected UnigramSample[] samples;
  protected double[] weights;

  /**
   * weights[ix] pairs with samples[ix], so weights needs at least as many entries as samples.
   */
  public MixtureSample(UnigramSample[] samples, double[] weights) {
    this.samples = samples;
    this.weights = weights;
  }

  @Override
  public double frequency(String word) throws IOException {

    double freq = 0;
    for (int ix = 0; ix < samples.length; ix++)
      freq += samples[ix].frequency(word) * weights[ix];
    return freq;
  }

  @Override
  public double length() throws IOException {
    double length = 0;
    for (int ix = 0; ix < samples.length; ix++)
      length += samples[ix].length() * weights[ix];

    return length;
  }

  @Override
  public long numwords() throws IOException {
    return 0;
  }

  @Override
  public Iterator<String> iterator() {
    return null;
  }


}
