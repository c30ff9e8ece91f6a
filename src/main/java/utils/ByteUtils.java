/*
 * Converts primitive values and int, float and double arrays to and from byte arrays through
 * ByteBuffer. ByteBuffer uses big-endian order by default, so each encoder pairs with the decoder
 * of the same type. Two-dimensional arrays are flattened row by row with no stored shape, so
 * decoding needs the column count from the caller.
 */
package utils;

import java.nio.ByteBuffer;

public class ByteUtils {
	
	/**
	 * Writes four bytes, most significant first: int2byte(1) gives {0,0,0,1}.
	 */
	public static byte[] int2byte(int d){
		return ByteBuffer.allocate(4).putInt(d).array();
	}
	
	/**
	 * Reads the first four bytes and ignores any extra ones; a shorter array throws
	 * BufferUnderflowException.
	 */
	public static int byte2int(byte[] b){
		return ByteBuffer.wrap(b).getInt();
	}
	
	public static byte[] long2byte(long d){
		return ByteBuffer.allocate(8).putLong(d).array();
	}
	
	public static long byte2long(byte[] b){
		return ByteBuffer.wrap(b).getLong();
	}
	
	public static byte[] float2byte(float d){
		return ByteBuffer.allocate(4).putFloat(d).array();
	}
	
	public static float byte2float(byte[] b){
		return ByteBuffer.wrap(b).getFloat();
	}
	
	public static byte[] double2byte(double d){
		return ByteBuffer.allocate(8).putDouble(d).array();
	}
	
	public static double byte2double(byte[] b){
		return ByteBuffer.wrap(b).getDouble();
	}
		
	public static byte[] intArray2byte(final int[] array){
		if(array.length==0)return new byte[0];
		ByteBuffer buf = ByteBuffer.allocate(array.length*4);
		for(int ix=0;ix<array.length;ix++){
			buf.putInt(array[ix]);
		}
		return buf.array();
	}
	
	/**
	 * The length is truncated to whole ints: ten bytes give two ints, and the last two bytes are
	 * ignored.
	 */
	public static int[] byte2intArray(byte[] array){
		if(array.length==0)return new int[0];
		ByteBuffer buf = ByteBuffer.wrap(array);
		int[] values = new int[array.length/4];
		for(int ix=0;ix<values.length;ix++){
			values[ix] = buf.getInt();
		}
		return values;
	}
	
	public static byte[] floatArray2byte(final float[] array){
		if(array.length==0)return new byte[0];
		ByteBuffer buf = ByteBuffer.allocate(array.length*4);
		for(int ix=0;ix<array.length;ix++){
			buf.putFloat(array[ix]);
		}
		return buf.array();
	}
	
	public static float[] byte2floatArray(byte[] array){
		if(array.length==0)return new float[0];
		ByteBuffer buf = ByteBuffer.wrap(array);
		float[] values = new float[array.length/4];
		for(int ix=0;ix<values.length;ix++){
			values[ix] = buf.getFloat();
		}
		return values;
	}
	
	public static byte[] int2DArray2byte(final int[][] array){
		if(array.length==0) return new byte[0];
		// The buffer size comes from the first row, so every row must have array[0].length
		// entries; a longer row overflows the buffer.
		ByteBuffer buf = ByteBuffer.allocate(array.length*array[0].length*4);
		for(int i=0;i<array.length;i++){
			for(int j=0;j<array[i].length;j++){
				buf.putInt(array[i][j]);
			}
		}
		return buf.array();
	}

	/**
	 * shape is the column count and rows = length/(4*shape); e.g. 24 bytes with shape 3 give 2
	 * rows of 3 ints. A zero shape with non-empty input throws ArithmeticException.
	 */
	public static int[][] byte2int2DArray(final byte[] array, final int shape){
		if(array.length==0) return new int[0][0];
		ByteBuffer buf = ByteBuffer.wrap(array);
		int[][] values = new int[array.length/(4*shape)][shape];
		for(int i=0;i<values.length;i++){
			for(int j=0;j<values[i].length;j++){
				values[i][j] = buf.getInt();
			}
		}
		return values;
	}
	
	public static byte[] doubleArray2byte(final double[] array){
		if(array.length==0)return new byte[0];
		ByteBuffer buf = ByteBuffer.allocate(array.length*8);
		for(int ix=0;ix<array.length;ix++){
			buf.putDouble(array[ix]);
		}
		return buf.array();
	}
	
	/**
	 * Takes eight bytes per value; leftover bytes short of a multiple of eight are dropped.
	 */
	public static double[] byte2doubleArray(byte[] array){
		if(array.length==0)return new double[0];
		ByteBuffer buf = ByteBuffer.wrap(array);
		double[] values = new double[array.length/8];
		for(int ix=0;ix<values.length;ix++){
			values[ix] = buf.getDouble();
		}
		return values;
	}
	
	public static byte[] double2DArray2byte(final double[][] array){
		if(array.length==0) return new byte[0];
		ByteBuffer buf = ByteBuffer.allocate(array.length*array[0].length*8);
		for(int i=0;i<array.length;i++){
			for(int j=0;j<array[i].length;j++){
				buf.putDouble(array[i][j]);
			}
		}
		return buf.array();
	}

	/**
	 * Uses the same row-major layout as byte2int2DArray with eight bytes per value: 48 bytes with
	 * shape 3 give 2 rows.
	 */
	public static double[][] byte2double2DArray(final byte[] array, final int shape){
		if(array.length==0) return new double[0][0];
		ByteBuffer buf = ByteBuffer.wrap(array);
		double[][] values = new double[array.length/(8*shape)][shape];
		for(int i=0;i<values.length;i++){
			for(int j=0;j<values[i].length;j++){
				values[i][j] = buf.getDouble();
			}
		}
		return values;
	}
}
