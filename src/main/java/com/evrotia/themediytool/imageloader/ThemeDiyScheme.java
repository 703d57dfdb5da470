package com.evrotia.themediytool.imageloader;

import java.util.Locale;

/**
 * The URI schemes the app's image downloader reads besides the image loader's own: ZIP is
 * "zip://&lt;zip&gt;?entryName=&lt;dir&gt;/&lt;file&gt;", PACKAGE is "package://&lt;pkg&gt;?&lt;type&gt;=&lt;name&gt;".
 * The image loader hands both to ThemeDiyImageDownloader, as it knows neither prefix.
 */
public enum ThemeDiyScheme {
    /**
     * ofUri tries these in declaration order and returns the first whose prefix matches.
     */
    HTTP("http"), ZIP("zip"), PACKAGE("package");

    private final String uriPrefix;

    ThemeDiyScheme(String scheme) {
        uriPrefix = scheme + "://";
    }

    /** The scheme of the uri, or null when it has none of these. */
    public static ThemeDiyScheme ofUri(String uri) {
        if (uri != null) {
            for (ThemeDiyScheme s : values()) {
                if (s.belongsTo(uri)) {
                    return s;
                }
            }
        }
        return null;
    }

    private boolean belongsTo(String uri) {
        return uri.toLowerCase(Locale.US).startsWith(uriPrefix);
    }

    public String wrap(String path) {
        return uriPrefix + path;
    }

    public String crop(String uri) {
        if (!belongsTo(uri)) {
            throw new IllegalArgumentException(uri + " has no " + uriPrefix + " scheme");
        }
        return uri.substring(uriPrefix.length());
    }
}
