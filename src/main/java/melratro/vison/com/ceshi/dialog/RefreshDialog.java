/*
 * Wraps an AlertDialog around the dialog_slide_refresh layout. The constructor inflates the layout
 * and finds its title and confirm button, so callers can set them before show(). show() displays
 * the dialog, puts that layout in its window, clears padding and background, and sizes the window
 * to the display's real pixel size.
 */
package melratro.vison.com.ceshi.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.lang.reflect.Method;

import melratro.vison.com.ceshi.R;

public class RefreshDialog {

    private Activity context;
    private Dialog dialog;
    private View contentView;
    private TextView titleTv;
    private Button confirmBtn;
    private View line;
    public RefreshDialog(Activity context){
        this.context=context;
        dialog = new AlertDialog.Builder(context).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView= LayoutInflater.from(context).inflate(R.layout.dialog_slide_refresh,null);
        titleTv=contentView.findViewById(R.id.title_tv);
        confirmBtn=contentView.findViewById(R.id.confirm_btn);
        line=contentView.findViewById(R.id.line);
    }


    public void setTitle(String title){
        this.titleTv.setText(title);
    }

    public void setConfirmClick(View.OnClickListener onClickListener){
        this.confirmBtn.setOnClickListener(onClickListener);
    }
    public void show(){
        dialog.show();
        //设置窗体逻辑
        Window window = dialog.getWindow();
        // The window is customised only after show(), since the AlertDialog installs its own
        // content when first shown and would replace a view set earlier.
        window.getDecorView().setPadding(0, 0, 0, 0);
        // 设置位置
        window.setGravity(Gravity.CENTER);

        window.setContentView(contentView);
        window.setBackgroundDrawable(null);
        //获取window的属性
        WindowManager.LayoutParams attributes = window.getAttributes();
        // getRealMetrics is public only from API 17, so older versions call it by reflection. If
        // that throws, the exception is only printed and width and height come from a
        // DisplayMetrics that was never filled.
        if(Build.VERSION.SDK_INT<17){
            // 通过反射获取屏幕真实尺寸
            Display display = context.getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics=new DisplayMetrics();
            try {
                Class<?> clazz=Class.forName("android.view.Display");
                Method method=clazz.getMethod("getRealMetrics",DisplayMetrics.class);
                method.invoke(display, metrics);
            } catch (Exception e) {
                e.printStackTrace();
            }
            attributes.width=metrics.widthPixels;
            attributes.height=metrics.heightPixels;
        }else if(Build.VERSION.SDK_INT>=17){
            DisplayMetrics metrics=new DisplayMetrics();
            // Real metrics include system bars, so on a 1080 by 2340 display the window is set to
            // exactly 1080 by 2340 pixels.
            context.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            attributes.width=metrics.widthPixels;
            attributes.height=metrics.heightPixels;
        }
        //设置属性
        dialog.getWindow().setAttributes(attributes);
    }


    public void dismiss(){
        dialog.dismiss();
    }
}
