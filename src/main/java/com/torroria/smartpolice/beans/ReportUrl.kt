/*
 * Pairs a title with a URL string; either one may be null.
 */
package com.torroria.smartpolice.beans

data class ReportUrl(
    val title: String?,
    val url: String?
)
