/*
 * Gives typed access to a dialog layout rooted in a LinearLayout: two RecyclerView lists, a
 * ConstraintLayout container, a save button and a label. inflate creates the views and passes the
 * root to bind. bind checks the five children in order and fails with a NullPointerException
 * naming the first one absent. A returned binding therefore always has every field set, and
 * getRoot returns the same LinearLayout for the dialog to display.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public final class DialogEditAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView colorsList;

  @NonNull
  public final ConstraintLayout profileContainer;

  @NonNull
  public final RecyclerView profileList;

  @NonNull
  public final CustomFontButton saveButton;

  @NonNull
  public final CustomFontTextView selectColorLabel;

  private DialogEditAccountBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView colorsList, @NonNull ConstraintLayout profileContainer,
      @NonNull RecyclerView profileList, @NonNull CustomFontButton saveButton,
      @NonNull CustomFontTextView selectColorLabel) {
    this.rootView = rootView;
    this.colorsList = colorsList;
    this.profileContainer = profileContainer;
    this.profileList = profileList;
    this.saveButton = saveButton;
    this.selectColorLabel = selectColorLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_edit_account, parent, false);
    // Attaching here rather than through the inflater means bind gets the inflated root, not the
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditAccountBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, and breaking out of the block carries it to the error message
    // below.
    missingId: {
      id = R.id.colors_rw;
      RecyclerView colorsList = ViewBindings.findChildViewById(rootView, R.id.colors_rw);
      if (colorsList == null) {
        break missingId;
      }

      id = R.id.profile_container;
      ConstraintLayout profileContainer = ViewBindings.findChildViewById(rootView, R.id.profile_container);
      if (profileContainer == null) {
        break missingId;
      }

      id = R.id.profile_rw;
      RecyclerView profileList = ViewBindings.findChildViewById(rootView, R.id.profile_rw);
      if (profileList == null) {
        break missingId;
      }

      id = R.id.saveButton;
      CustomFontButton saveButton = ViewBindings.findChildViewById(rootView, R.id.saveButton);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.select_color_text;
      CustomFontTextView selectColorLabel = ViewBindings.findChildViewById(rootView, R.id.select_color_text);
      if (selectColorLabel == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout, since the root
      // field's type is fixed to it.
      return new DialogEditAccountBinding((LinearLayout) rootView, colorsList, profileContainer,
          profileList, saveButton, selectColorLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
