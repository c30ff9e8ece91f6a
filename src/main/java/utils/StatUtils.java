/*
 * Two small statistics: the largest value of an array and the arithmetic mean of a list.
 */
package utils;

import java.util.List;

public class StatUtils {

	public static double max(double[] values){
		// An empty array returns negative infinity.
		double max = Double.NEGATIVE_INFINITY;
		for(double value:values){
			if(value>max)max = value;
		}
		return max;
	}

	/**
	 * An empty list gives NaN.
	 */
	public static double mean(List<Double> values){
		double sum = 0.0;
		for(double value:values){
			sum += value;
		}
		return sum / values.size();
	}
}
