/*
 * Runs an RM3 pseudo-relevance feedback baseline on an Indri index and writes a TREC-format run
 * tagged RM3. For each tab-separated query line it builds the stopped combine query and takes its
 * top fbDocs results as feedback. IndriUtils.getIndriRM3Query then forms an expanded query from
 * them with fbTerms, fbMu and fbOrigWeight, and the top documents for that query are retrieved
 * from the whole index. Arguments 0 to 8 are query file, index, output path, top, mu, fbDocs,
 * fbTerms, fbMu and fbOrigWeight.
 */
package utils.ir.baseline;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import lemurproject.indri.QueryEnvironment;
import lemurproject.indri.ScoredExtentResult;

import utils.FileUtils;
import utils.IOUtils;
import utils.ir.analysis.TextAnalysis;
import utils.ir.eval.SearchResult;
import utils.ir.indri.IndriUtils;

public class IndriRM3 {

    public static void main(String[] args) {
        try {

            String pathquery = args[0];
            String pathindex = args[1];
            String pathout = args[2];

            int top = Integer.parseInt(args[3]);

            int mu = Integer.parseInt(args[4]);
            int fbDocs = Integer.parseInt(args[5]);
            int fbTerms = Integer.parseInt(args[6]);
            double fbMu = Double.parseDouble(args[7]);
            double fbOrigWeight = Double.parseDouble(args[8]);

            FileUtils.mkdir(new File(pathout).getParentFile());

            QueryEnvironment index = new QueryEnvironment();
            IndriUtils.addIndex(index, new File(pathindex));
            IndriUtils.setDirichletSmoothingParameter(index, mu);
            index.setMemory(21474836480L); // 20G

            Set<String> stopwords = TextAnalysis.SET_STOPWORDS_INQUERY;

            BufferedReader reader = IOUtils.getBufferedReader(pathquery);
            PrintStream out = new PrintStream(new FileOutputStream(pathout));

            String line;
            while ((line = reader.readLine()) != null) {
                String[] splits = line.split("\t");

                String topicid = splits[0];
                String query = splits[1];

                List<SearchResult> results = new ArrayList<SearchResult>();

                System.out.println(" >> Topic " + topicid + ": " + query);

                try {
                    // first search QL
                    String query_QL = IndriUtils.getIndriCombineQuery(query, stopwords);
                    System.out.println("   >> QL query: " + query_QL);

                    // get top results for RM3 expansion
                    ScoredExtentResult[] fbResults = index.runQuery(query_QL, fbDocs);

                    String query_RM3 = IndriUtils.getIndriRM3Query(index, query_QL, fbResults, stopwords, fbDocs, fbTerms, fbMu, fbOrigWeight);

                    System.out.println("   >> RM3 query: " + query_RM3);

                    // now run RM3 query for actual result
                    results = IndriUtils.search(index, "docno", query_RM3, top);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // An empty list, whether after a failure or an empty search, gets one entry with
                // docno dummy, id -1 and score 0.
                if (results.size() == 0)
                    results.add(new SearchResult(-1, "dummy", 0));

                SearchResult.writeTRECFormat(out, results, topicid, "RM3", top);
            }
            out.close();

            index.close();
            reader.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
