package com.ixlalin.resumes.activities.export;
// Issue 5 (the export) brings in the lines marked //ISSUE5; until then only start() is built, for
// the résumé wizard's Show button.

//ISSUE5 import android.Manifest;
//ISSUE5 import android.app.AlertDialog;
//ISSUE5 import android.app.ProgressDialog;
import android.content.Context;
//ISSUE5 import android.content.DialogInterface;
import android.content.Intent;
//ISSUE5 import android.content.pm.PackageManager;
//ISSUE5 import android.database.Cursor;
//ISSUE5 import android.graphics.Color;
//ISSUE5 import android.graphics.Typeface;
//ISSUE5 import android.os.Build;
//ISSUE5 import android.os.Bundle;
//ISSUE5 import android.os.StrictMode;
//ISSUE5 import android.view.View;
//ISSUE5 import android.widget.AdapterView;
//ISSUE5 import android.widget.ArrayAdapter;
//ISSUE5 import android.widget.CheckBox;
//ISSUE5 import android.widget.Spinner;
//ISSUE5 import android.widget.TextView;

//ISSUE5 import androidx.appcompat.widget.Toolbar;
//ISSUE5 import androidx.recyclerview.widget.LinearLayoutManager;
//ISSUE5 import androidx.recyclerview.widget.RecyclerView;

//ISSUE5 import com.google.android.gms.ads.a0.c_2;
//ISSUE5 import com.google.android.gms.ads.e_2;
//ISSUE5 import com.google.android.gms.ads.n;
//ISSUE5 import com.ixlalin.R;
//ISSUE5 import com.ixlalin.activities.browsers.PDFRenderer;
import com.ixlalin.base.BaseActivity;
//ISSUE5 import com.ixlalin.core.adapters.TemplateAdapter;
//ISSUE5 import com.ixlalin.core.localization.DefaultLanguages;
//ISSUE5 import com.ixlalin.core.models.LanguageItem;
//ISSUE5 import com.ixlalin.core.models.Network;
//ISSUE5 import com.ixlalin.core.models.OtherItem;
//ISSUE5 import com.ixlalin.core.models.PdfTemplate;
//ISSUE5 import com.ixlalin.core.models.Qualification;
//ISSUE5 import com.ixlalin.core.models.ReportSettings;
//ISSUE5 import com.ixlalin.core.models.ReportStrings;
import com.ixlalin.data.models.Resume;
//ISSUE5 import com.ixlalin.core.models.Resume;
//ISSUE5 import com.ixlalin.core.models.ResumeDetails;
//ISSUE5 import com.ixlalin.core.models.ResumeExperience;
//ISSUE5 import com.ixlalin.core.models.ResumeHobby;
//ISSUE5 import com.ixlalin.core.models.ResumeLanguage;
//ISSUE5 import com.ixlalin.core.models.Signature;
//ISSUE5 import com.ixlalin.core.models.Skill;
//ISSUE5 import com.ixlalin.core.models.Training;
//ISSUE5 import com.ixlalin.core.pdf.PdfBuilder;
//ISSUE5 import com.ixlalin.core.pdf.RtlPdfBuilder;
//ISSUE5 import com.ixlalin.resumes.activities.language.ResumeReportLanguagesActivity;
//ISSUE5 import com.ixlalin.ui.ActivityLayoutHelper;
//ISSUE5 import com.ixlalin.util.ImageStorage;
//ISSUE5 import com.ixlalin.util.ImageUtils;

//ISSUE5 import java.util.ArrayList;

//ISSUE5 /**
//ISSUE5  * Export screen for one resume: loads its data into settings, lets the user pick template, font,
//ISSUE5  * colours and report language, then builds a PDF to view or share. Paid templates draw on the
//ISSUE5  * credit balance, which rewarded ads top up.
//ISSUE5  */
public class PDFResumeActivity extends BaseActivity {

//ISSUE5 	private ReportStrings language;
//ISSUE5 	public ReportSettings settings = new ReportSettings();
//ISSUE5 	private c_2 adsController;
//ISSUE5 	private ProgressDialog loadingDialog = null;
//ISSUE5 	private boolean showAdWhenLoaded = false;

//ISSUE5 	private Spinner fontSpinner, languageSpinner;
//ISSUE5 	private Resume resume;

//ISSUE5 	/**
//ISSUE5 	 * Returns an empty string when storage permission is missing. The permission request is
//ISSUE5 	 * asynchronous, so the user must retry after granting it. Callers pass this result on without
//ISSUE5 	 * checking it.
//ISSUE5 	 */
//ISSUE5 	private String generatePdf(){
//ISSUE5 		if(checkStoragePermission()){
//ISSUE5 			showBalance();
//ISSUE5 			// Right-to-left languages need a separate builder. The direction comes from the
//ISSUE5 			// selected report language, and a null direction would throw here.
//ISSUE5 			return settings.direction.equals("RTL") ? new RtlPdfBuilder().build(this, settings, language):
//ISSUE5 					new PdfBuilder().build(this, settings, language);
//ISSUE5 		}
//ISSUE5 		return "";
//ISSUE5 	}

