package utils.ir.lm.unigram.model;

/**
 * Base class for unigram models that provides a sorted view of the model.
 */
public abstract class UnigramModelBase implements UnigramModel {

  /**
   * Each call wraps this model in a new sorted view.
   */
  public SortedUnigramModel sort() {
    return new SortedUnigramModel(this);
  }
  
}
