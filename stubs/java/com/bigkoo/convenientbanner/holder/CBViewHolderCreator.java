// Stand-in for ConvenientBanner's CBViewHolderCreator: only the members this app calls.
package com.bigkoo.convenientbanner.holder;

/**
 * Gives the banner a new Holder for each page it builds.
 */
public interface CBViewHolderCreator<H> {
    H createHolder();
}
