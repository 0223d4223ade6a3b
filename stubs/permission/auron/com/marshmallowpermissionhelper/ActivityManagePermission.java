// Stand-in for the runtime permission helper library, which no registry serves: an activity
// that asks for permissions and reports the outcome to a PermissionResult.
package permission.auron.com.marshmallowpermissionhelper;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

public class ActivityManagePermission extends AppCompatActivity {
    /** The request code of askCompactPermissions; the app's own codes are 0, 1, 2 and 123. */
    public static final int PERMISSION_REQUEST_CODE = 20;

    private PermissionResult permissionResult;

    /** Reports at once when all are granted, otherwise asks and reports from the result. */
    public void askCompactPermissions(String[] permissions, PermissionResult result) {
        if (isPermissionsGranted(permissions)) {
            result.permissionGranted();
            return;
        }
        permissionResult = result;
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }

    private boolean isPermissionsGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE || permissionResult == null) {
            return;
        }
        PermissionResult result = permissionResult;
        permissionResult = null;
        boolean allGranted = grantResults.length > 0;
        boolean foreverDenied = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                // Denied without a rationale to show: the user chose "don't ask again".
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    foreverDenied = true;
                }
            }
        }
        if (allGranted) {
            result.permissionGranted();
        } else if (foreverDenied) {
            result.permissionForeverDenied();
        } else {
            result.permissionDenied();
        }
    }
}
