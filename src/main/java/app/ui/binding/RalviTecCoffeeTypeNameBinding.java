/*
 * Binds the coffee type name settings layout, whose root is a ScrollView, with a plain view
 * binding that has no data binding variables. inflate inflates the layout detached, adds it to the
 * parent only if asked, and passes the root to bind. bind finds every required child by ID in a
 * fixed order and binds the included header to its own binding. It then builds the instance
 * through the private constructor, and if any view is absent it throws instead of returning a
 * partial binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextInputEditText;
import it.zensalio.widget.CustomFontTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Final view binding whose only way in is bind, so every instance holds non-null references to all
 * its views.
 */
public final class RalviTecCoffeeTypeNameBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ConstraintLayout accountDetailsHeader;

  @NonNull
  public final CustomFontTextView autOnTitle;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView coffee1Icon;

  @NonNull
  public final CustomFontTextView coffee1Text;

  @NonNull
  public final ImageView coffee2Icon;

  @NonNull
  public final CustomFontTextView coffee2Text;

  @NonNull
  public final CustomFontTextInputEditText coffeeType1Edit;

  @NonNull
  public final CustomFontTextInputEditText coffeeType2Edit;

  @NonNull
  public final ConstraintLayout coffeeTypeContainer1;

  @NonNull
  public final ConstraintLayout coffeeTypeContainer2;

  @NonNull
  public final CustomFontTextView counter1;

  @NonNull
  public final CustomFontTextView counter2;

  @NonNull
  public final TextInputLayout editTextContainer1;

  @NonNull
  public final TextInputLayout editTextContainer2;

  @NonNull
  public final ViewHeaderMachineBinding header;

  @NonNull
  public final View headerSeparator;

  @NonNull
  public final CustomFontTextView hint1;

  @NonNull
  public final CustomFontTextView hint2;

  @NonNull
  public final CustomFontButton saveButton;

  private RalviTecCoffeeTypeNameBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout accountDetailsHeader, @NonNull CustomFontTextView autOnTitle,
      @NonNull ImageView backButton, @NonNull ImageView coffee1Icon,
      @NonNull CustomFontTextView coffee1Text, @NonNull ImageView coffee2Icon,
      @NonNull CustomFontTextView coffee2Text, @NonNull CustomFontTextInputEditText coffeeType1Edit,
      @NonNull CustomFontTextInputEditText coffeeType2Edit,
      @NonNull ConstraintLayout coffeeTypeContainer1,
      @NonNull ConstraintLayout coffeeTypeContainer2, @NonNull CustomFontTextView counter1,
      @NonNull CustomFontTextView counter2, @NonNull TextInputLayout editTextContainer1,
      @NonNull TextInputLayout editTextContainer2, @NonNull ViewHeaderMachineBinding header,
      @NonNull View headerSeparator, @NonNull CustomFontTextView hint1,
      @NonNull CustomFontTextView hint2, @NonNull CustomFontButton saveButton) {
    this.rootView = rootView;
    this.accountDetailsHeader = accountDetailsHeader;
    this.autOnTitle = autOnTitle;
    this.backButton = backButton;
    this.coffee1Icon = coffee1Icon;
    this.coffee1Text = coffee1Text;
    this.coffee2Icon = coffee2Icon;
    this.coffee2Text = coffee2Text;
    this.coffeeType1Edit = coffeeType1Edit;
    this.coffeeType2Edit = coffeeType2Edit;
    this.coffeeTypeContainer1 = coffeeTypeContainer1;
    this.coffeeTypeContainer2 = coffeeTypeContainer2;
    this.counter1 = counter1;
    this.counter2 = counter2;
    this.editTextContainer1 = editTextContainer1;
    this.editTextContainer2 = editTextContainer2;
    this.header = header;
    this.headerSeparator = headerSeparator;
    this.hint1 = hint1;
    this.hint2 = hint2;
    this.saveButton = saveButton;
  }

  /**
   * Returns the exact ScrollView that was passed to bind, which a fragment can return as its view.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the root itself.
   */
  @NonNull
  public static RalviTecCoffeeTypeNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RalviTecCoffeeTypeNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false, even when attaching is wanted, applies the parent's layout parameters
    // while leaving the add to the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_machine_settings_coffee_type_name, parent, false);
    // When attachToParent is true the parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both paths end in bind, so an inflated layout without a required ID fails here with the same
    // exception.
    return bind(root);
  }

  /**
   * The view must be a ScrollView, because the final cast to ScrollView is unchecked and throws
   * otherwise.
   */
  @NonNull
  public static RalviTecCoffeeTypeNameBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup that is under way, so after a break it names the view that was
    // not found.
    int id;
    // Each lookup is done once and an absent view breaks out of this block. For example, if the
    // header container and title are found but btn_back is not, id still holds R.id.btn_back and
    // control jumps to the exception below. The lookup order decides only which missing view is
    // reported first.
    missingId: {
      id = R.id.account_details_header_cl;
      // ViewBindings.findChildViewById searches the views beneath rootView for the ID and returns
      // null when none matches.
      ConstraintLayout accountDetailsHeader = ViewBindings.findChildViewById(rootView, id);
      if (accountDetailsHeader == null) {
        break missingId;
      }

      id = R.id.aut_on_title_tv;
      CustomFontTextView autOnTitle = ViewBindings.findChildViewById(rootView, id);
      if (autOnTitle == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.coffee_1_iv;
      ImageView coffee1Icon = ViewBindings.findChildViewById(rootView, id);
      if (coffee1Icon == null) {
        break missingId;
      }

      id = R.id.coffee_1_tw;
      CustomFontTextView coffee1Text = ViewBindings.findChildViewById(rootView, id);
      if (coffee1Text == null) {
        break missingId;
      }

      id = R.id.coffee_2_iv;
      ImageView coffee2Icon = ViewBindings.findChildViewById(rootView, id);
      if (coffee2Icon == null) {
        break missingId;
      }

      id = R.id.coffee_2_tw;
      CustomFontTextView coffee2Text = ViewBindings.findChildViewById(rootView, id);
      if (coffee2Text == null) {
        break missingId;
      }

      id = R.id.coffeeType1Et;
      CustomFontTextInputEditText coffeeType1Edit = ViewBindings.findChildViewById(rootView, id);
      if (coffeeType1Edit == null) {
        break missingId;
      }

      id = R.id.coffeeType2Et;
      CustomFontTextInputEditText coffeeType2Edit = ViewBindings.findChildViewById(rootView, id);
      if (coffeeType2Edit == null) {
        break missingId;
      }

      id = R.id.coffee_type_container_1_cl;
      ConstraintLayout coffeeTypeContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (coffeeTypeContainer1 == null) {
        break missingId;
      }

      id = R.id.coffee_type_container_2_cl;
      ConstraintLayout coffeeTypeContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (coffeeTypeContainer2 == null) {
        break missingId;
      }

      id = R.id.counter1;
      CustomFontTextView counter1 = ViewBindings.findChildViewById(rootView, id);
      if (counter1 == null) {
        break missingId;
      }

      id = R.id.counter2;
      CustomFontTextView counter2 = ViewBindings.findChildViewById(rootView, id);
      if (counter2 == null) {
        break missingId;
      }

      id = R.id.editTextValueietContainer;
      TextInputLayout editTextContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (editTextContainer1 == null) {
        break missingId;
      }

      id = R.id.editTextValueietContainer2;
      TextInputLayout editTextContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (editTextContainer2 == null) {
        break missingId;
      }

      // The included header is first found as a plain View, because an include is bound by passing
      // its root to the nested binding.
      id = R.id.header_layout;
      View header_layout = ViewBindings.findChildViewById(rootView, id);
      if (header_layout == null) {
        break missingId;
      }
      // This runs before the remaining lookups, so the header binding exists even if a later view
      // is missing and the method then throws.
      ViewHeaderMachineBinding header = ViewHeaderMachineBinding.bind(header_layout);

      id = R.id.headerSeparator;
      View headerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (headerSeparator == null) {
        break missingId;
      }

      id = R.id.hint1;
      CustomFontTextView hint1 = ViewBindings.findChildViewById(rootView, id);
      if (hint1 == null) {
        break missingId;
      }

      id = R.id.hint2;
      CustomFontTextView hint2 = ViewBindings.findChildViewById(rootView, id);
      if (hint2 == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      CustomFontButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // This is reached only when all twenty lookups succeeded.
      return new RalviTecCoffeeTypeNameBinding((ScrollView) rootView, accountDetailsHeader,
          autOnTitle, backButton, coffee1Icon, coffee1Text, coffee2Icon, coffee2Text,
          coffeeType1Edit, coffeeType2Edit, coffeeTypeContainer1, coffeeTypeContainer2, counter1,
          counter2, editTextContainer1, editTextContainer2, header, headerSeparator, hint1, hint2,
          saveButton);
    }
    // getResourceName gives the full name of the last attempted ID, which makes the error point to
    // the exact view missing from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown even though the method is marked NonNull, so callers never receive a binding with
    // null views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
