/*
 * Builds an alert dialog from the dialog_people_menu layout, titled with the person's overview
 * text, with two rows handled by onClick. Saving to the gallery first checks the storage write
 * permission. If it is granted, the dialog starts GalleryIntentService; if not, it shows a
 * snackbar that asks again, or it stores the URL as pending and requests the permission with code
 * 8. Using the picture as background saves the path and sends a sized URL and the screen
 * dimensions to WallpaperIntentService.
 */
package app.ui.moviemenu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import app.model.Movie;
import app.movie.DeviceUtils;
import app.movie.PrefsHelper;

import cg.stevendende.cinemaplusplus.R;
import cg.stevendende.cinemaplusplus.sy.GalleryIntentService;
import cg.stevendende.cinemaplusplus.sy.SyncIntentService;
import cg.stevendende.cinemaplusplus.sy.WallpaperIntentService;

import com.google.android.material.snackbar.Snackbar;

/**
 * Menu for one picture: save it to the gallery or use it as wallpaper. The person and picture path
 * come only from the arguments set in newInstance.
 */
public class PersonDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Set in onAttach to the host activity, which must implement MovieRowListener.
     */
    MovieRowListener listener;
    Movie person;
    /**
     * Static, so all PersonDialog instances share one value; each onCreateDialog overwrites it
     * with its own path.
     */
    static String picSuffix;


    /**
     * Packs the person and picture path into the arguments Bundle, which survives recreation; the
     * caller still has to show the returned dialog.
     */
    public static DialogFragment newInstance(Movie person , String path){
        Bundle args = new Bundle();
        PersonDialog fragment = new PersonDialog();
        args.putParcelable("org.example.extra.movie",person);
        args.putString("org.example.cinemaplusplus.pic.suffix",path);
        fragment.setArguments(args);
        return fragment;
    }

    //downloads the image to the gallery when a connection is available
    private void startDownload(String path) {
        if (DeviceUtils.isNetworkAvailable(getActivity())) {
            // The URL is the base, then gallerySize, then path, joined with no separator added.
            String fullURL = "https://image.tmdb.org/t/p/" + SyncIntentService.gallerySize+ path;
            Intent intent = new Intent(getActivity(), GalleryIntentService.class);
            intent.putExtra("url", fullURL);
            // The title extra carries the person's overview text, the same string shown as the
            // dialog title.
            intent.putExtra("title",person.getOverview());
            getActivity().startService(intent);

            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.snack_downloading), Toast.LENGTH_SHORT).show();
        }
        else{
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.alert_internet), Toast.LENGTH_SHORT).show();

        }
        // Runs on both branches, so the menu closes whether or not a download started.
        dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the first attach assigns it; the cast throws ClassCastException if the activity
        // lacks MovieRowListener.
        if (listener == null){
            listener = (MovieRowListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_to_gallery://save to gallery
                if (ContextCompat.checkSelfPermission(getActivity(),"android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    //a rationale is needed: offer the permission request through a snackbar
                    if(ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")){
                        // Anchored to the clicked row's parent with empty text, so only the
                        // Permissions action is visible.
                        Snackbar.make((View)v.getParent(),"",Snackbar.LENGTH_LONG)
                                .setAction("Permissions",new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Uses request code 8, the same code as the direct request
                                        // below, so both paths report under one code.
                                        ActivityCompat.requestPermissions(getActivity(),new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},8);
                                    }
                                })
                                .setActionTextColor(getResources().getColor(R.color.colorAccent))
                                .show();
                        // The menu stays open: the bar and its action live in it.
                        return;
                    }else{
                        //remember the pending download and ask for the permission
                        String fullURL = "https://image.tmdb.org/t/p/" + SyncIntentService.gallerySize + picSuffix;
                        // Kept in preferences because the dialog is dismissed right after the
                        // request, before any result comes back.
                        PrefsHelper.savePendingUrl(getActivity(),fullURL,person.getOverview());
                        ActivityCompat.requestPermissions(getActivity(),new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},8);
                    }



                } else{
                    //permission has already been granted
                    startDownload(picSuffix);
                }
                break;
            case R.id.useAsBg://set as wallpaper
                // Reads the default display's pixel size so that the wallpaper service receives
                // the screen width and height.
                DisplayMetrics displaymetrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                int height = displaymetrics.heightPixels;
                int width = displaymetrics.widthPixels;
                // Saves only the path, not the full URL, as the default background.
                PrefsHelper.saveDefaultBackground(getActivity(),picSuffix);
                // Differs from the gallery URL only in using wallpaperSize as the size segment.
                String fullURL = "https://image.tmdb.org/t/p/" + SyncIntentService.wallpaperSize + picSuffix;
                Intent intent = new Intent(getActivity(), WallpaperIntentService.class);
                intent.putExtra("photo", fullURL);
                intent.putExtra("width",width);
                intent.putExtra("height",height);
                getActivity().startService(intent);
                break;

        }
        // Reached for every click but the one that shows the permission bar, including ids the
        // switch does not handle.
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // If the arguments lack the person, getParcelable returns null and person.getOverview()
        // below throws.
        person = getArguments().getParcelable("org.example.extra.movie");
        // Overwrites the shared static picSuffix with this dialog's path each time a dialog is
        // built.
        picSuffix = getArguments().getString("org.example.cinemaplusplus.pic.suffix");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Inflated with a null parent because the dialog has no container yet when the view is
        // built.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_people_menu,null,false);
        builder.setView(view);

        TextView title = (TextView) view.findViewById(R.id.titleMovie);
        LinearLayout favoritesToggle = (LinearLayout) view.findViewById(R.id.toggleFav);
        LinearLayout saveToGallery = (LinearLayout) view.findViewById(R.id.save_to_gallery);
        LinearLayout useAsBackground = (LinearLayout) view.findViewById(R.id.useAsBg);
        title.setText(person.getOverview());

        saveToGallery.setOnClickListener(this);
        useAsBackground.setOnClickListener(this);

        return builder.create();
    }

    /**
     * Declares no methods; the host only has to implement it to pass the cast in onAttach.
     */
    public interface MovieRowListener{

    }
}
