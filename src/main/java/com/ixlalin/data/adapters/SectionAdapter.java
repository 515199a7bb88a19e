/*
 * Binds each ResumeListItem either as a list section or as a single row. A list section shows
 * every entry as a tappable line plus an add button; a single row summarises a Resume, its details
 * or its networks. Taps reach openEditor, which picks the section's editor from the item's table.
 * Inside ResumeWizardActivity the adapter listens for DATA_CHANGED while attached to a
 * RecyclerView. When the changed table is the one shown, it empties itself and has the wizard load
 * that section again.
 */
package com.ixlalin.data.adapters;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlalin.R;
import com.ixlalin.base.BaseActivity;
import com.ixlalin.data.models.Network;
import com.ixlalin.data.models.OtherItem;
import com.ixlalin.data.models.Qualification;
import com.ixlalin.data.models.Resume;
import com.ixlalin.data.models.ResumeDetails;
import com.ixlalin.data.models.ResumeExperience;
import com.ixlalin.data.models.ResumeHobby;
import com.ixlalin.data.models.ResumeLanguage;
import com.ixlalin.data.models.ResumeListItem;
import com.ixlalin.data.models.Skill;
import com.ixlalin.data.models.Training;
import com.ixlalin.resumes.activities.add.AddExperienceActivity;
import com.ixlalin.resumes.activities.add.AddHobbyActivity;
import com.ixlalin.resumes.activities.add.AddLanguageActivity;
import com.ixlalin.resumes.activities.add.AddOtherActivity;
import com.ixlalin.resumes.activities.add.AddQualificationActivity;
import com.ixlalin.resumes.activities.add.AddSkillActivity;
import com.ixlalin.resumes.activities.add.AddTrainingActivity;
import com.ixlalin.resumes.activities.add.ResumeWizardActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a résumé's sections: the résumé itself (viewType 4), its details or networks (5, or
 * 4 with data) and a list section (911987) whose entries open the section's editor, as does its
 * add button. With openResumes a résumé's row opens the wizard on it (the resumes tab). In the
 * wizard, a row saved by an editor reloads the section that is shown.
 */
