package com.bralenor.android.sdk.data.http.power;

import org.springframework.http.MediaType;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;

import java.util.Arrays;

/**
 * Reads JSON that a caching proxy in front of a service sends as plain text or HTML.
 */
public class MediaTypeHackForAkamai extends MappingJackson2HttpMessageConverter {
    public MediaTypeHackForAkamai() {
        setSupportedMediaTypes(Arrays.asList(MediaType.APPLICATION_JSON, MediaType.TEXT_PLAIN,
                MediaType.TEXT_HTML));
    }
}
