/*
 * Caches the nine views of the fragment_bean_adapt_complete layout, rooted in a ConstraintLayout,
 * behind public final fields. inflate produces the view tree and optionally attaches it to a
 * parent. bind resolves each child by ID in a fixed order and builds the instance only if all are
 * found; otherwise it throws a NullPointerException naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public final class PrinoZoCompleteBinding implements ViewBinding {

    @NonNull
    public final CustomFontTextView extrDescr;

    @NonNull
    public final CustomFontTextView extrTitle;

    @NonNull
    public final LinearLayout feedbackContainer;

    @NonNull
    public final RecyclerView ingredientParamsList;

    @NonNull
    public final MaterialCardView ingredientParamsListContainer;

    /**
     * Found under the saveBtn ID.
     */
    @NonNull
    public final CustomFontButton saveButton;

    @NonNull
    public final CustomFontTextView settingsText;

    @NonNull
    public final CustomFontTextView subTitle;

    @NonNull
    public final CustomFontTextView title;

    /**
     * Root passed to bind, cast to ConstraintLayout and exposed through getRoot.
     */
    private final ConstraintLayout rootView;

    private PrinoZoCompleteBinding(@NonNull ConstraintLayout rootView, @NonNull CustomFontTextView extrDescr,
                                     @NonNull CustomFontTextView extrTitle, @NonNull LinearLayout feedbackContainer,
                                     @NonNull RecyclerView ingredientParamsList,
                                     @NonNull MaterialCardView ingredientParamsListContainer,
                                     @NonNull CustomFontButton saveButton, @NonNull CustomFontTextView settingsText,
                                     @NonNull CustomFontTextView subTitle, @NonNull CustomFontTextView title) {
        this.rootView = rootView;
        this.extrDescr = extrDescr;
        this.extrTitle = extrTitle;
        this.feedbackContainer = feedbackContainer;
        this.ingredientParamsList = ingredientParamsList;
        this.ingredientParamsListContainer = ingredientParamsListContainer;
        this.saveButton = saveButton;
        this.settingsText = settingsText;
        this.subTitle = subTitle;
        this.title = title;
    }

    @NonNull
    public static PrinoZoCompleteBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the root gets no layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PrinoZoCompleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // false makes the inflater return the layout root instead of parent, which bind needs;
        // parent, when given, only supplies layout params. Attaching with a null parent would fail
        // at addView.
        View root = inflater.inflate(R.layout.fragment_bean_adapt_complete, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PrinoZoCompleteBinding bind(@NonNull View rootView) {
        // Set before each lookup so the error path can report which ID failed.
        int id;
        // Breaking out skips the return. Order decides the message: with extr_title and title both
        // missing, extr_title is reported because it is checked earlier.
        missingId: {
            id = R.id.extr_descr;
            CustomFontTextView extrDescr = ViewBindings.findChildViewById(rootView, R.id.extr_descr);
            if (extrDescr == null) {
                break missingId;
            }

            id = R.id.extr_title;
            CustomFontTextView extrTitle = ViewBindings.findChildViewById(rootView, R.id.extr_title);
            if (extrTitle == null) {
                break missingId;
            }

            id = R.id.feedback_container;
            LinearLayout feedbackContainer = ViewBindings.findChildViewById(rootView, R.id.feedback_container);
            if (feedbackContainer == null) {
                break missingId;
            }

            id = R.id.ingredientParamsList;
            RecyclerView ingredientParamsList = ViewBindings.findChildViewById(rootView, R.id.ingredientParamsList);
            if (ingredientParamsList == null) {
                break missingId;
            }

            id = R.id.ingredientParamsListContainer;
            MaterialCardView ingredientParamsListContainer = ViewBindings.findChildViewById(rootView, R.id.ingredientParamsListContainer);
            if (ingredientParamsListContainer == null) {
                break missingId;
            }

            id = R.id.saveBtn;
            CustomFontButton saveButton = ViewBindings.findChildViewById(rootView, R.id.saveBtn);
            if (saveButton == null) {
                break missingId;
            }

            id = R.id.settingsText;
            CustomFontTextView settingsText = ViewBindings.findChildViewById(rootView, R.id.settingsText);
            if (settingsText == null) {
                break missingId;
            }

            id = R.id.subTitle;
            CustomFontTextView subTitle = ViewBindings.findChildViewById(rootView, R.id.subTitle);
            if (subTitle == null) {
                break missingId;
            }

            id = R.id.title;
            CustomFontTextView title = ViewBindings.findChildViewById(rootView, R.id.title);
            if (title == null) {
                break missingId;
            }

            // All nine lookups succeeded; a root that is not a ConstraintLayout throws
            // ClassCastException here.
            return new PrinoZoCompleteBinding((ConstraintLayout) rootView, extrDescr, extrTitle,
                    feedbackContainer, ingredientParamsList, ingredientParamsListContainer,
                    saveButton, settingsText, subTitle, title);
        }
        // Converts the numeric ID into its package:type/entry resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the same root instance bind was given.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
