// Stand-in for the Audience Network SDK (com.facebook.ads), which no registry here serves: an ad
// network with no ads to give. Why a load failed.
package com.facebook.ads;

public class AdError {

    public static final AdError NO_FILL = new AdError("No fill");

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
