/*
 * Checks the utils helpers one group at a time: compressed file IO chosen by file suffix,
 * big-endian byte conversions, similarity and softmax functions, Bing code tables and the output
 * stream that swallows writes. Files go to a fresh temporary folder for each test.
 */
package utils;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void ioUtilsReadsWhatItWritesPlainGzipAndBzip2() throws Exception {
		// Each suffix picks the codec: plain text, gzip or bzip2. Writing then reading back must
		// give the same two lines, the accented letter included.
		for (String name : new String[] {"a.txt", "a.txt.gz", "a.txt.bz2"}) {
			File f = new File(tmp.getRoot(), name);
			BufferedWriter writer = IOUtils.getBufferedWriter(f);
			writer.write("héllo\nworld\n");
			writer.close();
			BufferedReader reader = IOUtils.getBufferedReader(f);
			assertEquals("héllo", reader.readLine());
			assertEquals("world", reader.readLine());
			reader.close();
		}
		// the suffix chose gzip: the file starts with its magic bytes
		assertEquals((byte) 0x1f, IOUtils.readBytes(new File(tmp.getRoot(), "a.txt.gz"))[0]);
		assertEquals("héllo\nworld\n", IOUtils.readContent(new File(tmp.getRoot(), "a.txt"), "UTF-8"));
		byte[] data = "some bytes".getBytes("UTF-8");
		assertArrayEquals(data, IOUtils.ungzip(IOUtils.gzip(data)));
		assertArrayEquals(data, IOUtils.unbz2(IOUtils.bz2(data)));
	}

	@Test
	public void byteUtilsRoundTripsBigEndian() {
		// Big-endian order: the int 1 becomes 0, 0, 0, 1, with the low byte last.
		assertArrayEquals(new byte[] {0, 0, 0, 1}, ByteUtils.int2byte(1));
		assertEquals(-7L, ByteUtils.byte2long(ByteUtils.long2byte(-7L)));
		// The 8 bytes of {1, 2} are padded to 10. The two extra bytes do not make a third int, so
		// the decode still gives {1, 2}.
		assertArrayEquals(new int[] {1, 2}, ByteUtils.byte2intArray(Arrays.copyOf(ByteUtils.intArray2byte(new int[] {1, 2}), 10)));
		double[][] matrix = {{1.5, 2}, {3, 4}};
		assertArrayEquals(matrix, ByteUtils.byte2double2DArray(ByteUtils.double2DArray2byte(matrix), 2));
	}

	@Test
	public void functionsScoreAsDocumented() {
		List<String> a = Arrays.asList("a", "b", "c");
		// {b, c} are shared out of the four distinct words {a, b, c, d}, so 2 / 4 = 0.5. No
		// overlap gives 0.
		assertEquals(0.5, Functions.jaccard(a, Arrays.asList("b", "c", "d")), 1e-9);
		assertEquals(0.0, Functions.jaccard(a, Arrays.asList("x")), 0);
		// The dot product is 1 and the norms are 1 and √2, so the cosine is 1/√2.
		assertEquals(1 / Math.sqrt(2), Functions.cosine(new double[] {1, 0}, new double[] {1, 1}), 1e-9);
		double[] p = Functions.softmax(new double[] {1, 2}, new double[2]);
		// e^1 / (e^1 + e^2) = 1 / (1 + e) ≈ 0.2689, and the rest, 0.7311, goes to the second
		// value.
		assertEquals(0.2689, p[0], 1e-4);
		assertEquals(0.7311, p[1], 1e-4);
		// a large input overflows exp unless the maximum is taken off first
		assertEquals(1.0, Functions.softmax(new double[] {1000, 0}, new double[2])[0], 1e-9);
	}

	@Test
	public void bingCodes() {
		assertEquals("GB", BingAPIUtils.countryCode(BingAPIUtils.Country.UnitedKingdom));
		assertEquals("es-US", BingAPIUtils.marketCode(BingAPIUtils.Market.UnitedStatesSpanish));
		assertEquals("zh-hans", BingAPIUtils.langCode(BingAPIUtils.Lang.ChineseSimplified));
		assertEquals("ja", BingAPIUtils.langCode(BingAPIUtils.Lang.Japanese));
	}

	@Test
	public void dumbOutputStreamTakesAnything() throws Exception {
		OutputStream out = DumbOutputStream.get();
		// 100000 zero bytes must be taken without error.
		out.write(new byte[100000]);
		out.close();
	}
}
