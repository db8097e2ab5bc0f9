/*
 * Builds a context whose resources resolve in a given locale.
 */
package com.zennomex.baselibrary;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * A context whose resources use the given language instead of the system's.
 */
public class MyContextWrapper extends ContextWrapper {

    public MyContextWrapper(Context base) {
        super(base);
    }

    public static Context wrap(Context context, Locale locale) {
        // Copies the current configuration so that only the locale changes and every other setting
        // is kept.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return new MyContextWrapper(context.createConfigurationContext(config));
    }
}
