package com.mm.dss.monitor.application;

import android.app.Application;

/**
 * Application base of the camera-platform module; the app's WasteApplication extends it.
 */
public class DSSApplication extends Application {
}
