// Merge shim, issue 9 only (not a stand-in): the one member of SyncIntentService that
// app.ui.PeopleAdapter reads, so that it compiles before the issues that bring SyncIntentService
// ("Sync") and its size fields ("Person screen") are merged. Once they are, delete this file and
// its <include>merge/SyncIntentService.java</include> line in pom.xml.
package cg.stevendende.cinemaplusplus.sy;

public class SyncIntentService {
    public static String profileSize = "w185";
}
