package utils.ir.dataset.topic.session;

/**
 * A result shown in a TREC session; the type of a click's result.
 */
public class TRECResultSummary {
}
