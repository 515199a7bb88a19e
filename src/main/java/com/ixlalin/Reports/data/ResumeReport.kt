/*
 * Bundles a resume with its section lists and the style and template settings that go with it, and
 * makes the bundle Parcelable so Android components can pass it to each other. writeToParcel
 * flattens the nested models in a fixed order, writing each list as a count followed by its items,
 * then the strings, ints and flags. The CREATOR companion rebuilds the object by reading the same
 * values in the same order through each model's own CREATOR. The two methods must stay in
 * lockstep: adding, removing or reordering a field in one without the other shifts every later
 * read.
 */
package com.ixlalin.reports.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.ixlalin.data.models.Resume
import com.ixlalin.data.models.ResumeDetails
import com.ixlalin.data.models.ResumeExperience
import com.ixlalin.data.models.ResumeHobby
import com.ixlalin.data.models.ResumeLanguage
import com.ixlalin.data.models.Network as ResumeNetworks
import com.ixlalin.data.models.OtherItem as ResumeOther
import com.ixlalin.data.models.Qualification as ResumeQualification
import com.ixlalin.data.models.Skill as ResumeSkill
import com.ixlalin.data.models.Training as ResumeTraining

/**
 * Only resume has no default, so ResumeReport(resume) alone is a complete report. The other fields
 * start as empty sections, the listed colours, font and background, template 1 and zero points.
 */
@Keep
data class ResumeReport(
    var resume: Resume,
    var resumeDetails: ResumeDetails = ResumeDetails(),
    var resumeNetworks: ResumeNetworks = ResumeNetworks(),

    var resumeQualificationList: ArrayList<ResumeQualification> = arrayListOf(),
    var resumeTrainingList: ArrayList<ResumeTraining> = arrayListOf(),
    var resumeExperienceList: ArrayList<ResumeExperience> = arrayListOf(),
    var resumeLanguageList: ArrayList<ResumeLanguage> = arrayListOf(),
    var resumeSkillList: ArrayList<ResumeSkill> = arrayListOf(),
    var resumeHobbyList: ArrayList<ResumeHobby> = arrayListOf(),
    var resumeOtherList: ArrayList<ResumeOther> = arrayListOf(),

    var primaryColor: String = "#204060",
    var fontColor: String = "#000000",
    var font: String = "fonts/el_messiri_semi_bold.ttf",
    var language: String = "EN",
    var direction: String = "LTR",
    var templateNumber: Int = 1,
    var templatePoints: Int = 0,

    var showPersonalImage: Boolean = true,
    var showNameAsTitle: Boolean = false,
    var showAttachments: Boolean = false,
    var showBackground: Boolean = true,
    var backgroundUrl: String = "images/background/pdf_back_5.jpg",
    var backgroundPoints: Int = 0,

    ) : Parcelable {
    /**
     * Nothing marks where one value ends and the next starts. Reading works only because
     * createFromParcel consumes the values in exactly this sequence.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            // Each nested model writes itself in place with no null marker. Each model's CREATOR
            // must read back exactly what its writeToParcel wrote, or the values after it are
            // misread.
            resume.writeToParcel(out, flags)
            resumeDetails.writeToParcel(out, flags)
            resumeNetworks.writeToParcel(out, flags)
            // Each list is written as a count followed by its items. For example, two
            // qualifications write the int 2 and then two records, while an empty list writes only
            // 0.
            with(resumeQualificationList) {
                writeInt(size)
                this.forEach { it.writeToParcel(out, flags) }
            }
            with(resumeTrainingList) {
                writeInt(size)
                this.forEach { it.writeToParcel(out, flags) }
            }
            with(resumeExperienceList) {
                writeInt(size)
                this.forEach { it.writeToParcel(out, flags) }
            }
            with(resumeLanguageList) {
                writeInt(size)
                this.forEach { it.writeToParcel(out, flags) }
            }
            with(resumeSkillList) {
                writeInt(size)
                this.forEach { it.writeToParcel(out, flags) }
            }
            with(resumeHobbyList) {
                writeInt(size)
                this.forEach { it.writeToParcel(out, flags) }
            }
            with(resumeOtherList) {
                writeInt(size)
                this.forEach { it.writeToParcel(out, flags) }
            }
            // These strings are non-null here, and the reader's !! depends on that. A null read
            // back would throw a NullPointerException.
            writeString(primaryColor)
            writeString(fontColor)
            writeString(font)
            writeString(language)
            writeString(direction)
            writeInt(templateNumber)
            writeInt(templatePoints)
            // Flags travel as 1 or 0, and the reader treats any non-zero int as true.
            writeInt(if (showPersonalImage) 1 else 0)
            writeInt(if (showNameAsTitle) 1 else 0)
            writeInt(if (showAttachments) 1 else 0)
            writeInt(if (showBackground) 1 else 0)
            writeString(backgroundUrl)
            writeInt(backgroundPoints)
        }
    }

    /**
     * Returns 0, meaning the parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * Because the companion is named CREATOR, the class gets the static CREATOR field that the
     * Parcelable framework looks up.
     */
    companion object CREATOR : Parcelable.Creator<ResumeReport> {
        /**
         * Arguments are positional and evaluated left to right. The constructor's parameter order
         * must therefore match the write order: the resume, the details, the networks, the seven
         * lists, five strings, two ints, four flags, the background string and its points.
         */
        override fun createFromParcel(parcel: Parcel) = ResumeReport(
            Resume.CREATOR.createFromParcel(parcel),
            ResumeDetails.CREATOR.createFromParcel(parcel),
            ResumeNetworks.CREATOR.createFromParcel(parcel),
            ArrayList<ResumeQualification>().apply {
                // Reads the count written before the items and then reads that many records. A
                // count of 0 leaves the list empty and reads nothing further.
                val qualificationSize = parcel.readInt()
                for (i in 0 until qualificationSize) {
                    val qualification =
                        ResumeQualification.CREATOR.createFromParcel(parcel)
                    add(qualification)
                }
            },
            ArrayList<ResumeTraining>().apply {
                val size = parcel.readInt()
                for (i in 0 until size) {
                    val entity = ResumeTraining.CREATOR.createFromParcel(parcel)
                    add(entity)
                }
            },
            ArrayList<ResumeExperience>().apply {
                val size = parcel.readInt()
                for (i in 0 until size) {
                    val entity = ResumeExperience.CREATOR.createFromParcel(parcel)
                    add(entity)
                }
            },
            ArrayList<ResumeLanguage>().apply {
                val size = parcel.readInt()
                for (i in 0 until size) {
                    val entity = ResumeLanguage.CREATOR.createFromParcel(parcel)
                    add(entity)
                }
            },
            ArrayList<ResumeSkill>().apply {
                val size = parcel.readInt()
                for (i in 0 until size) {
                    val entity = ResumeSkill.CREATOR.createFromParcel(parcel)
                    add(entity)
                }
            },
            ArrayList<ResumeHobby>().apply {
                val size = parcel.readInt()
                for (i in 0 until size) {
                    val entity = ResumeHobby.CREATOR.createFromParcel(parcel)
                    add(entity)
                }
            },
            ArrayList<ResumeOther>().apply {
                // The remaining lists are read the same way, each count followed by exactly that
                // many records.
                val size = parcel.readInt()
                for (i in 0 until size) {
                    val entity = ResumeOther.CREATOR.createFromParcel(parcel)
                    add(entity)
                }
            },
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readInt()
        )

        /**
         * Lets the framework allocate an array of the requested size, with every slot null until
         * it is filled.
         */
        override fun newArray(size: Int): Array<ResumeReport?> {
            return arrayOfNulls(size)
        }
    }
}
