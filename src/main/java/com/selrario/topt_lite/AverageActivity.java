/*
 * Collects several spot meter readings, each a shutter and aperture position picked on two
 * spinners, and shows their averaged exposure. onItemSelected keeps the latest shutter, aperture
 * and ISO choice in fields. The memorize button copies the current shutter and aperture into two
 * parallel lists, one of label text and one of values, and the remove button pops the last entry
 * of both. The calculate button passes the value list and the ISO position to
 * ExposureCalculator.calculate_average and maps the returned positions back to display names. The
 * list view reads the text list through its adapter, so each change to that list is followed by
 * notifyDataSetChanged.
 */
package com.selrario.topt_lite;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.selrario.topt_lite.logic.ExposureCalculator;
import com.selrario.topt_lite.logic.SpotMeasurement;

import java.util.ArrayList;
import java.util.List;

public class AverageActivity extends ActionBarActivity implements
		AdapterView.OnItemSelectedListener {

	// PRIVATE VARIABLES
	private List<String> readings_text_; // list view strings
	/**
	 * Kept index-aligned with readings_text_: entry i of each list describes the same reading, and
	 * both lists grow and shrink together.
	 */
	private List<SpotMeasurement> readings_values_; // list of readings values
	/**
	 * Wraps readings_text_ itself, so the list view shows whatever that list holds once
	 * notifyDataSetChanged is called.
	 */
	private ArrayAdapter list_adapter_; // list adapter
	/**
	 * Both names start empty and are filled only by onItemSelected, so a reading stored before
	 * either callback fires gets an empty part in its label.
	 */
	private String shutter_name_; // last spinner value readed on spot shutter
	private String aperture_name_; // same value but in aperture
	/**
	 * These are not set in onCreate, so they hold Java's default 0 until the matching spinner
	 * reports a selection.
	 */
	int shutter_pos_; // last position selected on spot shutter spinner
	int aperture_pos_; // same value but for aperture
	private TextView average_label; // text view to show the average
	private int iso_pos; // iso spinner position
	/**
	 * Rises only when a reading is stored and falls only while above zero, so it stays equal to
	 * the number of stored readings.
	 */
	private int limit_counter_; // limit counter readings

	// Limit of activity
	private final int FREE_LIMIT = 3;

	/*
	 * Called from Android system
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_average);

		// Init ADS

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// Get strings name from ressources
		final String shutter_values[] = getResources().getStringArray(
				R.array.shutter_names);
		// Read once here and captured by the calculate listener. The spinners are filled from the
		// same arrays, so a returned position names the same entry the user saw.
		final String aperture_values[] = getResources().getStringArray(
				R.array.aperture_names);
		// Init private variables
		iso_pos = ExposureCalculator.DEFAULT_ISO;
		readings_text_ = new ArrayList<String>();
		limit_counter_ = 0;
		shutter_name_ = "";
		aperture_name_ = "";
		readings_values_ = new ArrayList<SpotMeasurement>();
		init_all_spinners();
		ListView list = (ListView) findViewById(R.id.readings_list);
		list_adapter_ = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, readings_text_);

		list.setAdapter(list_adapter_);

		// Get label

		average_label = (TextView) findViewById(R.id.avera_exp_label);

		Button memorize = (Button) findViewById(R.id.average_memorize_button);
		memorize.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only FREE_LIMIT readings may be stored. With FREE_LIMIT at 3, the fourth press
				// shows the limit dialog and stores nothing.
				if (limit_counter_ < FREE_LIMIT) {
					memorize_reading();
					limit_counter_++;
				} else {
					// Alert dialog
					AlertDialog.Builder builder = new AlertDialog.Builder(
							AverageActivity.this);
					builder.setTitle(R.string.app_name);
					builder.setMessage(R.string.free_limit).setPositiveButton(
							R.string.free_close,
							new DialogInterface.OnClickListener() {
								// Empty handler: the button only dismisses the dialog.
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});

					builder.create();
					builder.show();
				}
			}
		});

		Button remove_reading = (Button) findViewById(R.id.average_remove_reading);
		remove_reading.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The guard keeps the counter from going below zero when the list is already
				// empty; remove_last_reading changes nothing in that case.
				if (limit_counter_ > 0) {
					limit_counter_--;
				}
				remove_last_reading();
				// Clears the shown average, because it may no longer match the remaining readings.
				average_label.setText("");
			}
		});

		Button calculate_average = (Button) findViewById(R.id.average_calculate_button);
		calculate_average.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the last chosen ISO position. The shutter and aperture positions of the
				// result index the name arrays read at the start of onCreate.
				SpotMeasurement average = ExposureCalculator
						.calculate_average(getApplicationContext(),
								readings_values_, iso_pos);

				average_label.setText("Averaged exposure: "
						+ shutter_values[average.getShutter_pos()] + " @ "
						+ aperture_values[average.getAperture_pos()]);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_average, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		// Action help
		if (id == R.id.action_help) {
			// Shows the help layout for this screen in a dialog; returning true marks the menu
			// item as handled.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(getLayoutInflater().inflate(
					R.layout.app_help_average, null, false));
			builder.setTitle(R.string.title_activity_average);
			builder.create();
			builder.show();

			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/*
	 * 
	 * EVENTS
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// One listener serves all three spinners, told apart by view id. The position is kept for
		// the calculator, and for shutter and aperture the selected text is also kept for the
		// reading label.
		switch (parent.getId()) {
		// Spot reading shutter
		case R.id.spot_shutter_exp:
			shutter_name_ = parent.getSelectedItem().toString();
			shutter_pos_ = position;
			break;
		// Spot reading aperture
		case R.id.spot_aperture_exp:
			aperture_name_ = parent.getSelectedItem().toString();
			aperture_pos_ = position;
			break;
		case R.id.average_film_iso:
			iso_pos = position;
			break;

		default:
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		// No field is reset, so the previous choices stay in use.
		Log.w("TOPT", "Nothing selected");
	}

	/*
	 * 
	 * PRIVATE METHODS
	 */
	// Remove last reading
	private void remove_last_reading() {
		// Both lists are popped together to keep them index-aligned; an empty list is left
		// unchanged.
		if (readings_text_.isEmpty() == false) {
			readings_text_.remove(readings_text_.size() - 1);
			readings_values_.remove(readings_values_.size() - 1);
			list_adapter_.notifyDataSetChanged();
		}

	}

	// Memorize reading
	private void memorize_reading() {
		// The label puts the aperture first, then the shutter with a suffix: an aperture name A
		// and a shutter name S give "A @ Sth".
		readings_text_.add(aperture_name_ + " @ " + shutter_name_ + "th");
		// A new object is made for each reading, so later spinner changes do not alter readings
		// already stored.
		SpotMeasurement reading = new SpotMeasurement();
		reading.setAperture_pos(aperture_pos_);
		reading.setShutter_pos(shutter_pos_);
		readings_values_.add(reading);
		list_adapter_.notifyDataSetChanged();
	}

	private void init_all_spinners() {

		init_reading_spinner();
		init_iso_spinner();

	}

	// Init spot reading spinners
	private void init_reading_spinner() {
		Spinner spot_shutter = (Spinner) findViewById(R.id.spot_shutter_exp);

		ArrayAdapter<CharSequence> spot_shutter_adapter = ArrayAdapter
				.createFromResource(this, R.array.shutter_names,
						android.R.layout.simple_spinner_item);
		spot_shutter_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spot_shutter.setAdapter(spot_shutter_adapter);
		// Starts at the calculator's default shutter position, while the aperture spinner below
		// starts at a fixed position.
		spot_shutter.setSelection(ExposureCalculator.DEFAULT_SHUTTER);
		spot_shutter.setOnItemSelectedListener(this);
		Spinner spot_aperture = (Spinner) findViewById(R.id.spot_aperture_exp);

		ArrayAdapter<CharSequence> spot_aperture_adapter = ArrayAdapter
				.createFromResource(this, R.array.aperture_names,
						android.R.layout.simple_spinner_item);
		spot_aperture_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spot_aperture.setAdapter(spot_aperture_adapter);
		spot_aperture.setSelection(10);
		spot_aperture.setOnItemSelectedListener(this);
	}

	private void init_iso_spinner() {
		Spinner iso = (Spinner) findViewById(R.id.average_film_iso);

		ArrayAdapter<CharSequence> film_iso_adapter = ArrayAdapter
				.createFromResource(this, R.array.iso_names,
						android.R.layout.simple_spinner_item);
		film_iso_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		iso.setAdapter(film_iso_adapter);
		// Matches the iso_pos = DEFAULT_ISO set in onCreate, so both start out consistent.
		iso.setSelection(ExposureCalculator.DEFAULT_ISO);
		iso.setOnItemSelectedListener(this);
	}
}
