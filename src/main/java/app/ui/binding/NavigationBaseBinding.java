/*
 * Holds the root ConstraintLayout and the bottom navigation view of the NavigationBinding layout,
 * for a concrete subclass to fill. The constructor passes the binding component, root and
 * observed-field count to ViewDataBinding, then stores the two final view fields, which are set
 * once and never reassigned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import it.zensalio.R;

/**
 * Base of the NavigationBinding binding: the views its layout binds.
 */
public abstract class NavigationBaseBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final BottomNavigationView navView;

  protected NavigationBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout rootLayout, BottomNavigationView navView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.navView = navView;
  }
}
