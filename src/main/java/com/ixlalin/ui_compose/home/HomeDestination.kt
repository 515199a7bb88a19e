/*
 * Each destination pairs a navigation route with a string resource for its title; a route with
 * brace segments is a pattern whose placeholders are filled with arguments when navigating. The
 * companion's tabs list picks four of the objects, in the order written.
 */
package com.ixlalin.ui_compose.home

import androidx.annotation.StringRes
import com.ixlalin.R

/** The routes of the home screen's navigation: one a screen of the Compose generation. */
sealed class HomeDestination(val route: String, @StringRes val title: Int) {
    // the bottom bar's tabs
    data object Resumes : HomeDestination("resumes", R.string.Resume2)
    data object Jobs : HomeDestination("jobs", R.string.jobs)
    data object Reports : HomeDestination("reports", R.string.route_reports)
    data object Settings : HomeDestination("settings", R.string.route_settings)

    data object Login : HomeDestination("login", R.string.route_login)
    data object Register : HomeDestination("register", R.string.route_register)
    data object EditAccount : HomeDestination("edit_account", R.string.route_edit_account)
    /**
     * Resume and FastEdit take id, templateId and languageId in that order, while Language takes
     * templateId, resumeId and languageId, so a path built for one route must follow its own
     * pattern's order.
     */
    data object Resume : HomeDestination("resume/{id}/{templateId}/{languageId}", R.string.Resume)
    data object EditResume : HomeDestination("edit_resume", R.string.route_edit_resume)
    data object FastEdit : HomeDestination("fast_edit/{id}/{templateId}/{languageId}", R.string.route_fast_edit)
    data object Language : HomeDestination("language/{templateId}/{resumeId}/{languageId}", R.string.language)
    data object JobWebsites : HomeDestination("job_websites", R.string.route_job_websites)
    data object LocalResumes : HomeDestination("local_resumes", R.string.route_local_resumes)
    data object RemoteResumes : HomeDestination("remote_resumes", R.string.route_remote_resumes)
    data object BusinessCards : HomeDestination("business_cards", R.string.route_business_cards)
    data object ReportLanguages : HomeDestination("report_languages", R.string.route_report_languages)
    data object PdfBrowser : HomeDestination("pdf_browser", R.string.route_pdf_browser)
    data object Support : HomeDestination("support", R.string.route_support)
    data object About : HomeDestination("about", R.string.about)
    data object FileManager : HomeDestination("file_manager", R.string.route_file_manager)
    data object Offer : HomeDestination("offer", R.string.offer_title)

    companion object {
        // A getter, so each read builds a new list holding the same four objects.
        val tabs get() = listOf(Resumes, Jobs, Reports, Settings)
    }
}
