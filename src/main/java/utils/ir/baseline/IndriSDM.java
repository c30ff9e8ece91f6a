/*
 * Runs a sequential dependence model baseline on an Indri index and writes a TREC-format run
 * tagged SDM. The arguments are query file, index, output path, top, Dirichlet mu and the two
 * weights weight_ow and weight_uw. For each tab-separated query line, IndriUtils.getIndriSDMQuery
 * builds the query from the text, the InQuery stopwords and both weights, and the top documents by
 * docno are written out.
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
 * Indri implementation of sequential dependence model.
 * 
 */
public class IndriSDM {

    public static void main(String[] args) {
        try {

            String pathquery = args[0];
            String pathindex = args[1];
            String pathout = args[2];

            int top = Integer.parseInt(args[3]);
            int mu = Integer.parseInt(args[4]);

            // Both weights go to getIndriSDMQuery unchanged, and nothing here checks their range.
            double weight_ow = Double.parseDouble(args[5]);
            double weight_uw = Double.parseDouble(args[6]);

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

                // Each topic has its own try, so a failure while building or running one query
                // prints a stack trace and moves on to the next line.
                try {
                    String query_SDM = IndriUtils.getIndriSDMQuery(query, stopwords, weight_ow, weight_uw);

                    System.out.println("   >> SDM query: " + query_SDM);

                    results = IndriUtils.search(index, "docno", query_SDM, top);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A topic left with no results is written as one entry with id -1, docno dummy and
                // score 0.
                if (results.size() == 0)
                    results.add(new SearchResult(-1, "dummy", 0));

                SearchResult.writeTRECFormat(out, results, topicid, "SDM", top);
            }
            out.close();

            index.close();
            reader.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
