package com.zalnovo.Kindergarten.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    /** Android restarts a sticky service that it killed without an intent: there is nothing to download then. */
    @Test
    public void aRestartWithoutAnIntentStopsTheService() {
        UpdateService service = Robolectric.buildService(UpdateService.class).create().get();
        service.onStartCommand(null, Service.START_FLAG_RETRY, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
