/*
 * Shows a calibration prompt whose title, message, tip icon and picture are chosen in onCreate
 * from the constructor's type. Types 1 and 2 play an animated frame list with their own texts, 3
 * shows a still image with the level texts, and other values keep the layout's defaults. setTitle
 * and setMessage can replace the texts afterwards.
 */
package melratro.vison.com.ceshi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import melratro.vison.com.ceshi.R;

public class CalibrationDialog extends Dialog {

    private Context context;

    private int type;

    private TextView tvMessage,tvTitle;

    private ImageView imageAnim;

    public CalibrationDialog(Context context, int type) {
        super(context, R.style.calibrationDialog);
        this.context = context;
        this.type = type;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_calibation, null);
        setContentView(view);

        tvMessage = view.findViewById(R.id.tv_message);
        imageAnim = view.findViewById(R.id.image_anim);
        tvTitle = view.findViewById(R.id.tv_title);
        if(type == 1){
            Drawable image = getContext().getResources().getDrawable(R.drawable.ic_cal_tip_1);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set to its intrinsic size before it is placed left of the text.
            image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
            tvMessage.setCompoundDrawables(image,null,null,null);
            imageAnim.setImageResource(R.drawable.anim_list_cal_level);
            // The cast relies on the resource being an animation list; start() is needed because
            // an AnimationDrawable does not play by itself.
            AnimationDrawable anim = (AnimationDrawable) imageAnim.getDrawable();
            anim.start();

            tvTitle.setText(R.string.calibration_title_level);
            tvMessage.setText(R.string.calibration_message_level);
        }else if(type == 2){
            Drawable image = getContext().getResources().getDrawable(R.drawable.ic_cal_tip_2);
            image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
            tvMessage.setCompoundDrawables(image,null,null,null);
            imageAnim.setImageResource(R.drawable.anim_list_cal_vertical);
            AnimationDrawable anim = (AnimationDrawable) imageAnim.getDrawable();
            anim.start();

            tvTitle.setText(R.string.calibration_title_vartical);
            tvMessage.setText(R.string.calibration_message_vartical);
        }else if(type == 3){
            Drawable image = getContext().getResources().getDrawable(R.drawable.ic_cal_tip_1);
            image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
            tvMessage.setCompoundDrawables(image,null,null,null);
            // Type 3 sets a single image and starts no animation.
            imageAnim.setImageResource(R.drawable.ic_cal_level_3);

            tvTitle.setText(R.string.level_title);
            tvMessage.setText(R.string.level_message);
        }
    }

    public void setTitle(String title){
        // The views are null until onCreate runs, so a title set before the dialog is created is
        // dropped, and onCreate then applies the type's own title.
        if(tvTitle!=null)
            tvTitle.setText(title);
    }
    public void setMessage(String message){
        if(tvMessage!=null)
            tvMessage.setText(message);
    }
}
