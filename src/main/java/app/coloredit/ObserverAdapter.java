/*
 * The target's runtime type must match the kind: a MultiImageEditContentLayout for kind 0, and a
 * CameraPreviewLayout for every other kind; a mismatch throws ClassCastException.
 */
package app.coloredit;

import android.view.ViewGroup;

import androidx.camera.view.PreviewView;
import androidx.lifecycle.Observer;

import app.camera.mode.CameraPreviewLayout;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import youdao.pdf.cam.scanner.free.editor.ui.MultiImageEditContentLayout;

/**
 * Observer that forwards to a folder name update (kind 0) or to a camera stream state update.
 */
public final class ObserverAdapter implements Observer {
    public final ViewGroup target;
    public final int kind;

    /**
     * Stores the kind and target; one class serves both observers, and the switch in onChanged
     * chooses the behaviour.
     */
    public ObserverAdapter(ViewGroup target, int kind) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0: {
                // The value is cast to String and passed on as the new folder name.
                MultiImageEditContentLayout.updateFolderName((MultiImageEditContentLayout) this.target, (String) value);
                break;
            }
            default: {
                CameraPreviewLayout cameraModeView = (CameraPreviewLayout) this.target;
                // A null stream state is ignored, and any state other than STREAMING or IDLE
                // leaves the preview unchanged.
                PreviewView.StreamState streamState = (PreviewView.StreamState) value;
                Intrinsics.checkNotNullParameter(cameraModeView, "this$0");
                if (streamState != null) {
                    switch (streamState) {
                        case STREAMING:
                            View view = cameraModeView.cover;
                            // When streaming starts, the black cover is removed only
                            // if it is still attached.
                            if ((view != null ? view.getParent() : null) != null) {
                                cameraModeView.removeView(cameraModeView.cover);
                                // Clearing the field makes later STREAMING events skip the removal
                                // and only set the preview visible.
                                cameraModeView.cover = null;
                            }
                            // The preview is shown on every STREAMING event, even when the cover
                            // was already gone.
                            cameraModeView.setPreviewVisible(true);
                            break;
                        case IDLE:
                            cameraModeView.setPreviewVisible(false);
                            break;
                        default:
                            break;
                    }
                }
                break;
            }
        }
    }
}
