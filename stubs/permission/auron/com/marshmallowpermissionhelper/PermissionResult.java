// Stand-in for the runtime permission helper library, which no registry serves: the callback
// for ActivityManagePermission.askCompactPermissions.
package permission.auron.com.marshmallowpermissionhelper;

public interface PermissionResult {
    void permissionGranted();

    void permissionDenied();

    void permissionForeverDenied();
}
