/*
 * Adapts a Snowball Porter stemmer to Stemmer; each call loads the word, stems it in place and
 * reads it back, so an instance holds mutable state between these steps.
 */
package utils.ir.analysis.stemming;

/**
 * Porter stemmer (simply a wrapper class around Snowball Porter stemmer)
 *
 */
public final class PorterStemmer implements Stemmer {

    private org.tartarus.snowball.ext.PorterStemmer stemmer;

    public PorterStemmer() {
        stemmer = new org.tartarus.snowball.ext.PorterStemmer();
    }

    @Override
    public String stem(String word) {
        stemmer.setCurrent(word);
        stemmer.stem();
        return stemmer.getCurrent();
    }

}
