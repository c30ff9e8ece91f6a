/*
 * Scores a ranking with a cascade model. At each rank the user stops with a probability set by the
 * grade relative to rmax. That stop probability, times the chance of reaching the rank and divided
 * by the rank, is summed.
 */
package utils.ir.eval.measure;

import java.util.List;

import utils.ir.eval.EvalMeasure;
import utils.ir.eval.Qrels;
import utils.ir.eval.SearchResult;

/**
 * Expected Reciprocal Rank
 * 
 */
public class ERR implements EvalMeasure {
	
	/**
	 * Maximal number of documents to consider.
	 */
	protected int k;
	
	/**
	 * Perfect relevance judgment.
	 */
	protected double rmax;
	
	public ERR(double rmax) {
		this(0, rmax);
	}
	
	public ERR(int k, double rmax) {
		this.k = k;
		this.rmax = rmax;
	}
	
	public String name() {
		if( k > 0 ) {
			return "ERR@"+k;
		}
		return "ERR";
	}
	
	public Double evaluate(List<SearchResult> results, Qrels qrels) {
		
		double pview = 1;
		double sum = 0;
		for( int ix=0; (k <= 0 || ix<k) && ix<results.size(); ix++ ){
			double rel = qrels.relevance(results.get(ix).getDocno());
			// With rmax 3, a grade of 3 gives (8-1)/8 = 7/8.
			double pstop = (Math.pow(2, rel)-1)/Math.pow(2, rmax);
			if( rel > 0 ) sum += pview*pstop / (ix+1);
			// A grade of 0 gives pstop 0, so pview stays unchanged past it.
			pview *= (1-pstop);
		}
		
		return sum;
	}

}
