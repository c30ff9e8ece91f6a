/*
 * A sink that discards every byte written; the only way to get one is get(), which wraps it in a
 * BufferedOutputStream.
 */
package utils;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

public class DumbOutputStream extends OutputStream{
  
	private DumbOutputStream(){}
	
	@Override
	public void write(int b) {
		//nothing to be done here
	}
	
	public static OutputStream get(){
		return new BufferedOutputStream(new DumbOutputStream());
	}

}
