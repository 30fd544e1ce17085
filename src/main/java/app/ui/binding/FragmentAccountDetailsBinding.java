/*
 * Declares the typed view fields of an account details screen for a data-binding layout: header,
 * info and footer sections, labels, icons, two buttons, two dividers and a ScrollView. The class
 * is abstract and only stores references. A subclass maps the views and passes them to the
 * constructor; nothing here inflates or binds by itself.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import it.zensalio.widget.CustomFontTextView;

public abstract class FragmentAccountDetailsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final ImageView avatarIcon;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final CustomFontTextView titleLabel;

  @NonNull
  public final View firstDivider;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final CustomFontTextView footerLabel;

  @NonNull
  public final CustomFontTextView subtitleLabel;

  @NonNull
  public final CustomFontTextView descriptionLabel;

  @NonNull
  public final CustomFontTextView valueLabel;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final CustomFontTextView infoLabel;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final AppCompatButton primaryButton;

  @NonNull
  public final AppCompatButton secondaryButton;

  @NonNull
  public final ScrollView scrollRoot;

  @NonNull
  public final View secondDivider;

  /**
   * Parameters arrive in a different order from the field declarations, so a subclass must pass
   * views by position to match this signature exactly. Swapping two views of the same type, such
   * as two labels or the two buttons, compiles but wires the wrong view.
   */
  protected FragmentAccountDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout headerLayout, CustomFontTextView titleLabel,
      CustomFontTextView subtitleLabel, CustomFontTextView descriptionLabel,
      AppCompatButton primaryButton, AppCompatButton secondaryButton,
      ConstraintLayout infoLayout, CustomFontTextView infoLabel, ImageView actionIcon,
      CustomFontTextView valueLabel, ImageView avatarIcon, ScrollView scrollRoot,
      ImageView infoIcon, CustomFontTextView footerLabel, ConstraintLayout footerLayout,
      View firstDivider, View secondDivider) {
    // The superclass receives the binding component, the root view and the count of observed local
    // fields before any view is stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionIcon = actionIcon;
    this.avatarIcon = avatarIcon;
    this.headerLayout = headerLayout;
    this.titleLabel = titleLabel;
    this.firstDivider = firstDivider;
    this.footerLayout = footerLayout;
    this.footerLabel = footerLabel;
    this.subtitleLabel = subtitleLabel;
    this.descriptionLabel = descriptionLabel;
    this.valueLabel = valueLabel;
    this.infoLayout = infoLayout;
    this.infoLabel = infoLabel;
    this.infoIcon = infoIcon;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.scrollRoot = scrollRoot;
    this.secondDivider = secondDivider;
  }
}
