/*
 * Binds the favourite beverages dialog layout to typed references for its close, confirm and save
 * buttons, its link and message texts, and its RecyclerView. inflate inflates the layout detached,
 * adds it to a parent if asked, and passes the root to bind. bind looks up each child by id in
 * order and builds the binding only when all are found; otherwise it throws, naming the first
 * missing id. The root must be a ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FavoriteBeveragesDialogBinding implements ViewBinding {
   public final AppCompatImageButton closeButton;
   public final CustomFontButton confirmButton;
   public final CustomFontTextView dialogLink;
   public final CustomFontTextView dialogMessage;
   public final RecyclerView favoriteBeverages;
   public final CustomFontButton saveButton;
   private final ConstraintLayout rootView;

   private FavoriteBeveragesDialogBinding(ConstraintLayout rootView, AppCompatImageButton closeButton, CustomFontButton confirmButton, CustomFontTextView dialogLink, CustomFontTextView dialogMessage, RecyclerView favoriteBeverages, CustomFontButton saveButton) {
      this.rootView = rootView;
      this.closeButton = closeButton;
      this.confirmButton = confirmButton;
      this.dialogLink = dialogLink;
      this.dialogMessage = dialogMessage;
      this.favoriteBeverages = favoriteBeverages;
      this.saveButton = saveButton;
   }

   // Throws if any required child view is missing from the layout.
   public static FavoriteBeveragesDialogBinding bind(View view) {
      // id is set before each lookup, so if only saveButton is missing, the message names
      // saveButton's id, and the five views already found are discarded with the failed call.
      int id = R.id.closeButton;
      AppCompatImageButton closeButton = ViewBindings.findChildViewById(view, R.id.closeButton);
      FavoriteBeveragesDialogBinding binding;
      if(closeButton != null) {
         id = R.id.confirmButton;
         CustomFontButton confirmButton = ViewBindings.findChildViewById(view, R.id.confirmButton);
         if(confirmButton != null) {
            id = R.id.dialogLink;
            CustomFontTextView dialogLink = ViewBindings.findChildViewById(view, R.id.dialogLink);
            if(dialogLink != null) {
               id = R.id.dialogMessage;
               CustomFontTextView dialogMessage = ViewBindings.findChildViewById(view, R.id.dialogMessage);
               if(dialogMessage != null) {
                  id = R.id.favoriteBeverages;
                  RecyclerView favoriteBeverages = ViewBindings.findChildViewById(view, R.id.favoriteBeverages);
                  if(favoriteBeverages != null) {
                     id = R.id.saveButton;
                     CustomFontButton saveButton = ViewBindings.findChildViewById(view, R.id.saveButton);
                     if(saveButton != null) {
                        // The cast requires the layout root to be a ConstraintLayout. The argument
                        // order must match the constructor's parameters, since confirmButton and
                        // saveButton share one type and dialogLink and dialogMessage another, so a
                        // swap would compile but bind the wrong view.
                        binding = new FavoriteBeveragesDialogBinding((ConstraintLayout)view, closeButton, confirmButton, dialogLink, dialogMessage, favoriteBeverages, saveButton);
                        return binding;
                     }
                  }
               }
            }
         }
      }

      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   /**
    * This class has only this overload. parent must be non-null when attachToParent is true, and
    * the view is added before bind runs, so a bind failure leaves it attached.
    */
   public static FavoriteBeveragesDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(R.layout.dialog_max_favorite_beverages, parent, false);
      if(attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
