/*
 * Test screen that shows a VipGuideView full-screen on a black window background. The view is
 * built in code, with no layout resource and a null second constructor argument.
 */
package youdao.pdf.cam.scanner.free.test;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import app.paywall.VipGuideView;

import org.jetbrains.annotations.Nullable;

public final class UiActivity extends AppCompatActivity {
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        window.getDecorView().setBackgroundColor(Color.BLACK);
        this.setContentView(new VipGuideView(this, null));
    }
}
