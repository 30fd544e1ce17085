/*
 * Abstract data-binding base for the machine fragment layout, exposing six images, several title
 * and subtitle texts, a set of ConstraintLayout sections, a ViewPager with its container and page
 * indicator, and two nested bindings. Those nested bindings are the toolbar
 * (ViewHeaderMachineBinding) and a bottom button (ButtonImageTextBinding). A subclass passes every
 * reference in through the protected constructor. inflate supplies the default component to
 * inflateWithComponent, which inflates the layout detached and casts the result to this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import it.zensalio.R;
import it.zensalio.widget.CirclePageIndicatorWithBiggerCircle;
import it.zensalio.widget.CustomFontTextView;

public abstract class MachineFragmentBinding extends ViewDataBinding {
    public final ConstraintLayout actionLayout;
    public final CustomFontTextView actionSubtitleText;
    public final CustomFontTextView actionTitleText;
    public final ConstraintLayout cardLayout;
    public final ConstraintLayout carouselLayout;
    /**
     * A nested binding for an included layout, rather than a single view.
     */
    public final ButtonImageTextBinding bottomBinding;
    public final CustomFontTextView firstTitleText;
    public final ImageView fourthImage;
    public final ConstraintLayout footerLayout;
    public final CustomFontTextView footerSubtitleText;
    public final CustomFontTextView footerTitleText;
    public final ImageView firstImage;
    public final ImageView fifthImage;
    public final ImageView sixthImage;
    public final LinearLayout pagerContainer;
    public final ConstraintLayout middleLayout;
    public final CustomFontTextView nameText;
    /**
     * Indicator for the pages shown by viewPager inside pagerContainer.
     */
    public final CirclePageIndicatorWithBiggerCircle pageIndicator;
    public final CustomFontTextView secondTitleText;
    public final ImageView secondImage;
    public final ImageView thirdImage;
    /**
     * Nested binding for the included toolbar layout.
     */
    public final ViewHeaderMachineBinding toolbarBinding;
    public final ConstraintLayout topLayout;
    public final ViewPager viewPager;

    /**
     * The unnamed image parameters do not map in field order. imageView to imageView3 become first
     * to third image, toolbarBinding comes next, and only then imageView4 to imageView6 become
     * fourth to sixth image. Keep that mapping when adding parameters, or the images will be
     * assigned to the wrong fields.
     */
    protected MachineFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView, ImageView imageView2, ImageView imageView3, ViewHeaderMachineBinding toolbarBinding, ImageView imageView4, ImageView imageView5, ImageView imageView6, ConstraintLayout topLayout, ConstraintLayout middleLayout, CustomFontTextView nameText, ConstraintLayout cardLayout, ButtonImageTextBinding bottomBinding, LinearLayout pagerContainer, ViewPager viewPager, ConstraintLayout carouselLayout, CustomFontTextView firstTitleText, CustomFontTextView secondTitleText, CirclePageIndicatorWithBiggerCircle pageIndicator, ConstraintLayout footerLayout, CustomFontTextView footerTitleText, CustomFontTextView footerSubtitleText, ConstraintLayout actionLayout, CustomFontTextView actionTitleText, CustomFontTextView actionSubtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        // First of the three images passed before toolbarBinding.
        this.firstImage = imageView;
        this.secondImage = imageView2;
        this.thirdImage = imageView3;
        this.toolbarBinding = toolbarBinding;
        // The second image group starts here, after the toolbar binding.
        this.fourthImage = imageView4;
        this.fifthImage = imageView5;
        this.sixthImage = imageView6;
        this.topLayout = topLayout;
        this.middleLayout = middleLayout;
        this.nameText = nameText;
        this.cardLayout = cardLayout;
        this.bottomBinding = bottomBinding;
        this.pagerContainer = pagerContainer;
        this.viewPager = viewPager;
        this.carouselLayout = carouselLayout;
        this.firstTitleText = firstTitleText;
        this.secondTitleText = secondTitleText;
        this.pageIndicator = pageIndicator;
        this.footerLayout = footerLayout;
        this.footerTitleText = footerTitleText;
        this.footerSubtitleText = footerSubtitleText;
        this.actionLayout = actionLayout;
        this.actionTitleText = actionTitleText;
        this.actionSubtitleText = actionSubtitleText;
    }

    public static MachineFragmentBinding inflate(LayoutInflater inflater) {
        // Delegates with the app-wide default binding component.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MachineFragmentBinding inflateWithComponent(LayoutInflater inflater, Object component) {
        // The layout is inflated with a null parent and not attached, so the caller must place the
        // returned root itself.
        return (MachineFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_machine, null, false, component);
    }
}
