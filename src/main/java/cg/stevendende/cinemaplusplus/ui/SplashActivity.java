/*
 * Plays splash animations on the title, the main logo and the secondary logo. When the title
 * animation ends, it opens MainActivity with a shared-element transition of the logo and title.
 * onCreate requests content transitions, finds the views, sets a font from assets, loads the
 * background image with Glide and loads the three animations. onPostCreate then starts the
 * animations. The activity finishes itself in onStop, once MainActivity has covered it.
 */
package cg.stevendende.cinemaplusplus.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import cg.stevendende.cinemaplusplus.MainActivity;
import cg.stevendende.cinemaplusplus.data.CinemaDbHelper;

import java.security.Provider;
import java.security.Security;
import java.util.Set;

public class SplashActivity extends androidx.appcompat.app.AppCompatActivity {
    ImageView backgroundImage, logoImage, logoSecondaryImage;
    TextView appName;
    LinearLayout titleContainer;


    private Animation textAnimation, logoAnimation, logoSecondaryAnimation;

    private void launchMainActivity() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        // These strings are transition names; the framework matches each one to the view in the
        // started activity that carries the same name.
        Pair[] sharedElements = new Pair[] {
                Pair.create(logoImage, "logo"),
                Pair.create(titleContainer, "title")
        };
        // If building the transition options or starting with them throws, MainActivity is started
        // plainly without the shared-element animation.
        try {
            ContextCompat.startActivity(SplashActivity.this, intent,
                    ActivityOptionsCompat.makeSceneTransitionAnimation(SplashActivity.this, sharedElements).toBundle());
        } catch (Exception e) {
            e.printStackTrace();
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CinemaDbHelper dbHelper = new CinemaDbHelper(getApplicationContext());
        // The window requires requestFeature before any content is set, which is why this comes
        // before setContentView.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);

        setContentView(cg.stevendende.cinemaplusplus.R.layout.activity_splash);

        // Prints every installed security provider's name, and each of its keys starting with
        // "Cipher.", to standard output. The cast through a raw Set lets the provider's key set be
        // iterated as strings.
        for (Provider provider : Security.getProviders()) {
            System.out.println("Provider: " + provider.getName());
            for (String key : (Set<String>) (Set) provider.keySet()) {
                if (key.startsWith("Cipher.")) {
                    System.out.println("  " + key);
                }
            }
        }

        appName = (TextView) findViewById(cg.stevendende.cinemaplusplus.R.id.app_name);
        logoImage = (ImageView) findViewById(cg.stevendende.cinemaplusplus.R.id.logoImg);
        logoSecondaryImage = (ImageView) findViewById(cg.stevendende.cinemaplusplus.R.id.logoImg2);
        backgroundImage = (ImageView) findViewById(cg.stevendende.cinemaplusplus.R.id.imageView);
        titleContainer = (LinearLayout) findViewById(cg.stevendende.cinemaplusplus.R.id.titleContainer);

        // The typeface is read from the app's assets by file name and applied only to the app name
        // text.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "Fibon_Sans_Regular.otf");
        appName.setTypeface(typeFace);
        // set the background image

            com.bumptech.glide.Glide.with(SplashActivity.this)
                .load(cg.stevendende.cinemaplusplus.R.drawable.powered_by_rectangle_green)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .centerCrop()
                .dontAnimate()
                .into(backgroundImage);
        // The animations are loaded here but started in onPostCreate, after onCreate has finished.
        textAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                cg.stevendende.cinemaplusplus.R.anim.anim_splash_text);
        logoAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                cg.stevendende.cinemaplusplus.R.anim.anim_splash_img);
        logoSecondaryAnimation = AnimationUtils.loadAnimation(
                getApplicationContext(), cg.stevendende.cinemaplusplus.R.anim.anim_splash_img_two);



        // Only the end of the title animation triggers navigation, so its duration sets how long
        // the splash stays visible; the logo animations do not affect timing.
        textAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                launchMainActivity();
            }

        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (backgroundImage != null) {

                backgroundImage = null;
            }
        } catch (Exception exc) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // All three animations start together. The title's listener, set in onCreate, is already
        // attached when this starts.
        titleContainer.startAnimation(textAnimation);
        logoImage.startAnimation(logoAnimation);
        logoSecondaryImage.startAnimation(logoSecondaryAnimation);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing in onStop rather than right after starting MainActivity lets the
        // shared-element transition run first. It also stops the back button from returning to the
        // splash screen.
        this.finish();
    }
}
