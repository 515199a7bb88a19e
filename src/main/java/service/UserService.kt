package service

import com.ixlalin.data.model.general.response.GeneralResponse
import com.ixlalin.data.model.general.response.isSuccess
import com.ixlalin.ui_compose.auth.data.model.request.AuthRequest
import com.ixlalin.ui_compose.auth.data.model.request.PostUserRequest
import com.ixlalin.ui_compose.auth.data.model.response.GetCountriesResponse
import com.ixlalin.ui_compose.auth.data.model.response.GetUserResponse

/** The server's endpoints for the user's account: log-in, sign-up, profile. */
class UserService(private val client: ApiClient) {

    suspend fun login(request: AuthRequest) = client.post<GetUserResponse, AuthRequest>("login", request)

    /**
     * Sent as the JSON object {"code": code}.
     */
    suspend fun verifyCode(code: String) =
        client.post<GeneralResponse, Map<String, String>>("verify_code", mapOf("code" to code))

    suspend fun postUser(request: PostUserRequest) = client.post<GetUserResponse, PostUserRequest>("users", request)

    /**
     * start and length are passed to the server as they are.
     */
    suspend fun getCountries(start: Int, length: Int) =
        client.get<GetCountriesResponse>("countries", "start" to start, "length" to length)

    /**
     * Updates are POSTed to users/{id}, with the same body as sign-up.
     */
    suspend fun updateUser(id: Int, request: PostUserRequest) =
        client.post<GetUserResponse, PostUserRequest>("users/$id", request)

    /** Deletes the account of the user whose token the request carries; a refusal throws with its message. */
    suspend fun deleteCurrentUser() = client.delete<GeneralResponse>("user").also {
        // Only this call checks the answer; the others hand it back unchecked.
        if (!it.isSuccess()) throw IllegalStateException(it.message)
    }
}
