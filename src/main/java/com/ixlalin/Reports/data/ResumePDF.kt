package com.ixlalin.reports.data

/**
 * One choice of the export screen's pickers: a template (its number as id) or a background, with its
 * picture (img_url, an "asset:///" address) and the points it costs (pints).
 */
data class ResumePDF(
    val id: Int,
    val img_url: String,
    val pints: Int = 0,
    var _selected: Boolean = false
)
