package com.obvevex.photos;

import android.app.job.JobScheduler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.AppTest;

import static org.junit.Assert.*;

public class MyApplicationTest extends AppTest {

    /**
     * The start builds the bitmap cache and runs its setup steps (no media job in this
     * flavour); toasts of the four types show their text, others nothing, errors their message.
     */
    @Test
    public void startStepsAndToasts() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertEquals(Runtime.getRuntime().maxMemory() / 8, MyApplication.bitmapCache.memoryCache.maxSize(), 1);
        for (int i = 0; i < 250 && d.m.a.a_2.context != app; i++) idle(100);
        assertSame(app, d.m.a.a_2.context);
        assertTrue(app.getSystemService(JobScheduler.class).getAllPendingJobs().isEmpty());

        for (String type : new String[]{"success", "error", "warning", "info", "plain"}) MyApplication.showToast(type, type);
        idle(100);
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals("info", ShadowToast.getTextOfLatestToast());
        MyApplication.showError(new IllegalStateException());
        idle(100);
        assertEquals("java.lang.IllegalStateException", ShadowToast.getTextOfLatestToast());
    }
}
