package com.ixlalin.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.ixlalin.activities.jobs.TabTitlesListener
import homeui.AppServices
import homeui.JobsScreen
import homeui.jobsViewModel
import theme.AppTheme

/**
 * The jobs tab of the main screen: the jobs screen of the Compose generation, on the country kept
 * in CountryPreferences (the one a job notification names). The number of its jobs goes to the
 * tab's title.
 */
class JobsFragment : Fragment() {

    private var tabTitlesListener: TabTitlesListener? = null

    fun setTabTitlesListener(tabTitlesListener: TabTitlesListener?) {
        this.tabTitlesListener = tabTitlesListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                // remember keeps one AppServices across recompositions; it is built on the
                // application context, not the activity.
                val services = remember { AppServices(context.applicationContext) }
                AppTheme {
                    // Each count is stored before the tab titles are updated; the listener may be
                    // unset, and then only the count is stored.
                    JobsScreen(jobsViewModel(services), onCount = { count ->
                        services.settings.jobsCount = count
                        tabTitlesListener?.updateTabTitles(true)
                    })
                }
            }
        }
}
