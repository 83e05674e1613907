/*
 * Lets the user pick between the LanGuang and Vison protocol values. The choice is written to the
 * static MyApplication.protocol at once and saved through SPUtils when the screen is destroyed.
 */
package melratro.vison.com.ceshi.activity;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.valdelix.baselibrary.base.BaseActivity;

import melratro.vison.com.ceshi.R;
import melratro.vison.com.ceshi.application.MyApplication;
import melratro.vison.com.ceshi.mode.ProtocolEnum;
import melratro.vison.com.ceshi.utils.SPUtils;

public class SettingActivity extends BaseActivity {

    RadioGroup protocolRg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullscreen();
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        initListener();
    }

    @Override
    protected void onDestroy() {
        // Because saving happens only here, a choice is persisted only once the activity reaches
        // onDestroy; until then it lives in the static field.
        SPUtils spUtils = new SPUtils(this);
        spUtils.saveProtocol(MyApplication.protocol);
        super.onDestroy();
    }

    private void initListener() {
        // Checked before the listener is attached, so this does not trigger a write back. For
        // Vison, the layout's own initial check state is shown.
        if (MyApplication.protocol == ProtocolEnum.LanGuang) {
            RadioButton lgBtn = findViewById(R.id.lg_rb);
            lgBtn.setChecked(true);
        }
        protocolRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids other than the two buttons leave the protocol as it was.
                switch (checkedId) {
                    case R.id.lg_rb:
                        MyApplication.protocol = ProtocolEnum.LanGuang;
                        break;
                    case R.id.vison_rb:
                        MyApplication.protocol = ProtocolEnum.Vison;
                        break;
                }
            }
        });
    }
}
