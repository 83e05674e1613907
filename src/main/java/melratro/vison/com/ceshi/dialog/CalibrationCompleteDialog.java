/*
 * Shows a one-message dialog in the calibrationDialog style. A type of 0 picks the
 * calibration-complete text and any other value picks the level-complete text.
 */
package melratro.vison.com.ceshi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import melratro.vison.com.ceshi.R;

public class CalibrationCompleteDialog extends Dialog{

    private Context context;

    private int type;

    private TextView tvMessage;

    public CalibrationCompleteDialog(Context context, int type) {
        super(context, R.style.calibrationDialog);
        this.context = context;
        this.type = type;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent because setContentView supplies the container; type is read
        // only here, so it fixes the text once.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_calibation_complete, null);
        setContentView(view);

        tvMessage = view.findViewById(R.id.tv_message);
        if(type == 0){
            tvMessage.setText(R.string.calibration_complete);
        }else {
            tvMessage.setText(R.string.level_complete);
        }
    }

}
