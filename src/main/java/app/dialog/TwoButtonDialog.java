/*
 * Shows a dialog fragment with an optional title, a styled message and two buttons whose taps go
 * to separately stored listeners. Factories fill the fields, and onCreateDialog builds the view
 * from them, so the setters must be called before the dialog is created. An optional terms link is
 * handed to ClickableLinks under a fixed link text, and its callback opens the stored terms url in
 * a browser.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import kotlin.Unit;

import it.zensalio.R;

import java.util.ArrayList;
import java.util.List;

import app.coffee.ClickableLinks;

public class TwoButtonDialog extends DialogFragment {

	private String title;
	private Spannable message;
	private String rightText;
	private DialogInterface.OnClickListener rightListener;
	private String leftText;
	private DialogInterface.OnClickListener leftListener;

	private boolean termsLinkEnabled;
	private String termsUrl;

	private View view;

	public static TwoButtonDialog create(String title, Spannable message, String rightText, String leftText, DialogInterface.OnClickListener rightListener, DialogInterface.OnClickListener leftListener, final boolean _cancelable, final boolean _termsLinkEnabled, final String _termsUrl) {

		final TwoButtonDialog fragment = new TwoButtonDialog();

		fragment.setTitle(title);
		fragment.setMessage(message);
		fragment.setRightText(rightText);
		fragment.setRightListener(rightListener);
		fragment.setLeftText(leftText);
		fragment.setLeftListener(leftListener);

		// This sets the DialogFragment's own cancelable flag; the builder is not given it.
		fragment.setCancelable(_cancelable);

		fragment.termsLinkEnabled = _termsLinkEnabled;
		fragment.termsUrl = _termsUrl;

		return fragment;
	}

	public static TwoButtonDialog createWithText(String title, String message, String rightText, String leftText, DialogInterface.OnClickListener rightListener, DialogInterface.OnClickListener leftListener, final boolean _cancelable) {

		final Spannable spannable = new SpannableStringBuilder(message);

		// The terms link is switched off here, so the url argument is never opened.
		return create(title, spannable, rightText, leftText, rightListener, leftListener, _cancelable, false, "");
	}

	/**
	 * The link argument is ignored: the intent always targets termsUrl, parsed at tap time, and
	 * needs an attached activity. The null return satisfies the callback's Unit result type.
	 */
	private Unit openTermsLink(String _link) {

		Intent browserIntent = new Intent(Intent.ACTION_VIEW);
		browserIntent.setData(Uri.parse(termsUrl));

		getActivity().startActivity(browserIntent);

		return null;
	}

	/**
	 * Taps only forward to the listener, passing the dialog and the button's id; the dialog stays
	 * open unless the listener closes it.
	 */
	private void onLeftClick(View v) {

		if(leftListener != null)
			leftListener.onClick(getDialog(), R.id.left_btn);
	}

	private void onRightClick(View v) {

		if(rightListener != null)
			rightListener.onClick(getDialog(), R.id.right_btn);
	}

	public void setLeftListener(DialogInterface.OnClickListener leftListener) {

		this.leftListener = leftListener;
	}

	public void setMessage(Spannable message) {

		this.message = message;
	}

	public void setRightText(String rightText) {

		this.rightText = rightText;
	}

	public void setRightListener(DialogInterface.OnClickListener rightListener) {

		this.rightListener = rightListener;
	}

	public void setTitle(String title) {

		this.title = title;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

		final LayoutInflater layout_inflater = getActivity().getLayoutInflater();

		// Inflated with no parent because AlertDialog attaches it through setView.
		view = layout_inflater.inflate(R.layout.dialog_two_buttons, null);

		final AlertDialog.Builder alert_dialog_builder = new AlertDialog.Builder(getActivity());

		alert_dialog_builder.setView(view);
		alert_dialog_builder.setTitle(null);

		final TextView titleTextView = view.findViewById(R.id.dialog_title);
		final TextView messageTextView = view.findViewById(R.id.dialog_message);
		final Button leftButton = view.findViewById(R.id.left_btn);
		final Button rightButton = view.findViewById(R.id.right_btn);

		// A null title hides the view with GONE rather than showing an empty line.
		if(title != null)
			titleTextView.setText(title);
		else
			titleTextView.setVisibility(View.GONE);

		messageTextView.setText(message);

		// The link text is the fixed string terms_link, not a caller value; message must be
		// non-null because toString is called on it.
		if(termsLinkEnabled) {

			final ArrayList<String> links = new ArrayList<>();

			links.add("terms_link");

			ClickableLinks.setLinks(messageTextView, message.toString(), links, this::openTermsLink);
		}

		leftButton.setText(this.leftText);
		leftButton.setOnClickListener(this::onLeftClick);

		rightButton.setText(this.rightText);
		rightButton.setOnClickListener(this::onRightClick);

		return alert_dialog_builder.create();
	}

	public void setLeftText(String leftText) {

		this.leftText = leftText;
	}
}
