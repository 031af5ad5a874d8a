/*
 * Builds an AboutView with this activity as its context and makes it the whole content of the
 * window.
 */
package youdao.pdf.cam.scanner.free.more;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.about.AboutView;

/**
 * Hosts the About screen.
 */
public final class AboutActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new AboutView(this));
    }
}
