/*
 * Holds direct references to the views of the view_grinder_select layout, found once by id so
 * callers need no repeated lookups. bind performs the lookups against an already inflated
 * ConstraintLayout and either returns a fully filled instance or throws, naming the first id it
 * could not find. inflate creates the view from the layout and then goes through bind. All view
 * fields are final and public, and none is null once an instance exists, because bind stops at the
 * first missing view. Nothing here tracks dirty state or schedules rebinds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.radiobutton.MaterialRadioButton;

import it.zensalio.R;

public final class ViewGrinderSelectBinding implements androidx.viewbinding.ViewBinding {
    public final ConstraintLayout root;
    /**
     * Thirteen image views, one for each id from img_1, img_1_5, img_2 through img_7, declared in
     * the same suffix order the lookups in bind follow.
     */
    public final ImageView img1;
    public final ImageView img1Point5;
    public final ImageView img2;
    public final ImageView img2Point5;
    public final ImageView img3;
    public final ImageView img3Point5;
    public final ImageView img4;
    public final ImageView img4Point5;
    public final ImageView img5;
    public final ImageView img5Point5;
    public final ImageView img6;
    public final ImageView img6Point5;
    public final ImageView img7;
    /**
     * Thirteen radio buttons matching the images by suffix, found from ids rb_1 through rb_7
     * including the _5 ids in between. Nothing in this class connects them to each other or to a
     * group.
     */
    public final MaterialRadioButton radioButton1;
    public final MaterialRadioButton radioButton1Point5;
    public final MaterialRadioButton radioButton2;
    public final MaterialRadioButton radioButton2Point5;
    public final MaterialRadioButton radioButton3;
    public final MaterialRadioButton radioButton3Point5;
    public final MaterialRadioButton radioButton4;
    public final MaterialRadioButton radioButton4Point5;
    public final MaterialRadioButton radioButton5;
    public final MaterialRadioButton radioButton5Point5;
    public final MaterialRadioButton radioButton6;
    public final MaterialRadioButton radioButton6Point5;
    public final MaterialRadioButton radioButton7;
    /**
     * Seven text views from ids tv_1 to tv_7; unlike the images and radio buttons, they have no _5
     * ids in between.
     */
    public final TextView textView1;
    public final TextView textView2;
    public final TextView textView3;
    public final TextView textView4;
    public final TextView textView5;
    public final TextView textView6;
    public final TextView textView7;
    /**
     * Filled from id tv_grinderValue, the last view bind looks up.
     */
    public final TextView tvGrinderValue;
    /**
     * Backs getRoot(); it comes from the first constructor argument, while the public root field
     * comes from the second.
     */
    private final ConstraintLayout rootContainer;

    /**
     * The root view is passed twice, once kept privately for getRoot() and once as the public root
     * field.
     */
    private ViewGrinderSelectBinding(ConstraintLayout rootView, ConstraintLayout root, ImageView img1, ImageView img1Point5, ImageView img2, ImageView img2Point5, ImageView img3, ImageView img3Point5, ImageView img4, ImageView img4Point5, ImageView img5, ImageView img5Point5, ImageView img6, ImageView img6Point5, ImageView img7, MaterialRadioButton radioButton1, MaterialRadioButton radioButton1Point5, MaterialRadioButton radioButton2, MaterialRadioButton radioButton2Point5, MaterialRadioButton radioButton3, MaterialRadioButton radioButton3Point5, MaterialRadioButton radioButton4, MaterialRadioButton radioButton4Point5, MaterialRadioButton radioButton5, MaterialRadioButton radioButton5Point5, MaterialRadioButton radioButton6, MaterialRadioButton radioButton6Point5, MaterialRadioButton radioButton7, TextView textView1, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView grinderValueTextView) {
        // Only stores the arguments. No view is looked up or checked here, so every non-null
        // guarantee depends on callers coming through bind.
        this.rootContainer = rootView;
        this.root = root;
        this.img1 = img1;
        this.img1Point5 = img1Point5;
        this.img2 = img2;
        this.img2Point5 = img2Point5;
        this.img3 = img3;
        this.img3Point5 = img3Point5;
        this.img4 = img4;
        this.img4Point5 = img4Point5;
        this.img5 = img5;
        this.img5Point5 = img5Point5;
        this.img6 = img6;
        this.img6Point5 = img6Point5;
        this.img7 = img7;
        this.radioButton1 = radioButton1;
        this.radioButton1Point5 = radioButton1Point5;
        this.radioButton2 = radioButton2;
        this.radioButton2Point5 = radioButton2Point5;
        this.radioButton3 = radioButton3;
        this.radioButton3Point5 = radioButton3Point5;
        this.radioButton4 = radioButton4;
        this.radioButton4Point5 = radioButton4Point5;
        this.radioButton5 = radioButton5;
        this.radioButton5Point5 = radioButton5Point5;
        this.radioButton6 = radioButton6;
        this.radioButton6Point5 = radioButton6Point5;
        this.radioButton7 = radioButton7;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.textView7 = textView7;
        this.tvGrinderValue = grinderValueTextView;
    }

    /**
     * Builds a binding from a view already inflated from view_grinder_select. rootView must be a
     * ConstraintLayout, or the cast on the next line throws ClassCastException before any lookup.
     * The 34 lookups run one after another, each nested inside the success of the previous one. A
     * missing view makes every enclosing if fail, so control falls out to the throw at the end and
     * no partial binding is returned.
     */
    public static ViewGrinderSelectBinding bind(View rootView) {
        // Cast once here and passed twice to the constructor.
        ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
        // Holds the id of the view being looked up, reported if it is missing
        int i = R.id.img_1;
        // findChildViewById asks each direct child of rootView to findViewById, so the root itself
        // never matches. The result takes its type from the assignment, so a view with this id but
        // another class throws ClassCastException here instead of producing null.
        ImageView img1 = ViewBindings.findChildViewById(rootView, R.id.img_1);
        if (img1 != null) {
            // i is reassigned before every lookup, so it names the view about to be searched: if
            // the next lookup returns null, i already holds R.id.img_1_5.
            i = R.id.img_1_5;
            ImageView img1Point5 = ViewBindings.findChildViewById(rootView, R.id.img_1_5);
            if (img1Point5 != null) {
                i = R.id.img_2;
                ImageView img2 = ViewBindings.findChildViewById(rootView, R.id.img_2);
                if (img2 != null) {
                    i = R.id.img_2_5;
                    ImageView img2Point5 = ViewBindings.findChildViewById(rootView, R.id.img_2_5);
                    if (img2Point5 != null) {
                        i = R.id.img_3;
                        ImageView img3 = ViewBindings.findChildViewById(rootView, R.id.img_3);
                        if (img3 != null) {
                            i = R.id.img_3_5;
                            ImageView img3Point5 = ViewBindings.findChildViewById(rootView, R.id.img_3_5);
                            // Example: if img_1 through img_3 are found but img_3_5 is not, this
                            // check fails, every enclosing block closes without returning, and the
                            // exception reports the resource name of img_3_5.
                            if (img3Point5 != null) {
                                i = R.id.img_4;
                                ImageView img4 = ViewBindings.findChildViewById(rootView, R.id.img_4);
                                if (img4 != null) {
                                    i = R.id.img_4_5;
                                    ImageView img4Point5 = ViewBindings.findChildViewById(rootView, R.id.img_4_5);
                                    if (img4Point5 != null) {
                                        i = R.id.img_5;
                                        ImageView img5 = ViewBindings.findChildViewById(rootView, R.id.img_5);
                                        if (img5 != null) {
                                            i = R.id.img_5_5;
                                            ImageView img5Point5 = ViewBindings.findChildViewById(rootView, R.id.img_5_5);
                                            if (img5Point5 != null) {
                                                i = R.id.img_6;
                                                ImageView img6 = ViewBindings.findChildViewById(rootView, R.id.img_6);
                                                if (img6 != null) {
                                                    i = R.id.img_6_5;
                                                    ImageView img6Point5 = ViewBindings.findChildViewById(rootView, R.id.img_6_5);
                                                    if (img6Point5 != null) {
                                                        i = R.id.img_7;
                                                        // img_7 ends the image run; it has no _5 id after
                                                        // it, which gives thirteen images rather than
                                                        // fourteen.
                                                        ImageView img7 = ViewBindings.findChildViewById(rootView, R.id.img_7);
                                                        if (img7 != null) {
                                                            i = R.id.rb_1;
                                                            // Radio buttons are searched in the same suffix
                                                            // order as the images (_1, _1_5, _2 … _7). A layout
                                                            // missing both an image and a radio button therefore
                                                            // reports the image, since image lookups come first.
                                                            MaterialRadioButton radioButton1 = ViewBindings.findChildViewById(rootView, R.id.rb_1);
                                                            if (radioButton1 != null) {
                                                                i = R.id.rb_1_5;
                                                                MaterialRadioButton radioButton1Point5 = ViewBindings.findChildViewById(rootView, R.id.rb_1_5);
                                                                if (radioButton1Point5 != null) {
                                                                    i = R.id.rb_2;
                                                                    MaterialRadioButton radioButton2 = ViewBindings.findChildViewById(rootView, R.id.rb_2);
                                                                    if (radioButton2 != null) {
                                                                        i = R.id.rb_2_5;
                                                                        MaterialRadioButton radioButton2Point5 = ViewBindings.findChildViewById(rootView, R.id.rb_2_5);
                                                                        if (radioButton2Point5 != null) {
                                                                            i = R.id.rb_3;
                                                                            MaterialRadioButton radioButton3 = ViewBindings.findChildViewById(rootView, R.id.rb_3);
                                                                            if (radioButton3 != null) {
                                                                                i = R.id.rb_3_5;
                                                                                MaterialRadioButton radioButton3Point5 = ViewBindings.findChildViewById(rootView, R.id.rb_3_5);
                                                                                if (radioButton3Point5 != null) {
                                                                                    i = R.id.rb_4;
                                                                                    MaterialRadioButton radioButton4 = ViewBindings.findChildViewById(rootView, R.id.rb_4);
                                                                                    if (radioButton4 != null) {
                                                                                        i = R.id.rb_4_5;
                                                                                        MaterialRadioButton radioButton4Point5 = ViewBindings.findChildViewById(rootView, R.id.rb_4_5);
                                                                                        if (radioButton4Point5 != null) {
                                                                                            i = R.id.rb_5;
                                                                                            MaterialRadioButton radioButton5 = ViewBindings.findChildViewById(rootView, R.id.rb_5);
                                                                                            if (radioButton5 != null) {
                                                                                                i = R.id.rb_5_5;
                                                                                                MaterialRadioButton radioButton5Point5 = ViewBindings.findChildViewById(rootView, R.id.rb_5_5);
                                                                                                if (radioButton5Point5 != null) {
                                                                                                    i = R.id.rb_6;
                                                                                                    MaterialRadioButton radioButton6 = ViewBindings.findChildViewById(rootView, R.id.rb_6);
                                                                                                    if (radioButton6 != null) {
                                                                                                        i = R.id.rb_6_5;
                                                                                                        MaterialRadioButton radioButton6Point5 = ViewBindings.findChildViewById(rootView, R.id.rb_6_5);
                                                                                                        if (radioButton6Point5 != null) {
                                                                                                            i = R.id.rb_7;
                                                                                                            // rb_7 closes the radio button run, again with no _5
                                                                                                            // id after it.
                                                                                                            MaterialRadioButton radioButton7 = ViewBindings.findChildViewById(rootView, R.id.rb_7);
                                                                                                            if (radioButton7 != null) {
                                                                                                                i = R.id.tv_1;
                                                                                                                // Text views are searched next, tv_1 to tv_7 with no
                                                                                                                // ids in between.
                                                                                                                TextView textView1 = ViewBindings.findChildViewById(rootView, R.id.tv_1);
                                                                                                                if (textView1 != null) {
                                                                                                                    i = R.id.tv_2;
                                                                                                                    TextView textView2 = ViewBindings.findChildViewById(rootView, R.id.tv_2);
                                                                                                                    if (textView2 != null) {
                                                                                                                        i = R.id.tv_3;
                                                                                                                        TextView textView3 = ViewBindings.findChildViewById(rootView, R.id.tv_3);
                                                                                                                        if (textView3 != null) {
                                                                                                                            i = R.id.tv_4;
                                                                                                                            TextView textView4 = ViewBindings.findChildViewById(rootView, R.id.tv_4);
                                                                                                                            if (textView4 != null) {
                                                                                                                                i = R.id.tv_5;
                                                                                                                                TextView textView5 = ViewBindings.findChildViewById(rootView, R.id.tv_5);
                                                                                                                                if (textView5 != null) {
                                                                                                                                    i = R.id.tv_6;
                                                                                                                                    TextView textView6 = ViewBindings.findChildViewById(rootView, R.id.tv_6);
                                                                                                                                    if (textView6 != null) {
                                                                                                                                        i = R.id.tv_7;
                                                                                                                                        TextView textView7 = ViewBindings.findChildViewById(rootView, R.id.tv_7);
                                                                                                                                        if (textView7 != null) {
                                                                                                                                            i = R.id.tv_grinderValue;
                                                                                                                                            // The last lookup; a binding is produced only when
                                                                                                                                            // this check also succeeds.
                                                                                                                                            TextView grinderValueTextView = ViewBindings.findChildViewById(rootView, R.id.tv_grinderValue);
                                                                                                                                            if (grinderValueTextView != null) {
                                                                                                                                                // The same ConstraintLayout fills both root
                                                                                                                                                // arguments, so getRoot() and the root field give back the
                                                                                                                                                // same view.
                                                                                                                                                return new ViewGrinderSelectBinding(constraintLayout, constraintLayout, img1, img1Point5, img2, img2Point5, img3, img3Point5, img4, img4Point5, img5, img5Point5, img6, img6Point5, img7, radioButton1, radioButton1Point5, radioButton2, radioButton2Point5, radioButton3, radioButton3Point5, radioButton4, radioButton4Point5, radioButton5, radioButton5Point5, radioButton6, radioButton6Point5, radioButton7, textView1, textView2, textView3, textView4, textView5, textView6, textView7, grinderValueTextView);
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
        // Reached only after a lookup returned null. getResourceName turns i into Android's
        // package:type/entry form, so a missing rb_4 gives a message ending in ":id/rb_4".
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    /**
     * Inflates view_grinder_select and binds it. parent supplies layout params even when
     * attachToParent is false. When attachToParent is true, parent must be non-null, because
     * addView is then called on it.
     */
    public static ViewGrinderSelectBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout's own root rather than parent, which
        // is the view bind expects; attaching is done separately below.
        View view = inflater.inflate(R.layout.view_grinder_select, parent, false);
        if (attachToParent) {
            // The view keeps the layout params generated from parent during inflation.
            parent.addView(view);
        }
        // bind runs after any addView, so if it throws, the view has already been added to parent.
        return bind(view);
    }

    /**
     * Implements ViewBinding.getRoot with the narrower ConstraintLayout return type, so callers
     * need no cast.
     */
    public ConstraintLayout getRoot() {
        return this.rootContainer;
    }
}
