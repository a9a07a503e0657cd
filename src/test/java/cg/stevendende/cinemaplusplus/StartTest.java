/*
 * Runs the app's start path under Robolectric and checks that AppStart.launch ends on a
 * MainActivity instance.
 */
package cg.stevendende.cinemaplusplus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensTheMainScreenWhenItsAnimationEnds() {
        assertTrue(AppStart.launch() instanceof MainActivity);
    }
}
