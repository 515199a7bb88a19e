package com.ixlalin.ui_compose.reports.home

/** What an entry of the reports screen opens. */
enum class ReportTypes { LOCAL_RESUME, REMOTE_RESUME, BUSINESS_CARD, REPORT_LANGUAGES, FILE_MANAGER }
