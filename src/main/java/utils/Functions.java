/*
 * Similarity measures over collections and vectors, plus a softmax written into a caller-supplied
 * array.
 */
package utils;

import java.util.Collection;

public class Functions {
	
	/**
	 * The overlap counts set1 elements found in set2, and the union is the two sizes minus the
	 * overlap; e.g. {a,b,c} and {b,c,d} give 2/4 = 0.5. Zero overlap returns 0, which avoids 0/0
	 * for two empty sets.
	 */
	public static double jaccard(Collection set1, Collection set2) {
		double ov = 0.0;
		for(Object x:set1){
			if(set2.contains(x)){
				ov += 1.0;
			}
		}	
		double union = set1.size() + set2.size() - ov;
		return ov==0.0?0.0:ov/union;
	}

	public static double cosine(double[] vec1, double[] vec2){
		double top = 0.0;
		double bot1 = 0.0;
		double bot2 = 0.0;
		for(int ix=0;ix<vec1.length;ix++){
			top += vec1[ix]*vec2[ix];
			bot1 += vec1[ix]*vec1[ix];
			bot2 += vec2[ix]*vec2[ix];
		}
		return top / Math.sqrt(bot1 * bot2);
	}
	
	public static double[] softmax(double[] input, double[] output){
		double max = StatUtils.max(input);
		double sum = 0.0;
		for (int ix=0;ix<input.length;ix++){
			output[ix] = Math.exp(input[ix] - max);
			sum += output[ix];
		}
		for (int ix=0;ix<input.length;ix++){
			output[ix] /= sum;
		}
		return output;
	}
}
