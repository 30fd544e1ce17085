/*
 * Holds the two views of supported_machines_layout, a title text view and a RecyclerView, as
 * fields that a concrete subclass fills through the protected constructor. The static methods
 * either inflate that layout into a new binding or bind an already inflated view, both through the
 * library's default component.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import androidx.recyclerview.widget.RecyclerView;
import it.zensalio.widget.CustomFontTextView;

import it.zensalio.R;

/**
 * Base of the supported_machines_layout binding: the views its layout binds.
 */
public abstract class RecipeClusterBaseBinding extends ViewDataBinding {
  @NonNull
  public final CustomFontTextView clusterTitleTextview;

  @NonNull
  public final RecyclerView recyclerViewRecipes;

  /**
   * The count is handed to ViewDataBinding for observable-field tracking; the two views are stored
   * as passed.
   */
  protected RecipeClusterBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, CustomFontTextView clusterTitleTextview, RecyclerView recyclerViewRecipes) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clusterTitleTextview = clusterTitleTextview;
    this.recyclerViewRecipes = recyclerViewRecipes;
  }

  @NonNull
  public static RecipeClusterBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates supported_machines_layout; when attachToRoot is false, root only provides layout
    // parameters.
    return ViewDataBinding.<RecipeClusterBaseBinding>inflateInternal(inflater, R.layout.supported_machines_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RecipeClusterBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the result's root view has no parent.
    return ViewDataBinding.<RecipeClusterBaseBinding>inflateInternal(inflater, R.layout.supported_machines_layout, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static RecipeClusterBaseBinding bind(@NonNull View view) {
    // The cast holds only if the binding the library returns for this layout extends this class.
    return (RecipeClusterBaseBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.supported_machines_layout);
  }
}
