/*
 * Reads whole files or streams into byte arrays or strings, opens buffered text readers and
 * writers that add a gzip or bzip2 layer by file extension, and compresses or expands byte arrays
 * in memory. The String and File overloads funnel into the stream versions, and
 * readBytes(InputStream) is the shared core that the in-memory decompressors also use. Methods
 * that take a stream do not close it. The reader and writer getters leave closing the returned
 * object to the caller.
 */
package utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;

public class IOUtils {

	/**
	 * This field is public and not final, so reassigning it changes the charset of every later
	 * call to the overloads that take no charset.
	 */
	public static String DEFAULT_CHARSET = "UTF-8";
	/**
	 * Sets a one MiB chunk size for readBytes; each call allocates its own buffer of this size.
	 */
	private static final int read_buf_len = 1024*1024;
	
	public static String readContent(String path, String charset) throws IOException{
		return readContent(new File(path),charset);
	}
	
	/**
	 * try-with-resources closes the file even when reading or decoding throws.
	 */
	public static String readContent(File file, String charset) throws IOException{
		try(InputStream inputstream = new FileInputStream(file)){
			return readContent(inputstream,charset);
		}
	}
	
	public static String readContent(InputStream input, String charset) throws IOException{
		byte[] bytes = IOUtils.readBytes(input);
		// An unknown charset name throws UnsupportedEncodingException, an IOException, only after
		// all the bytes have been read.
		return new String(bytes,charset);
	}
	
	public static byte[] readBytes(String path) throws IOException {
		return readBytes(new File(path));
	}
	
	public static byte[] readBytes(File file) throws IOException {
		InputStream inputstream = new FileInputStream(file);
		byte[] content = readBytes(inputstream);
		inputstream.close();
		return content;
	}
	
	/**
	 * Copies chunks until read returns -1 and leaves input open for the caller; a zero-length read
	 * is skipped rather than written.
	 */
	public static byte[] readBytes(InputStream input) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] read_buffer = new byte[read_buf_len];
		int read_len = -1;
		while((read_len=input.read(read_buffer))!=-1){
			if(read_len>0){
				bos.write(read_buffer,0,read_len);
			}
		}
		byte[] bytes = bos.toByteArray();
		bos.close();
		return bytes;		
	}
	
	public static BufferedReader getBufferedReader(String path, String charset) throws IOException{
		return getBufferedReader(new File(path),charset);
	}
	
	public static BufferedReader getBufferedReader(String path) throws IOException{
		return getBufferedReader(path,DEFAULT_CHARSET);
	}
	
	public static BufferedReader getBufferedReader(File f, String charset) throws IOException{
		InputStream is = new FileInputStream(f);
		// The extension check is case-sensitive and .gz is tested first: data.txt.gz is gunzipped,
		// data.txt.bz2 goes through bzip2, and anything else, including data.GZ, is read raw.
		if(f.getName().endsWith(".gz")){
			is = ungzip(is);
		}
		else if(f.getName().endsWith(".bz2")){
			is = unbz2(is);
		}
		return new BufferedReader(new InputStreamReader(is,charset));
	}
	
	public static BufferedReader getBufferedReader(File f) throws IOException{
		return getBufferedReader(f,DEFAULT_CHARSET);
	}
	
	public static BufferedReader getBufferedReader(InputStream instream, String charset) throws IOException{
		return new BufferedReader(new InputStreamReader(instream,charset));
	}
	
	public static BufferedReader getBufferedReader(InputStream instream) throws IOException{
		return getBufferedReader(instream,DEFAULT_CHARSET);
	}
	
	public static BufferedWriter getBufferedWriter(String path, String charset) throws IOException{
		return getBufferedWriter(new File(path),charset);
	}
	
	public static BufferedWriter getBufferedWriter(String path) throws IOException{
		return getBufferedWriter(path,DEFAULT_CHARSET);
	}
	
	public static BufferedWriter getBufferedWriter(File f, String charset) throws IOException{
		OutputStream os = new FileOutputStream(f);
		// The compressed output is completed only when the returned writer is closed, which closes
		// the compressor and writes its trailer; flushing alone leaves the file incomplete.
		if(f.getName().endsWith(".gz")){
			os = gzip(os);
		}
		else if(f.getName().endsWith(".bz2")){
			os = bz2(os);
		}
		return new BufferedWriter(new OutputStreamWriter(os,charset));
	}
	
	public static BufferedWriter getBufferedWriter(File f) throws IOException{
		return getBufferedWriter(f,DEFAULT_CHARSET);
	}
	
	public static BufferedWriter getBufferedWriter(OutputStream outstream, String charset) throws IOException{
		return new BufferedWriter(new OutputStreamWriter(outstream,charset));
	}
	
	public static BufferedWriter getBufferedWriter(OutputStream outstream) throws IOException{
		return getBufferedWriter(outstream,DEFAULT_CHARSET);
	}
	
	/**
	 * The stream wrappers copy nothing themselves, but GZIPInputStream reads and checks the header
	 * on construction, so non-gzip input fails here.
	 */
	public static InputStream ungzip(InputStream in) throws IOException {
		return new GZIPInputStream(in);
	}
	
	public static OutputStream gzip(OutputStream output) throws IOException {
		return new GZIPOutputStream(output);
	}
	
	public static InputStream unbz2(InputStream in) throws IOException {
		return new BZip2CompressorInputStream(in);
	}
	
	public static OutputStream bz2(OutputStream output) throws IOException {
		return new BZip2CompressorOutputStream(output);
	}
	
	public static byte[] gzip(byte[] data) throws IOException {
		// 创建一个新的输出流
		ByteArrayOutputStream byteout = new ByteArrayOutputStream();
		// 使用默认缓冲区大小创建新的输出流
		GZIPOutputStream gzipout = new GZIPOutputStream(byteout);
		// 写入输出流
		gzipout.write(data);
		// The compressor must be closed before toByteArray, because closing writes the remaining
		// compressed data and the trailer; reading byteout earlier would give truncated output.
		gzipout.close();
		// 关闭
		byteout.close();
		// 返回压缩字节数组
		return byteout.toByteArray();
	}
	
	public static byte[] ungzip(byte[] data) throws IOException {
		ByteArrayInputStream bytein = new ByteArrayInputStream(data);
		GZIPInputStream gzipin = new GZIPInputStream(bytein);
		byte[] out = readBytes(gzipin);
		gzipin.close();
		bytein.close();
		return out;
	}
	
	public static byte[] bz2(byte[] data) throws IOException {
		// 创建一个新的输出流
		ByteArrayOutputStream byteout = new ByteArrayOutputStream();
		// 使用默认缓冲区大小创建新的输出流
		BZip2CompressorOutputStream gz2out = new BZip2CompressorOutputStream(byteout);
		// 写入输出流
		gz2out.write(data);
		// Closed for the same reason as in gzip: closing writes the final bzip2 block before the
		// bytes are taken.
		gz2out.close();
		// 关闭
		byteout.close();
		// 返回压缩字节数组
		return byteout.toByteArray();
	}
	
	public static byte[] unbz2(byte[] data) throws IOException {
		ByteArrayInputStream bytein = new ByteArrayInputStream(data);
		BZip2CompressorInputStream bz2in = new BZip2CompressorInputStream(bytein);
		byte[] out = readBytes(bz2in);
		bz2in.close();
		bytein.close();
		return out;
	}
}
