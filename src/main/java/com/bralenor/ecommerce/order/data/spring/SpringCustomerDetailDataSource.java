package com.bralenor.ecommerce.order.data.spring;

import com.bralenor.ecommerce.order.data.CustomerDetailDataSource;
import com.bralenor.ecommerce.order.json.Gsons;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.customer.OAuthToken;
import com.bralenor.ecommerce.order.models.loyalty.CustomerDetail;
import com.google.gson.reflect.TypeToken;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.lang.reflect.Type;
import java.util.Map;

import lombok.Generated;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

import org.springframework.web.client.RestTemplate;

public class SpringCustomerDetailDataSource extends CustomerDetailDataSource {
	@Generated
	private static final Logger LOGGER = LoggerFactory.getLogger(SpringCustomerDetailDataSource.class);

	private SpringRestTemplateHandler mHandler;

	private Type customerMap = new TypeToken<Map<String, CustomerDetail>>(){}.getType();

	public SpringCustomerDetailDataSource(RestTemplate restTemplate, String baseUrl) {
		super(baseUrl);
		mHandler = new SpringRestTemplateHandler(restTemplate);
	}

	@Override
	public Map<String, CustomerDetail> getCustomerDetail(String email, Customer customer) {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);

		if (customer instanceof AuthorizedCustomer) {
			OAuthToken oauthToken = ((AuthorizedCustomer)customer).getOauthToken();
			if (oauthToken != null) {
				headers.set("Authorization", String.format("%s %s", oauthToken.getType(), oauthToken.getAccessToken()));
			}
		}

		HttpEntity<String> entity = new HttpEntity<>(headers);

		try {
			HttpEntity<String> response = mHandler.getRestTemplate().exchange(getURL("/customerDetails/email/{email}"), HttpMethod.GET, entity, String.class, email);
			Map<String, CustomerDetail> map = Gsons.DEFAULT_GSON.fromJson(response.getBody(), customerMap);

			return map;
		} catch(Exception ex) {
			LOGGER.warn("Failed to retrieve customer detail", ex);
		}

		return null;
	}

	@Override
	public void setUserAgent(String userAgent) {
		mHandler.setUserAgent(userAgent);
	}
}
