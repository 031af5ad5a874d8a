/*
 * Click handler on the camera-permission panel that opens this app's details screen in system
 * settings, where the user can grant the permission.
 */
package app.camera.mode;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class OpenSettingsClickAction extends Lambda implements Function1 {
    public final PermissionPanelView permissionView;

    public OpenSettingsClickAction(PermissionPanelView permissionView) {
        super(1);
        this.permissionView = permissionView;
    }

    @Override
    public final Object invoke(Object view) {
        View permissionView = this.permissionView;
        // Opens this app's page in the system settings.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The package URI is built from the panel's own context, so it names the package the panel
        // runs in.
        intent.setData(Uri.fromParts("package", permissionView.getContext().getPackageName(), null));
        // If no activity resolves the intent, the tap is ignored instead of ending in
        // ActivityNotFoundException.
        if (intent.resolveActivity(permissionView.getContext().getPackageManager()) != null) {
            permissionView.getContext().startActivity(intent);
        }
        return Unit.INSTANCE;
    }
}
