/*
 * Checks ByteGrid's text form: one line per row and two characters per cell, with 256 expected to
 * print as 0 and 7 as a blank.
 */
package app.bytes;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteGridTest {

    @Test
    public void textFormPrintsRowsWithZeroOneAndBlankCells() {
        ByteGrid grid = new ByteGrid(3, 2);
        grid.setBit(0, 0, true);
        grid.set(1, 1, 256);
        grid.set(2, 1, 7);
        assertEquals(" 1 0 0\n 0 0  \n", grid.toString());
    }
}
