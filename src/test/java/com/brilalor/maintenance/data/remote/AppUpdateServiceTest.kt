/*
 * Checks that AppUpdateService.isServerVersionNewer reads versions as day/month/year/hour and
 * compares them by time rather than as text, and that versions in any other form raise
 * IOException.
 */
package com.brilalor.maintenance.data.remote

import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.IOException

class AppUpdateServiceTest {
    private val service = AppUpdateService("http://127.0.0.1/unused")

    @Test
    fun versionsCompareByDateAndHourNotAsText() {
        // As text "01" sorts before "27", yet 1 April follows 27 March, so this must be true.
        assertTrue(service.isServerVersionNewer("01/04/2026/00", "27/03/2026/15"))
        assertTrue(service.isServerVersionNewer("27/03/2026/16", "27/03/2026/15"))
        assertTrue(service.isServerVersionNewer("01/01/2027/00", "31/12/2026/23"))
        assertFalse(service.isServerVersionNewer("27/03/2026/15", "27/03/2026/15"))
        // Here "28" sorts after "27" as text, but February comes before March.
        assertFalse(service.isServerVersionNewer("28/02/2026/23", "27/03/2026/15"))
    }

    @Test
    fun versionInAnotherFormIsRefused() {
        assertThrows(IOException::class.java) { service.isServerVersionNewer("1.4.0", "27/03/2026/15") }
        assertThrows(IOException::class.java) { service.isServerVersionNewer("27/03/2026", "27/03/2026/15") }
    }
}
