/*
 * Stores the protocol radio group on SettingActivity and clears it again on unbind; no listeners
 * are attached here.
 */
package melratro.vison.com.ceshi.activity;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import melratro.vison.com.ceshi.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // Throws if protocol_rg is missing or is not a RadioGroup, so the setting layout must contain
    // it.
    target.protocolRg = Utils.findRequiredViewAsType(source, R.id.protocol_rg, "field 'protocolRg'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.protocolRg = null;
  }
}
