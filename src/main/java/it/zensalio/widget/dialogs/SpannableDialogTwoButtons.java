/*
 * Shows a two-button AlertDialog built from a custom layout, with an optional title, a Spannable
 * message and, optionally, a part of the message that opens a URI when tapped. Callers create it
 * through getInstance, which stores every value in fields before the fragment is shown.
 * onCreateDialog later reads those fields once to fill the inflated views. String messages are
 * wrapped in a SpannableStringBuilder, and the seven-argument form turns the link off. Button taps
 * are forwarded to the stored listeners with the button's view id as the second argument.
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

public class SpannableDialogTwoButtons extends DialogFragment {
	private Spannable message;
	private String title;

	private DialogInterface.OnClickListener leftBtnListener;
	private String leftBtnLabel;
	private DialogInterface.OnClickListener rightBtnListener;
	private String rightBtnLabel;
	private boolean hasHyperLink;
	private String link;
	private String linkText;

	private View mRootView;

	
	/**
	 * Main factory that the other two overloads delegate to; isCancelable goes to
	 * DialogFragment.setCancelable, while the link settings are written straight into their
	 * fields.
	 */
	public static SpannableDialogTwoButtons getInstance(String title, Spannable message, String rightBtnLabel, String leftBtnLabel, DialogInterface.OnClickListener rightBtnListener, DialogInterface.OnClickListener leftBtnListener, boolean isCancelable, boolean hasHyperLink, String link, String linkText) {
		SpannableDialogTwoButtons dialog = new SpannableDialogTwoButtons();
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setRightBtnLabel(rightBtnLabel);
		dialog.setRightBtnListener(rightBtnListener);
		dialog.setLeftBtnLabel(leftBtnLabel);
		dialog.setLeftBtnListener(leftBtnListener);
		dialog.setCancelable(isCancelable);
		dialog.hasHyperLink = hasHyperLink;
		dialog.link = link;
		dialog.linkText = linkText;
		return dialog;
	}
	public static SpannableDialogTwoButtons getInstance(String title, String message, String rightBtnLabel, String leftBtnLabel, DialogInterface.OnClickListener rightBtnListener, DialogInterface.OnClickListener leftBtnListener, boolean isCancelable) {
		// Plain-text form with no link: with hasHyperLink false, onCreateDialog never reads link
		// or linkText.
		return getInstance(title, new SpannableStringBuilder(message), rightBtnLabel, leftBtnLabel, rightBtnListener, leftBtnListener, isCancelable, false, "", "");
	}
	public static SpannableDialogTwoButtons getInstance(String title, String message, String rightBtnLabel, String leftBtnLabel, DialogInterface.OnClickListener rightBtnListener, DialogInterface.OnClickListener leftBtnListener, boolean isCancelable, boolean hasHyperLink, String link, String linkText) {
		return getInstance(title, new SpannableStringBuilder(message), rightBtnLabel, leftBtnLabel, rightBtnListener, leftBtnListener, isCancelable, hasHyperLink, link, linkText);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Inflated with a null parent because the AlertDialog supplies the container once the view
		// is set on the builder.
		mRootView = getActivity().getLayoutInflater().inflate(R.layout.spannable_dialog_two_buttons, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(mRootView);
		// Leaves the AlertDialog's own title unset, so the title is shown only by the layout's
		// title view.
		builder.setTitle(null);
		
		TextView titleText = (TextView) mRootView.findViewById(R.id.title);
		TextView messageText = (TextView) mRootView.findViewById(R.id.message);
		Button leftButton = (Button) mRootView.findViewById(R.id.left_btn);		
		Button rightButton = (Button) mRootView.findViewById(R.id.right_btn);

		// A null title hides the title view with GONE, so it takes up no space, rather than
		// showing empty text.
		if (title != null)
			titleText.setText(title);
		else
			titleText.setVisibility(View.GONE);

		messageText.setText(message);

		// The whole message is set first, and the link is then applied to that same TextView.
		if (hasHyperLink) {
			ArrayList<String> linksTmp = new ArrayList<String>();
			linksTmp.add(linkText);
			// Passes the message text and a one-element list holding linkText; the callback
			// ignores which text was clicked and always opens link with ACTION_VIEW through the
			// host activity.
			StringUtils.makeSubstringAsLink(messageText, message.toString(), linksTmp, clickedText -> {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(link));
				getActivity().startActivity(intent);
				return null;
			});
		}
		leftButton.setText(leftBtnLabel);
		// The listener receives getDialog() and R.id.left_btn as its which value; nothing here
		// dismisses the dialog, so it stays open unless the listener closes it.
		leftButton.setOnClickListener(view -> {
			if (leftBtnListener != null)
				leftBtnListener.onClick(getDialog(), R.id.left_btn);
		});
		rightButton.setText(rightBtnLabel);
		// Same as the left button but with R.id.right_btn, so one listener shared by both buttons
		// can tell them apart by id; a null listener makes the tap do nothing.
		rightButton.setOnClickListener(view -> {
			if (rightBtnListener != null)
				rightBtnListener.onClick(getDialog(), R.id.right_btn);
		});
		return builder.create();
	}
	/**
	 * @return the message
	 */
	public Spannable getMessage() {
		return message;
	}
	/**
	 * @param message the message to set
	 */
	public void setMessage(Spannable message) {
		// Has effect only if called before onCreateDialog runs, because the message is copied into
		// the TextView once there.
		this.message = message;
	}
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * @return the leftBtnListener
	 */
	public DialogInterface.OnClickListener getLeftBtnListener() {
		return leftBtnListener;
	}
	/**
	 * @param leftBtnListener the leftBtnListener to set
	 */
	public void setLeftBtnListener(DialogInterface.OnClickListener leftBtnListener) {
		this.leftBtnListener = leftBtnListener;
	}
	/**
	 * @return the leftBtnLabel
	 */
	public String getLeftBtnLabel() {
		return leftBtnLabel;
	}
	/**
	 * @param leftBtnLabel the leftBtnLabel to set
	 */
	public void setLeftBtnLabel(String leftBtnLabel) {
		this.leftBtnLabel = leftBtnLabel;
	}
	/**
	 * @return the rightBtnLabel
	 */
	public String getRightBtnLabel() {
		return rightBtnLabel;
	}
	/**
	 * @param rightBtnLabel the rightBtnLabel to set
	 */
	public void setRightBtnLabel(String rightBtnLabel) {
		this.rightBtnLabel = rightBtnLabel;
	}
	/**
	 * @return the rightBtnListener
	 */
	public DialogInterface.OnClickListener getRightBtnListener() {
		return rightBtnListener;
	}
	/**
	 * @param rightBtnListener the rightBtnListener to set
	 */
	public void setRightBtnListener(DialogInterface.OnClickListener rightBtnListener) {
		this.rightBtnListener = rightBtnListener;
	}
}
