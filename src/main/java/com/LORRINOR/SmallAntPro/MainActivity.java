/*
 * Opens the app on the album screen, with an AlbumFragment filling the content view.
 */
package com.LORRINOR.SmallAntPro;

import android.app.Activity;
import android.os.Bundle;

import com.LORRINOR.SmallAntPro.fragment.AlbumFragment;

/**
 * 启动页：显示相册界面
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the fragment manager restores the fragment itself, so adding it
        // again would stack a duplicate.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, AlbumFragment.newInstance()).commit();
        }
    }
}
