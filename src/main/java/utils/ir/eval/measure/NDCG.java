package utils.ir.eval.measure;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import utils.ir.eval.EvalMeasure;
import utils.ir.eval.Qrels;
import utils.ir.eval.SearchResult;

/**
 * Normalized Discounted Cumulative Gain
 * 
 */
public class NDCG implements EvalMeasure {
	
	/**
	 * Maximal number of documents to consider.
	 */
	protected int k;
	
	public NDCG() {
		this(0);
	}
	
	public NDCG(int k) {
		this.k = k;
	}
	
	public String name() {
		if( k > 0 ) {
			return "nDCG@"+k;
		}
		return "nDCG";
	}
	
	private static final double log2 = Math.log(2);
	
	public Double evaluate(List<SearchResult> results, Qrels qrels) {
		// Ideal ranking: all judged grades from qrels, highest first.
		List<Double> idealrels = new ArrayList<>(qrels.getRels().values());
		idealrels.sort(Comparator.reverseOrder());
		return evaluate(results, qrels, idealrels);
	}
	
	/**
	 * idealrels must be sorted in descending order. Passing it in lets callers reuse one sorted
	 * list across many result lists.
	 */
	public Double evaluate(List<SearchResult> results, Qrels qrels, List<Double> idealrels) {
		double sumgain = 0;
		double sumigain = 0;
		// The ideal list runs to k (to every judged grade when k is 0) even past the results' end.
		for( int ix=0; (k <= 0 || ix<k) && ix<Math.max(results.size(), idealrels.size()); ix++ ){
			double rel = ix < results.size() ? qrels.relevance(results.get(ix).getDocno()) : 0;
			// Once the judged grades run out, the ideal list adds zero gain.
			double irel = ix < idealrels.size() ? idealrels.get(ix) : 0;
			
			double gain = Math.pow(2, rel)-1;
			double igain = Math.pow(2, irel)-1;
			double discount = log2 / Math.log(ix+2);
			
			sumgain += discount * gain;
			sumigain += discount * igain;
		}		
		// Zero gain returns 0 and never divides by a zero ideal.
		return ( sumgain == 0 ) ? 0 : sumgain / sumigain;
	}

}
