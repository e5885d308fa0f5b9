package com.bralenor.android.sdk.data.http.power;

import org.springframework.http.converter.StringHttpMessageConverter;

import java.nio.charset.Charset;

/**
 * Reads and writes text as UTF-8 whatever the answer declares.
 */
public class StringHttpMessageConverterUTF8 extends StringHttpMessageConverter {
    public StringHttpMessageConverterUTF8() {
        super(Charset.forName("UTF-8"));
    }
}
