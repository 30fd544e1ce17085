/*
 * Typed views for the fragment_toc_modal_bottom data-binding layout: a close button, a title, two
 * ConstraintLayouts and a WebView. Inflation goes through ViewDataBinding.inflateInternal with the
 * layout ID, and the returned binding is cast to this abstract type. The constructor stores the
 * views that the concrete subclass found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public abstract class TocModalBottomBinding extends ViewDataBinding {
    /**
     * Stores each view passed by the concrete subclass; the WebView is kept as it is, with no
     * settings changed and no content loaded here.
     */
    protected TocModalBottomBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageButton closeButton, CustomFontTextView title, ConstraintLayout container
        , ConstraintLayout contentContainer, WebView webView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.title = title;
        this.container = container;
        this.contentContainer = contentContainer;
        this.webView = webView;
    }
    public final ImageButton closeButton;
    public final CustomFontTextView title;
    public final ConstraintLayout container;
    public final ConstraintLayout contentContainer;
    public final WebView webView;
    public static TocModalBottomBinding inflate(final LayoutInflater inflater,
            final ViewGroup root, final boolean attachToRoot) {
        // Supplies DataBindingUtil's default component, which callers can replace globally with
        // setDefaultComponent.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object.
     */
    @Deprecated
    public static TocModalBottomBinding inflateWithComponent(final LayoutInflater inflater,
            final ViewGroup root, final boolean attachToRoot,
            final Object component) {
        // With attachToRoot false the view is created but not added to root, though root may still
        // supply layout params.
        return (TocModalBottomBinding)inflateInternal(inflater, R.layout.fragment_toc_modal_bottom, root, attachToRoot, component);
    }
}
