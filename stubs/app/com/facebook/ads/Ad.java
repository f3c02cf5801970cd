// Stand-in for Facebook Audience Network's Ad: the type every ad and callback names.
package com.facebook.ads;

public interface Ad {
}
