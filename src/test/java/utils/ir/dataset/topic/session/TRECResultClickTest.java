/*
 * Checks that a click's dwell time, its end time minus its begin time, is valid only when the
 * begin time is positive and the end comes later.
 */
package utils.ir.dataset.topic.session;

import static org.junit.Assert.*;

import org.junit.Test;

public class TRECResultClickTest {

    @Test
    public void dwellTimeIsValidOnlyWhenTheClickEndsAfterItBegins() {
        TRECResultClick click = new TRECResultClick();
        click.time_bg = 10.5;
        click.time_ed = 40;
        assertTrue(click.hasValidDwelltime());
        // 40 − 10.5 = 29.5.
        assertEquals(29.5, click.getDwelltime(), 1e-9);
        click.time_ed = 10.5;
        assertFalse(click.hasValidDwelltime());
        // A begin time of 0 is invalid even though the end comes after it.
        click.time_bg = 0;
        click.time_ed = 3;
        assertFalse(click.hasValidDwelltime());
    }
}
