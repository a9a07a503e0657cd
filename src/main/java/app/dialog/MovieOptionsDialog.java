package app.dialog;

import android.app.Dialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.model.TvShow;
import cg.stevendende.cinemaplusplus.R;
import cg.stevendende.cinemaplusplus.data.CinemaContract.MovieEntry;

/**
 * The options menu that a movie card's dots open: the movie's title and the toggle that adds it
 * to the local favourites or takes it out. The movie, whose watched flag holds its favourite
 * state as the card bound it, and the list the card was shown in come only from the arguments set
 * in newInstance.
 */
public class MovieOptionsDialog extends DialogFragment implements View.OnClickListener {

    TvShow movie;
    String listType;

    public static MovieOptionsDialog newInstance(TvShow movie, String listType) {
        Bundle args = new Bundle();
        MovieOptionsDialog fragment = new MovieOptionsDialog();
        // These keys must match the ones onCreateDialog reads back.
        args.putParcelable("org.example.extra.movie", movie);
        args.putString("org.example.cinemaplusplus.list.type", listType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toggleFav) {
            // Written through the movies URI by id, as the card's heart does, so the open grid
            // reloads.
            boolean favorite = !movie.getWatched();
            // This flips the state the card bound into watched, not the store's current value. A
            // stale card writes the opposite of what it shows.
            ContentValues values = new ContentValues();
            values.put("mov_fav_local", favorite);
            // The toast shows only when a row was updated. A title with no stored row changes
            // nothing and shows nothing.
            if (requireContext().getContentResolver().update(MovieEntry.buildMoviesUri(movie.getId()), values, null, null) > 0) {
                // The application context lets the toast outlive this dialog, which is dismissed
                // right after.
                Toast.makeText(requireContext().getApplicationContext(),
                        getString(favorite ? R.string.placeholder_added_favorite : R.string.placeholder_removed_favorite, movie.getTitle()),
                        Toast.LENGTH_SHORT).show();
            }
        }
        // Any click closes the menu, whether or not it was the toggle.
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws IllegalStateException when the dialog was made without
        // newInstance.
        movie = requireArguments().getParcelable("org.example.extra.movie");
        listType = requireArguments().getString("org.example.cinemaplusplus.list.type");
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

        // No parent is given; the dialog holds the view once it is set on the builder.
        View view = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_movie_menu, null, false);
        builder.setView(view);

        TextView title = view.findViewById(R.id.titleMovie);
        TextView toggleText = view.findViewById(R.id.toggleFavText);
        title.setText(movie.getTitle());
        toggleText.setText(movie.getWatched() ? R.string.menu_remove_favorite : R.string.menu_add_favorite);
        view.findViewById(R.id.toggleFav).setOnClickListener(this);

        return builder.create();
    }
}
