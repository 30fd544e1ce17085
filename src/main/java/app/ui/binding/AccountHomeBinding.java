/*
 * Turns the account home layout into a set of typed view references. inflate builds the view tree
 * from R.layout.fragment_account_home, adds it to a parent when asked, and passes the root to
 * bind. bind looks up each required child by resource id in a fixed order. If any lookup comes
 * back empty, bind throws with that id's resource name; if all succeed, it builds the binding
 * through the private constructor. The root must be a ScrollView, which getRoot returns, and the
 * header entry is itself wrapped by ViewHeaderBinding.bind. Every field is final, so the
 * references stay fixed for the life of the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

/**
 * View binding for the fragment_account_home layout.
 * Provides direct references to the account home screen widgets.
 */
public final class AccountHomeBinding implements ViewBinding {
    /**
     * Holds the same object that bind received, narrowed to ScrollView. It is private, so callers
     * reach it only through getRoot.
     */
    @NonNull
    private final ScrollView rootScrollView;

    /**
     * Comes from R.id.account_det_subtitle_tv. This is the first id bind checks, so a layout
     * lacking it fails before any other lookup runs.
     */
    @NonNull
    public final CustomFontTextView accountDetailSubtitle;

    @NonNull
    public final CustomFontTextView accountDetailTitle;

    /**
     * Comes from R.id.account_detail_container_cl. It is typed as ConstraintLayout, so the XML
     * element with that id must be a ConstraintLayout or a subclass of it.
     */
    @NonNull
    public final ConstraintLayout accountDetailContainer;

    /**
     * Comes from R.id.btn_acc_iw. The field names in this class do not always follow the resource
     * ids, so the id for each view is given where it differs.
     */
    @NonNull
    public final ImageView btnAccount;

    @NonNull
    public final ImageView btnFavourite;

    /**
     * Comes from R.id.btnLoginLogout, one of the camelCase ids in this layout. It is the only
     * CustomFontButton in the binding.
     */
    @NonNull
    public final CustomFontButton btnLoginLogout;

    @NonNull
    public final ImageView btnSettings;

    @NonNull
    public final ImageView btnSupport;

    /**
     * Comes from R.id.delete_link. It is a text view rather than a button, so any click handling
     * is attached by the caller.
     */
    @NonNull
    public final CustomFontTextView deleteLink;

    @NonNull
    public final CustomFontTextView editProfileLink;

    /**
     * Holds a nested binding rather than a view. bind finds the included root under
     * R.id.header_layout and then hands it to ViewHeaderBinding.bind.
     */
    @NonNull
    public final ViewHeaderBinding headerLayout;

    /**
     * Comes from R.id.headerSeparator and is typed as plain View, so any view class is accepted
     * under that id.
     */
    @NonNull
    public final View headerSeparator;

    /**
     * Comes from R.id.icon_iw. The id has no "account" in it even though the neighbouring icon ids
     * name their section.
     */
    @NonNull
    public final ImageView iconAccount;

    @NonNull
    public final ImageView iconProfile;

    @NonNull
    public final ImageView iconSettings;

    @NonNull
    public final ImageView iconSupport;

    /**
     * Comes from R.id.linear_layout_container. It must be a LinearLayout or a subclass, because
     * the lookup result is assigned to that type.
     */
    @NonNull
    public final LinearLayout linearLayoutContainer;

    @NonNull
    public final CustomFontTextView profileFavTitle;

    @NonNull
    public final ConstraintLayout profileFavouriteContainer;

    @NonNull
    public final CustomFontTextView profileSubtitle;

    /**
     * Comes from R.id.rw_logo. Nothing here sets an adapter or a layout manager, so the code that
     * owns the binding has to configure the list before it can show items.
     */
    @NonNull
    public final RecyclerView rwLogo;

