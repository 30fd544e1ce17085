/*
 * Shows a one-button alert dialog from a retained DialogFragment that keeps its title, message,
 * button label, click listener, dismiss listener and cancel flag in fields and reads them when the
 * dialog is built. Every getInstance overload ends in the five-argument Spannable one, which wraps
 * String messages in a SpannableStringBuilder and defaults cancelable to false. onCreateDialog
 * inflates the layout, fills it from the fields and applies the cancel flag to the fragment and to
 * the AlertDialog. A button press runs the listener and then dismisses, and onDismiss forwards to
 * the dismiss listener.
 */
package it.zensalio.widget.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import it.zensalio.R;

public class DialogAdvancedBS extends DialogFragment 
{
	private String title;
	private Spannable message;
	private DialogInterface.OnDismissListener dismissListener;
	private String btnLabel;
	private DialogInterface.OnClickListener btnListener;
	private boolean cancelable = false;
	
	/**
	 * The framework needs this empty public constructor to recreate the fragment; getInstance is
	 * the way to get a filled-in one.
	 */
	public DialogAdvancedBS()
	{
		
	}
	
	public static DialogAdvancedBS getInstance(String title, Spannable message, String btnLabel, DialogInterface.OnClickListener listener, boolean cancelable)
	{
		DialogAdvancedBS dialog = new DialogAdvancedBS();
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setBtnLabel(btnLabel);
		dialog.setBtnListener(listener);
		dialog.setCancelable(cancelable);
		// Retaining the instance keeps these fields across a configuration change, since they are
		// not saved in arguments.
		dialog.setRetainInstance(true);
		return dialog;
	}
	
	public static DialogAdvancedBS getInstance(String title, Spannable message, String btnLabel, DialogInterface.OnClickListener listener)
	{
		return getInstance(title, message, btnLabel, listener, false);
	}
	
	public static DialogAdvancedBS getInstance(String title, String message, String btnLabel, DialogInterface.OnClickListener listener)
	{
		return getInstance(title, new SpannableStringBuilder(message), btnLabel, listener, false);
	}
	
	public static DialogAdvancedBS getInstance(String title, String message, String btnLabel, DialogInterface.OnClickListener listener, boolean cancelable)
	{
		return getInstance(title, new SpannableStringBuilder(message), btnLabel, listener, cancelable);
	}
	
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) 
	{
		View dialogViewLayout = getActivity().getLayoutInflater().inflate(R.layout.dialog_advanced_bs, null);
		 	      
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogViewLayout);
        builder.setTitle(null);
        // Re-applies the stored flag.
        this.setCancelable(cancelable);
        builder.setCancelable(cancelable);
              
        TextView titleTextView = (TextView) dialogViewLayout.findViewById(R.id.dialog_title);
        TextView messageTextView = (TextView) dialogViewLayout.findViewById(R.id.dialog_message);
        Button okButton = (Button) dialogViewLayout.findViewById(R.id.dialog_button);
        
        // A null title hides the title view instead of leaving an empty line.
        if (title != null)
        {
        	titleTextView.setText(title);
        }
        else
        {
        	titleTextView.setVisibility(View.GONE);
        }
        messageTextView.setText(message);
        okButton.setText(btnLabel);
        
        // The button calls the stored btnListener, if any, and then dismisses the dialog.
        okButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The listener receives the fragment's current dialog and R.id.dialog_button as
				// the which value.
				if(btnListener != null)
					btnListener.onClick(getDialog(), R.id.dialog_button);
				dismiss();
			}
		});
        
        AlertDialog alertDialog = builder.create();
        // Back and touch outside follow the same flag, so with false the dialog stays open until
        // the button or code dismisses it.
        alertDialog.setCancelable(cancelable);
        alertDialog.setCanceledOnTouchOutside(cancelable);
        return alertDialog;
    }
	
	@Override
	public void onDismiss(DialogInterface dialog)
	{
		// super runs first so the fragment finishes its own dismissal before the dismiss listener
		// runs; that listener comes only from setDismissListener, not from getInstance.
		super.onDismiss(dialog);
		
		if (dismissListener != null)
		{
			dismissListener.onDismiss(dialog);
		}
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
	
	public void setBtnListener(DialogInterface.OnClickListener btnListener)
	{
		this.btnListener = btnListener;
	}
	
	/**
	 * Stores the flag and passes it to the fragment; onCreateDialog applies it when the dialog is built.
	 */
	@Override
	public void setCancelable(boolean cancelable)
	{
		this.cancelable = cancelable;
		super.setCancelable(cancelable);
	}
	
	public void setDismissListener(DialogInterface.OnDismissListener dismissListener)
	{
		this.dismissListener = dismissListener;
	}
}
