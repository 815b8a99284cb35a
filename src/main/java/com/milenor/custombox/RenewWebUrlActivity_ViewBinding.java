/*
 * Binds RenewWebUrlActivity's single web view field from source, failing at once if it is missing
 * or of another type. unbind clears it and throws if it is run twice.
 */
package com.milenor.custombox;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cg004.launcher.R;
import com.itheima.view.BridgeWebView;

public class RenewWebUrlActivity_ViewBinding implements Unbinder {
  private RenewWebUrlActivity target;

  public RenewWebUrlActivity_ViewBinding(RenewWebUrlActivity target, View source) {
    this.target = target;

    target.mBdwebview = Utils.findRequiredViewAsType(source, R.id.action_divider, "field 'mBdwebview'", BridgeWebView.class);
  }

  @Override
  public void unbind() {
    RenewWebUrlActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBdwebview = null;
  }
}
