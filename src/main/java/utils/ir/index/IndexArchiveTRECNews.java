/*
 * Builds and reads a Lucene index of TREC text documents keyed by docno. main walks the source
 * folder recursively, adds each document's docno as an exact-match string field and its content as
 * a stored-only field, then merges the index to one segment. getContent later looks up a docno
 * through the inherited reader and returns the stored content.
 */
package utils.ir.index;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.DocumentStoredFieldVisitor;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.StoredField;
import org.apache.lucene.document.StringField;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.IndexableField;
import org.apache.lucene.store.FSDirectory;

import utils.FileUtils;
import utils.ir.analysis.TextAnalyzer;
import utils.ir.dataset.TRECTextCorpus;
import utils.ir.lucene.LuceneUtils;

public class IndexArchiveTRECNews extends IndexBase {
	
	public static final String FIELD_DOCNO = "docno";
	public static final String FIELD_CONTENT = "content";
	
	/**
	 * Constructor.
	 */
	protected IndexArchiveTRECNews( File pathindex ) throws IOException {
		// IndexBase opens the directory and its reader. Because this constructor is protected,
		// instances come only from this class, a subclass or the package.
		super(pathindex);
	}
	
	/**
	 * Get the content of a document from docno.
	 */
	public String getContent( String docno ) throws IOException {
		// A negative docid means the docno is absent and leads to the IOException below. A found
		// document with no stored content returns null instead.
		int docid = LuceneUtils.find(index, FIELD_DOCNO, docno);
		if( docid >= 0 ) {
			DocumentStoredFieldVisitor vs = new DocumentStoredFieldVisitor(FIELD_CONTENT);
			index.document( docid, vs );
			IndexableField fd = vs.getDocument().getField(FIELD_CONTENT);
			if( fd != null ) return fd.stringValue();
			return null;
		}			
		throw new IOException( "Cannot locate document with docno: "+docno );
	}
	
	public static void main(String[] args) 
	{
		try
		{
			// fixed source and output paths; the command-line arguments are ignored.
			args = new String[] {
					"/home/user/store/trec_adhoc/disk1-5", 
					"/home/user/data/indexes/index_archive_disk1-5", 
					"1000000" 
			};
			
			// get parameters.
			String pathsrc = args[0];
			String pathout = args[1];
			// This value is passed unchanged to LuceneUtils.getIndexWriter.
			int mem = Integer.parseInt( args[2] );
					
			// create indexing folder.
			File fsrc = new File( pathsrc );
			File fout = new File( pathout );
			if( !fout.getParentFile().exists() ) fout.getParentFile().mkdirs();
			// Any index already at the output path is deleted first, so each run rebuilds it from
			// scratch.
			if( fout.exists() ) FileUtils.rm( fout );
		
			// initialize analyzer.
			Analyzer analyzer = TextAnalyzer.get("std tk","lc","kstem","indri stop","no oov"); 
			
			// index parameters
			FSDirectory dir = FSDirectory.open( fout.toPath() );			
			IndexWriter index = LuceneUtils.getIndexWriter(dir, analyzer, IndexWriterConfig.OpenMode.CREATE, mem);
			
			// start indexing.
			index( fsrc, index );
			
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
	
	/**
	 * Index a file or a folder (recursively).
	 */
	private static void index( File file, IndexWriter index ) throws IOException {
		// process a folder.
		if( file.isDirectory() ) {
			for( File f : file.listFiles() ) index(f, index);
		}
		// process a file.
		else {
			System.out.print( " >> processing "+file.getAbsolutePath() );			
			int count = 0;
	        TRECTextCorpus dataset = new TRECTextCorpus(file,true);
	        Map<String, String> doc = null;
	        while ( (doc = dataset.next()) != null) {
	            String docno = doc.get(FIELD_DOCNO);
	            String content = doc.get(FIELD_CONTENT);
	            Document d = new Document();
	            // StringField indexes the docno untokenized, so LuceneUtils.find can match it
	            // exactly. Content is stored but not indexed, so it can be retrieved but not
	            // searched.
	            d.add(new StringField(FIELD_DOCNO,docno,Field.Store.YES));
	            d.add(new StoredField(FIELD_CONTENT,content));
	            index.addDocument(d);	            
	            count ++;
	        }
	        dataset.close();
	        System.out.println(", "+count+" documents stored");
		}
	}
}
