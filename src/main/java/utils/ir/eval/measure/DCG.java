/*
 * Sums the discounted gain of the first k results, or of all results when k is 0 or less. The sum
 * is not normalized, so its scale grows with the grades and the list length.
 */
package utils.ir.eval.measure;

import java.util.List;

import utils.ir.eval.EvalMeasure;
import utils.ir.eval.Qrels;
import utils.ir.eval.SearchResult;

/**
 * Discounted Cumulative Gain
 * 
 */
public class DCG implements EvalMeasure {
	
	/**
	 * Maximal number of documents to consider.
	 */
	protected int k;
	
	public DCG() {
		this(0);
	}
	
	public DCG(int k) {
		this.k = k;
	}
	
	public String name() {
		if( k > 0 ) {
			return "DCG@"+k;
		}
		return "DCG";
	}
	
	private static final double log2 = Math.log(2);
	
	public Double evaluate(List<SearchResult> results, Qrels qrels) {
		double sumgain = 0;
		for( int ix=0; (k <= 0 || ix<k) && ix<results.size(); ix++ ){
			double rel = qrels.relevance(results.get(ix).getDocno());
			if( rel > 0 ) {
				double gain = Math.pow(2, rel)-1;
				// The discount is 1/log2(ix+2): ix=0 gives 1 and ix=2 gives 0.5. A grade of 2
				// gains 2^2-1 = 3.
				double discount = log2 / Math.log(ix+2);
				sumgain += discount * gain;
			}
		}		
		return sumgain;
	}

}
