/*
 * Shows a dialog fragment with an optional title, a styled message and two buttons, each reporting
 * taps to its own optional listener. The static factories copy all settings into fields, and
 * onCreateDialog reads them when it inflates the custom layout and wires the buttons. When the
 * terms link is enabled, the caller's link text goes to ClickableLinks together with a callback
 * that opens the stored url in a browser through the hosting activity.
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

public class SpannableTwoButtonDialog extends DialogFragment {

	private String title;
	private Spannable message;
	private String rightText;
	private DialogInterface.OnClickListener rightListener;
	private String leftText;
	private DialogInterface.OnClickListener leftListener;

	private boolean termsLinkEnabled;
	private String url;
	private String termsLinkText;

	/**
	 * Holds the layout inflated by the latest onCreateDialog call, the only place it is written.
	 */
	private View view;

	public static SpannableTwoButtonDialog create(String title, Spannable message, String rightText, String leftText, DialogInterface.OnClickListener rightListener, DialogInterface.OnClickListener leftListener, final boolean _cancelable, final boolean _termsLinkEnabled, final String _termsUrl, final String _termsLinkText) {

		final SpannableTwoButtonDialog fragment = new SpannableTwoButtonDialog();

		fragment.setTitle(title);
		fragment.setMessage(message);
		fragment.setRightText(rightText);
		fragment.setRightListener(rightListener);
		fragment.setLeftText(leftText);
		fragment.setLeftListener(leftListener);

		// This sets the DialogFragment's own flag; the class keeps no copy of it and never passes
		// it to the builder.
		fragment.setCancelable(_cancelable);

		// The link fields are assigned directly because they have no setters; termsLinkText
		// becomes the single entry of the link list handed to ClickableLinks.
		fragment.termsLinkEnabled = _termsLinkEnabled;
		fragment.url = _termsUrl;
		fragment.termsLinkText = _termsLinkText;

		return fragment;
	}

	public static SpannableTwoButtonDialog createWithText(String title, String message, String rightText, String leftText, DialogInterface.OnClickListener rightListener, DialogInterface.OnClickListener leftListener, final boolean _cancelable, final boolean _termsLinkEnabled, final String _termsUrl, final String _termsLinkText) {

		// The String is wrapped so it fits the Spannable message field.
		final Spannable spannable = new SpannableStringBuilder(message);

		return create(title, spannable, rightText, leftText, rightListener, leftListener, _cancelable, _termsLinkEnabled, _termsUrl, _termsLinkText);
	}

	/**
	 * The tapped link text is not used: the intent always targets the url field, parsed at tap
	 * time. getActivity must be non-null, so this only works while the fragment is attached, and
	 * the null return satisfies the Unit-returning callback type.
	 */
	private Unit openUrl(String _link) {

		Intent browserIntent = new Intent(Intent.ACTION_VIEW);
		browserIntent.setData(Uri.parse(url));

		getActivity().startActivity(browserIntent);

		return null;
	}

	/**
	 * Both click handlers pass the fragment's dialog and a fixed button id as the which value, and
	 * neither dismisses the dialog.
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

		// Inflated with no parent because AlertDialog attaches the view itself through setView.
		view = layout_inflater.inflate(R.layout.spannable_dialog_two_buttons, null);

		final AlertDialog.Builder alert_dialog_builder = new AlertDialog.Builder(getActivity());

		alert_dialog_builder.setView(view);
		alert_dialog_builder.setTitle(null);

		final TextView titleTextView = view.findViewById(R.id.dialog_title);
		final TextView messageTextView = view.findViewById(R.id.dialog_message);
		final Button leftButton = view.findViewById(R.id.left_btn);
		final Button rightButton = view.findViewById(R.id.right_btn);

		// A null title hides the view with GONE, so it takes no space.
		if(title != null)
			titleTextView.setText(title);
		else
			titleTextView.setVisibility(View.GONE);

		messageTextView.setText(message);

		// message must be non-null here because toString is called on it; the string handed over
		// carries no spans, while messageTextView already shows the styled text.
		if(termsLinkEnabled) {

			final ArrayList<String> links = new ArrayList<>();

			links.add(termsLinkText);

			ClickableLinks.setLinks(messageTextView, message.toString(), links, this::openUrl);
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
