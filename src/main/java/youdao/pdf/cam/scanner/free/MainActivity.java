package youdao.pdf.cam.scanner.free;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.home.CheckInHomeView;

/**
 * The launcher: its content is the check-in home, which shows the welcome until Start is pressed
 * and the main content after that.
 */
public final class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new CheckInHomeView(this));
    }
}
