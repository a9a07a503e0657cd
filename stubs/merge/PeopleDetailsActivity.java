// Merge shim, issue 6 only (not a stand-in): the person screen that DetailsActivity.onCastSelected
// opens, so that the details screen compiles before the issue that brings PeopleDetailsActivity
// ("Person screen") is merged. It shows nothing. Once that issue is merged, delete this file and
// its <include>merge/PeopleDetailsActivity.java</include> line in pom.xml.
package cg.stevendende.cinemaplusplus;

import androidx.appcompat.app.AppCompatActivity;

public class PeopleDetailsActivity extends AppCompatActivity {
}
