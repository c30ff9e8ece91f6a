/*
 * Adapts the Snowball English stemmer to the Stemmer interface by keeping one Snowball instance
 * and running set, stem and get on it for each word; main prints its result next to
 * PorterStemmer's for one sample word.
 */
package utils.ir.analysis.stemming;

/**
 * English morphological stemmer (simply a wrapper class around Snowball English stemmer)
 *
 */
public final class EnglishStemmer implements Stemmer {

    public static void main(String[] args) {
        try {
            System.out.println(new EnglishStemmer().stem("consolingly"));
            System.out.println(new PorterStemmer().stem("consolingly"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private org.tartarus.snowball.ext.EnglishStemmer stemmer;

    public EnglishStemmer() {
        stemmer = new org.tartarus.snowball.ext.EnglishStemmer();
    }

    @Override
    public String stem(String word) {
        // The three calls must run in this order, because stem works on the word that setCurrent
        // stored in the shared instance.
        stemmer.setCurrent(word);
        stemmer.stem();
        return stemmer.getCurrent();
    }

}
