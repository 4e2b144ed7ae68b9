/*
 * Formats epoch-millisecond timestamps as minute-precision text, using one shared formatter with
 * the device's default locale and time zone.
 */
package com.brilalor.maintenance.presentation.shared

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormatter {
    private val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
    fun format(ts: Long): String = fmt.format(Date(ts))
}
