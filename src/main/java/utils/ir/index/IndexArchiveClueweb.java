package utils.ir.index;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.DocumentStoredFieldVisitor;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.FieldType;
import org.apache.lucene.document.StoredField;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexOptions;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.IndexableField;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;

import utils.FileUtils;
import utils.ir.dataset.TRECWarcCorpus;
import utils.ir.dataset.format.WarcRecord;
import utils.ir.lucene.LuceneUtils;

/**
 * Index of a ClueWeb document archive (docno, URL, HTML and timestamp), split into
 * one index per segment.
 *
 */
public class IndexArchiveClueweb 
{
	public static final String FIELD_DOCNO = "docno";
	public static final String FIELD_URL = "url";
	public static final String FIELD_HTML = "html";
	public static final String FIELD_TIMESTAMP = "timestamp";
	
	// Base directory of segmented indexes.
	protected File base_dir;
	
	// Map from segment name to the directory object.
	protected Map<String, Directory> dirs;
	
	// Map from segment name to index object.
	protected Map<String, IndexReader> indexes;	
	
	/**
	 * Constructor.
	 */
	public IndexArchiveClueweb( String path_dir ) {
		this( new File( path_dir ) );
	}
	
	public IndexArchiveClueweb( File base_dir ) {
		this.base_dir = base_dir;
		dirs = new HashMap<>();
		indexes = new HashMap<>();
	}
	
	/**
	 * Close segment indexes.
	 */
	public void close() throws IOException {
		for( IndexReader index : indexes.values() ) index.close();
		for( Directory dir : dirs.values() ) dir.close();
	}
	
	// Pattern of clueweb docno.
	private static final Pattern pattern_docno = Pattern.compile("[0-9a-zA-Z]+\\-([0-9a-zA-Z]+)\\-[0-9a-zA-Z]+\\-[0-9a-zA-Z]+");
	
	/**
	 * Get the segment name of a document.
	 */
	private static String getSeg( String docno ) {
		Matcher m = pattern_docno.matcher(docno);
		// matches() requires the whole docno to fit the pattern, not just a part of it.
		if( m.matches() ) return m.group(1);
		throw new IllegalArgumentException( "Not a valid Clueweb docno: "+docno );
	}
	
	/**
	 * Open a segment index.
	 */
	private synchronized IndexReader openSegIndex( String seg ) throws IOException {
		// Each segment is its own index under base_dir, named after the segment.
		File path_index = new File(base_dir,seg);
		if( !path_index.exists() ) throw new IOException( "Segment index does not exist: "+path_index.getAbsolutePath() );		
		Directory dir = FSDirectory.open( path_index.toPath() );
		IndexReader index = DirectoryReader.open(dir);
		// Cached so that later lookups reuse the reader and close() releases both the reader and
		// the directory.
		dirs.put( seg, dir );	
		indexes.put( seg, index );		
		return index;
	}
	
	/**
	 * Get the index reader of a segment. The index is opened if it has not been opened.
	 */
	private synchronized IndexReader getSegIndex( String seg ) throws IOException {
		IndexReader index = indexes.get(seg);
		// Segments open lazily, on the first lookup of a docno in them.
		if( index == null ) index = openSegIndex(seg);
		return index;
	}
	
	/**
	 * Get the URL of a document from docno.
	 */
	public String getURL( String docno ) throws IOException {
		String seg = getSeg( docno );
		IndexReader index = getSegIndex(seg);
		// A negative docid means no document has this exact docno term.
		int docid = LuceneUtils.find(index, FIELD_DOCNO, docno);
		if( docid >= 0 ) {
			// get the meta data.
			DocumentStoredFieldVisitor vs = new DocumentStoredFieldVisitor(FIELD_URL);
			index.document( docid, vs );
			IndexableField fd = vs.getDocument().getField(FIELD_URL);
			// A document without a stored URL gives null. An unknown docno throws instead.
			if( fd != null ) return fd.stringValue();
			return null;
		}	
		
		throw new IOException( "Cannot locate a document with docno: "+docno );
	}
	
