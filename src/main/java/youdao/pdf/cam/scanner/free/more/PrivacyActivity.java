package youdao.pdf.cam.scanner.free.more;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.about.LegalView;

/**
 * Privacy policy and terms: the legal view, on the tab that extra "privacy" names (true, the
 * default, is the privacy policy; false the terms).
 */
public final class PrivacyActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LegalView view = new LegalView(this);
        // A missing extra opens the privacy tab. MoreAdapter sends false only for the terms row.
        view.selectTab(getIntent().getBooleanExtra("privacy", true));
        setContentView(view);
    }
}