    /**
     * Comes from R.id.rw_logo_container, which sits next to rwLogo. It is typed separately as
     * ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout rwLogoContainer;

    @NonNull
    public final ConstraintLayout settingsContainer;

    @NonNull
    public final CustomFontTextView settingsSubtitle;

    @NonNull
    public final CustomFontTextView settingsTitle;

    @NonNull
    public final ConstraintLayout supportContainer;

    @NonNull
    public final CustomFontTextView supportSubtitle;

    @NonNull
    public final CustomFontTextView supportTitle;

    /**
     * Only bind calls this constructor, and only after every lookup has returned non-null, so each
     * field is set to a live view. Most parameters share a type (CustomFontTextView, ImageView,
     * ConstraintLayout). Two swapped arguments in bind would therefore still compile and silently
     * attach references to the wrong views. The argument list in bind must keep this exact order.
     */
    private AccountHomeBinding(@NonNull ScrollView rootScrollView,
            @NonNull CustomFontTextView accountDetailSubtitle,
            @NonNull CustomFontTextView accountDetailTitle,
            @NonNull ConstraintLayout accountDetailContainer,
            @NonNull ImageView btnAccount,
            @NonNull ImageView btnFavourite,
            @NonNull CustomFontButton btnLoginLogout,
            @NonNull ImageView btnSettings,
            @NonNull ImageView btnSupport,
            @NonNull CustomFontTextView deleteLink,
            @NonNull CustomFontTextView editProfileLink,
            @NonNull ViewHeaderBinding headerLayout,
            @NonNull View headerSeparator,
            @NonNull ImageView iconAccount,
            @NonNull ImageView iconProfile,
            @NonNull ImageView iconSettings,
            @NonNull ImageView iconSupport,
            @NonNull LinearLayout linearLayoutContainer,
            @NonNull CustomFontTextView profileFavTitle,
            @NonNull ConstraintLayout profileFavouriteContainer,
            @NonNull CustomFontTextView profileSubtitle,
            @NonNull RecyclerView rwLogo,
            @NonNull ConstraintLayout rwLogoContainer,
            @NonNull ConstraintLayout settingsContainer,
            @NonNull CustomFontTextView settingsSubtitle,
            @NonNull CustomFontTextView settingsTitle,
            @NonNull ConstraintLayout supportContainer,
            @NonNull CustomFontTextView supportSubtitle,
            @NonNull CustomFontTextView supportTitle) {
        this.rootScrollView = rootScrollView;
        this.accountDetailSubtitle = accountDetailSubtitle;
        this.accountDetailTitle = accountDetailTitle;
        this.accountDetailContainer = accountDetailContainer;
        this.btnAccount = btnAccount;
        this.btnFavourite = btnFavourite;
        this.btnLoginLogout = btnLoginLogout;
        this.btnSettings = btnSettings;
        this.btnSupport = btnSupport;
        this.deleteLink = deleteLink;
        this.editProfileLink = editProfileLink;
        this.headerLayout = headerLayout;
        this.headerSeparator = headerSeparator;
        this.iconAccount = iconAccount;
        this.iconProfile = iconProfile;
        this.iconSettings = iconSettings;
        this.iconSupport = iconSupport;
        this.linearLayoutContainer = linearLayoutContainer;
        this.profileFavTitle = profileFavTitle;
        this.profileFavouriteContainer = profileFavouriteContainer;
        this.profileSubtitle = profileSubtitle;
        this.rwLogo = rwLogo;
        this.rwLogoContainer = rwLogoContainer;
        this.settingsContainer = settingsContainer;
        this.settingsSubtitle = settingsSubtitle;
        this.settingsTitle = settingsTitle;
        this.supportContainer = supportContainer;
        this.supportSubtitle = supportSubtitle;
        this.supportTitle = supportTitle;
    }

    @NonNull
    @Override
    public ScrollView getRoot() {
        // Returns the ScrollView that was passed to bind. When the binding came from inflate, this
        // is the freshly inflated root.
        return rootScrollView;
    }

    /**
     * Inflates with no parent and no attachment. Without a parent, LayoutInflater does not build
     * layout params from the root element's layout_* attributes, so the caller supplies them when
     * adding the view somewhere.
     */
    @NonNull
    public static AccountHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When given, the parent is used for layout params and for attachment. attachToParent true
     * requires a non-null parent, because the method calls parent.addView directly.
     */
    @NonNull
    public static AccountHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passes false so that inflate returns the new root itself; with true, LayoutInflater
        // returns the parent instead. Attachment is then done by hand, and bind still receives the
        // layout's own root.
        View root = inflater.inflate(R.layout.fragment_account_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Runs after any attachment, so the lookups walk the same tree the parent now holds. A
        // missing view therefore throws after the root has already been added.
        return bind(root);
    }

