/*
 * Binds one selection list row: a MaterialCardView holding a radio button, an icon, a subtext and
 * a main text. inflate loads item_selection_list using a parent for layout parameters, and bind
 * checks the four children, failing on the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.radiobutton.MaterialRadioButton;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public final class SelectionItemBinding implements androidx.viewbinding.ViewBinding {
  private final MaterialCardView rootView;

  public final MaterialRadioButton selectionButton;

  public final ImageView selectionIcon;

  public final CustomFontTextView selectionSubText;

  public final TextView selectionText;

  private SelectionItemBinding(MaterialCardView rootView,
      MaterialRadioButton selectionButton, ImageView selectionIcon,
      CustomFontTextView selectionSubText, TextView selectionText) {
    this.rootView = rootView;
    this.selectionButton = selectionButton;
    this.selectionIcon = selectionIcon;
    this.selectionSubText = selectionSubText;
    this.selectionText = selectionText;
  }

  @Override
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form exists. The parent gives the row its layout parameters during
   * inflation, and attaching happens only through addView when attachToParent is true.
   */
  public static SelectionItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_selection_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SelectionItemBinding bind(View rootView) {
    int id;
    // id is set before each lookup so the failure path can name the missing view. Lookups run in a
    // fixed order, so if both selectionIcon and selectionText are absent, the error names
    // selectionIcon.
    missingId: {
      id = R.id.selectionButton;
      MaterialRadioButton selectionButton = ViewBindings.findChildViewById(rootView, id);
      if (selectionButton == null) {
        break missingId;
      }

      id = R.id.selectionIcon;
      ImageView selectionIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectionIcon == null) {
        break missingId;
      }

      id = R.id.selectionSubText;
      CustomFontTextView selectionSubText = ViewBindings.findChildViewById(rootView, id);
      if (selectionSubText == null) {
        break missingId;
      }

      id = R.id.selectionText;
      TextView selectionText = ViewBindings.findChildViewById(rootView, id);
      if (selectionText == null) {
        break missingId;
      }

      // The root must be a MaterialCardView. The cast is reached only after all four children were
      // found.
      return new SelectionItemBinding((MaterialCardView) rootView, selectionButton, selectionIcon, selectionSubText, selectionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
