/*
 * View binding for fragment_bean_adapt_improvement. It covers a change button, title and subtitle
 * texts, an extra title and description, an info icon and hint, a settings text, two cards and a
 * RecyclerView of ingredient parameters. inflate and inflateWithParent build the layout and pass
 * its root to bind. bind looks up eleven child views one after another, each inside the success
 * branch of the one before. The binding is built only when every lookup succeeds; otherwise bind
 * throws with the resource name of the first view not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public final class PrinoZoImprovementBinding implements ViewBinding {
    @NonNull
    public final CustomFontButton changeButton;
    @NonNull
    public final CustomFontTextView extraDescription;
    @NonNull
    public final CustomFontTextView extraTitle;
    @NonNull
    public final MaterialCardView feedbackContainer;
    @NonNull
    public final CustomFontTextView infoHint;
    @NonNull
    public final ImageView infoIcon;
    @NonNull
    public final RecyclerView ingredientParamsList;
    @NonNull
    public final MaterialCardView ingredientParamsListContainer;
    @NonNull
    public final CustomFontTextView settingsText;
    @NonNull
    public final CustomFontTextView subTitle;
    @NonNull
    public final CustomFontTextView title;
    /**
     * Private and returned through getRoot. bind casts the layout root to ConstraintLayout, so
     * changing the layout's top element breaks the cast.
     */
    @NonNull
    private final ConstraintLayout rootView;

    private PrinoZoImprovementBinding(@NonNull ConstraintLayout rootView,
            @NonNull CustomFontButton changeButton, @NonNull CustomFontTextView extraDescription,
            @NonNull CustomFontTextView extraTitle,
            @NonNull MaterialCardView feedbackContainer,
            @NonNull CustomFontTextView infoHint, @NonNull ImageView infoIcon,
            @NonNull RecyclerView ingredientParamsList,
            @NonNull MaterialCardView ingredientParamsListContainer,
            @NonNull CustomFontTextView settingsText, @NonNull CustomFontTextView subTitle,
            @NonNull CustomFontTextView title) {
        this.rootView = rootView;
        this.changeButton = changeButton;
        this.extraDescription = extraDescription;
        this.extraTitle = extraTitle;
        this.feedbackContainer = feedbackContainer;
        this.infoHint = infoHint;
        this.infoIcon = infoIcon;
        this.ingredientParamsList = ingredientParamsList;
        this.ingredientParamsListContainer = ingredientParamsListContainer;
        this.settingsText = settingsText;
        this.subTitle = subTitle;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PrinoZoImprovementBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout parameters from one and stays
        // detached.
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static PrinoZoImprovementBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but false lets the parent supply layout parameters. Attachment
        // is done here instead, so attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.fragment_bean_adapt_improvement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PrinoZoImprovementBinding bind(@NonNull View rootView) {
        // id is reassigned just before each lookup, so after a failed check it still names the
        // view that was missing.
        int id = R.id.changeBtn;
        // findChildViewById searches beneath rootView and casts what it finds to the declared
        // type. A view with this id but another class throws ClassCastException rather than
        // returning null.
        CustomFontButton changeBtnView = ViewBindings.findChildViewById(rootView, R.id.changeBtn);
        if (changeBtnView != null) {

            id = R.id.extr_descr;
            CustomFontTextView extrDescrView = ViewBindings.findChildViewById(rootView, R.id.extr_descr);
            if (extrDescrView != null) {

                id = R.id.extr_title;
                CustomFontTextView extrTitleView = ViewBindings.findChildViewById(rootView, R.id.extr_title);
                if (extrTitleView != null) {

                    id = R.id.feedback_container;
                    MaterialCardView feedbackView = ViewBindings.findChildViewById(rootView, R.id.feedback_container);
                    if (feedbackView != null) {

                        id = R.id.info_hint;
                        CustomFontTextView infoHintView = ViewBindings.findChildViewById(rootView, R.id.info_hint);
                        if (infoHintView != null) {

                            id = R.id.info_icon;
                            ImageView infoIconView = ViewBindings.findChildViewById(rootView, R.id.info_icon);
                            if (infoIconView != null) {

                                // Worked case: the first six views are found but
                                // ingredientParamsList is absent. Then id equals
                                // R.id.ingredientParamsList, the remaining blocks are skipped, and
                                // the message names that id.
                                id = R.id.ingredientParamsList;
                                RecyclerView paramsListView = ViewBindings.findChildViewById(rootView, R.id.ingredientParamsList);
                                if (paramsListView != null) {

                                    id = R.id.ingredientParamsListContainer;
                                    MaterialCardView paramsContainer = ViewBindings.findChildViewById(rootView, R.id.ingredientParamsListContainer);
                                    if (paramsContainer != null) {

                                        id = R.id.settingsText;
                                        CustomFontTextView settingsTextView = ViewBindings.findChildViewById(rootView, R.id.settingsText);
                                        if (settingsTextView != null) {

                                            id = R.id.subTitle;
                                            CustomFontTextView subTitleView = ViewBindings.findChildViewById(rootView, R.id.subTitle);
                                            if (subTitleView != null) {

                                                id = R.id.title;
                                                CustomFontTextView titleView = ViewBindings.findChildViewById(rootView, R.id.title);
                                                if (titleView != null) {
                                                    // Arguments follow the constructor's parameter order
                                                    // positionally. Six of them are CustomFontTextView
                                                    // and two are MaterialCardView, so a swap within
                                                    // either group would compile but wire the fields to
                                                    // the wrong views.
                                                    return new PrinoZoImprovementBinding(
                                                            (ConstraintLayout) rootView,
                                                            changeBtnView,
                                                            extrDescrView,
                                                            extrTitleView,
                                                            feedbackView,
                                                            infoHintView,
                                                            infoIconView,
                                                            paramsListView,
                                                            paramsContainer,
                                                            settingsTextView,
                                                            subTitleView,
                                                            titleView
                                                    );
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
        // Reached after any failed lookup. getResourceName gives the full name, of the form
        // package:id/info_hint, which is appended to the fixed message of the
        // NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
