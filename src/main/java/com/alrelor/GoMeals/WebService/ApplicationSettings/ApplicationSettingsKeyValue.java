/*
 * A Jackson-mapped pair of strings filled through the no-argument constructor and the setters;
 * either one stays null when its key is missing from the JSON.
 */
package com.alrelor.GoMeals.WebService.ApplicationSettings;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One entry of ApplicationSettingsResponse's "ApplicationSetting" list: a setting name and its
 * value. Unknown keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApplicationSettingsKeyValue {

    @JsonProperty("Key")
    private String key;

    @JsonProperty("Value")
    private String value;

    public ApplicationSettingsKeyValue() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
