/*
 * Binds a screen layout to typed references: a title, subtitle and two images, a text input and
 * its TextInputLayout, a counter, an error row with an alert icon and message, a save button and
 * an inner ScrollView. Either inflate overload inflates fragment_bean_adapt_name detached, adds it
 * to a parent if asked, and passes the root to bind. bind looks up each child by id in a fixed
 * order and builds the binding only when all twelve are found; otherwise it throws, naming the
 * first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextInputEditText;
import it.zensalio.widget.CustomFontTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PrinoZoNameBinding implements ViewBinding {
   public final ImageView prinoZoEditImage;
   public final ImageView prinoZoImage;
   /**
    * prinoZoName and prinoZoNameContainer are looked up under separate ids, so both must exist in
    * the layout for bind to succeed.
    */
   public final CustomFontTextInputEditText prinoZoName;
   public final TextInputLayout prinoZoNameContainer;
   public final CustomFontTextView prinoZoSubTitle;
   public final CustomFontTextView prinoZoTitle;
   public final CustomFontTextView counter;
   public final ImageView imgAccountAlert;
   public final LinearLayout inputErrorLayout;
   public final CustomFontButton saveBeanButton;
   /**
    * A child found by id, not the root; the root is the ConstraintLayout kept in rootView.
    */
   public final ScrollView scrollView;
   public final CustomFontTextView textInputError;
   private final ConstraintLayout rootView;

   private PrinoZoNameBinding(ConstraintLayout rootView, ImageView prinoZoEditImage, ImageView prinoZoImage, CustomFontTextInputEditText prinoZoName, TextInputLayout prinoZoNameContainer, CustomFontTextView prinoZoSubTitle, CustomFontTextView prinoZoTitle, CustomFontTextView counter, ImageView imgAccountAlert, LinearLayout inputErrorLayout, CustomFontButton saveBeanButton, ScrollView scrollView, CustomFontTextView textInputError) {
      this.rootView = rootView;
      this.prinoZoEditImage = prinoZoEditImage;
      this.prinoZoImage = prinoZoImage;
      this.prinoZoName = prinoZoName;
      this.prinoZoNameContainer = prinoZoNameContainer;
      this.prinoZoSubTitle = prinoZoSubTitle;
      this.prinoZoTitle = prinoZoTitle;
      this.counter = counter;
      this.imgAccountAlert = imgAccountAlert;
      this.inputErrorLayout = inputErrorLayout;
      this.saveBeanButton = saveBeanButton;
      this.scrollView = scrollView;
      this.textInputError = textInputError;
   }

   // Throws if any required child view is missing from the layout.
   public static PrinoZoNameBinding bind(View view) {
      // id tracks the lookup in progress. For example, if counter is missing, the nested checks
      // stop there, id holds R.id.counter at the throw, and img_account_alert and the later ids
      // are never searched for.
      int id = R.id.prinoZoEditImage;
      ImageView prinoZoEditImage = ViewBindings.findChildViewById(view, R.id.prinoZoEditImage);
      if(prinoZoEditImage != null) {
         id = R.id.prinoZoImage;
         ImageView prinoZoImage = ViewBindings.findChildViewById(view, R.id.prinoZoImage);
         if(prinoZoImage != null) {
            id = R.id.prinoZoName;
            // findChildViewById is generic, so the cast happens on this assignment; a view of
            // another class under this id throws ClassCastException here rather than returning
            // null.
            CustomFontTextInputEditText prinoZoName = ViewBindings.findChildViewById(view, R.id.prinoZoName);
            if(prinoZoName != null) {
               id = R.id.prinoZoNameContainer;
               TextInputLayout prinoZoNameContainer = ViewBindings.findChildViewById(view, R.id.prinoZoNameContainer);
               if(prinoZoNameContainer != null) {
                  id = R.id.prinoZoSubTitle;
                  CustomFontTextView prinoZoSubTitle = ViewBindings.findChildViewById(view, R.id.prinoZoSubTitle);
                  if(prinoZoSubTitle != null) {
                     id = R.id.prinoZoTitle;
                     CustomFontTextView prinoZoTitle = ViewBindings.findChildViewById(view, R.id.prinoZoTitle);
                     if(prinoZoTitle != null) {
                        id = R.id.counter;
                        CustomFontTextView counter = ViewBindings.findChildViewById(view, R.id.counter);
                        if(counter != null) {
                           id = R.id.img_account_alert;
                           ImageView imgAccountAlert = ViewBindings.findChildViewById(view, R.id.img_account_alert);
                           if(imgAccountAlert != null) {
                              id = R.id.input_error_layout;
                              LinearLayout inputErrorLayout = ViewBindings.findChildViewById(view, R.id.input_error_layout);
                              if(inputErrorLayout != null) {
                                 // The field is named saveBeanButton but the id is save_bean_btn,
                                 // so search for the id when changing the layout.
                                 id = R.id.save_bean_btn;
                                 CustomFontButton saveBeanButton = ViewBindings.findChildViewById(view, R.id.save_bean_btn);
                                 if(saveBeanButton != null) {
                                    id = R.id.scrollView;
                                    ScrollView scrollView = ViewBindings.findChildViewById(view, R.id.scrollView);
                                    if(scrollView != null) {
                                       id = R.id.text_input_error;
                                       CustomFontTextView textInputError = ViewBindings.findChildViewById(view, R.id.text_input_error);
                                       if(textInputError != null) {
                                          // Reached only after all twelve checks pass; the cast
                                          // requires the layout root to be a ConstraintLayout, and
                                          // argument order must match the constructor's, since
                                          // several neighbouring parameters share a type.
                                          PrinoZoNameBinding binding = new PrinoZoNameBinding((ConstraintLayout)view, prinoZoEditImage, prinoZoImage, prinoZoName, prinoZoNameContainer, prinoZoSubTitle, prinoZoTitle, counter, imgAccountAlert, inputErrorLayout, saveBeanButton, scrollView, textInputError);
                                          return binding;
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // The numeric id is turned into its full resource name, of the form package:id/entry, so the
      // message names the missing view by its layout id.
      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public static PrinoZoNameBinding inflate(LayoutInflater inflater) {
      // With no parent, the root is not attached and gets no parent layout params.
      return inflate(inflater, null, false);
   }

   public static PrinoZoNameBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // attachToRoot is passed as false so that inflate returns the layout root, not the parent,
      // which bind needs to cast to ConstraintLayout.
      View view = inflater.inflate(R.layout.fragment_bean_adapt_name, parent, false);
      // parent must be non-null when attachToParent is true; the view is attached before bind
      // runs, so a missing child leaves it in parent even though the call throws.
      if(attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
