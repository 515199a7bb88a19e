/*
 * Builds the résumé screens: the list, a résumé's sections, the language choice, the guided fast
 * edit and the question-by-question section editor. Screens that work on a résumé get id,
 * templateId and languageId as path arguments, filled in order by with and read back by
 * routeArgument. The section editor instead receives a whole EditRequest handed under
 * EDIT_REQUEST. A new résumé goes from the list to the language screen and then to its résumé
 * screen. Both the résumé screen and the fast edit screen open the same editor. Each screen
 * creates its view model on its back stack entry and starts it from a LaunchedEffect.
 */
package homeui

import actions.EditAction
import android.app.Activity
import android.widget.FrameLayout
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixlalin.R
import com.ixlalin.data.database.v2.tables.UserResumes
import com.ixlalin.data.model.resume.entity.ResumeField
import com.ixlalin.data.model.resume.entity.ResumeSection
import com.ixlalin.helpers.AdsHelper
import com.ixlalin.ui_compose.home.HomeDestination
import com.ixlalin.ui_compose.resmes.edit.EditResumeViewModel
import com.ixlalin.ui_compose.resmes.fast_edit.FastEditResumeViewModel
import com.ixlalin.ui_compose.resmes.language.LanguageViewModel
import com.ixlalin.ui_compose.resmes.list.ResumesViewModel
import com.ixlalin.ui_compose.resmes.profile.ResumeViewModel
import mappers.languageOf
import mappers.templateSectionsOf
import request.EditRequest
import state.EditState
import state.LanguageUiState

// The résumé screens' routes.

/** The route of a destination with its {arguments} filled in, in order. */
private fun HomeDestination.with(vararg values: Int) =
    values.fold(route) { path, value -> path.replaceFirst(Regex("\\{\\w+\\}"), value.toString()) }

/** The integer arguments of the route on screen, by name. */
@Composable
private fun routeArgument(name: String): Int =
    (LocalViewModelStoreOwner.current as NavBackStackEntry).arguments?.getString(name)?.toIntOrNull() ?: -1

/**
 * with fills the route's {placeholders} left to right, so with(4, 2, 1) puts 4 in the first, 2 in
 * the second and 1 in the third. A null id becomes -1, the same value routeArgument returns for a
 * missing argument.
 */
private fun NavHostController.openResume(resume: UserResumes) =
    navigate(HomeDestination.Resume.with(resume.id ?: -1, resume.template_id, resume.language_id))

/** Opens the section editor, handing it the request. */
private fun NavHostController.openEditor(request: EditRequest) = navigateWith(HomeDestination.EditResume.route, EDIT_REQUEST, request)

/**
 * Key shared by openEditor and EditResumeRoute for handing over the EditRequest.
 */
private const val EDIT_REQUEST = "editRequest"

/**
 * A field counts as filled when its value is neither null nor empty; the !! in SectionItem depends
 * on this filter.
 */
private fun ResumeField.hasValue() = !value.isNullOrEmpty()

/** An entry of a section: its values, with an edit and a delete button when it is one of a list. */
@Composable
private fun SectionItem(fields: List<ResumeField>, onEdit: () -> Unit, onRemove: () -> Unit, isListed: Boolean) {
    // The headline joins only the filled values, so values A, empty and B show as A · B.
    ListItem(
        headlineContent = { Text(fields.filter { it.hasValue() }.joinToString(" · ") { it.value!! }) },
        trailingContent = {
            if (isListed) Row {
                TextButton(onEdit) { Text(stringResource(R.string.resume_item_edit)) }
                TextButton(onRemove) { Text(stringResource(R.string.resume_item_delete)) }
            }
        }
    )
}

/** The entries of a résumé section: the list of an array section, the fields of an object one. */
private fun ResumeSection.entries(): List<List<ResumeField>> =
    if (type == "array") list.orEmpty() else listOfNotNull(data?.takeIf { fields -> fields.any { it.hasValue() } })

