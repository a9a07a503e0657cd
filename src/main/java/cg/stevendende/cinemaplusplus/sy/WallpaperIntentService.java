/*
 * Downloads the image URL in the intent's photo extra with Glide on the service's worker thread
 * and sets it as the system wallpaper through WallpaperManager. A short toast reports success, or
 * failure when setting the bitmap throws an I/O error.
 */
package cg.stevendende.cinemaplusplus.sy;

import android.app.IntentService;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

public class WallpaperIntentService extends IntentService {
    boolean enabled =false;
    private String language="en";


    public WallpaperIntentService() {
        super("cg.stevendende.cg.stevendende.cinemaplusplus.syncservice");
    }



    /**
     * width and height are accepted, but the load below always requests 1280x1920 with a centre
     * crop.
     */
    private void setWallpaper(String photo,int width, int height) {
        try {
            // The blocking get waits for the download; a failed load or an interrupt is printed
            // and the wallpaper stays unchanged.
            Bitmap bitmap = Glide.with(getApplicationContext())
                    .asBitmap()
                    .load(photo)
                    .centerCrop()
                    .submit(1280,1920)
                    .get(); // This is done in a background thread
            WallpaperManager myWallpaperManager  = WallpaperManager.getInstance(getApplicationContext());
            try {

                myWallpaperManager.setBitmap(bitmap);
                Toast.makeText(getApplicationContext(),"set",Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(),"failed to set",Toast.LENGTH_SHORT).show();
            }
        } catch (final ExecutionException e) {
            e.printStackTrace();
        } catch (final InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent carries no photo, so nothing is set.
        if(intent==null) return;
        String photo = intent.getStringExtra("photo");
        // The defaults of 500 and 700 apply when the extras are absent; setWallpaper does not use
        // either value.
        int width = intent.getIntExtra("width",500);
        int height = intent.getIntExtra("height",700);

        setWallpaper(photo,width,height);
    }
}
