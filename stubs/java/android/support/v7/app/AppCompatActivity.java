// Stand-in for appcompat-v7's AppCompatActivity, which the video player library only tests activities against.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
