package com.brilalor.maintenance;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.example.maintenanceinfo";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 2026032715;
    public static final String VERSION_NAME = "27/03/2026/15";
    public static final String API_BASE_URL = "https://maintenance.example/api";
    public static final String UPDATE_MANIFEST_URL = "https://maintenance.example/updates/latest.json";
    public static final String UPDATE_APK_URL = "https://maintenance.example/updates/apk/MaintenanceAndroid_latest.apk";
}
