package app.camera.mode;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;

import app.utils.ViewClickBinder;
import app.utils.ViewUtils;

import org.jetbrains.annotations.NotNull;

import youdao.pdf.cam.scanner.free.R;

/**
 * Shown over the camera screen while the CAMERA permission is missing: a line saying why the
 * camera needs it and a button that opens the app's page in the system settings.
 */
public final class PermissionPanelView extends LinearLayout {
    @NotNull
    public final AppCompatTextView hintText;
    @NotNull
    public final MaterialButton settingsButton;

    public PermissionPanelView(@NotNull Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Full width: CameraPreviewLayout places it at the start edge, centred vertically.
        setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -2));
        // 24dp padding on every side keeps the text and button off the screen edges.
        int padding = ViewUtils.dpToPx(24);
        setPadding(padding, padding, padding, padding);

        hintText = new AppCompatTextView(context);
        hintText.setText(R.string.camera_permission_hint);
        hintText.setTextColor(Color.WHITE);
        // The size is in sp, since setTextSize(float) uses scaled pixels.
        hintText.setTextSize(15.0f);
        hintText.setGravity(Gravity.CENTER);
        addView(hintText);

        settingsButton = new MaterialButton(context);
        settingsButton.setText(R.string.camera_permission_settings);
        // Keeps the label in the string's own case rather than the button style's capitals.
        settingsButton.setAllCaps(false);
        // The button wraps its content, is centred by the panel's horizontal gravity, and sits
        // 16dp below the text.
        LayoutParams buttonLp = new LayoutParams(-2, -2);
        buttonLp.topMargin = ViewUtils.dpToPx(16);
        addView(settingsButton, buttonLp);
        ViewClickBinder.bind(settingsButton, new OpenSettingsClickAction(this));
    }
}
