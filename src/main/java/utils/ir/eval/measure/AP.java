/*
 * Computes average precision over the first k results, or over all of them when k is 0 or less.
 * Each relevant hit adds the precision at its rank, and the sum is divided by the number of
 * entries in qrels.getRels().
 */
package utils.ir.eval.measure;

import java.util.List;

import utils.ir.eval.EvalMeasure;
import utils.ir.eval.Qrels;
import utils.ir.eval.SearchResult;

/**
 * Average Precision.
 * 
 */
public class AP implements EvalMeasure {
	
	/**
	 * Maximal number of documents to consider.
	 */
	protected int k;
	
	public AP() {
		this(0);
	}
	
	public AP(int k) {
		this.k = k;
	}
	
	public String name() {
		if( k > 0 ) {
			return "AP@"+k;
		}
		return "AP";
	}
	
	public Double evaluate(List<SearchResult> results, Qrels qrels) {
		double rel = 0;
		double total = 0;
		double sumprec = 0;
		for( int ix=0; (k <= 0 || ix<k) && ix<results.size(); ix++ ) {
			total ++;
			if( qrels.relevance(results.get(ix).getDocno()) > 0 ) {
				rel ++;
				// Relevant hits at ranks 1 and 3 add 1/1 and 2/3.
				sumprec += rel / total;
			}
		}
		return sumprec / qrels.getRels().size();
	}

}
