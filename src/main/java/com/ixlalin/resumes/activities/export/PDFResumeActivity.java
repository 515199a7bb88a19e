/*
 * Builds a resume PDF from a resume passed in by start(), letting the user choose template,
 * background, font, colours and report language before viewing or sharing it. onCreate reloads the
 * resume's sections from the database into the shared settings object, and the spinners,
 * checkboxes, colour dialogs and language list then write the user's choices into that same
 * object. generatePdf hands settings and the selected language strings to PdfBuilder or
 * RtlPdfBuilder. Templates above 2 cost points kept in prefs, and the user earns points by
 * watching rewarded video ads. The language list is rebuilt on every onResume, so languages edited
 * on the languages screen show up when the user returns.
 */
package com.ixlalin.resumes.activities.export;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ixlalin.R;
import com.ixlalin.activities.browsers.PDFRenderer;
import com.ixlalin.base.BaseActivity;
import com.ixlalin.core.adapters.TemplateAdapter;
import com.ixlalin.core.localization.DefaultLanguages;
import com.ixlalin.lists.models.LanguageItem;
import com.ixlalin.data.models.Network;
import com.ixlalin.data.models.OtherItem;
import com.ixlalin.core.models.PdfTemplate;
import com.ixlalin.data.models.Qualification;
import com.ixlalin.core.models.ReportSettings;
import com.ixlalin.core.models.ReportStrings;
import com.ixlalin.data.models.Resume;
import com.ixlalin.data.models.ResumeDetails;
import com.ixlalin.data.models.ResumeExperience;
import com.ixlalin.data.models.ResumeHobby;
import com.ixlalin.data.models.ResumeLanguage;
import com.ixlalin.data.models.Signature;
import com.ixlalin.data.models.Skill;
import com.ixlalin.data.models.Training;
import com.ixlalin.core.pdf.PdfBuilder;
import com.ixlalin.core.pdf.RtlPdfBuilder;
import com.ixlalin.resumes.activities.language.ResumeReportLanguagesActivity;
import com.ixlalin.helpers.AdsHelper;
import com.ixlalin.utils.ImageStorage;
import com.ixlalin.utils.ImageUtils;

import java.util.ArrayList;

public class PDFResumeActivity extends BaseActivity {

	/**
	 * Report strings of the selected language, set only by the language spinner listener and
	 * passed to the PDF builder; it stays null until a language is selected.
	 */
	private ReportStrings language;
	/**
	 * Holds the loaded resume data together with every option the user picks; the PDF builders
	 * read everything from here.
	 */
	public ReportSettings settings = new ReportSettings();
	/**
	 * Rewarded video ad controller created in setupAds; the lifecycle methods check it for null
	 * because setupAds is not reached when the resume extra is missing.
	 */
	private RewardedVideoAd adsController;
	private ProgressDialog loadingDialog = null;
	/**
	 * Set when the user asks for an ad before one is loaded, and consumed by
	 * onRewardedVideoAdLoaded; the dialog's cancel button clears it so a later load does not pop
	 * up the ad.
	 */
	private boolean showAdWhenLoaded = false;

	private Spinner fontSpinner, languageSpinner;
	private Resume resume;

	/**
	 * Returns whatever the chosen builder returns, which the callers pass on as the file to share
	 * or open; without storage permission it requests it and returns an empty string instead.
	 */
	private String generatePdf(){
		if(checkStoragePermission()){
			// Refreshes the balance label, since canViewResume may just have deducted points.
			showBalance();
			// Only the exact value "RTL" selects the right-to-left builder; "LTR" or any other
			// direction uses PdfBuilder.
			return settings.direction.equals("RTL") ? new RtlPdfBuilder().build(this, settings, language):
					new PdfBuilder().build(this, settings, language);
		}
		return "";
	}

	public static void start(Context context, Resume resume) {
		context.startActivity(new Intent(context, PDFResumeActivity.class).putExtra("resume", resume));
	}

