package utils.ir.dataset.topic.session;

/**
 * Start and end timestamps of a click on one result.
 */
public class TRECResultClick {
    protected TRECResultSummary result;
    protected double time_bg;
    protected double time_ed;

    public TRECResultSummary getResult() {
        return result;
    }

    //both timestamps must be positive and the end must come after the begin
    public boolean hasValidDwelltime() {
        return !(time_bg <= 0 || time_ed <= 0 || time_ed - time_bg <= 0);
    }

    /**
     * May be zero or negative; check hasValidDwelltime first.
     */
    public double getDwelltime() {
        return time_ed - time_bg;
    }
}
