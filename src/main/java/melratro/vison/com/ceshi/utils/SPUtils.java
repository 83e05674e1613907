/*
 * Keeps the chosen link protocol in the "setting" preferences file as the enum constant's name,
 * and turns that name back into a ProtocolEnum when read.
 */
package melratro.vison.com.ceshi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import melratro.vison.com.ceshi.mode.ProtocolEnum;

public class SPUtils {
    private static final String KEY_PROTOCOL = "protocol";
    private final SharedPreferences sp;

    public SPUtils(Context context) {
        sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    public void saveProtocol(ProtocolEnum protocol) {
        sp.edit().putString(KEY_PROTOCOL, protocol.name()).apply();
    }

    /**
     * LanGuang until another protocol has been saved.
     */
    public ProtocolEnum getProtocol() {
        // valueOf throws IllegalArgumentException if the stored string names no constant, for
        // example after a constant is renamed.
        return ProtocolEnum.valueOf(sp.getString(KEY_PROTOCOL, ProtocolEnum.LanGuang.name()));
    }
}
