// Stand-in for the Audience Network SDK (com.facebook.ads), which no registry here serves: an ad
// network with no ads to give. A banner's size.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
