/*
 * Prints sbatch command lines that would run IndriRM3Reranking over a grid of settings for seven
 * test collections, without running anything itself. The arrays read in the loop are parallel and
 * indexed by the same position for each collection. Each of them must therefore keep one entry per
 * dataset, in the same order as datasets.
 */
package utils.ir.baseline;

import java.io.File;

import utils.StringUtils;

/**
 * For generating commands to run experiments in batch.
 * 
 */
public class Test {

    public static void main(String[] args) {
        try {

            String[] datasets = { "trec1-3", "trec4", "trec5", "robust04", "wt10g", "clueweb09", "clueweb12" };
            String[] queries = { "/mnt/nfs/experiments/queries_trec1-3", "/mnt/nfs/experiments/queries_trec4", "/mnt/nfs/experiments/queries_trec5",
                    "/mnt/nfs/experiments/queries_robust04", "/mnt/nfs/experiments/queries_wt10g", "/mnt/nfs/experiments/queries_clueweb09",
                    "/mnt/nfs/experiments/queries_clueweb12" };
            String[] indexes = { "/mnt/nfs/indexes/index_indri_trec1-3", "/mnt/nfs/indexes/index_indri_trec4", "/mnt/nfs/indexes/index_indri_trec5",
                    "/mnt/nfs/indexes/index_indri_robust04", "/mnt/nfs/indexes/index_indri_wt10g", "/mnt/nfs/indexes/index_indri_clueweb09bf",
                    "/mnt/nfs/indexes/index_indri_clueweb12" };

            int[] mus = { 2000, 2000, 1000, 1000, 1000, 5000, 1500 };
            int[] tops = { 5000, 5000, 5000, 5000, 5000, 5000, 5000 };

            int[] fbDocs = { 20, 10, 10, 20, 10, 30, 30 };
            int[] fbTerms = { 30, 20, 20, 30, 10, 50, 50 };

            String[] nodes = { "node1.example", "node1.example", "node1.example", "node1.example", "node1.example", "node3.example", "node4.example" };

            for (int ix = 0; ix < datasets.length; ix++) {
                String dataset = datasets[ix];
                String query = queries[ix];
                String index = indexes[ix];
                String node = nodes[ix];
                int top = tops[ix];

                File dirout = new File("/home/user/runs_" + dataset);

                // Each collection gets a 5 by 5 grid of feedback document and term counts, which
                // gives 25 commands per collection and 175 in all.
                for (int fbdocs : new int[] { 10, 20, 30, 40, 50 }) {
                    for (int fbterms : new int[] { 10, 20, 30, 40, 50 }) {

                        double weightOrgQuery = 0.5;
                        // The output file name encodes fbdocs, fbterms and the formatted
                        // original-query weight, so no two grid points share a file.
                        File fout = new File(dirout, "RM3Reranking_" + fbdocs + "_" + fbterms + "_" + StringUtils.formatDouble(weightOrgQuery, 2));

                        // After the script path, the arguments follow the order in which
                        // IndriRM3Reranking reads args[0] to args[8]. fbMu is fixed at 0.0 and
                        // printed as 0.00, and weightOrgQuery is printed as 0.50.
                        System.out.printf("sbatch -n 1 --mem=21G --nodelist=%s /home/user/ir_utils/bin/IndriRM3Reranking.sh %s %s %s %d %d %d %d %.2f %.2f\n", node, query, index,
                                fout.getAbsolutePath(), top, mus[ix], fbdocs, fbterms, 0.0, weightOrgQuery);

                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
