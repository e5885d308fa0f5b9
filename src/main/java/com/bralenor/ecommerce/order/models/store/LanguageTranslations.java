/*
 * Holds one LanguageTranslations entry for each of the keys en, es and fr. A missing key leaves
 * its field null.
 */
package com.bralenor.ecommerce.order.models.store;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LanguageTranslations implements Serializable {

    @SerializedName("en")
    private LocationLanguage en;

    @SerializedName("es")
    private LocationLanguage es;

    @SerializedName("fr")
    private LocationLanguage fr;
}
