/*
 * Binds RenewProductActivity's views. The constructor finds each required view in source by id,
 * casts it to the field's type and stores it on the activity. It then wires the next and previous
 * controls to onNextOkClick and onPreviosClick. A missing view or a wrong type fails inside this
 * constructor rather than at first use. unbind clears every field and both listeners, and throws
 * if it is called a second time.
 */
package com.milenor.custombox;

import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alihafizji.library.CreditCardEditText;
import com.cg004.launcher.R;
import com.github.mmin18.widget.FlexLayout;
import com.milenor.custombox.widget.RenewGridView;

public class RenewProductActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; it also marks whether the bindings are still live.
   */
  private RenewProductActivity target;

  /**
   * The next button, kept so that unbind can remove its listener.
   */
  private View nextOkView;

  /**
   * The previous control, found only for its click; it is not stored on the activity.
   */
  private View previosView;

  public RenewProductActivity_ViewBinding(final RenewProductActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws, naming the quoted field, if the id is absent or the
    // view has another type, so a layout change shows up here at bind time.
    target.renewGridView = Utils.findRequiredViewAsType(source, R.id.tag_unhandled_key_listeners, "field 'renewGridView'", RenewGridView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.currency_spin, "field 'spinner'", AppCompatSpinner.class);
    target.spinnerMonth = Utils.findRequiredViewAsType(source, R.id.expiry_month, "field 'spinnerMonth'", AppCompatSpinner.class);
    target.spinnerYear = Utils.findRequiredViewAsType(source, R.id.expiry_year, "field 'spinnerYear'", AppCompatSpinner.class);
    target.productLayout = Utils.findRequiredViewAsType(source, R.id.product_layout, "field 'productLayout'", LinearLayout.class);
    target.creditLayout = Utils.findRequiredViewAsType(source, R.id.credit_info_new, "field 'creditLayout'", FlexLayout.class);
    target.creditCardEditText = Utils.findRequiredViewAsType(source, R.id.credit_num, "field 'creditCardEditText'", CreditCardEditText.class);
    target.csvEdit = Utils.findRequiredViewAsType(source, R.id.cvs_eidt, "field 'csvEdit'", EditText.class);
    target.emailAddress = Utils.findRequiredViewAsType(source, R.id.email_add, "field 'emailAddress'", EditText.class);
    target.firstName = Utils.findRequiredViewAsType(source, R.id.first_name_edit, "field 'firstName'", EditText.class);
    // One lookup serves both the confimButton field and its click listener; the quoted description
    // names both for the error message.
    view = Utils.findRequiredView(source, R.id.next_ok, "field 'confimButton' and method 'onNextOkClick'");
    target.confimButton = Utils.castView(view, R.id.next_ok, "field 'confimButton'", Button.class);
    nextOkView = view;
    // Debouncing drops rapid repeat taps, so a burst of taps calls onNextOkClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextOkClick();
      }
    });
    // Name, address and contact entries; any one missing from the layout makes the whole bind
    // fail.
    target.fullname_add = Utils.findRequiredViewAsType(source, R.id.fullname_add, "field 'fullname_add'", EditText.class);
    target.lastname_add = Utils.findRequiredViewAsType(source, R.id.lastname_add, "field 'lastname_add'", EditText.class);
    target.address_add = Utils.findRequiredViewAsType(source, R.id.accessibility_custom_action_30, "field 'address_add'", EditText.class);
    target.city_ed = Utils.findRequiredViewAsType(source, R.id.city_ed, "field 'city_ed'", EditText.class);
    target.state_add = Utils.findRequiredViewAsType(source, R.id.state_add, "field 'state_add'", EditText.class);
    target.coutry_add = Utils.findRequiredViewAsType(source, R.id.coutry_add, "field 'coutry_add'", EditText.class);
    target.phone_add = Utils.findRequiredViewAsType(source, R.id.phone_add, "field 'phone_add'", EditText.class);
    // The previous control gets no field, only a click handler that calls onPreviosClick.
    view = Utils.findRequiredView(source, R.id.previos_st, "method 'onPreviosClick'");
    previosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPreviosClick();
      }
    });
  }

  @Override
  public void unbind() {
    RenewProductActivity target = this.target;
    // The first unbind set target to null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are set to null, so the activity holds no views after unbind.
    target.renewGridView = null;
    target.spinner = null;
    target.spinnerMonth = null;
    target.spinnerYear = null;
    target.productLayout = null;
    target.creditLayout = null;
    target.creditCardEditText = null;
    target.csvEdit = null;
    target.emailAddress = null;
    target.firstName = null;
    target.confimButton = null;
    target.fullname_add = null;
    target.lastname_add = null;
    target.address_add = null;
    target.city_ed = null;
    target.state_add = null;
    target.coutry_add = null;
    target.phone_add = null;

    // Removing the listeners drops their captured references to the activity.
    nextOkView.setOnClickListener(null);
    nextOkView = null;
    previosView.setOnClickListener(null);
    previosView = null;
  }
}
