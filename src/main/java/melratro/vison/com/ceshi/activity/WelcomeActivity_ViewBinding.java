/*
 * Connects a WelcomeActivity to its layout. The constructor finds the version TextView and three
 * buttons under a source view, keeps each button, and routes every button through a debouncing
 * listener to the activity's onClick. Keeping the buttons lets unbind() detach those listeners and
 * clear versionTv. unbind() marks itself done by nulling target.
 */
package melratro.vison.com.ceshi.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import melratro.vison.com.ceshi.R;

/**
 * Binds the welcome screen's version label and its help, start and settings buttons. unbind() reverses this
 * and can run only once.
 */
public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  private View view2131165246;

  private View view2131165251;

  private View buttonSettingView;

  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set; the
    // required lookups throw when an id is absent.
    this(target, target.getWindow().getDecorView());
  }

  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws instead of returning null, so a layout without version_tv fails
    // here rather than later in the activity.
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.version_tv, "field 'versionTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_help, "method 'onClick'");
    view2131165246 = view;
    // All buttons call the same onClick(v), so onClick must tell them apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_start, "method 'onClick'");
    view2131165251 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_setting, "method 'onClick'");
    buttonSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    WelcomeActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of touching the
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionTv = null;

    view2131165246.setOnClickListener(null);
    view2131165246 = null;
    view2131165251.setOnClickListener(null);
    view2131165251 = null;
    buttonSettingView.setOnClickListener(null);
    buttonSettingView = null;
  }
}
