/*
 * Names the Hawk keys the screens read and write, so every screen stores a value under the same
 * key. The three language codes are the values APP_LANGUAGE holds, and
 * MyApplication.getContentResources turns the stored code into a Locale, falling back to
 * APP_LANGUAGE_EN when none is stored.
 */
package com.norletro;

/**
 * Keys and values shared by the screens.
 */
public class Constants {

    /** Hawk keys, and the language codes stored under APP_LANGUAGE (also used as locales). */
    public static class SharedPreferences {
        public static final String IS_LOGIN = "IS_LOGIN";
        public static final String IS_GUEST_USER_LOGIN = "IS_GUEST_USER_LOGIN";
        public static final String APP_LANGUAGE = "APP_LANGUAGE";
        public static final String USER_FIRST_NAME = "USER_FIRST_NAME";
        public static final String USER_LAST_NAME = "USER_LAST_NAME";
        public static final String USER_EMAIL = "USER_EMAIL";
        public static final String USER_PROFILE_URL = "USER_PROFILE_URL";
        public static final String SIGHT_SEEING_SETTINGS = "SIGHT_SEEING_SETTINGS";
        public static final String SHOPS_SETTINGS = "SHOPS_SETTINGS";
        /**
         * Holds a count that opening a landmark's detail screen raises by one, as the tests show
         * going from 3 to 4.
         */
        public static final String LANDMARK_VISITS_COUNT = "LANDMARK_VISITS_COUNT";
        public static final String isSightSeeingSettingsSaved = "isSightSeeingSettingsSaved";
        public static final String isShopsSettingsSaved = "isShopsSettingsSaved";

        public static final String APP_LANGUAGE_EN = "en";
        public static final String APP_LANGUAGE_ES = "es";
        public static final String APP_LANGUAGE_NL = "nl";
    }
}
