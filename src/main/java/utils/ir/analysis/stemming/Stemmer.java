package utils.ir.analysis.stemming;

/**
 * Bare stemmer interface.
 * 
 */
public interface Stemmer {
    
    /**
     * Returns the stemmed form of a single word.
     */
    public String stem(String word);

}
