/*
 * Holds typed references to the views of the item_beverages layout so callers can reach them
 * without repeated lookups. inflate builds the view tree unattached, adds it to the parent if
 * asked, then hands it to bind. bind looks up each required child by id and either returns a fully
 * populated binding or throws, naming the first id it could not find. All fields are final and set
 * once in the private constructor, so a binding always reflects one inflated tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import it.zensalio.R;

import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

/**
 * Use the {@link #inflate} method to
 * bind to the layout for type {@link BeverageItemBinding}.
 */
public final class BeverageItemBinding implements androidx.viewbinding.ViewBinding {

    @NonNull
    public final CustomFontButton beverageBrewButton;

    @NonNull
    public final MaterialCardView beverageCard;

    @NonNull
    public final AppCompatImageView beverageIcon;

    @NonNull
    public final CustomFontTextView beverageNameTextview;

    @NonNull
    public final ConstraintLayout cardContainer;

    @NonNull
    public final ImageView customLogo;

    @NonNull
    public final ImageView filterIconButton;

    /**
     * Not a child lookup: bind assigns the root view itself here, so this is the same object that
     * getRoot() returns.
     */
    @NonNull
    public final ConstraintLayout rootContainer;

    @NonNull
    public final ImageView prefIconButton;

    /**
     * Top of the inflated tree, returned by getRoot(); bind casts rootView to ConstraintLayout to
     * fill it.
     */
    private final ConstraintLayout rootLayout;

    /**
     * Only bind calls this, and only after every lookup has succeeded, so each argument is
     * non-null.
     */
    private BeverageItemBinding(@NonNull ConstraintLayout rootLayout
        , @NonNull CustomFontButton beverageBrewButton
        , @NonNull MaterialCardView beverageCard
        , @NonNull AppCompatImageView beverageIcon
        , @NonNull CustomFontTextView beverageNameTextview
        , @NonNull ConstraintLayout cardContainer
        , @NonNull ImageView customLogo
        , @NonNull ImageView filterIconButton
        , @NonNull ConstraintLayout rootContainer
        , @NonNull ImageView prefIconButton
    ) {
        this.rootLayout = rootLayout;
        this.beverageBrewButton = beverageBrewButton;
        this.beverageCard = beverageCard;
        this.beverageIcon = beverageIcon;
        this.beverageNameTextview = beverageNameTextview;
        this.cardContainer = cardContainer;
        this.customLogo = customLogo;
        this.filterIconButton = filterIconButton;
        this.rootContainer = rootContainer;
        this.prefIconButton = prefIconButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static BeverageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while attachToParent is false still lets the parent supply layout params
        // for the root; the add happens explicitly below instead, and it needs a non-null parent
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.item_beverages, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BeverageItemBinding bind(@NonNull View rootView) {
        // Each lookup stores its id here before searching, so when a break leaves the missingId
        // block, id still names the view that was absent.
        int id;
        missingId: {
            id = R.id.beverageBrewButton;
            // findChildViewById searches only the views below rootView and returns null when none
            // has the id; lookups run in a fixed order and stop at the first miss.
            CustomFontButton beverageBrewButton = ViewBindings.findChildViewById(rootView, id);
            if (beverageBrewButton == null) {
                break missingId;
            }

            id = R.id.beverageCard;
            MaterialCardView beverageCard = ViewBindings.findChildViewById(rootView, id);
            if (beverageCard == null) {
                break missingId;
            }

            id = R.id.beverageIcon;
            AppCompatImageView beverageIcon = ViewBindings.findChildViewById(rootView, id);
            if (beverageIcon == null) {
                break missingId;
            }

            id = R.id.beverage_name_textview;
            CustomFontTextView beverageNameTextview = ViewBindings.findChildViewById(rootView, id);
            if (beverageNameTextview == null) {
                break missingId;
            }

            id = R.id.cardContainer;
            ConstraintLayout cardContainer = ViewBindings.findChildViewById(rootView, id);
            if (cardContainer == null) {
                break missingId;
            }

            id = R.id.custom_logo;
            ImageView customLogo = ViewBindings.findChildViewById(rootView, id);
            if (customLogo == null) {
                break missingId;
            }

            id = R.id.filterIconButton;
            ImageView filterIconButton = ViewBindings.findChildViewById(rootView, id);
            if (filterIconButton == null) {
                break missingId;
            }

            // The root is taken directly rather than searched for, because the child lookup does
            // not consider rootView itself; the cast needs the layout's top view to be a
            // ConstraintLayout.
            ConstraintLayout rootContainer = (ConstraintLayout) rootView;

            id = R.id.prefIconButton;
            ImageView prefIconButton = ViewBindings.findChildViewById(rootView, id);
            if (prefIconButton == null) {
                break missingId;
            }

            return new BeverageItemBinding((ConstraintLayout) rootView, beverageBrewButton
                , beverageCard, beverageIcon, beverageNameTextview, cardContainer, customLogo
                , filterIconButton, rootContainer, prefIconButton);
        }
        // Reached only through a break: if beverageCard is missing, id still holds
        // R.id.beverageCard and its full resource name goes into the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
