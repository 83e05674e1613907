/*
 * Shows a full-screen help page that closes when its help image is tapped.
 */
package melratro.vison.com.ceshi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import melratro.vison.com.ceshi.R;

public class HelpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Window window = getWindow();
        //全屏，隐藏状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_help);
        // Binding after setContentView is what lets the img_help click reach onClick.
        ButterKnife.bind(this);
    }

    /**
     * Called through HelpActivity_ViewBinding's listener. Only the img_help id finishes the
     * activity, and any other id is ignored.
     */
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_help:
                finish();
                break;
            default:
                break;
        }
    }

}
