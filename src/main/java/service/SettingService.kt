/*
 * Three calls over ApiClient; each one sets the path, and its type arguments choose the decoder.
 * sendSupport posts the Support object as a JSON body. A failing request surfaces as ApiClient's
 * exception.
 */
package service

import com.ixlalin.data.model.general.entity.Support
import com.ixlalin.data.model.general.response.ContactResponse
import com.ixlalin.data.model.general.response.GeneralResponse
import com.ixlalin.data.model.general.response.ProjectResponse

/** The server's endpoints for the app's project settings and support messages. */
class SettingService(private val client: ApiClient) {

    suspend fun getProject(id: Int) = client.get<ProjectResponse>("projects/$id")

    suspend fun getContact() = client.get<ContactResponse>("contact")

    suspend fun sendSupport(support: Support) = client.post<GeneralResponse, Support>("support", support)
}
