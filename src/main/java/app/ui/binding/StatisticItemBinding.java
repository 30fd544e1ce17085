/*
 * Binds a single statistic row from the item_statistic_ms layout, exposing a name label and a
 * value label under a ConstraintLayout root. Inflation builds the row unattached, optionally adds
 * it to the parent, then calls bind. bind looks up both labels and throws if either ID is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StatisticItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final CustomFontTextView statisticName;

  @NonNull
  public final CustomFontTextView statisticValue;

  private StatisticItemBinding(@NonNull ConstraintLayout root,
      @NonNull CustomFontTextView statisticName, @NonNull CustomFontTextView statisticValue) {
    this.root = root;
    this.statisticName = statisticName;
    this.statisticValue = statisticValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static StatisticItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attach stays false. parent must not be null when
    // attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.item_statistic_ms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatisticItemBinding bind(@NonNull View rootView) {
    // The last looked-up ID is kept so that a missing view can be reported by name.
    int id;
    // A break jumps past the return with id still holding the ID that was not found. For example,
    // if only the name label exists, id is statisticValue when the exception is built.
    missingId: {
      id = R.id.statisticName;
      CustomFontTextView statisticName = ViewBindings.findChildViewById(rootView, id);
      if (statisticName == null) {
        break missingId;
      }

      id = R.id.statisticValue;
      CustomFontTextView statisticValue = ViewBindings.findChildViewById(rootView, id);
      if (statisticValue == null) {
        break missingId;
      }

      return new StatisticItemBinding((ConstraintLayout) rootView, statisticName, statisticValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
