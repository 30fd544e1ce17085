/*
 * Declares the twenty-one views and included-layout bindings of the fragment_beverages layout as
 * public final fields for a data-bound screen. The protected constructor only stores them, and the
 * rebinding work belongs to the concrete subclass that ViewDataBinding.inflateInternal returns.
 * Inflation is offered only without a parent, so callers attach the root themselves.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public abstract class FragmentBeveragesBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final CustomFontButton primaryButton;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * header, footer, infoBlock, sectionHeader and toolbar are bindings of included layouts, not
   * views, and their views are reached through them.
   */
  @NonNull
  public final ViewHeaderBinding header;

  @NonNull
  public final InputFieldBinding footer;

  @NonNull
  public final CustomFontTextView titleText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ConstraintLayout detailsLayout;

  @NonNull
  public final CustomFontTextView detailsText;

  @NonNull
  public final OverlayLayoutBinding infoBlock;

  @NonNull
  public final RecyclerView secondaryRecycler;

  @NonNull
  public final LinearLayout sectionLayout;

  @NonNull
  public final ConstraintLayout sectionContainer;

  @NonNull
  public final CustomFontTextView sectionText;

  @NonNull
  public final AbstractTextIconBinding sectionHeader;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final ChipListLayoutBinding toolbar;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final Button cancelButton;

  /**
   * Keep the parameter order in step with the subclass's super call. Several arguments share a
   * type (three ConstraintLayouts, four LinearLayouts, three CustomFontTextViews, two
   * RecyclerViews), so a swap within a type still compiles.
   */
  protected FragmentBeveragesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, ConstraintLayout container, CustomFontButton primaryButton,
      ImageView logoImage, CoordinatorLayout coordinatorLayout, ViewHeaderBinding header,
      InputFieldBinding footer, CustomFontTextView titleText, LinearLayout contentLayout,
      ConstraintLayout detailsLayout, CustomFontTextView detailsText, OverlayLayoutBinding infoBlock,
      RecyclerView secondaryRecycler, LinearLayout sectionLayout,
      ConstraintLayout sectionContainer, CustomFontTextView sectionText,
      AbstractTextIconBinding sectionHeader, LinearLayout listLayout, ChipListLayoutBinding toolbar,
      LinearLayout bottomLayout, Button cancelButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.container = container;
    this.primaryButton = primaryButton;
    this.logoImage = logoImage;
    this.coordinatorLayout = coordinatorLayout;
    this.header = header;
    this.footer = footer;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.detailsLayout = detailsLayout;
    this.detailsText = detailsText;
    this.infoBlock = infoBlock;
    this.secondaryRecycler = secondaryRecycler;
    this.sectionLayout = sectionLayout;
    this.sectionContainer = sectionContainer;
    this.sectionText = sectionText;
    this.sectionHeader = sectionHeader;
    this.listLayout = listLayout;
    this.toolbar = toolbar;
    this.bottomLayout = bottomLayout;
    this.cancelButton = cancelButton;
  }

  @NonNull
  public static FragmentBeveragesBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes the default binding component, which stays null unless
    // DataBindingUtil.setDefaultComponent has been called.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBeveragesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attach set to false, the root comes back detached and without layout
    // params from a container. The cast expects the mapper to return a subclass of this type for
    // fragment_beverages.
    return (FragmentBeveragesBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_beverages, null, false, component);
  }
}
