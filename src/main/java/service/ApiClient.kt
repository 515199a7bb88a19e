/*
 * Each request goes through send, which runs on the IO dispatcher. It builds the address from
 * apiUrl, path and query, adds the stored user's token as a Bearer header, and writes any JSON
 * body. It reads the response or error stream and decodes it with json. The get, post and delete
 * wrappers take the serializers from their type arguments.
 */
package service

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import settings.SettingsStore
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * The HTTP client under the Compose screens' services: JSON requests to the app's server (the
 * api_url setting) with the signed-in user's token, and the answers decoded, those of refused
 * requests too (their status and message).
 */
class ApiClient(private val settings: SettingsStore) {

    /**
     * Unknown keys are skipped, and invalid values fall back to field defaults. Encoded bodies
     * include defaults but leave out null fields.
     */
    val json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
        encodeDefaults = true
        explicitNulls = false
    }

    suspend fun <T> send(
        method: String,
        path: String,
        answer: DeserializationStrategy<T>,
        query: Map<String, Any?> = emptyMap(),
        body: String? = null
    ): T = withContext(Dispatchers.IO) {
        // Null values are dropped, and only values are URL-encoded. For example, page=2, search="a
        // b" and x=null give "page=2&search=a+b".
        val params = query.filterValues { it != null }.entries.joinToString("&") {
            it.key + "=" + URLEncoder.encode(it.value.toString(), "UTF-8")
        }
        // The path is appended to apiUrl directly, and "?" is added only when a parameter is left.
        val connection = URL(settings.apiUrl + path + if (params.isEmpty()) "" else "?$params")
            .openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method
            connection.setRequestProperty("Accept", "application/json")
            settings.getUser()?.token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.use { it.write(body.toByteArray()) }
            }
            // Status 400 and above reads errorStream, so refusal bodies are decoded into T as
            // well.
            val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
            json.decodeFromString(answer, stream.bufferedReader().use { it.readText() })
        } finally {
            // The connection is closed on success and on any exception.
            connection.disconnect()
        }
    }

    /**
     * The pairs become a map, so a repeated key keeps its last value.
     */
    suspend inline fun <reified T> get(path: String, vararg query: Pair<String, Any?>): T =
        send("GET", path, serializer<T>(), query.toMap())

    suspend inline fun <reified T, reified B> post(path: String, body: B): T =
        send("POST", path, serializer<T>(), body = json.encodeToString(serializer<B>(), body))

    suspend inline fun <reified T> delete(path: String): T = send("DELETE", path, serializer<T>())
}
