/*
 * Checks Ad_Global.getFileSize, which scales bytes by 1024 into B, KB or MB, drops a zero fraction
 * and keeps the sign, and the Utils saving helpers on sizes given as strings: 1000 to 250 saves
 * 750, 75%, growth gives a negative percent and an original of 0 gives 0%.
 */
package com.tellezo.photoresizer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The size and saving texts that the rows show. */
public class SizeTextTest {
    @Test
    public void sizesAndSavings() {
        assertEquals("0 B", Ad_Global.getFileSize(0));
        assertEquals("1.5 KB", Ad_Global.getFileSize(1536));
        assertEquals("3 MB", Ad_Global.getFileSize(3 * 1024 * 1024));
        assertEquals("-1.5 KB", Ad_Global.getFileSize(-1536));
        assertEquals(750, Utils.sizeSaved("1000", "250"));
        assertEquals("75%", Utils.sizeSavedPercent("1000", "250"));
        assertEquals("-50%", Utils.sizeSavedPercent("100", "150"));
        assertEquals("0%", Utils.sizeSavedPercent("0", "10"));
    }
}
