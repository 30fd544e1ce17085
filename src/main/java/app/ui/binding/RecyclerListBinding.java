/*
 * Holds three views for a data-bound list layout: a title text, a root ConstraintLayout and a
 * RecyclerView. Because the class is abstract with a protected constructor, it is instantiated
 * only through a subclass that supplies these views.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import it.zensalio.widget.CustomFontTextView;

public abstract class RecyclerListBinding extends ViewDataBinding {
  @NonNull
  public final CustomFontTextView titleText;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView recyclerList;

  protected RecyclerListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomFontTextView titleText, ConstraintLayout rootLayout, RecyclerView recyclerList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.rootLayout = rootLayout;
    this.recyclerList = recyclerList;
  }
}
