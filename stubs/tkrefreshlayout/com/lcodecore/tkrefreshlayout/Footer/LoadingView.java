/* Stand-in for the pull-to-refresh library's footer: a small progress spinner. */
package com.lcodecore.tkrefreshlayout.Footer;

import android.content.Context;
import android.widget.ProgressBar;

public class LoadingView extends ProgressBar {

    public LoadingView(Context context) {
        super(context, null, android.R.attr.progressBarStyleSmall);
    }
}