	public static void start(Context context, Resume resume) {
		context.startActivity(new Intent(context, PDFResumeActivity.class).putExtra("resume", resume));
	}

//ISSUE5 	private Boolean checkStoragePermission() {
//ISSUE5 		// Runtime permissions exist only from API 23. Both permissions are requested together, and
//ISSUE5 		// a denial of either one is treated as not granted.
//ISSUE5 		if (Build.VERSION.SDK_INT >= 23 && (androidx.core.content.a.a(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
//ISSUE5 				||androidx.core.content.a.a(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
//ISSUE5 			// The answer comes back in onRequestPermissionsResult under request code 333.
//ISSUE5 			requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 333);
//ISSUE5 			return false;
//ISSUE5 		}
//ISSUE5 		return true;
//ISSUE5 	}

//ISSUE5 	private void loadLanguages(){
//ISSUE5 		try{
//ISSUE5 			Cursor sCursor = this.database.getAll("resume_report_languages");
//ISSUE5 			if(sCursor.getCount() > 0){
//ISSUE5 				final ArrayList<LanguageItem> languages = new ArrayList<>();
//ISSUE5 				ArrayList<String> items = new ArrayList<>();
//ISSUE5 				// Assumes the cursor arrives already positioned on its first row, since there is
//ISSUE5 				// no moveToFirst here. The same assumption holds for every loop in loadResumeData.
//ISSUE5 				while(!sCursor.isAfterLast()){
//ISSUE5 					LanguageItem check = LanguageItem.fromCursor(sCursor);
//ISSUE5 					languages.add(check);
//ISSUE5 					items.add(check.name);
//ISSUE5 					sCursor.moveToNext();
//ISSUE5 				}

//ISSUE5 				// Last entry opens the report languages screen
//ISSUE5 				items.add(getString(R.string.languages));

//ISSUE5 				ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, items);
//ISSUE5 				languageSpinner.setAdapter(adapter);
//ISSUE5 				languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
//ISSUE5 					@Override
//ISSUE5 					public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
//ISSUE5 						try{
//ISSUE5 							// The extra last entry opens the languages screen instead of choosing
//ISSUE5 							// a language. When the user comes back, onResume rebuilds the list and
//ISSUE5 							// selects the saved language again.
//ISSUE5 							if(position == items.size() - 1){
//ISSUE5 								ResumeReportLanguagesActivity.start(PDFResumeActivity.this);
//ISSUE5 							}else{
//ISSUE5 								language = languages.get(position).strings;
//ISSUE5 								settings.setLanguageCode(languages.get(position).code);
//ISSUE5 								settings.setDirection(languages.get(position).direction);
//ISSUE5 							}
//ISSUE5 						}catch(Exception e){
//ISSUE5 							e.printStackTrace();
//ISSUE5 						}
//ISSUE5 					}

//ISSUE5 					@Override
//ISSUE5 					public void onNothingSelected(AdapterView<?> arg0) {
//ISSUE5 						languageSpinner.setSelection(0);
//ISSUE5 					}
//ISSUE5 				});

//ISSUE5 				// Selection is matched on the stored language code. If nothing matches, the
//ISSUE5 				// spinner stays on its first entry.
//ISSUE5 				for(int i = 0; i < languages.size(); i++){
//ISSUE5 					if(languages.get(i).code.equals(settings.languageCode))
//ISSUE5 						languageSpinner.setSelection(i);
//ISSUE5 				}
//ISSUE5 			}else{
//ISSUE5 				// An empty table is filled with the defaults, and seedLanguages calls
//ISSUE5 				// loadLanguages again afterwards.
//ISSUE5 				seedLanguages();
//ISSUE5 			}
//ISSUE5 		}catch(Exception e){
//ISSUE5 			e.printStackTrace();
//ISSUE5 		}
//ISSUE5 	}

//ISSUE5 	private void showBalance(){
//ISSUE5 		((TextView) findViewById(R.id.txt_balance)).setText(getString(R.string.the_remaining_balance,credits.getBalance()));
//ISSUE5 	}

//ISSUE5 	private void showBackgrounds(boolean isShow){
//ISSUE5 		try{
//ISSUE5 			if(isShow){
//ISSUE5 				RecyclerView rv2 = findViewById(R.id.recyclerView2);
//ISSUE5 				rv2.setVisibility(View.VISIBLE);
//ISSUE5 				rv2.setItemAnimator(null);
//ISSUE5 				LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
//ISSUE5 				rv2.setLayoutManager(layoutManager2);

//ISSUE5 				ArrayList<PdfTemplate> data2 = new ArrayList<>();
//ISSUE5 				data2.add(new PdfTemplate(1, 2, "images/background/pdf_back_1.jpg", "", true, 911987));
//ISSUE5 				data2.add(new PdfTemplate(2, 2, "images/background/pdf_back_2.jpg", "", false, 911987));
//ISSUE5 				data2.add(new PdfTemplate(3, 2, "images/background/pdf_back_3.jpg", "", false, 911987));
//ISSUE5 				data2.add(new PdfTemplate(4, 2, "images/background/pdf_back_4.jpg", "", false, 911987));
//ISSUE5 				data2.add(new PdfTemplate(5, 2, "images/background/pdf_back_5.jpg", "", false, 911987));

//ISSUE5 				TemplateAdapter adapter2 = new TemplateAdapter(this, data2);
//ISSUE5 				rv2.setAdapter(adapter2);
//ISSUE5 			}else{
//ISSUE5 				findViewById(R.id.recyclerView2).setVisibility(View.GONE);
//ISSUE5 			}
//ISSUE5 		}catch(Exception e){
//ISSUE5 			e.printStackTrace();
//ISSUE5 		}
//ISSUE5 	}

//ISSUE5 	private void loadTemplates(){
//ISSUE5 		try{
//ISSUE5 			RecyclerView rv = findViewById(R.id.recyclerView);
//ISSUE5 			rv.setItemAnimator(null);
//ISSUE5 			LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
//ISSUE5 			rv.setLayoutManager(layoutManager);

//ISSUE5 			ArrayList<PdfTemplate> data = new ArrayList<>();
//ISSUE5 			data.add(new PdfTemplate(1, 1, "asset:///images/pdf/ic_cv_ar_t1.png", getString(R.string.free), true, 911987));
//ISSUE5 			data.add(new PdfTemplate(2, 1, "asset:///images/pdf/ic_cv_ar_t2.png", getString(R.string.free), false, 911987));
//ISSUE5 			data.add(new PdfTemplate(3, 1, "asset:///images/pdf/ic_cv_ar_t3.png", "1", false, 911987));
//ISSUE5 			data.add(new PdfTemplate(4, 1, "asset:///images/pdf/ic_cv_ar_t4.png", "1", false, 911987));
//ISSUE5 			data.add(new PdfTemplate(5, 1, "asset:///images/pdf/ic_cv_ar_t5.png", "1", false, 911987));
//ISSUE5 			data.add(new PdfTemplate(6, 1, "asset:///images/pdf/ic_cv_ar_t6.png", "2", false, 911987));
//ISSUE5 			data.add(new PdfTemplate(7, 1, "asset:///images/pdf/ic_cv_ar_t7.png", "2", false, 911987));
//ISSUE5 			data.add(new PdfTemplate(8, 1, "asset:///images/pdf/ic_cv_ar_t8.png", "5", false, 911987));

//ISSUE5 			TemplateAdapter adapter = new TemplateAdapter(this, data);
//ISSUE5 			rv.setAdapter(adapter);
//ISSUE5 		}catch(Exception e){
//ISSUE5 			e.printStackTrace();
//ISSUE5 		}
//ISSUE5 	}

//ISSUE5 	// Templates above 2 cost credits; asks to watch an ad when the balance is too low
//ISSUE5 	private boolean canViewResume(){
//ISSUE5 		// Template numbers come from loadTemplates: 1 and 2 are free, 3 to 5 cost 1 credit, 6 and
//ISSUE5 		// 7 cost 2, and 8 costs 5. The balance checks are strict, so a template costing 2 needs a
//ISSUE5 		// balance of at least 2, and one costing 5 needs at least 5.
//ISSUE5 		if(settings.template > 2){
//ISSUE5 			if(credits.getBalance() > 0 && (settings.template >= 3 && settings.template <= 5)){
//ISSUE5 				// The charge is taken before the PDF is built. If generatePdf then fails the
//ISSUE5 				// permission check, the credit is already spent.
//ISSUE5 				return credits.setBalance(credits.getBalance() - 1);
//ISSUE5 			}else if(credits.getBalance() > 1 && (settings.template >= 6 && settings.template <= 7)){
//ISSUE5 				return credits.setBalance(credits.getBalance() - 2);
//ISSUE5 			}else if(credits.getBalance() > 4 && settings.template == 8){
//ISSUE5 				return credits.setBalance(credits.getBalance() - 5);
//ISSUE5 			}

//ISSUE5 			AlertDialog.Builder builder = new AlertDialog.Builder(this);
//ISSUE5 			builder.setTitle(R.string.view_resume)
//ISSUE5 					.setMessage(R.string.you_don_t_have_credit_to_view_your_cv_you_can_earn_extra_credit_by_showing_ads)
//ISSUE5 					.setCancelable(false)
//ISSUE5 					.setPositiveButton(R.string.watch_a_new_ad, (dialog, which) -> viewNewRewardedVideoAd(new View(this)))
//ISSUE5 					.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
//ISSUE5 					.show();

//ISSUE5 			// Returning false stops the caller from building the PDF. Watching the ad only adds
//ISSUE5 			// credit, so the user has to tap view or share again.
//ISSUE5 			return false;
//ISSUE5 		}
//ISSUE5 		return true;
//ISSUE5 	}

//ISSUE5 	public void seedLanguages(){
//ISSUE5 		try{
//ISSUE5 			Cursor cursor = database.getAll("resume_report_languages");
//ISSUE5 			// Checks for an empty table again so that calling this directly cannot write the
//ISSUE5 			// defaults twice.
//ISSUE5 			if(cursor.getCount() == 0){
//ISSUE5 				LanguageItem check = new LanguageItem(0);
//ISSUE5 				check.id = 1;
//ISSUE5 				check.code = "EN";
//ISSUE5 				check.name = "English";
//ISSUE5 				check.direction = "LTR";
//ISSUE5 				check.strings = DefaultLanguages.english();
//ISSUE5 				check.status = 2;
//ISSUE5 				// Ids 1 and 2 are fixed, so English is always row 1 and Arabic is row 2.
//ISSUE5 				database.save(check.id, "resume_report_languages", check.toContentValues());

//ISSUE5 				check = new LanguageItem(0);
//ISSUE5 				check.id = 2;
//ISSUE5 				check.code = "AR";
//ISSUE5 				check.name = "عربي";
//ISSUE5 				check.direction = "RTL";
//ISSUE5 				check.strings = DefaultLanguages.arabic();
//ISSUE5 				check.status = 2;
//ISSUE5 				database.save(check.id, "resume_report_languages", check.toContentValues());

//ISSUE5 				loadLanguages();
//ISSUE5 			}
//ISSUE5 		}catch(Exception e){
//ISSUE5 			e.printStackTrace();
//ISSUE5 		}
//ISSUE5 	}

//ISSUE5 	@Override
//ISSUE5 	public boolean M() {
//ISSUE5 		finish();
//ISSUE5 		return true;
//ISSUE5 	}

//ISSUE5 	public void choseFontColor(View view){
//ISSUE5 		try{
//ISSUE5 			e.c.a.k.b_2 mColorChooserDialog = e.c.a.k.b_2.n(this);
//ISSUE5 			mColorChooserDialog.l(R.string.font_color);
//ISSUE5 			// The dialog starts from settings.color, while the callback below writes the font
//ISSUE5 			// colour. Color.parseColor throws on a malformed value, and the catch below then skips
//ISSUE5 			// the dialog.
//ISSUE5 			mColorChooserDialog.g(Color.parseColor(settings.color));
//ISSUE5 			mColorChooserDialog.m(e.c.a.c_2.c_3.CIRCLE);
//ISSUE5 			mColorChooserDialog.c(12);
//ISSUE5 			mColorChooserDialog.j(color -> {
//ISSUE5 				logDebug("onColorSelected", "0x" + Integer.toHexString(color)
//ISSUE5 				);
//ISSUE5 				findViewById(R.id.txt_font_color).setBackgroundColor(color);
//ISSUE5 				// The mask drops alpha so the stored value is always #RRGGBB. For example,
//ISSUE5 				// 0xFF3366CC becomes "#3366CC".
//ISSUE5 				settings.setFontColor(String.format("#%06X", (0xFFFFFF & color)));
//ISSUE5 			});
//ISSUE5 			mColorChooserDialog.k(android.R.string.ok, (dialog, selectedColor, allColors) -> logDebug("allColors", "" + allColors));
//ISSUE5 			mColorChooserDialog.i(android.R.string.cancel, (dialog, which) -> {});
//ISSUE5 			mColorChooserDialog.b().show();
//ISSUE5 		}catch(Exception e){
//ISSUE5 			e.printStackTrace();
//ISSUE5 		}
//ISSUE5 	}

//ISSUE5 	public void chosePrimaryColor(View view){
//ISSUE5 		try{
//ISSUE5 			e.c.a.k.b_2 mColorChooserDialog = e.c.a.k.b_2.n(this);
//ISSUE5 			mColorChooserDialog.l(R.string.primary_color);
//ISSUE5 			// The starting colour is again settings.color, not the primary colour.
//ISSUE5 			mColorChooserDialog.g(Color.parseColor(settings.color));
//ISSUE5 			mColorChooserDialog.m(e.c.a.c_2.c_3.CIRCLE);
//ISSUE5 			mColorChooserDialog.c(12);
//ISSUE5 			mColorChooserDialog.j(color -> {
//ISSUE5 				logDebug("onColorSelected", "0x" + Integer.toHexString(color)
//ISSUE5 				);
//ISSUE5 				findViewById(R.id.txt_primary_color).setBackgroundColor(color);
//ISSUE5 				// The same #RRGGBB masking is used as for the font colour.
//ISSUE5 				settings.setPrimaryColor(String.format("#%06X", (0xFFFFFF & color)));
//ISSUE5 			});
//ISSUE5 			mColorChooserDialog.k(android.R.string.ok, (dialog, selectedColor, allColors) -> logDebug("allColors", "" + allColors));
//ISSUE5 			mColorChooserDialog.i(android.R.string.cancel, (dialog, which) -> {});
//ISSUE5 			mColorChooserDialog.b().show();
//ISSUE5 		}catch(Exception e){
//ISSUE5 			e.printStackTrace();
//ISSUE5 		}
//ISSUE5 	}

//ISSUE5 	public void loadFonts(){
//ISSUE5 		try{
//ISSUE5 			final ArrayList<String> items = new ArrayList<>();
//ISSUE5 			items.add("App font");
//ISSUE5 			items.add("Nat");
//ISSUE5 			items.add("Arial");
//ISSUE5 			items.add("Tahomabd");
//ISSUE5 			items.add("Calibrib");

//ISSUE5 			ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, items);
//ISSUE5 			fontSpinner.setAdapter(adapter);
//ISSUE5 			fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
//ISSUE5 				@Override
//ISSUE5 				public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
//ISSUE5 					try{
//ISSUE5 						// The switch keys must match the labels added above exactly. A label
//ISSUE5 						// without a case keeps the previous fontPath.
//ISSUE5 						switch(items.get(position)){
//ISSUE5 							case "App font":
//ISSUE5 								settings.setFontPath("fonts/el_messiri_semi_bold.ttf");
//ISSUE5 								break;

//ISSUE5 							case "Nat":
//ISSUE5 								settings.setFontPath("fonts/nat.ttf");
//ISSUE5 								break;

//ISSUE5 							case "Arial":
//ISSUE5 								settings.setFontPath("fonts/arial.ttf");
//ISSUE5 								break;

//ISSUE5 							case "Tahomabd":
//ISSUE5 								settings.setFontPath("fonts/tahomabd.ttf");
//ISSUE5 								break;

//ISSUE5 							case "Calibrib":
//ISSUE5 								settings.setFontPath("fonts/calibrib.ttf");
//ISSUE5 								break;
//ISSUE5 						}

//ISSUE5 						((TextView)findViewById(R.id.font0)).setTypeface(Typeface.createFromAsset(getAssets(), settings.fontPath));
//ISSUE5 					}catch(Exception e){
//ISSUE5 						e.printStackTrace();
//ISSUE5 					}
//ISSUE5 				}

//ISSUE5 				@Override
//ISSUE5 				public void onNothingSelected(AdapterView<?> arg0) {
//ISSUE5 					fontSpinner.setSelection(0);
//ISSUE5 				}
//ISSUE5 			});

//ISSUE5 			// This compares display labels with fontPath, which holds an asset path, so the two
//ISSUE5 			// only match if fontPath equals a label.
//ISSUE5 			for(int i = 0; i < items.size(); i++){
//ISSUE5 				if(items.get(i).equals(settings.fontPath))
//ISSUE5 					fontSpinner.setSelection(i);
//ISSUE5 			}
//ISSUE5 		}catch(Exception e){
//ISSUE5 			e.printStackTrace();
//ISSUE5 		}
//ISSUE5 	}

//ISSUE5 	@Override
//ISSUE5 	protected void onCreate(Bundle savedInstanceState) {
//ISSUE5 		super.onCreate(savedInstanceState);
//ISSUE5 		try{
//ISSUE5 			setContentView(R.layout.activity_resume_pdf);
//ISSUE5 			Toolbar toolbar = findViewById(R.id.toolbar);
//ISSUE5 			toolbar.setVisibility(View.VISIBLE);
//ISSUE5 			setSupportActionBar(toolbar);
//ISSUE5 			if(H() != null)
//ISSUE5 				H().s(true);

//ISSUE5 			setTitle(R.string.view_resume);

//ISSUE5 			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
//ISSUE5 			// Installs a VmPolicy with no checks, which replaces any VM policy set earlier in the
//ISSUE5 			// process.
//ISSUE5 			StrictMode.setVmPolicy(builder.build());

//ISSUE5 			// Without a resume extra the screen has nothing to export and closes.
//ISSUE5 			if(getIntent().hasExtra("resume")){
//ISSUE5 				resume = (Resume) getIntent().getSerializableExtra("resume");
//ISSUE5 				if(resume != null){
//ISSUE5 					// Settings must be filled before any PDF is built, so this load comes first.
//ISSUE5 					loadResumeData();
//ISSUE5 					showBalance();

//ISSUE5 					// The spinners must be found before loadFonts runs here and before
//ISSUE5 					// loadLanguages runs in onResume. Both use these fields.
//ISSUE5 					fontSpinner = findViewById(R.id.spinner_fonts);
//ISSUE5 					languageSpinner = findViewById(R.id.spinner_languages);

//ISSUE5 					loadTemplates();
//ISSUE5 					loadFonts();

//ISSUE5 					((CheckBox) findViewById(R.id.isShowImageInCV)).setOnCheckedChangeListener((compoundButton, isChecked) -> settings.setShowImage(isChecked));
//ISSUE5 					((CheckBox) findViewById(R.id.isShowTitleInCV)).setOnCheckedChangeListener((compoundButton, isChecked) -> settings.setShowTitle(isChecked));
//ISSUE5 					((CheckBox) findViewById(R.id.isShowAttachmentsInCV)).setOnCheckedChangeListener((compoundButton, isChecked) -> settings.setShowAttachments(isChecked));
//ISSUE5 					((CheckBox) findViewById(R.id.isShowBackgroundInCV)).setOnCheckedChangeListener((compoundButton, isChecked) -> {
//ISSUE5 						settings.setShowBackground(isChecked);
//ISSUE5 						showBackgrounds(isChecked);
//ISSUE5 					});

//ISSUE5 					((TextView)findViewById(R.id.font0)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/nat.ttf"));

//ISSUE5 					// Creates adsController, so it stays null in onStart on the first launch and
//ISSUE5 					// whenever setup fails. The lifecycle hooks check for null because of this.
//ISSUE5 					setupAds();

//ISSUE5 					new ActivityLayoutHelper(this, findViewById(R.id.main), true, true);

//ISSUE5 					// Asks for storage permission up front so the first export does not have to
//ISSUE5 					// stop and wait for it.
//ISSUE5 					checkStoragePermission();

//ISSUE5 					((TextView) findViewById(R.id.txt_primary_color)).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_edit_white_24dp, 0);
//ISSUE5 					((TextView) findViewById(R.id.txt_font_color)).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_edit_white_24dp, 0);

//ISSUE5 				}else{
//ISSUE5 					finish();
//ISSUE5 				}
//ISSUE5 			}else{
//ISSUE5 				finish();
//ISSUE5 			}
//ISSUE5 		}catch(Exception e){
//ISSUE5 			e.printStackTrace();
//ISSUE5 		}
//ISSUE5 	}

//ISSUE5 	@Override
//ISSUE5 	public void onDestroy() {
//ISSUE5 		if(adsController != null){
//ISSUE5 			adsController.V(this);
//ISSUE5 		}
//ISSUE5 		super.onDestroy();
//ISSUE5 	}

//ISSUE5 	@Override
//ISSUE5 	public void onPause() {
//ISSUE5 		if(adsController != null){
//ISSUE5 			adsController.X(this);
//ISSUE5 		}
//ISSUE5 		super.onPause();
//ISSUE5 	}

//ISSUE5 	@Override
//ISSUE5 	protected void onResume() {
//ISSUE5 		super.onResume();

//ISSUE5 		// Runs on every resume so languages added on the report languages screen show up on
//ISSUE5 		// return.
//ISSUE5 		loadLanguages();
//ISSUE5 	}

//ISSUE5 	@Override
//ISSUE5 	protected void onStart() {
//ISSUE5 		if(adsController != null){
//ISSUE5 			adsController.T(this);
//ISSUE5 		}
//ISSUE5 		super.onStart();
//ISSUE5 	}

//ISSUE5 	public void loadResumeData(){
//ISSUE5 		try{
//ISSUE5 			Cursor cursor = this.database.getById(this.resume.id, "resumes");
//ISSUE5 			if(cursor.getCount() > 0)
//ISSUE5 			{
//ISSUE5 				// settings.resume is reloaded from the database, but its image comes from the
//ISSUE5 				// imagePath of the resume passed in the intent.
//ISSUE5 				settings.resume = Resume.fromCursor(cursor);
//ISSUE5 				settings.resume.image = ImageUtils.loadImage(this, this.resume.imagePath);
//ISSUE5 			}

//ISSUE5 			cursor = database.getByResume(resume.id, "resume_details");
//ISSUE5 			// Each section is replaced only when rows exist. An empty table leaves whatever
//ISSUE5 			// settings already holds.
//ISSUE5 			if(cursor.getCount() > 0){
//ISSUE5 				settings.details = ResumeDetails.fromCursor(cursor);
//ISSUE5 			}

//ISSUE5 			cursor = database.getByResume(resume.id, "resume_networks");
//ISSUE5 			if(cursor.getCount() > 0){
//ISSUE5 				settings.network = Network.fromCursor(cursor);
//ISSUE5 			}

//ISSUE5 			// The trailing 1 is passed the same way to every list query here.
//ISSUE5 			cursor = database.getListByResume(resume.id, "resume_qualifications", 1);
//ISSUE5 			if(cursor.getCount() > 0){
//ISSUE5 				ArrayList<Qualification> items = new ArrayList<>();
//ISSUE5 				while(!cursor.isAfterLast()){
//ISSUE5 					Qualification newValue = Qualification.fromCursor(cursor);
//ISSUE5 					newValue.image = ImageUtils.loadImage(this, newValue.imagePath);
//ISSUE5 					items.add(newValue);
//ISSUE5 					cursor.moveToNext();
//ISSUE5 				}
//ISSUE5 				settings.qualifications = items;
//ISSUE5 			}

//ISSUE5 			cursor = database.getListByResume(resume.id, "resume_trainings", 1);
//ISSUE5 			if(cursor.getCount() > 0){
//ISSUE5 				ArrayList<Training> items = new ArrayList<>();
//ISSUE5 				while(!cursor.isAfterLast()){
//ISSUE5 					Training newValue = Training.fromCursor(cursor);
//ISSUE5 					newValue.image = ImageUtils.loadImage(this, newValue.imagePath);
//ISSUE5 					items.add(newValue);
//ISSUE5 					cursor.moveToNext();
//ISSUE5 				}
//ISSUE5 				settings.trainings = items;
//ISSUE5 			}

//ISSUE5 			cursor = database.getListByResume(resume.id, "resume_experiences", 1);
//ISSUE5 			if(cursor.getCount() > 0){
//ISSUE5 				ArrayList<ResumeExperience> items = new ArrayList<>();
//ISSUE5 				while(!cursor.isAfterLast()){
//ISSUE5 					ResumeExperience newValue = ResumeExperience.fromCursor(cursor);
//ISSUE5 					newValue.image = ImageUtils.loadImage(this, newValue.imagePath);
//ISSUE5 					items.add(newValue);
//ISSUE5 					cursor.moveToNext();
//ISSUE5 				}
//ISSUE5 				settings.experiences = items;
//ISSUE5 			}

//ISSUE5 			cursor = database.getListByResume(resume.id, "resume_languages", 1);
//ISSUE5 			if(cursor.getCount() > 0){
//ISSUE5 				ArrayList<ResumeLanguage> items = new ArrayList<>();
//ISSUE5 				while(!cursor.isAfterLast()){
//ISSUE5 					items.add(ResumeLanguage.fromCursor(cursor));
//ISSUE5 					cursor.moveToNext();
//ISSUE5 				}
//ISSUE5 				settings.languages = items;
//ISSUE5 			}

//ISSUE5 			cursor = database.getListByResume(resume.id, "resume_skills", 1);
//ISSUE5 			if(cursor.getCount() > 0){
//ISSUE5 				ArrayList<Skill> items = new ArrayList<>();
//ISSUE5 				while(!cursor.isAfterLast()){
//ISSUE5 					items.add(Skill.fromCursor(cursor));
//ISSUE5 					cursor.moveToNext();
//ISSUE5 				}
//ISSUE5 				settings.skills = items;
//ISSUE5 			}

//ISSUE5 			cursor = database.getListByResume(resume.id, "resume_hobbies", 1);
//ISSUE5 			if(cursor.getCount() > 0){
//ISSUE5 				ArrayList<ResumeHobby> items = new ArrayList<>();
//ISSUE5 				while(!cursor.isAfterLast()){
//ISSUE5 					items.add(ResumeHobby.fromCursor(cursor));
//ISSUE5 					cursor.moveToNext();
//ISSUE5 				}
//ISSUE5 				settings.hobbies = items;
//ISSUE5 			}

//ISSUE5 			cursor = database.getListByResume(resume.id, "resume_others", 1);
//ISSUE5 			if(cursor.getCount() > 0){
//ISSUE5 				ArrayList<OtherItem> items = new ArrayList<>();
//ISSUE5 				while(!cursor.isAfterLast()){
//ISSUE5 					OtherItem newValue = OtherItem.fromCursor(cursor);
//ISSUE5 					newValue.image = ImageUtils.loadImage(this, newValue.imagePath);
//ISSUE5 					items.add(newValue);
//ISSUE5 					cursor.moveToNext();
//ISSUE5 				}
//ISSUE5 				settings.others = items;
//ISSUE5 			}

//ISSUE5 			cursor = database.getByResume(resume.id, "resume_signatures");
//ISSUE5 			if(cursor.getCount() > 0){
//ISSUE5 				settings.signature = Signature.fromCursor(cursor);
//ISSUE5 			}
//ISSUE5 		}catch(Exception e){
//ISSUE5 			e.printStackTrace();
//ISSUE5 		}
//ISSUE5 	}

//ISSUE5 	public void setupAds(){
//ISSUE5 		try{
//ISSUE5 			loadingDialog = new ProgressDialog(this);
//ISSUE5 			loadingDialog.setTitle(getString(R.string.loading));
//ISSUE5 			loadingDialog.setCancelable(false);
//ISSUE5 			loadingDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), (dialogInterface, i) -> {
//ISSUE5 				// Cancelling only stops the automatic showing. The ad load already in progress
//ISSUE5 				// still finishes.
//ISSUE5 				showAdWhenLoaded = false;
//ISSUE5 				dialogInterface.dismiss();
//ISSUE5 			});

//ISSUE5 			// Rewarded video ad and its callback.
//ISSUE5 			adsController = n.a(this);
//ISSUE5 			adsController.W(new com.google.android.gms.ads.a0.d_2() {
//ISSUE5 				@Override
//ISSUE5 				public void F() {

//ISSUE5 				}

//ISSUE5 				@Override
//ISSUE5 				public void I() { }

//ISSUE5 				@Override
//ISSUE5 				public void P0()
//ISSUE5 				{
//ISSUE5 					// Loads the next ad right away so one is ready for the next request.
//ISSUE5 					loadRewardedAd();
//ISSUE5 				}

//ISSUE5 				@Override
//ISSUE5 				public void Q0() {

//ISSUE5 				}

//ISSUE5 				@Override
//ISSUE5 				public void U0()
//ISSUE5 				{
//ISSUE5 					// Dismissing is harmless when the dialog is not showing, so a background load
//ISSUE5 					// can also come through here.
//ISSUE5 					loadingDialog.dismiss();
//ISSUE5 					// Shows the ad automatically only when the user asked for one while it was
//ISSUE5 					// still loading.
//ISSUE5 					if(showAdWhenLoaded)
//ISSUE5 					{
//ISSUE5 						showAdWhenLoaded = false;
//ISSUE5 						adsController.U();
//ISSUE5 					}
//ISSUE5 				}

//ISSUE5 				@Override
//ISSUE5 				public void V0(com.google.android.gms.ads.a0.b_2 pItem)
//ISSUE5 				{
//ISSUE5 					// The reward amount is added to the balance as it arrives.
//ISSUE5 					credits.setBalance(credits.getBalance() + pItem.N());
//ISSUE5 					showBalance();

//ISSUE5 					showToast(getString(R.string.points_added_to_your_balance, pItem.N()));
//ISSUE5 					// Each ad plays once, so another one is loaded after every reward.
//ISSUE5 					loadRewardedAd();
//ISSUE5 				}

//ISSUE5 				@Override
//ISSUE5 				public void j0(int pErrorCode){
//ISSUE5 					// A failed load clears the waiting dialog, but showAdWhenLoaded stays set
//ISSUE5 					// until the next successful load.
//ISSUE5 					loadingDialog.dismiss();
//ISSUE5 					showToastResource(R.string.connection_error_please_try_again);
//ISSUE5 				}

//ISSUE5 				@Override
//ISSUE5 				public void r0()
//ISSUE5 				{

//ISSUE5 				}
//ISSUE5 			});

//ISSUE5 			loadRewardedAd();
//ISSUE5 		}catch(Exception e){
//ISSUE5 			e.printStackTrace();
//ISSUE5 		}
//ISSUE5 	}

//ISSUE5 	public void shareResumeFile(View view){
//ISSUE5 		try{
//ISSUE5 			if(canViewResume())
//ISSUE5 				ImageStorage.shareFile(this, generatePdf());
//ISSUE5 		}catch(Exception e){
//ISSUE5 			e.printStackTrace();
//ISSUE5 		}
//ISSUE5 	}

//ISSUE5 	public void viewNewRewardedVideoAd(View view){
//ISSUE5 		// If an ad is already loaded it is shown now. Otherwise the dialog waits for U0 to show it
//ISSUE5 		// once loading finishes.
//ISSUE5 		if(adsController.R()){
//ISSUE5 			showAdWhenLoaded = false;
//ISSUE5 			adsController.U();
//ISSUE5 		}else{
//ISSUE5 			showAdWhenLoaded = true;
//ISSUE5 			loadingDialog.show();
//ISSUE5 			loadRewardedAd();
//ISSUE5 		}
//ISSUE5 	}

//ISSUE5 	public void viewResumeFile(View view){
//ISSUE5 		try{
//ISSUE5 			if(canViewResume())
//ISSUE5 				PDFRenderer.launch(this, generatePdf());
//ISSUE5 		}catch(Exception e){
//ISSUE5 			e.printStackTrace();
//ISSUE5 		}
//ISSUE5 	}

//ISSUE5 	private void loadRewardedAd()
//ISSUE5 	{
//ISSUE5 		adsController.S(credits.getRewardedAdUnitId(), new e_2.a().d());
//ISSUE5 	}
}
