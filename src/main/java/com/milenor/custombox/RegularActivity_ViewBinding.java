/*
 * Wires RegularActivity's views for ButterKnife. The constructor finds the required views in
 * source, stores them on the activity and attaches click listeners that call onTitleClick and
 * onBackClick. unbind undoes this and works once; a second call throws IllegalStateException.
 */
package com.milenor.custombox;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cg004.launcher.R;
import com.milenor.custombox.widget.PackageCacheUpView;

public class RegularActivity_ViewBinding implements Unbinder {
  private RegularActivity target;

  /**
   * Kept so that unbind can detach the title's click listener.
   */
  private View titleLayoutView;

  private View backView;

  public RegularActivity_ViewBinding(final RegularActivity target, View source) {
    this.target = target;

    View view;
    target.regularView = Utils.findRequiredViewAsType(source, R.id.tag_screen_reader_focusable, "field 'regularView'", PackageCacheUpView.class);
    // One lookup serves both the titleLayout field and the click target.
    view = Utils.findRequiredView(source, R.id.title_layout, "field 'titleLayout' and method 'onTitleClick'");
    target.titleLayout = Utils.castView(view, R.id.title_layout, "field 'titleLayout'", TextView.class);
    titleLayoutView = view;
    // The debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleClick();
      }
    });
    // The back control gets no field, only a click handler.
    view = Utils.findRequiredView(source, R.id.action_container, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    RegularActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.regularView = null;
    target.titleLayout = null;

    titleLayoutView.setOnClickListener(null);
    titleLayoutView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
