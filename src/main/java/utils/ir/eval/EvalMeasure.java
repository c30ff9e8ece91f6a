package utils.ir.eval;

import java.util.List;

/**
 * Scores a result list against the judgments in qrel.
 */
public interface EvalMeasure {

    /** 
     * Get the name of the measure 
     */
    public String name();

    /**
     * Run measure 
     */
    public Double evaluate(List<SearchResult> retList, Qrels qrel);
}
