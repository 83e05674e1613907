/*
 * Requests location or storage permission for an activity and can show dialogs leading to the
 * app's system settings page. The Check methods store the activity in shared state that the open
 * methods then use, so a Check call must come first. Each later call replaces that activity for
 * every user of the singleton. Results arrive through the activity's permission callback under the
 * given requestCode.
 */
package melratro.vison.com.ceshi.manager;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

public class PermissionManager {

    private static class SingletonHolder {
        private static PermissionManager instance = new PermissionManager();
    }

    private PermissionManager() {

    }

    public static PermissionManager getInstance() {
        return PermissionManager.SingletonHolder.instance;
    }// 单例对象

    public void CheckLocalPermission(int requestCode, Activity activity){
        this.activity=activity;
        String [] strs = { Manifest.permission.ACCESS_COARSE_LOCATION };
        checkPermissionAllGranted(strs);
        // The request is sent even when the permission is already granted; the system then answers
        // without prompting.
        ActivityCompat.requestPermissions(activity, strs , requestCode);
    }


    public void CheckStoragePermission(int requestCode, Activity activity){
        this.activity=activity;
        String [] strs = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
        checkPermissionAllGranted(strs);
        ActivityCompat.requestPermissions(activity, strs , requestCode);
    }

    private Activity activity;

    /**
     * Returns false at the first permission not granted and true for an empty array; it reads the
     * stored activity.
     */
    private boolean checkPermissionAllGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // 只要有一个权限没有被授予, 则直接返回 false
                return false;
            }
        }
        return true;
    }

    public void openAppDetails(){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("FlyViewer需要访问 “手机位置信息”，请到 “应用信息 -> 权限” 中授予！");
        builder.setPositiveButton("去手动授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system details screen for this package; NO_HISTORY and
                // EXCLUDE_FROM_RECENTS keep it off the back stack and the recents list once left.
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                activity.startActivity(intent);
            }
        });
        // Cancel has no listener, so it only closes the dialog.
        builder.setNegativeButton("取消", null);
        builder.show();
    }


    /**
     * Same flow as openAppDetails, differing only in its message.
     */
    public void openStorageDetails(){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("FlyViewer需要访问 “手机储存信息”，请到 “应用信息 -> 权限” 中授予！");
        builder.setPositiveButton("去手动授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                activity.startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }
}
