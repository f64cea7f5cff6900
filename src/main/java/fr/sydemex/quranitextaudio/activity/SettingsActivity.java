/*
 * Hosts the settings screen. Two checkboxes write the translation and transcription flags to
 * storage as soon as they toggle, and text labels open the language screen, the reciter screen, or
 * a seek-bar dialog for one of three font sizes. Restore writes the defaults through Util and
 * reads the two flags back into the checkboxes. A changed reciter, which RecieterActivity reports
 * as RESULT_CANCELED, closes this screen as well. When the screen was opened with a position
 * extra, Back starts MainActivity with that position instead of simply returning.
 */
package fr.sydemex.quranitextaudio.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import fr.sydemex.quranitextaudio.R;
import fr.sydemex.quranitextaudio.utils.Util;

public class SettingsActivity extends Activity implements View.OnClickListener {

	/**
	 * Position passed in by the caller as a string. It is null when no extras arrived, and then
	 * Back behaves normally.
	 */
	private String position;

	private CheckBox checkBoxTranslation;
	private CheckBox checkBoxTranscription;

	/**
	 * Current seek-bar progress of the open size dialog, shared by its listener and its Save
	 * button. Each dialog resets it when it opens.
	 */
	private int value;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_settings);

		ImageView buttonBack = (ImageView) findViewById(R.id.title_back);

		buttonBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		ImageView buttonRestore = (ImageView) findViewById(R.id.title_restore);

		buttonRestore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the checkboxes are refreshed here. Calling setChecked fires their change
				// listeners, which store the same values back.
				Util.storeDefaultSettings(SettingsActivity.this);
				
				checkBoxTranslation.setChecked(Util.getBoolean(SettingsActivity.this, getString(R.string.key_translation)));
				checkBoxTranscription.setChecked(Util.getBoolean(SettingsActivity.this, getString(R.string.key_transcription)));
			}
		});
		
		if (getIntent().getExtras() != null) {
			position = getIntent().getStringExtra(getString(R.string.key_position));
		}

		TextView textViewLanguage = (TextView) findViewById(R.id.activity_settings_textview_language);
		TextView textViewRecieter = (TextView) findViewById(R.id.activity_settings_textview_recieter);
		TextView textViewArabicSize = (TextView) findViewById(R.id.activity_settings_textview_arabic_size);
		TextView textViewTranslationSize = (TextView) findViewById(R.id.activity_settings_textview_translation_size);
		TextView textViewTransriptionSize = (TextView) findViewById(R.id.activity_settings_textview_transcription_size);
		
		checkBoxTranslation = (CheckBox) findViewById(R.id.activity_settings_chk_translation);
		checkBoxTranscription = (CheckBox) findViewById(R.id.activity_settings_chk_transciption);

		textViewLanguage.setOnClickListener(this);
		textViewArabicSize.setOnClickListener(this);
		textViewTranslationSize.setOnClickListener(this);
		textViewTransriptionSize.setOnClickListener(this);
		textViewRecieter.setOnClickListener(this);
		
		// The initial state is set before the listeners are attached, so loading the screen does
		// not write anything to storage.
		checkBoxTranslation.setChecked(Util.getBoolean(this, getString(R.string.key_translation)));
		checkBoxTranscription.setChecked(Util.getBoolean(this, getString(R.string.key_transcription)));
		
		checkBoxTranscription.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Util.storeBoolean(SettingsActivity.this, getString(R.string.key_transcription), isChecked);
				
			}
		});
		
		checkBoxTranslation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Util.storeBoolean(SettingsActivity.this, getString(R.string.key_translation), isChecked);
			}
		});
		
		// The ad request registers the emulator and one device as test devices before the banner
		// loads.
		AdView adView = (AdView) findViewById(R.id.adView);
		
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.addTestDevice("E33E0605BE37245342CCDBD460628CFE")
		.build();
		
		adView.loadAd(adRequest);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_settings_textview_language:
			dialogLangauge();
			break;
		case R.id.activity_settings_textview_recieter:
			dialogRecieter();
			break;
		case R.id.activity_settings_textview_arabic_size:
			// The type string selects both the stored key and the offset in dialogTextSize. Any
			// other string leaves the bar unset, and Save then stores nothing.
			dialogTextSize("arabic");
			break;
		case R.id.activity_settings_textview_translation_size:
			dialogTextSize("translation");
			break;
		case R.id.activity_settings_textview_transcription_size:
			dialogTextSize("transcription");
			break;
		default:
			break;
		}
	}

	private void dialogLangauge() {
		startActivity(new Intent(this, LanguageActivity.class));
	}

	private void dialogRecieter() {
		// Request code 0 is the one onActivityResult checks.
		startActivityForResult(new Intent(this, RecieterActivity.class), 0);
	}

	private void dialogTextSize(final String textType) {
		final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_text_size);

		SeekBar seekBarTextSize = (SeekBar) dialog.findViewById(R.id.dialog_text_size_seekbar);
		final TextView seekBartv = (TextView) dialog.findViewById(R.id.dialog_text_size_tv);
		Button buttonCancel = (Button) dialog.findViewById(R.id.dialog_text_size_button_cancel);
		Button buttonSave = (Button) dialog.findViewById(R.id.dialog_text_size_button_save);

		dialog.setCancelable(true);
		dialog.setTitle(null);

		// Stored sizes are offset so that the bar starts at zero. Progress is the arabic size
		// minus 28, or the translation or transcription size minus 16, and the label shows
		// progress as a share of 20. For example, an arabic size of 38 gives progress 10 and the
		// label 50%.
		if (textType.equalsIgnoreCase("arabic")) {
			seekBarTextSize.setProgress(Util.getInt(this, getString(R.string.key_font_size_arabic)) - 28);
			seekBartv
					.setText(""
							+ (int) ((float) (Util
									.getInt(this,
											getString(R.string.key_font_size_arabic)) - 28) / 20 * 100)
							+ "%");
		} else if (textType.equalsIgnoreCase("translation")) {
			seekBarTextSize.setProgress(Util.getInt(this, getString(R.string.key_font_size_translation)) - 16);
			seekBartv
					.setText(""
							+ (int) ((float) (Util
									.getInt(this,
											getString(R.string.key_font_size_translation)) - 16) / 20 * 100)
							+ "%");
		} else if (textType.equalsIgnoreCase("transcription")) {
			seekBarTextSize
					.setProgress(Util.getInt(this, getString(R.string.key_font_size_transcription)) - 16);
			seekBartv
					.setText(""
							+ (int) ((float) (Util
									.getInt(this,
											getString(R.string.key_font_size_transcription)) - 16) / 20 * 100)
							+ "%");
		}
		// start from the stored size so saving without moving the bar keeps it
		value = seekBarTextSize.getProgress();

		seekBarTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The label uses the same progress/20 formula for all three types; only Save
				// differs by type.
				value = progress;
				if (textType.equalsIgnoreCase("arabic")) {
					seekBartv.setText(""
							+ (int) ((float) progress / 20 * 100) + "%");
				} else if (textType.equalsIgnoreCase("translation")) {
					seekBartv.setText(""
							+ (int) ((float) progress / 20 * 100) + "%");
				} else if (textType.equalsIgnoreCase("transcription")) {
					seekBartv.setText(""
							+ (int) ((float) progress / 20 * 100) + "%");
				}
			}
		});

		buttonSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (textType.equalsIgnoreCase("arabic")) {
					// Save adds the offset back, so with the bar at 0 the stored arabic size is 28
					// and the other two are 16.
					Util.storeInt(SettingsActivity.this, getString(R.string.key_font_size_arabic), value + 28);
				} else if (textType.equalsIgnoreCase("translation")) {
					Util.storeInt(SettingsActivity.this, getString(R.string.key_font_size_translation), value + 16);
				} else if (textType.equalsIgnoreCase("transcription")) {
					Util.storeInt(SettingsActivity.this, getString(R.string.key_font_size_transcription), value + 16);
				}
				dialog.dismiss();
			}
		});

		buttonCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RecieterActivity returns RESULT_CANCELED only when Save changed the stored reciter, so
		// this screen closes after a new reciter is chosen. Saving an unchanged reciter, pressing
		// Cancel, or pressing Back there returns RESULT_FIRST_USER and keeps this screen open.
		if (requestCode == 0 && resultCode == RESULT_CANCELED) {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// The extra arrives as a string but is sent to MainActivity as an Integer under the same
		// key, and a non-numeric string makes Integer.valueOf throw. finish() removes this screen
		// so that Back from MainActivity does not return to it.
		if (position != null) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra(getString(R.string.key_position),
					Integer.valueOf(position));
			startActivity(intent);
			finish();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
}
