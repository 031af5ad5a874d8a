/*
 * Forwards each LiveData change to a target chosen by a type code. Code 0 passes the value as a
 * thumbnail list to ThumbnailListActivity, and any other code passes it as a bitmap to
 * EnhanceLayout. Both the target and the value are cast, so they must match the code.
 */
package app.editor.results;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import androidx.lifecycle.Observer;

import java.util.List;

import youdao.pdf.cam.scanner.free.editor.ThumbnailListActivity;
import youdao.pdf.cam.scanner.free.editor.widget.EnhanceLayout;

public final class LiveDataObserver implements Observer {

    // 0 forwards the thumbnail list, any other value forwards an enhanced bitmap
    public final int type;

    public final KeyEvent.Callback target;

    public LiveDataObserver(KeyEvent.Callback target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onChanged(Object result) {

        switch (type) {
            case 0:
                ThumbnailListActivity.onUrisChanged((ThumbnailListActivity) target, (List) result);
                break;
            default:
                EnhanceLayout.onBitmapChanged((EnhanceLayout) target, (Bitmap) result);

        }

    }

}
