package utils.ir.eval.measure;

import java.util.List;

import utils.ir.eval.EvalMeasure;
import utils.ir.eval.Qrels;
import utils.ir.eval.SearchResult;

/**
 * Precision at K.
 * 
 */
public class Prec implements EvalMeasure {
	
	/**
	 * Maximal number of documents to consider.
	 */
	protected int k;
	
	public Prec() {
		// k = 0 means every returned result counts toward the denominator.
		this(0);
	}
	
	public Prec(int k) {
		this.k = k;
	}
	
	public String name() {
		if( k > 0 ) {
			return "P@"+k;
		}
		return "Precision";
	}
	
	public Double evaluate(List<SearchResult> results, Qrels qrels) {
		double rel = 0;
		double total = 0;
		for( int ix=0; (k <= 0 || ix<k) && ix<results.size(); ix++ ) {
			if( qrels.relevance(results.get(ix).getDocno()) > 0 ) {
				rel ++;
			}
			total ++;
		}
		// The denominator is the number of results actually read, which may be fewer than k; an
		// empty list scores 0.
		return total > 0 ? rel / total : 0;
	}

}
