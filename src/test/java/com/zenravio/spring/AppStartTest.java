/*
 * Smoke tests that the launcher and the stretch editor start under Robolectric and show their main
 * buttons.
 */
package com.zenravio.spring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.zenravio.spring.activity.EntryActivity;
import com.zenravio.spring.activity.StretchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsLoadImageButton() {
        EntryActivity activity = Robolectric.setupActivity(EntryActivity.class);
        // A non-null image cache shows that application start-up ran before the activity was
        // created.
        assertNotNull("App.onCreate ran AppConfig.init", AppConfig.getImageCache());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.load_image).getVisibility());
    }

    @Test
    public void stretchActivityOpensWithoutPhoto() {
        // Opened with no photo extras, the editor must stay open rather than finish itself.
        StretchActivity activity = Robolectric.setupActivity(StretchActivity.class);
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stretch_btn).getVisibility());
    }
}