public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.Holder> {

    private final Context context;
    private final ArrayList<ResumeListItem> items;
    private final boolean openResumes;

    /**
     * Only the first item's table is compared, so all items are taken to belong to one table;
     * other tables' broadcasts are ignored. The list is cleared and redrawn before loadSection so
     * stale entries vanish at once. The cast holds because the receiver is registered only for a
     * ResumeWizardActivity context.
     */
    private final BroadcastReceiver changes = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            String table = intent.getStringExtra("table");
            if (!items.isEmpty() && items.get(0).table.equals(table)) {
                items.clear();
                notifyDataSetChanged();
                ((ResumeWizardActivity) context).loadSection(table);
            }
        }
    };

    public SectionAdapter(Context context, ArrayList<ResumeListItem> items, boolean openResumes) {
        this.context = context;
        this.items = items;
        this.openResumes = openResumes;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title, details, add;
        final LinearLayout entries;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.txt_title);
            details = view.findViewById(R.id.txt_details);
            entries = view.findViewById(R.id.linear_items);
            add = view.findViewById(R.id.btn_add);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Registration and unregistration use the same check and are paired with attach and
        // detach, so each registration is undone. RECEIVER_NOT_EXPORTED limits the receiver to
        // broadcasts from this app.
        if (context instanceof ResumeWizardActivity)
            ContextCompat.registerReceiver(context, changes, new IntentFilter(BaseActivity.DATA_CHANGED), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        if (context instanceof ResumeWizardActivity)
            context.unregisterReceiver(changes);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every viewType uses the same row_section layout; onBindViewHolder shows or hides its
        // parts.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.row_section, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ResumeListItem item = items.get(position);
        // Holders are recycled, so entry lines from a previous bind are removed first; otherwise
        // they would pile up.
        holder.entries.removeAllViews();
        if (item.viewType == 911987) {
            // A title of "Skills" with count 3 reads "Skills (3)".
            holder.title.setText(String.format("%s (%s)", item.title, item.count));
            holder.details.setVisibility(View.GONE);
            // For this viewType item.data must be a List of the section's model objects. Each
            // object becomes a simple_list_item_1 line that opens the editor on that entry.
            for (Object entry : (List<?>) item.data) {
                TextView line = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, holder.entries, false);
                line.setText(describe(entry));
                line.setOnClickListener(v -> openEditor(item, entry));
                holder.entries.addView(line);
            }
            holder.add.setVisibility(View.VISIBLE);
            // A null entry makes openEditor start the editor with only the résumé, for a new
            // entry.
            holder.add.setOnClickListener(v -> openEditor(item, null));
            // Cleared because a recycled holder may still carry a résumé row's listener.
            holder.itemView.setOnClickListener(null);
        } else {
            holder.title.setText(item.title);
            holder.details.setVisibility(View.VISIBLE);
            // data takes precedence over resume, so a details or networks row describes its own
            // object and a résumé row falls back to the Resume.
            holder.details.setText(describe(item.data != null ? item.data : item.resume));
            holder.add.setVisibility(View.GONE);
            // A tap opens the wizard on this résumé only when openResumes is set; otherwise any
            // old listener is removed.
            holder.itemView.setOnClickListener(openResumes ? v -> ResumeWizardActivity.openWithResume((Activity) context, item.resume) : null);
        }
    }

    /** Opens the editor of the item's section on one entry, or on a new one when entry is null. */
    private void openEditor(ResumeListItem item, Object entry) {
        Class<?> editor;
        String extra;
        // Six listed tables map to their editor and the extra key that editor reads. Any other
        // table goes to AddOtherActivity under "resumeOther".
        switch (item.table) {
            case "resume_qualifications":
                editor = AddQualificationActivity.class;
                extra = "resumeQualification";
                break;
            case "resume_trainings":
                editor = AddTrainingActivity.class;
                extra = "resumeTraining";
                break;
            case "resume_experiences":
                editor = AddExperienceActivity.class;
                extra = "resumeExperience";
                break;
            case "resume_languages":
                editor = AddLanguageActivity.class;
                extra = "resumeLanguage";
                break;
            case "resume_skills":
                editor = AddSkillActivity.class;
                extra = "resumeSkill";
                break;
            case "resume_hobbies":
                editor = AddHobbyActivity.class;
                extra = "resumeHobby";
                break;
            default:
                editor = AddOtherActivity.class;
                extra = "resumeOther";
                break;
        }
        // The résumé always goes under "resume". The entry is added only when editing, cast to
        // Serializable; for example, a Skill goes under "resumeSkill" for resume_skills.
        Intent intent = new Intent(context, editor).putExtra("resume", item.resume);
        if (entry != null)
            intent.putExtra(extra, (Serializable) entry);
        context.startActivity(intent);
    }

    /** The text of a row or an entry: its filled fields. */
    private static String describe(Object data) {
        // Types are checked in this order. Anything matching none of them is cast to OtherItem and
        // shown by its title.
        if (data instanceof Resume) {
            Resume resume = (Resume) data;
            return join(resume.majorName, resume.phone, resume.phone2, resume.email);
        } else if (data instanceof ResumeDetails) {
            ResumeDetails details = (ResumeDetails) data;
            return join(details.gender, details.birthDate, details.placeOfBirth, details.nationality, details.currentCountry,
                    details.currentCity, details.address, details.maritalStatus, details.about);
        } else if (data instanceof Network) {
            Network network = (Network) data;
            return join(network.facebook, network.twitter, network.instagram, network.linkedin, network.snapchat,
                    network.youtube, network.whatsapp, network.telegram);
        } else if (data instanceof Qualification) {
            Qualification qualification = (Qualification) data;
            return join(qualification.name, qualification.placeOfStudy, qualification.graduateAt, qualification.average);
        } else if (data instanceof Training) {
            Training training = (Training) data;
            return join(training.name, training.placeOfStudy, training.startAt, training.endAt);
        } else if (data instanceof ResumeExperience) {
            ResumeExperience experience = (ResumeExperience) data;
            return join(experience.name, experience.placeOfWork, experience.startAt, experience.endAt);
        } else if (data instanceof ResumeLanguage) {
            return join(((ResumeLanguage) data).name, ((ResumeLanguage) data).level);
        } else if (data instanceof Skill) {
            return join(((Skill) data).name, ((Skill) data).level);
        } else if (data instanceof ResumeHobby) {
            return ((ResumeHobby) data).name;
        }
        return ((OtherItem) data).title;
    }

    private static String join(String... fields) {
        StringBuilder text = new StringBuilder();
        for (String field : fields)
            if (field != null && !field.isEmpty())
                text.append(text.length() == 0 ? "" : " · ").append(field);
        return text.toString();
    }
}
