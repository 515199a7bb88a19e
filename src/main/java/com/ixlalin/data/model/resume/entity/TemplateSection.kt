/*
 * Holds one resume template section and its questions, which can be turned into JSON with
 * kotlinx.serialization or passed between Android components as a Parcel. The Parcel form is
 * written by hand: writeToParcel writes the fields in a fixed order, and Creator.createFromParcel
 * reads them back in that same order. The question list is written as a count followed by each
 * question.
 */
package com.ixlalin.data.model.resume.entity

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TemplateSection(
    @SerialName("id") val id: Long = 0,
    @SerialName("name") val name: String,
    @SerialName("result_type") val result_type: String,
    @SerialName("title") val title : String,
    @SerialName("details") val details: String,
    @SerialName("icon") val icon: String? = null,
    @SerialName("questions") var questions: MutableList<TemplateSectionQuestion> = mutableListOf()
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TemplateSection> = Creator()
    }

    class Creator : Parcelable.Creator<TemplateSection> {

        override fun createFromParcel(parcel: Parcel): TemplateSection {
            val id = parcel.readLong()
            val name = parcel.readString()
            val resultType = parcel.readString()
            val title = parcel.readString()
            val details = parcel.readString()
            val icon = parcel.readString()

            // This is the count that writeToParcel wrote first. For example, 2 reads two questions
            // in order, and 0 gives an empty list.
            val questionCount = parcel.readInt()
            val questions =
                mutableListOf<TemplateSectionQuestion>()
            repeat(questionCount) {
                questions.add(
                    parcelableCreator<TemplateSectionQuestion>().createFromParcel(
                        parcel
                    )
                )
            }

            return TemplateSection(
                id = id,
                name = name!!,
                result_type = resultType!!,
                title = title!!,
                details = details!!,
                icon = icon,
                questions = questions
            )
        }

        override fun newArray(size: Int): Array<TemplateSection?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * 0 means the Parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order must match createFromParcel exactly: id, name, result_type, title, details, icon,
     * question count, then the questions.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(result_type)
        parcel.writeString(title)
        parcel.writeString(details)
        parcel.writeString(icon)
        parcel.writeInt(questions.size)
        questions.forEach { question ->
            question.writeToParcel(parcel, flags)
        }
    }
}
