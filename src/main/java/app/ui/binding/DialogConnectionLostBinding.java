/*
 * Binds the dialog_connection_lost layout, whose root must be a ConstraintLayout. inflate builds
 * the tree detached, attaches it to the given parent only when asked, and then calls bind. bind
 * finds seven required children by ID and wraps the included header in a HeaderBinding. It then
 * returns the binding, or throws with the name of the first ID it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public final class DialogConnectionLostBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;
    public final CustomFontButton button1;
    public final CustomFontButton button2;
    public final CustomFontTextView button2Subtitle;
    public final CustomFontTextView buttonSubtitle;
    public final HeaderBinding header;
    /**
     * Refers to the same view object as rootLayout, because bind passes the root to both
     * parameters.
     */
    public final ConstraintLayout container;
    public final CustomFontTextView mainText;
    public final CustomFontTextView switchStatusText;

    private DialogConnectionLostBinding(ConstraintLayout rootLayout
            , CustomFontButton button1
            , CustomFontButton button2
            , CustomFontTextView button2Subtitle
            , CustomFontTextView buttonSubtitle
            , HeaderBinding header
            , ConstraintLayout container
            , CustomFontTextView mainText
            , CustomFontTextView switchStatusText
    ) {
        this.rootLayout = rootLayout;
        this.button1 = button1;
        this.button2 = button2;
        this.button2Subtitle = button2Subtitle;
        this.buttonSubtitle = buttonSubtitle;
        this.header = header;
        this.container = container;
        this.mainText = mainText;
        this.switchStatusText = switchStatusText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Only the three-argument inflate exists here, so callers must always give a parent argument;
     * it may be null when attachToRoot is false.
     */
    public static DialogConnectionLostBinding inflate(LayoutInflater layoutInflater
            , ViewGroup root
            , boolean attachToRoot
    ) {
        // Passing false keeps the returned view as the layout root; attaching happens separately,
        // so bind always receives that root.
        final View view = layoutInflater.inflate(R.layout.dialog_connection_lost, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }

    public static DialogConnectionLostBinding bind(View view) {
        // id tracks the lookup in progress, so the error below can name the first view that was
        // not found.
        int id;
        id = R.id.button1;
        final CustomFontButton button1 = ViewBindings.findChildViewById(view, id);

        if (button1 != null) {
            id = R.id.button2;
            final CustomFontButton button2 = ViewBindings.findChildViewById(view, id);
            if (button2 != null) {
                id = R.id.button2Subtitle;
                final CustomFontTextView button2Subtitle = ViewBindings.findChildViewById(view, id);
                if (button2Subtitle != null) {
                    id = R.id.buttonSubtitle;
                    final CustomFontTextView buttonSubtitle = ViewBindings.findChildViewById(view, id);
                    if (buttonSubtitle != null) {
                        id = R.id.includeHeader;
                        final View header = ViewBindings.findChildViewById(view, id);
                        if (header != null) {
                            // The include is wrapped in its own HeaderBinding, which is stored in
                            // the header field rather than the raw View.
                            final HeaderBinding headerBinding = HeaderBinding.bind(header);

                            // The container is the root itself, cast rather than looked up, so it
                            // needs no null check; the cast throws ClassCastException if the root
                            // is not a ConstraintLayout.
                            final ConstraintLayout container = (ConstraintLayout) view;
                            id = R.id.mainText;
                            final CustomFontTextView mainText = ViewBindings.findChildViewById(view, id);
                            if (mainText != null) {
                                id = R.id.switchStatusText;
                                final CustomFontTextView switchStatusText = ViewBindings.findChildViewById(view, id);
                                if (switchStatusText != null) {
                                    return new DialogConnectionLostBinding((ConstraintLayout) view
                                            , button1
                                            , button2
                                            , button2Subtitle
                                            , buttonSubtitle
                                            , headerBinding
                                            , container, mainText, switchStatusText);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup fails; e.g. a missing mainText leaves id at R.id.mainText, and
        // its resource name ends the message.
        final String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
