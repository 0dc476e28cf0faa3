package base;

import android.app.Activity;

/**
 * The base class of the app's activities.
 */
public class HostActivity extends Activity {
}
