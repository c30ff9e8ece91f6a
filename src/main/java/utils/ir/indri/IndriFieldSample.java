package utils.ir.indri;

import java.io.IOException;
import java.util.Iterator;

import lemurproject.indri.QueryEnvironment;

import utils.ir.lm.unigram.sample.UnigramSampleBase;

public class IndriFieldSample extends UnigramSampleBase {
    protected QueryEnvironment index;

    protected String field;

    protected double length;

    /**
     * <p>
     * Constructor
     * </p>
     *
     * @param index The Indri index.
     * @throws IOException Thrown if the index cannot be read.
     */
    public IndriFieldSample(QueryEnvironment index) throws IOException {
        // A null field counts occurrences anywhere in the document.
        this(index, null);
    }

    /**
     * <p>
     * Constructor. This constructor enables a sample LM be estimated from a specified field.
     * </p>
     *
     * @param index The Indri index.
     * @param field The field used for estimating the LM.
     * @throws IOException Thrown if the index cannot be read.
     */
    public IndriFieldSample(QueryEnvironment index, String field) throws IOException {
        this.index = index;
        this.field = field;

        length = 0;
        try {
            // This is the term count of the whole index even when a field is set, so frequency and
            // length may cover different scopes.
            length = index.termCount();
        } catch (Exception e) {
            throw new IOException("Cannot load termCount() from Indri index.");
        }
    }

    /**
     * For example, word cat with field title gives "cat".(title), and with a null field gives
     * "cat".
     */
    private static String getExpression(String field, String word) {
        String exp = "\"" + word + "\"";
        if (field != null) {
            exp = exp + ".(" + field + ")";
        }
        return exp;
    }

    @Override
    public double frequency(String word) throws IOException {
        double freq = 0.0;
        String expression = getExpression(field, word);
        try {
            freq = index.expressionCount(expression);
        } catch (Exception e) {
            IOException ioe = new IOException("Cannot estimate the frequeny of expression: " + expression);
            // This keeps the original stack trace, but the underlying exception is not attached as
            // the cause.
            ioe.setStackTrace(e.getStackTrace());
            throw ioe;
        }
        return freq;
    }

    @Override
    public double length() {
        return length;
    }

    @Override
    public Iterator<String> iterator() {
        return null;
    }

    @Override
    public long numwords() throws IOException {
        throw new IOException("Reading vocabulary from Indri index has not yet been supported.");
    }
}
