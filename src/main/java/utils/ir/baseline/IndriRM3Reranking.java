/*
 * Reranks a query likelihood run with an RM3-expanded query and writes the reranked list as a
 * TREC-format run tagged RM3. For each tab-separated query line it retrieves the top QL documents
 * once and uses the first fbDocs of them as feedback for IndriUtils.getIndriRM3Query. It then
 * rescores only those QL documents with the expanded query. It takes the same nine arguments as
 * IndriRM3: query file, index, output path, top, mu, fbDocs, fbTerms, fbMu and fbOrigWeight.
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

public class IndriRM3Reranking {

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
                    ScoredExtentResult[] qlResults = index.runQuery(query_QL, top);

                    // The feedback set is capped at the number of QL results, so arraycopy never
                    // reads past qlResults; for example, fbDocs 20 with 12 QL hits copies 12
                    // entries.
                    ScoredExtentResult[] fbResults = new ScoredExtentResult[(fbDocs < qlResults.length ? fbDocs : qlResults.length)];
                    System.arraycopy(qlResults, 0, fbResults, 0, fbResults.length);
                    String query_RM3 = IndriUtils.getIndriRM3Query(index, query_QL, fbResults, stopwords, fbDocs, fbTerms, fbMu, fbOrigWeight);

                    System.out.println("   >> RM3 query: " + query_RM3);

                    // now rerank
                    int[] targets = new int[qlResults.length];
                    // Collects the internal Indri document ids of the QL hits, because the
                    // restricted runQuery takes these ids rather than docnos.
                    for (int ix = 0; ix < qlResults.length; ix++) {
                        targets[ix] = qlResults[ix].document;
                    }
                    // Passing the id array makes Indri score only those documents, so the output
                    // is a reordering of the QL list and is never larger than it.
                    ScoredExtentResult[] rerankResults = index.runQuery(query_RM3, targets, top);
                    
                    // A null rerank result leaves results empty, and the dummy entry below then
                    // fills it.
                    if (rerankResults != null) {
                        // Docnos are looked up for the reranked array itself, so each name lines
                        // up with its score by position.
                        String[] docnos = index.documentMetadata(rerankResults, "docno");
                        results = IndriUtils.toSearchResults(rerankResults, docnos);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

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