	/**
	 * On API 23 and later both read and write storage must be granted; below that it returns true
	 * because those permissions are granted at install time.
	 */
	private Boolean checkStoragePermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
				||ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
			// The request is asynchronous, so this returns false at once and the user has to
			// repeat the action after granting.
			requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 333);
			return false;
		}
		return true;
	}

	/**
	 * Fills the language spinner from every row of resume_report_languages and adds one extra last
	 * entry; when the table is empty it calls seedLanguages, which writes the defaults and calls
	 * back here. The try-with-resources closes the cursor on every path.
	 */
	private void loadLanguages(){
		try(Cursor cursor = this.database.getAll("resume_report_languages")){
			if(cursor.getCount() > 0){
				final ArrayList<LanguageItem> languages = new ArrayList<>();
				ArrayList<String> items = new ArrayList<>();
				while(!cursor.isAfterLast()){
					LanguageItem item = LanguageItem.fromCursor(cursor);
					languages.add(item);
					items.add(item.name);
					cursor.moveToNext();
				}

				// Last entry opens the report languages screen
				items.add(getString(R.string.languages));

				ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, items);
				languageSpinner.setAdapter(adapter);
				languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						try{
							// The extra entry is always last, so with two languages items holds
							// three names and position 2 opens the languages screen, leaving
							// language and settings unchanged.
							if(position == items.size() - 1){
								ResumeReportLanguagesActivity.start(PDFResumeActivity.this);
							}else{
								language = languages.get(position).strings;
								settings.setLanguageCode(languages.get(position).code);
								settings.setDirection(languages.get(position).direction);
							}
						}catch(Exception e){
							e.printStackTrace();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						languageSpinner.setSelection(0);
					}
				});

				// Moves the spinner to the language whose code matches settings.languageCode;
				// setSelection makes the listener above copy that language's strings, code and
				// direction into the fields.
				for(int i = 0; i < languages.size(); i++){
					if(languages.get(i).code.equals(settings.languageCode))
						languageSpinner.setSelection(i);
				}
			}else{
				// An empty table gets the default languages, and seedLanguages reloads this list
				// afterwards.
				seedLanguages();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void showBalance(){
		((TextView) findViewById(R.id.txt_balance)).setText(getString(R.string.the_remaining_balance,prefs.getPoints()));
	}

	/**
	 * Each time the background checkbox is ticked, this builds a new horizontal list of five
	 * background images in recyclerView2; unticking only hides the list and does not clear
	 * settings.showBackground.
	 */
	private void showBackgrounds(boolean isShow){
		try{
			if(isShow){
				RecyclerView rv = findViewById(R.id.recyclerView2);
				rv.setVisibility(View.VISIBLE);
				rv.setItemAnimator(null);
				LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
				rv.setLayoutManager(layoutManager);

				ArrayList<PdfTemplate> data = new ArrayList<>();
				data.add(new PdfTemplate(1, 2, "images/background/pdf_back_1.jpg", "", true, 911987));
				data.add(new PdfTemplate(2, 2, "images/background/pdf_back_2.jpg", "", false, 911987));
				data.add(new PdfTemplate(3, 2, "images/background/pdf_back_3.jpg", "", false, 911987));
				data.add(new PdfTemplate(4, 2, "images/background/pdf_back_4.jpg", "", false, 911987));
				data.add(new PdfTemplate(5, 2, "images/background/pdf_back_5.jpg", "", false, 911987));

				TemplateAdapter adapter = new TemplateAdapter(this, data);
				rv.setAdapter(adapter);
			}else{
				findViewById(R.id.recyclerView2).setVisibility(View.GONE);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Lists eight templates whose fourth argument is the price label: free for templates 1 and 2,
	 * then 1, 1, 1, 2, 2 and 5, which match the amounts canViewResume deducts.
	 */
	private void loadTemplates(){
		try{
			RecyclerView rv = findViewById(R.id.recyclerView);
			rv.setItemAnimator(null);
			LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
			rv.setLayoutManager(layoutManager);

			ArrayList<PdfTemplate> data = new ArrayList<>();
			data.add(new PdfTemplate(1, 1, "asset:///images/pdf/ic_cv_ar_t1.png", getString(R.string.free), true, 911987));
			data.add(new PdfTemplate(2, 1, "asset:///images/pdf/ic_cv_ar_t2.png", getString(R.string.free), false, 911987));
			data.add(new PdfTemplate(3, 1, "asset:///images/pdf/ic_cv_ar_t3.png", "1", false, 911987));
			data.add(new PdfTemplate(4, 1, "asset:///images/pdf/ic_cv_ar_t4.png", "1", false, 911987));
			data.add(new PdfTemplate(5, 1, "asset:///images/pdf/ic_cv_ar_t5.png", "1", false, 911987));
			data.add(new PdfTemplate(6, 1, "asset:///images/pdf/ic_cv_ar_t6.png", "2", false, 911987));
			data.add(new PdfTemplate(7, 1, "asset:///images/pdf/ic_cv_ar_t7.png", "2", false, 911987));
			data.add(new PdfTemplate(8, 1, "asset:///images/pdf/ic_cv_ar_t8.png", "5", false, 911987));

			TemplateAdapter adapter = new TemplateAdapter(this, data);
			rv.setAdapter(adapter);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	// Templates above 2 cost credits; asks to watch an ad when the balance is too low
	private boolean canViewResume(){
		// Templates 1 and 2 pass without cost. Template 3 to 5 needs at least 1 point and costs 1,
		// 6 or 7 needs at least 2 and costs 2, and 8 needs at least 5 and costs 5. With 3 points,
		// template 6 leaves 1; with 1 point, template 8 falls through to the dialog. Any template
		// number above 8 also reaches the dialog.
		if(settings.template > 2){
			if(prefs.getPoints() > 0 && (settings.template >= 3 && settings.template <= 5)){
				// Points are deducted here, before the PDF is generated.
				prefs.setPoints(prefs.getPoints() - 1);
				return true;
			}else if(prefs.getPoints() > 1 && (settings.template >= 6 && settings.template <= 7)){
				prefs.setPoints(prefs.getPoints() - 2);
				return true;
			}else if(prefs.getPoints() > 4 && settings.template == 8){
				prefs.setPoints(prefs.getPoints() - 5);
				return true;
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.view_resume)
					.setMessage(R.string.you_don_t_have_credit_to_view_your_cv_you_can_earn_extra_credit_by_showing_ads)
					.setCancelable(false)
					.setPositiveButton(R.string.watch_a_new_ad, (dialog, which) -> viewNewRewardedVideoAd(new View(this)))
					.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
					.show();

			return false;
		}
		return true;
	}

	/**
	 * Runs only when the table is empty. It saves English (id 1, LTR) and Arabic (id 2, RTL) with
	 * their default strings, then reloads the spinner.
	 */
	public void seedLanguages(){
		try(Cursor cursor = database.getAll("resume_report_languages")){
			if(cursor.getCount() == 0){
				LanguageItem item = new LanguageItem(0);
				item.id = 1;
				item.code = "EN";
				item.name = "English";
				item.direction = "LTR";
				item.strings = DefaultLanguages.english();
				item.status = 2;
				database.save(item.id, "resume_report_languages", item.toContentValues());

				item = new LanguageItem(0);
				item.id = 2;
				item.code = "AR";
				item.name = "عربي";
				item.direction = "RTL";
				item.strings = DefaultLanguages.arabic();
				item.status = 2;
				database.save(item.id, "resume_report_languages", item.toContentValues());

				loadLanguages();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}

	/**
	 * Opens a colour wheel for the report font colour. Only the selection listener changes
	 * settings; the OK button just logs the colours.
	 */
	public void choseFontColor(View view){
		try{
			ColorPickerDialogBuilder mColorChooserDialog = ColorPickerDialogBuilder.with(this);
			mColorChooserDialog.setTitle(R.string.font_color);
			// The dialog starts from the font colour that the callback below writes.
			// Color.parseColor throws on a malformed value, and the catch below then skips the
			// dialog.
			mColorChooserDialog.initialColor(Color.parseColor(settings.fontColor));
			mColorChooserDialog.wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE);
			mColorChooserDialog.density(12);
			mColorChooserDialog.setOnColorSelectedListener(color -> {
				logDebug("onColorSelected", "0x" + Integer.toHexString(color)
				);
				findViewById(R.id.txt_font_color).setBackgroundColor(color);
				// The mask drops the alpha byte before formatting, so a selected colour of
				// 0xFF3366CC is stored as "#3366CC".
				settings.setFontColor(String.format("#%06X", (0xFFFFFF & color)));
			});
			mColorChooserDialog.setPositiveButton(android.R.string.ok, (dialog, selectedColor, allColors) -> logDebug("allColors", "" + allColors));
			mColorChooserDialog.setNegativeButton(android.R.string.cancel, (dialog, which) -> {});
			mColorChooserDialog.build().show();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Works like choseFontColor but for the primary colour, updating the txt_primary_color swatch.
	 */
	public void chosePrimaryColor(View view){
		try{
			ColorPickerDialogBuilder mColorChooserDialog = ColorPickerDialogBuilder.with(this);
			mColorChooserDialog.setTitle(R.string.primary_color);
			// settings.color is the primary colour.
			mColorChooserDialog.initialColor(Color.parseColor(settings.color));
			mColorChooserDialog.wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE);
			mColorChooserDialog.density(12);
			mColorChooserDialog.setOnColorSelectedListener(color -> {
				logDebug("onColorSelected", "0x" + Integer.toHexString(color)
				);
				findViewById(R.id.txt_primary_color).setBackgroundColor(color);
				// Stored as "#RRGGBB" with alpha removed, the same format Color.parseColor reads
				// back when the dialog next opens.
				settings.setPrimaryColor(String.format("#%06X", (0xFFFFFF & color)));
			});
			mColorChooserDialog.setPositiveButton(android.R.string.ok, (dialog, selectedColor, allColors) -> logDebug("allColors", "" + allColors));
			mColorChooserDialog.setNegativeButton(android.R.string.cancel, (dialog, which) -> {});
			mColorChooserDialog.build().show();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Offers five font labels and maps each to a font file under the assets fonts folder, storing
	 * the path in settings and previewing it.
	 */
	public void loadFonts(){
		try{
			final ArrayList<String> items = new ArrayList<>();
			items.add("App font");
			items.add("Nat");
			items.add("Arial");
			items.add("Tahomabd");
			items.add("Calibrib");

			ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, items);
			fontSpinner.setAdapter(adapter);
			fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					try{
						switch(items.get(position)){
							case "App font":
								settings.setFontPath("fonts/el_messiri_semi_bold.ttf");
								break;

							case "Nat":
								settings.setFontPath("fonts/nat.ttf");
								break;

							case "Arial":
								settings.setFontPath("fonts/arial.ttf");
								break;

							case "Tahomabd":
								settings.setFontPath("fonts/tahomabd.ttf");
								break;

							case "Calibrib":
								settings.setFontPath("fonts/calibrib.ttf");
								break;
						}

						((TextView)findViewById(R.id.font0)).setTypeface(Typeface.createFromAsset(getAssets(), settings.fontPath));
					}catch(Exception e){
						e.printStackTrace();
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					fontSpinner.setSelection(0);
				}
			});

			for(int i = 0; i < items.size(); i++){
				if(items.get(i).equals(settings.fontPath))
					fontSpinner.setSelection(i);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Without a non-null resume extra the activity finishes at once. The spinners are looked up
	 * here because loadFonts needs fontSpinner now, and loadLanguages in onResume, which runs
	 * after onCreate, needs languageSpinner.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			setContentView(R.layout.activity_resume_pdf);
			Toolbar toolbar = findViewById(R.id.toolbar);
			toolbar.setVisibility(View.VISIBLE);
			setSupportActionBar(toolbar);
			if(getSupportActionBar() != null)
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);

			setTitle(R.string.view_resume);

			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(builder.build());

			if(getIntent().hasExtra("resume")){
				resume = (Resume) getIntent().getSerializableExtra("resume");
				if(resume != null){
					// The resume sections are loaded into settings before anything else reads
					// them.
					loadResumeData();
					showBalance();

					fontSpinner = findViewById(R.id.spinner_fonts);
					languageSpinner = findViewById(R.id.spinner_languages);

					loadTemplates();
					loadFonts();

					((CheckBox) findViewById(R.id.isShowImageInCV)).setOnCheckedChangeListener((compoundButton, isChecked) -> settings.setShowImage(isChecked));
					((CheckBox) findViewById(R.id.isShowTitleInCV)).setOnCheckedChangeListener((compoundButton, isChecked) -> settings.setShowTitle(isChecked));
					((CheckBox) findViewById(R.id.isShowAttachmentsInCV)).setOnCheckedChangeListener((compoundButton, isChecked) -> settings.setShowAttachments(isChecked));
					((CheckBox) findViewById(R.id.isShowBackgroundInCV)).setOnCheckedChangeListener((compoundButton, isChecked) -> {
						// The background checkbox both records the choice and shows or hides the
						// background list.
						settings.setShowBackground(isChecked);
						showBackgrounds(isChecked);
					});

					((TextView)findViewById(R.id.font0)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/nat.ttf"));

					// Creates the ad controller and loading dialog, which canViewResume's dialog
					// and viewNewRewardedVideoAd rely on.
					setupAds();

					new AdsHelper(this, findViewById(R.id.main), true, true);

					// Asks for storage access early so that a later generatePdf call is less
					// likely to return an empty path.
					checkStoragePermission();

					((TextView) findViewById(R.id.txt_primary_color)).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_edit_white_24dp, 0);
					((TextView) findViewById(R.id.txt_font_color)).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_edit_white_24dp, 0);

				}else{
					finish();
				}
			}else{
				finish();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		if(adsController != null){
			adsController.destroy(this);
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		if(adsController != null){
			adsController.pause(this);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Rebuilding the language list here picks up languages added or edited on the languages
		// screen when the user comes back.
		loadLanguages();
	}

	@Override
	protected void onStart() {
		if(adsController != null){
			adsController.resume(this);
		}
		super.onStart();
	}

	/**
	 * Queries each resume table by resume.id. Only a non-empty result overwrites its settings
	 * field, so sections with no rows keep the defaults of ReportSettings. Qualifications,
	 * trainings, experiences and other items also get their images loaded, and an exception in any
	 * step skips every step after it.
	 */
	public void loadResumeData(){
		try{
			Cursor cursor = this.database.findById(this.resume.id, "resumes");
			if(cursor.getCount() > 0)
			{
				// settings.resume is reloaded from the database, but its image comes from the
				// imageUrl of the resume passed in the intent.
				settings.resume = Resume.fromCursor(cursor);
				settings.resume.image = ImageUtils.loadImage(this, this.resume.imageUrl);
			}

			cursor.close();
			cursor = database.findByResumeId(resume.id, "resume_details");
			if(cursor.getCount() > 0){
				settings.details = ResumeDetails.fromCursor(cursor);
			}

			cursor.close();
			cursor = database.findByResumeId(resume.id, "resume_networks");
			if(cursor.getCount() > 0){
				settings.network = Network.fromCursor(cursor);
			}

			cursor.close();
			cursor = database.getListByResume(resume.id, "resume_qualifications", 1);
			if(cursor.getCount() > 0){
				ArrayList<Qualification> items = new ArrayList<>();
				while(!cursor.isAfterLast()){
					Qualification newValue = Qualification.fromCursor(cursor);
					newValue.image = ImageUtils.loadImage(this, newValue.imageUrl);
					items.add(newValue);
					cursor.moveToNext();
				}
				settings.qualifications = items;
			}

			cursor.close();
			cursor = database.getListByResume(resume.id, "resume_trainings", 1);
			if(cursor.getCount() > 0){
				ArrayList<Training> items = new ArrayList<>();
				while(!cursor.isAfterLast()){
					Training newValue = Training.fromCursor(cursor);
					newValue.image = ImageUtils.loadImage(this, newValue.imageUrl);
					items.add(newValue);
					cursor.moveToNext();
				}
				settings.trainings = items;
			}

			cursor.close();
			cursor = database.getListByResume(resume.id, "resume_experiences", 1);
			if(cursor.getCount() > 0){
				ArrayList<ResumeExperience> items = new ArrayList<>();
				while(!cursor.isAfterLast()){
					ResumeExperience newValue = ResumeExperience.fromCursor(cursor);
					newValue.image = ImageUtils.loadImage(this, newValue.imageUrl);
					items.add(newValue);
					cursor.moveToNext();
				}
				settings.experiences = items;
			}

			cursor.close();
			cursor = database.getListByResume(resume.id, "resume_languages", 1);
			if(cursor.getCount() > 0){
				ArrayList<ResumeLanguage> items = new ArrayList<>();
				while(!cursor.isAfterLast()){
					items.add(ResumeLanguage.fromCursor(cursor));
					cursor.moveToNext();
				}
				settings.languages = items;
			}

			cursor.close();
			cursor = database.getListByResume(resume.id, "resume_skills", 1);
			if(cursor.getCount() > 0){
				ArrayList<Skill> items = new ArrayList<>();
				while(!cursor.isAfterLast()){
					items.add(Skill.fromCursor(cursor));
					cursor.moveToNext();
				}
				settings.skills = items;
			}

			cursor.close();
			cursor = database.getListByResume(resume.id, "resume_hobbies", 1);
			if(cursor.getCount() > 0){
				ArrayList<ResumeHobby> items = new ArrayList<>();
				while(!cursor.isAfterLast()){
					items.add(ResumeHobby.fromCursor(cursor));
					cursor.moveToNext();
				}
				settings.hobbies = items;
			}

			cursor.close();
			cursor = database.getListByResume(resume.id, "resume_others", 1);
			if(cursor.getCount() > 0){
				ArrayList<OtherItem> items = new ArrayList<>();
				while(!cursor.isAfterLast()){
					OtherItem newValue = OtherItem.fromCursor(cursor);
					newValue.image = ImageUtils.loadImage(this, newValue.imageUrl);
					items.add(newValue);
					cursor.moveToNext();
				}
				settings.others = items;
			}

			cursor.close();
			cursor = database.findByResumeId(resume.id, "resume_signatures");
			if(cursor.getCount() > 0){
				settings.signature = Signature.fromCursor(cursor);
			}
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Prepares the loading dialog, registers the rewarded-ad callbacks and starts loading the
	 * first ad so that it is ready before the user asks for it.
	 */
	public void setupAds(){
		try{
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setTitle(getString(R.string.loading));
			loadingDialog.setCancelable(false);
			loadingDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), (dialogInterface, i) -> {
				showAdWhenLoaded = false;
				dialogInterface.dismiss();
			});

			// Rewarded video ad and its callback.
			adsController = MobileAds.getRewardedVideoAdInstance(this);
			adsController.setRewardedVideoAdListener(new RewardedVideoAdListener() {
				@Override
				public void onRewardedVideoAdOpened() {

				}

				@Override
				public void onRewardedVideoStarted() { }

				@Override
				public void onRewardedVideoAdClosed()
				{
					// A closed ad cannot be shown again, so the next one is requested right away.
					loadRewardedAd();
				}

				@Override
				public void onRewardedVideoAdLeftApplication() {

				}

				@Override
				public void onRewardedVideoAdLoaded()
				{
					// The dialog is dismissed whenever an ad finishes loading; the ad is shown
					// only if the user asked for one while it was loading.
					loadingDialog.dismiss();
					if(showAdWhenLoaded)
					{
						showAdWhenLoaded = false;
						adsController.show();
					}
				}

				@Override
				public void onRewarded(RewardItem pItem)
				{
					// Adds the reward to the stored balance, so a balance of 1 and a reward of 2
					// give 3, and refreshes the label.
					prefs.setPoints(prefs.getPoints() + pItem.getAmount());
					showBalance();

					showMessage(getString(R.string.points_added_to_your_balance, pItem.getAmount()));
					loadRewardedAd();
				}

				@Override
				public void onRewardedVideoAdFailedToLoad(int pErrorCode){
					// A failed load removes the waiting dialog but leaves showAdWhenLoaded set.
					loadingDialog.dismiss();
					showToast(R.string.connection_error_please_try_again);
				}

				@Override
				public void onRewardedVideoCompleted()
				{

				}
			});

			loadRewardedAd();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Charges any template cost first, then shares the generated file; when permission is missing,
	 * generatePdf returns an empty string instead of a path.
	 */
	public void shareResumeFile(View view){
		try{
			if(canViewResume())
				ImageStorage.shareFile(this, generatePdf());
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void viewNewRewardedVideoAd(View view){
		// If an ad is already loaded it is shown now. Otherwise the dialog waits for onRewardedVideoAdLoaded to show it
		// once loading finishes.
		if(adsController.isLoaded()){
			// Clears any earlier pending request so the load callback does not show a second ad.
			showAdWhenLoaded = false;
			adsController.show();
		}else{
			showAdWhenLoaded = true;
			loadingDialog.show();
			loadRewardedAd();
		}
	}

	/**
	 * Same order as shareResumeFile, but opens the generated file in the PDF viewer.
	 */
	public void viewResumeFile(View view){
		try{
			if(canViewResume())
				PDFRenderer.launch(this, generatePdf());
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void loadRewardedAd()
	{
		// The ad unit key is read from prefs on each load.
		adsController.loadAd(prefs.getAdVideoKey(), new AdRequest.Builder().build());
	}
}
