/*
 * Abstract data-binding holder for the paired-machines list screen: a machine header, connection
 * state views, a details button and a pager. The inflate methods load
 * fragment_paired_machines_list through inflateInternal and cast the result to this type. The
 * concrete subclass registered for the layout fills the eleven fields in constructor order.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public abstract class PairedMachinesListBinding extends ViewDataBinding {

  public final CustomFontTextView btnViewDetails;
  public final TextView connectedText;
  public final TextView disconnectedText;
  public final View divider;
  public final ProgressBar machineConnect;
  public final ImageView machineImage;
  public final ConstraintLayout machineLayoutDetail;
  public final ConstraintLayout machineMainLayout;
  public final CustomFontTextView machineName;
  public final CustomFontTextView machinePairedDevice;
  public final ViewPager pager;

  /**
   * Parameters follow the alphabetical order of the field names. Several share a type, so an
   * argument swapped with another of the same type still compiles and lands in the wrong field.
   */
  protected PairedMachinesListBinding(Object _bindingComponent, View _root, int _localFieldCount
      , CustomFontTextView btnViewDetails
      , TextView connectedText
      , TextView disconnectedText
      , View divider
      , ProgressBar machineConnect
      , ImageView machineImage
      , ConstraintLayout machineLayoutDetail
      , ConstraintLayout machineMainLayout
      , CustomFontTextView machineName
      , CustomFontTextView machinePairedDevice
      , ViewPager pager
  ) {
    super(_bindingComponent, _root, _localFieldCount
        );
    this.btnViewDetails = btnViewDetails;
    this.connectedText = connectedText;
    this.disconnectedText = disconnectedText;
    this.divider = divider;
    this.machineConnect = machineConnect;
    this.machineImage = machineImage;
    this.machineLayoutDetail = machineLayoutDetail;
    this.machineMainLayout = machineMainLayout;
    this.machineName = machineName;
    this.machinePairedDevice = machinePairedDevice;
    this.pager = pager;
  }

  public static PairedMachinesListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PairedMachinesListBinding inflate(LayoutInflater inflater,
      Object component) {
    // No parent is taken, so the root is inflated with null and false and gets no layout
    // parameters from a container until it is attached elsewhere.
    return (PairedMachinesListBinding) inflateInternal(inflater, R.layout.fragment_paired_machines_list, null, false, component);
  }
}
