/*
 * Holds one Lucene directory and a reader over it, both opened in the constructor and shared with
 * subclasses through protected fields. close releases the reader before the directory that backs
 * it.
 */
package utils.ir.index;

import java.io.File;
import java.io.IOException;

import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;

/**
 * A Lucene index.
 *
 */
public class IndexBase {
	protected Directory dir;
	protected IndexReader index;
	
	protected IndexBase( File pathindex ) throws IOException {
		dir = FSDirectory.open(pathindex.toPath());
		index = DirectoryReader.open(dir);	
	}
	
	public IndexReader getIndexReader() { return index; }
	public Directory getDirectory() { return dir; }
	
	/**
	 * Close the index.
	 * @throws IOException
	 */
	public void close() throws IOException{
		index.close();
		dir.close();
	}
}
