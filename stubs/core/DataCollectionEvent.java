// Stand-in for Firebase's data-collection-default change event (Firebase is not served here): only
// its type is used, to subscribe to it.
package core;

public final class DataCollectionEvent {
}
