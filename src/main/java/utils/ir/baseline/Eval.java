/*
 * Scores every run file in one directory against the clueweb12 qrels and prints one line per run
 * with its mean of three measures. Each run is loaded as TREC-format results keyed by topic and
 * evaluated topic by topic with AP, NDCG and ERR, and the per-topic values are averaged with
 * StatUtils.mean.
 */
package utils.ir.baseline;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import utils.FileUtils;
import utils.StatUtils;
import utils.ir.dataset.topic.WebTrack;
import utils.ir.eval.EvalMeasure;
import utils.ir.eval.Qrels;
import utils.ir.eval.SearchResult;
import utils.ir.eval.measure.AP;
import utils.ir.eval.measure.ERR;
import utils.ir.eval.measure.NDCG;

public class Eval {

    public static void main(String[] args) {
        try {

            String path = "/home/user/Downloads/runs_clueweb12";
            Map<Integer, Qrels> topic_qrels = WebTrack.loadQrels("clueweb12");
            for (File f : FileUtils.ls(new File(path))) {

                Map<String, List<SearchResult>> results = SearchResult.loadTRECFormat(f, 5000);

                List<Double> metrics1 = new ArrayList<Double>();
                List<Double> metrics2 = new ArrayList<Double>();
                List<Double> metrics3 = new ArrayList<Double>();

                EvalMeasure m1 = new AP(5000);
                EvalMeasure m2 = new NDCG(20);
                EvalMeasure m3 = new ERR(20, 4d);

                // Looping over the qrels topics rather than the run's topics means run topics
                // without qrels are ignored, and each mean divides by the number of qrels topics.
                for (int topicid : topic_qrels.keySet()) {
                    // Run results are keyed by the topic id as text, while the qrels are keyed by
                    // the int, hence Integer.toString. A topic the run lacks has an empty list.
                    List<SearchResult> ranked = results.getOrDefault(Integer.toString(topicid), new ArrayList<SearchResult>());
                    metrics1.add(m1.evaluate(ranked, topic_qrels.get(topicid)));
                    metrics2.add(m2.evaluate(ranked, topic_qrels.get(topicid)));
                    metrics3.add(m3.evaluate(ranked, topic_qrels.get(topicid)));
                }

                // The columns are the file name padded to 30 characters, then the AP, NDCG and ERR
                // means in that order, each 10 wide with four decimals.
                System.out.printf("%-30s%10.4f%10.4f%10.4f\n", f.getName(), StatUtils.mean(metrics1), StatUtils.mean(metrics2), StatUtils.mean(metrics3));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
