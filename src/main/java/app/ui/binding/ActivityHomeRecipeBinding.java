/*
 * Data-binding holder for the activity_home_recipe layout that exposes its root ConstraintLayout
 * and its bottom navigation view as final fields. Both static factories end in
 * ViewDataBinding.inflateInternal with no parent and no attaching. The one-argument inflate only
 * adds DataBindingUtil's default component, and the returned ViewDataBinding is cast to this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import it.zensalio.R;

public abstract class ActivityHomeRecipeBinding extends ViewDataBinding {
    public final BottomNavigationView bottomNavigation;
    public final ConstraintLayout rootLayout;

    protected ActivityHomeRecipeBinding(Object obj, View view, int i, ConstraintLayout constraintLayout, BottomNavigationView bottomNavigationView) {
        super(obj, view, i);
        this.rootLayout = constraintLayout;
        this.bottomNavigation = bottomNavigationView;
    }

    public static ActivityHomeRecipeBinding inflate(LayoutInflater layoutInflater) {
        return inflateWithComponent(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityHomeRecipeBinding inflateWithComponent(LayoutInflater layoutInflater, Object obj) {
        // With a null parent the inflated root gets no layout params from a container, so the
        // caller must add the view to a parent itself.
        return (ActivityHomeRecipeBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_home_recipe, null, false, obj);
    }
}
