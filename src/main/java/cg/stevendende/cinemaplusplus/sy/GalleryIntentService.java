/*
 * Downloads the image URL in the intent with Glide on the service's worker thread, centre-cropped
 * to 1280x1920, and writes it as a JPEG into a folder named after the app under the public
 * Pictures directory. After a successful write it sends a custom broadcast. It then increments a
 * gallery download count in preferences and asks the media scanner to index the file, sending a
 * scan broadcast for the file once the scan returns a URI.
 */
package cg.stevendende.cinemaplusplus.sy;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import cg.stevendende.cinemaplusplus.R;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;
import java.util.concurrent.ExecutionException;

import app.movie.PrefsHelper;

public class GalleryIntentService extends IntentService {
    boolean enabled =false;
    private String language="en";


    public GalleryIntentService() {
        super("cg.stevendende.cg.stevendende.cinemaplusplus.syncservice");
    }


    public void saveImage(Bitmap bitmap, String title) {
        String directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
        // Colons are replaced with dashes so the title can serve as a file name; spaces and
        // apostrophes were already replaced in onHandleIntent.
        title = title .replace(":","-");
        File path=new File(directory + "/" + getString(R.string.app_name));
        // The result of mkdirs is ignored; if the folder is missing, the FileOutputStream below
        // throws and the catch shows the retry toast.
        path.mkdirs();
        Random random = new Random();
        // A random suffix from 0 to 99999 lets the same title be saved more than once, e.g.
        // Alien-4821.jpg; a repeated name replaces the older file through the delete below.
        int number = random.nextInt(100000);
        String filename = title + "-"+ number + ".jpg";
        File imageFile = new File(path, filename);
        if (imageFile.exists())
            imageFile.delete();
        try (FileOutputStream out = new FileOutputStream(imageFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            sendBroadcast(new Intent("cg.stevendende.cinemaplusplus.image.gal"));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Can't save on External Storage, retry", Toast.LENGTH_LONG).show();
        }
        // This runs whether or not the write succeeded, so the count also includes failed saves.
        PrefsHelper.incrementGalleryDownloads(getApplicationContext());

        MediaScannerConnection.scanFile(getApplicationContext(),
                new String[]{imageFile.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                        if (uri != null)
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
                    }
                });
    }
    @Override
    protected void onHandleIntent(Intent intent) {

        // A null intent has no URL or title, so nothing is downloaded.
        if(intent==null) return;

        String photo = intent.getStringExtra("url");
        try {
            // The blocking get is allowed because onHandleIntent runs off the main thread; a
            // failed load arrives as ExecutionException and nothing is saved.
            Bitmap bitmap = Glide.with(getApplicationContext())
                    .asBitmap()
                    .load(photo)
                    .centerCrop()
                    .submit(1280, 1920)
                    .get();
            // Spaces and apostrophes become dashes, e.g. "Ocean's Eleven" becomes Ocean-s-Eleven;
            // the title extra must be present for replace to be called.
            String title = intent.getStringExtra("title").replace(" ", "-").replace("'", "-");
            saveImage(bitmap, title);
        } catch (final ExecutionException e) {
            e.printStackTrace();

        } catch (final InterruptedException e) {
            e.printStackTrace();
        }

    }
}