	/**
	 * Get the HTML content of a document from docno.
	 */
	public String getHTML( String docno ) throws IOException {
		String seg = getSeg( docno );
		IndexReader index = getSegIndex(seg);
		int docid = LuceneUtils.find(index, FIELD_DOCNO, docno);
		if( docid >= 0 ) {
			// get the meta data.
			DocumentStoredFieldVisitor vs = new DocumentStoredFieldVisitor(FIELD_HTML);
			index.document( docid, vs );
			IndexableField fd = vs.getDocument().getField(FIELD_HTML);
			if( fd != null ) return fd.stringValue();
			return null;
		}			
		throw new IOException( "Cannot locate a document with docno: "+docno );
	}	
	
	/**
	 * Get the timestamp of a document from docno.
	 */
	public Long getTimestamp( String docno ) throws IOException {
		String seg = getSeg( docno );
		IndexReader index = getSegIndex(seg);
		int docid = LuceneUtils.find(index, FIELD_DOCNO, docno);
		if( docid >= 0 ) {
			DocumentStoredFieldVisitor vs = new DocumentStoredFieldVisitor(FIELD_TIMESTAMP);
			index.document( docid, vs );
			IndexableField fd = vs.getDocument().getField(FIELD_TIMESTAMP);
			// Stored as a long of milliseconds since the epoch, as built by main.
			if( fd != null ) return fd.numericValue().longValue();
			return null;
		}
		throw new IOException( "Cannot locate a document with docno: "+docno );
	}
	
