package youdao.pdf.cam.scanner.free;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ad.AdPlacement;
import app.ads.AdDispatcher;
import app.home.CheckInHomeView;

/**
 * The launcher: its content is the check-in home, which shows the welcome until Start is pressed
 * and the main content after that. It preloads the ads of the placements that later screens show.
 */
public final class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super comes first so the AppCompat delegate is set up before setContentView.
        super.onCreate(savedInstanceState);
        // The home view is built in code, with this activity as its context.
        setContentView(new CheckInHomeView(this));
        // preloads the interstitials that the document screens ask for
        AdDispatcher.INSTANCE.showAd(this, AdPlacement.ScanSave);
        AdDispatcher.INSTANCE.showAd(this, AdPlacement.DetailHomeShare);
    }
}
