/*
 * Runs a query likelihood baseline over an Indri index and writes a TREC-format run tagged QL. The
 * arguments are query file, index path, output path, result count and the Dirichlet mu. Each
 * tab-separated query line becomes an Indri combine query with InQuery stopwords, which is
 * searched for the top documents by docno. The index and the output stream are opened once and
 * reused for every topic.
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

import utils.FileUtils;
import utils.IOUtils;
import utils.ir.analysis.TextAnalysis;
import utils.ir.eval.SearchResult;
import utils.ir.indri.IndriUtils;

/**
 * Indri implementation of query likelihood baseline.
 * 
 */
public class IndriQL {

    public static void main(String[] args) {
        try {

            String pathquery = args[0];
            String pathindex = args[1];
            String pathout = args[2];

            int top = Integer.parseInt(args[3]);
            int mu = Integer.parseInt(args[4]);

            FileUtils.mkdir(new File(pathout).getParentFile());
            
            QueryEnvironment index = new QueryEnvironment();
            IndriUtils.addIndex(index, new File(pathindex));
            IndriUtils.setDirichletSmoothingParameter(index, mu);
            // 21474836480 bytes is 20 × 1024³, that is 20 GiB.
            index.setMemory(21474836480L);

            Set<String> stopwords = TextAnalysis.SET_STOPWORDS_INQUERY;

            BufferedReader reader = IOUtils.getBufferedReader(pathquery);
            PrintStream out = new PrintStream(new FileOutputStream(pathout));

            String line;
            while ((line = reader.readLine()) != null) {
                // A line without a tab makes splits[1] throw outside the per-topic try, so the
                // outer catch ends the whole loop.
                String[] splits = line.split("\t");

                String topicid = splits[0];
                String query = splits[1];

                List<SearchResult> results = new ArrayList<SearchResult>();

                System.out.println(" >> Topic " + topicid + ": " + query);

                try {
                    String query_QL = IndriUtils.getIndriCombineQuery(query, stopwords);

                    System.out.println("   >> QL query: " + query_QL);

                    results = IndriUtils.search(index, "docno", query_QL, top);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // If query building or search threw or found nothing, one entry with id -1, docno
                // dummy and score 0 is written, so the topic still gets a result list.
                if (results.size() == 0)
                    results.add(new SearchResult(-1, "dummy", 0));

                SearchResult.writeTRECFormat(out, results, topicid, "QL", top);
            }
            out.close();

            index.close();
            reader.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
