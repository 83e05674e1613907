/*
 * Binds the views of a ControlGpsActivity layout to the activity's fields and routes their clicks
 * to its onClick method. The constructor looks up each id in the source view, checks or casts it
 * to the field's declared type, and stores it on the activity. For clickable views it also keeps
 * the view in a private field and attaches a debouncing listener. unbind reverses this: it nulls
 * every activity field, removes each listener it attached and drops its own view references, so it
 * may run only once per binding.
 */
package melratro.vison.com.ceshi.activity;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdelix.baselibrary.widgets.CustomButton;
import com.ws.maplibrary.CustomMapView;

import melratro.vison.com.ceshi.R;

/**
 * Fourteen views get click listeners. Twelve of them are also stored on the activity, while the
 * back-GPS and fly-record views only forward clicks.
 */
public class ControlGpsActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which is how a second unbind call is detected.
   */
  private ControlGpsActivity target;

  /**
   * Each of these view fields keeps a clicked view only so that unbind can remove its listener
   * later.
   */
  private View buttonVrGpsView;

  private View followBtnView;

  private View videoBtnView;

  private View backFlyBtnView;

  private View flyBtnView;

  private View landBtnView;

  private View sendBtnView;

  private View deleteBtnView;

  private View cycleBtnView;

  private View flightLineBtnView;

  private View mediaBtnView;

  private View photoBtnView;

  private View backGpsView;

  private View flyRecordView;

  /**
   * Searches the whole window by starting at the decor view, so the activity must already have
   * called setContentView; otherwise the required lookups find nothing and throw.
   */
  public ControlGpsActivity_ViewBinding(ControlGpsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because each anonymous listener captures this parameter rather than the field,
   * so clearing this.target alone would not stop the listeners calling onClick.
   */
  public ControlGpsActivity_ViewBinding(final ControlGpsActivity target, View source) {
    this.target = target;

    // If any required lookup throws, the constructor stops there: fields and listeners set before
    // that point stay on the activity, and no Unbinder exists to clear them.
    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is absent or the view has
    // another type, and the quoted text names the field in that error.
    target.imageBgGps = Utils.findRequiredViewAsType(source, R.id.imageBg_gps, "field 'imageBgGps'", ImageView.class);
    // For views that are both stored and clicked, the view is fetched once as a plain View and
    // then cast, so the same instance serves the field, the listener and the private reference.
    view = Utils.findRequiredView(source, R.id.button_vr_gps, "field 'buttonVrGps' and method 'onClick'");
    target.buttonVrGps = Utils.castView(view, R.id.button_vr_gps, "field 'buttonVrGps'", CustomButton.class);
    buttonVrGpsView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending, so a fast double tap reaches onClick once. Every button shares the one
    // onClick, which must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mapView = Utils.findRequiredViewAsType(source, R.id.custom_mapview, "field 'mapView'", CustomMapView.class);
    view = Utils.findRequiredView(source, R.id.button_follow, "field 'followBtn' and method 'onClick'");
    target.followBtn = Utils.castView(view, R.id.button_follow, "field 'followBtn'", CustomButton.class);
    followBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_video, "field 'videoBtn' and method 'onClick'");
    target.videoBtn = Utils.castView(view, R.id.button_video, "field 'videoBtn'", CustomButton.class);
    videoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_fly_back, "field 'backFlyBtn' and method 'onClick'");
    target.backFlyBtn = Utils.castView(view, R.id.button_fly_back, "field 'backFlyBtn'", CustomButton.class);
    backFlyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_fly, "field 'flyBtn' and method 'onClick'");
    target.flyBtn = Utils.castView(view, R.id.button_fly, "field 'flyBtn'", CustomButton.class);
    flyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_land, "field 'landBtn' and method 'onClick'");
    target.landBtn = Utils.castView(view, R.id.button_land, "field 'landBtn'", CustomButton.class);
    landBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_send, "field 'sendBtn' and method 'onClick'");
    target.sendBtn = Utils.castView(view, R.id.button_send, "field 'sendBtn'", CustomButton.class);
    sendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_delete, "field 'deleteBtn' and method 'onClick'");
    target.deleteBtn = Utils.castView(view, R.id.button_delete, "field 'deleteBtn'", CustomButton.class);
    deleteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These text views are display-only field bindings with no listener, so unbind only nulls
    // them.
    target.powerText = Utils.findRequiredViewAsType(source, R.id.power, "field 'powerText'", TextView.class);
    target.gpsHint = Utils.findRequiredViewAsType(source, R.id.gps_hint, "field 'gpsHint'", TextView.class);
    target.distanceText = Utils.findRequiredViewAsType(source, R.id.distance_text, "field 'distanceText'", TextView.class);
    target.heightText = Utils.findRequiredViewAsType(source, R.id.height_text, "field 'heightText'", TextView.class);
    target.dsText = Utils.findRequiredViewAsType(source, R.id.ds_text, "field 'dsText'", TextView.class);
    target.vsText = Utils.findRequiredViewAsType(source, R.id.vs_text, "field 'vsText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_cycle, "field 'cycleBtn' and method 'onClick'");
    target.cycleBtn = Utils.castView(view, R.id.button_cycle, "field 'cycleBtn'", CustomButton.class);
    cycleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_flight_line, "field 'flightLineBtn' and method 'onClick'");
    target.flightLineBtn = Utils.castView(view, R.id.button_flight_line, "field 'flightLineBtn'", CustomButton.class);
    flightLineBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The Chronometer is bound like any other field; starting and stopping it is left to the
    // activity.
    target.videoTimeButton = Utils.findRequiredViewAsType(source, R.id.video_time_button, "field 'videoTimeButton'", Chronometer.class);
    view = Utils.findRequiredView(source, R.id.button_media_gps, "field 'mediaBtn' and method 'onClick'");
    target.mediaBtn = Utils.castView(view, R.id.button_media_gps, "field 'mediaBtn'", CustomButton.class);
    mediaBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_photo, "field 'photoBtn' and method 'onClick'");
    target.photoBtn = Utils.castView(view, R.id.button_photo, "field 'photoBtn'", CustomButton.class);
    photoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.planePower = Utils.findRequiredViewAsType(source, R.id.power_img, "field 'planePower'", ImageView.class);
    target.latText = Utils.findRequiredViewAsType(source, R.id.lat_text, "field 'latText'", TextView.class);
    target.lonText = Utils.findRequiredViewAsType(source, R.id.lon_text, "field 'lonText'", TextView.class);
    target.rollText = Utils.findRequiredViewAsType(source, R.id.roll_text, "field 'rollText'", TextView.class);
    target.pitchText = Utils.findRequiredViewAsType(source, R.id.pitch_text, "field 'pitchText'", TextView.class);
    target.yawText = Utils.findRequiredViewAsType(source, R.id.yaw_text, "field 'yawText'", TextView.class);
    target.hintText = Utils.findRequiredViewAsType(source, R.id.hint_text, "field 'hintText'", TextView.class);
    // Only a listener is attached here. The activity has no field for this view, so it is held
    // only by the private reference kept for unbind.
    view = Utils.findRequiredView(source, R.id.button_back_gps, "method 'onClick'");
    backGpsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_fly_record, "method 'onClick'");
    flyRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ControlGpsActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding no longer holds the activity once unbind returns.
    this.target = null;

    // Nulls every field the constructor set, including the stored buttons, so the activity must
    // not touch these views after unbinding.
    target.imageBgGps = null;
    target.buttonVrGps = null;
    target.mapView = null;
    target.followBtn = null;
    target.videoBtn = null;
    target.backFlyBtn = null;
    target.flyBtn = null;
    target.landBtn = null;
    target.sendBtn = null;
    target.deleteBtn = null;
    target.powerText = null;
    target.gpsHint = null;
    target.distanceText = null;
    target.heightText = null;
    target.dsText = null;
    target.vsText = null;
    target.cycleBtn = null;
    target.flightLineBtn = null;
    target.videoTimeButton = null;
    target.mediaBtn = null;
    target.photoBtn = null;
    target.planePower = null;
    target.latText = null;
    target.lonText = null;
    target.rollText = null;
    target.pitchText = null;
    target.yawText = null;
    target.hintText = null;

    // Removing each listener detaches the anonymous class that captured the activity, so these
    // views stop calling onClick; the view references are then dropped.
    buttonVrGpsView.setOnClickListener(null);
    buttonVrGpsView = null;
    followBtnView.setOnClickListener(null);
    followBtnView = null;
    videoBtnView.setOnClickListener(null);
    videoBtnView = null;
    backFlyBtnView.setOnClickListener(null);
    backFlyBtnView = null;
    flyBtnView.setOnClickListener(null);
    flyBtnView = null;
    landBtnView.setOnClickListener(null);
    landBtnView = null;
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
    deleteBtnView.setOnClickListener(null);
    deleteBtnView = null;
    cycleBtnView.setOnClickListener(null);
    cycleBtnView = null;
    flightLineBtnView.setOnClickListener(null);
    flightLineBtnView = null;
    mediaBtnView.setOnClickListener(null);
    mediaBtnView = null;
    photoBtnView.setOnClickListener(null);
    photoBtnView = null;
    backGpsView.setOnClickListener(null);
    backGpsView = null;
    flyRecordView.setOnClickListener(null);
    flyRecordView = null;
  }
}
