package utils.ir.index;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.StoredField;
import org.apache.lucene.document.StringField;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.store.FSDirectory;

import utils.IOUtils;
import utils.ir.analysis.TextAnalyzer;
import utils.ir.lucene.LuceneUtils;
import utils.ir.lucene.ReusableDocumentStoredFieldVisitor;

/**
 * Index and retrieve numerical score for each document.
 *
 */
public class IndexDocScore extends IndexBase {
	
	/**
	 * Docno.
	 */
	public static final String FIELD_DOCNO = "docno";
	
	/**
	 * Document score
	 */
	public static final String FIELD_SCORE = "score";
	
	/**
	 * Default document score when docs are not found in this index.
	 */
	public static final double DEFAULT_SCORE = -1;	
	
	/**
	 * Constructor.
	 */
	public IndexDocScore( File pathindex ) throws IOException {
		super(pathindex);
	}
	
	// Reusable visitor loading only the score field.
	private ReusableDocumentStoredFieldVisitor visitor_score = new ReusableDocumentStoredFieldVisitor(FIELD_SCORE);
	public double getScore( int docid ) throws IOException {
		index.document(docid, visitor_score );
		// Assumes the document has a stored score, which every document built by main has.
		return visitor_score.getDocumentAndReset().getField(FIELD_SCORE).numericValue().doubleValue();
	}
	
	/**
	 * Get the score of a document by docno.
	 * @return Score. If the document is not found in this index, return -1.
	 */
	public double getScore( String docno ) throws IOException {
		int docid = LuceneUtils.find(index, FIELD_DOCNO, docno);
		// Docnos missing from the index give DEFAULT_SCORE.
		if( docid < 0 ) return DEFAULT_SCORE;
		return getScore(docid);		
	}
	
	/**
     * Build document score index from a whitespace-separated doc score file.
     */
	public static void main( String args[] ) {
        try {		
			String pathscore = args[0];
			String pathindex = args[1];			
			// Columns are zero-based indexes into the whitespace-split line.
			int coldocno = Integer.parseInt(args[2]); // Column containing document identifiers.
			int colscore = Integer.parseInt(args[3]); // Column containing document scores.
			
			// initialize analyzer.
			Analyzer analyzer = TextAnalyzer.get("std tk","lc","kstem","indri stop","no oov"); 
			
			// index parameters
			FSDirectory dir = FSDirectory.open(new File(pathindex).toPath());			
			IndexWriter index = LuceneUtils.getIndexWriter(dir,analyzer,IndexWriterConfig.OpenMode.CREATE,16*1024);
			
			// index the document score file.
			int count = 0;
			BufferedReader reader = IOUtils.getBufferedReader(pathscore);
			String line = null;
			while( (line = reader.readLine()) != null ) {
				// A line starting with whitespace yields an empty first column, which shifts the
				// column indexes.
				String splits[] = line.split("\\s+");
				String docno = splits[coldocno];
				double score = Double.parseDouble(splits[colscore]);
				
				// add the document to index.
				Document doc = new Document();
				// Indexed for exact lookup but not stored, so a docno can be found but not read
				// back.
				doc.add(new StringField(FIELD_DOCNO,docno,Field.Store.NO));
				doc.add(new StoredField(FIELD_SCORE,score));
				index.addDocument(doc);
				
				// increment counter.
				count ++;				
				// Progress is printed every million lines.
				if( count % 1000000 == 0 ) System.out.println(count);
			}
			reader.close();				
			
			// finalize the index.
			index.forceMerge(1);			
			index.close();
			dir.close();
		} 
        catch( Exception e ) 
        {
			e.printStackTrace();
		}
	}
}
