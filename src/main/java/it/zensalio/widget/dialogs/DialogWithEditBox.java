/*
 * Shows a dialog with a title, a message, a text field and one button; a press dismisses the
 * dialog and hands the field's text to a DialogWithEditTextCallback. Both getInstance overloads
 * end in the Spannable one, and the fields set there are read in onCreateDialog. The instance is
 * not retained and no cancel flag is set here.
 */
package it.zensalio.widget.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import it.zensalio.R;
import it.zensalio.itf.DialogWithEditTextCallback;

import java.lang.ref.WeakReference;

public class DialogWithEditBox extends DialogFragment
{
	private String title;
	private Spannable message;
	private String btnLabel;
	/**
	 * Set in onCreateDialog and read on a button press, so it always refers to the field of the
	 * most recently built dialog.
	 */
	private EditText editText;
	private DialogWithEditTextCallback callback;
	
	public DialogWithEditBox()
	{
		
	}
	
	public static DialogWithEditBox getInstance(String title, Spannable message, String btnLabel, DialogWithEditTextCallback callback)
	{
		DialogWithEditBox dialog = new DialogWithEditBox();
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setBtnLabel(btnLabel);
		dialog.setDialogShowFlagCallback(callback);
		return dialog;
	}
	
	public static DialogWithEditBox getInstance(String title, String message, String btnLabel, DialogWithEditTextCallback callback)
	{
		return getInstance(title, new SpannableStringBuilder(message), btnLabel, callback);
	}
	
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_with_edittext, null);
		editText = (EditText) view.findViewById(R.id.dialog_edittext);
		TextView titleTextView = (TextView) view.findViewById(R.id.dialog_title);
        TextView messageTextView = (TextView) view.findViewById(R.id.dialog_message);
        Button okButton = (Button) view.findViewById(R.id.dialog_button);
        
		// A null title shows as an empty title view rather than being hidden.
		titleTextView.setText(title);
		messageTextView.setText(message);
		okButton.setText(btnLabel);
        
		builder.setView(view);
		view.invalidate();
		
		// The listener holds this fragment only through a weak reference.
		okButton.setOnClickListener( new MyClickListener(this));
        
        return builder.create();
    }
	
	public void setTitle(String title)
	{
		this.title = title;
	}
	
	public void setMessage(Spannable message)
	{
		this.message = message;
	}
	
	public void setBtnLabel(String btnLabel)
	{
		this.btnLabel = btnLabel;
	}
	
	public void setDialogShowFlagCallback(DialogWithEditTextCallback callback)
	{
		this.callback = callback;
	}
	
	/**
	 * Button handler that reaches the fragment through a weak reference and does nothing once that
	 * reference is cleared.
	 */
	private class MyClickListener implements View.OnClickListener
	{
		private WeakReference<DialogWithEditBox> mReference;
		
		public MyClickListener(DialogWithEditBox dialog)
		{
			mReference = new WeakReference<DialogWithEditBox>(dialog);
		}
		
		@Override
		public void onClick(View v)
		{
			if(mReference.get() != null)
			{
				// The dialog is dismissed before the text is passed on; getInstance must be given
				// a non-null callback, since it is called without a check.
				mReference.get().dismiss();
				mReference.get().callback.onButtonClicked(mReference.get().editText.getText().toString());
			}
		}
	
	}
}
