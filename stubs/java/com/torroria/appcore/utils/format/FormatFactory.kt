/* Stand-in for the maker's library com.torroria.appcore (not served): text formats. */
package com.torroria.appcore.utils.format

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FormatFactory {
    object DATE {
        /** time in milliseconds, in the given SimpleDateFormat pattern. */
        fun formatTime(time: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))
    }
}