@Composable
fun ResumesRoute(navController: NavHostController, services: AppServices) {
    // The view model takes the repository and the settings, which drive the search results and the
    // upgrade button.
    val vm = viewModel { ResumesViewModel(services.repository, services.settings) }
    ShowMessages(vm)
    val state by vm.state.collectAsState()
    var query by rememberSaveable { mutableStateOf("") }
    // The context is cast to Activity because AdsHelper needs one; the cast throws if the screen
    // is not hosted in an Activity.
    val activity = LocalContext.current as Activity
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.padding(16.dp, 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(HomeDestination.Resumes.title), Modifier.weight(1f), style = MaterialTheme.typography.titleLarge)
            // Upgrade is offered only when purchases are allowed and the user is not already pro.
            if (state.isPurchaseAllow && !state.isPro)
                TextButton({ navController.navigate(HomeDestination.Offer.route) }) { Text(stringResource(R.string.upgrade)) }
        }
        OutlinedTextField(
            query, { query = it; vm.search(it) }, Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            label = { Text(stringResource(R.string.resumes_search)) }, singleLine = true
        )
        LazyColumn(Modifier.weight(1f)) {
            // Each row either hosts an ad or shows a résumé whose copy button saves it with a null
            // id.
            items(state.resumes) { row ->
                val resume = row.userResumes
                // Rows with viewType 3, and rows without a résumé, become ad slots: a FrameLayout
                // given to AdsHelper in place of a list item.
                if (row.viewType == 3 || resume == null) {
                    AndroidView({ FrameLayout(it).also { frame -> AdsHelper(activity, frame, true, true) } }, Modifier.fillMaxWidth())
                } else ListItem(
                    headlineContent = { Text(row.name.orEmpty().ifEmpty { stringResource(R.string.new_resume) }) },
                    supportingContent = { Text(listOfNotNull(row.major_name, row.language?.name).joinToString(" · ")) },
                    trailingContent = {
                        TextButton({ vm.saveItem(resume.copy(id = null)) {} }) { Text(stringResource(R.string.resume_copy)) }
                    },
                    modifier = Modifier.clickable {
                        // The résumé is loaded again first, and navigation happens only if the
                        // callback receives a UserResumes.
                        vm.loadItem(resume) { stored -> (stored as? UserResumes)?.let { navController.openResume(it) } }
                    }
                )
            }
        }
        // A new résumé starts at the language screen with templateId 1, resumeId -1 and languageId
        // 1. Because resumeId is 0 or less, LanguageRoute opens the new résumé once a language is
        // chosen.
        Button({ navController.navigate(HomeDestination.Language.with(1, -1, 1)) }, Modifier.fillMaxWidth().padding(16.dp)) {
            Text(stringResource(R.string.new_resume))
        }
    }
}

