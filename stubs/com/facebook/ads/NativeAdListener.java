// Stand-in for the Audience Network SDK (com.facebook.ads), which no registry here serves: an ad
// network with no ads to give. Hears a native ad's load.
package com.facebook.ads;

/**
 * Lacks the SDK's onMediaDownloaded.
 */
public interface NativeAdListener extends AdListener {
}
