/*
 * Wraps a caller-supplied RestTemplate so several data sources can share one configured client.
 * Construction rejects null and appends any string, form or Jackson converter the template lacks.
 * setUserAgent swaps in an interceptor that stamps a User-Agent header on each outgoing request.
 * The handler changes the template instance it was given, so added converters and interceptors
 * also affect anyone else holding that instance.
 */
package com.bralenor.ecommerce.order.data.spring;

import com.bralenor.ecommerce.order.exception.SDKConfigurationException;
import com.bralenor.ecommerce.order.util.StringUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;

import org.springframework.web.client.RestTemplate;

public class SpringRestTemplateHandler {
    private final RestTemplate mRestTemplate;

    public SpringRestTemplateHandler(final RestTemplate restTemplate) {
        if (restTemplate == null) {
            // Failing here surfaces a missing template at construction rather than at the first
            // request.
            throw new SDKConfigurationException("Rest template should not be null");
        }
        this.mRestTemplate = restTemplate;
        // Converters are checked only once, at construction, so a converter removed from the
        // template later is not put back.
        addRequiredConverterIfMissing();
    }

    private void addRequiredConverterIfMissing() {
        Charset encoding = Charset.forName("UTF-8");
        boolean shouldAddStringConverter = true;
        boolean shouldAddJacksonMessageConverter = true;
        boolean shouldAddByteConverter = true;
        // Each flag stays true only while no converter seen so far is an instance of that type,
        // subclasses included; a template holding just a StringHttpMessageConverter ends with the
        // form and Jackson flags still true, so those two are appended.
        for (HttpMessageConverter httpMessageConverter : mRestTemplate.getMessageConverters()) {
            shouldAddStringConverter = shouldAddStringConverter &&
                    !(httpMessageConverter instanceof StringHttpMessageConverter);
            shouldAddByteConverter = shouldAddByteConverter &&
                    !(httpMessageConverter instanceof FormHttpMessageConverter);
            shouldAddJacksonMessageConverter = shouldAddJacksonMessageConverter &&
                    !(httpMessageConverter instanceof MappingJackson2HttpMessageConverter);
        }
        // New converters go to the end of the list, so converters already present keep precedence
        // when RestTemplate picks one for a body.
        if (shouldAddStringConverter) {
            mRestTemplate.getMessageConverters().add(new StringHttpMessageConverter(encoding));
        }
        if (shouldAddByteConverter) {
            FormHttpMessageConverter byteConverter = new FormHttpMessageConverter();
            byteConverter.setCharset(encoding);
            mRestTemplate.getMessageConverters().add(byteConverter);
        }
        if(shouldAddJacksonMessageConverter) {
            mRestTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
        }
    }

    public RestTemplate getRestTemplate() {
        return mRestTemplate;
    }

    public void setUserAgent(String userAgent) {
        // Null or empty values are ignored, leaving any earlier interceptor in place.
        if (StringUtil.isNotEmpty(userAgent)) {
            if (mRestTemplate.getInterceptors() == null) {
                mRestTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
            }
            // Only the first UserAgentInterceptor is removed; the break matters because removing
            // inside the for-each and then iterating on would make the iterator throw
            // ConcurrentModificationException.
            for (ClientHttpRequestInterceptor interceptor : mRestTemplate.getInterceptors()) {
                if (interceptor instanceof UserAgentInterceptor) {
                    mRestTemplate.getInterceptors().remove(interceptor);
                    break;
                }
            }
            mRestTemplate.getInterceptors().add(new UserAgentInterceptor(userAgent));
        }
    }

    static class UserAgentInterceptor implements ClientHttpRequestInterceptor {

        private String mUserAgent;

        protected UserAgentInterceptor(String userAgent) {
            this.mUserAgent = userAgent;
        }

        @Override
        public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
            // add appends, so a request that already carries a User-Agent ends up with a second
            // value rather than a replaced one.
            request.getHeaders().add("User-Agent", mUserAgent);
            return execution.execute(request, body);
        }
    }
}
