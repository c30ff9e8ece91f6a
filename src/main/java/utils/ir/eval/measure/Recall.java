/*
 * Counts the relevant documents among the first k results, or among all results when k is 0 or
 * less. The count is divided by the number of entries in qrels.getRels().
 */
package utils.ir.eval.measure;

import java.util.List;

import utils.ir.eval.EvalMeasure;
import utils.ir.eval.Qrels;
import utils.ir.eval.SearchResult;

/**
 * Recall at K
 * 
 */
public class Recall implements EvalMeasure {
	
	/**
	 * Maximal number of documents to consider.
	 */
	protected int k;
	
	public Recall() {
		this(0);
	}
	
	public Recall(int k) {
		this.k = k;
	}
	
	public String name() {
		if( k > 0 ) {
			return "R@"+k;
		}
		return "Recall";
	}
	
	public Double evaluate(List<SearchResult> results, Qrels qrels) {
		double rel = 0;
		for( int ix=0; (k <= 0 || ix<k) && ix<results.size(); ix++ ) {
			// Only a relevance above 0 adds to the count.
			if( qrels.relevance(results.get(ix).getDocno()) > 0 ) {
				rel ++;
			}
		}
		return rel / qrels.getRels().size();
	}

}
