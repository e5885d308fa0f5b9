/*
 * Serializable data holder for one variation of an A/B test configuration, filled from JSON by
 * Gson and read back through plain accessors. Annotated fields name their JSON keys explicitly,
 * and the rest are matched by their field names. Any field missing from the JSON stays null, so
 * readers must check before use. Java serialization of an instance also needs Message,
 * StringOrArray and ConfigABTestKey to be serializable whenever those fields are non-null.
 */
package com.bralenor.config;

import com.bralenor.ecommerce.order.models.coupon.StringOrArray;
import com.bralenor.model.Message;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class LDVariation implements Serializable {

    /**
     * The annotation names the same key as the field. Renaming this field therefore keeps the JSON
     * mapping, while renaming the string breaks it.
     */
    @SerializedName("additionalContent")
    private Map<String, StringOrArray[]> additionalContent;
    /**
     * This and the other unannotated fields map by field name, so renaming one silently changes
     * the JSON key it reads.
     */
    private ConfigABTestKey configABTestKey;
    private String experienceCode;
    private String experienceName;
    @SerializedName("imageContent")
    private List<String> imageContent;
    private String testName;
    @SerializedName("textContent")
    private Map<String, Message> textContent;
    private Map<String, List<String>> upsellProducts;

    /**
     * Getters return the stored references and setters keep the given objects, so callers share
     * these maps and lists and can mutate them.
     */
    public Map<String, StringOrArray[]> getAdditionalContent() {
        return additionalContent;
    }

    public ConfigABTestKey getConfigABTestKey() {
        return configABTestKey;
    }

    public String getExperienceCode() {
        return experienceCode;
    }

    public String getExperienceName() {
        return experienceName;
    }

    public List<String> getImageContent() {
        return imageContent;
    }

    public String getTestName() {
        return testName;
    }

    public Map<String, Message> getTextContent() {
        return textContent;
    }

    public Map<String, List<String>> getUpsellProducts() {
        return upsellProducts;
    }

    public void setAdditionalContent(Map<String, StringOrArray[]> additionalContent) {
        this.additionalContent = additionalContent;
    }

    public void setConfigABTestKey(ConfigABTestKey configABTestKey) {
        this.configABTestKey = configABTestKey;
    }

    public void setExperienceCode(String experienceCode) {
        this.experienceCode = experienceCode;
    }

    public void setExperienceName(String experienceName) {
        this.experienceName = experienceName;
    }

    public void setImageContent(List<String> imageContent) {
        this.imageContent = imageContent;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public void setTextContent(Map<String, Message> textContent) {
        this.textContent = textContent;
    }

    public void setUpsellProducts(Map<String, List<String>> upsellProducts) {
        this.upsellProducts = upsellProducts;
    }

}
