package androidx.databinding;

/**
 * The binding component interface that the data binding compiler generates for each app, listing
 * the getters of the app's instance binding adapters. This app has none, so it is empty.
 */
public interface DataBindingComponent {
}
