// Stand-in for the Firebase app's data-collection settings (Firebase is not served here): whether
// it is the default app, and whether data collection is on by default.
package core;

public interface DataCollectionConfig {
    boolean isDefault();

    boolean isDataCollectionDefaultEnabled();
}
