/*
 * Computes a scene's dynamic range in EV from two spot readings, one on the shadows and one on the
 * highlights, plus a film ISO. All five spinners report to onItemSelected. It writes each chosen
 * position into the shadow or highlight SpotMeasurement, or into iso_pos. Both measurements are
 * created in onCreate before init_all_spinners registers the listener. The calculate button passes
 * both measurements and the ISO position to ExposureCalculator.computeDR and shows the result with
 * at most two decimals.
 */
package com.selrario.topt_lite;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.selrario.topt_lite.logic.ExposureCalculator;
import com.selrario.topt_lite.logic.SpotMeasurement;

import java.text.DecimalFormat;

public class DrActivity extends ActionBarActivity implements
		AdapterView.OnItemSelectedListener {

	/**
	 * Changed in place by onItemSelected and never replaced, so the calculate listener sees the
	 * latest shutter and aperture positions through the same reference.
	 */
	private SpotMeasurement shadow_exp;
	private SpotMeasurement highlights_exp;
	private int iso_pos;
	private TextView result_text_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_dr);

		// Init ADS

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// These must exist before init_all_spinners registers the listener, because onItemSelected
		// writes straight into them.
		shadow_exp = new SpotMeasurement();
		highlights_exp = new SpotMeasurement();
		// Matches iso.setSelection(ExposureCalculator.DEFAULT_ISO) in init_all_spinners.
		iso_pos = ExposureCalculator.DEFAULT_ISO;
		result_text_view=(TextView) findViewById(R.id.dr_result_textView);

		init_all_spinners();

		Button dr_calculate = (Button) findViewById(R.id.dr_calculate_button);
		
		dr_calculate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Reads the fields at click time, so the result reflects the current spinner
				// choices.
				double dr = ExposureCalculator.computeDR(shadow_exp, highlights_exp, getApplicationContext(),iso_pos);
				// The pattern "0.##" keeps at most two decimals and drops trailing zeros: 5.333
				// shows as 5.33 and 6.0 shows as 6.
				DecimalFormat format =new DecimalFormat("0.##");
				result_text_view.setText("Scene dynamic range: "+format.format(dr)+" EV");
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_dr, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.

		int id = item.getItemId();

		// Action help
		if (id == R.id.action_help) {
			// Shows the dynamic range help layout in a dialog; returning true marks the menu item
			// as handled.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(getLayoutInflater().inflate(R.layout.app_help_dr,
					null, false));
			builder.setTitle(R.string.title_activity_dr);
			builder.create();
			builder.show();

			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		Log.w("W", "onItemSelected");
		// Spinners are told apart by view id. A shutter or aperture position goes to the matching
		// measurement, and the ISO position goes to iso_pos.
		switch (parent.getId()) {
		// Shadows Shutter case
		case R.id.shadow_shutter:
			Log.w("SHADOWS SHUTTER", "Position = " + position);
			shadow_exp.setShutter_pos(position);
			break;
		// Shadows Aperture case
		case R.id.shadow_aperture:
			Log.w("SHADOWS APERTURE", "Position = " + position);
			shadow_exp.setAperture_pos(position);
			break;
		case R.id.highlights_shutter:
			Log.w("HIGHLIGHTS SHUTTER", "Position = " + position);
			highlights_exp.setShutter_pos(position);
			break;
		case R.id.highlights_aperture:
			Log.w("HIGHLIGHTS APERTURE", "Position = " + position);
			highlights_exp.setAperture_pos(position);
			break;
		// Film case
		case R.id.dr_film_iso:
			Log.w("HIGHLIGHTS ISO", "Position = " + position);
			iso_pos = position;
			break;
		default:
			break;
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Nothing is reset, so the last chosen positions stay in use.
		Log.w("W", "onNothingSelected");

	}

	/**
	 * Each spinner gets its own adapter. Shadow and highlight spinners of one kind share a name
	 * array, so equal positions in the two readings mean the same setting.
	 */
	private void init_all_spinners() {

		// Init spinner
		Spinner shadow_shutter = (Spinner) findViewById(R.id.shadow_shutter);

		ArrayAdapter<CharSequence> shadow_shutter_adapter = ArrayAdapter
				.createFromResource(this, R.array.shutter_names,
						android.R.layout.simple_spinner_item);
		shadow_shutter_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Init spinner
		Spinner shadow_aperture = (Spinner) findViewById(R.id.shadow_aperture);

		ArrayAdapter<CharSequence> shadow_aperture_adapter = ArrayAdapter
				.createFromResource(this, R.array.aperture_names,
						android.R.layout.simple_spinner_item);
		shadow_aperture_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Init spinner
		Spinner highlights_shutter = (Spinner) findViewById(R.id.highlights_shutter);

		ArrayAdapter<CharSequence> highlights_shutter_adapter = ArrayAdapter
				.createFromResource(this, R.array.shutter_names,
						android.R.layout.simple_spinner_item);
		highlights_shutter_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Init spinner
		Spinner highlights_aperture = (Spinner) findViewById(R.id.highlights_aperture);

		ArrayAdapter<CharSequence> highlights_aperture_adapter = ArrayAdapter
				.createFromResource(this, R.array.aperture_names,
						android.R.layout.simple_spinner_item);
		highlights_aperture_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		Spinner iso = (Spinner) findViewById(R.id.dr_film_iso);

		ArrayAdapter<CharSequence> film_iso_adapter = ArrayAdapter
				.createFromResource(this, R.array.iso_names,
						android.R.layout.simple_spinner_item);
		film_iso_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Each spinner gets its adapter before setSelection, because a selection index only refers
		// to an item once the adapter holds the items.
		iso.setAdapter(film_iso_adapter);
		iso.setSelection(ExposureCalculator.DEFAULT_ISO);
		iso.setOnItemSelectedListener(this);

		shadow_shutter.setAdapter(shadow_shutter_adapter);
		// Both readings start from the calculator's default shutter and aperture positions, so
		// they begin identical until the user changes one.
		shadow_shutter.setSelection(ExposureCalculator.DEFAULT_SHUTTER);

		shadow_shutter.setOnItemSelectedListener(this);
		shadow_aperture.setAdapter(shadow_aperture_adapter);

		shadow_aperture.setOnItemSelectedListener(this);
		shadow_aperture.setSelection(ExposureCalculator.DEFAULT_APERTURE);
		highlights_shutter.setAdapter(highlights_shutter_adapter);

		highlights_shutter.setOnItemSelectedListener(this);
		highlights_shutter.setSelection(ExposureCalculator.DEFAULT_SHUTTER);
		highlights_aperture.setAdapter(highlights_aperture_adapter);

		highlights_aperture.setOnItemSelectedListener(this);
		highlights_aperture.setSelection(ExposureCalculator.DEFAULT_APERTURE);

	}

}