    /**
     * Walks the required ids one at a time and nests each next lookup inside the previous null
     * check. The first absent view ends the chain: control falls through to the code after the
     * nest with id still holding that view's id. Only when all 28 children are found does it reach
     * the constructor.
     */
    @NonNull
    public static AccountHomeBinding bind(@NonNull View rootView) {
        // Records the id currently being looked up. For example, if account_det_subtitle_tv is
        // present but account_det_title_tv is not, id holds R.id.account_det_title_tv when the
        // chain falls out, and the exception names that resource.
        int id = R.id.account_det_subtitle_tv;
        // ViewBindings.findChildViewById searches the children of rootView, not rootView itself,
        // and returns null when none of them carries the id. The result is cast to the target type
        // on assignment, so a view of an incompatible class under this id throws
        // ClassCastException rather than reporting a missing view.
        CustomFontTextView accountDetailSubtitle = ViewBindings.findChildViewById(rootView, id);
        if (accountDetailSubtitle != null) {
            id = R.id.account_det_title_tv;
            CustomFontTextView accountDetailTitle = ViewBindings.findChildViewById(rootView, id);
            if (accountDetailTitle != null) {
                id = R.id.account_detail_container_cl;
                ConstraintLayout accountDetailContainer = ViewBindings.findChildViewById(rootView, id);
                if (accountDetailContainer != null) {
                    id = R.id.btn_acc_iw;
                    ImageView btnAccount = ViewBindings.findChildViewById(rootView, id);
                    if (btnAccount != null) {
                        id = R.id.btn_fav_iw;
                        ImageView btnFavourite = ViewBindings.findChildViewById(rootView, id);
                        if (btnFavourite != null) {
                            id = R.id.btnLoginLogout;
                            CustomFontButton btnLoginLogout = ViewBindings.findChildViewById(rootView, id);
                            if (btnLoginLogout != null) {
                                id = R.id.btn_sett_iw;
                                ImageView btnSettings = ViewBindings.findChildViewById(rootView, id);
                                if (btnSettings != null) {
                                    id = R.id.btn_supp_iw;
                                    ImageView btnSupport = ViewBindings.findChildViewById(rootView, id);
                                    if (btnSupport != null) {
                                        id = R.id.delete_link;
                                        CustomFontTextView deleteLink = ViewBindings.findChildViewById(rootView, id);
                                        if (deleteLink != null) {
                                            id = R.id.edit_profile_link;
                                            CustomFontTextView editProfileLink = ViewBindings.findChildViewById(rootView, id);
                                            if (editProfileLink != null) {
                                                id = R.id.header_layout;
                                                // Looked up as plain View first, so the null check
                                                // can run before the nested binding is built.
                                                View headerLayoutView = ViewBindings.findChildViewById(rootView, id);
                                                if (headerLayoutView != null) {
                                                    // Failures inside ViewHeaderBinding.bind propagate
                                                    // straight out of this method. They do not update
                                                    // id, so they do not go through the missing-view
                                                    // message below.
                                                    ViewHeaderBinding headerLayout = ViewHeaderBinding.bind(headerLayoutView);
                                                    id = R.id.headerSeparator;
                                                    View headerSeparator = ViewBindings.findChildViewById(rootView, id);
                                                    if (headerSeparator != null) {
                                                        id = R.id.icon_iw;
                                                        ImageView iconAccount = ViewBindings.findChildViewById(rootView, id);
                                                        if (iconAccount != null) {
                                                            id = R.id.icon_profile_iw;
                                                            ImageView iconProfile = ViewBindings.findChildViewById(rootView, id);
                                                            if (iconProfile != null) {
                                                                id = R.id.icon_settings_iw;
                                                                ImageView iconSettings = ViewBindings.findChildViewById(rootView, id);
                                                                if (iconSettings != null) {
                                                                    id = R.id.icon_support_iw;
                                                                    ImageView iconSupport = ViewBindings.findChildViewById(rootView, id);
                                                                    if (iconSupport != null) {
                                                                        id = R.id.linear_layout_container;
                                                                        LinearLayout linearLayoutContainer = ViewBindings.findChildViewById(rootView, id);
                                                                        if (linearLayoutContainer != null) {
                                                                            id = R.id.profile_fav_title_tv;
                                                                            CustomFontTextView profileFavTitle = ViewBindings.findChildViewById(rootView, id);
                                                                            if (profileFavTitle != null) {
                                                                                id = R.id.profile_favourite_container_cl;
                                                                                ConstraintLayout profileFavouriteContainer = ViewBindings.findChildViewById(rootView, id);
                                                                                if (profileFavouriteContainer != null) {
                                                                                    id = R.id.profile_subtitle_tv;
                                                                                    CustomFontTextView profileSubtitle = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (profileSubtitle != null) {
                                                                                        id = R.id.rw_logo;
                                                                                        // Assigned to RecyclerView, so the view under
                                                                                        // R.id.rw_logo must be a RecyclerView or a subclass.
                                                                                        RecyclerView rwLogo = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (rwLogo != null) {
                                                                                            id = R.id.rw_logo_container;
                                                                                            ConstraintLayout rwLogoContainer = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (rwLogoContainer != null) {
                                                                                                id = R.id.settings_container_cl;
                                                                                                ConstraintLayout settingsContainer = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (settingsContainer != null) {
                                                                                                    id = R.id.settings_subtitle_tv;
                                                                                                    CustomFontTextView settingsSubtitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (settingsSubtitle != null) {
                                                                                                        id = R.id.settings_title_tv;
                                                                                                        CustomFontTextView settingsTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (settingsTitle != null) {
                                                                                                            id = R.id.support_container_cl;
                                                                                                            ConstraintLayout supportContainer = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (supportContainer != null) {
                                                                                                                id = R.id.support_subtitle_tv;
                                                                                                                CustomFontTextView supportSubtitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (supportSubtitle != null) {
                                                                                                                    id = R.id.support_title_tv;
                                                                                                                    CustomFontTextView supportTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (supportTitle != null) {
                                                                                                                        // Reached only when all lookups succeeded. rootView
                                                                                                                        // is cast to ScrollView here, so binding the root of
                                                                                                                        // a layout whose top element is some other class
                                                                                                                        // throws ClassCastException even when every child id
                                                                                                                        // is present.
                                                                                                                        return new AccountHomeBinding(
                                                                                                                                (ScrollView) rootView,
                                                                                                                                accountDetailSubtitle,
                                                                                                                                accountDetailTitle,
                                                                                                                                accountDetailContainer,
                                                                                                                                btnAccount,
                                                                                                                                btnFavourite,
                                                                                                                                btnLoginLogout,
                                                                                                                                btnSettings,
                                                                                                                                btnSupport,
                                                                                                                                deleteLink,
                                                                                                                                editProfileLink,
                                                                                                                                headerLayout,
                                                                                                                                headerSeparator,
                                                                                                                                iconAccount,
                                                                                                                                iconProfile,
                                                                                                                                iconSettings,
                                                                                                                                iconSupport,
                                                                                                                                linearLayoutContainer,
                                                                                                                                profileFavTitle,
                                                                                                                                profileFavouriteContainer,
                                                                                                                                profileSubtitle,
                                                                                                                                rwLogo,
                                                                                                                                rwLogoContainer,
                                                                                                                                settingsContainer,
                                                                                                                                settingsSubtitle,
                                                                                                                                settingsTitle,
                                                                                                                                supportContainer,
                                                                                                                                supportSubtitle,
                                                                                                                                supportTitle);
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null, with id holding the first missing view's id.
        // getResourceName expands it into the full package, type and entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws NullPointerException rather than a checked exception, so callers of inflate and
        // bind need no throws clause. The failure surfaces as an unchecked crash at binding time.
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
