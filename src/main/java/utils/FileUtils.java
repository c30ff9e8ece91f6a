/*
 * Static helpers over java.io.File for listing a folder's files, deleting a whole tree and
 * creating folders; they keep no state.
 */
package utils;

import java.io.File;
import java.util.Arrays;

public class FileUtils {

	/**
	 * Files directly in a folder, sorted by name; none when the path is not a folder.
	 */
	public static File[] ls(File dir){
		File[] files = dir.listFiles(File::isFile);
		if(files==null)return new File[0];
		Arrays.sort(files);
		return files;
	}

	/**
	 * Deletes a file, or a folder with everything below it.
	 */
	public static void rm(File f){
		File[] files = f.listFiles();
		if(files!=null){
			for(File file:files){
				rm(file);
			}
		}
		// Children are removed first because File.delete fails on a folder that still has entries.
		f.delete();
	}

	/**
	 * Creates a folder with its parents; a null folder (a bare file name's parent) needs none.
	 */
	public static void mkdir(File dir){
		if(dir!=null)dir.mkdirs();
	}
}
