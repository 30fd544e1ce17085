/*
 * Holds typed references to the views of the card selection item layout, so callers reach them
 * without repeated lookups. inflate builds the view from the layout without attaching it,
 * optionally adds it to the parent, and hands it to bind. bind looks up each required child by id
 * and builds the binding only when all are found. The root view, a MaterialCardView, is stored
 * twice: as the private root returned by getRoot and as the public cardView field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.radiobutton.MaterialRadioButton;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public final class CardSelectionItemBinding implements ViewBinding {

    /**
     * Same object as the root view: bind casts rootView into this field as well as into rootCard.
     */
    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ImageView customIcon;

    @NonNull
    public final ImageView imageSelection;

    @NonNull
    public final CustomFontTextView nameText;

    @NonNull
    public final MaterialRadioButton radioButton;

    @NonNull
    public final CustomFontTextView subNameText;

    /**
     * Returned by getRoot; this is the top view of the inflated layout.
     */
    @NonNull
    private final MaterialCardView rootCard;

    /**
     * Private so that instances come only from bind, which has already checked that every child
     * view is present.
     */
    private CardSelectionItemBinding(@NonNull MaterialCardView rootCard, @NonNull ConstraintLayout container,
  @NonNull ImageView customIcon, @NonNull ImageView imageSelection, @NonNull MaterialCardView cardView,
  @NonNull CustomFontTextView nameText, @NonNull MaterialRadioButton radioButton,
  @NonNull CustomFontTextView subNameText) {
        this.rootCard = rootCard;
        this.container = container;
        this.customIcon = customIcon;
        this.imageSelection = imageSelection;
        this.cardView = cardView;
        this.nameText = nameText;
        this.radioButton = radioButton;
        this.subNameText = subNameText;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootCard;
    }

    @NonNull
    public static CardSelectionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so the parent only supplies layout params; with true,
        // LayoutInflater would return the parent instead of the item root.
        View root = inflater.inflate(R.layout.item_card_selection, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardSelectionItemBinding bind(@NonNull View rootView) {
        // id holds the first view that could not be found
        int id;
        // Labelled block: each failed lookup breaks out of it with id still holding the id of the
        // missing view, which skips the constructor call and reaches the throw below. For example,
        // if customIv is absent, id equals R.id.customIv when the break runs.
        missingId: {
            id = R.id.cardContainer;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.customIv;
            ImageView customIcon = ViewBindings.findChildViewById(rootView, id);
            if (customIcon == null) {
                break missingId;
            }

            id = R.id.imageSelection;
            ImageView imageSelection = ViewBindings.findChildViewById(rootView, id);
            if (imageSelection == null) {
                break missingId;
            }

            // The root itself is the card, so it is cast rather than looked up; a root of any
            // other type throws ClassCastException here.
            MaterialCardView cardView = (MaterialCardView) rootView;

            id = R.id.nameSelection;
            CustomFontTextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.radioSelection;
            MaterialRadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
            if (radioButton == null) {
                break missingId;
            }

            id = R.id.subNameSelection;
            CustomFontTextView subNameText = ViewBindings.findChildViewById(rootView, id);
            if (subNameText == null) {
                break missingId;
            }

            return new CardSelectionItemBinding((MaterialCardView) rootView, container, customIcon,
                    imageSelection, cardView, nameText, radioButton, subNameText);
        }
        // Turns the numeric id into its resource name so the exception message names the view the
        // layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
