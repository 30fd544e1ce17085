/*
 * Shows a two-button alert dialog from a retained DialogFragment and can turn part of the message
 * into a link that opens a stored address in a viewing activity. The getInstance overloads end in
 * the nine-argument Spannable one, and the seven-argument String overload turns the link off and
 * passes an empty link. Labels and listeners sit in fields that onCreateDialog reads, and each
 * button only calls its listener, so closing the dialog is up to the listeners.
 */
package it.zensalio.widget.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import it.zensalio.R;
import it.zensalio.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class DialogTwoButtons extends DialogFragment
{
	private String title;
	private Spannable message;
	private String leftBtnLabel;
	private DialogInterface.OnClickListener leftBtnListener;
	private String rightBtnLabel;
	private DialogInterface.OnClickListener rightBtnListener;
	/**
	 * Root of the inflated layout; it is replaced each time onCreateDialog runs.
	 */
	private View mRootView;

	/**
	 * When true, onCreateDialog asks StringUtils.makeSubstringAsLink to make part of the message
	 * clickable under the key terms_link, and a click opens termsLink with ACTION_VIEW.
	 */
	private boolean hasHyperLink;
	private String termsLink;

	public static DialogTwoButtons getInstance(final String title,
											   final Spannable message,
											   final String leftBtnLabel,
											   final String rightBtnLabel,
											   final DialogInterface.OnClickListener leftBtnListener,
											   final DialogInterface.OnClickListener rightBtnListener,
											   final boolean cancelable,
											   final boolean hasHyperLink,
											   final String termsLink)
	{
		final DialogTwoButtons dialog = new DialogTwoButtons();

		dialog.setTitle(title);
		dialog.setMessage(message);
		// The leftBtnLabel and leftBtnListener arguments are stored as the right button's, and
		// rightBtnLabel and rightBtnListener as the left button's; for example, passing Cancel
		// then OK as the left and right labels puts OK on the left_btn view and Cancel on
		// right_btn.
		dialog.setRightBtnLabel(leftBtnLabel);
		dialog.setRightBtnListener(leftBtnListener);
		dialog.setLeftBtnLabel(rightBtnLabel);
		dialog.setLeftBtnListener(rightBtnListener);
		// The flag goes only to the fragment's setCancelable; onCreateDialog does not give it to
		// the builder.
		dialog.setCancelable(cancelable);
		// Retaining the instance keeps these fields across a configuration change, since they are
		// not saved in arguments.
		dialog.setRetainInstance(true);
		// These two fields have no setters, so they are assigned directly.
		dialog.hasHyperLink = hasHyperLink;
		dialog.termsLink = termsLink;

		return dialog;
	}
	
	public static DialogTwoButtons getInstance(final String title,
										       final String message,
											   final String leftBtnLabel,
											   final String rightBtnLabel,
											   final DialogInterface.OnClickListener leftBtnListener,
											   final DialogInterface.OnClickListener rightBtnListener,
											   final boolean cancelable)
	{
		return getInstance(title, new SpannableStringBuilder(message), leftBtnLabel, rightBtnLabel, leftBtnListener, rightBtnListener, cancelable, false, "");
	}

	public static DialogTwoButtons getInstance(final String title,
											   final String message,
											   final String leftBtnLabel,
											   final String rightBtnLabel,
											   final DialogInterface.OnClickListener leftBtnListener,
											   final DialogInterface.OnClickListener rightBtnListener,
											   final boolean cancelable,
											   final boolean hasHyperLink,
											   final String termsLink)
	{
		return getInstance(title, new SpannableStringBuilder(message), leftBtnLabel, rightBtnLabel, leftBtnListener, rightBtnListener, cancelable, hasHyperLink, termsLink);
	}
	
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		mRootView= getActivity().getLayoutInflater().inflate(R.layout.dialog_two_buttons, null);
		 	      
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(mRootView);
        builder.setTitle(null);
              
        TextView titleTextView = (TextView) mRootView.findViewById(R.id.dialog_title);
        TextView messageTextView = (TextView) mRootView.findViewById(R.id.dialog_message);
        Button leftButton = (Button) mRootView.findViewById(R.id.left_btn);
        Button rightButton = (Button) mRootView.findViewById(R.id.right_btn);
        
        if (title != null)
        {
        	titleTextView.setText(title);
        }
        else
        {
        	titleTextView.setVisibility(View.GONE);
        }
        messageTextView.setText(message);
        
        if (hasHyperLink)
		{
			ArrayList<String> keys = new ArrayList<String>();
			keys.add("terms_link");

			// message.toString() drops any spans, so the link step works on plain text; the
			// callback ignores the clicked text and each click opens termsLink from the host
			// activity.
			StringUtils.makeSubstringAsLink(messageTextView, message.toString(), keys, new Function1<String, Unit>()
			{
				@Override
				public Unit invoke(String clickedText)
				{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(termsLink));
					getActivity().startActivity(intent);
					return null;
				}
			});
		}

        leftButton.setText(leftBtnLabel);
        leftButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Listeners receive the current dialog and the id of the clicked button view,
				// R.id.left_btn here and R.id.right_btn below; neither button dismisses the
				// dialog.
				if(leftBtnListener != null)
					leftBtnListener.onClick(getDialog(), R.id.left_btn);
			}
		});
        rightButton.setText(rightBtnLabel);
        rightButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if(rightBtnListener != null)
					rightBtnListener.onClick(getDialog(), R.id.right_btn);
			}
		});
        
        return builder.create();
    }

	public Spannable getMessage() {
		return message;
	}

	public void setMessage(Spannable message) {
		this.message = message;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public DialogInterface.OnClickListener getLeftBtnListener() {
		return leftBtnListener;
	}

	public void setLeftBtnListener(DialogInterface.OnClickListener leftBtnListener) {
		this.leftBtnListener = leftBtnListener;
	}

	public String getLeftBtnLabel() {
		return leftBtnLabel;
	}

	public void setLeftBtnLabel(String leftBtnLabel) {
		this.leftBtnLabel = leftBtnLabel;
	}

	public String getRightBtnLabel() {
		return rightBtnLabel;
	}

	public void setRightBtnLabel(String rightBtnLabel) {
		this.rightBtnLabel = rightBtnLabel;
	}

	public DialogInterface.OnClickListener getRightBtnListener() {
		return rightBtnListener;
	}

	public void setRightBtnListener(DialogInterface.OnClickListener rightBtnListener) {
		this.rightBtnListener = rightBtnListener;
	}
}
