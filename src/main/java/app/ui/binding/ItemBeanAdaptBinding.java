/*
 * Gives one bean list item typed access to its views: a detail button, an image, a title and a
 * radio button inside a MaterialCardView root. inflate builds item_bean_adapt, and bind finds the
 * four children by id. The binding is created only if all four are present; the first missing one
 * causes an exception that names its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.radiobutton.MaterialRadioButton;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public final class ItemBeanAdaptBinding implements ViewBinding {
    /**
     * Card that forms the item's root, returned by getRoot; bind casts the root view to
     * MaterialCardView to fill it.
     */
    @NonNull
    private final MaterialCardView root;

    @NonNull
    public final CustomFontButton detailButton;

    @NonNull
    public final ImageView beanImage;

    @NonNull
    public final CustomFontTextView titleText;

    /**
     * Radio button found under the id radioButtonBean.
     */
    @NonNull
    public final MaterialRadioButton radioButton;

    /**
     * Private so that every instance passes through bind's checks.
     */
    private ItemBeanAdaptBinding(
            @NonNull MaterialCardView root,
            @NonNull CustomFontButton detailButton,
            @NonNull ImageView beanImage,
            @NonNull CustomFontTextView titleText,
            @NonNull MaterialRadioButton radioButton) {
        this.root = root;
        this.detailButton = detailButton;
        this.beanImage = beanImage;
        this.titleText = titleText;
        this.radioButton = radioButton;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return root;
    }

    /**
     * Performs four lookups in a fixed order, stops at the first miss and throws; a
     * ClassCastException follows if the root or a child has a different type from the one
     * declared.
     */
    @NonNull
    public static ItemBeanAdaptBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so the throw below always reports the id whose
        // lookup returned null.
        int id = R.id.detailButton;
        // A null lookup breaks out of this labeled block past the return, which makes the throw
        // the only other way out.
        missingId: {
            CustomFontButton detailButton = ViewBindings.findChildViewById(rootView, id);
            if (detailButton == null) {
                break missingId;
            }

            id = R.id.itemBeanImage;
            ImageView beanImage = ViewBindings.findChildViewById(rootView, id);
            if (beanImage == null) {
                break missingId;
            }

            id = R.id.itemBeanTitle;
            CustomFontTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.radioButtonBean;
            MaterialRadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
            if (radioButton == null) {
                break missingId;
            }

            return new ItemBeanAdaptBinding((MaterialCardView) rootView, detailButton, beanImage, titleText,
                    radioButton);
        }
        // getResourceName turns the saved id into a readable name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));


    }

    /**
     * The only inflate form here, so callers always pass a parent (or null) and choose attachment
     * themselves.
     */
    @NonNull
    public static ItemBeanAdaptBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes inflate return the item's own root for bind; parent is still used for layout
        // params.
        View root = inflater.inflate(R.layout.item_bean_adapt, parent, false);
        // attachToParent true requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
