/*
 * Binds the beverage size selection layout, R.layout.fragment_create_beverage_choose_size, to its
 * root ConstraintLayout, two text views and a RecyclerView. inflate creates the view tree, adds it
 * to a parent when asked and passes it to bind. bind checks the three ids in order and throws,
 * naming the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public final class BeverageSizeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Comes from R.id.customFontTextView8, which bind checks first.
     */
    @NonNull
    public final CustomFontTextView firstText;

    /**
     * Comes from R.id.customFontTextView9.
     */
    @NonNull
    public final CustomFontTextView secondText;

    /**
     * Comes from R.id.selectionViewPager but is typed as RecyclerView. The view under that id must
     * therefore be a RecyclerView or a subclass.
     */
    @NonNull
    public final RecyclerView selectionPager;

    private BeverageSizeBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull CustomFontTextView firstText,
            @NonNull CustomFontTextView secondText,
            @NonNull RecyclerView selectionPager) {
        this.rootLayout = rootLayout;
        this.firstText = firstText;
        this.secondText = secondText;
        this.selectionPager = selectionPager;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static BeverageSizeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BeverageSizeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching so that the returned view is the layout root rather than the
        // parent. attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_create_beverage_choose_size, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BeverageSizeBinding bind(@NonNull View rootView) {
        // id always holds the last id looked up. If customFontTextView9 is absent, the chain falls
        // out with id set to it, and the message names customFontTextView9.
        int id = R.id.customFontTextView8;
        CustomFontTextView firstText = ViewBindings.findChildViewById(rootView, id);
        if (firstText != null) {
            id = R.id.customFontTextView9;
            CustomFontTextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText != null) {
                id = R.id.selectionViewPager;
                RecyclerView pager = ViewBindings.findChildViewById(rootView, id);
                if (pager != null) {
                    // The root is cast to ConstraintLayout. A root of another class throws
                    // ClassCastException even when all three children are found.
                    return new BeverageSizeBinding((ConstraintLayout) rootView, firstText, secondText, pager);
                }
            }
        }
        // Reached only when one of the three lookups returned null. The message gives the full
        // resource name of that view's id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
