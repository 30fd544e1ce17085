/*
 * Binds the views of the fragment_create_beverage_created layout: a back text, a beverage image
 * and name, a brew button, an indicator image, an image button, a save button, saved-beverage
 * text, a scroll view and two more text views. Callers use inflate to build the view tree, or bind
 * to wrap one that already exists. bind checks eleven required views in a fixed order and throws a
 * NullPointerException naming the first missing id. Once built, the object holds only final
 * references and does no further lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public final class CreateBeverageCreatedBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * backButton is typed as TextView, so only TextView methods are available on it without a
     * cast.
     */
    @NonNull
    public final TextView backButton;

    @NonNull
    public final ImageView beverageImage;

    @NonNull
    public final CustomFontTextView beverageName;

    @NonNull
    public final AppCompatButton brewButton;

    @NonNull
    public final ImageView customBeverageIndicator;

    @NonNull
    public final ImageButton prefIconButton;

    @NonNull
    public final CustomFontButton saveButton;

    @NonNull
    public final CustomFontTextView savedBeverageText;

    /**
     * scrollView is a child found under the scroll id, not the root; the root is always the
     * ConstraintLayout held in rootView.
     */
    @NonNull
    public final ScrollView scrollView;

    /**
     * titleText and subtitleText are the views with ids textView1 and textView2.
     */
    @NonNull
    public final CustomFontTextView titleText;

    @NonNull
    public final CustomFontTextView subtitleText;

    /**
     * Private, so only bind creates instances, after each argument has passed its null check.
     */
    private CreateBeverageCreatedBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView backButton, @NonNull ImageView beverageImage,
            @NonNull CustomFontTextView beverageName, @NonNull AppCompatButton brewButton,
            @NonNull ImageView customBeverageIndicator, @NonNull ImageButton prefIconButton,
            @NonNull CustomFontButton saveButton, @NonNull CustomFontTextView savedBeverageText,
            @NonNull ScrollView scrollView, @NonNull CustomFontTextView titleText,
            @NonNull CustomFontTextView subtitleText) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.beverageImage = beverageImage;
        this.beverageName = beverageName;
        this.brewButton = brewButton;
        this.customBeverageIndicator = customBeverageIndicator;
        this.prefIconButton = prefIconButton;
        this.saveButton = saveButton;
        this.savedBeverageText = savedBeverageText;
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CreateBeverageCreatedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CreateBeverageCreatedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Same contract as the other inflate methods here: parent only supplies layout parameters
        // unless attachToParent is true, in which case parent must not be null.
        View root = inflater.inflate(R.layout.fragment_create_beverage_created, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CreateBeverageCreatedBinding bind(@NonNull View rootView) {
        int id;
        // Ids are tried in the order below, and id is reassigned before each search, so a break
        // leaves it on the first absent view; if scroll were missing, the first eight lookups
        // would succeed and the message would name scroll.
        missingId: {
            id = R.id.backBeverage;
            TextView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.beverageImage;
            ImageView beverageImage = ViewBindings.findChildViewById(rootView, id);
            if (beverageImage == null) {
                break missingId;
            }

            id = R.id.beverageName;
            CustomFontTextView beverageName = ViewBindings.findChildViewById(rootView, id);
            if (beverageName == null) {
                break missingId;
            }

            id = R.id.brewButton;
            AppCompatButton brewButton = ViewBindings.findChildViewById(rootView, id);
            if (brewButton == null) {
                break missingId;
            }

            id = R.id.custom_beverage_indicator;
            ImageView customBeverageIndicator = ViewBindings.findChildViewById(rootView, id);
            if (customBeverageIndicator == null) {
                break missingId;
            }

            id = R.id.prefIconButton;
            ImageButton prefIconButton = ViewBindings.findChildViewById(rootView, id);
            if (prefIconButton == null) {
                break missingId;
            }

            id = R.id.saveButton;
            CustomFontButton saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            id = R.id.savedBeverageText;
            CustomFontTextView savedBeverageText = ViewBindings.findChildViewById(rootView, id);
            if (savedBeverageText == null) {
                break missingId;
            }

            id = R.id.scroll;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            // Like the other lookups, these search the descendants of rootView, so textView1 and
            // textView2 must be unique within this layout for the intended views to be found.
            id = R.id.textView1;
            CustomFontTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.textView2;
            CustomFontTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // The twelve arguments follow the constructor's parameter order; titleText and
            // subtitleText share a type with beverageName and savedBeverageText, so the compiler
            // would not catch a swap.
            return new CreateBeverageCreatedBinding((ConstraintLayout) rootView, backButton,
                    beverageImage, beverageName, brewButton, customBeverageIndicator,
                    prefIconButton, saveButton, savedBeverageText, scrollView, titleText,
                    subtitleText);
        }
        // Only reached after a break; the id left in id becomes a full resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
