/*
 * Binds a list item layout whose root is itself the only view, a TextView. inflate creates the
 * item, attaches it to a parent when asked and passes it to bind, which wraps the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.zensalio.R;

public final class FaqResultBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView faqTv;

    private FaqResultBinding(@NonNull TextView rootView,
            @NonNull TextView faqTv) {
        this.rootView = rootView;
        this.faqTv = faqTv;
    }

    @NonNull
    @Override
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static FaqResultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_faq_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FaqResultBinding bind(@NonNull View rootView) {
        // Checks for null explicitly, because the @NonNull annotation is not enforced at run time.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Needs no child lookup, because the root is the text view itself. A root that is not a
        // TextView throws ClassCastException here.
        TextView textView = (TextView) rootView;
        // Passes the same object twice, so getRoot() and faqTv refer to one view.
        return new FaqResultBinding((TextView) rootView, textView);
    }
}