@Composable
fun ResumeRoute(navController: NavHostController, services: AppServices) {
    val vm = viewModel { ResumeViewModel(services.repository) }
    ShowMessages(vm)
    // Missing or non-numeric arguments come back as -1; they are read from the back stack entry
    // that owns this composition.
    val id = routeArgument("id")
    val templateId = routeArgument("templateId")
    val languageId = routeArgument("languageId")
    // Runs once per view model, with the three route arguments.
    LaunchedEffect(vm) { vm.initialize(id, templateId, languageId) }
    val state by vm.stateFlow.collectAsState()
    val resume = state.resumes
    // Null requests are ignored, so a section that buildSectionEdit cannot turn into a request
    // does nothing.
    fun edit(request: EditRequest?) = request?.let { navController.openEditor(it) }
    LazyColumn(Modifier.fillMaxSize()) {
        item {
            Text(resume.title.ifEmpty { stringResource(R.string.new_resume) }, Modifier.padding(16.dp), style = MaterialTheme.typography.titleLarge)
            Row(Modifier.padding(horizontal = 8.dp)) {
                // Passes template, résumé id and language in the order the language route expects;
                // with a positive id, LanguageRoute only pops back.
                TextButton({ navController.navigate(HomeDestination.Language.with(resume.template_id, id, resume.language_id)) }) {
                    Text(languageOf(resume)?.name ?: stringResource(R.string.choose_resume_language))
                }
                TextButton({ navController.navigate(HomeDestination.FastEdit.with(id, resume.template_id, resume.language_id)) }) {
                    Text(stringResource(R.string.route_fast_edit))
                }
            }
        }
        // Each section adds a header item and then one item per entry, all in the same LazyColumn.
        state.resumeSections.forEach { section ->
            val isArray = section.type == "array"
            item {
                Row(Modifier.padding(16.dp, 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    // The question set's title for the section is preferred over the section's own
                    // title.
                    Text(state.questionSections[section.name]?.title ?: section.title, Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
                    // a section is edited with its template's questions, once they are read
                    if (state.questions != null) TextButton({
                        // Array sections add a new entry, while object sections update their
                        // current data, or an empty list when there is none.
                        edit(vm.buildSectionEdit(if (isArray) EditAction.ADD else EditAction.UPDATE, section.name, section.data.orEmpty()))
                    }) { Text(stringResource(if (isArray) R.string.add else R.string.resume_item_edit)) }
                }
            }
            // entries() gives every item of an array section. For an object section it gives at
            // most one entry, and none when no field is filled, so an empty object section shows
            // only its header.
            items(section.entries()) { fields ->
                SectionItem(
                    fields,
                    onEdit = { edit(vm.buildSectionEdit(EditAction.UPDATE, section.name, fields)) },
                    onRemove = { vm.removeSectionItem(section.name, fields) },
                    isListed = isArray
                )
            }
        }
    }
}

@Composable
fun EditResumeRoute(navController: NavHostController, services: AppServices) {
    val vm = viewModel { EditResumeViewModel(services.repository) }
    ShowMessages(vm)
    val request = navController.handed<EditRequest>(EDIT_REQUEST)
    // Keyed on the request, so a different handed request reloads the editor; the request's fields
    // map one to one onto EditState.
    LaunchedEffect(request) {
        request?.let {
            vm.loadData(
                EditState(
                    resumeId = it.resumeId, section = it.templateSection, mode = it.action,
                    selectedIndex = it.index, language = it.language, fields = it.data
                )
            )
        }
    }
    val state by vm.uiState.collectAsState()
    val question = state.questionState
    // dismiss is handed to navigateQuestion, so the view model decides when editing ends; this
    // screen pops only through that call.
    val dismiss: () -> Unit = { navController.popBackStack() }
    // Layout is right-to-left only when the language's direction equals rtl, ignoring case; a null
    // language gives left-to-right.
    val direction = if (state.language?.direction.equals("rtl", true)) LayoutDirection.Rtl else LayoutDirection.Ltr
    CompositionLocalProvider(LocalLayoutDirection provides direction) {
        Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(state.section?.title.orEmpty(), style = MaterialTheme.typography.titleLarge)
            Text(state.progressText)
            Text(question.title, style = MaterialTheme.typography.titleMedium)
            // Every keystroke goes to changeAnswer, and the field shows the answer from state.
            OutlinedTextField(
                question.answer, { vm.changeAnswer(it) }, Modifier.fillMaxWidth(),
                placeholder = { Text(question.hint.orEmpty()) }
            )
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                OutlinedButton({ vm.navigateQuestion(false, dismiss) }) { Text(stringResource(R.string.back)) }
                // The forward button's label comes from state.labelRes.
                Button({ vm.navigateQuestion(true, dismiss) }) { Text(stringResource(state.labelRes)) }
            }
        }
    }
}

