package environment;

import java.util.Locale;

/**
 * The environment the app runs in, as the reward progress bar reads it: its settings' locale
 * (the device's default locale).
 */
public final class AppEnvironment {
    private static final AppEnvironment CURRENT = new AppEnvironment();

    private final Settings settings = new Settings();

    private AppEnvironment() {
    }

    public static AppEnvironment current() {
        return CURRENT;
    }

    public Settings settings() {
        return settings;
    }

    public static final class Settings {
        public AppLocale locale() {
            return new AppLocale(Locale.getDefault());
        }
    }

    public static final class AppLocale {
        private final Locale locale;

        AppLocale(Locale locale) {
            this.locale = locale;
        }

        /** The ISO 639 language code, e.g. "en". */
        public String languageCode() {
            return locale.getLanguage();
        }
    }
}
