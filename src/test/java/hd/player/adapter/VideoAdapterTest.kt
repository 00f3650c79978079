/*
 * Pins how readableDuration turns milliseconds into text: zero or negative gives an empty string,
 * under an hour gives mm:ss, otherwise hh:mm:ss.
 */
package hd.player.adapter

import org.junit.Assert.assertEquals
import org.junit.Test

class VideoAdapterTest {

    @Test
    fun readableDurationRules() {
        val adapter = VideoAdapter(emptyList()) {}
        assertEquals("", adapter.readableDuration(0))
        assertEquals("", adapter.readableDuration(-1_000))
        assertEquals("02:05", adapter.readableDuration(125_000))
        assertEquals("01:02:05", adapter.readableDuration(3_725_000))
        // 90,000,000 ms is 25 hours, so hours do not wrap at a day.
        assertEquals("25:00:00", adapter.readableDuration(90_000_000))
    }
}