@Composable
fun FastEditRoute(navController: NavHostController, services: AppServices) {
    val vm = viewModel { FastEditResumeViewModel(services.repository) }
    ShowMessages(vm)
    val id = routeArgument("id")
    val templateId = routeArgument("templateId")
    val languageId = routeArgument("languageId")
    LaunchedEffect(vm) { vm.startEdit(id, templateId, languageId) }
    val state by vm.observeState().collectAsState()
    // When the view model publishes an edit request, it is cleared before the editor opens, so
    // coming back to this screen does not open the editor again.
    LaunchedEffect(state.editRequest) {
        state.editRequest?.let {
            vm.resetEdit()
            navController.openEditor(it)
        }
    }
    // Recomputed only when questions change, and empty until they arrive.
    val sections = remember(state.questions) { state.questions?.let { templateSectionsOf(it) }.orEmpty() }
    val section = state.resumeSection
    val direction = if (state.direction.equals("rtl", true)) LayoutDirection.Rtl else LayoutDirection.Ltr
    CompositionLocalProvider(LocalLayoutDirection provides direction) {
        Column(Modifier.fillMaxSize()) {
            // Tapping a section selects it in the view model; the matching by id marks the current
            // one.
            Choices(sections, { it.id == state.selectedSectionId }, { it.title }, Modifier.padding(8.dp)) { vm.selectTemplateSection(it) }
            Text(state.templateSection?.details.orEmpty(), Modifier.padding(16.dp, 0.dp))
            LazyColumn(Modifier.weight(1f)) {
                // With no current section, the list is empty.
                items(section?.entries().orEmpty()) { fields ->
                    SectionItem(
                        fields,
                        onEdit = { vm.buildRequest(EditAction.UPDATE, section?.name, fields)?.let { vm.setEditRequest(it) } },
                        onRemove = { section?.let { vm.removeFromSection(it.name, fields) } },
                        isListed = section?.type == "array"
                    )
                }
            }
            Row(Modifier.padding(16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // The label reads edit for object sections and add for anything else, including
                // when no section is selected.
                Button({ vm.startEditForSection() }) {
                    Text(stringResource(if (section?.type == "object") R.string.resume_item_edit else R.string.add))
                }
                // When moveToNextSection returns false, the flow ends by popping back. The label
                // reads finish when the selected section is the last one.
                OutlinedButton({ if (!vm.moveToNextSection()) navController.popBackStack() }) {
                    Text(stringResource(if (sections.lastOrNull()?.id == state.selectedSectionId) R.string.finishLabel else R.string.next))
                }
            }
        }
    }
}

@Composable
fun LanguageRoute(navController: NavHostController, services: AppServices) {
    val vm = viewModel { LanguageViewModel(services.resumeService, services.repository, services.settings) }
    ShowMessages(vm)
    val templateId = routeArgument("templateId")
    val resumeId = routeArgument("resumeId")
    val languageId = routeArgument("languageId")
    // LanguageUiState takes templateId, languageId, resumeId in that order, which differs from the
    // order of the route arguments.
    LaunchedEffect(vm) { vm.initialize(LanguageUiState(templateId, languageId, resumeId)) }
    val state by vm.uiState.collectAsState()
    val loading by vm.loading.collectAsState()
    Column(Modifier.fillMaxSize()) {
        Text(stringResource(R.string.choose_resume_language), Modifier.padding(16.dp), style = MaterialTheme.typography.titleLarge)
        if (loading) LinearProgressIndicator(Modifier.fillMaxWidth())
        LazyColumn {
            items(state.languages) { language ->
                ListItem(
                    headlineContent = { Text(language.name) },
                    modifier = Modifier.clickable {
                        vm.selectLanguage(language) {
                            // a new résumé opens in place of this screen; a changed one is shown again
                            val created = vm.uiState.value
                            navController.popBackStack()
                            // A resumeId of 0 or less means a new résumé. After popping, its
                            // résumé screen opens with the state's ids and the chosen language;
                            // ResumesRoute, for example, arrives here with -1.
                            if (resumeId <= 0)
                                navController.navigate(HomeDestination.Resume.with(created.resumeId, created.templateId, language.id))
                        }
                    }
                )
            }
        }
    }
}
