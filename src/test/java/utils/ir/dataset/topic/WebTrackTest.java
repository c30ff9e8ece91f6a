/*
 * Runs WebTrack.main, which prints one tab-separated line per topic (id, two counts, title), and
 * checks the line total and a few topics from each group.
 */
package utils.ir.dataset.topic;

import static org.junit.Assert.*;

import org.junit.Test;

import utils.TestData;

public class WebTrackTest {

	@Test
	public void printsEveryTopicWithItsJudgedCounts() throws Exception {
		String out = TestData.out(() -> WebTrack.main(new String[0]));
		// 14 lines in all, summed as three groups.
		assertEquals(4 + 5 + 5, out.split("\n").length);
		assertTrue(out.contains("451\t2\t1\tbengal cats\n"));
		// a title over two lines, a topic without qrels
		assertTrue(out.contains("453\t0\t1\thunger relief programs\n"));
		assertTrue(out.contains("454\t0\t0\tparkinson disease treatment\n"));
		assertTrue(out.contains("1\t2\t1\tobama family tree\n"));
		assertTrue(out.contains("202\t1\t1\tuss carl vinson\n"));
		assertTrue(out.contains("205\t0\t0\taverage charitable donation\n"));
	}
}