	/**
	 * Build the Lucene Index.
	 */
	public static void main( String args[] ) {
		try {
			// The reader looks up base_dir/<segment>, so path_out has to be such a segment
			// directory for lookups to find it.
			String path_src = args[0]; // path to the original archive.
			String path_out = args[1]; // path to the output index.
			int buffer = Integer.parseInt(args[2]); // buffer size in MB
			
			// create Lucene index.
			Directory dir = FSDirectory.open( new File(path_out).toPath() );
			IndexWriterConfig config = new IndexWriterConfig();
			config.setRAMBufferSizeMB(buffer);
			// CREATE replaces any index already at path_out.
			config.setOpenMode(IndexWriterConfig.OpenMode.CREATE);
			IndexWriter index = new IndexWriter( dir, config );
			
			// document metadata.
			FieldType fieldTypeMetadata = new FieldType();
			// The docno is indexed as one untokenized term with docs only and no norms. Exact-term
			// lookups by docno rely on this.
			fieldTypeMetadata.setOmitNorms(true);
			fieldTypeMetadata.setIndexOptions(IndexOptions.DOCS);
			fieldTypeMetadata.setStored(true);
			fieldTypeMetadata.setTokenized(false);
			// Frozen so that all docno fields share these settings unchanged.
			fieldTypeMetadata.freeze();
			
			// process each zip file.
			for( File zipf : FileUtils.ls(new File(path_src)) ) {
				System.out.print( " >> processing "+zipf.getName()+" ... " );
				
				// extract timestamps from the Date headers of the records.
				Map<String,Long> timestamps = extractTimestamp(zipf);
				
				// index document data.
				int count = 0;					
				int count_parses = 0;
				TRECWarcCorpus corpus = new TRECWarcCorpus(zipf,true,false);
				Map<String,String> rec = null;
				
				while( (rec = corpus.next()) != null ) {
					String docno = rec.get(FIELD_DOCNO);
					String url = rec.get(FIELD_URL);
					String html = rec.get(FIELD_HTML);
					Long timestamp = timestamps.get(docno);
										
					// Records without a docno are neither indexed nor counted.
					if( docno != null ) {
						Document d = new Document();
						d.add( new Field( FIELD_DOCNO, docno, fieldTypeMetadata ) );
						if( url != null ) d.add( new StoredField(FIELD_URL, url) );
						if( html != null ) d.add( new StoredField(FIELD_HTML, html) );
						if( timestamp != null ) {
							d.add( new StoredField(FIELD_TIMESTAMP, timestamp.longValue()) );
							count_parses ++;
						}
						index.addDocument(d);
						count ++;
					}
				}
				
				// Prints documents with a timestamp over documents indexed in this archive.
				System.out.println( count_parses+"/"+count );
			}
			
			// close the index.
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
	 * Extract the timestamp for documents in a zip file and store them in a map.
	 */
	private static Map<String,Long> extractTimestamp( File zipf ) throws IOException {
		Map<String,Long> map = new HashMap<>();
		DataInputStream instream = new DataInputStream( new GZIPInputStream(new FileInputStream(zipf)) );
		WarcRecord rec = null;
		// One record's failure is printed and skipped, so the rest of the archive still yields
		// timestamps.
		while( (rec = WarcRecord.readNextWarcRecordMod(instream)) != null ) {
			try {
				// document id.
				String docno = rec.getHeaderMetadataItem("WARC-TREC-ID");
				
				// scan the document string for the date string.
				String timestr = null;
				// Content is decoded as UTF-8, and only the first line starting with "Date:"
				// counts.
				ByteArrayInputStream in = new ByteArrayInputStream(rec.getContent());
				BufferedReader reader = new BufferedReader( new InputStreamReader(in, StandardCharsets.UTF_8) );
				String line = null;
				while( (line = reader.readLine()) != null ) {
					if( line.startsWith("Date:") ) {
						timestr = line.replace("Date:", "").trim();
						break;
					}
				}
				reader.close();
				in.close();
				
				if( docno == null || timestr == null ) continue;	
				
				// parse the date string and store it into map.
				Date time = parseDate( timestr );
				// A repeated docno keeps the last parsed date. An unparseable date leaves the
				// docno out, so it is stored without a timestamp.
				if( time != null ) map.put( docno, time.getTime() );
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
		}
		instream.close();
		return map;
	}
	
	/**
	 * Day and month names are read in English, whatever the default locale. Patterns without z read
	 * times in the default time zone.
	 */
	private static final SimpleDateFormat timestamp_pattern1 = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
	private static final SimpleDateFormat timestamp_pattern2 = new SimpleDateFormat("E, dd-MMM-yyyy HH:mm:ss z", Locale.ENGLISH);
	private static final SimpleDateFormat timestamp_pattern3 = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss", Locale.ENGLISH);
	private static final SimpleDateFormat timestamp_pattern4 = new SimpleDateFormat("dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
	private static final SimpleDateFormat timestamp_pattern5 = new SimpleDateFormat("E , dd MMM yyyy HH:mm:ss", Locale.ENGLISH);
	private static final SimpleDateFormat timestamp_pattern6 = new SimpleDateFormat("E MMM dd HH:mm:ss z yyyy", Locale.ENGLISH);
	private static final SimpleDateFormat timestamp_pattern7 = new SimpleDateFormat("E MMM dd HH:mm:ss yyyy z", Locale.ENGLISH);
	private static final SimpleDateFormat timestamp_pattern8 = new SimpleDateFormat("E dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
	
	/**
	 * Parse a temporal expression into a date. Returns null if the pattern is not recognized.
	 */
	private static Date parseDate( String timestr ) {
		Date timestamp = null;
		// Formats are tried in order and the first that parses wins. parse may accept a leading
		// part of the string, so earlier patterns take priority over later ones.
		if( timestamp == null ) try { timestamp = timestamp_pattern1.parse(timestr); } catch( Exception e ) {}
		if( timestamp == null ) try { timestamp = timestamp_pattern2.parse(timestr); } catch( Exception e ) {}
		if( timestamp == null ) try { timestamp = timestamp_pattern3.parse(timestr); } catch( Exception e ) {}
		if( timestamp == null ) try { timestamp = timestamp_pattern4.parse(timestr); } catch( Exception e ) {}
		if( timestamp == null ) try { timestamp = timestamp_pattern5.parse(timestr); } catch( Exception e ) {}
		if( timestamp == null ) try { timestamp = timestamp_pattern6.parse(timestr); } catch( Exception e ) {}
		if( timestamp == null ) try { timestamp = timestamp_pattern7.parse(timestr); } catch( Exception e ) {}
		if( timestamp == null ) try { timestamp = timestamp_pattern8.parse(timestr); } catch( Exception e ) {}
		return timestamp;
	}
}
