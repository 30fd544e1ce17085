/*
 * Builds a dialog fragment with an optional title, a styled message and one button, configured
 * through static factories that call the setters before it is shown. onCreateDialog inflates a
 * custom layout and fills it from the stored fields, so every setter must run before the dialog is
 * created. The setCancelable override keeps the cancelable flag in a field, and onCreateDialog
 * applies it to the fragment, the builder and the built dialog alike. Button taps go to the stored
 * click listener, and any dismissal goes to the optional dismiss listener.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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

import it.zensalio.R;

public class SingleButtonDialog extends DialogFragment {

	private String title;
	private Spannable message;
	private String buttonText;
	private DialogInterface.OnClickListener leftListener;
	private DialogInterface.OnDismissListener dismissListener;

	/**
	 * Defaults to false, so a dialog made without an explicit flag cannot be cancelled by back
	 * press or an outside touch.
	 */
	private boolean cancelable = false;

	public static SingleButtonDialog create(String title, Spannable message, String buttonText, DialogInterface.OnClickListener leftListener) {

		// The plain factory always passes false, so dialogs made here are not cancelable.
		return createFull(title, message, buttonText, leftListener, false);
	}

	public static SingleButtonDialog createFull(String title, Spannable message, String buttonText, DialogInterface.OnClickListener leftListener, final boolean _cancelable) {

		final SingleButtonDialog fragment = new SingleButtonDialog();

		fragment.setTitle(title);
		fragment.setMessage(message);
		fragment.setButtonText(buttonText);
		fragment.setLeftListener(leftListener);
		fragment.setCancelable(_cancelable);

		return fragment;
	}

	public static SingleButtonDialog createWithText(String title, String message, String buttonText, DialogInterface.OnClickListener leftListener) {

		// The String is wrapped only to fit the Spannable field; a plain String brings no spans
		// with it.
		final Spannable spannable = new SpannableStringBuilder(message);

		return create(title, spannable, buttonText, leftListener);
	}

	public static SingleButtonDialog createWithTextCancelable(String title, String message, String buttonText, DialogInterface.OnClickListener leftListener, final boolean _cancelable) {

		final Spannable spannable = new SpannableStringBuilder(message);

		return createFull(title, spannable, buttonText, leftListener, _cancelable);
	}

	/**
	 * Nothing here dismisses the dialog, so a listener that wants it closed must do so itself;
	 * with no listener a tap does nothing. The which value passed is R.id.left_btn, not the id of
	 * the button in this layout.
	 */
	private void onLeftClick(View v) {

		if(leftListener != null)
			leftListener.onClick(getDialog(), R.id.left_btn);
	}

	public void setMessage(Spannable message) {

		this.message = message;
	}

	public void setTitle(String title) {

		this.title = title;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle _savedInstanceState) {

		final LayoutInflater layout_inflater = getActivity().getLayoutInflater();

		@SuppressLint("InflateParams")
		final View dialog_view = layout_inflater.inflate(R.layout.dialog_single_button, null);

		final AlertDialog.Builder alert_dialog_builder = new AlertDialog.Builder(getActivity());

		alert_dialog_builder.setView(dialog_view);
		// The builder's own title is cleared so only the layout's title view shows one.
		alert_dialog_builder.setTitle(null);

		// The stored flag is applied to the fragment, the builder and the finished dialog, so back
		// press and outside touches all follow the same value.
		setCancelable(cancelable);
		alert_dialog_builder.setCancelable(cancelable);

		final TextView titleTextView = dialog_view.findViewById(R.id.dialog_title);
		final TextView messageTextView = dialog_view.findViewById(R.id.dialog_message);
		final Button buttonTextView = dialog_view.findViewById(R.id.dialog_btn);

		// A null title hides the view with GONE, so it takes no space and the message moves up.
		if(title != null)
			titleTextView.setText(title);
		else
			titleTextView.setVisibility(View.GONE);

		messageTextView.setText(message);

		buttonTextView.setText(buttonText);
		buttonTextView.setOnClickListener(this::onLeftClick);

		final Dialog dialog = alert_dialog_builder.create();

		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelable);

		return dialog;
	}

	@Override
	public void onDismiss(@NonNull DialogInterface _dialog) {

		// The dismiss listener runs after the fragment's own handling, for every way the dialog
		// closes; only setDismissListener sets it, never the factories.
		super.onDismiss(_dialog);

		if(dismissListener != null)
			dismissListener.onDismiss(_dialog);
	}

	/**
	 * Stores the flag and passes it to the fragment; onCreateDialog applies it when the dialog is built.
	 */
	@Override
	public void setCancelable(boolean _cancelable) {

		cancelable = _cancelable;
		super.setCancelable(_cancelable);
	}

	public void setButtonText(String _buttonText) {

		this.buttonText = _buttonText;
	}

	public void setLeftListener(DialogInterface.OnClickListener leftListener) {

		this.leftListener = leftListener;
	}

	public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {

		this.dismissListener = dismissListener;
	}
}
