/*
 * Shows a custom-layout dialog whose TimePicker starts at the current time, in 24-hour or 12-hour
 * view as chosen at creation. getInstance puts the format flag in the arguments Bundle, and
 * onAttach requires the host activity to implement TimePickerDialog.OnTimeSetListener and keeps
 * it. The right button reports the picked hour and minute to that listener and closes the dialog;
 * the left button only closes it.
 */
package it.zensalio.widget.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import it.zensalio.R;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment {
	private static final String IS24HOURFORMAT_ARG = "is24hoursformat_arg";
	
 	private TimePickerDialog.OnTimeSetListener mListener;
 	
 	@Override
 	public void onAttach(Activity activity) {
 		super.onAttach(activity);
 		
 		try {
 			// A host that does not implement the listener fails here at attach time, with a
 			// ClassCastException naming the activity, rather than later on a button tap.
 			mListener = (TimePickerDialog.OnTimeSetListener) activity;
 		} catch (ClassCastException e) {
 			throw new ClassCastException(activity.toString() + " must implement TimePickerDialog.OnTimeSetListener"); 			
 		}
 	}
 	public static TimePickerFragment getInstance(boolean is24hoursformat) {
		TimePickerFragment dialog =  new TimePickerFragment();
		
		Bundle args = new Bundle();
		// Kept in the arguments Bundle so onCreateDialog can read it again when the fragment is
		// recreated.
		args.putBoolean(IS24HOURFORMAT_ARG, is24hoursformat);
		 
		dialog.setArguments(args);
		
		return dialog;
	}
 	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    // Use the current time as the default values for the picker
	    final Calendar c = Calendar.getInstance();
	    // HOUR_OF_DAY runs 0 to 23, so 3 pm gives 15; the picker takes this form in both views and
	    // only changes how it displays it.
	    int hour = c.get(Calendar.HOUR_OF_DAY);
	    int minute = c.get(Calendar.MINUTE);

	    boolean is24hoursformat = 	getArguments().getBoolean(IS24HOURFORMAT_ARG);
	    
    	View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_timerpicker, null);
    		
		Button leftButton = (Button) view.findViewById(R.id.left_btn);
		Button rightButton = (Button) view.findViewById(R.id.right_btn);
		final TimePicker timePicker = (TimePicker) view.findViewById(R.id.timePicker);
	    timePicker.setCurrentHour(hour);
	    timePicker.setCurrentMinute(minute);
	    timePicker.setIs24HourView(is24hoursformat);
	    leftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View clickedView) {
				TimePickerFragment.this.dismiss();
			}
		});
	    rightButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View clickedView) {
				// The listener gets the picker itself plus the hour in 0 to 23 form and the
				// minute, and the dialog is dismissed only after the call returns.
				mListener.onTimeSet(timePicker, timePicker.getCurrentHour(), timePicker.getCurrentMinute());
				TimePickerFragment.this.dismiss();
			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(view);

		return builder.create();
	}
}
