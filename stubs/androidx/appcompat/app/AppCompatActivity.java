package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for androidx AppCompatActivity: the app uses nothing beyond FragmentActivity.
 */
public class AppCompatActivity extends FragmentActivity {
}
