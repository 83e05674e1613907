/*
 * Connects the help image's clicks to HelpActivity.onClick and removes that link again on unbind;
 * no activity fields are set.
 */
package melratro.vison.com.ceshi.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import melratro.vison.com.ceshi.R;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  private View imgHelpView;

  /**
   * Looks up the image from the decor view, so the layout must already be set.
   */
  public HelpActivity_ViewBinding(HelpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the listener captures it to forward each click.
   */
  public HelpActivity_ViewBinding(final HelpActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_help, "method 'onClick'");
    imgHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HelpActivity target = this.target;
    // A second unbind throws, since the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    imgHelpView.setOnClickListener(null);
    imgHelpView = null;
  }
}
