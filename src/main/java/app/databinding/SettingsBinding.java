/*
 * Declares the data-binding holder for the settings layout R.layout.fragment_settings, extending
 * ViewDataBinding rather than implementing a plain view binding. It stores the layout's cards,
 * rows, icons, labels, eight radio buttons, section and footer views and toolbar as public fields,
 * plus a selectedState variable that subclasses set through setSelected. Callers obtain instances
 * through the static inflate methods, which delegate to ViewDataBinding.inflateInternal and cast
 * the result; this class offers no bind(View) path.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.coop.android.app.shoppinglist.R;

import com.google.android.material.appbar.MaterialToolbar;

public abstract class SettingsBinding extends ViewDataBinding {
    public final ConstraintLayout rootLayout;

    public final CardView firstCard;

    public final CardView secondCard;

    public final CardView thirdCard;

    public final CardView fourthCard;

    public final ConstraintLayout rowOne;

    public final ConstraintLayout rowTwo;

    public final ConstraintLayout rowThree;

    public final ImageView iconOne;

    public final ImageView iconTwo;

    public final ImageView iconThree;

    public final ImageView iconFour;

    public final ConstraintLayout rowFour;

    public final TextView labelOne;

    public final TextView labelTwo;

    public final TextView labelThree;

    public final TextView labelFour;

    public final RadioButton radioOne;

    public final RadioButton radioTwo;

    public final RadioButton radioThree;

    public final RadioButton radioFour;

    public final RadioButton radioFive;

    public final RadioButton radioSix;

    public final RadioButton radioSeven;

    public final RadioButton radioEight;

    public final ConstraintLayout sectionLayout;

    public final TextView sectionTitle;

    public final ConstraintLayout footerLayout;

    public final TextView footerTitle;

    public final TextView footerSubtitle;

    public final TextView footerText;

    public final TextView footerDescription;

    public final MaterialToolbar toolbar;

    /**
     * Holds the value of the layout's selected variable; setSelected is abstract here, so a
     * subclass writes this field and schedules the rebind. No getter is declared in this class.
     */
    protected Boolean selectedState;

    /**
     * _bindingComponent and _localFieldCount go straight to ViewDataBinding; every view argument
     * is stored as given, with no null check in this class.
     */
    protected SettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout rootLayout, CardView firstCard, CardView secondCard, CardView thirdCard,
            CardView fourthCard, ConstraintLayout rowOne, ConstraintLayout rowTwo, ConstraintLayout rowThree,
            ImageView iconOne, ImageView iconTwo, ImageView iconThree, ImageView iconFour,
            ConstraintLayout rowFour, TextView labelOne, TextView labelTwo, TextView labelThree,
            TextView labelFour, RadioButton radioOne, RadioButton radioTwo, RadioButton radioThree,
            RadioButton radioFour, RadioButton radioFive, RadioButton radioSix, RadioButton radioSeven,
            RadioButton radioEight, ConstraintLayout sectionLayout, TextView sectionTitle,
            ConstraintLayout footerLayout, TextView footerTitle, TextView footerSubtitle, TextView footerText,
            TextView footerDescription, MaterialToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.firstCard = firstCard;
        this.secondCard = secondCard;
        this.thirdCard = thirdCard;
        this.fourthCard = fourthCard;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.rowFour = rowFour;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.radioOne = radioOne;
        this.radioTwo = radioTwo;
        this.radioThree = radioThree;
        this.radioFour = radioFour;
        this.radioFive = radioFive;
        this.radioSix = radioSix;
        this.radioSeven = radioSeven;
        this.radioEight = radioEight;
        this.sectionLayout = sectionLayout;
        this.sectionTitle = sectionTitle;
        this.footerLayout = footerLayout;
        this.footerTitle = footerTitle;
        this.footerSubtitle = footerSubtitle;
        this.footerText = footerText;
        this.footerDescription = footerDescription;
        this.toolbar = toolbar;
    }

    /**
     * The public way to change selectedState; the abstract declaration leaves storing the value
     * and refreshing the views to a subclass.
     */
    public abstract void setSelected(Boolean selected);

    public static SettingsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, so callers need not supply one; otherwise
        // identical to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Lets the caller pass the binding component explicitly instead of the default.
     */
    @Deprecated
    public static SettingsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            Object _bindingComponent) {
        // inflateInternal inflates the layout and returns its binding as ViewDataBinding; the cast
        // assumes the binding produced for fragment_settings is a SettingsBinding subclass.
        return (SettingsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_settings, root,
                attachToRoot, _bindingComponent);
    }
}
