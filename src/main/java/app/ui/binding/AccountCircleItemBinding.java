/*
 * Wraps the item_account_circle layout in a view-binding object. inflate builds the view tree and
 * hands it to bind, which finds the account name text and logo image under the root and builds the
 * binding. If either view cannot be found, bind throws a NullPointerException naming the first
 * one. The root ConstraintLayout doubles as the container field, so both refer to one view.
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

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public final class AccountCircleItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CustomFontTextView accountNameTv;

    @NonNull
    public final ImageView logoIconImageIv;

    @NonNull
    public final ConstraintLayout container;

    private AccountCircleItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull CustomFontTextView accountNameTv, @NonNull ImageView logoIconImageIv,
            @NonNull ConstraintLayout container) {
        this.rootView = rootView;
        this.accountNameTv = accountNameTv;
        this.logoIconImageIv = logoIconImageIv;
        this.container = container;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AccountCircleItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attaching happens once, below, and
        // attachToParent true with a null parent makes addView throw.
        View root = inflater.inflate(R.layout.item_account_circle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccountCircleItemBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before searching, so a break leaves id at the missing view; for
        // example, if the name text is found but the logo is not, the message names
        // logo_icon_image_iv.
        missingId:
        {
            id = R.id.account_name_tv;
            CustomFontTextView accountNameTv = ViewBindings.findChildViewById(rootView, id);
            if (accountNameTv == null) {
                break missingId;
            }

            id = R.id.logo_icon_image_iv;
            ImageView logoIconImageIv = ViewBindings.findChildViewById(rootView, id);
            if (logoIconImageIv == null) {
                break missingId;
            }

            // The container is the root itself, not a child; a root that is not a ConstraintLayout
            // throws ClassCastException.
            ConstraintLayout container = (ConstraintLayout) rootView;

            return new AccountCircleItemBinding((ConstraintLayout) rootView, accountNameTv,
                    logoIconImageIv, container);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
