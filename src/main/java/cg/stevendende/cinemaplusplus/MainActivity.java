package cg.stevendende.cinemaplusplus;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's hub, opened by the splash screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTitle(R.string.app_name);
    }
}
