// Stand-in for appcompat-v7's ContextThemeWrapper, which the video player library only tests contexts against.
package android.support.v7.view;

import android.content.Context;
import android.content.ContextWrapper;

public class ContextThemeWrapper extends ContextWrapper {
    public ContextThemeWrapper(Context base) {
        super(base);
    }
}
