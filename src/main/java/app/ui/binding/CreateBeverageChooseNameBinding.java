/*
 * Gives typed access to the views of the screen where a beverage name is typed, with its input
 * field, error row and selection list. Both inflate overloads end in bind. bind resolves eight
 * child views by id in a fixed order and throws NullPointerException naming the first one it
 * cannot find. Instances are created only through bind, so every public field refers to a view
 * that existed when the binding was built.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextInputEditText;
import it.zensalio.widget.CustomFontTextView;

public final class CreateBeverageChooseNameBinding implements ViewBinding {
    /**
     * The layout's top view, returned by getRoot; bind fills it by casting rootView to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final TextInputLayout beverageNameLayout;

    @NonNull
    public final CustomFontTextInputEditText beverageNameEditText;

    @NonNull
    public final CustomFontTextView labelText;

    @NonNull
    public final CustomFontTextView subtitleText;

    @NonNull
    public final ImageView alertIcon;

    @NonNull
    public final LinearLayout errorLayout;

    /**
     * Filled from the view with id selectionViewPager, which bind requires to be a RecyclerView.
     */
    @NonNull
    public final RecyclerView selectionList;

    @NonNull
    public final CustomFontTextView textInputError;

    private CreateBeverageChooseNameBinding(@NonNull ConstraintLayout rootLayout, @NonNull TextInputLayout beverageNameLayout, @NonNull CustomFontTextInputEditText beverageNameEditText, @NonNull CustomFontTextView labelText, @NonNull CustomFontTextView subtitleText, @NonNull ImageView alertIcon, @NonNull LinearLayout errorLayout, @NonNull RecyclerView selectionList, @NonNull CustomFontTextView textInputError) {
        this.rootLayout = rootLayout;
        this.beverageNameLayout = beverageNameLayout;
        this.beverageNameEditText = beverageNameEditText;
        this.labelText = labelText;
        this.subtitleText = subtitleText;
        this.alertIcon = alertIcon;
        this.errorLayout = errorLayout;
        this.selectionList = selectionList;
        this.textInputError = textInputError;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static CreateBeverageChooseNameBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand with no parent: layout params from the root element are not applied, and the
        // caller must add getRoot() to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CreateBeverageChooseNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false for attachToRoot so inflate returns the layout's own root rather than
        // parent; attaching is done by the explicit addView below.
        View root = inflater.inflate(R.layout.fragment_create_beverage_choose_name, parent, false);
        // attachToParent true with a null parent fails at addView, so callers passing true must
        // give a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CreateBeverageChooseNameBinding bind(@NonNull View rootView) {
        // id holds the first view that could not be found
        int id;
        // Each lookup sets id before searching, so a break leaves id at the missing view. Views
        // are checked in declaration order: if both customFontTextView8 and img_account_alert are
        // absent, only customFontTextView8 is reported.
        missingId: {
            id = R.id.beverageNameContainer;
            TextInputLayout beverageNameLayout = ViewBindings.findChildViewById(rootView, id);
            if (beverageNameLayout == null) {
                break missingId;
            }

            id = R.id.beverageNameEditText;
            CustomFontTextInputEditText beverageNameEditText = ViewBindings.findChildViewById(rootView, id);
            if (beverageNameEditText == null) {
                break missingId;
            }

            // labelText and subtitleText come from the views whose ids are customFontTextView8 and
            // customFontTextView9.
            id = R.id.customFontTextView8;
            CustomFontTextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = R.id.customFontTextView9;
            CustomFontTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.img_account_alert;
            ImageView alertIcon = ViewBindings.findChildViewById(rootView, id);
            if (alertIcon == null) {
                break missingId;
            }

            id = R.id.input_error_layout;
            LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
            if (errorLayout == null) {
                break missingId;
            }

            id = R.id.selectionViewPager;
            RecyclerView selectionList = ViewBindings.findChildViewById(rootView, id);
            if (selectionList == null) {
                break missingId;
            }

            id = R.id.text_input_error;
            CustomFontTextView textInputError = ViewBindings.findChildViewById(rootView, id);
            if (textInputError == null) {
                break missingId;
            }

            // Reached only after all eight lookups succeed; the cast assumes the root element of
            // the layout is a ConstraintLayout.
            return new CreateBeverageChooseNameBinding((ConstraintLayout) rootView, beverageNameLayout,
                    beverageNameEditText, labelText, subtitleText, alertIcon, errorLayout, selectionList,
                    textInputError);
        }
        // getResourceName resolves the int id to its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
