/*
 * Inflates or wraps one row of a network list and exposes typed references to its choice text,
 * inner constraint layout and radio button. Inflation goes through bind, which looks up each child
 * by id in a fixed order and throws, naming the first id that is absent. Otherwise bind casts the
 * root to LinearLayout and builds the binding. There is no single-argument inflate, so callers
 * always pass a parent and an attach flag.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NetworkListItemBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    @NonNull public final CustomFontTextView choiceText;

    @NonNull public final ConstraintLayout mainLayout;

    @NonNull public final RadioButton radioButton;

    private NetworkListItemBinding(
            @NonNull LinearLayout rootView,
            @NonNull CustomFontTextView choiceText,
            @NonNull ConstraintLayout mainLayout,
            @NonNull RadioButton radioButton) {
        this.rootView = rootView;
        this.choiceText = choiceText;
        this.mainLayout = mainLayout;
        this.radioButton = radioButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NetworkListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false gives the row layout params suited to parent
        // without attaching it, and keeps the returned view the row root that bind expects.
        View view = inflater.inflate(R.layout.network_listitem, parent, false);
        // A true flag needs a non-null parent, since addView is called on it directly; the row is
        // then added before bind runs.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static NetworkListItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // Order only decides which id the exception names: a row missing both main_layout and
        // radio_btn reports main_layout.
        missingId: {
            id = R.id.choice_text;
            CustomFontTextView choiceText = ViewBindings.findChildViewById(rootView, id);
            if (choiceText == null) {
                break missingId;
            }

            id = R.id.main_layout;
            ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainLayout == null) {
                break missingId;
            }

            id = R.id.radio_btn;
            RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
            if (radioButton == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout; mainLayout is a separate
            // child found by id, not the root.
            return new NetworkListItemBinding((LinearLayout) rootView, choiceText, mainLayout,
                    radioButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
