/*
 * Streams documents one at a time as string maps until null, then closes.
 */
package utils.ir.dataset;

import java.io.IOException;
import java.util.Map;

public interface Corpus {
	public Map<String,String> next() throws IOException;
	public void close() throws IOException;
}
