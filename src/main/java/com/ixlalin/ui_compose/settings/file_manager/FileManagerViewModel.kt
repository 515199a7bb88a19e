package com.ixlalin.ui_compose.settings.file_manager

import android.net.Uri
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.ixlalin.data.database.v2.tables.FileManager
import com.ixlalin.data.model.general.response.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import messages.showResource
import messages.showText
import settings.SettingsStore
import resources.ErrorMessages
import service.ResumeService
import repository.DbV2Repo
import uistate.FileUiState

/**
 * ViewModel for the File Manager screen.
 *
 * This ViewModel handles:
 * - Loading and managing user files
 * - Uploading files to the server
 * - Updating UI state based on file operations
 */
class FileManagerViewModel(
    private val resumeService: ResumeService,
    private val dbRepo: DbV2Repo,
    private var preferences: SettingsStore,
) : BaseViewModel() {

    // Internal mutable state flow for file UI state
    private val _state = MutableStateFlow(FileUiState())
    val uiState: StateFlow<FileUiState> = _state.asStateFlow()

    /**
     * Updates the file UI state atomically using the provided update function.
     *
     * @param update Function that transforms the current state to a new state
     */
    private fun updateState(update: (FileUiState) -> FileUiState) {
        _state.update(update)
    }

    /**
     * Initialize the ViewModel by loading user files from the database.
     */
    init {
        loadUserFiles()
    }

    /**
     * Loads all files from the local database.
     *
     * This method fetches all files from the file manager DAO and updates the UI state accordingly.
     */
    fun loadUserFiles() {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler()) {
            // Replaces the whole file list on each call, so calling it again refreshes rather than
            // appends.
            val files = dbRepo.database().fileManagerDao().getAll()
            updateState { it.copy(files = files) }
        }
    }


    /**
     * Saves an image file record to the local database.
     *
     * @param resumeId Associated resume ID
     * @param remote Remote image URL
     * @param local Local image path
     * @param callback Callback function to indicate completion
     */
    fun saveFile(
        resumeId: Int?,
        remote: String?,
        local: String?,
        callback: (Boolean) -> Unit
    ) {
        // is_upload is null when remote is null, false when it is empty.
        val file = FileManager(
            null,
            preferences.getUser()?.id,
            resumeId,
            "image",
            remote,
            local,
            is_upload = remote?.isNotEmpty()
        )
        saveItem(file) { callback(it) }
    }

    /**
     * Generic method to insert an item into the database.
     *
     * @param item Item to be inserted
     * @param callback Callback function to indicate completion
     */
    fun saveItem(item: Any, callback: (Boolean) -> Unit) {
        // The callback always receives true once insert returns; an exception from insert ends the
        // coroutine without calling it.
        viewModelScope.launch {
            dbRepo.insert(item)
            callback.invoke(true)
        }
    }

    /**
     * Sets the locally selected image URI and its local URL.
     *
     * @param resultUri URI of the selected image
     * @param localUrl Local file path of the selected image
     */
    fun setLocalImage(resultUri: Uri, localUrl: String) {
        updateState { it.copy(image = resultUri, localUrl = localUrl) }
    }

    /**
     * Sets the remote URL of the uploaded file.
     *
     * @param remoteUrl Remote URL of the uploaded file
     */
    fun setRemoteUrl(remoteUrl: String) {
        updateState { it.copy(remoteUrl = remoteUrl) }
    }

    /**
     * Uploads the locally selected image to the server.
     *
     * This method:
     * 1. Shows loading indicator
     * 2. Uploads the image to the server
     * 3. Hides loading indicator
     * 4. Updates remote URL on success
     * 5. Saves the file record to local database
     * 6. Notifies via callback on success
     * 7. Displays error message on failure
     *
     * @param callback Callback function that receives the remote URL after a successful upload
     */
    fun uploadImage(callback: (String?) -> Unit) {
        // Without a selected image there is nothing to upload, so the callback is never invoked.
        if (_state.value.image == null) {
            return
        }
        viewModelScope.launch(exceptionHandler()) {
            showLoading()
            // The image is read again from uiState here; it is non-null only because of the check
            // above and no reset in between.
            val response = resumeService.uploadImage(
                type = "upload_image",
                folder = "resumes",
                file = uiState.value.image!!
            )
            // Loading is hidden before the result is inspected, so both success and failure paths
            // clear it. An exception thrown by uploadImage skips this and goes to
            // exceptionHandler.
            hideLoading()
            if (response.isSuccess()) {
                // A successful response with null data neither updates state nor calls the
                // callback.
                response.data?.let {
                    setRemoteUrl(it)
                    // The record is stored with no resume ID; is_upload becomes true because the
                    // remote URL is non-empty here. The list is read again once it is stored.
                    saveFile(null, it, uiState.value.localUrl, { loadUserFiles() })
                    // The callback is posted to the main dispatcher so callers can touch UI state;
                    // it runs after setRemoteUrl and the save request.
                    viewModelScope.launch(Dispatchers.Main) {
                        callback.invoke(it)
                    }
                }
            } else {
                // Falls back to the generic error resource when the server sends no message.
                if (!response.message.isNullOrEmpty()) {
                    response.message.let { showText(appContext(), it.toString()) }
                } else {
                    showResource(appContext(), ErrorMessages.generic)
                }
            }
        }
    }


}
