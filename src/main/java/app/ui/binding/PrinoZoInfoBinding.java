/*
 * Wraps an info screen layout whose root is a ScrollView. Its children are a subtitle above and
 * one below, an image, four level texts (light, medium, dark and extra dark), a LinearLayout bar
 * and a WebView. Both inflate overloads inflate detached, attach only on request, and then call
 * bind. bind resolves each child by ID in a fixed order and throws, naming the first ID it could
 * not find, instead of returning a partial object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

/**
 * Immutable after construction; each field is set once from a successful bind.
 */
public final class PrinoZoInfoBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CustomFontTextView aboveSubtitleText;

  @NonNull
  public final CustomFontTextView bottomSubtitleText;

  @NonNull
  public final CustomFontTextView darkText;

  @NonNull
  public final CustomFontTextView extraDarkText;

  @NonNull
  public final ImageView image;

  @NonNull
  public final CustomFontTextView lightText;

  @NonNull
  public final CustomFontTextView mediumText;

  @NonNull
  public final LinearLayout roastLevelBar;

  @NonNull
  public final WebView webView;

  /**
   * Private, so no instance can exist with any of these views missing.
   */
  private PrinoZoInfoBinding(@NonNull ScrollView rootView,
      @NonNull CustomFontTextView aboveSubtitleText,
      @NonNull CustomFontTextView bottomSubtitleText, @NonNull CustomFontTextView darkText,
      @NonNull CustomFontTextView extraDarkText, @NonNull ImageView image,
      @NonNull CustomFontTextView lightText, @NonNull CustomFontTextView mediumText,
      @NonNull LinearLayout roastLevelBar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.aboveSubtitleText = aboveSubtitleText;
    this.bottomSubtitleText = bottomSubtitleText;
    this.darkText = darkText;
    this.extraDarkText = extraDarkText;
    this.image = image;
    this.lightText = lightText;
    this.mediumText = mediumText;
    this.roastLevelBar = roastLevelBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PrinoZoInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root has no layout parameters from a container and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrinoZoInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind works on the detached view; attachment happens
    // separately in the step below.
    View root = inflater.inflate(R.layout.fragment_bean_adapt_info, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrinoZoInfoBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it identifies the child that was missing.
    int id;
    // Each failed lookup leaves this block early, so the constructor call at its end runs only
    // when all nine children were found.
    missingId: {
      id = R.id.aboveSubtitle;
      CustomFontTextView aboveSubtitleText = ViewBindings.findChildViewById(rootView, id);
      if (aboveSubtitleText == null) {
        break missingId;
      }

      id = R.id.bottomSubtitle;
      CustomFontTextView bottomSubtitleText = ViewBindings.findChildViewById(rootView, id);
      if (bottomSubtitleText == null) {
        break missingId;
      }

      id = R.id.darkText;
      CustomFontTextView darkText = ViewBindings.findChildViewById(rootView, id);
      if (darkText == null) {
        break missingId;
      }

      id = R.id.extraDarkText;
      CustomFontTextView extraDarkText = ViewBindings.findChildViewById(rootView, id);
      if (extraDarkText == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.lightText;
      CustomFontTextView lightText = ViewBindings.findChildViewById(rootView, id);
      if (lightText == null) {
        break missingId;
      }

      id = R.id.mediumText;
      CustomFontTextView mediumText = ViewBindings.findChildViewById(rootView, id);
      if (mediumText == null) {
        break missingId;
      }

      // The resource entry is roastLevelBa; the field that holds it is named roastLevelBar, so
      // search by the ID name when editing the layout.
      id = R.id.roastLevelBa;
      LinearLayout roastLevelBar = ViewBindings.findChildViewById(rootView, id);
      if (roastLevelBar == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Casting to ScrollView means bind accepts only the layout's own root; passing a child view
      // fails with a ClassCastException.
      return new PrinoZoInfoBinding((ScrollView) rootView, aboveSubtitleText, bottomSubtitleText,
          darkText, extraDarkText, image, lightText, mediumText, roastLevelBar, webView);
    }
    // Builds the message from the resource name, not the number. For example, if only webview is
    // absent, id still holds R.id.webview and its package:id/webview name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
