// Stand-in for Facebook Audience Network: the common type of the ads handed to listeners; there is
// no ad network here.
package com.facebook.ads;

public interface Ad {
}
