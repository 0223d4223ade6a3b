package com.beldarex.iblinfotech.fancytext.retrofitutils;

/**
 * An entry of Splash.moreAppsArrayList. Nothing fills the list yet, so it has no fields.
 */
public class MoreApps {
}
