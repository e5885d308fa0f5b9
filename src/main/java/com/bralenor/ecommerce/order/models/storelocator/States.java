package com.bralenor.ecommerce.order.models.storelocator;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * This class is to store state details
 */
@Setter

public class States implements Serializable {

	/**
	 * This is null rather than empty when the States key is absent.
	 */
	@SerializedName("States")
	@Getter
	private List<String> states;

}
