/*
 * Holds one template section question with its mutable answer, editing flag and position, and can
 * be parcelled or serialized.
 */
package com.ixlalin.data.model.resume.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class TemplateSectionQuestion(
    val id: Long = 0,
    val name: String = "",
    val input_type: String = "",
    val title: String = "",
    val question: String? = "",
    val hint: String? = "",
    val entries: Array<String>? = arrayOf(),
    var answer: String = "",
    var editing: Boolean = false,
    var position: Int = 0

) : Parcelable {

    val hintText: String?
        get() {
            // A null or empty hint falls back to title, so hint "" with title "Email" yields
            // "Email".
            return if (hint.isNullOrEmpty()) {
                title
            } else hint
        }
}
